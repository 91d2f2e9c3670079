/*
 * Builds the Bluetooth two-player menu, where the player picks whether to create a match or join
 * one. The constructor sets up a pixel-sized camera and a sprite batch, then initItems builds the
 * views and starts tweens that slide them onto the screen from outside it. Each frame, update
 * handles Back or Escape, advances the tweens and updates every view; render then clears the
 * screen and draws the views in list order. The create and join buttons move to their screens only
 * when the device reports Bluetooth support, and pause saves the settings.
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
import com.renravex.airhockeymadness.screens.view.MyButton;
import com.renravex.airhockeymadness.screens.view.MyImageView;
import com.renravex.airhockeymadness.screens.view.MyView;
import com.renravex.airhockeymadness.screens.view.OnClickListener;
import com.renravex.airhockeymadness.screens.view.Padding;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;
import com.renravex.airhockeymadness.tween.MyViewAccessor;

import java.util.ArrayList;

public class TwoPlayersBluetoothSelectTypeMenuScreen implements MyScreen{
	
	AirHockeyMadnessAndroidGame game;
	
	OrthographicCamera guiCam;
	SpriteBatch batcher;
	private MyButton backButton;
	
	private MyButton createBluetoothMatchButton;
	private MyButton joinBluetoothMatchButton;
	private MyImageView imageViewTitle;
	/**
	 * List order is draw order, so the background is added first and the buttons last, which keeps
	 * the buttons on top.
	 */
	private ArrayList<MyView> views;
	/**
	 * Drives all slide-in animations; unless update advances it every frame, the views stay at
	 * their off-screen start positions.
	 */
	private TweenManager manager;
	private MyImageView imageViewSubTitle;
	private MyImageView imageViewBackground;
	
	public TwoPlayersBluetoothSelectTypeMenuScreen(AirHockeyMadnessAndroidGame gme) {
		game = gme;
		
		guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
		// A viewport the size of the screen, centred at half width and half height, makes world
		// units equal pixels with the origin at the bottom left, which is what all the bounds
		// below assume.
		guiCam.position.set(game.screenWidth/2, game.screenHeight/2, 0);
		
		batcher = new SpriteBatch();
		
		initItems();
		
	}
	
	private void initItems(){
		views = new ArrayList<MyView>(); 
		manager = new TweenManager();
		
		// Rectangle takes x, y, width, height; x equals minus the width, so the button starts just
		// off the left edge. With a 1000-pixel-wide screen it starts at x = -820 and the tween
		// brings it to x = 90, so its right edge ends at 910.
		Rectangle bounds = new Rectangle(-0.82f*game.screenWidth, 0.48f*game.screenHeight, 0.82f*game.screenWidth, 0.20f*game.screenHeight);
		createBluetoothMatchButton = new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, "Create a game", new Padding(0.25f, 0.25f));
		
		// Passing the current y as the target makes only x move; the 0.1 s and 0.2 s delays make
		// the join button follow the create button.
		Tween.to(createBluetoothMatchButton, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT).delay(0.1f)
	    .target(0.09f*game.screenWidth, createBluetoothMatchButton.getY()).start(manager);
		
		bounds = new Rectangle(-0.82f*game.screenWidth, 0.20f*game.screenHeight, 0.82f*game.screenWidth, 0.20f*game.screenHeight);
		joinBluetoothMatchButton = new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, "Join a game", new Padding(0.25f, 0.25f));
		
		Tween.to(joinBluetoothMatchButton, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT).delay(0.2f)
	    .target(0.09f*game.screenWidth, joinBluetoothMatchButton.getY()).start(manager);
		
		// Starts with its bottom at the top edge of the screen, just out of view, and drops to 0.8
		// of the height.
		bounds = new Rectangle(0f*game.screenWidth, 1f*game.screenHeight, 1f*game.screenWidth, 0.2f*game.screenHeight);
		imageViewTitle = new MyImageView(bounds, null, Assets.textureRegionTitles22Players, new Padding(0.25f, 0.25f));
		Tween.to(imageViewTitle, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT)
	    .target(imageViewTitle.getX(), 0.8f*game.screenHeight).start(manager);
		
		// Starts one full screen width to the left and slides in to x = 0.
		bounds = new Rectangle(-1f*game.screenWidth, 0.66f*game.screenHeight, 1f*game.screenWidth, 0.2f*game.screenHeight);
		imageViewSubTitle = new MyImageView(bounds, null, Assets.textureRegionTitles2Bluetooth, new Padding(0.25f, 0.25f));
		Tween.to(imageViewSubTitle, MyViewAccessor.POSITION_XY, 1f).delay(0f).ease(Expo.OUT)
	    .target(0f*game.screenWidth, imageViewSubTitle.getY()).start(manager);
		
		bounds = new Rectangle(0f*game.screenWidth, 0f*game.screenHeight, 1f*game.screenWidth, 1f*game.screenHeight);
		imageViewBackground = new MyImageView(bounds, GameAssets.getStadiumNoRandom(), null, new Padding(0.25f, 0.25f));
		
		// A square whose side is 0.14 of the width, pinned to the top-right corner. On a 1000 by
		// 1600 screen it sits at x = 860, y = 1460, with a side of 140.
		bounds = new Rectangle(0.86f*game.screenWidth, 1f*game.screenHeight-0.14f*game.screenWidth, 0.14f*game.screenWidth, 0.14f*game.screenWidth);
		MyImageView imageViewAlphaCorner = new MyImageView(bounds, null, Assets.textureRegionAlphaCorner, new Padding(0f, 0f));
		
		
		views.add(imageViewBackground);
		views.add(imageViewAlphaCorner);
		views.add(imageViewSubTitle);
		views.add(imageViewTitle);
		views.add(createBluetoothMatchButton);
		views.add(joinBluetoothMatchButton);
		
		bounds = new Rectangle(0.09f*game.screenWidth, 0f*game.screenHeight, 0.205f*game.screenWidth, 0.1f*game.screenHeight);
		// The on-screen back button exists only in immersive mode; otherwise it stays null and is
		// never added to views, leaving the Back or Escape key as the way out.
		if(game.useImmersiveMode){
			backButton = new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft , Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, new Padding(0.25f, 0.25f));
			backButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void released() {
					game.setScreen(new MainMenuScreen(game, true, true));
					Assets.playSound(Assets.buttonReleasedSound);
				}
				
				@Override
				public void pressed() {
					Assets.playSound(Assets.buttonPressedSound);
					
				}
			});
			views.add(backButton);
		}else{
			backButton = null;
		}
		
		createBluetoothMatchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void released() {
				// When Bluetooth is missing, a toast is shown and the screen stays; the release
				// sound plays in both cases.
				if(game.sOInterface.isBluetoothInDevice()){
					game.setScreen(new TwoPlayersBluetoothCreateServerMenuScreen(game));
				}else{
					game.sOInterface.showToast("Your device doesn't support Bluetooth.");
				}
				Assets.playSound(Assets.buttonReleasedSound);
			}
			
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}
		});
		
		joinBluetoothMatchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void released() {
				if(game.sOInterface.isBluetoothInDevice()){
					game.setScreen(new TwoPlayersBluetoothJoinServerMenuScreen(game));
				}else{
					game.sOInterface.showToast("Your device doesn't support Bluetooth.");
				}
				Assets.playSound(Assets.buttonReleasedSound);
			}
			
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}
		});
		
	}

	@Override
	public void update(float deltaTime) {
		// Reacts to the release of Back or Escape. After setScreen, this call still goes on to
		// advance the tweens and views for the current frame.
		if(game.myInput.isKeyActionUp(Input.Keys.BACK) || game.myInput.isKeyActionUp(Input.Keys.ESCAPE)){
        	Assets.playSound(Assets.buttonReleasedSound);
			game.setScreen(new MainMenuScreen(game, true, true));
        }
		
		// Tweens are advanced before the views update, so the views work with this frame's
		// positions.
		manager.update(deltaTime);
		for (MyView view: views) {
			view.update(deltaTime, guiCam, game);
		}
	}

	@Override
	public void render(float deltaTime) {
		GL20 gl = Gdx.gl;
		gl.glClearColor(0f, 0f, 0f, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		guiCam.update();
		// Uses the camera's combined matrix, so the batch draws in the same pixel coordinates as
		// the view bounds.
		batcher.setProjectionMatrix(guiCam.combined);
    	// Blending lets the alpha corner and the transparent parts of images show what is drawn
    	// beneath them.
    	batcher.enableBlending();
    	batcher.begin();
    	
    	for (MyView view: views) {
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
		Assets.resumeMusic(Assets.musicMenu, true);
        startScreenAnimation();
		
	}

	@Override
	public void hide() {
		
		
	}

	@Override
	public void pause() {
		// Saving on pause keeps the settings if the app is closed while in the background.
		Settings.save();
		
	}

	@Override
	public void resume() {
		
		
	}

	@Override
	public void dispose() {
		// Frees only the batch created in the constructor; the textures come from Assets and are
		// not released here.
		batcher.dispose();
	}

}
