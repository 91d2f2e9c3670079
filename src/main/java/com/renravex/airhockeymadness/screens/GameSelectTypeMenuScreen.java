/*
 * Menu screen where the player picks normal, extended or random single-player mode. The
 * constructor builds the camera, the batch and every view. show() starts the menu music and either
 * tweens the title and mode buttons from off-screen into place or snaps them there. update()
 * handles the back keys, advances the tweens and updates the views, and render() draws the views
 * in list order. Each button switches screens in its released() callback and plays a sound in
 * pressed().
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

public class GameSelectTypeMenuScreen implements MyScreen {

    /**
     * Runs the slide-in tweens. It only moves anything because update() advances it every frame.
     */
    private TweenManager manager;

    private MyButton normalModeButton;
    private MyButton extendedModeButton;
    private MyButton randomModeButton;
    private MyImageView imageViewTitle;
    private MyButton backButton;
    private MyImageView imageViewBackground;

    /**
     * List order is draw order, so the background must be added first.
     */
    private ArrayList<MyView> views;

    AirHockeyMadnessAndroidGame game;
    OrthographicCamera guiCam;
    SpriteBatch batcher;
    /**
     * Chosen by the caller. show() passes them on to decide between animated and instant
     * placement.
     */
    private final boolean startTitleAnimation;
    private final boolean startContentAnimation;

    public GameSelectTypeMenuScreen(AirHockeyMadnessAndroidGame gme,
                                    final boolean sTitleAnimation, final boolean sContentAnimation) {
        game = gme;
        this.startTitleAnimation = sTitleAnimation;
        this.startContentAnimation = sContentAnimation;

        guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
        // Centring the camera makes world units match screen coordinates from 0 to width and 0 to
        // height.
        guiCam.position.set(game.screenWidth / 2, game.screenHeight / 2, 0);
        batcher = new SpriteBatch();
        initItems();
    }

    private void initItems() {
        views = new ArrayList<MyView>();

        manager = new TweenManager();

        //buttons
        Rectangle bounds = new Rectangle(-(game.screenWidth * 0.82f), game.screenHeight * 0.5f, game.screenWidth * 0.82f,
                0.15f * game.screenHeight);
        // The unpressed background becomes buttonBackgroundPressedInverted only when element 4 of
        // all three normal-mode win arrays is true.
        normalModeButton = new MyButton(bounds, (Settings.getScoreWin()[4] && Settings.getTimeWin()[4] && Settings.getScoreTimeWin()[4]) ?
                Assets.buttonBackgroundPressedInverted : Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
                Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, "Normal", new Padding(0.5f, 0.5f));

        // Starts at x = screenWidth, past the right edge, so this button slides in from the
        // opposite side to the other two.
        Rectangle boundsExtended = new Rectangle(game.screenWidth * 1.0f, 0.35f * game.screenHeight, game.screenWidth * 0.82f,
                0.15f * game.screenHeight);
        extendedModeButton = new MyButton(boundsExtended, (Settings.getScoreExtendedWin()[4] && Settings.getTimeExtendedWin()[4] && Settings.getScoreTimeExtendedWin()[4]) ?
                Assets.buttonBackgroundPressedInverted : Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
                Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, "Extended", new Padding(0.5f, 0.5f));

        Rectangle boundsRandom = new Rectangle(-(game.screenWidth * 0.82f), 0.2f * game.screenHeight, game.screenWidth * 0.82f,
                0.15f * game.screenHeight);
        // The random button takes its look from the extended-mode win arrays, not from any of its
        // own.
        randomModeButton = new MyButton(boundsRandom, (Settings.getScoreExtendedWin()[4] && Settings.getTimeExtendedWin()[4] && Settings.getScoreTimeExtendedWin()[4]) ?
                Assets.buttonBackgroundPressedInverted : Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
                Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, "Random", new Padding(0.5f, 0.5f));

        // The title starts fully above the screen at 1.16 × screenHeight. startScreenAnimation()
        // moves it down to 0.98 × screenHeight minus its height.
        Rectangle boundsTitle = new Rectangle(game.screenWidth * 0.0f, game.screenHeight * 1.0f
                + 0.16f * game.screenHeight, game.screenWidth * 1.0f, 0.16f * game.screenHeight);
        imageViewTitle = new MyImageView(boundsTitle, null, Assets.textureRegionTitles21Player,
                new Padding(0.1f, 0.3f));

        Rectangle boundsBackground = new Rectangle(game.screenWidth * 0.0f, game.screenHeight * 0.0f,
                game.screenWidth * 1.0f, game.screenHeight * 1.0f);
        imageViewBackground = new MyImageView(boundsBackground, GameAssets.getStadiumNoRandom(), null, null);

        // Background first, then title and buttons, so later views draw on top.
        views.add(imageViewBackground);
        views.add(imageViewTitle);
        views.add(normalModeButton);
        views.add(extendedModeButton);
        views.add(randomModeButton);

        // The back button is placed at its final position and is never tweened.
        Rectangle boundsBack = new Rectangle(0.09f * game.screenWidth, game.screenHeight * 0.0f,
                0.205f * game.screenWidth, 0.1f * game.screenHeight);

        // The on-screen back button exists only in immersive mode; otherwise only the hardware or
        // escape key in update() leads back.
        if (game.useImmersiveMode) {
            backButton = new MyButton(boundsBack, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
                    Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed,
                    Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft,
                    Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft,
                    new Padding(0.25f, 0.25f));
            backButton.setOnClickListener(new OnClickListener() {

                @Override
                public void pressed() {
                    Assets.playSound(Assets.buttonPressedSound);
                }

                @Override
                public void released() {
                    game.setScreen(new MainMenuScreen(game, true, true));
                    Assets.playSound(Assets.buttonReleasedSound);
                }
            });
            views.add(backButton);
        } else {
            backButton = null;
        }

        normalModeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                game.setScreen(new OnePlayerMenuSettingsScreen(game, true, true));
                Assets.playSound(Assets.buttonReleasedSound);


            }
        });

        extendedModeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                game.setScreen(new OnePlayerExtendedMenuSettingsScreen(game, true, true));
                Assets.playSound(Assets.buttonReleasedSound);

            }
        });

        randomModeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                // Random mode skips any settings screen and starts a human-vs-AI match directly.
                game.setScreen(new PlayGameScreen(game, null, null, Match.MatchPlayers.HUMAN_VS_AI, -1, -1, true));
                Assets.playSound(Assets.buttonReleasedSound);

            }
        });

        imageViewTitle.setContentUnpressedTextureRegion(Assets.textureRegionTitles21Player);
    }

    @Override
    public void update(float deltaTime) {
        // Mirrors the back button. Here the sound plays before the screen switch, while the button
        // plays it after.
        if (game.myInput.isKeyActionUp(Input.Keys.BACK) || game.myInput.isKeyActionUp(Input.Keys.ESCAPE)) {
            Assets.playSound(Assets.buttonReleasedSound);
            game.setScreen(new MainMenuScreen(game, true, true));
        }

        // Tweens advance before the views update, so the views work with this frame's positions.
        manager.update(deltaTime);

        //update views
        for (MyView view : views) {
            view.update(deltaTime, guiCam, game);
        }
    }

    @Override
    public void render(float deltaTime) {
        GL20 gl = Gdx.gl;
        gl.glClearColor(0, 0, 0, 1);
        // Clears to opaque black before drawing.
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        guiCam.update();
        batcher.setProjectionMatrix(guiCam.combined);
        // Blending lets textures with transparency draw over the background.
        batcher.enableBlending();
        batcher.begin();

        for (MyView view : views) {
            view.render(deltaTime, batcher);
        }

        batcher.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        Assets.resumeMusic(Assets.musicMenu, true);
        // Placement happens on each show(), using the flags given at construction.
        startScreenAnimation(startTitleAnimation, startContentAnimation);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        // Settings are written out whenever the app pauses on this screen.
        Settings.save();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Only the batch belongs to this screen; the textures come from Assets.
        batcher.dispose();
    }

    private void startScreenAnimation(boolean sTitleAnimation, boolean sContentAnimation) {
        if (sTitleAnimation) {
            // Expo.OUT over 1 s. The x is kept, so the title only moves down.
            Tween.to(imageViewTitle, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT)
                    .target(imageViewTitle.getX(), game.screenHeight * 0.98f - imageViewTitle.getHeight()).start(manager);
        } else {
            imageViewTitle.setY(game.screenHeight * 0.98f - imageViewTitle.getHeight());
        }

        if (sContentAnimation) {
            // Delays of 0, 0.1 and 0.2 s make the buttons arrive one after another. Each keeps its
            // y, so only x changes to 0.09 × screenWidth.
            Tween.to(normalModeButton, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT).delay(0f)
                    .target((game.screenWidth * 0.09f), normalModeButton.getY()).start(manager);
            Tween.to(extendedModeButton, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT).delay(0.1f)
                    .target((game.screenWidth * 0.09f), extendedModeButton.getY()).start(manager);
            Tween.to(randomModeButton, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT).delay(0.2f)
                    .target((game.screenWidth * 0.09f), randomModeButton.getY()).start(manager);
        } else {
            // Only x needs snapping, because the buttons were built at their final heights.
            normalModeButton.setX(game.screenWidth * 0.09f);
            extendedModeButton.setX(game.screenWidth * 0.09f);
            randomModeButton.setX(game.screenWidth * 0.09f);
        }
    }
}
