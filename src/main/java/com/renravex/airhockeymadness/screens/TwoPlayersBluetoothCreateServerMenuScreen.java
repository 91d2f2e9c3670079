/*
 * Hosts a two-player Bluetooth match: it shows this device's Bluetooth name and address, offers
 * buttons to open Bluetooth settings, enable Bluetooth or enable it with visibility, and runs a
 * background thread that waits for a client to connect. Each update polls game.sOInterface for the
 * Bluetooth state, refreshes labels and button enabled flags, starts the accept thread when
 * Bluetooth is on and tears it down through disconnect when it is off. When the thread reports an
 * accepted connection, its listener copies the server and client details and posts a switch to
 * PlayGameScreen. The hide and pause hooks call disconnect, and resume restarts the thread. Views
 * are built once in initItems, slid in by a shared TweenManager, then updated and drawn in list
 * order.
 */
package com.renravex.airhockeymadness.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.Settings;
import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.assets.GameAssets;
import com.renravex.airhockeymadness.model.Match;
import com.renravex.airhockeymadness.model.connection.bluetooth.ClientBluetoothInformation;
import com.renravex.airhockeymadness.model.connection.bluetooth.ServerBluetoothInformation;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.InfoBConThread;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.listeners.OnBConAcceptedListener;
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

public class TwoPlayersBluetoothCreateServerMenuScreen implements MyScreen {
	
	/**
	 * Status texts for the waiting label; the two enabled texts are the same string, so the label
	 * reads the same whether or not the device is visible.
	 */
	private static final String BS_NO_ENABLED = "Enable bluetooth first!";
	private static final String BS_ENABLED_NO_VISIBLE = "Waiting for a player";
	private static final String BS_ENABLED_VISIBLE = "Waiting for a player";
	
	AirHockeyMadnessAndroidGame game;

	/**
	 * Both update and render walk this list in insertion order, so earlier views are drawn
	 * underneath later ones.
	 */
	private ArrayList<MyView> views;
	
	private TweenManager manager;
	
	// View items
	private MyImageView imageViewTitle;
	private MyImageView imageViewSubTitle;
	private MyImageView imageViewBackground;
	private MyButton buttonWaitingForPlayer;
	private MyButton buttonNameBluetooth;
	private MyButton buttonMacAdressBluetooth;
	private MyButton buttonConfigureBluetooth;
	private MyButton buttonEnableBluetooth;
	private MyButton buttonEnableBluetoothAndVisibility;
	private MyButton backButton;

	/**
	 * Its fields are reset to empty strings by disconnect and refilled on every frame while
	 * Bluetooth is on.
	 */
	private final ServerBluetoothInformation serverInformation;
	/**
	 * Set only by the accept listener and cleared to null by disconnect.
	 */
	private ClientBluetoothInformation clientInformation;
	
	/**
	 * Null whenever no accept thread is running; disconnect finishes it and nulls it, and update
	 * or resume then start a new one.
	 */
	private InfoBConThread serverInfoAcceptBluetoothConnectionThread;
	
	OrthographicCamera guiCam;
	SpriteBatch batcher;
	
	public TwoPlayersBluetoothCreateServerMenuScreen (AirHockeyMadnessAndroidGame gme) {
		this.game = gme;
		serverInformation=new ServerBluetoothInformation();
		clientInformation=null;
				
		// With the position at half the screen size, world units match pixels with the origin at
		// the bottom-left; for an 800x480 screen the camera sits at (400, 240).
		guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
		guiCam.position.set(game.screenWidth / 2, game.screenHeight / 2, 0);
		batcher = new SpriteBatch();
		
		initItems();
		
		// The thread field is still null here, so this call only resets the server name and
		// address before the first accept thread is started.
		this.disconnect();
		// The thread starts even when Bluetooth is off; the first update in that state calls
		// disconnect and finishes it again.
		if(serverInfoAcceptBluetoothConnectionThread == null) startServerInfoThread();
	}

