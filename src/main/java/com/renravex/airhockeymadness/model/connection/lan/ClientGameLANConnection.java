/*
 * Runs the client side of a LAN match over UDP. The constructor reads IPs and ports from the
 * world's LAN info objects, seeds the shared data from stadium start positions, and starts two
 * threads through connect(). One thread sends this client's game state and paddle position to the
 * server's receive port. The other stores the newest server datagram, which update() parses into
 * the world. Outgoing paddle coordinates are the local mallet position negated.
 */
package com.renravex.airhockeymadness.model.connection.lan;

import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.model.connection.ClientGameData;
import com.renravex.airhockeymadness.model.connection.GameConnection;
import com.renravex.airhockeymadness.model.connection.ServerGameData;
import com.renravex.airhockeymadness.screens.PlayGameScreen;

public class ClientGameLANConnection extends GameLANConnection {
	private ReceiveDataLANThread receiveDataThread;
	private SendDataLANThread sendDataThread;
	
	public String serverIp;
	public String clientIp;
	public int receiveFromUDPPort;
	public int sendToUDPPort;

	private boolean validData;
	/**
	 * Reused on every update: first the '#'-split packet, then the '|'-split fields of its second
	 * part.
	 */
	private String []received;
    /**
     * Set from the screen's current state on the first 'var' key received.
     */
    private PlayGameScreen.GameState stateGameVarServer;

    /**
     * The send thread reads clientGameData through getSendBufferData while update() writes it on
     * the caller's thread.
     */
    public volatile ClientGameData clientGameData;
    public volatile ServerGameData serverGameData;

	
	public ClientGameLANConnection(AirHockeyMadnessAndroidGame gme, MyWorld w){
		super(w);
		this.serverIp = ((NetworkLAN.ServerLANInformation)this.world.serverInfo).IP;
		this.clientIp = ((NetworkLAN.ClientLANInformation)this.world.clientInfo).IP;
		this.receiveFromUDPPort = ((NetworkLAN.ClientLANInformation)this.world.clientInfo).receiveDataUDPPort;
		this.sendToUDPPort = ((NetworkLAN.ServerLANInformation)this.world.serverInfo).receiveDataUDPPort;
	
		this.clientGameData = new ClientGameData();
		// Seeds the outgoing paddle with the stadium's p1 start position negated, matching how
		// update() mirrors the live mallet.
		this.clientGameData.paddleP2X = -world.stadium.p1StartPosition.x;
		this.clientGameData.paddleP2Y = -world.stadium.p1StartPosition.y;
		
		this.serverGameData = new ServerGameData();
		this.serverGameData.paddleP1X = world.stadium.p2StartPosition.x;
		this.serverGameData.paddleP1Y = world.stadium.p2StartPosition.y;
		this.serverGameData.ballX = world.stadium.ballStartPosition.x;
		this.serverGameData.ballY = world.stadium.ballStartPosition.y;
		this.serverGameData.ballVX = 0;
		this.serverGameData.ballVY = 0;
		
		validData = false;
		
		// The casts above throw unless the world's serverInfo and clientInfo are LAN info objects.
		// connect() then starts both threads.
		connect();
	}

