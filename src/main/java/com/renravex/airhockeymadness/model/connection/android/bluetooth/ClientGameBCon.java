/*
 * Runs the joining side of a Bluetooth match: it sends its own paddle position and reads the
 * host's paddle, ball, velocity, score and game-state values. update parses incoming text on the
 * game thread. It applies the host paddle to world.aI.aIInput, moves the ball body directly,
 * copies scores with the players swapped, and adopts only a game-over state. Outgoing positions
 * are negated, mirroring them through the origin. The constructor must set both data objects
 * before connect starts the threads.
 */
package com.renravex.airhockeymadness.model.connection.android.bluetooth;

import android.bluetooth.BluetoothSocket;

import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.model.connection.ClientGameData;
import com.renravex.airhockeymadness.model.connection.ServerGameData;
import com.renravex.airhockeymadness.model.connection.bluetooth.ClientBluetoothInformation;
import com.renravex.airhockeymadness.model.connection.bluetooth.ServerBluetoothInformation;
import com.renravex.airhockeymadness.screens.PlayGameScreen;

public class ClientGameBCon extends GameBCon {

    /**
     * Field initializers run after super(w), so world is already set when serverInfo and
     * clientInfo are cast here.
     */
    public String serverMACAdress = ((ServerBluetoothInformation) world.serverInfo).MACAdress;
    public String clientMACAdress = ((ClientBluetoothInformation) world.clientInfo).MACAdress;
    public String serverName = ((ServerBluetoothInformation) world.serverInfo).name;
    public String clientName = ((ClientBluetoothInformation) world.clientInfo).name;

    public volatile ClientGameData clientGameData;
    public volatile ServerGameData serverGameData;

    private ReceiveDataBluetoothThread receiveDataThread;
    private SendDataBluetoothThread sendDataThread;

    private String[] received;
    private boolean validData;

    private PlayGameScreen.GameState stateGameVarServer;


    public ClientGameBCon(AirHockeyMadnessAndroidGame gme, MyWorld w, BluetoothSocket socket) {
        super(w);

        clientGameData = new ClientGameData();
        // The start value is the negated player one start, matching the negation update applies to
        // the local paddle.
        clientGameData.paddleP2X = -world.stadium.p1StartPosition.x;
        clientGameData.paddleP2Y = -world.stadium.p1StartPosition.y;

        serverGameData = new ServerGameData();
        serverGameData.paddleP1X = world.stadium.p2StartPosition.x;
        serverGameData.paddleP1Y = world.stadium.p2StartPosition.y;
        serverGameData.ballX = world.stadium.ballStartPosition.x;
        serverGameData.ballY = world.stadium.ballStartPosition.y;
        serverGameData.ballVX = 0;
        serverGameData.ballVY = 0;

        validData = false;

        // This must come last, because the send thread's constructor calls getSendBufferData,
        // which reads clientGameData.
        connect(socket);
    }

    @Override
    public void update(float deltaTime) {

        if (connectionState == GameConnectionState.CONNECTED) {
            // receivedData is never cleared here, so the last message is parsed again on every
            // update until a new read replaces it.
            if (!receiveDataThread.receivedData.isEmpty()) {
                validData = false;

                // "#|var|X|#" splits into "", "|var|X|" and "", which is three parts. A partial
                // "#|var|X|" gives two parts and is skipped. Two joined messages give four parts,
                // and only the first message is used.
                received = receiveDataThread.receivedData.split("#", 4);

                if (received.length >= 3) {
                    validData = true;
                }

                if (validData) {
                    // "|var|X|paddleP1|1.0|2.0|" becomes "", "var", "X", "paddleP1", "1.0", "2.0".
                    // The leading empty token matches no key.
                    received = received[1].split("\\|");

                    // Each key consumes its value tokens through ++i. A missing or non-numeric
                    // value throws out of update, since nothing here catches it.
                    for (int i = 0; i < received.length; i++) {
                        if (received[i].equals("var")) {
                            checkAndSetStateGameNetwork(received[++i]);
                        } else if (received[i].equals("paddleP1")) {
                            world.aI.aIInput.x = Float.parseFloat(received[++i]);
                            world.aI.aIInput.y = Float.parseFloat(received[++i]);
                        } else if (received[i].equals("ball") && !world.balls.isEmpty()) {
                            world.balls.get(0).ballBody.setTransform(Float.parseFloat(received[++i]), Float.parseFloat(received[++i]), 0);
                        } else if (received[i].equals("ballV") && !world.balls.isEmpty()) {
                            world.balls.get(0).ballBody.setLinearVelocity(Float.parseFloat(received[++i]), Float.parseFloat(received[++i]));
                        } else if (received[i].equals("score") && !world.balls.isEmpty()) {
                            // The host sends its own score first, so that value becomes p2Score
                            // here and the host's second value becomes p1Score.
                            world.match.p2Score = Integer.parseInt(received[++i]);
                            world.match.p1Score = Integer.parseInt(received[++i]);
                        }
                    }
                }
            }


            /////////////////write /////////////////////

            clientGameData.paddleP2X = -world.malletP1.paddleBody.getPosition().x;
            // The local paddle is stored negated, for example (1.5, -3.0) becomes (-1.5, 3.0). The
            // send thread picks it up through getSendBufferData.
            clientGameData.paddleP2Y = -world.malletP1.paddleBody.getPosition().y;

        }
    }

    /**
     * On the first call this records the local state. After that it adopts the host's state only
     * when it differs from the local one and equals GAME_OVER's value; any other host state is
     * ignored.
     */
    private void checkAndSetStateGameNetwork(String stateVar) {
        if (stateGameVarServer == null) {
            stateGameVarServer = world.playGameScreen.getGameState();
        }


        if (!stateVar.equals(world.playGameScreen.getGameState().value)) {
            if (stateVar.equals(PlayGameScreen.GameState.GAME_OVER.value)) {
                world.playGameScreen.setGameState(stateVar);
            }
        }
    }


    @Override
    public void connect(Object socket) {
        BluetoothSocket bSocket = (BluetoothSocket) socket;

        // Resets first, then marks CONNECTED before starting the threads so their while loops do
        // not exit at once.
        disconnect();
        connectionState = GameConnectionState.CONNECTED;

        sendDataThread = new SendDataBluetoothThread("SendDataBluetoothThreadClient", bSocket);
        receiveDataThread = new ReceiveDataBluetoothThread("ReceiveDataBluetoothThreadClient", bSocket);
        sendDataThread.start();
        receiveDataThread.start();
    }


    @Override
    public void disconnect() {
        // DISCONNECTED ends both thread loops at their next check. The threads close the socket
        // themselves, and dropping the references here does not stop them.
        connectionState = GameConnectionState.DISCONNECTED;


        try {
            sendDataThread = null;
        } catch (Exception e) {
        }
        try {
            receiveDataThread = null;
        } catch (Exception e) {
        }
    }

    @Override
    public byte[] getSendBufferData() {
        // Produces, for example, #|STATE|paddleP2|-1.5|3.0|#, where STATE is the local game state
        // value.
        return ("#|" + world.playGameScreen.getGameState().value + "|paddleP2|" + clientGameData.paddleP2X + "|" + clientGameData.paddleP2Y + "|#").getBytes();
    }
}
