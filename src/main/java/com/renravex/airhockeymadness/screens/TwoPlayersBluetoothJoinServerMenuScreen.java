/*
 * Runs the menu where a player picks a nearby Bluetooth device and joins its game as the client.
 * The constructor builds the views and their slide-in tweens, clears any connection state, and
 * starts device discovery through game.sOInterface, which receives this screen and the list; the
 * public add and clear methods fill or empty that list. Tapping a device starts an InfoBConThread
 * and slides a connecting panel over the list. The accepted listener switches to PlayGameScreen,
 * and the failed listener resets everything. Each frame, update syncs button states with Bluetooth
 * and handles Back/Escape, and render draws every view in list order.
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
import com.renravex.airhockeymadness.model.Match;
import com.renravex.airhockeymadness.model.connection.bluetooth.ClientBluetoothInformation;
import com.renravex.airhockeymadness.model.connection.bluetooth.ServerBluetoothInformation;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.InfoBConThread;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.listeners.OnBConAcceptedListener;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.listeners.OnBConFailedListener;
import com.renravex.airhockeymadness.screens.view.MyButton;
import com.renravex.airhockeymadness.screens.view.MyImageView;
import com.renravex.airhockeymadness.screens.view.MyListView;
import com.renravex.airhockeymadness.screens.view.MyView;
import com.renravex.airhockeymadness.screens.view.OnClickListener;
import com.renravex.airhockeymadness.screens.view.OnItemClickListener;
import com.renravex.airhockeymadness.screens.view.Padding;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;
import com.renravex.airhockeymadness.tween.MyViewAccessor;
import com.renravex.airhockeymadness.utils.Constants;

import java.util.ArrayList;

public class TwoPlayersBluetoothJoinServerMenuScreen implements MyScreen {
	
	/**
	 * Supplies screen size, input state, immersive-mode flag, screen switching and the platform
	 * interface sOInterface that every Bluetooth call here goes through.
	 */
	AirHockeyMadnessAndroidGame game;
	/**
	 * Pixel-sized camera centred on the screen, so world (0,0) is the bottom-left corner and the
	 * bounds below are in screen pixels.
	 */
	OrthographicCamera guiCam;
    SpriteBatch batcher;
    
	/**
	 * Every view that is updated and drawn, in order; later entries draw on top, which is why the
	 * connecting panel pieces are added after the list they cover.
	 */
	private ArrayList<MyView> views;
	/**
	 * Drives all slide tweens on this screen; it only advances when update calls manager.update,
	 * so tweens started elsewhere take effect on the next frame.
	 */
	private TweenManager manager;
	
	private MyImageView imageViewBackground; // Background
	private MyImageView imageViewTitle; // "Two Players"
	private MyImageView imageViewSubTitle; // "Bluetooth"
	private MyButton backButton;
	
	private MyListView myListView;
	private MyButton myConnectingPanelBackground;
	private MyButton myConnectingPanelTitle; // "Connecting to:"
	private MyButton myConnectingPanelName;
	private MyButton myConnectingPanelAddress;
	private MyButton myConnectingPanelCancel;
	
	private MyButton buttonRefresh;
	private MyButton buttonEnableBluetooth;
	private MyButton buttonConfigureBluetooth;
	
	private ClientBluetoothInformation clientInformation;
	private ServerBluetoothInformation serverInformation;
	/**
	 * True from showConnectingPanel until closeConnectingPanel; decides whether Back cancels the
	 * attempt or leaves the screen, and whether update shows the countdown or re-enables Refresh.
	 */
	private boolean panelConnectingShown;
	/**
	 * Set only by the accepted listener and never cleared here, so after a match is found the
	 * Cancel button and Back no longer run the cancel path.
	 */
	private boolean gameFound;
	/**
	 * Non-null while a connection attempt exists; device taps are ignored until disconnect sets it
	 * back to null.
	 */
	private InfoBConThread clientInfoAcceptBluetoothConnectionThread;
	
	/**
	 * The game must already have its screen size and sOInterface ready, because the camera, bounds
	 * and first refresh all read them here.
	 */
	public TwoPlayersBluetoothJoinServerMenuScreen(AirHockeyMadnessAndroidGame game) {
		this.game = game;
		
		serverInformation = null;
		clientInformation = new ClientBluetoothInformation();
		panelConnectingShown = false;
		gameFound = false;
		
		guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
		guiCam.position.set(game.screenWidth / 2, game.screenHeight / 2, 0);
		batcher = new SpriteBatch();
		
		initItems();
		
		// Starts from a reset state: no thread, empty client details, no server and an empty list.
		disconnect();
		
		// Discovery is started only when none is running, so opening this screen never launches a
		// second discovery.
		if (!game.sOInterface.isBluetoothDiscoveringThreadActive()) {
			refreshList();
		}
	}

	/**
	 * Creates every view, starts the entry tweens and wires the click listeners; it must run
	 * before disconnect or refreshList, which use myListView.
	 */
	private void initItems() {
		views = new ArrayList<MyView>();
		
		manager = new TweenManager();
		
		// Title
		Rectangle bounds = new Rectangle(0*game.screenWidth, 0.8f*game.screenHeight, 1*game.screenWidth, 0.2f*game.screenHeight);
		imageViewTitle = new MyImageView(bounds, null, Assets.textureRegionTitles22Players, new Padding(0.25f, 0.25f));
		
		// Mode
		bounds = new Rectangle (0*game.screenWidth, 0.66f*game.screenHeight, 1*game.screenWidth, 0.2f*game.screenHeight);
		imageViewSubTitle = new MyImageView(bounds, null, Assets.textureRegionTitles2Bluetooth, new Padding(0.25f, 0.25f));

		// Background
		bounds = new Rectangle(0*game.screenWidth, 0*game.screenHeight, 1*game.screenWidth, 1*game.screenHeight);
		imageViewBackground = new MyImageView(bounds, GameAssets.getStadiumNoRandom(),null, new Padding(0.25f, 0.25f));
		
		//Refresh
		Rectangle refreshButtonBounds = new Rectangle(game.screenWidth, 0.6f *game.screenHeight, 0.1f *game.screenHeight,0.1f *game.screenHeight);
		buttonRefresh = new MyButton(refreshButtonBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed,
				Assets.textureRegionMenuButtonsContentReset, Assets.textureRegionMenuButtonsContentReset, Assets.textureRegionMenuButtonsContentReset, Assets.textureRegionMenuButtonsContentReset, new Padding(0.25f, 0.25f));
		
		// The three small buttons start at x = screenWidth, just off the right edge, and slide in
		// over 1 s. At 1280x720 each is 72 px wide and lands at x = 1280 - 324 = 956 (refresh),
		// 1064 (enable) and 1172 (configure), leaving 36 px gaps.
		Tween.to(buttonRefresh, MyViewAccessor.POSITION_XY, 1)
	    	.ease(Expo.OUT)
	    	.target( 1*game.screenWidth - 0.15f*game.screenHeight - 0.30f*game.screenHeight, buttonRefresh.getY())
	    	.start(manager);
		
		//Enable
		Rectangle enableButtonBounds = new Rectangle(game.screenWidth, 0.6f *game.screenHeight, 0.1f *game.screenHeight,0.1f *game.screenHeight);
		buttonEnableBluetooth = new MyButton(enableButtonBounds,Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressed,
				Assets.textureRegionBluetoothOff,Assets.textureRegionBluetoothOff, Assets.textureRegionBluetoothOn,Assets.textureRegionBluetoothOn, new Padding(0.25f,0.25f));
		
		// The button shows the Bluetooth-off icon normally and the on icon in its other states;
		// update disables it while Bluetooth is on.
		Tween.to(buttonEnableBluetooth, MyViewAccessor.POSITION_XY, 1)
	        .ease(Expo.OUT)
	       	.target( 1*game.screenWidth - 0.10f*game.screenHeight - 0.20f*game.screenHeight, buttonEnableBluetooth.getY())
	       	.start(manager);
		
		//Configure
		Rectangle configureButtonBounds = new Rectangle(game.screenWidth, 0.6f *game.screenHeight, 0.1f *game.screenHeight,0.1f *game.screenHeight);
		buttonConfigureBluetooth = new MyButton(configureButtonBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed,
				Assets.textureRegionBluetoothConfigure, Assets.textureRegionBluetoothConfigure, Assets.textureRegionBluetoothConfigure, Assets.textureRegionBluetoothConfigure, new Padding(0.25f, 0.25f));
				
		Tween.to(buttonConfigureBluetooth, MyViewAccessor.POSITION_XY, 1)
		    .ease(Expo.OUT)
		    .target( 1*game.screenWidth - 0.05f*game.screenHeight - 0.10f*game.screenHeight, buttonConfigureBluetooth.getY())
		    .start(manager);
			
		// List view
		bounds = new Rectangle(0.05f*game.screenHeight,-0.52f*game.screenHeight, 1*game.screenWidth - 0.1f*game.screenHeight, 0.52f*game.screenHeight);
		// The list starts with its top at y = 0 (fully below the screen) and rises to 0.05 of the
		// height, so on a 720 px screen it spans y = 36 to 410.
		myListView = new MyListView(bounds, Assets.textureRegionBackgroundFadeBlack, null, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, new Padding(0.25f,0.25f));
		Tween.to(myListView, MyViewAccessor.POSITION_XY, 1)
	    	.ease(Expo.OUT)
	    	.target( myListView.getX(), 0.05f*game.screenHeight)
	    	.start(manager);
		
		// Connecting panel background
		bounds = new Rectangle(0.05f*game.screenHeight,-0.52f*game.screenHeight, 1*game.screenWidth - 0.1f*game.screenHeight, 0.52f*game.screenHeight);
		// Same bounds as the list, so when it is tweened to the list's position it covers the list
		// exactly; it has no click listener and acts only as a backdrop.
		myConnectingPanelBackground = new MyButton(bounds, Assets.textureRegionBackgroundFadeBlack,Assets.textureRegionBackgroundFadeBlack, Assets.textureRegionBackgroundFadeBlack,Assets.textureRegionBackgroundFadeBlack,
				null, null, null, null, new Padding(0.25f, 0.25f));
		
		// Connecting panel text
		bounds = new Rectangle(0.05f*game.screenHeight,-myConnectingPanelBackground.getBounds().height*0.25f, 1*game.screenWidth - 0.1f*game.screenHeight, myConnectingPanelBackground.getBounds().height*0.25f);
		// Each text row is a quarter of the panel height and starts just below the screen;
		// showConnectingPanel stacks the four rows at 0.75, 0.5, 0.25 and 0 of the list height to
		// fill the panel.
		myConnectingPanelTitle = new MyButton(bounds, Assets.textureRegionBackgroundFadeWhite,Assets.textureRegionBackgroundFadeWhite, Assets.textureRegionBackgroundFadeWhite,Assets.textureRegionBackgroundFadeWhite,
				"", new Padding(0.25f, 0.25f));
		bounds = new Rectangle(0.05f*game.screenHeight,-myConnectingPanelBackground.getBounds().height*0.25f, 1*game.screenWidth - 0.1f*game.screenHeight, myConnectingPanelBackground.getBounds().height*0.25f);
		myConnectingPanelName = new MyButton(bounds, Assets.textureRegionBackgroundFadeWhite,Assets.textureRegionBackgroundFadeWhite, Assets.textureRegionBackgroundFadeWhite,Assets.textureRegionBackgroundFadeWhite,
				"", new Padding(0.25f, 0.25f));
		bounds = new Rectangle(0.05f*game.screenHeight,-myConnectingPanelBackground.getBounds().height*0.25f, 1*game.screenWidth - 0.1f*game.screenHeight, myConnectingPanelBackground.getBounds().height*0.25f);
		myConnectingPanelAddress = new MyButton(bounds, Assets.textureRegionBackgroundFadeWhite,Assets.textureRegionBackgroundFadeWhite, Assets.textureRegionBackgroundFadeWhite,Assets.textureRegionBackgroundFadeWhite,
				"", new Padding(0.25f, 0.25f));
		bounds = new Rectangle(0.05f*game.screenHeight,-myConnectingPanelBackground.getBounds().height*0.25f, 1*game.screenWidth - 0.1f*game.screenHeight, myConnectingPanelBackground.getBounds().height*0.25f);
		myConnectingPanelCancel = new MyButton(bounds, Assets.buttonBackgroundUnpressed,Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressed,Assets.buttonBackgroundUnpressed,
				"", new Padding(0.25f, 0.25f));

		//Alpha corner
		bounds = new Rectangle (0.86f*game.screenWidth, 1f*game.screenHeight - 0.14f*game.screenWidth, 0.14f*game.screenWidth,0.14f*game.screenWidth);
		MyImageView imageViewAlphaCorner = new MyImageView(bounds, null, Assets.textureRegionAlphaCorner, new Padding(0.0f, 0.0f));
		
		// Background first and panel pieces last, so the panel draws over the list.
		views.add(imageViewBackground);
		views.add(imageViewAlphaCorner);
		views.add(imageViewSubTitle);
		views.add(imageViewTitle);
		views.add(buttonRefresh);
		views.add(buttonEnableBluetooth);
		views.add(buttonConfigureBluetooth);
		views.add(myListView);
		
		views.add(myConnectingPanelBackground);	
		views.add(myConnectingPanelTitle);	
		views.add(myConnectingPanelName);	
		views.add(myConnectingPanelAddress);	
		views.add(myConnectingPanelCancel);	
		
		//if immersive mode
		if (game.useImmersiveMode){
			Rectangle backButtonBounds = new Rectangle(0.09f *game.screenWidth, 0*game.screenHeight, 0.205f *game.screenWidth,0.1f *game.screenHeight);
			backButton = new MyButton(backButtonBounds,
					Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed,
					Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft,
					new Padding(0.25f,0.25f));
			backButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void released() {
					// Same branching as the Back/Escape handling in update: cancel a pending
					// attempt if the panel is up and no game was found, otherwise return to the
					// Bluetooth type menu.
					if (panelConnectingShown && !gameFound){
						//stop connecting procedure
						disconnect();
						// Stops discovery before closeConnectingPanel, whose refreshList then
						// starts a fresh one only if none is still active.
						game.sOInterface.stopGettingListBluetoothDevices(myListView, TwoPlayersBluetoothJoinServerMenuScreen.this);
						closeConnectingPanel(true);
						myListView.setEnabled(true);
						
						Assets.playSound(Assets.buttonReleasedSound);
					}
					else {
						game.setScreen(new TwoPlayersBluetoothSelectTypeMenuScreen(game));

						Assets.playSound(Assets.buttonReleasedSound);
					}
				}
				
				@Override
				public void pressed() {
					Assets.playSound(Assets.buttonPressedSound);
				}
			});
			views.add(backButton);
		}
		else {
			backButton = null;
		}
		
		myListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void released(int item) {
				System.out.println("released item: " + item);
			}
		});
		
		// At most five rows of the list are visible at once.
		myListView.setNumItemsVisible(5);
		
		buttonRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void released() {
				// Ignores taps while discovery is still running, so repeated taps do not start
				// parallel discoveries.
				if (!game.sOInterface.isBluetoothDiscoveringThreadActive()) {
					refreshList();
				}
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
				// Only asks the platform to enable Bluetooth when it is off; update keeps this
				// button disabled while it is on.
				if (!game.sOInterface.isBluetoothEnabled()) {
					connect();
				}
				Assets.playSound(Assets.buttonReleasedSound);
			}
			
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}
		});
		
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
	   	 
	   	 myConnectingPanelCancel.setOnClickListener(new OnClickListener() {
	 			
				@Override
				public void released() {
					if (!gameFound){
						//stop connecting procedure
						disconnect();
						game.sOInterface.stopGettingListBluetoothDevices(myListView, TwoPlayersBluetoothJoinServerMenuScreen.this);
						closeConnectingPanel(true);
						myListView.setEnabled(true);
			
					}
					Assets.playSound(Assets.buttonReleasedSound);
				}
				
				@Override
				public void pressed() {
					Assets.playSound(Assets.buttonPressedSound);
				}
					
			});
	}

	/**
	 * The list is cleared even when Bluetooth is off, so stale devices vanish; discovery is
	 * started only when Bluetooth is enabled.
	 */
	public void refreshList() {
		myListView.clearItems();
		if (game.sOInterface.isBluetoothEnabled()) {
			game.sOInterface.getListBluetoothDevices(myListView, TwoPlayersBluetoothJoinServerMenuScreen.this, false);
		}
	}
	
	public void clearList() {
		myListView.clearItems();
	}
	
	/**
	 * Adds a non-clickable header row; all four state textures are the same white fade and no
	 * listener is set.
	 */
	public void addTitle(String name) {
		MyButton myButton = new MyButton(new Rectangle(0, 0, 1, 1),
				Assets.textureRegionBackgroundFadeWhite,
				Assets.textureRegionBackgroundFadeWhite, Assets.textureRegionBackgroundFadeWhite,
				Assets.textureRegionBackgroundFadeWhite,
				name, null);
		
		myListView.addItem(myButton);
	}
	
	/**
	 * Adds a clickable row for one device; the name and address are final because the click
	 * listener captures them.
	 */
	public void addBluetoothDevice(final String name, final String adress) {
		MyButton myButton = new MyButton(new Rectangle(0, 0, 1, 1),
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed,
				name, null);
		
		myButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void released() {
				// A tap starts an attempt only when none exists and Bluetooth is on; the list is
				// disabled first so no second device can be chosen, and the thread is started
				// before the panel shows its details.
				if (clientInfoAcceptBluetoothConnectionThread == null && game.sOInterface.isBluetoothEnabled()) {
					myListView.setEnabled(false);
					
					startServerInfoThread(adress);
					
					showConnectingPanel(name, adress);
				}
				
				Assets.playSound(Assets.buttonReleasedSound);
			}
			
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);	
			}
		});
		
		myListView.addItem(myButton);
	}

	/**
	 * Marks the panel as shown, locks Refresh and Configure, fills the texts and slides the pieces
	 * up over the list.
	 */
	protected void showConnectingPanel(String name, String adress) {
		final float delayMax = 0.20f;
		
		panelConnectingShown = true;
		buttonRefresh.setEnabled(false);
		myConnectingPanelCancel.setEnabled(true);
		buttonConfigureBluetooth.setEnabled(false);
		
		//update texts
		myConnectingPanelTitle.setText("Connecting to:");
		myConnectingPanelName.setText(name);
		myConnectingPanelAddress.setText(adress);
		myConnectingPanelCancel.setText("Cancel");
		
		//start animation
		Tween.to(myConnectingPanelBackground, MyViewAccessor.POSITION_XY, 1)
	    	.delay(delayMax * 0)
	    	.ease(Expo.OUT)
	    	.target(myListView.getBounds().x, myListView.getBounds().y)
	    	.start(manager);
	
		Tween.to(myConnectingPanelTitle, MyViewAccessor.POSITION_XY, 1)
	    	.delay(delayMax * 0.25f)
	    	.ease(Expo.OUT)
	    	.target(myListView.getX(), myListView.getBounds().y + myListView.getBounds().height * 0.75f)
	    	.start(manager);	
		Tween.to(myConnectingPanelName, MyViewAccessor.POSITION_XY, 1)
    		.delay(delayMax * 0.50f)
    		.ease(Expo.OUT)
    		.target(myListView.getX(), myListView.getBounds().y + myListView.getBounds().height * 0.50f)
    		.start(manager);	
		Tween.to(myConnectingPanelAddress, MyViewAccessor.POSITION_XY, 1)
    		.delay(delayMax * 0.75f)
    		.ease(Expo.OUT)
    		.target(myListView.getX(), myListView.getBounds().y + myListView.getBounds().height * 0.25f)
    		.start(manager);	
		Tween.to(myConnectingPanelCancel, MyViewAccessor.POSITION_XY, 1)
			.delay(delayMax * 1.00f)
			.ease(Expo.OUT)
			.target(myListView.getX(), myListView.getBounds().y + myListView.getBounds().height * 0.00f)
			.start(manager);

		//clear list
		myListView.clearItems();
	}

	//closeAnimation
	protected void closeConnectingPanel(boolean userCancelled) {
		final float delayMax = 0.20f;	

		//clear list
		myListView.clearItems();
		
		buttonConfigureBluetooth.setEnabled(true);
		myConnectingPanelCancel.setEnabled(false);
		if (userCancelled) {
			myConnectingPanelTitle.setText("Canceled");
		}
		else {
			myConnectingPanelTitle.setText("Closing dialog");
		}
		//refresh
		if (!game.sOInterface.isBluetoothDiscoveringThreadActive()) {
			refreshList();
		}
		
		
		// Reverse stagger: Cancel leaves first at 0.12 s, then address 0.14, name 0.16, title 0.18
		// and background 0.20 s; each target is 1.1 heights below y = 0, fully off screen.
		Tween.to(myConnectingPanelBackground, MyViewAccessor.POSITION_XY, 1)
		.delay(delayMax * 1)
    	.ease(Expo.OUT)
    	.target(myConnectingPanelBackground.getX(), -myConnectingPanelBackground.getBounds().height * 1.1f)
    	.start(manager);
	
		Tween.to(myConnectingPanelTitle, MyViewAccessor.POSITION_XY, 1)
    	.delay(delayMax * 0.90f)
    	.ease(Expo.OUT)
    	.target(myConnectingPanelTitle.getX(), -myConnectingPanelTitle.getBounds().height * 1.1f)
    	.start(manager);	
		Tween.to(myConnectingPanelName, MyViewAccessor.POSITION_XY, 1)
		.delay(delayMax * 0.80f)
		.ease(Expo.OUT)
		.target(myConnectingPanelName.getX(), -myConnectingPanelName.getBounds().height * 1.1f)
		.start(manager);	
		Tween.to(myConnectingPanelAddress, MyViewAccessor.POSITION_XY, 1)
		.delay(delayMax * 0.70f)
		.ease(Expo.OUT)
		.target(myConnectingPanelAddress.getX(), -myConnectingPanelAddress.getBounds().height * 1.1f)
		.start(manager);	
		Tween.to(myConnectingPanelCancel, MyViewAccessor.POSITION_XY, 1)
		.delay(delayMax * 0.60f)
		.ease(Expo.OUT)
		.target(myConnectingPanelCancel.getX(), -myConnectingPanelCancel.getBounds().height * 1.1f)
		.start(manager);
		
		// Cleared last so update stops showing the countdown and may re-enable Refresh from the
		// next frame on.
		panelConnectingShown = false;
	}
	
	/**
	 * Asks the platform to turn Bluetooth on; the button state follows from update polling
	 * isBluetoothEnabled.
	 */
	public void connect() {
		game.sOInterface.enableBluetooth(false);
	}
	
	/**
	 * Resets all connection state; it is called from many paths (constructor, cancel, failure,
	 * pause, Bluetooth off) and must be safe to repeat when nothing is pending.
	 */
	public void disconnect() {
		
		if (clientInfoAcceptBluetoothConnectionThread != null) {
			try {
				// Any exception from finishing the thread is ignored so the rest of the reset
				// still runs and the field is still nulled.
				clientInfoAcceptBluetoothConnectionThread.finishThread();
			}
			catch (Exception e) {
				
			}
			
			clientInfoAcceptBluetoothConnectionThread = null;
		}
		
		// Client details are refilled by update each frame while Bluetooth is on.
		clientInformation.MACAdress = "";
		clientInformation.name = "";
		serverInformation = null;

		
		myListView.clearItems();
	}
	
	/**
	 * Runs once per frame before render.
	 */
	@Override
	public void update(float deltaTime) { 
		// While neither Back nor Escape reports action-up, the UI state is synced with
		// Bluetooth. Otherwise the same cancel-or-leave logic as the back button runs.
		if (!game.myInput.isKeyActionUp(Input.Keys.BACK) && !game.myInput.isKeyActionUp(Input.Keys.ESCAPE)) {
			if (game.sOInterface.isBluetoothEnabled()) {
				//disallow enabling bluetooth
				buttonEnableBluetooth.setEnabled(false);
				
				//Save information
				clientInformation.MACAdress = game.sOInterface.getMACAddressBluetooth();
				clientInformation.name = game.sOInterface.getNameBluetooth();
				
				// Refresh stays disabled during discovery; when discovery is idle it is enabled
				// only if the panel is not covering the list.
				if (game.sOInterface.isBluetoothDiscoveringThreadActive()) {
					//disable refreshing list
					buttonRefresh.setEnabled(false);
				}
				else {
					//enable refreshing list
					if (!panelConnectingShown) {
						buttonRefresh.setEnabled(true);
					}
					else {
						//update time left
						if (clientInfoAcceptBluetoothConnectionThread != null) {
							// Shows whole seconds left, truncated: 4700 ms gives 4.7, shown as
							// "Cancel (4)".
							myConnectingPanelCancel.setText("Cancel (" + (int) (clientInfoAcceptBluetoothConnectionThread.getTimeMilliSecLeft() / 1000f) + ")");
						}					
					}
				}
			}
			else {
				//allow to enable bluetooth
				buttonEnableBluetooth.setEnabled(true);	
				//disable refreshing list
				buttonRefresh.setEnabled(false);
				
				// While Bluetooth is off this runs every frame, so any attempt is dropped and the
				// list kept empty until it is enabled again.
				disconnect();
			}
		}
		else if (panelConnectingShown && !gameFound){
			//stop connecting procedure
			disconnect();
			game.sOInterface.stopGettingListBluetoothDevices(myListView, TwoPlayersBluetoothJoinServerMenuScreen.this);
			closeConnectingPanel(true);
			myListView.setEnabled(true);
			
			Assets.playSound(Assets.buttonReleasedSound);
		}
		else {
			game.setScreen(new TwoPlayersBluetoothSelectTypeMenuScreen(game));

			Assets.playSound(Assets.buttonReleasedSound);
		}

		// Tweens advance before the views update, so each view reads its latest tweened position
		// this frame.
		manager.update(deltaTime);
		
		for(MyView item : views) {
			item.update(deltaTime, guiCam, game);
		}	
	}
	
	@Override
	public void render(float deltaTime) {
		// Clears to opaque black, then draws every view with blending on so faded textures mix
		// with what is behind them.
		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		//Adapting camera to new screen
		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		batcher.enableBlending();
		
		//Drawing items
		batcher.begin();

		for (MyView item : views) {
			item.render(deltaTime, batcher);
		}
		
		batcher.end();

	}

	/*
	   *******************************************
	  						THREADS
	   *******************************************
	 */

	//client waits for a server info bluetooth connection
	private void startServerInfoThread(String macAdress) {
		clientInfoAcceptBluetoothConnectionThread = null;
		
		clientInfoAcceptBluetoothConnectionThread = game.sOInterface.getInstanceNewClientInfoAcceptBluetoothConnection(game, macAdress);
		
		clientInfoAcceptBluetoothConnectionThread.setOnBluetoothConnectionAcceptedListener(new OnBConAcceptedListener() {
			
			@Override
			public void onConnectionAccepted(String serverAdress, String serverName) {
				// Marks the game as found before closing the panel, so Cancel and Back stop
				// cancelling from now on.
				gameFound = true;
				myListView.setEnabled(false);
				closeConnectingPanel(false);
				
				// The connected socket is read from the thread here and passed on to the game
				// screen.
				Object socket = clientInfoAcceptBluetoothConnectionThread.getConnectedSocket();
				serverInformation = new ServerBluetoothInformation(serverAdress, serverName);
				
				if (serverInformation != null && clientInformation != null) {
					// The new game screen receives fresh copies of both info objects, so a later
					// disconnect that blanks clientInformation or nulls serverInformation does not
					// change them.
					ServerBluetoothInformation sInfo = new ServerBluetoothInformation();
					sInfo.MACAdress = serverInformation.MACAdress;
					sInfo.name = serverInformation.name;
					ClientBluetoothInformation cInfo = new ClientBluetoothInformation();
					cInfo.MACAdress = clientInformation.MACAdress;
					cInfo.name = clientInformation.name;
				
					//start game as client
	    			Assets.playSound(Assets.resumeGameSound);
	    			// The match is built on the render thread, where the GL context is current.
	    			Gdx.app.postRunnable(() -> game.setScreen(new PlayGameScreen(game, Constants.Difficulty.VERY_EASY, Match.MatchType.TYPE_SCORE, Match.MatchPlayers.HUMAN_VS_HUMAN, Match.SCORE_DEFAULT, -1, Match.ModePlay.BLUETOOTH_CLIENT, sInfo, cInfo, socket)));
				}
				myListView.setEnabled(true);
			}
		});
		
		clientInfoAcceptBluetoothConnectionThread.setOnBluetoothConnectionFailedListener(new OnBConFailedListener() {
			
			@Override
			public void onConnectionFailed() {
				disconnect();
				closeConnectingPanel(false);
				myListView.setEnabled(true);
			}
		});
				// Started only after both listeners are set.
				clientInfoAcceptBluetoothConnectionThread.start();
	}
	
	//Animations when showing the screen
	private void startScreenAnimation() {
		
	}

	/*
	   *******************************************
	  						SCREEN
	   *******************************************
	 */
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Assets.resumeMusic(Assets.musicMenu, true);	

		startScreenAnimation();
	}

	@Override
	public void hide() {
		//close connecting panel if it is shown
		closeConnectingPanel(false);
		
		disconnect();
		game.sOInterface.stopGettingListBluetoothDevices(myListView, TwoPlayersBluetoothJoinServerMenuScreen.this);
	}

	@Override
	public void pause() {
		Settings.save();
		
		disconnect();
	}

	@Override
	public void resume() {
		disconnect();
		if (!game.sOInterface.isBluetoothDiscoveringThreadActive()) {
			refreshList();
		}

	}

	@Override
	public void dispose() {
		batcher.dispose();
	}

}
