/*
 * Hosts a two-player LAN match: the screen builds an animated menu, opens a KryoNet server on the
 * game's fixed TCP and UDP ports, and waits for one client to send its ClientLANInformation. The
 * server, serverInformation and clientInformation fields are shared between the KryoNet listener
 * callbacks and update(), which polls them each frame and switches to PlayGameScreen once both
 * info objects are present. connect() calls disconnect() before opening a new server, and
 * disconnect() resets the status and IP button texts according to whether wifi is on. show() and
 * resume() connect only when no server exists, and pause() tears the server down.
 */
package com.renravex.airhockeymadness.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.Settings;
import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.assets.GameAssets;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.renravex.airhockeymadness.model.Match;
import com.renravex.airhockeymadness.model.connection.lan.NetworkLAN;
import com.renravex.airhockeymadness.screens.view.MyButton;
import com.renravex.airhockeymadness.screens.view.MyImageView;
import com.renravex.airhockeymadness.screens.view.MyView;
import com.renravex.airhockeymadness.screens.view.OnClickListener;
import com.renravex.airhockeymadness.screens.view.Padding;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;
import com.renravex.airhockeymadness.tween.MyViewAccessor;
import com.renravex.airhockeymadness.utils.Constants;

import java.util.ArrayList;

public class TwoPlayersLANCreateServerMenuScreen implements MyScreen {
	
	/**
	 * These status strings are also state: the click listeners compare the status button's text
	 * with TOUCH_TO_RECONNECT to decide whether a tap should reconnect.
	 */
	private static final String WAITING_FOR_A_PLAYER = "Waiting for a player";
	private static final String CONNECTING = "Connecting";
	private static final String TOUCH_TO_RECONNECT = "Touch to reconnect";
	private static final String ENABLE_WIFI_FIRST = "Enable wifi first";
	
	AirHockeyMadnessAndroidGame game;
	OrthographicCamera guiCam;
    SpriteBatch batcher;

    private ArrayList<MyView> views;
    private TweenManager manager;
    private MyImageView imageViewTitle;
    private MyImageView imageViewSubTitle;
    private MyImageView imageViewBackground;
    private MyButton buttonWaitingForPlayer;
    private MyButton buttonIp;
    private MyButton buttonConfigureWifi;
    private MyButton backButton;
	
    /**
     * Null whenever no server is listening; update() relies on this to show the reconnect text.
     */
    private Server server;
    /**
     * Handshake state: serverInformation is set while hosting, and clientInformation arrives from
     * the listener; when both are non-null, update() starts the match.
     */
    private NetworkLAN.ServerLANInformation serverInformation;
    private NetworkLAN.ClientLANInformation clientInformation;
	
	public TwoPlayersLANCreateServerMenuScreen(AirHockeyMadnessAndroidGame game) {
		this.game = game;
        guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
        // Centring the camera on half the screen size makes world units equal pixels with the
        // origin at the bottom-left.
        guiCam.position.set(game.screenWidth / 2, game.screenHeight / 2, 0);
        batcher = new SpriteBatch();
        initItems();
	}
	