	/*** GRAPHIC METHODS ***/
	
	private void initItems() {
		views = new ArrayList<MyView>();		
		manager = new TweenManager();
		
		// Static items
		Rectangle bounds = new Rectangle(0 * game.screenWidth,
				0.8f * game.screenHeight,
				1 * game.screenWidth,
				0.2f * game.screenHeight);
		imageViewTitle = new MyImageView(bounds, null, Assets.textureRegionTitles22Players, new Padding(0.25f, 0.25f));
		
		bounds = new Rectangle(0 * game.screenWidth,
				0.66f * game.screenHeight,
				1 * game.screenWidth,
				0.2f * game.screenHeight);
		imageViewSubTitle = new MyImageView(bounds, null, Assets.textureRegionTitles2Bluetooth, new Padding(0.25f, 0.25f));
		
		bounds = new Rectangle(0 * game.screenWidth,
				0 * game.screenHeight,
				1 * game.screenWidth,
				1f * game.screenHeight);
		imageViewBackground = new MyImageView(bounds, GameAssets.getStadiumNoRandom(), null, new Padding(0.25f, 0.25f));
		
		// The label starts fully off-screen to the left (x from -0.9w to 0) and the tween slides
		// it to x = 0.05w with Expo.OUT over a duration of 1, advanced by the deltaTime given to
		// manager.update.
		bounds = new Rectangle(-0.9f * game.screenWidth,
				0.32f * game.screenHeight,
				0.9f * game.screenWidth,
				0.12f * game.screenHeight);
		buttonWaitingForPlayer = new MyButton(bounds, Assets.textureRegionBackgroundFadeWhite, Assets.textureRegionBackgroundFadeWhite, null, null, "", null);
		Tween.to(buttonWaitingForPlayer, MyViewAccessor.POSITION_XY, 1).ease(Expo.OUT).target(0.05f*game.screenWidth, buttonWaitingForPlayer.getY()).start(manager);
		
		bounds = new Rectangle(-0.8f * game.screenWidth,
				0.2f * game.screenHeight,
				0.8f * game.screenWidth,
				0.08f * game.screenHeight);
		buttonNameBluetooth = new MyButton(bounds, Assets.textureRegionBackgroundFadeWhite, Assets.textureRegionBackgroundFadeWhite, null, null, "", null);
		Tween.to(buttonNameBluetooth, MyViewAccessor.POSITION_XY, 1).ease(Expo.OUT).target(0.1f*game.screenWidth, buttonNameBluetooth.getY()).start(manager);
		
		bounds = new Rectangle(-0.8f * game.screenWidth,
				0.1f * game.screenHeight,
				0.8f * game.screenWidth,
				0.08f * game.screenHeight);
		buttonMacAdressBluetooth = new MyButton(bounds, Assets.textureRegionBackgroundFadeWhite, Assets.textureRegionBackgroundFadeWhite, null, null, "", null);
		Tween.to(buttonMacAdressBluetooth, MyViewAccessor.POSITION_XY, 1).ease(Expo.OUT).target(0.1f*game.screenWidth, buttonMacAdressBluetooth.getY()).start(manager);
		
		// Buttons
		bounds = new Rectangle(game.screenWidth,
				0.44f * game.screenHeight + 0.05f * game.screenHeight,
				0.1f * game.screenHeight,
				0.1f * game.screenHeight);
		buttonConfigureBluetooth = new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed,
				Assets.textureRegionBluetoothConfigure, Assets.textureRegionBluetoothConfigure, 
				Assets.textureRegionBluetoothConfigure, Assets.textureRegionBluetoothConfigure,
				new Padding(0.25f, 0.25f));
		Tween.to(buttonConfigureBluetooth, MyViewAccessor.POSITION_XY, 1).ease(Expo.OUT).target(game.screenWidth - 0.05f * game.screenHeight - 0.1f * game.screenHeight, buttonConfigureBluetooth.getY()).start(manager);
		
