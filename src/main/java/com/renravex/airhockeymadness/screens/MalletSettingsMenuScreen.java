/*
 * Builds and runs a menu where each player picks a mallet skin by stepping a stored index between
 * 0 and 15 with previous and next arrows. initItems creates every view with bounds given as
 * fractions of the screen size, most of them off-screen, and collects them in one list that update
 * and render walk in order. Two toggle buttons set playerSelected, which the arrow listeners read
 * to decide whose index to change, unload, reload and save. show starts tweens that slide the
 * views into place. Any changed mallet image has its alpha reset to zero, and update raises it
 * each frame so the image fades in.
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
import com.renravex.airhockeymadness.utils.Constants;

import java.util.ArrayList;

public class MalletSettingsMenuScreen implements MyScreen {

    AirHockeyMadnessAndroidGame game;
    /**
     * Camera whose viewport equals the screen size, so every bounds rectangle below is in pixels,
     * with the origin at the bottom-left once the constructor centres it.
     */
    OrthographicCamera guiCam;
    /**
     * Created by this screen and disposed in dispose; render is its only user.
     */
    SpriteBatch batcher;
    /**
     * Whose mallet the arrow buttons edit; written only in initItems and in the two toggle
     * listeners.
     */
    private Constants.Team playerSelected;

    // Animations
    private boolean startTitleAnimation;
    /**
     * Both flags are kept until show hands them to startScreenAnimation, where a true title flag
     * gives the slide-in tweens a one second duration instead of zero.
     */
    private boolean startContentAnimation;

    // top title
    private MyImageView imageViewTitle; // title

    // p1
    private MyToggleButton p1ToggleButton;
    /**
     * Small mallet drawn over the bottom edge of the P1 toggle button; its own tween moves it
     * along with the button.
     */
    private MyImageView imageViewMalletP1;
    // p2
    private MyToggleButton p2ToggleButton;
    private MyImageView imageViewMalletP2;
    // next and prev
    private MyButton prevMallet;
    private MyButton nextMallet;
    // preview
    private MyImageView imageViewPreviewMallet;
    /**
     * Dark strip behind the arrows and the preview, slid in from the right to x = 0 so it spans
     * the full width.
     */
    private MyImageView imageViewBackgroundPreviewMallet;
    /**
     * Full-screen stadium image, never tweened.
     */
    private MyImageView imageViewStadium;

    // back button
    private MyButton backButton; // back

    /**
     * update and render both walk this list front to back, so later entries are drawn on top; the
     * back button is added only in immersive mode.
     */
    private ArrayList<MyView> views;
    /**
     * Runs the slide-in tweens from startScreenAnimation, and advances only when update calls
     * manager.update.
     */
    private TweenManager manager;


    /**
     * The two flags only choose tween durations when the screen is shown; every view is built
     * immediately in initItems.
     */
    public MalletSettingsMenuScreen(AirHockeyMadnessAndroidGame game, boolean startTitleAnimation, boolean startContentAnimation) {
        this.game = game;
        // Animations
        this.startTitleAnimation = startTitleAnimation;
        this.startContentAnimation = startContentAnimation;
        guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
        // Centring the camera on half the screen puts world (0,0) at the bottom-left corner,
        // matching the rectangles in initItems.
        guiCam.position.set(game.screenWidth / 2, game.screenHeight /2, 0);
        batcher = new SpriteBatch();
        initItems();


    }

    private void initItems() {
        // P1 is selected before the preview view is built, so the preview starts with the P1
        // mallet.
        playerSelected = Constants.Team.P1;
        views = new ArrayList<MyView>();
        manager = new TweenManager();

        // On a 480 by 800 screen the title is 403.2 wide and 112 high at (38.4, 672), centred
        // horizontally because 0.08 + 0.84 + 0.08 = 1.
        Rectangle titleBounds = new Rectangle(0.08f* game.screenWidth,  0.84f* game.screenHeight, 0.84f* game.screenWidth , 0.14f* game.screenHeight);
        imageViewTitle = new MyImageView(titleBounds, null, Assets.textureRegionTitles2Options, new Padding(0.25f, 0.25f));

        // Starts one button width to the left of the screen at x = -0.44w, and
        // startScreenAnimation slides it to 0.04w; on a 480 wide screen that is from -211.2 to
        // 19.2.
        Rectangle p1ToggleBounds = new Rectangle(-(0.44f* game.screenWidth),  0.67f* game.screenHeight, 0.44f* game.screenWidth , 0.15f* game.screenHeight);
        p1ToggleButton = new MyToggleButton(p1ToggleBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressedInverted, Assets.textureRegionTitles21Player, Assets.textureRegionTitles21Player, Assets.textureRegionTitles21Player, Assets.textureRegionTitles21Player, Assets.textureRegionTitles21Player, new Padding(0.5f, 0.3f));
        // Half the button width and 0.8 of its height, lowered by 0.4 of the height, so the mallet
        // is centred on the button's bottom edge: for a 120 high button at y 536 it spans 488 to
        // 584.
        Rectangle malletP1Bounds = new Rectangle(-p1ToggleButton.getWidth()*0.5f,  p1ToggleButton.getY()-p1ToggleButton.getHeight()*0.4f, p1ToggleButton.getWidth()*0.5f , p1ToggleButton.getHeight()*0.8f);
        imageViewMalletP1 = new MyImageView(malletP1Bounds, null, GameAssets.getMalletP1NoRandom(), new Padding(0f, 0f));

        // Starts just past the right edge and slides to 0.52w, leaving the same 0.04w margin on
        // the right that P1 has on the left, since 0.52 + 0.44 + 0.04 = 1.
        Rectangle p2ToggleBounds = new Rectangle(game.screenWidth,  0.67f* game.screenHeight, 0.44f* game.screenWidth , 0.15f* game.screenHeight);
        p2ToggleButton = new MyToggleButton(p2ToggleBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressedInverted, Assets.textureRegionTitles22Players, Assets.textureRegionTitles22Players, Assets.textureRegionTitles22Players, Assets.textureRegionTitles22Players, Assets.textureRegionTitles22Players, new Padding(0.5f, 0.3f));
        // Same sizing as the P1 mallet, but it starts at x = screenWidth, off the right edge.
        Rectangle malletP2Bounds = new Rectangle(game.screenWidth,  p2ToggleButton.getY()-p2ToggleButton.getHeight()*0.4f, p2ToggleButton.getWidth()*0.5f , p2ToggleButton.getHeight()*0.8f);
        imageViewMalletP2 = new MyImageView(malletP2Bounds, null, GameAssets.getMalletP2NoRandom(), new Padding(0f, 0f));

        // Both arrows sit in one row from 0.18h to 0.58h; prev comes in from the left to x = 0 and
        // next from the right to 0.75w, leaving the middle half for the preview.
        Rectangle prevMalletBounds = new Rectangle(-(0.25f* game.screenWidth),  0.18f* game.screenHeight, 0.25f* game.screenWidth , 0.4f* game.screenHeight);
        prevMallet = new MyButton(prevMalletBounds, null, Assets.textureRegionBackgroundFadeWhite, null, null, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, null, Assets.textureRegionPowerupGravityBallLeft, new Padding(0f, 0f));
        Rectangle nextMalletBounds = new Rectangle(1f* game.screenWidth,  0.18f* game.screenHeight, 0.25f* game.screenWidth , 0.4f* game.screenHeight);
        nextMallet = new MyButton(nextMalletBounds, null, Assets.textureRegionBackgroundFadeWhite, null, null, Assets.textureRegionPowerupGravityBallRight, Assets.textureRegionPowerupGravityBallRight, null, Assets.textureRegionPowerupGravityBallRight, new Padding(0f, 0f));

        // Starts one half-width left of the screen and slides to 0.25w, filling the gap between
        // the arrows.
        Rectangle previewMalletBounds = new Rectangle(-(0.5f* game.screenWidth),  0.18f* game.screenHeight, 0.5f* game.screenWidth , 0.4f* game.screenHeight);
        imageViewPreviewMallet = new MyImageView(previewMalletBounds, null, (playerSelected == Constants.Team.P1)? GameAssets.getMalletP1NoRandom(): GameAssets.getMalletP2NoRandom(), new Padding(0f, 0f));

        Rectangle previewBackgroundBounds = new Rectangle(1f* game.screenWidth,  0.18f* game.screenHeight, 1f* game.screenWidth , 0.4f* game.screenHeight);
        imageViewBackgroundPreviewMallet = new MyImageView(previewBackgroundBounds, Assets.textureRegionBackgroundFadeBlack, null, new Padding(0f, 0f));

        Rectangle stadiumBounds = new Rectangle(0f* game.screenWidth,  0f* game.screenHeight, 1f* game.screenWidth , 1f* game.screenHeight);
        imageViewStadium = new MyImageView(stadiumBounds, GameAssets.getStadiumNoRandom(), null, new Padding(0f, 0f));

        // Stadium and background are added first so they are drawn beneath the title, buttons and
        // mallets.
        views.add(imageViewStadium);
        views.add(imageViewBackgroundPreviewMallet);

        views.add(imageViewTitle);
        views.add(p1ToggleButton);
        views.add(p2ToggleButton);
        views.add(imageViewMalletP1);
        views.add(imageViewMalletP2);
        views.add(prevMallet);
        views.add(nextMallet);
        views.add(imageViewPreviewMallet);

        Rectangle backBounds = new Rectangle(0.09f* game.screenWidth,  0.0f* game.screenHeight, 0.205f* game.screenWidth , 0.1f* game.screenHeight);
        // The on-screen back button exists only in immersive mode; otherwise it stays null and is
        // left out of views, and the BACK or ESCAPE key check in update is the way out.
        if(game.useImmersiveMode)
        {
            backButton = new MyButton(backBounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft,Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, new Padding(0.25f, 0.25f));
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void pressed() {
                    Assets.playSound(Assets.buttonPressedSound);
                }

                @Override
                public void released() {
                    // Returns to the settings menu with the same flags that update passes for the
                    // BACK key.
                    game.setScreen(new SettingsMenuScreen(game, false, true));
                    Assets.playSound(Assets.buttonReleasedSound);
                }
            });
            views.add(backButton);
        }
        else
        {
            backButton = null;
        }


        // Shared by both toggle buttons and only plays sounds; the selection changes happen in
        // their toggle listeners.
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

        p1ToggleButton.setOnClickListener(listenerClick);
        // The isActivated argument is ignored: tapping this toggle always forces P1 on and P2 off,
        // so the pair acts as a radio group and a second tap on P1 just refreshes it.
        p1ToggleButton.setOnToggleListener(new OnToggleListener() {
            @Override
            public void toggled(MyToggleableView myToggleableView, boolean isActivated) {

                playerSelected = Constants.Team.P1;

                p1ToggleButton.setActivated(true);
                p2ToggleButton.setActivated(false);
                // enables / disables buttons
                if(Settings.getNumMalletP1(false) <= 0)
                    prevMallet.setEnabled(false);
                else
                    prevMallet.setEnabled(true);
                // 15 is the highest index the arrows allow and 0 the lowest; the same bounds guard
                // the arrow listeners and the initial setup.
                if(Settings.getNumMalletP1(false) >= 15)
                    nextMallet.setEnabled(false);
                else
                    nextMallet.setEnabled(true);

                // Refreshes both images from GameAssets, then alpha is zeroed so update fades them
                // back in.
                imageViewMalletP1.setContentUnpressedTextureRegion(GameAssets.getMalletP1NoRandom());
                imageViewPreviewMallet.setContentUnpressedTextureRegion(GameAssets.getMalletP1NoRandom());

                // update adds deltaTime*4 to alpha each frame, so starting from 0 these images
                // reach 1 after about 0.25 seconds.
                imageViewPreviewMallet.setAlpha(0f);
                imageViewMalletP1.setAlpha(0f);

            }
        });
        p2ToggleButton.setOnClickListener(listenerClick);
        // Mirror of the P1 listener with the players swapped; the arrow states come from the P2
        // index.
        p2ToggleButton.setOnToggleListener(new OnToggleListener() {
            @Override
            public void toggled(MyToggleableView myToggleableView, boolean isActivated) {

                playerSelected = Constants.Team.P2;

                p1ToggleButton.setActivated(false);
                p2ToggleButton.setActivated(true);

                // enables / disables buttons
                if(Settings.getNumMalletP2(false) <= 0)
                    prevMallet.setEnabled(false);
                else
                    prevMallet.setEnabled(true);
                if(Settings.getNumMalletP2(false) >= 15)
                    nextMallet.setEnabled(false);
                else
                    nextMallet.setEnabled(true);


                imageViewMalletP2.setContentUnpressedTextureRegion(GameAssets.getMalletP2NoRandom());
                imageViewPreviewMallet.setContentUnpressedTextureRegion(GameAssets.getMalletP2NoRandom());

                imageViewPreviewMallet.setAlpha(0f);
                imageViewMalletP2.setAlpha(0f);

            }
        });
        // Steps the selected player's index down by one. At index 0 the guard skips the change,
        // but the images are still refreshed and faded and the settings are still saved.
        prevMallet.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {

                if(playerSelected == Constants.Team.P2)
                {
                    // previous player2 mallet
                    if(Settings.getNumMalletP2(false) > 0)
                    {
                        // decrement
                        GameAssets.unloadGameMalletP2(Settings.getNumMalletP2(false));
                        // The unload call above is given the old index explicitly, so it runs
                        // before this setter overwrites it; the load that follows takes no index.
                        Settings.setNumMalletP2(Settings.getNumMalletP2(false) - 1);
                        GameAssets.loadGameMalletP2();


                        // check if any buttons that must be disabled
                        if(Settings.getNumMalletP2(false) <= 0)
                            prevMallet.setEnabled(false);
                        else
                            prevMallet.setEnabled(true);
                        // Both arrow states are recomputed after each step: going from 1 to 0
                        // disables prev, and going from 15 to 14 enables next again.
                        if(Settings.getNumMalletP2(false) >= 15)
                            nextMallet.setEnabled(false);
                        else
                            nextMallet.setEnabled(true);


                    }

                    // update all malletImageView
                    imageViewMalletP2.setContentUnpressedTextureRegion(GameAssets.getMalletP2NoRandom());
                    imageViewPreviewMallet.setContentUnpressedTextureRegion(GameAssets.getMalletP2NoRandom());

                    // Only the P2 small image is faded here; the preview is faded once, after both
                    // branches.
                    imageViewMalletP2.setAlpha(0f);
                }
                else
                {
                    // previous player1 mallet
                    if(Settings.getNumMalletP1(false) > 0)
                    {

                        // decrement
                        GameAssets.unloadGameMalletP1(Settings.getNumMalletP1(false));
                        Settings.setNumMalletP1(Settings.getNumMalletP1(false) - 1);
                        GameAssets.loadGameMalletP1();

                        // check if any buttons that must be disabled
                        if(Settings.getNumMalletP1(false) <= 0)
                            prevMallet.setEnabled(false);
                        else
                            prevMallet.setEnabled(true);
                        if(Settings.getNumMalletP1(false) >= 15)
                            nextMallet.setEnabled(false);
                        else
                            nextMallet.setEnabled(true);

                    }

                    // update all malletImageView
                    imageViewMalletP1.setContentUnpressedTextureRegion(GameAssets.getMalletP1NoRandom());
                    imageViewPreviewMallet.setContentUnpressedTextureRegion(GameAssets.getMalletP1NoRandom());

                    imageViewMalletP1.setAlpha(0f);
                }

                Assets.playSound(Assets.buttonReleasedSound);

                // Persists the index on every release, including when the guard left it unchanged.
                Settings.save();

                // Fades the preview for either player, after the branch above has swapped its
                // texture.
                imageViewPreviewMallet.setAlpha(0f);
            }
        });
        // Same flow as prevMallet but stepping up, guarded by index < 15; from 14 the step reaches
        // 15 and disables next.
        nextMallet.setOnClickListener(new OnClickListener() {
            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {

                if(playerSelected == Constants.Team.P2)
                {
                    // next player2 mallet
                    if(Settings.getNumMalletP2(false) < 15)
                    {
                        // next
                        GameAssets.unloadGameMalletP2(Settings.getNumMalletP2(false));
                        // The old index is again passed to the unload call before this setter
                        // replaces it.
                        Settings.setNumMalletP2(Settings.getNumMalletP2(false) + 1);
                        GameAssets.loadGameMalletP2();

                        // check if any buttons that must be disabled
                        if(Settings.getNumMalletP2(false) <= 0)
                            prevMallet.setEnabled(false);
                        else
                            prevMallet.setEnabled(true);
                        if(Settings.getNumMalletP2(false) >= 15)
                            nextMallet.setEnabled(false);
                        else
                            nextMallet.setEnabled(true);

                    }

                    // update all malletImageView
                    imageViewMalletP2.setContentUnpressedTextureRegion(GameAssets.getMalletP2NoRandom());
                    imageViewPreviewMallet.setContentUnpressedTextureRegion(GameAssets.getMalletP2NoRandom());

                    imageViewMalletP2.setAlpha(0f);
                }
                else
                {
                    // next player1 mallet
                    if(Settings.getNumMalletP1(false) < 15)
                    {

                        // next
                        GameAssets.unloadGameMalletP1(Settings.getNumMalletP1(false));
                        // From 0 this step gives 1, which the checks below turn into an enabled
                        // prev arrow.
                        Settings.setNumMalletP1(Settings.getNumMalletP1(false) + 1);
                        GameAssets.loadGameMalletP1();

                        // check if any buttons that must be disabled
                        if(Settings.getNumMalletP1(false) <= 0)
                            prevMallet.setEnabled(false);
                        else
                            prevMallet.setEnabled(true);
                        if(Settings.getNumMalletP1(false) >= 15)
                            nextMallet.setEnabled(false);
                        else
                            nextMallet.setEnabled(true);

                    }

                    // update all malletImageView
                    imageViewMalletP1.setContentUnpressedTextureRegion(GameAssets.getMalletP1NoRandom());
                    imageViewPreviewMallet.setContentUnpressedTextureRegion(GameAssets.getMalletP1NoRandom());

                    imageViewMalletP1.setAlpha(0f);
                }

                // The released sound plays once the texture swap is done, whichever branch ran.
                Assets.playSound(Assets.buttonReleasedSound);

                Settings.save();

                imageViewPreviewMallet.setAlpha(0f);
            }
        });

        // THE FOLLOWING DETERMINE INITIALIZATION OF UI //
        playerSelected = Constants.Team.P1;

        // The initial state mirrors what the P1 toggle listener sets, without zeroing alpha, so
        // the screen opens with P1 selected and the arrows matching the P1 index.
        p1ToggleButton.setActivated(true);
        p2ToggleButton.setActivated(false);
        // enables / disables buttons
        if(Settings.getNumMalletP1(false) <= 0)
            prevMallet.setEnabled(false);
        else
            prevMallet.setEnabled(true);
        if(Settings.getNumMalletP1(false) >= 15)
            nextMallet.setEnabled(false);
        else
            nextMallet.setEnabled(true);

        // show current player1 mallet
        imageViewMalletP1.setContentUnpressedTextureRegion(GameAssets.getMalletP1NoRandom());


    }


    /**
     * After a BACK or ESCAPE release the settings screen is set, and the rest of this method still
     * runs for the current frame.
     */
    @Override
    public void update(float deltaTime) {

        // check for back button pressed
        if (game.myInput.isKeyActionUp(Input.Keys.BACK) || game.myInput.isKeyActionUp(Input.Keys.ESCAPE)) {
            Assets.playSound(Assets.buttonReleasedSound);
            game.setScreen(new SettingsMenuScreen(game, false, true));
        }

        // Alpha keeps rising each frame; at 1/60 s per frame it gains about 0.067, so a view reset
        // to 0 reaches 1 within 15 frames.
        imageViewMalletP1.setAlpha(imageViewMalletP1.getAlpha() + (deltaTime*4) );
        imageViewMalletP2.setAlpha(imageViewMalletP2.getAlpha() + (deltaTime*4) );
        imageViewPreviewMallet.setAlpha(imageViewPreviewMallet.getAlpha() + (deltaTime*4) );

        // update manager objects
        manager.update(deltaTime);
        // The tweens are advanced before the views update, so each view sees this frame's
        // position.
        for(MyView view: views)
            view.update(deltaTime, guiCam, game);
    }

    @Override
    public void render(float deltaTime) {
        // Clears to opaque black, then draws every view in list order within a single batch.
        GL20 gl = Gdx.gl;
        gl.glClearColor(0.0f,0.0f,0.0f,1.0f);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        guiCam.update();
        // The camera is updated and its matrix applied every frame so the batch draws in the pixel
        // coordinates set up in the constructor.
        batcher.setProjectionMatrix(guiCam.combined);
        batcher.enableBlending();
        batcher.begin();
        for(MyView view: views)
            view.render(deltaTime,batcher);

        batcher.end();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // Menu music resumes here, and the slide-in tweens start each time the screen is shown
        // rather than when it is built.
        Assets.resumeMusic(Assets.musicMenu, true);
        startScreenAnimation(startTitleAnimation, startContentAnimation);
    }

    /**
     * Each tween moves a view along X only, keeping its current Y as the target; the duration is 1
     * second with Expo.OUT easing when the title flag is true, and 0 otherwise so the views jump
     * straight to their final places.
     */
    private void startScreenAnimation(boolean sTitleAnimation, boolean sContentAnimation) {

        Tween.to(p1ToggleButton, MyViewAccessor.POSITION_XY, (sTitleAnimation)? 1f: 0f).ease(Expo.OUT)
                .target(game.screenWidth* 0.04F,  p1ToggleButton.getY()).start(manager);
        // The target x is the button's final x plus a quarter of its width, which centres the
        // half-width mallet on the button; on a 480 wide screen that is 19.2 + 52.8 = 72.
        Tween.to(imageViewMalletP1, MyViewAccessor.POSITION_XY, (sTitleAnimation)? 1f: 0f).ease(Expo.OUT)
                .target(game.screenWidth* 0.04F + p1ToggleButton.getWidth()*0.25f,  p1ToggleButton.getY()-p1ToggleButton.getHeight()*0.4f).start(manager);

        Tween.to(p2ToggleButton, MyViewAccessor.POSITION_XY, (sTitleAnimation)? 1f: 0f).ease(Expo.OUT)
                .target(game.screenWidth* 0.52F,  p2ToggleButton.getY()).start(manager);
        Tween.to(imageViewMalletP2, MyViewAccessor.POSITION_XY, (sTitleAnimation)? 1f: 0f).ease(Expo.OUT)
                .target(game.screenWidth* 0.52F + p2ToggleButton.getWidth()*0.25f,  p2ToggleButton.getY()-p2ToggleButton.getHeight()*0.4f).start(manager);

        Tween.to(prevMallet, MyViewAccessor.POSITION_XY, (sTitleAnimation)? 1f: 0f).ease(Expo.OUT)
                .target(game.screenWidth* 0.0f,  prevMallet.getY()).start(manager);
        Tween.to(nextMallet, MyViewAccessor.POSITION_XY, (sTitleAnimation)? 1f: 0f).ease(Expo.OUT)
                .target(game.screenWidth* 0.75f,  nextMallet.getY()).start(manager);
        Tween.to(imageViewBackgroundPreviewMallet, MyViewAccessor.POSITION_XY, (sTitleAnimation)? 1f: 0f).ease(Expo.OUT)
                .target(game.screenWidth* 0f,  imageViewBackgroundPreviewMallet.getY()).start(manager);
        // The condition is written the other way round here but gives the same 1 or 0 second
        // duration as the tweens above.
        Tween.to(imageViewPreviewMallet, MyViewAccessor.POSITION_XY, (!sTitleAnimation)? 0f: 1f).ease(Expo.OUT)
                .target(game.screenWidth* 0.25f,  imageViewPreviewMallet.getY()).start(manager);

    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        // Saves the settings when the app pauses, on top of the save after each arrow release.
        Settings.save();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Only the batch is disposed; the textures come from Assets and GameAssets, which this
        // screen does not dispose.
        batcher.dispose();
    }
}