	private void initItems() {
		views = new ArrayList<MyView>();
		
        manager = new TweenManager();
        
        Rectangle bounds;
        // Bounds are fractions of the screen size, for example the title spans the full width and
        // the top 20% of the height, starting at y = 0.8 * height.
        bounds = new Rectangle(0 * game.screenWidth, 0.8f * game.screenHeight, 1f * game.screenWidth, 0.2f * game.screenHeight);
        imageViewTitle = new MyImageView(bounds, null, Assets.textureRegionTitles22Players, new Padding(0.25f, 0.25f));
        
        bounds = new Rectangle(0 * game.screenWidth, 0.66f * game.screenHeight, 1f * game.screenWidth, 0.2f * game.screenHeight);
        imageViewSubTitle = new MyImageView(bounds, null, Assets.textureRegionTitles2LAN, new Padding(0.25f, 0.25f));
        
        bounds = new Rectangle(0 * game.screenWidth, 0 * game.screenHeight, 1f * game.screenWidth, 1f * game.screenHeight);
        imageViewBackground = new MyImageView(bounds, GameAssets.getStadiumNoRandom(), null, new Padding(0.25f, 0.25f));

        // Starts fully off-screen to the left (x = -width), and the tween slides it to x = 0.05 *
        // width over one second with Expo.OUT while keeping y.
        bounds = new Rectangle(-(0.90f * game.screenWidth), 0.4f * game.screenHeight, 0.90f * game.screenWidth, 0.12f * game.screenHeight);
        buttonWaitingForPlayer = new MyButton(bounds, Assets.buttonBackgroundUnpressed,
        		Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, "", null);
        Tween.to(buttonWaitingForPlayer, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT).target(0.05f * game.screenWidth, buttonWaitingForPlayer.getY()).start(manager);
        
        bounds = new Rectangle(-(0.70f * game.screenWidth), 0.2f * game.screenHeight, 0.70f * game.screenWidth, 0.1f * game.screenHeight);
        buttonIp = new MyButton(bounds, Assets.buttonBackgroundUnpressed,
        		Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, "", null);
        Tween.to(buttonIp, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT).target(0.15f * game.screenWidth, buttonIp.getY()).start(manager);
        
        // A square sized by screen height that starts just past the right edge; its target x =
        // width - 0.15 * height leaves a 0.05 * height margin on the right.
        bounds = new Rectangle(game.screenWidth, 0.6f * game.screenHeight, 0.1f * game.screenHeight, 0.1f * game.screenHeight);
        buttonConfigureWifi = new MyButton(bounds, Assets.buttonBackgroundUnpressed,
        		Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed,
        		Assets.textureRegionWifiConfigure, Assets.textureRegionWifiConfigure, Assets.textureRegionWifiConfigure, Assets.textureRegionWifiConfigure, new Padding(0.25f, 0.25f));
        Tween.to(buttonConfigureWifi, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT).target((1f * game.screenWidth) - (0.05f * game.screenHeight) - (0.10f * game.screenHeight), buttonConfigureWifi.getY()).start(manager);
        
        // A square of 0.14 * width pinned to the top-right corner.
        bounds = new Rectangle(0.86f * game.screenWidth, 1f * game.screenHeight -  0.14f * game.screenWidth, 0.14f * game.screenWidth, 0.14f * game.screenWidth);
        MyImageView imageViewAlphaCorner = new MyImageView(bounds, null, Assets.textureRegionAlphaCorner,  new Padding(0.0f, 0.0f));

        // List order is draw and update order, so the background goes first and everything else is
        // drawn on top of it.
        views.add(imageViewBackground);
        views.add(imageViewAlphaCorner);
        views.add(imageViewSubTitle);
        views.add(imageViewTitle);
        views.add(buttonWaitingForPlayer);
        views.add(buttonIp);
        views.add(buttonConfigureWifi);
        
        bounds = new Rectangle(0.09f * game.screenWidth, 0f, 0.205f * game.screenWidth, 0.10f * game.screenHeight);
        
        // The on-screen back button is created and added only in immersive mode; the Back and
        // Escape keys are handled in update() either way.
        if(game.useImmersiveMode){
            backButton = new MyButton(bounds, Assets.buttonBackgroundUnpressed,
    				Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed,
            		Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft,
            		Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, new Padding(0.25f, 0.25f));
            backButton.setOnClickListener(new OnClickListener() {
    			@Override
    			public void pressed() {
    	      		Assets.playSound(Assets.buttonPressedSound);
    			}
    			
    			@Override
    			public void released() {
		            // The server is closed before leaving so its ports are released.
		            disconnect();
		            game.setScreen(new TwoPlayersLANSelectTypeMenuScreen(game));
            		Assets.playSound(Assets.buttonReleasedSound);
    			}
    		});
        	
        	views.add(backButton);
        }
        else{
            backButton = null;
        }
        
        buttonWaitingForPlayer.setOnClickListener(new OnClickListener() {
			@Override
			public void released() {
				// A tap reconnects only when the status reads TOUCH_TO_RECONNECT; while waiting or
				// while wifi is off, it only plays the sound. CONNECTING is shown briefly, since
				// connect() overwrites the text.
				if(buttonWaitingForPlayer.getText().equals(TOUCH_TO_RECONNECT)){
					buttonWaitingForPlayer.setText(CONNECTING);
					connect();
				}
            	Assets.playSound(Assets.buttonReleasedSound);
			}
			
			@Override
			public void pressed() {
	      		Assets.playSound(Assets.buttonPressedSound);
			}
		});
        
        buttonIp.setOnClickListener(new OnClickListener() {
			@Override
			public void released() {
				// The IP button behaves exactly like the status button.
				if(buttonWaitingForPlayer.getText().equals(TOUCH_TO_RECONNECT)){
					buttonWaitingForPlayer.setText(CONNECTING);
					connect();
				}
            	Assets.playSound(Assets.buttonReleasedSound);
			}
			
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}
		});
        
