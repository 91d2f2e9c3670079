/*
 * Runs the host side of a LAN match over UDP. The constructor reads both peers' addresses and
 * ports from the world's connection info, fills the outgoing snapshot with the start positions and
 * then calls connect(), which starts a send thread and a receive thread. While the state is
 * CONNECTED, each update() parses the receive thread's current text, copies any "paddleP2"
 * coordinates into the AI input, and refreshes the snapshot from the physics bodies with every
 * coordinate negated. getSendBufferData() turns that snapshot into a '#'- and '|'-delimited
 * string.
 */
package com.renravex.airhockeymadness.model.connection.lan;

import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.model.connection.ClientGameData;
import com.renravex.airhockeymadness.model.connection.GameConnection;
import com.renravex.airhockeymadness.model.connection.ServerGameData;

public class ServerGameLANConnection extends GameLANConnection {

    public String serverIp;
    public String clientIp;
    public int receiveFromUDPPort;
    public int sendToUDPPort;
    private SendDataLANThread sendDataThread;
    private ReceiveDataLANThread receiveDataThread;
    private String[] received;
    private boolean validData;

    public volatile ServerGameData serverGameData;
    public volatile ClientGameData clientGameData;

    public ServerGameLANConnection(final AirHockeyMadnessAndroidGame gme, final MyWorld w) {
        super(w);
        // These casts require the world to hold LAN server and client info, otherwise they throw
        // ClassCastException. The host listens on its own receive port and sends to the client's
        // receive port.
        serverIp = ((NetworkLAN.ServerLANInformation)world.serverInfo).IP;
        clientIp = ((NetworkLAN.ClientLANInformation)world.clientInfo).IP;
        receiveFromUDPPort = ((NetworkLAN.ServerLANInformation)world.serverInfo).receiveDataUDPPort;
        sendToUDPPort = ((NetworkLAN.ClientLANInformation)world.clientInfo).receiveDataUDPPort;

        serverGameData = new ServerGameData();
        // The start values are negated the same way update() negates live positions, so the
        // snapshot keeps one convention before the first frame. The client's paddle is stored
        // without negation.
        serverGameData.paddleP1X = - world.stadium.p1StartPosition.x;
        serverGameData.paddleP1Y = - world.stadium.p1StartPosition.y;
        serverGameData.ballX = - world.stadium.ballStartPosition.x;
        serverGameData.ballY = - world.stadium.ballStartPosition.y;
        serverGameData.ballVX = 0;
        serverGameData.ballVY = 0;

        clientGameData = new ClientGameData();
        clientGameData.paddleP2X = world.stadium.p2StartPosition.x;
        clientGameData.paddleP2Y = world.stadium.p2StartPosition.y;

        // Stays false until a received message passes the length check in update().
        validData = false;
        connect();
    }

    @Override
    public void update(float deltaTime) {
        if(connectionState == GameConnection.GameConnectionState.CONNECTED) {
            // An empty string means there is nothing to parse. Otherwise the current text is
            // parsed on every frame in which it is non-empty.
            if(!receiveDataThread.receivedData.isEmpty()) {
                validData = false;
                // With a limit of 4, "#|paddleP2|1.0|2.0|#" splits into ["", "|paddleP2|1.0|2.0|",
                // ""]. That is length 3, so it passes the check, and element 1 holds the payload
                // between the first two '#'.
                received = receiveDataThread.receivedData.split("#", 4);
                //test receivedData validation
                if(received.length >= 3) {
                    validData = true;
                }

                if(validData) {
                    // "|paddleP2|1.0|2.0|" splits into ["", "paddleP2", "1.0", "2.0"]. The leading
                    // empty token is kept and the trailing one dropped, so the tag sits at index 1
                    // and its values at 2 and 3.
                    received = received[1].split("\\|");

                    for(int i=0; i<received.length; i++) {
                        // The bound check makes sure both numbers follow the tag. In the example,
                        // i=1 and 1+2=3 < 4.
                        if(received[i].equals("paddleP2") && i + 2 < received.length) {
                            try {
                                float paddleX = Float.parseFloat(received[i + 1]);
                                float paddleY = Float.parseFloat(received[i + 2]);
                                // The remote paddle drives player 2 through the AI input slot.
                                // Both values are parsed before either is assigned, so a bad y
                                // leaves x untouched as well.
                                world.aI.aIInput.x = paddleX;
                                world.aI.aIInput.y = paddleY;
                            } catch(NumberFormatException e) {
                            }
                            // Skips the two consumed numbers so they are not scanned as tags.
                            i += 2;
                        }
                    }
                }
            }

            serverGameData.paddleP1X = - world.malletP1.paddleBody.getPosition().x;
            serverGameData.paddleP1Y = - world.malletP1.paddleBody.getPosition().y;
            // Only the first ball is sent. With no balls, the previous ball values stay in the
            // snapshot.
            if(!world.balls.isEmpty()) {
                serverGameData.ballX = - world.balls.get(0).ballBody.getPosition().x;
                serverGameData.ballY = - world.balls.get(0).ballBody.getPosition().y;
                serverGameData.ballVX = - world.balls.get(0).ballBody.getLinearVelocity().x;
                serverGameData.ballVY = - world.balls.get(0).ballBody.getLinearVelocity().y;
            }
            serverGameData.scoreP1 = world.match.p1Score;
            serverGameData.scoreP2 = world.match.p2Score;
        }
    }

    @Override
    public void connect() {
        // Dropping the old thread references first lets connect() also serve as a reconnect. The
        // old threads are waited for, so they see DISCONNECTED and free the receive port first.
        Thread oldSendDataThread = sendDataThread;
        Thread oldReceiveDataThread = receiveDataThread;
        // Sets DISCONNECTED and nulls the fields. Only the local copies above still point at the
        // old threads.
        disconnect();
        try {
            // If the wait is interrupted, the exception is swallowed and new threads are started
            // anyway.
            if (oldSendDataThread != null) oldSendDataThread.join();
            if (oldReceiveDataThread != null) oldReceiveDataThread.join();
        } catch (InterruptedException e) {
        }
        // The state is set to CONNECTED before the threads start.
        connectionState = GameConnection.GameConnectionState.CONNECTED;
        sendDataThread = new SendDataLANThread("SendDataThread", clientIp, sendToUDPPort);
        receiveDataThread = new ReceiveDataLANThread("ReceiveDataThread", receiveFromUDPPort);
        sendDataThread.start();
        receiveDataThread.start();
    }

    @Override
    public void disconnect() {
        // Only marks the state and drops the references. It neither stops nor waits for the
        // threads; connect() does the waiting.
        connectionState = GameConnection.GameConnectionState.DISCONNECTED;
        try {
            sendDataThread = null;
        } catch(Exception e) {
        }
        try {
            receiveDataThread = null;
        } catch(Exception e) {
        }
    }

    @Override
    public byte[] getSendBufferData() {
        // The result looks like "#|var|S|paddleP1|x|y|ball|x|y|ballV|vx|vy|score|a|b|vy|#". Scores
        // come from world.match directly, and ballVY appears a second time before the closing '#'.
        // getBytes() uses the platform default charset.
        return ("#|var|" + world.playGameScreen.getGameState().value +
                "|paddleP1|" + serverGameData.paddleP1X + "|" + serverGameData.paddleP1Y +
                "|ball|" + serverGameData.ballX + "|" + serverGameData.ballY +
                "|ballV|" + serverGameData.ballVX + "|" + serverGameData.ballVY +
                "|score|" + world.match.p1Score + "|" + world.match.p2Score +
                "|" + serverGameData.ballVY + "|#").getBytes();
    }

}
