/*
 * Builds a secondary menu screen of link and dialog buttons drawn over a stadium background, with
 * the buttons sliding in from off-screen. The constructor creates the camera, batch and every view
 * with its start x past a screen edge; show() then queues horizontal tweens on the shared
 * TweenManager. Each frame, update() first checks for back or escape, then advances the tweens,
 * then lets each view handle input; render() draws the views in list order. Returning to
 * MainMenuScreen happens through the back keys or, in immersive mode only, an on-screen back
 * button.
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

public class MoreMenuScreen implements MyScreen {

	AirHockeyMadnessAndroidGame game;
	OrthographicCamera guiCam;
	SpriteBatch batcher;

	/**
	 * Both flags are kept from the constructor until show() passes them to startScreenAnimation;
	 * there, the content flag picks a tween duration of 1 second or 0.
	 */
	private boolean startTitleAnimation, startContentAnimation;

	private ArrayList<MyView> views;
	private MyButton backButton, facebookButton, twitterButton,
			renravexButton, aboutButton, specialThanksButton;
	private MyImageView versionNameImageView, imageViewBackground;
	private TweenManager manager;

	public MoreMenuScreen(AirHockeyMadnessAndroidGame game,
			boolean sTitleAnimation, boolean sContentAnimation) {
		this.game = game;

		this.startTitleAnimation = sTitleAnimation;
		this.startContentAnimation = sContentAnimation;

		// The camera spans the game's screen size and is centred on half of it, so world (0,0) is
		// the bottom-left corner and every bounds value below, given as a fraction of screen size,
		// maps directly to pixels.
		guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
		guiCam.position.set(game.screenWidth / 2, game.screenHeight / 2, 0);
		batcher = new SpriteBatch();

		initItems();
	}

	private void initItems() {
		views = new ArrayList<MyView>();
		this.manager = new TweenManager();

		// Left-column buttons start at x = -0.375 × width, exactly one button width left of the
		// screen, so they sit just out of view; with width 800, x is -300 and the button is 300
		// wide. Right-column buttons instead start at x = width, just past the right edge.
		Rectangle facebookBounds = new Rectangle(
				-0.375f * game.screenWidth, 0.65f * game.screenHeight,
				0.375f * game.screenWidth, 0.15f * game.screenHeight);
		facebookButton = new MyButton(facebookBounds,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed, Assets.textureRegionFacebook,
				Assets.textureRegionFacebook, Assets.textureRegionFacebook,
				Assets.textureRegionFacebook, new Padding(0.25f, 0.25f));

		Rectangle twitterBounds = new Rectangle(
				game.screenWidth, 0.65f * game.screenHeight,
				0.375f * game.screenWidth, 0.15f * game.screenHeight);
		twitterButton = new MyButton(twitterBounds,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed, Assets.textureRegionTwitter,
				Assets.textureRegionTwitter, Assets.textureRegionTwitter,
				Assets.textureRegionTwitter, new Padding(0.15f, 0.15f));

		Rectangle renravexBounds = new Rectangle(
				-0.375f * game.screenWidth, 0.4f * game.screenHeight,
				0.375f * game.screenWidth, 0.15f * game.screenHeight);
		renravexButton = new MyButton(renravexBounds,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed, Assets.textureRegionRenravex,
				Assets.textureRegionRenravex, Assets.textureRegionRenravex,
				Assets.textureRegionRenravex, new Padding(0.1f, 0.1f));

		Rectangle aboutBounds = new Rectangle(
				game.screenWidth, 0.4f * game.screenHeight,
				0.375f * game.screenWidth, 0.15f * game.screenHeight);
		aboutButton = new MyButton(aboutBounds,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed, "About",
				new Padding(0.15f, 0.15f));

		Rectangle specialThanksBounds = new Rectangle(
				game.screenWidth, 0.2f * game.screenHeight,
				0.8f * game.screenWidth, 0.1f * game.screenHeight);
		specialThanksButton = new MyButton(specialThanksBounds,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed, "Special Thanks",
				new Padding(0.25f, 0.25f));

		// The label starts at 1.2 × width, beyond the right edge, and is tweened to width minus
		// its own width so it ends right-aligned.
		Rectangle versionNameBounds = new Rectangle(
				1.2f * game.screenWidth, 0.01f * game.screenHeight,
				0.2f * game.screenWidth, 0.04f * game.screenHeight);
		versionNameImageView = new MyImageView(versionNameBounds, null, null,
				"v" + game.sOInterface.getVersionName(),
				new Padding(0.25f, 0.25f));

		Rectangle backgroundBounds = new Rectangle(0.0f * game.screenWidth, 0.0f
				* game.screenHeight, 1.0f * game.screenWidth,
				1.0f * game.screenHeight);

		imageViewBackground = new MyImageView(
				backgroundBounds, GameAssets.getStadiumNoRandom(),
				null, null);

		// List order is drawing order, so the background must be added first to sit beneath the
		// buttons.
		views.add(imageViewBackground);
		views.add(facebookButton);
		views.add(twitterButton);
		views.add(renravexButton);
		views.add(aboutButton);
		views.add(specialThanksButton);
		views.add(versionNameImageView);

		Rectangle backBounds = new Rectangle(0.09f * game.screenWidth, 0.0f
				* game.screenHeight, 0.205f * game.screenWidth,
				0.1f * game.screenHeight);
		// Only in immersive mode is an on-screen back button made and added to views; otherwise
		// the field stays null and only the back and escape keys in update() lead back. This
		// button is never tweened and starts at its final place.
		if (game.useImmersiveMode) {
			backButton = new MyButton(backBounds,
					Assets.buttonBackgroundUnpressed,
					Assets.buttonBackgroundPressed,
					Assets.buttonBackgroundUnpressedInverted,
					Assets.buttonBackgroundUnpressed,
					Assets.textureRegionPowerupGravityBallLeft,
					Assets.textureRegionPowerupGravityBallLeft,
					Assets.textureRegionPowerupGravityBallLeft,
					Assets.textureRegionPowerupGravityBallLeft,
					new Padding(0.25f, 0.25f));
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void pressed() {
					Assets.playSound(Assets.buttonPressedSound);
				}

				@Override
				public void released() {
					// The new main menu screen is set before the release sound plays, with both of
					// its animation flags on.
					game.setScreen(new MainMenuScreen(game, true, true));
					Assets.playSound(Assets.buttonReleasedSound);
				}
			});
			views.add(backButton);
		} else {
			backButton = null;
		}

		facebookButton.setOnClickListener(new OnClickListener() {

			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}

			@Override
			public void released() {
				// The try block means a failure to open the link still lets the release sound play
				// below.
				try {
					Gdx.net.openURI("http://www.facebook.com/pages/ExampleStudio/100000000000000");
				} catch (Exception e) {
				}
				Assets.playSound(Assets.buttonReleasedSound);
			}
		});

		twitterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}

			@Override
			public void released() {
				try {
					Gdx.net.openURI("http://www.twitter.com/ExampleStudio");
				} catch (Exception e) {
				}
				Assets.playSound(Assets.buttonReleasedSound);
			}
		});

		renravexButton.setOnClickListener(new OnClickListener() {

			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}

			@Override
			public void released() {
				try {
					Gdx.net.openURI("http://www.studio.example");
				} catch (Exception e) {
				}
				Assets.playSound(Assets.buttonReleasedSound);
			}
		});

		aboutButton.setOnClickListener(new OnClickListener() {

			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}

			@Override
			public void released() {
				game.sOInterface.showAboutDialog();
				Assets.playSound(Assets.buttonReleasedSound);
			}
		});

		specialThanksButton.setOnClickListener(new OnClickListener() {

			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}

			@Override
			public void released() {
				game.sOInterface.showSpecialThanksDialog();
				Assets.playSound(Assets.buttonReleasedSound);
			}
		});
	}

	@Override
	public void update(float deltaTime) {

		// Either key swaps in a new main menu screen, but this frame still finishes: the tweens
		// and this screen's views are updated below.
		if (game.myInput.isKeyActionUp(Keys.BACK)
				|| game.myInput.isKeyActionUp(Keys.ESCAPE)) {
			Assets.playSound(Assets.buttonReleasedSound);
			game.setScreen(new MainMenuScreen(game, true, true));
		}
		// Tweens advance before the views update, so input is tested against this frame's animated
		// positions.
		manager.update(deltaTime);
		for (MyView view : this.views) {
			view.update(deltaTime, guiCam, game);
		}
	}

	@Override
	public void render(float deltaTime) {
		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 1);
		// Clearing to opaque black before drawing keeps the previous frame from showing through.
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		batcher.enableBlending();
		batcher.begin();
		for (MyView view : this.views) {
			view.render(deltaTime, batcher);
		}
		batcher.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * Every tween keeps the view's current y and changes only x, so each view moves horizontally.
	 * The delays of 0, 0, 0.2, 0.2, 0.3 and 0.4 seconds stagger the rows from top to bottom. With
	 * width 800, left-column buttons go to x 80 and right-column ones from 800 to 420. When
	 * sContentAnimation is false the duration is 0, so each view jumps to its target once its
	 * delay has passed.
	 */
	private void startScreenAnimation(boolean sTitleAnimation,
			boolean sContentAnimation) {

		Tween.to(facebookButton, MyViewAccessor.POSITION_XY,
				(sContentAnimation ? 1.0f : 0.0f)).ease(Expo.OUT).
				delay(0.0f).
				target(0.1f * game.screenWidth, facebookButton.getY()).start(
						manager);

		Tween.to(twitterButton, MyViewAccessor.POSITION_XY,
				(sContentAnimation ? 1.0f : 0.0f)).ease(Expo.OUT).
				delay(0.0f).
				target(0.525f * game.screenWidth, twitterButton.getY()).start(
						manager);

		Tween.to(renravexButton, MyViewAccessor.POSITION_XY,
				(sContentAnimation ? 1.0f : 0.0f)).ease(Expo.OUT).
				delay(0.2f).
				target(0.1f * game.screenWidth, renravexButton.getY())
				.start(manager);

		Tween.to(aboutButton, MyViewAccessor.POSITION_XY,
				(sContentAnimation ? 1.0f : 0.0f)).ease(Expo.OUT).
				delay(0.2f).
				target(0.525f * game.screenWidth, aboutButton.getY())
				.start(manager);

		Tween.to(specialThanksButton, MyViewAccessor.POSITION_XY,
				(sContentAnimation ? 1.0f : 0.0f)).ease(Expo.OUT).
				delay(0.3f).
				target(0.1f * game.screenWidth, specialThanksButton.getY())
				.start(manager);

		// The target is width minus the label width (0.2 × width), so with width 800 the label
		// ends at x 640.
		Tween.to(versionNameImageView, MyViewAccessor.POSITION_XY,
				(sContentAnimation ? 1.0f : 0.0f)).ease(Expo.OUT).
				delay(0.4f).
				target(1.0f * game.screenWidth - versionNameImageView.getWidth(), versionNameImageView.getY()).start(
						manager);

	}

	@Override
	public void show() {
		// Tweens are queued here rather than in the constructor, so the slide-in starts when the
		// screen is shown, after the menu music resumes.
		Assets.resumeMusic(Assets.musicMenu, true);
		startScreenAnimation(startTitleAnimation,
				startContentAnimation);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
		// Settings are written whenever the app is paused.
		Settings.save();
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Only the batch is released here; the views and assets are left alone.
		batcher.dispose();
	}

}