        buttonConfigureWifi.setOnClickListener(new OnClickListener() {
			@Override
			public void released() {
				// Opens the device's wifi settings through the platform interface.
				game.sOInterface.startActivitySettingsWifi();
            	Assets.playSound(Assets.buttonReleasedSound);
			}
			
			@Override
			public void pressed() {
	      		Assets.playSound(Assets.buttonPressedSound);
			}
		});
	}
	
	/**
	 * Builds a new info object on each call from the device's current IP and the fixed server UDP
	 * port.
	 */
	public NetworkLAN.ServerLANInformation getServerInformation(){
		NetworkLAN.ServerLANInformation sInformation = new NetworkLAN.ServerLANInformation();
		sInformation.IP = game.sOInterface.getIPAddress(true);
		sInformation.receiveDataUDPPort = NetworkLAN.ServerUDPport;
		return sInformation;
	}
	
	public void connect(){
		// Closing any previous server first frees the fixed ports before they are bound again.
		disconnect();
		// The wifi button stays disabled while the server is set up and is re-enabled on both the
		// failure path and the normal exit.
		buttonConfigureWifi.setEnabled(false);
		
		serverInformation = getServerInformation();
		// Clears any client info left from an earlier session so update() cannot start a match
		// with it.
		clientInformation = null;
		
		server = new Server();
		// Message classes are registered before binding so the server can serialize them.
		NetworkLAN.registerShareInfo(server);
		
		try {
			// bind throws if a port is busy or there is no network; the catch below handles that.
			server.bind(NetworkLAN.ServerTCPport, NetworkLAN.ServerUDPport);
			server.start();
			
			server.addListener(new Listener() {
				
				@Override
				public void connected(Connection connection) {
					
					// Only one opponent is accepted; further clients are told to end the connection
					if(((Server) connection.getEndPoint()).getConnections().length > 1){
						if(connection != null && connection.isConnected()){
							NetworkLAN.EndConnection endConnection = new NetworkLAN.EndConnection();
							connection.sendTCP(endConnection);
						}
						return;
					}
					
					// The first client gets the server info and is expected to answer with its own
					// ClientLANInformation.
					connection.sendTCP(serverInformation);	 
				}
				
				@Override
				public void received(Connection connection, Object object) {
					if (object instanceof NetworkLAN.ClientLANInformation) {
						// This runs on KryoNet's thread; update() picks the value up on the next
						// frame.
						clientInformation = (NetworkLAN.ClientLANInformation) object;
					}
				}
				
				@Override
				public void disconnected(Connection connection) {
					// EndConnection is sent only if the connection still reports being connected.
					if(connection != null && connection.isConnected()){
						NetworkLAN.EndConnection endConnection = new NetworkLAN.EndConnection();
						connection.sendTCP(endConnection);
					}
				}
				
			});
			
	    	// If the IP is null or empty, disconnect() replaces this text with the reconnect or
	    	// enable-wifi message.
	    	buttonWaitingForPlayer.setText(WAITING_FOR_A_PLAYER);
			String ip = game.sOInterface.getIPAddress(true);
			if(ip != null){
				if(!ip.equals("")){
		    		buttonIp.setText("IP: " + ip);
				}
				else{
					disconnect();
				}
			}
			else{
				disconnect();
			}
			
		} 
		catch (Exception e) {
		    // Any setup failure closes the server, leaves the status text set by disconnect(), and
		    // returns early.
		    e.printStackTrace();
            disconnect();
            buttonConfigureWifi.setEnabled(true);
			return;
		}
		
		// Even after a successful bind, the server is dropped if wifi is off.
		if(!game.sOInterface.isWifiEnabled()){
			disconnect();
		}
		
		buttonConfigureWifi.setEnabled(true);
	}

	public void disconnect(){
		// Clearing both info fields keeps update() from starting a match after the server closes.
		serverInformation = null;
		clientInformation = null;
		if(server != null){
			try{
				server.close();
			}
			catch(Exception e){}
			server = null;
		}
		// The status text depends on wifi: the player is asked to enable wifi, or to tap to
		// reconnect.
		if(!game.sOInterface.isWifiEnabled()){
			buttonWaitingForPlayer.setText(ENABLE_WIFI_FIRST);
			buttonIp.setText("IP: ?");
		}
		else{
			buttonWaitingForPlayer.setText(TOUCH_TO_RECONNECT);
			buttonIp.setText("IP: ?");
		}
	}

	@Override
	public void update(float deltaTime) {
		
		// Back or Escape closes the server and returns to the LAN type selection screen.
		if(game.myInput.isKeyActionUp(Input.Keys.BACK) || game.myInput.isKeyActionUp(Input.Keys.ESCAPE)){
            disconnect();
            game.setScreen(new TwoPlayersLANSelectTypeMenuScreen(game));
            Assets.playSound(Assets.buttonReleasedSound);
		}
		
		// Both endpoints are known, so the match starts. The copies are taken before disconnect()
		// nulls the fields they are read from.
		if(serverInformation != null && clientInformation != null){
			
			NetworkLAN.ServerLANInformation sInfo = new NetworkLAN.ServerLANInformation();
			sInfo.IP = serverInformation.IP;
			sInfo.receiveDataUDPPort = serverInformation.receiveDataUDPPort;
			
			NetworkLAN.ClientLANInformation cInfo = new NetworkLAN.ClientLANInformation();
			cInfo.IP = clientInformation.IP;
			cInfo.receiveDataUDPPort = clientInformation.receiveDataUDPPort;
			
			// The listening server is closed before the game screen takes over the session.
			disconnect();
			
			Assets.playSound(Assets.resumeGameSound);
			// Starts a human-vs-human score match at the default score in LAN_SERVER mode, passing
			// the copied server and client info.
			game.setScreen(new PlayGameScreen(game, Constants.Difficulty.VERY_EASY, Match.MatchType.TYPE_SCORE, Match.MatchPlayers.HUMAN_VS_HUMAN, Match.SCORE_DEFAULT, -1.0f, Match.ModePlay.LAN_SERVER, sInfo, cInfo, null));
		}
		
		
		// With wifi off, any server or handshake state is torn down. With wifi on but no server,
		// the reconnect prompt is shown every frame; reconnecting waits for a tap.
		if(!game.sOInterface.isWifiEnabled()){
			if(server != null || serverInformation != null || clientInformation != null){
				disconnect();
			}
		}
		else{
			if(server == null){
				buttonWaitingForPlayer.setText(TOUCH_TO_RECONNECT);
				buttonIp.setText("IP: ?");
			}
		}

		// Tweens advance before the views update, so each view uses its new animated position this
		// frame.
		manager.update(deltaTime);
		for(MyView view : views){
			view.update(deltaTime, guiCam, game);
		}
	}

	@Override
	public void render(float deltaTime) {
        GL20 gl = Gdx.gl;
        // Clears to opaque black before the views are drawn.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        guiCam.update();
        batcher.setProjectionMatrix(guiCam.combined);
        batcher.enableBlending();
        batcher.begin();
        for(MyView view : views){
			view.render(deltaTime, batcher);
		}
        batcher.end();
	}

	private void startScreenAnimation(){
		
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// Connecting only when no server exists avoids rebinding ports that are already held.
		if(server == null){
			connect();
		}
		Assets.resumeMusic(Assets.musicMenu, true);
        startScreenAnimation();
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		// Settings are saved and the server is closed while the app is paused; resume() reopens
		// it.
		Settings.save();
		disconnect();
	}

	@Override
	public void resume() {
		if(server == null){
			connect();
		}
	}

	@Override
	public void dispose() {
		// Frees the SpriteBatch created in the constructor.
		batcher.dispose();
	}

}
