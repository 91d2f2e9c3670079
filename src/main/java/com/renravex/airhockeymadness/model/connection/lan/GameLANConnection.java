/*
 * Base for UDP game links. Two inner threads run while the outer connectionState is CONNECTED. One
 * sends getSendBufferData() to a fixed address every sleepBetweenTimeMilliSecLAN; the other keeps
 * the text of the newest datagram in receivedData. Subclasses supply the payload and drive the
 * state. When a loop ends it closes its own socket and sets the screen to game over, and socket or
 * I/O failures do the same.
 */
package com.renravex.airhockeymadness.model.connection.lan;

import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.model.connection.GameConnection;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public abstract class GameLANConnection extends GameConnection {
	
	public GameLANConnection(MyWorld worldToUpdate) {
		super(worldToUpdate);
	}

	/**
	 * LAN links build their UDP sockets inside the inner threads, so this overload is empty.
	 */
	@Override
	public void connect(Object mSocket) {

	}

    protected class ReceiveDataLANThread extends GameConnection.ReceiveDataThread{
        private DatagramSocket socket;
        private byte[] buff;
        private DatagramPacket packet;

        /**
         * Written by this thread and read by the game's update on another thread. Each packet
         * overwrites the previous one.
         */
        volatile String receivedData;

        public ReceiveDataLANThread(String name, int receiveFromUDPPort){
            super(name);
            this.setPriority(Thread.MAX_PRIORITY);

            try{
                // Binds the fixed receive port now, so any earlier receiver on that port must have
                // closed first, or this throws and ends the game.
                socket = new DatagramSocket(receiveFromUDPPort);
                // A timeout surfaces as an IOException in receivePacket, which sets game over.
                socket.setSoTimeout(TIMEOUT_RECEIVE_MILLIS);
                buff = new byte[BYTES_BUFFER];
                packet = new DatagramPacket(buff, buff.length);
                receivedData = "";
            }catch(Exception e1){
                world.playGameScreen.setGameStateGameOver();
                e1.printStackTrace();
            }
        }

        public void run() {
            // While the connection is working
            while(GameLANConnection.this.connectionState == GameConnectionState.CONNECTED) {
                this.receivePacket();
            }

            // Closes socket
            try{ this.socket.close(); }catch(Exception e){}
            world.playGameScreen.setGameStateGameOver();
            buff = null;
        }

        public void receivePacket(){
            packet.setData(buff);
            try {
                socket.receive(packet);
                // Decodes only getLength() bytes, so a short packet carries no leftovers of a
                // longer one still in buff. Datagrams larger than buff are truncated.
                receivedData = new String(packet.getData(), 0, packet.getLength());
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println( "Server - Failed to Receive" );
                world.playGameScreen.setGameStateGameOver();
            }catch(Exception exce){
                exce.printStackTrace();
                world.playGameScreen.setGameStateGameOver();
            }
        }
    }

    protected class SendDataLANThread extends GameConnection.SendDataThread{
        private byte[] buff;
        private DatagramSocket socket;
        private DatagramPacket packet;

        public SendDataLANThread(String name, String targetIp, int sendToUDPPort){
            super(name);
            this.setPriority(Thread.MAX_PRIORITY);
            // DatagramPacket needs data at construction, so it gets an initial payload here.
            // sendPacket replaces it on every send.
            buff = GameLANConnection.this.getSendBufferData();

            try{
                socket = new DatagramSocket();
                // getByName resolves targetIp; an unresolvable address lands in the catch and ends
                // the game.
                packet = new DatagramPacket(buff, buff.length, InetAddress.getByName(targetIp), sendToUDPPort);

            }catch(Exception e1){
                GameLANConnection.this.world.playGameScreen.setGameStateGameOver();
                e1.printStackTrace();
            }
        }

        public void run() {
            while(GameLANConnection.this.connectionState == GameConnection.GameConnectionState.CONNECTED){
                this.sendPacket();

                try { Thread.sleep(sleepBetweenTimeMilliSecLAN); }
                catch (Exception e2) {}
            }

            // Closing socket
            try{ this.socket.close(); } catch(Exception e1){}
            world.playGameScreen.setGameStateGameOver();
            buff = null;
        }

        public void sendPacket(){
            // Prepare Buffer Data
            buff = getSendBufferData();
            packet.setData(buff);

            try {
                this.socket.send(packet);
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println( "Server - Failed to Send" );
                world.playGameScreen.setGameStateGameOver();
            }
        }
    }
}
