/*
 * Builds and runs the options menu: four toggle buttons for music, sound, vibration and power-ups,
 * arrow buttons that step through stadium and ball choices with live previews, and buttons that
 * open the mallet settings screen or return to the main menu. The constructor lays the views out,
 * mostly off-screen, and wires their listeners; show() then starts tweens that slide them into
 * place. Every change is written to Settings, and a stadium or ball change also swaps the loaded
 * asset, saves, and restarts a fade-in of the preview. Each frame, update() advances the fades,
 * the TweenManager and every view, and render() draws the views in list order.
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
import com.renravex.airhockeymadness.screens.view.MyToggleButton;
import com.renravex.airhockeymadness.screens.view.MyToggleableView;
import com.renravex.airhockeymadness.screens.view.MyView;
import com.renravex.airhockeymadness.screens.view.OnClickListener;
import com.renravex.airhockeymadness.screens.view.OnToggleListener;
import com.renravex.airhockeymadness.screens.view.Padding;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;
import com.renravex.airhockeymadness.tween.MyViewAccessor;

import java.util.ArrayList;

public class SettingsMenuScreen implements MyScreen {

    // Game
    AirHockeyMadnessAndroidGame game;

    // Camera
    OrthographicCamera guiCam;

    // Game Object
    private ArrayList<MyView> views;
    /**
     * Created in the constructor and released only in dispose(); every view draws through it in
     * render().
     */
    SpriteBatch batcher;
    /**
     * Exists only in immersive mode; otherwise it stays null and is never added to the views list.
     */
    private MyButton backButton;
    /**
     * Full-screen backdrop showing the current stadium; its alpha is reset to 0 after each stadium
     * arrow press so it fades back in.
     */
    private MyImageView imageViewStadium;
    /**
     * Holds the slide-in tweens queued by show(); they only move while update() calls
     * manager.update.
     */
    private TweenManager manager;
    /**
     * Chosen by the caller; false gives the matching tweens a duration of 0, so the views land on
     * their targets after their delays instead of sliding.
     */
    private final boolean startTitleAnimation;
    private final boolean startContentAnimation;
    private MyImageView imageViewTitle;
    private MyToggleButton musicButton;
    private MyToggleButton soundButton;
    private MyToggleButton vibrationButton;
    private MyToggleButton powerupButton;
    /**
     * Dark panel behind the stadium arrows and preview; its bounds set the preview's vertical
     * placement and, outside immersive mode, the mallet button's height.
     */
    private MyImageView imageViewBackgroundPreviewStadium;
    /**
     * Dark panel in the lower right behind the ball arrows and preview, whose positions are all
     * taken from its x and width.
     */
    private MyImageView imageViewBackgroundPreviewBall;
    private MyImageView imageViewPreviewStadium;
    private MyButton malletSettingsButton;
    private MyImageView imageViewMalletP1;
    private MyImageView imageViewMalletP2;
    private MyButton prevStadiumButton;
    private MyButton nextStadiumButton;
    private MyButton prevBallButton;
    private MyButton nextBallButton;
    private MyImageView imageViewPreviewBall;

    /**
     * Stores the animation flags for show() instead of animating now, because the tweens start
     * only when the screen is shown. Centring the camera at half the screen size makes world units
     * match screen pixels with (0,0) at the bottom left, which all the fractional bounds below
     * depend on.
     */
    public SettingsMenuScreen(AirHockeyMadnessAndroidGame gme, boolean sTitleAnimation, boolean sContentAnimation) {

        game = gme;

        startTitleAnimation = sTitleAnimation;
        startContentAnimation = sContentAnimation;

        guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
        guiCam.position.set(game.screenWidth / 2, game.screenHeight / 2, 0);
        batcher = new SpriteBatch();

        initItems();

    }

    /**
     * Creates every view, most of them just outside the visible area, registers them in draw
     * order, attaches listeners, then syncs toggle and arrow states to the stored settings. Every
     * size is a fraction of screenWidth or screenHeight, so the layout scales with the screen.
     */
    private void initItems() {

        views = new ArrayList<MyView>();
        manager = new TweenManager();

        // Starts with its bottom edge at screenHeight, just above the top of the screen; the tween
        // brings it down to 0.84 of the height, so with its 0.14 height it ends at 0.98 of the
        // height.
        Rectangle titleBounds = new Rectangle(0.08f * game.screenWidth, game.screenHeight, 0.84f * game.screenWidth, 0.14f * game.screenHeight);
        imageViewTitle = new MyImageView(titleBounds, null, Assets.textureRegionTitles2Options, new Padding(0.25f, 0.25f));

        // Music and sound both start one button width left of the screen; with a 1000-pixel width
        // that is x = -210, and their tweens move them to 25 and 265.
        Rectangle musicBounds = new Rectangle(-(0.210f * game.screenWidth), 0.64f * game.screenHeight, 0.210f * game.screenWidth, 0.16f * game.screenHeight);
        musicButton = new MyToggleButton(musicBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressedInverted, Assets.textureRegionMenuButtonsContentMusicOff, Assets.textureRegionMenuButtonsContentMusicOn, Assets.textureRegionMenuButtonsContentMusicOn, Assets.textureRegionMenuButtonsContentMusicOn, Assets.textureRegionMenuButtonsContentMusicOn, new Padding(0.32f, 0.25f));

        Rectangle soundBounds = new Rectangle(-(0.210f * game.screenWidth), 0.64f * game.screenHeight, 0.210f * game.screenWidth, 0.16f * game.screenHeight);
        soundButton = new MyToggleButton(soundBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressedInverted, Assets.textureRegionMenuButtonsContentSoundOff, Assets.textureRegionMenuButtonsContentSoundOn, Assets.textureRegionMenuButtonsContentSoundOn, Assets.textureRegionMenuButtonsContentSoundOn, Assets.textureRegionMenuButtonsContentSoundOn, new Padding(0.32f, 0.25f));

        // Vibration and power-up start at x = screenWidth, just past the right edge, and slide
        // left to 0.515 and 0.765 of the width.
        Rectangle vibrationBounds = new Rectangle(game.screenWidth, 0.64f * game.screenHeight, 0.210f * game.screenWidth, 0.16f * game.screenHeight);
        vibrationButton = new MyToggleButton(vibrationBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressedInverted, Assets.textureRegionMenuButtonsContentVibrationOff, Assets.textureRegionMenuButtonsContentVibrationOn, Assets.textureRegionMenuButtonsContentVibrationOn, Assets.textureRegionMenuButtonsContentVibrationOn, Assets.textureRegionMenuButtonsContentVibrationOn, new Padding(0.32f, 0.25f));

        Rectangle powerupBounds = new Rectangle(game.screenWidth, 0.64f * game.screenHeight, 0.210f * game.screenWidth, 0.16f * game.screenHeight);
        powerupButton = new MyToggleButton(powerupBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressedInverted, Assets.textureRegionMenuButtonsContentPowerupOff, Assets.textureRegionMenuButtonsContentPowerupOn, Assets.textureRegionMenuButtonsContentPowerupOn, Assets.textureRegionMenuButtonsContentPowerupOn, Assets.textureRegionMenuButtonsContentPowerupOn, new Padding(0.32f, 0.25f));

        // The stadium arrows enter from opposite sides and stop at 0.045 and 0.680 of the width,
        // on either side of the preview in the middle.
        Rectangle prevStadiumBounds = new Rectangle(-(0.280f * game.screenWidth), 0.320f * game.screenHeight, 0.280f * game.screenWidth, 0.280f * game.screenHeight);
        prevStadiumButton = new MyButton(prevStadiumBounds, null, Assets.textureRegionBackgroundFadeWhite, null, null, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, null, Assets.textureRegionPowerupGravityBallLeft, new Padding(0.4f, 0.1f));

        Rectangle nextStadiumBounds = new Rectangle(game.screenWidth, 0.320f * game.screenHeight, 0.280f * game.screenWidth, 0.280f * game.screenHeight);
        nextStadiumButton = new MyButton(nextStadiumBounds, null, Assets.textureRegionBackgroundFadeWhite, null, null, Assets.textureRegionPowerupGravityBallRight, Assets.textureRegionPowerupGravityBallRight, null, Assets.textureRegionPowerupGravityBallRight, new Padding(0.4f, 0.1f));

        // Derived from the previous-stadium arrow: with height H the arrow spans 0.320H to 0.600H,
        // so this panel spans 0.305H to 0.615H, leaving a 0.015H margin above and below. It starts
        // a full screen width to the left.
        Rectangle previewStadiumBackgroundBounds = new Rectangle(-(1.000f * game.screenWidth), prevStadiumButton.getBounds().y - (0.015f * game.screenHeight), 1.000f * game.screenWidth - (0.010f * game.screenHeight), prevStadiumButton.getBounds().height + (0.030f * game.screenHeight));
        imageViewBackgroundPreviewStadium = new MyImageView(previewStadiumBackgroundBounds, Assets.textureRegionBackgroundFadeBlack, null, new Padding(0f, 0f));

        // Inset by 2.5% of the panel height at top and bottom, so it fills the middle 95%; x runs
        // from -0.3W to 0.3W, and with its 0.4W width it ends centred between 0.3W and 0.7W.
        Rectangle previewStadiumBounds = new Rectangle(-(0.300f * game.screenWidth), imageViewBackgroundPreviewStadium.getBounds().y + (0.025f * imageViewBackgroundPreviewStadium.getBounds().height), 0.400f * game.screenWidth, imageViewBackgroundPreviewStadium.getBounds().height - (0.050f * imageViewBackgroundPreviewStadium.getBounds().height));
        imageViewPreviewStadium = new MyImageView(previewStadiumBounds, null, GameAssets.getStadiumNoRandom(), new Padding(0.1f, 0.3f));

        // Sits in the right half and starts just below the bottom edge at -0.29H; only its y is
        // tweened, up to 0.005H, so its x stays at 0.5W.
        Rectangle previewBallBackgroundBounds = new Rectangle(0.500f * game.screenWidth, -(0.290f * game.screenHeight), 0.500f * game.screenWidth - (0.005f * game.screenHeight), 0.295f * game.screenHeight);
        imageViewBackgroundPreviewBall = new MyImageView(previewBallBackgroundBounds, Assets.textureRegionBackgroundFadeBlack, null, new Padding(0f, 0f));

        // The ball row splits the panel width 30/40/30 between the previous arrow, the preview and
        // the next arrow, using the panel's x and width as they stand here; all three tween only
        // in y, so the split holds after the slide.
        Rectangle prevBallBounds = new Rectangle(imageViewBackgroundPreviewBall.getX(), -(0.290f * game.screenHeight), imageViewBackgroundPreviewBall.getWidth() * 0.30f, 0.295f * game.screenHeight);
        prevBallButton = new MyButton(prevBallBounds, null, Assets.textureRegionBackgroundFadeWhite, null, null, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, null, Assets.textureRegionPowerupGravityBallLeft, new Padding(0f, 0f));

        Rectangle previewBallBounds = new Rectangle(imageViewBackgroundPreviewBall.getX() + imageViewBackgroundPreviewBall.getWidth() * 0.30f, -(0.290f * game.screenHeight), imageViewBackgroundPreviewBall.getWidth() * 0.40f, 0.295f * game.screenHeight);
        imageViewPreviewBall = new MyImageView(previewBallBounds, null, GameAssets.getBallNoRandom(), new Padding(0f, 0f));

        Rectangle nextBallBounds = new Rectangle(imageViewBackgroundPreviewBall.getX() + imageViewBackgroundPreviewBall.getWidth() * 0.70f, -(0.290f * game.screenHeight), imageViewBackgroundPreviewBall.getWidth() * 0.30f, 0.295f * game.screenHeight);
        nextBallButton = new MyButton(nextBallBounds, null, Assets.textureRegionBackgroundFadeWhite, null, null, Assets.textureRegionPowerupGravityBallRight, Assets.textureRegionPowerupGravityBallRight, null, Assets.textureRegionPowerupGravityBallRight, new Padding(0f, 0f));

        // In immersive mode the back button takes the bottom 0.1H, so the mallet button starts at
        // 0.11H with a fixed 0.2H height. Otherwise there is no back button and it starts at
        // 0.005H, its height reaching to 0.01H below the stadium panel: 0.305H - 0.01H = 0.295H,
        // ending at 0.3H.
        Rectangle malletSettingsBounds;
        if (game.useImmersiveMode) {
            malletSettingsBounds = new Rectangle(-(0.490f * game.screenWidth), 0.11f * game.screenHeight, 0.490f * game.screenWidth, 0.200f * game.screenHeight);
        } else {
            malletSettingsBounds = new Rectangle(-(0.500f * game.screenWidth), 0.005f * game.screenHeight, 0.490f * game.screenWidth, imageViewBackgroundPreviewStadium.getY() - (0.01f * game.screenHeight));
        }
        malletSettingsButton = new MyButton(malletSettingsBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, null, null, null, null, new Padding(0.25f, 0.25f));

        // Each mallet preview takes half the button's width and its full height; together they
        // start between minus the button width and 0, and their tweens place them over the
        // button's left and right halves.
        Rectangle malletP1Bounds = new Rectangle(-malletSettingsButton.getWidth(), malletSettingsButton.getY(), malletSettingsButton.getWidth() * 0.500f, malletSettingsButton.getHeight());
        imageViewMalletP1 = new MyImageView(malletP1Bounds, null, GameAssets.getMalletP1NoRandom(), new Padding(0f, 0f));

        Rectangle malletP2Bounds = new Rectangle(-malletSettingsButton.getWidth() * 0.500f, malletSettingsButton.getY(), malletSettingsButton.getWidth() * 0.500f, malletSettingsButton.getHeight());
        imageViewMalletP2 = new MyImageView(malletP2Bounds, null, GameAssets.getMalletP2NoRandom(), new Padding(0f, 0f));

        Rectangle stadiumBounds = new Rectangle(0.000f * game.screenWidth, 0.000f * game.screenHeight, 1.000f * game.screenWidth, 1.000f * game.screenHeight);
        imageViewStadium = new MyImageView(stadiumBounds, GameAssets.getStadiumNoRandom(), null, null);

        // List order is both draw order in render() and update order in update(): the backdrop
        // first so it stays behind, the dark panels before the controls on them, and the previews
        // last so they draw over the arrows around them.
        views.add(imageViewStadium);
        views.add(imageViewBackgroundPreviewStadium);
        views.add(imageViewBackgroundPreviewBall);
        views.add(imageViewTitle);
        views.add(musicButton);
        views.add(soundButton);
        views.add(vibrationButton);
        views.add(powerupButton);
        views.add(prevStadiumButton);
        views.add(nextStadiumButton);
        views.add(malletSettingsButton);
        views.add(imageViewMalletP1);
        views.add(imageViewMalletP2);
        views.add(prevBallButton);
        views.add(nextBallButton);
        views.add(imageViewPreviewBall);
        views.add(imageViewPreviewStadium);

        // The back button sits at the bottom left and, unlike the other controls, starts in its
        // final place with no tween.
        Rectangle backBounds = new Rectangle(0.090f * game.screenWidth, 0.000f * game.screenHeight, 0.205f * game.screenWidth, 0.100f * game.screenHeight);
        if (game.useImmersiveMode) {

            backButton = new MyButton(backBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, new Padding(0.250f, 0.250f));

            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void pressed() {
                    Assets.playSound(Assets.buttonPressedSound);
                }

                @Override
                public void released() {

                    // Opens a MainMenuScreen with both animation flags set, the same target the
                    // BACK and ESCAPE keys reach in update().
                    game.setScreen(new MainMenuScreen(game, true, true));
                    Assets.playSound(Assets.buttonReleasedSound);
                }
            });

            // Added after the rest, so it is drawn on top and updated last.
            views.add(backButton);

        } else {
            backButton = null;
        }

        // Holds no state, so one instance gives all four toggle buttons their press and release
        // sounds; the setting itself is changed by each button's toggle listener.
        OnClickListener listenerClick = new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                Assets.playSound(Assets.buttonReleasedSound);
            }
        };

        musicButton.setOnClickListener(listenerClick);
        musicButton.setOnToggleListener(new OnToggleListener() {
            @Override
            public void toggled(MyToggleableView myToggleableView, boolean isActive) {
                // Stores the new state first; when enabling, any current music is stopped before
                // the menu music is resumed.
                Settings.setMusicEnabled(isActive);
                if (isActive) {
                    Assets.stopMusic();
                    Assets.resumeMusic(Assets.musicMenu, true);
                } else {
                    Assets.stopMusic();
                }
            }
        });

        soundButton.setOnClickListener(listenerClick);
        soundButton.setOnToggleListener(new OnToggleListener() {
            @Override
            public void toggled(MyToggleableView myToggleableView, boolean isActive) {
                // Stores the setting, then plays the release sound only when sound has just been
                // turned on.
                Settings.setSoundEnabled(isActive);
                if (isActive) {
                    Assets.playSound(Assets.buttonReleasedSound);
                }
            }
        });

        vibrationButton.setOnClickListener(listenerClick);
        vibrationButton.setOnToggleListener(new OnToggleListener() {
            @Override
            public void toggled(MyToggleableView myToggleableView, boolean isActive) {
                // Stores the setting, then vibrates once only when vibration has just been turned
                // on.
                Settings.setVibrationEnabled(isActive);
                if (isActive) {
                    Settings.vibrate(300);
                }
            }
        });

        powerupButton.setOnClickListener(listenerClick);
        powerupButton.setOnToggleListener(new OnToggleListener() {
            @Override
            public void toggled(MyToggleableView myToggleableView, boolean isActive) {
                Settings.setPowerupEnabled(isActive);
            }
        });

        // Moves one stadium back. The guard keeps the index at 0 or above; inside it the old
        // stadium is unloaded by its old index, the number is decremented, and loadGameStadium,
        // which is given no index, runs only after the new number is stored. The arrow states are
        // then recomputed: stepping from 1 to 0 disables this button and enables the next one.
        prevStadiumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {

                if (Settings.getNumStadium(false) > 0) {

                    GameAssets.unloadGameStadium(Settings.getNumStadium(false));

                    Settings.setNumStadium(Settings.getNumStadium(false) - 1);

                    GameAssets.loadGameStadium();

                    if (Settings.getNumStadium(false) <= 0) {
                        prevStadiumButton.setEnabled(false);
                    } else {
                        prevStadiumButton.setEnabled(true);
                    }
                    if (Settings.getNumStadium(false) >= 22) {
                        nextStadiumButton.setEnabled(false);
                    } else {
                        nextStadiumButton.setEnabled(true);
                    }
                }

                // Runs even when the guard failed, so after each press both stadium views show
                // what GameAssets returns for the stored number.
                imageViewPreviewStadium.setContentUnpressedTextureRegion(GameAssets.getStadiumNoRandom());
                imageViewStadium.setBackgroundUnpressedTextureRegion(GameAssets.getStadiumNoRandom());

                Assets.playSound(Assets.buttonReleasedSound);

                // Saves on every press, so the choice persists even if the app closes before this
                // screen is left.
                Settings.save();

                // Resetting alpha to 0 restarts the fade-in in update(): the backdrop gains 2 per
                // second and reaches 1 after 0.5 s, the preview gains 4 per second and reaches 1
                // after 0.25 s.
                imageViewStadium.setAlpha(0);
                imageViewPreviewStadium.setAlpha(0);
            }
        });
        // Mirror of the previous-stadium handler with upper limit 22: the increment only happens
        // below 22, and reaching 22, for example from 21, disables this button while enabling the
        // previous one.
        nextStadiumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {

                if (Settings.getNumStadium(false) < 22) {

                    GameAssets.unloadGameStadium(Settings.getNumStadium(false));

                    Settings.setNumStadium(Settings.getNumStadium(false) + 1);

                    GameAssets.loadGameStadium();

                    if (Settings.getNumStadium(false) <= 0) {
                        prevStadiumButton.setEnabled(false);
                    } else {
                        prevStadiumButton.setEnabled(true);
                    }
                    if (Settings.getNumStadium(false) >= 22) {
                        nextStadiumButton.setEnabled(false);
                    } else {
                        nextStadiumButton.setEnabled(true);
                    }
                }

                imageViewPreviewStadium.setContentUnpressedTextureRegion(GameAssets.getStadiumNoRandom());
                imageViewStadium.setBackgroundUnpressedTextureRegion(GameAssets.getStadiumNoRandom());

                Assets.playSound(Assets.buttonReleasedSound);

                Settings.save();

                imageViewStadium.setAlpha(0);
                imageViewPreviewStadium.setAlpha(0);
            }
        });
        malletSettingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                Assets.playSound(Assets.buttonReleasedSound);
                // Here the sound plays before the screen switch, whereas the back button switches
                // first.
                game.setScreen(new MalletSettingsMenuScreen(game, true, true));
            }
        });
        // Same step, bounds checks and asset swap as the stadium arrows, but for balls with limit
        // 114; only the ball preview is refreshed and faded, since no backdrop shows the ball.
        prevBallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {

                if (Settings.getNumBall(false) > 0) {

                    GameAssets.unloadGameBall(Settings.getNumBall(false));

                    Settings.setNumBall(Settings.getNumBall(false) - 1);

                    GameAssets.loadGameBall();

                    if (Settings.getNumBall(false) <= 0) {
                        prevBallButton.setEnabled(false);
                    } else {
                        prevBallButton.setEnabled(true);
                    }
                    if (Settings.getNumBall(false) >= 114) {
                        nextBallButton.setEnabled(false);
                    } else {
                        nextBallButton.setEnabled(true);
                    }
                }

                imageViewPreviewBall.setContentUnpressedTextureRegion(GameAssets.getBallNoRandom());

                Assets.playSound(Assets.buttonReleasedSound);

                Settings.save();

                imageViewPreviewBall.setAlpha(0);
            }
        });
        // Steps the ball index up only while it is below 114; reaching 114 disables this button
        // and enables the previous one.
        nextBallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {

                if (Settings.getNumBall(false) < 114) {

                    GameAssets.unloadGameBall(Settings.getNumBall(false));

                    Settings.setNumBall(Settings.getNumBall(false) + 1);

                    GameAssets.loadGameBall();

                    if (Settings.getNumBall(false) <= 0) {
                        prevBallButton.setEnabled(false);
                    } else {
                        prevBallButton.setEnabled(true);
                    }
                    if (Settings.getNumBall(false) >= 114) {
                        nextBallButton.setEnabled(false);
                    } else {
                        nextBallButton.setEnabled(true);
                    }
                }

                imageViewPreviewBall.setContentUnpressedTextureRegion(GameAssets.getBallNoRandom());

                Assets.playSound(Assets.buttonReleasedSound);

                Settings.save();

                imageViewPreviewBall.setAlpha(0);
            }
        });

        // Starts each toggle in the state stored in Settings.
        if (Settings.isMusicEnabled()) musicButton.setActivated(true);
        else musicButton.setActivated(false);
        if (Settings.isSoundEnabled()) soundButton.setActivated(true);
        else soundButton.setActivated(false);
        if (Settings.isVibrationEnabled()) vibrationButton.setActivated(true);
        else vibrationButton.setActivated(false);
        if (Settings.isPowerupEnabled()) powerupButton.setActivated(true);
        else powerupButton.setActivated(false);

        // Sets the arrows' enabled states for the starting indices with the same rules the
        // handlers use: stadium arrows at 0 and 22, ball arrows at 0 and 114.
        if (Settings.getNumStadium(false) <= 0) {
            prevStadiumButton.setEnabled(false);
        } else {
            prevStadiumButton.setEnabled(true);
        }
        if (Settings.getNumStadium(false) >= 22) {
            nextStadiumButton.setEnabled(false);
        } else {
            nextStadiumButton.setEnabled(true);
        }

        if (Settings.getNumBall(false) <= 0) {
            prevBallButton.setEnabled(false);
        } else {
            prevBallButton.setEnabled(true);
        }
        if (Settings.getNumBall(false) >= 114) {
            nextBallButton.setEnabled(false);
        } else {
            nextBallButton.setEnabled(true);
        }
    }

    /**
     * Per frame: handles leaving by the BACK or ESCAPE key, advances the fades and tweens,
     * then updates every view in list order.
     */
    @Override
    public void update(float deltaTime) {

        // Keys are checked on release. Changing the screen does not return from this method, so
        // the rest of this frame's update still runs on this screen.
        if (game.myInput.isKeyActionUp(Input.Keys.BACK) || game.myInput.isKeyActionUp(Input.Keys.ESCAPE)) {
            Assets.playSound(Assets.buttonReleasedSound);
            game.setScreen(new MainMenuScreen(game, true, true));
        }

        // Fade-ins restarted by the stadium and ball arrows; with deltaTime 0.016 the previews
        // gain 0.064 per frame and the backdrop 0.032.
        imageViewStadium.setAlpha(imageViewStadium.getAlpha() + (2f * deltaTime));
        imageViewPreviewStadium.setAlpha(imageViewPreviewStadium.getAlpha() + (4f * deltaTime));
        imageViewPreviewBall.setAlpha(imageViewPreviewBall.getAlpha() + (4f * deltaTime));

        // Tweens advance before the views update, so each view updates at this frame's new
        // position.
        manager.update(deltaTime);

        for (MyView view : views) {
            view.update(deltaTime, guiCam, game);
        }
    }

    @Override
    public void render(float deltaTime) {
        // Clears to opaque black, so any area the views leave uncovered, such as during the
        // slide-in, shows black.
        GL20 gl = Gdx.gl;
        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The camera is updated before its combined matrix is handed to the batch, and blending is
        // enabled so the alpha fades and the panels blend with what lies beneath.
        guiCam.update();
        batcher.setProjectionMatrix(guiCam.combined);
        batcher.enableBlending();
        batcher.begin();

        for (MyView view : views) {
            view.render(deltaTime, batcher);
        }
        batcher.end();
    }

    /**
     * Queues one tween per moving view on manager, each easing its position with Expo.OUT to a
     * target given in screen fractions. A false flag sets the duration to 0, so the view lands on
     * its target once its delay has passed. Delays stagger the entry: title at 0, toggles at 0.05
     * s, stadium and ball rows at 0.1 s, mallet controls at 0.15 s. Each tween keeps the view's
     * current value on the axis it does not animate.
     */
    private void startScreenAnimation(boolean sTitleAnimation, boolean sContentAnimation) {

        float fullAlpha = 1f;

        Tween.to(imageViewTitle, MyViewAccessor.POSITION_XY, sTitleAnimation ? 1f : 0f).ease(Expo.OUT).delay(0f).target(imageViewTitle.getX(), 0.84f * game.screenHeight).start(manager);

        Tween.to(musicButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.05f).target(0.025f * game.screenWidth, musicButton.getY()).start(manager);
        Tween.to(soundButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.05f).target(0.265f * game.screenWidth, soundButton.getY()).start(manager);
        Tween.to(vibrationButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.05f).target(0.515f * game.screenWidth, vibrationButton.getY()).start(manager);
        Tween.to(powerupButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.05f).target(0.765f * game.screenWidth, powerupButton.getY()).start(manager);

        Tween.to(prevStadiumButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.1f).target(0.045f * game.screenWidth, prevStadiumButton.getY()).start(manager);
        Tween.to(nextStadiumButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.1f).target(0.680f * game.screenWidth, nextStadiumButton.getY()).start(manager);

        Tween.to(malletSettingsButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.15f).target(game.screenWidth * 0.005f, malletSettingsButton.getY()).start(manager);
        Tween.to(imageViewMalletP1, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.15f).target(game.screenWidth * 0.005f, imageViewMalletP1.getY()).start(manager);
        // P2 lands half a button width right of P1, so the two previews cover the mallet button
        // side by side.
        Tween.to(imageViewMalletP2, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.15f).target(game.screenWidth * 0.005f + malletSettingsButton.getWidth() * 0.500f, imageViewMalletP2.getY()).start(manager);

        // The panel stops at x = 0.005H, and with its width of W - 0.01H this leaves an equal
        // 0.005H margin on both sides.
        Tween.to(imageViewBackgroundPreviewStadium, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.100f).target(game.screenWidth * 0f + game.screenHeight * 0.005f, imageViewBackgroundPreviewStadium.getY()).start(manager);
        Tween.to(imageViewBackgroundPreviewBall, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.100f).target(imageViewBackgroundPreviewBall.getX(), game.screenHeight * 0.005f).start(manager);
        Tween.to(imageViewPreviewBall, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.100f).target(imageViewPreviewBall.getX(), game.screenHeight * 0.005f).start(manager);
        Tween.to(prevBallButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.100f).target(prevBallButton.getX(), game.screenHeight * 0.005f).start(manager);
        Tween.to(nextBallButton, MyViewAccessor.POSITION_XY, sContentAnimation ? 1f : 0f).ease(Expo.OUT).delay(0.100f).target(nextBallButton.getX(), game.screenHeight * 0.005f).start(manager);

        // The duration is fullAlpha, 1 second when content animation is on; the preview stops at
        // 0.3W and, being 0.4W wide, ends at 0.7W, centred.
        Tween.to(imageViewPreviewStadium, MyViewAccessor.POSITION_XY, sContentAnimation ? fullAlpha : 0f).ease(Expo.OUT).delay(0.100f).target(0.300f * game.screenWidth, imageViewPreviewStadium.getY()).start(manager);

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        // Each time the screen is shown the menu music is resumed and the slide-in tweens are
        // queued with the flags given to the constructor.
        Assets.resumeMusic(Assets.musicMenu, true);
        startScreenAnimation(startTitleAnimation, startContentAnimation);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        // Persists the settings whenever the app is paused.
        Settings.save();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Releases the batch created in the constructor; the views and the tween manager are not
        // disposed here.
        batcher.dispose();
    }
}
