/*
 * Runs the hosting side of a Bluetooth match. It takes the joining player's paddle from each
 * incoming message and sends back its own paddle, the ball's position and velocity, both scores
 * and the current game state. update parses on the game thread and feeds the remote paddle into
 * world.aI.aIInput. It then refreshes serverGameData from the world, negating every position and
 * velocity so the other device sees the table mirrored through the origin. The send thread reads
 * serverGameData through getSendBufferData, so the constructor fills it before connect starts the
 * threads.
 */
package com.renravex.airhockeymadness.model.connection.android.bluetooth;

import android.bluetooth.BluetoothSocket;

import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.model.connection.ClientGameData;
import com.renravex.airhockeymadness.model.connection.ServerGameData;
import com.renravex.airhockeymadness.model.connection.bluetooth.ClientBluetoothInformation;
import com.renravex.airhockeymadness.model.connection.bluetooth.ServerBluetoothInformation;

public class ServerGameBCon extends GameBCon {
    /**
     * Field initializers run after super(w), so world is already set here.
     */
    public String serverMACAdress = ((ServerBluetoothInformation) world.serverInfo).MACAdress;
    public String clientMACAdress = ((ClientBluetoothInformation) world.clientInfo).MACAdress;
    public String serverName = ((ServerBluetoothInformation) world.serverInfo).name;
    public String clientName = ((ClientBluetoothInformation) world.clientInfo).name;

    public volatile ServerGameData serverGameData;
    public volatile ClientGameData clientGameData;


    private SendDataBluetoothThread sendDataThread;
    private ReceiveDataBluetoothThread receiveDataThread;

    private String[] received;
    private boolean validData;


    public ServerGameBCon(AirHockeyMadnessAndroidGame gme, MyWorld w, BluetoothSocket socket) {
        super(w);

        serverGameData = new ServerGameData();
        // Start values are negated to match the mirroring applied in update.
        serverGameData.paddleP1X = -world.stadium.p1StartPosition.x;
        serverGameData.paddleP1Y = -world.stadium.p1StartPosition.y;
        serverGameData.ballX = -world.stadium.ballStartPosition.x;
        serverGameData.ballY = -world.stadium.ballStartPosition.y;
        serverGameData.ballVX = 0;
        serverGameData.ballVY = 0;

        clientGameData = new ClientGameData();
        clientGameData.paddleP2X = world.stadium.p2StartPosition.x;
        clientGameData.paddleP2Y = world.stadium.p2StartPosition.y;

        validData = false;

        // This comes last because the send thread's constructor reads serverGameData through
        // getSendBufferData.
        connect(socket);

    }


    @Override
    public void update(float deltaTime) {

        if (connectionState == GameConnectionState.CONNECTED) {
            // The last message stays in receivedData and is parsed again on each update until a
            // new read arrives.
            if (!receiveDataThread.receivedData.isEmpty()) {
                validData = false;

                // "#|STATE|paddleP2|1.0|2.0|#" gives three parts and is used. A partial message
                // with no closing # gives two parts and is skipped.
                received = receiveDataThread.receivedData.split("#", 4);

                if (received.length >= 3) {
                    validData = true;
                }

                if (validData) {
                    received = received[1].split("\\|");

                    // Only the paddleP2 key is read, and it consumes the two values after it; the
                    // state token and any other token are passed over. A non-numeric value throws
                    // out of update.
                    for (int i = 0; i < received.length; i++) {
                        if (received[i].equals("paddleP2")) {
                            world.aI.aIInput.x = Float.parseFloat(received[++i]);
                            world.aI.aIInput.y = Float.parseFloat(received[++i]);
                        }
                    }
                }
            }

            /////////////////write /////////////////////

            serverGameData.paddleP1X = -world.malletP1.paddleBody.getPosition().x;
            serverGameData.paddleP1Y = -world.malletP1.paddleBody.getPosition().y;

            // While there is no ball, the ball fields keep their previous values.
            if (!world.balls.isEmpty()) {
                serverGameData.ballX = -world.balls.get(0).ballBody.getPosition().x;
                serverGameData.ballY = -world.balls.get(0).ballBody.getPosition().y;
                // Velocity is negated too, so a ball moving at (0, 4) is sent as (0, -4).
                serverGameData.ballVX = -world.balls.get(0).ballBody.getLinearVelocity().x;
                serverGameData.ballVY = -world.balls.get(0).ballBody.getLinearVelocity().y;
            }

            // The score tokens in getSendBufferData read world.match directly.
            serverGameData.scoreP1 = world.match.p1Score;
            serverGameData.scoreP2 = world.match.p2Score;

        }
    }


    @Override
    public void connect(Object socket) {
        BluetoothSocket bSocket = (BluetoothSocket) socket;

        // Resets, then marks CONNECTED before starting the threads so their loops run.
        disconnect();
        connectionState = GameConnectionState.CONNECTED;

        sendDataThread = new SendDataBluetoothThread("SendDataBluetoothThreadServer", bSocket);
        receiveDataThread = new ReceiveDataBluetoothThread("ReceiveDataBluetoothThreadServer", bSocket);
        sendDataThread.start();
        receiveDataThread.start();
    }


    @Override
    public void disconnect() {
        // DISCONNECTED ends both thread loops at their next check; the threads close the socket
        // themselves.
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
        // Produces, for example,
        // #|var|STATE|paddleP1|-1.5|3.0|ball|0.0|-2.0|ballV|0.0|-4.0|score|3|1|#. The client reads
        // each key with its following values, storing 1 as its own p1Score and 3 as p2Score.
        return ("#|var|" + world.playGameScreen.getGameState().value + "|paddleP1|" + serverGameData.paddleP1X + "|" + serverGameData.paddleP1Y + "|ball|" + serverGameData.ballX + "|" + serverGameData.ballY + "|ballV|" + serverGameData.ballVX + "|" + serverGameData.ballVY + "|score|" + world.match.p1Score + "|" + world.match.p2Score + "|#").getBytes();
    }
}
