/*
 * Standalone peer: main runs one role and exits with 0 or 1, which the caller reads as pass or
 * fail. Both roles first exchange address and UDP port as NetworkLAN objects over a KryoNet TCP
 * link, then check the address the phone reported, and finally trade text frames over a plain
 * DatagramSocket in play. join finds the phone by UDP discovery and connects as a client; host
 * binds the server ports and waits for the phone to connect.
 */
package com.renravex.airhockeymadness;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.renravex.airhockeymadness.model.connection.lan.NetworkLAN;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The other phone of a LAN match, run by LanTest in the other network namespace (10.44.0.2): it
 * speaks the lobby and the game frames as the program does. "join" joins LanPhone's host;
 * "host" hosts for LanPhone to join. Exits 0 when the phone did its part.
 */
public class LanPeer {
    /**
     * Sent to the phone as this peer's address in both roles; PHONE_IP is what the phone must
     * report back.
     */
    static final String PEER_IP = "10.44.0.2";
    static final String PHONE_IP = "10.44.0.1";

    public static void main(String[] args) throws Exception {
        // args[0] must be present; any word other than join runs host.
        boolean ok = args[0].equals("join") ? join() : host();
        System.out.println("peer " + args[0] + (ok ? " done" : " FAILED"));
        System.exit(ok ? 0 : 1);
    }

    private static boolean join() throws Exception {
        Client client = new Client();
        client.start();
        // Registers the lobby classes with this client's serializer; the phone must register the
        // same ones for the objects to decode on both ends.
        NetworkLAN.registerShareInfo(client);
        AtomicReference<NetworkLAN.ServerLANInformation> server = new AtomicReference<>();
        // The listener runs on the client's own thread, so the host's information reaches the main
        // thread through an AtomicReference that is polled below.
        client.addListener(new Listener() {
            public void received(Connection connection, Object object) {
                if (object instanceof NetworkLAN.ServerLANInformation) {
                    server.set((NetworkLAN.ServerLANInformation) object);
                }
            }
        });
        InetAddress host = null;
        // Discovery is retried, two seconds per try, for up to 60 seconds, so the phone may begin
        // hosting after this program starts.
        for (long end = System.currentTimeMillis() + 60000; host == null && System.currentTimeMillis() < end; ) {
            host = client.discoverHost(NetworkLAN.ServerUDPport, 2000);
        }
        System.out.println("peer found host " + host);
        // Connects on both the TCP and UDP ports; the lobby objects travel over TCP.
        client.connect(5000, host, NetworkLAN.ServerTCPport, NetworkLAN.ServerUDPport);
        NetworkLAN.ClientLANInformation me = new NetworkLAN.ClientLANInformation();
        me.IP = PEER_IP;
        me.receiveDataUDPPort = NetworkLAN.ClientUDPport;
        client.sendTCP(me);
        // Waits with no time limit for the host's information.
        while (server.get() == null) {
            Thread.sleep(10);
        }
        System.out.println("peer got host information " + server.get().IP + ":" + server.get().receiveDataUDPPort);
        // Fails the run unless the phone reported the expected address.
        if (!server.get().IP.equals(PHONE_IP)) {
            return false;
        }
        // Sends a good paddle frame, one with a coordinate that is not a number and one cut off
        // without its closing #; the run passes once a phone frame shows the score 1 to 0.
        return play(server.get().receiveDataUDPPort, NetworkLAN.ClientUDPport, new String[] {
                "#|R|paddleP2|1.25|7.5|#", "#|R|paddleP2|oops|2.0|#", "#|R|paddleP2|3.0"}, "|score|1|0|");
    }