	@Override
	public void update(float deltaTime) {
            if (connectionState == GameConnectionState.CONNECTED) {
                //Read - Obtain
                if (!receiveDataThread.receivedData.isEmpty()) {
                    validData = false;
                    // Example: "#|var|s|paddleP1|1.5|2.0|#" splits into "",
                    // "|var|s|paddleP1|1.5|2.0|" and "". With limit 4, the trailing empty part is
                    // kept, so a well-formed packet yields three parts.
                    received = receiveDataThread.receivedData.split("#", 4);

                    // A packet with one '#' or none splits into fewer than three parts and is
                    // skipped.
                    if (received.length >= 3) { //Not Empty: data[0], String.Data: data[1].
                        // There is only one field
                        validData = true;
                    }

                    // Sets server data Received if Correct
                    if (validData) {
                        // Parse data
                        received = received[1].split("\\|");

                        // Set Data by Key
                        try {
                            // Continuing the example, the fields are "", "var", "s", "paddleP1",
                            // "1.5", "2.0". Index 0 is stepped over, "var" consumes "s", and
                            // "paddleP1" consumes 1.5 and 2.0 via ++i. The bounds checks skip a
                            // key whose values were cut off.
                            for (int i = 0; i < received.length; i++) {
                                //Read Key
                                if (received[i].equals("var") && i + 1 < received.length)
                                    this.checkAndSetStateGameNetwork(received[++i]);
                                else if (received[i].equals("paddleP1") && i + 2 < received.length) {
                                    // A NaN or infinite coordinate throws, so the rest of the
                                    // packet is dropped and no non-finite value reaches the world.
                                    float x = parseFiniteFloat(received[++i]);
                                    float y = parseFiniteFloat(received[++i]);
                                    // The remote paddle drives the AI input as given, without the
                                    // negation used for outgoing coordinates.
                                    world.aI.aIInput.x = x;
                                    world.aI.aIInput.y = y;
                                } else if (received[i].equals("ball") && !world.balls.isEmpty() && i + 2 < received.length)
                                    world.balls.get(0).ballBody.setTransform(parseFiniteFloat(received[++i]), parseFiniteFloat(received[++i]), 0);
                                else if (received[i].equals("ballV") && !world.balls.isEmpty() && i + 2 < received.length)
                                    world.balls.get(0).ballBody.setLinearVelocity(parseFiniteFloat(received[++i]), parseFiniteFloat(received[++i]));
                                else if (received[i].equals("score") && !world.balls.isEmpty() && i + 2 < received.length) {
                                    // Scores arrive p2 first, then p1. A non-integer throws and
                                    // drops the remaining fields, but fields applied earlier in
                                    // the same packet stay applied.
                                    int p2 = Integer.parseInt(received[++i]);
                                    int p1 = Integer.parseInt(received[++i]);
                                    world.match.p2Score = p2;
                                    world.match.p1Score = p1;
                                }
                            }
                        } catch (NumberFormatException e) {
                            // Malformed packet, ignore the rest of it
                        }
                    }
                }

                // Runs on every CONNECTED update, even without new data, so the send thread always
                // picks up the current mallet position.
                clientGameData.paddleP2X = -world.malletP1.paddleBody.getPosition().x;
                clientGameData.paddleP2Y = -world.malletP1.paddleBody.getPosition().y;
            }
	}
	
	/**
	 * Float.parseFloat accepts "NaN" and "Infinity". Rejecting them as NumberFormatException lets
	 * update's single catch discard the packet.
	 */
	private static float parseFiniteFloat(String value) {
		float f = Float.parseFloat(value);
		if (Float.isNaN(f) || Float.isInfinite(f))
			throw new NumberFormatException(value);
		return f;
	}

	/**
	 * Only a change to GAME_OVER is applied. Any other differing state, or one equal to the
	 * current state, is ignored.
	 */
	private void checkAndSetStateGameNetwork(String stateVar) {
        if(this.stateGameVarServer == null) // Start variable
            this.stateGameVarServer = world.playGameScreen.getGameState();

        if (!stateVar.equals(world.playGameScreen.getGameState().value)) {
            // First Check if is Game Over, as is the main state
            if (stateVar.equals(PlayGameScreen.GameState.GAME_OVER.value)) {
                world.playGameScreen.setGameState(stateVar);
            }
        }
    }
	
	@Override
	public void connect(){
		// Setting DISCONNECTED first makes the loops of any earlier threads exit on their next
		// check; they are waited for, so they free the receive port before the new ones start.
		Thread oldSendDataThread = sendDataThread;
		Thread oldReceiveDataThread = receiveDataThread;
		disconnect();
		try {
			// join blocks the caller until each old loop sees DISCONNECTED. The receive loop may
			// wait up to its receive timeout first, and each old thread calls setGameStateGameOver
			// as it exits.
			if (oldSendDataThread != null) oldSendDataThread.join();
			if (oldReceiveDataThread != null) oldReceiveDataThread.join();
		} catch (InterruptedException e) {
		}

        // Set before the threads are built, because both run loops exit as soon as they see any
        // other state.
        connectionState = GameConnection.GameConnectionState.CONNECTED;

        //Create and start the threads to send and receive data from server
        this.sendDataThread = new SendDataLANThread("SendDataThread", this.serverIp, this.sendToUDPPort);
        this.receiveDataThread = new ReceiveDataLANThread("ReceiveDataThread", this.receiveFromUDPPort);
        sendDataThread.start();
        receiveDataThread.start();
	}

	@Override
	public void disconnect(){
        // Only flips the state and drops the references. Each thread closes its own socket when
        // its loop next checks the state.
        connectionState = GameConnection.GameConnectionState.DISCONNECTED;

        // Releasing threads
        try{ sendDataThread = null; } catch(Exception e1){}
        try{ receiveDataThread = null; } catch(Exception e1){}
	}

	@Override
	public byte[] getSendBufferData() {
            // Yields for example "#|s|paddleP2|-1.0|0.5|#". The state value comes first with no
            // key, and the floats use Java's default text form.
            return ("#|"+this.world.playGameScreen.getGameState().value+"|paddleP2|"+this.clientGameData.paddleP2X+"|"+this.clientGameData.paddleP2Y+"|#").getBytes();
	}
}
