/*
 * Menu screen where two players choose between creating and joining a LAN match. The constructor
 * builds a camera the size of the game screen and a sprite batch, then initItems creates every
 * view and registers slide-in tweens on one shared TweenManager. Each frame, update first checks
 * for a back or escape key, then advances the tweens, then lets each view process input in list
 * order. render clears to black and draws the same list, so list order is draw order. Releasing
 * either match button opens the create or join screen only when the device reports Wifi, otherwise
 * it shows a toast.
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

public class TwoPlayersLANSelectTypeMenuScreen implements MyScreen {

	AirHockeyMadnessAndroidGame game;
	OrthographicCamera guiCam;
	SpriteBatch batcher;

	private ArrayList<MyView> views;

	private MyImageView imageViewBackground;

	private MyButton createLanMatchButton;
	private MyButton joinLanMatchButton;
	private MyImageView imageViewTitle;
	private MyImageView imageViewSubTitle;

	private MyButton backButton;

	private TweenManager manager;

	public TwoPlayersLANSelectTypeMenuScreen(AirHockeyMadnessAndroidGame game) {
		this.game = game;
		guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
		// Centring the camera on half the screen size maps world units one-to-one onto the screen,
		// with (0,0) at the bottom-left corner.
		guiCam.position.set(game.screenWidth / 2, game.screenHeight / 2, 0);

		batcher = new SpriteBatch();

		initItems();
	}

	private void initItems() {

		views = new ArrayList<MyView>();

		manager = new TweenManager();

		// Create LAN match button
		Rectangle createLanMatchButtonBounds = new Rectangle(game.screenWidth,
				game.screenHeight * 0.48f, game.screenWidth * 0.82f,
				game.screenHeight * 0.20f);
		// The button starts at x = screenWidth, just off the right edge, and slides to 0.09 *
		// width; with a width of 0.82, that leaves 0.09 on each side, so it ends centred.
		createLanMatchButton = new MyButton(createLanMatchButtonBounds,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed,
				"Create a game", new Padding(
						0.25f, 0.25f));
		// The target keeps the current Y, so only X animates; the 0.1 s delay here and 0.2 s on
		// the join button make the buttons arrive one after the other.
		Tween.to(createLanMatchButton, MyViewAccessor.POSITION_XY, 1.00f)
				.ease(Expo.OUT)
				.delay(0.1f)
				.target(game.screenWidth * 0.09f, createLanMatchButton.getY())
				.start(manager);

		// Join LAN match button
		Rectangle joinLanMatchButtonBounds = new Rectangle(game.screenWidth,
				game.screenHeight * 0.20f, game.screenWidth * 0.82f,
				game.screenHeight * 0.20f);
		joinLanMatchButton = new MyButton(joinLanMatchButtonBounds,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed,
				"Join a game", new Padding(0.25f,
						0.25f));
		Tween.to(joinLanMatchButton, MyViewAccessor.POSITION_XY, 1.00f)
				.ease(Expo.OUT)
				.delay(0.2f)
				.target(game.screenWidth * 0.09f, joinLanMatchButton.getY())
				.start(manager);

		// Title
		Rectangle imageViewTitleBounds = new Rectangle(game.screenWidth * 0.00f,
				game.screenHeight * 1.0f, game.screenWidth * 1.00f,
				game.screenHeight * 0.2f);
		// The title starts at y = screenHeight, above the top edge, and slides down to 0.80 *
		// height; with a height of 0.2, its top ends flush with the screen top.
		imageViewTitle = new MyImageView(imageViewTitleBounds, null,
				Assets.textureRegionTitles22Players, new Padding(0.25f, 0.25f));
		Tween.to(imageViewTitle, MyViewAccessor.POSITION_XY, 1.0f)
				.ease(Expo.OUT)
				.target(imageViewTitle.getX(), game.screenHeight * 0.80f)
				.start(manager);

		// Subtitle
		Rectangle imageViewSubTitleBounds = new Rectangle(
				game.screenWidth * 1.00f, game.screenHeight * 0.66f,
				game.screenWidth * 1.00f, game.screenHeight * 0.2f);
		// The subtitle enters from the right, like the buttons, with no delay, and stops at x = 0
		// at full screen width.
		imageViewSubTitle = new MyImageView(imageViewSubTitleBounds, null,
				Assets.textureRegionTitles2LAN, new Padding(0.25f, 0.25f));
		Tween.to(imageViewSubTitle, MyViewAccessor.POSITION_XY, 1.0f)
				.delay(0.0f)
				.ease(Expo.OUT)
				.target(game.screenWidth * 0.00f, imageViewSubTitle.getY())
				.start(manager);

		// Stadium Background
		Rectangle backgroundBounds = new Rectangle(game.screenWidth * 0.00f,
				game.screenHeight * 0.00f, game.screenWidth * 1.00f,
				game.screenHeight * 1.0f);
		imageViewBackground = new MyImageView(backgroundBounds,
				GameAssets.getStadiumNoRandom(), null, new Padding(0.25f, 0.25f));

		// alpha corner
		Rectangle alphaCornerBounds = new Rectangle(game.screenWidth * 0.86f,
				game.screenHeight * 1.00f - game.screenWidth * 0.14f,
				game.screenWidth * 0.14f, game.screenWidth * 0.14f);
		// The corner is a square with side 0.14 * screenWidth in both axes, and its y is
		// screenHeight minus that side, so it sits exactly in the top-right corner.
		MyImageView imageViewAlphaCorner = new MyImageView(alphaCornerBounds,
				null, Assets.textureRegionAlphaCorner, new Padding(0.0f, 0.0f));

		// Views render in this order, so the background must come first and the buttons last to be
		// drawn on top.
		views.add(imageViewBackground);
		views.add(imageViewAlphaCorner);
		views.add(imageViewSubTitle);
		views.add(imageViewTitle);
		views.add(createLanMatchButton);
		views.add(joinLanMatchButton);

		// Back button, only shown in immersive mode
		Rectangle backButtonBounds = new Rectangle(game.screenWidth * 0.09f,
				game.screenHeight * 0.00f, game.screenWidth * 0.205f,
				game.screenHeight * 0.10f);
		// Outside immersive mode the back button stays null and is never added to views, so
		// neither update nor render touches it.
		if (game.useImmersiveMode) {
			backButton = new MyButton(backButtonBounds,
					Assets.buttonBackgroundUnpressed,
					Assets.buttonBackgroundPressed,
					Assets.buttonBackgroundUnpressedInverted,
					Assets.buttonBackgroundUnpressed,
					Assets.textureRegionPowerupGravityBallLeft,
					Assets.textureRegionPowerupGravityBallLeft,
					Assets.textureRegionPowerupGravityBallLeft,
					Assets.textureRegionPowerupGravityBallLeft, new Padding(
							0.25f, 0.25f));
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void pressed() {
					Assets.playSound(Assets.buttonPressedSound);
				}

				@Override
				public void released() {
					// The screen change happens on release, not on press, so a press that slides
					// off the button does not navigate.
					game.setScreen(new MainMenuScreen(
							TwoPlayersLANSelectTypeMenuScreen.this.game, true,
							true));
					Assets.playSound(Assets.buttonReleasedSound);
				}
			});
			views.add(backButton);
		} else {
			backButton = null;
		}

		createLanMatchButton
				.setOnClickListener(new OnClickListener() {

					@Override
					public void pressed() {
						Assets.playSound(Assets.buttonPressedSound);
					}

					@Override
					public void released() {
						// Wifi support is checked at each release, so the toast appears on every
						// attempt when it is missing.
						if (game.sOInterface.isWifiInDevice()) {
							game.setScreen(new TwoPlayersLANCreateServerMenuScreen(
									TwoPlayersLANSelectTypeMenuScreen.this.game));
						} else {
							game.sOInterface
									.showToast("Your device doesn't support Wifi.");
						}
						Assets.playSound(Assets.buttonReleasedSound);
					}
				});

		joinLanMatchButton
				.setOnClickListener(new OnClickListener() {

					@Override
					public void pressed() {
						Assets.playSound(Assets.buttonPressedSound);
					}

					@Override
					public void released() {
						if (game.sOInterface.isWifiInDevice()) {
							game.setScreen(new TwoPlayersLANJoinServerMenuScreen(
									TwoPlayersLANSelectTypeMenuScreen.this.game));
						} else {
							game.sOInterface
									.showToast("Your device doesn't support Wifi.");
						}
						Assets.playSound(Assets.buttonReleasedSound);
					}
				});
	}

	@Override
	public void update(float deltaTime) {
		// A back or escape key release returns to the main menu, but the rest of this update still
		// runs on this screen's views for the current frame.
		if (game.myInput.isKeyActionUp(Keys.BACK)
				|| game.myInput.isKeyActionUp(Keys.ESCAPE)) {
			Assets.playSound(Assets.buttonReleasedSound);
			game.setScreen(new MainMenuScreen(game, true, true));
		}
		// Tweens advance before the views update, so hit-testing uses the positions for this
		// frame.
		manager.update(deltaTime);

		for (MyView view : views) {
			view.update(deltaTime, guiCam, game);
		}
	}

	public void render(float deltaTime) {
		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		// Blending is enabled so that transparent parts of the texture regions, such as the corner
		// image, show the views beneath.
		batcher.enableBlending();
		batcher.begin();

		for (MyView view : views) {
			view.render(deltaTime, batcher);
		}

		batcher.end();
	}

	private void startScreenAnimation() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		// Settings are written on pause so that changes survive if the app is stopped in the
		// background.
		Settings.save();
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Only the sprite batch is released here; the shared textures and sounds come from Assets.
		batcher.dispose();
	}

	@Override
	public void show() {
		// Menu music resumes when the screen is shown, rather than restarting.
		Assets.resumeMusic(Assets.musicMenu, true);

		startScreenAnimation();
	}

	@Override
	public void hide() {

	}
}