    private static boolean host() throws Exception {
        Server server = new Server();
        NetworkLAN.registerShareInfo(server);
        AtomicReference<NetworkLAN.ClientLANInformation> phone = new AtomicReference<>();
        server.bind(NetworkLAN.ServerTCPport, NetworkLAN.ServerUDPport);
        server.start();
        server.addListener(new Listener() {
            // Answers every new connection with this peer's address and the UDP port it will read
            // frames on.
            public void connected(Connection connection) {
                NetworkLAN.ServerLANInformation me = new NetworkLAN.ServerLANInformation();
                me.IP = PEER_IP;
                me.receiveDataUDPPort = NetworkLAN.ServerUDPport;
                connection.sendTCP(me);
            }

            public void received(Connection connection, Object object) {
                if (object instanceof NetworkLAN.ClientLANInformation) {
                    phone.set((NetworkLAN.ClientLANInformation) object);
                }
            }
        });
        // Polls every 10 ms and gives up after 90 seconds without the phone's information.
        for (long end = System.currentTimeMillis() + 90000; phone.get() == null; Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        System.out.println("peer got phone information " + phone.get().IP + ":" + phone.get().receiveDataUDPPort);
        // Closing the server frees ServerUDPport, which play binds next; the DatagramSocket could
        // not open with the port still held.
        server.close();
        if (!phone.get().IP.equals(PHONE_IP)) {
            return false;
        }
        // Sent in turn: a running state, the same state with the ball at (0, -12), then a frame
        // marked G; the run passes once any phone frame contains its paddle.
        String running = "#|var|R|paddleP1|-1.0|5.0|ball|2.0|3.0|ballV|0.0|0.0|score|0|2|#";
        String ballInPhonesGoal = "#|var|R|paddleP1|-1.0|5.0|ball|0.0|-12.0|ballV|0.0|0.0|score|0|2|#";
        String over = "#|var|G|paddleP1|-1.0|5.0|ball|0.0|0.0|ballV|0.0|0.0|score|0|2|#";
        return play(phone.get().receiveDataUDPPort, NetworkLAN.ServerUDPport, new String[] {running, ballInPhonesGoal, over}, "|paddleP2|");
    }

    /**
     * Sends each frame for three seconds, the first also until the phone's match answers, and
     * reads the phone's frames until one holds the expected text.
     */
    private static boolean play(int phonePort, int myPort, String[] frames, String expected) throws Exception {
        // try-with-resources closes the socket on every return, including the early false.
        try (DatagramSocket socket = new DatagramSocket(myPort)) {
            // With a 20 ms receive timeout a quiet phone still gets a frame about every 20 ms.
            socket.setSoTimeout(20);
            byte[] buffer = new byte[512];
            DatagramPacket in = new DatagramPacket(buffer, buffer.length);
            boolean answered = false;
            boolean seen = false;
            long end = System.currentTimeMillis() + 90000;
            // end caps all phases together at 90 seconds.
            for (int phase = 0; phase < frames.length && System.currentTimeMillis() < end; ) {
                long phaseEnd = System.currentTimeMillis() + 3000;
                // Phase 0 lasts past its three seconds until the first datagram arrives, so the
                // later frames are never sent before the phone answers.
                while (System.currentTimeMillis() < phaseEnd || (phase == 0 && !answered)) {
                    byte[] frame = frames[phase].getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(frame, frame.length, InetAddress.getByName(PHONE_IP), phonePort));
                    try {
                        socket.receive(in);
                        // Only in.getLength() bytes belong to this datagram; the 512-byte buffer
                        // is reused for every receive.
                        String got = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
                        answered = true;
                        // seen stays true once set, so the expected text in any frame of any phase
                        // is enough.
                        seen |= got.contains(expected);
                    } catch (SocketTimeoutException e) {
                        // nothing from the phone yet
                    }
                    // Checked inside the loop too, because phase 0 may keep looping past phaseEnd
                    // while it waits for an answer.
                    if (System.currentTimeMillis() > end) {
                        return false;
                    }
                }
                phase++;
            }
            System.out.println("peer saw " + expected + ": " + seen);
            return seen;
        }
    }
}
