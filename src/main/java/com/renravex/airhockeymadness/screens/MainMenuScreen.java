/*
 * Builds and runs the game's main menu: a stadium background, a title image and a set of buttons
 * that start outside the camera and are slid into place by tweens. The constructor sets up a
 * camera the size of the screen, then initItems creates every view at its off-screen start, wires
 * each button to a click sound plus a screen change or platform call, and fills the list that
 * fixes draw order. Each frame, update handles back/escape, syncs the GPG buttons with the sign-in
 * state, advances the shared TweenManager and then updates every view; render draws the list
 * through one SpriteBatch. show starts the slide-in tweens, which read the start positions set in
 * initItems, so the constructor must have run first.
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
import com.renravex.airhockeymadness.screens.view.MyToggleButton;
import com.renravex.airhockeymadness.screens.view.MyView;
import com.renravex.airhockeymadness.screens.view.OnClickListener;
import com.renravex.airhockeymadness.screens.view.Padding;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;
import com.renravex.airhockeymadness.tween.MyViewAccessor;
import com.renravex.airhockeymadness.utils.Constants;

import java.util.ArrayList;

public class MainMenuScreen implements MyScreen {
    /**
     * These two flags set the tween durations in startScreenAnimation: true gives a 1 second
     * slide, false a 0 second tween that lands the views at their targets on the next manager
     * update.
     */
    private final boolean startTitleAnimation;
    private final boolean startContentAnimation;
    AirHockeyMadnessAndroidGame game;
    OrthographicCamera guiCam;
    SpriteBatch batcher;
    /**
     * Holds every view in the order it is updated and drawn, so views added earlier end up
     * underneath those added later.
     */
    private ArrayList<MyView> views;

    private MyImageView imageViewBackground;
    private MyImageView imageViewMainTitle;
    private MyButton onePlayerButton;
    private MyButton twoPlayersButton;
    private MyButton twoPlayersBluetoothButton;
    private MyButton twoPlayersLanButton;
    private MyButton settingsButton;
    private MyButton moreButton;
    private MyButton backButton;
    private MyToggleButton gPGConnectButton;
    private MyButton gPGMenuButton;

    /**
     * Shared by the back button tween created in initItems and the tweens from show(); nothing
     * moves unless update() advances it.
     */
    private TweenManager manager;

    public MainMenuScreen(AirHockeyMadnessAndroidGame gme, boolean sTitleAnimation, boolean sContentAnimation) {
        game = gme;
        startTitleAnimation = sTitleAnimation;
        startContentAnimation = sContentAnimation;

        // The camera spans screenWidth by screenHeight and is centred on the middle of the screen,
        // so world coordinates run from (0,0) at the bottom-left corner to (screenWidth,
        // screenHeight) at the top-right; every bounds value below uses this space.
        guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
        guiCam.position.set(game.screenWidth / 2, game.screenHeight / 2, 0);
        batcher = new SpriteBatch();

        //initialize items
        initItems();
    }

    /**
     * Views are created at their off-screen start positions, and startScreenAnimation later moves
     * them to their final places. The list is rebuilt on each call.
     */
    private void initItems() {
        views = new ArrayList<MyView>();
        manager = new TweenManager();

        // The button starts with its right edge exactly at x = 0, just left of the camera. With a
        // 1000x2000 screen the bounds are x = -820, y = 1020, 820 wide and 220 high.
        Rectangle bounds = new Rectangle(-0.82f * game.screenWidth, 0.51f * game.screenHeight, 0.82f * game.screenWidth, 0.11f * game.screenHeight);
        onePlayerButton = new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, "1 Player", new Padding(0.25f, 0.25f));

        // The width is cut by two square button sides (0.11 * screenHeight each) to leave room for
        // the Bluetooth and LAN squares on the same row. With 1000x2000 the width is 820 - 440 =
        // 380 and x is -1260, so the right edge sits at -880.
        Rectangle twoPlayersBounds = new Rectangle(-0.82f * game.screenWidth - 0.11f * game.screenHeight - 0.11f * game.screenHeight, 0.38f * game.screenHeight, 0.82f * game.screenWidth - 0.11f * game.screenHeight - 0.11f * game.screenHeight, 0.11f * game.screenHeight);
        twoPlayersButton = new MyButton(twoPlayersBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, "2 Players", new Padding(0.125f, 0.125f));

        // Reads twoPlayersButton's start x, so twoPlayersButton must be built first. This square button
        // starts one side length further left, so the pair slides in together.
        Rectangle twoPlayersBluetoothBounds = new Rectangle(twoPlayersButton.getX() - 0.11f * game.screenHeight, 0.38f * game.screenHeight, 0.11f * game.screenHeight, 0.11f * game.screenHeight);
        twoPlayersBluetoothButton = new MyButton(twoPlayersBluetoothBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.textureRegionBluetooth, Assets.textureRegionBluetooth, Assets.textureRegionBluetooth, Assets.textureRegionBluetooth, new Padding(0.25f, 0.25f));

        // Starts at x = screenWidth, just past the right edge, and slides left into the end of the
        // 2 players row.
        Rectangle twoPlayersLanBounds = new Rectangle(game.screenWidth, 0.38f * game.screenHeight, 0.11f * game.screenHeight, 0.11f * game.screenHeight);
        twoPlayersLanButton = new MyButton(twoPlayersLanBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.textureRegionWifi, Assets.textureRegionWifi, Assets.textureRegionWifi, Assets.textureRegionWifi, new Padding(0.25f, 0.25f));

        Rectangle settingsBounds = new Rectangle(game.screenWidth, 0.25f * game.screenHeight, 0.82f * game.screenWidth, 0.11f * game.screenHeight);
        settingsButton = new MyButton(settingsBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, "Settings", new Padding(0.25f, 0.25f));

        // A quarter of the settings width, placed off the right edge behind the GPG menu button.
        // The bottom row holds three views that fill the settings width: the connect toggle takes
        // the first half, the GPG menu the next quarter and More the last quarter.
        Rectangle moreBounds = new Rectangle(game.screenWidth + settingsButton.getWidth() * 0.25f * 2f, 0.12f * game.screenHeight, settingsButton.getWidth() * 0.25f, 0.11f * game.screenHeight);
        moreButton = new MyButton(moreBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, "More", new Padding(0.25f, 0.25f));

        // Half the settings width. It starts with its right edge at x = 0 and slides in from the
        // left.
        Rectangle gPGConnectBounds = new Rectangle(-settingsButton.getWidth() * 0.5f, 0.12f * game.screenHeight, settingsButton.getWidth() * 0.5f, 0.11f * game.screenHeight);
        gPGConnectButton = new MyToggleButton(gPGConnectBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressedInverted, Assets.textureRegionGooglePlayGames, Assets.textureRegionGooglePlayGames, Assets.textureRegionGooglePlayGames, Assets.textureRegionGooglePlayGames, Assets.textureRegionGooglePlayGames, new Padding(0.3f, 0.3f));

        Rectangle gPGMenuBounds = new Rectangle(game.screenWidth + settingsButton.getWidth() * 0.25f, 0.12f * game.screenHeight, settingsButton.getWidth() * 0.25f, 0.11f * game.screenHeight);
        gPGMenuButton = new MyButton(gPGMenuBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.textureRegionGooglePlayGamesList, Assets.textureRegionGooglePlayGamesList, Assets.textureRegionGooglePlayGamesList, Assets.textureRegionGooglePlayGamesList, new Padding(0.25f, 0.25f));

        // Fills the whole camera and has no tween, so it stays fixed behind the other views.
        Rectangle backgroundBounds = new Rectangle(0f * game.screenWidth, 0f * game.screenHeight, 1f * game.screenWidth, 1f * game.screenHeight);
        imageViewBackground = new MyImageView(backgroundBounds, GameAssets.getStadiumNoRandom(), null, null);

        // Starts at y = 1.6 * screenHeight, fully above the camera, and drops to y = 0.5 *
        // screenHeight. Because it is 0.6 * screenHeight tall, its top edge then sits at 1.1 *
        // screenHeight.
        Rectangle mainTitleBounds = new Rectangle(0f * game.screenWidth, 1f * game.screenHeight + 0.6f * game.screenHeight, 1f * game.screenWidth, 0.6f * game.screenHeight);
        imageViewMainTitle = new MyImageView(mainTitleBounds, Assets.textureRegionTitles1MainTitle, null, null);

        //views

        views.add(imageViewBackground);

        // Added right after the background, so the title and every button draw over the stadium.
        views.add(imageViewMainTitle);
        views.add(onePlayerButton);
        views.add(twoPlayersBluetoothButton);
        views.add(twoPlayersButton);
        views.add(twoPlayersLanButton);
        views.add(settingsButton);
        views.add(moreButton);

        views.add(gPGMenuButton);
        views.add(gPGConnectButton);

        //back button, only shown in immersive mode
        Rectangle backBounds = new Rectangle(0.09f * game.screenWidth, -0.1f * game.screenHeight, 0.205f * game.screenWidth, 0.1f * game.screenHeight);
        // When immersive mode is off, no on-screen exit button is made, and the key handling in
        // update stays the only route to the exit dialog.
        if (game.useImmersiveMode) {
            backButton = new MyButton(backBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.textureRegionMenuButtonsContentExit, Assets.textureRegionMenuButtonsContentExit, Assets.textureRegionMenuButtonsContentExit, Assets.textureRegionMenuButtonsContentExit, new Padding(0.15f, 0.15f));

            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void pressed() {
                    Assets.playSound(Assets.buttonPressedSound);
                }

                @Override
                public void released() {
                    game.sOInterface.showExitDialog();
                    Assets.playSound(Assets.buttonReleasedSound);
                }
            });

            // Unlike the other views, this tween always lasts 1 second and starts during
            // construction. It lifts the button from y = -0.1 * screenHeight to 0 on the first
            // updates that advance the manager.
            Tween.to(backButton, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT).delay(0f).target(backButton.getX(), 0f * game.screenHeight).start(manager);

            views.add(backButton);
        } else {
            // The null button is never added to views, so update and render never touch it.
            backButton = null;
        }

        onePlayerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                // Both flags are true, so the next screen plays its full title and content
                // animations.
                game.setScreen(new GameSelectTypeMenuScreen(game, true, true));
                Assets.playSound(Assets.buttonReleasedSound);
            }
        });

        twoPlayersBluetoothButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                //give feedback if user does not have bluetooth
                if (game.sOInterface.isBluetoothInDevice()) {
                    game.setScreen(new TwoPlayersBluetoothSelectTypeMenuScreen(game));
                } else {
                    game.sOInterface.showToast("Your device does not support Bluetooth.");
                }
                // The release sound plays whether or not the screen changes.
                Assets.playSound(Assets.buttonReleasedSound);
            }
        });

        twoPlayersButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                //start local two players game on the same device
                game.setScreen(new PlayGameScreen(game, Constants.Difficulty.EASY, Match.MatchType.TYPE_SCORE, Match.MatchPlayers.HUMAN_VS_HUMAN, Match.SCORE_DEFAULT, -1f));
                Assets.playSound(Assets.buttonReleasedSound);
            }
        });

        twoPlayersLanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                //give feedback if user does not have wifi
                if (game.sOInterface.isWifiInDevice()) {
                    game.setScreen(new TwoPlayersLANSelectTypeMenuScreen(game));
                } else {
                    game.sOInterface.showToast("Your device does not support Wifi.");
                }
                Assets.playSound(Assets.buttonReleasedSound);
            }
        });

        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                game.setScreen(new SettingsMenuScreen(game, true, true));
                Assets.playSound(Assets.buttonReleasedSound);
            }
        });

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                game.setScreen(new MoreMenuScreen(game, true, true));
                Assets.playSound(Assets.buttonReleasedSound);
            }
        });

        //gpg

        gPGMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                game.sOInterface.showAchievementsGPG();
                Assets.playSound(Assets.buttonReleasedSound);
            }
        });

        // Sets the toggle's first state before any update runs, so it does not show the wrong
        // state on the first frame.
        if (!game.sOInterface.isSignedInGPG()) {
            gPGConnectButton.setActivated(false);
        } else {
            gPGConnectButton.setActivated(true);
        }

        gPGConnectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                // This branch reads the sign-in state at release time. The toggle is switched
                // right after login or logoff is requested, but update overwrites it every frame
                // from isSignedInGPG. The toggle therefore flips back for as long as that call
                // still reports the old state.
                if (!game.sOInterface.isSignedInGPG()) {
                    game.sOInterface.showToast("Logging in...");
                    game.sOInterface.loginGPG();

                    gPGConnectButton.setActivated(true);
                } else {
                    game.sOInterface.showToast("Logging off...");
                    game.sOInterface.logoffGPG();

                    gPGConnectButton.setActivated(false);
                }

                Assets.playSound(Assets.buttonReleasedSound);
            }
        });
    }

    @Override
    public void update(float deltaTime) {
        //handle back button
        if (game.myInput.isKeyActionUp(Input.Keys.BACK) || game.myInput.isKeyActionUp(Input.Keys.ESCAPE)) {
            game.sOInterface.showExitDialog();
            Assets.playSound(Assets.buttonReleasedSound);
        }

        // Runs every frame, so sign-in changes made outside this screen show up right away. While
        // signed out, the GPG menu button is disabled.
        if (!game.sOInterface.isSignedInGPG()) {
            gPGConnectButton.setActivated(false);
            gPGMenuButton.setEnabled(false);
        } else {
            gPGConnectButton.setActivated(true);
            gPGMenuButton.setEnabled(true);
        }

        //update tween manager for animations

        manager.update(deltaTime);

        //update all MyView elements

        for (MyView view : views) {
            // The tween manager was advanced just before this loop, so each view updates at the
            // position it will be drawn at this frame.
            view.update(deltaTime, guiCam, game);
        }
    }

    @Override
    public void render(float deltaTime) {
        GL20 gl = Gdx.gl;
        // The screen is cleared to opaque black before drawing. The full-screen background then
        // covers it.
        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The camera must be updated before its combined matrix is handed to the batch, or the
        // projection from the last change would be used.
        guiCam.update();
        batcher.setProjectionMatrix(guiCam.combined);

        // Blending lets transparent parts of the title and button textures show the background
        // beneath them.
        batcher.enableBlending();
        batcher.begin();

        //render all MyView elements

        for (MyView view : views) {
            // Draws in list order, so the background, added first, ends up under everything else.
            view.render(deltaTime, batcher);
        }

        batcher.end();
    }

    /**
     * The camera keeps the size given in the constructor, because resizing is ignored here.
     */
    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // The menu music is resumed each time the screen is shown.
        Assets.resumeMusic(Assets.musicMenu, true);

        //start screen animation
        startScreenAnimation(startTitleAnimation, startContentAnimation);
    }

    //animates the views from their start position out of the camera into place
    private void startScreenAnimation(boolean sTitleAnimation, boolean sContentAnimation) {
        // Every tween keeps one axis at its current value and moves the other. Positions are read
        // when the tween starts, so calling this again after the views have arrived targets where
        // they already are. The title keeps its x and drops to y = 0.5 * screenHeight.
        Tween.to(imageViewMainTitle, MyViewAccessor.POSITION_XY, sTitleAnimation ? 1f : 0f).ease(Expo.OUT).delay(0f).target(imageViewMainTitle.getX(), 0.5f * game.screenHeight).start(manager);

        // All content rows line up at a left margin of 0.09 * screenWidth.
        Tween.to(onePlayerButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0f).target(game.screenWidth * 0.09f, onePlayerButton.getY()).start(manager);

        // Lands right after the Bluetooth square. With 1000x2000 the target x is 90 + 220 = 310,
        // so the row reads Bluetooth 90 to 310, two players 310 to 690, then LAN from 690.
        Tween.to(twoPlayersButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0f).target(game.screenWidth * 0.09f + game.screenHeight * 0.11f, twoPlayersButton.getY()).start(manager);

        Tween.to(twoPlayersBluetoothButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0f).target(game.screenWidth * 0.09f, twoPlayersBluetoothButton.getY()).start(manager);

        // Target x is margin + 0.82 * screenWidth - one square side. With 1000x2000 that is 90 +
        // 820 - 220 = 690, ending at 910, the same right edge as the one player button.
        Tween.to(twoPlayersLanButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0f).target(game.screenWidth * 0.09f + 0.82f * game.screenWidth - game.screenHeight * 0.11f, twoPlayersLanButton.getY()).start(manager);

        Tween.to(settingsButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0f).target(game.screenWidth * 0.09f, settingsButton.getY()).start(manager);

        // Lands in the last quarter of the settings width. With 820 wide settings that is 90 + 615
        // = 705 to 910.
        Tween.to(moreButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0f).target(game.screenWidth * 0.09f + settingsButton.getWidth() * 0.75f, moreButton.getY()).start(manager);

        //gpg

        Tween.to(gPGConnectButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0f).target(game.screenWidth * 0.09f + settingsButton.getWidth() * 0f, moreButton.getY()).start(manager);

        // The duration test is written in reverse, but it gives the same 0 or 1 second as the
        // other content tweens. The target covers 500 to 705 in the example, between the toggle
        // and More.
        Tween.to(gPGMenuButton, MyViewAccessor.POSITION_XY, !sContentAnimation ? 0f : 1f).ease(Expo.OUT).delay(0f).target(game.screenWidth * 0.09f + settingsButton.getWidth() * 0.5f, moreButton.getY()).start(manager);

    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        //make sure settings have been saved
        Settings.save();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Only the batch created in the constructor is released here. The textures, sounds and
        // music come from Assets and are not disposed by this screen.
        batcher.dispose();
    }
}