		bounds = new Rectangle(game.screenWidth,
				0.44f * game.screenHeight + 0.05f * game.screenHeight,
				0.1f * game.screenHeight,
				0.1f * game.screenHeight);
		buttonEnableBluetooth = new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressed,
				Assets.textureRegionBluetoothOff, Assets.textureRegionBluetoothOff,
				Assets.textureRegionBluetoothOn, Assets.textureRegionBluetoothOn,
				new Padding(0.25f, 0.25f));
		// w + (-0.05h - 0.1h) * 2 equals w - 0.3h, the second slot from the right.
		Tween.to(buttonEnableBluetooth, MyViewAccessor.POSITION_XY, 1).ease(Expo.OUT).target(game.screenWidth + (-0.05f * game.screenHeight - 0.1f * game.screenHeight)*2, buttonEnableBluetooth.getY()).start(manager);
		
		bounds = new Rectangle(game.screenWidth,
				0.44f * game.screenHeight + 0.05f * game.screenHeight,
				0.1f * game.screenHeight,
				0.1f * game.screenHeight);
		buttonEnableBluetoothAndVisibility = new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressed,
				Assets.textureRegionMenuButtonsContentPause, Assets.textureRegionMenuButtonsContentPause,
				Assets.textureRegionMenuButtonsContentResume, null,
				new Padding(0.25f, 0.25f));
		Tween.to(buttonEnableBluetoothAndVisibility, MyViewAccessor.POSITION_XY, 1).ease(Expo.OUT).target(game.screenWidth + (-0.05f * game.screenHeight - 0.1f * game.screenHeight)*3, buttonEnableBluetoothAndVisibility.getY()).start(manager);
		
		//ImageViews
		bounds = new Rectangle(0.86f * game.screenWidth, 1f * game.screenHeight - 0.14f * game.screenWidth,
				0.14f * game.screenWidth, 0.14f * game.screenWidth);
		MyImageView imageViewAlphaCorner = new MyImageView(bounds, null, 
				Assets.textureRegionAlphaCorner, new Padding(0f, 0f));
		
		//populate views
		views.add(imageViewBackground);
		views.add(imageViewAlphaCorner);
		views.add(imageViewSubTitle);
		views.add(imageViewTitle);
		
		views.add(buttonWaitingForPlayer);
		views.add(buttonNameBluetooth);
		views.add(buttonMacAdressBluetooth);
		views.add(buttonConfigureBluetooth);
		views.add(buttonEnableBluetooth);
		views.add(buttonEnableBluetoothAndVisibility);
		
		/** immersive mode back button **/
		bounds = new Rectangle(0.09f * game.screenWidth,
				0f * game.screenHeight,
				0.205f * game.screenWidth,
				0.1f * game.screenHeight);
		// The on-screen back button exists only in immersive mode; otherwise it stays null and
		// only the BACK or ESCAPE key checked in update leaves this screen.
		if(game.useImmersiveMode){
			backButton = new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
					Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed,
					Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft,
					new Padding(0.25f, 0.25f));
			backButton.setOnClickListener(new OnClickListener() {		
				@Override
				public void released() {
					game.setScreen(new TwoPlayersBluetoothSelectTypeMenuScreen(game));
					Assets.playSound(Assets.buttonReleasedSound);
				}
				
				@Override
				public void pressed() {
					Assets.playSound(Assets.buttonPressedSound);
				}
			});
			views.add(backButton);
		}else{
			backButton=null;
		}
		
		
		
		// Init Listeners
		buttonConfigureBluetooth.setOnClickListener(new OnClickListener() {
			
			@Override
			public void released() {
				game.sOInterface.startActivitySettingsBluetooth();
				Assets.playSound(Assets.buttonReleasedSound);
			}
			
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);					
			}
		});
		
		buttonEnableBluetooth.setOnClickListener(new OnClickListener() {		
			@Override
			public void released() {
				// Bluetooth is requested only while it is off; once it is on, update also disables
				// this button.
				if(!game.sOInterface.isBluetoothEnabled()) TwoPlayersBluetoothCreateServerMenuScreen.this.connect(false);
				Assets.playSound(Assets.buttonReleasedSound);
			}
			
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);					
			}
		});
		
		buttonEnableBluetoothAndVisibility.setOnClickListener(new OnClickListener() {		
			@Override
			public void released() {
				// Requests Bluetooth together with visibility, and only while the device is not
				// yet visible.
				if(!game.sOInterface.isBluetoothVisible()) TwoPlayersBluetoothCreateServerMenuScreen.this.connect(true);
				Assets.playSound(Assets.buttonReleasedSound);
			}
			
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);					
			}
		});
	}
	
	/**
	 * The result is not read here; update polls the Bluetooth state on later frames and picks up
	 * the change.
	 */
	public void connect(boolean withVisibility) {
		game.sOInterface.enableBluetooth(withVisibility);
	}
	
	/**
	 * Can be called repeatedly: after the first call the thread field is null and only the strings
	 * and client info are reset.
	 */
	public void disconnect() {
		if(serverInfoAcceptBluetoothConnectionThread != null) {
			try {
				// Any exception from stopping the thread is swallowed so the field below is still
				// cleared.
				serverInfoAcceptBluetoothConnectionThread.finishThread();
			} catch(Exception e) {}
			serverInfoAcceptBluetoothConnectionThread = null;
		}
		
		this.serverInformation.MACAdress = "";
		this.serverInformation.name = "";
		
		this.clientInformation = null;
	}
	
	@Override
	public void update(float deltaTime) {
		// Check Back button clicked
		if (game.myInput.isKeyActionUp(Keys.BACK)
				|| game.myInput.isKeyActionUp(Keys.ESCAPE)) {
			game.setScreen(new TwoPlayersBluetoothSelectTypeMenuScreen(game));
			Assets.playSound(Assets.buttonReleasedSound);
		} else if(game.sOInterface.isBluetoothEnabled()) {
			// Restarts the accept thread when Bluetooth comes back on after the off branch nulled
			// it.
			if(serverInfoAcceptBluetoothConnectionThread == null) startServerInfoThread();
			
			// Name and address are read again on every frame rather than cached.
			serverInformation.MACAdress = game.sOInterface.getMACAddressBluetooth();
			serverInformation.name = game.sOInterface.getNameBluetooth();
			buttonEnableBluetooth.setEnabled(false);
			
			// The two branches differ only in whether the visibility button stays enabled.
			if(game.sOInterface.isBluetoothVisible()) {
				buttonEnableBluetoothAndVisibility.setEnabled(false);
				buttonWaitingForPlayer.setText(BS_ENABLED_VISIBLE);
				buttonNameBluetooth.setText(serverInformation.name);
				buttonMacAdressBluetooth.setText(serverInformation.MACAdress);
				buttonNameBluetooth.setEnabled(true);
				buttonMacAdressBluetooth.setEnabled(true);
			}else{
				buttonEnableBluetoothAndVisibility.setEnabled(true);
				buttonWaitingForPlayer.setText(BS_ENABLED_NO_VISIBLE);
				buttonNameBluetooth.setText(serverInformation.name);
				buttonMacAdressBluetooth.setText(serverInformation.MACAdress);
				buttonNameBluetooth.setEnabled(true);
				buttonMacAdressBluetooth.setEnabled(true);
			}
		}else{
			// While Bluetooth is off, the labels are emptied and disconnect runs on every frame;
			// after the first frame it only resets the strings.
			buttonEnableBluetoothAndVisibility.setEnabled(true);
			this.serverInformation.MACAdress = "";
			this.serverInformation.name = "";
			buttonEnableBluetooth.setEnabled(true);
			buttonWaitingForPlayer.setText(BS_NO_ENABLED);
			buttonNameBluetooth.setText(serverInformation.name);
			buttonMacAdressBluetooth.setText(serverInformation.MACAdress);
			buttonNameBluetooth.setEnabled(false);
			buttonMacAdressBluetooth.setEnabled(false);
			this.disconnect();
		}
		
		// Update Tween
		manager.update(deltaTime);
					
		// Update Each View
		for (MyView view : views) {
			view.update(deltaTime, guiCam, game);
		}
	}

	@Override
	public void render(float deltaTime) {
		// Clears to black, applies the camera projection and draws every view inside a single
		// batch begin and end.
		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		batcher.enableBlending();
		batcher.begin();
		
		for (MyView view : views) {
			view.render(deltaTime, batcher);
		}

		batcher.end();
	}

	/*** THREADS ***/
	private void startServerInfoThread() {
		// The listener below reads this field when its callback runs, so it uses whichever thread
		// is stored there at that moment.
		serverInfoAcceptBluetoothConnectionThread = null;
		serverInfoAcceptBluetoothConnectionThread = game.sOInterface.getInstanceNewServerInfoAcceptBluetoothConnection(game);
		serverInfoAcceptBluetoothConnectionThread.setOnBluetoothConnectionAcceptedListener(new OnBConAcceptedListener(){

			@Override
			public void onConnectionAccepted(String serverMacAdress, String serverName) {
				// The connected socket is passed to PlayGameScreen as a plain Object.
				Object socket = serverInfoAcceptBluetoothConnectionThread.getConnectedSocket();
				clientInformation =
						new ClientBluetoothInformation(serverMacAdress, serverName);
				if(serverInformation != null && clientInformation != null){
					// Copies go into fresh objects, so a later disconnect that blanks
					// serverInformation or nulls clientInformation does not change what the game
					// screen receives.
					ServerBluetoothInformation sInfo = new ServerBluetoothInformation();
					sInfo.MACAdress =serverInformation.MACAdress;
					sInfo.name = serverInformation.name;
					ClientBluetoothInformation cInfo = new ClientBluetoothInformation();
					cInfo.MACAdress = clientInformation.MACAdress;
					cInfo.name = clientInformation.name;
										
					// The sound plays on the thread that delivered the callback, before the screen
					// switch runs on the render thread.
					Assets.playSound(Assets.resumeGameSound);
					// The match is built on the render thread, where the GL context is current.
					Gdx.app.postRunnable(() -> game.setScreen(new PlayGameScreen(game, Constants.Difficulty.VERY_EASY, Match.MatchType.TYPE_SCORE,
							Match.MatchPlayers.HUMAN_VS_HUMAN, Match.SCORE_DEFAULT, -1, Match.ModePlay.BLUETOOTH_SERVER, sInfo, cInfo, socket)));
					
				}
			}
		});
		// Started only after the listener is set, so it is registered before any connection can be
		// accepted.
		serverInfoAcceptBluetoothConnectionThread.start();
	}
	
	/*** ANIMATION METHODS ***/
	
	private void startScreenAnimation() {
	}
	
	/*** DEVICE METHODS ***/

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// Resumes the menu music each time the screen is shown.
		Assets.resumeMusic(Assets.musicMenu, true);
		startScreenAnimation();
	}

	@Override
	public void hide() {
		this.disconnect();
	}

	@Override
	public void pause() {
		// Settings are saved and the accept thread is stopped while the app is paused.
		Settings.save();
		this.disconnect();
	}

	@Override
	public void resume() {
		// Stops any old thread and starts a fresh one, so resuming always leaves exactly one
		// accept thread running.
		this.disconnect();
		if(serverInfoAcceptBluetoothConnectionThread == null) startServerInfoThread();
	}

	@Override
	public void dispose() {
		// Only the sprite batch belongs to this screen; textures and sounds come from Assets and
		// are not released here.
		batcher.dispose();
	}
}
