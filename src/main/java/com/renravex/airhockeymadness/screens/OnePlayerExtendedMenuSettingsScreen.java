/*
 * Runs the one-player extended menu: three mode toggles (score, time, score plus time) on the
 * left, five difficulty buttons on the right, and a stadium background behind them. The
 * constructor builds every view off screen, wires the listeners and selects score mode. Each time
 * the screen is shown, its views slide into place through a shared TweenManager that update
 * advances every frame. Choosing a mode re-reads that mode's unlock and win flags from Settings to
 * lock, mark and move the difficulty buttons. Releasing a difficulty button starts a match against
 * the AI in whichever mode is active.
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

public class OnePlayerExtendedMenuSettingsScreen implements MyScreen{
    AirHockeyMadnessAndroidGame game;

    /**
     * Every view that is updated and drawn, in list order, so views added later are drawn on top
     * of earlier ones. The back button joins this list only in immersive mode.
     */
    private ArrayList<MyView> views;

    OrthographicCamera guiCam;
    SpriteBatch batcher;

    private MyImageView imageViewSubTitle;
    private MyImageView imageViewTitle;
    private MyImageView imageViewBackground;
    /**
     * Label views stacked inside the score-plus-time toggle. That toggle has no text of its own,
     * so these two labels supply its caption and are moved along with it.
     */
    public MyImageView imageViewScoreTimeTime;
	public MyImageView imageViewScoreTimeScore;
    public MyButton easyButton;
    public MyButton mediumButton;
    public MyButton hardButton;
    public MyButton extremeButton;
    public MyButton veryEasyButton;
    public MyToggleButton scoreModeButton;
    public MyToggleButton timeModeButton;
    public MyToggleButton scoreTimeModeButton;
    private MyButton backButton;
    /**
     * These two flags are kept from the constructor until show(), which passes them to
     * startScreenAnimation. A false flag makes the matching tweens take zero seconds, so those
     * views appear already in place.
     */
    private boolean startTitleAnimation;
    private boolean startContentAnimation;

    /**
     * Owns every tween on this screen: the entry slide, the mode-toggle nudges and the
     * difficulty-button shifts. The tweens only move while update() calls manager.update.
     */
    private TweenManager manager;

    /**
     * Both animation flags are stored here, and no animation starts until show(). The camera spans
     * the game's screen size and is centred on it, so view rectangles in screen units map one to
     * one onto the viewport.
     */
    public OnePlayerExtendedMenuSettingsScreen(AirHockeyMadnessAndroidGame g, boolean sTitleAnimation,
											   boolean sContentAnimation) {
        game = g;
        this.startTitleAnimation=sTitleAnimation;
        this.startContentAnimation=sContentAnimation;
        guiCam = new OrthographicCamera(game.screenWidth,game.screenHeight);
        guiCam.position.set(game.screenWidth/2, game.screenHeight/2, 0);
        batcher = new SpriteBatch();
        initItems();
    }

    /**
     * Creates the views at their starting positions, puts them in draw order, attaches the
     * listeners and picks the first mode. The difficulty buttons start at x = screenWidth, just
     * past the right edge. The toggles start at x = -0.27 * screenWidth, which is exactly their
     * own width, so they sit just past the left edge.
     */
    private void initItems() {
        views = new ArrayList<MyView>();
        manager = new TweenManager();

        Rectangle r;
        // The five difficulty buttons share one size, 0.6 of the width by 0.1 of the height. Their
        // y values step down by 0.12 of the height (0.60, 0.48, 0.36, 0.24, 0.12), which leaves a
        // 0.02 gap between rows. The Padding(0.5, 0.5) passed here does not last:
        // refreshDifficultyButtons, called at the end of initItems, replaces it before the first
        // frame.
        r=new Rectangle(game.screenWidth,0.60f*game.screenHeight,0.60f*game.screenWidth,0.1f*game.screenHeight);
        veryEasyButton = new MyButton(r, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, null, null,Assets.textureRegionMenuButtonsContentLock,null, new Padding(0.5f,0.5f));
        veryEasyButton.setText("Very Easy");

        r=new Rectangle(game.screenWidth,0.48f*game.screenHeight,0.60f*game.screenWidth,0.1f*game.screenHeight);
        easyButton = new MyButton(r, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, null, null,Assets.textureRegionMenuButtonsContentLock,null, new Padding(0.5f,0.5f));
        easyButton.setText("Easy");

        r=new Rectangle(game.screenWidth,0.36f*game.screenHeight,0.60f*game.screenWidth,0.1f*game.screenHeight);
        mediumButton = new MyButton(r, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, null, null,Assets.textureRegionMenuButtonsContentLock,null, new Padding(0.5f,0.5f));
        mediumButton.setText("Normal");

        r=new Rectangle(game.screenWidth,0.24f*game.screenHeight,0.60f*game.screenWidth,0.1f*game.screenHeight);
        hardButton = new MyButton(r, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, null, null,Assets.textureRegionMenuButtonsContentLock,null, new Padding(0.5f,0.5f));
        hardButton.setText("Hard");

        r=new Rectangle(game.screenWidth,0.12f*game.screenHeight,0.60f*game.screenWidth,0.1f*game.screenHeight);
        extremeButton = new MyButton(r, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, null, null,Assets.textureRegionMenuButtonsContentLock,null, new Padding(0.5f,0.5f));
        extremeButton.setText("Extreme");

        // The mode toggles are 0.18 of the height tall and are spaced 0.20 apart (0.52, 0.32,
        // 0.12). The score-plus-time toggle is built with the overload that takes no text, so the
        // two labels below supply its caption.
        r=new Rectangle(-0.27f*game.screenWidth,0.52f*game.screenHeight,0.27f*game.screenWidth,0.18f*game.screenHeight);
        scoreModeButton = new MyToggleButton(r, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, "Score", new Padding(0.25f,0.25f));
        r=new Rectangle(-0.27f*game.screenWidth,0.32f*game.screenHeight,0.27f*game.screenWidth,0.18f*game.screenHeight);
        timeModeButton = new MyToggleButton(r, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, "Time", new Padding(0.25f,0.25f));
        r=new Rectangle(-0.27f*game.screenWidth,0.12f*game.screenHeight,0.27f*game.screenWidth,0.18f*game.screenHeight);
        scoreTimeModeButton = new MyToggleButton(r, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, null, null,null,null, null, new Padding(0.25f,0.25f));

        // The two label rectangles split the score-plus-time toggle's area in half. With the
        // toggle covering y 0.12 to 0.30, the Score label takes 0.21 to 0.30 and the Time label
        // takes 0.12 to 0.21.
        r=new Rectangle(-0.27f*game.screenWidth,0.21f*game.screenHeight,0.27f*game.screenWidth,0.09f*game.screenHeight);
        imageViewScoreTimeScore = new MyImageView(r, null,null, "Score", new Padding(0.25f,0.25f));

		r=new Rectangle(-0.27f*game.screenWidth,0.12f*game.screenHeight,0.27f*game.screenWidth,0.09f*game.screenHeight);
		imageViewScoreTimeTime = new MyImageView(r, null,null, "Time", new Padding(0.25f,0.25f));

        r=new Rectangle(0.0f*game.screenWidth,0.82f*game.screenHeight,1.0f*game.screenWidth,0.16f*game.screenHeight);
        this.imageViewTitle=new MyImageView(r,null,Assets.textureRegionTitles21Player, new Padding(0.1f,0.30f));

        // The subtitle starts one full width to the right, so it is off screen. Only
        // startScreenAnimation brings it to x = 0. The title above it starts at x = 0 and is never
        // tweened.
        r=new Rectangle(1.0f*game.screenWidth,0.7f*game.screenHeight,1.0f*game.screenWidth,0.14f*game.screenHeight);
        this.imageViewSubTitle=new MyImageView(r, null, Assets.textureRegionTitles2Extended, new Padding(0.25f,0.20f));

        r=new Rectangle(0.0f*game.screenWidth,0.0f*game.screenHeight,1.0f*game.screenWidth,1.0f*game.screenHeight);
        this.imageViewBackground=new MyImageView(r, GameAssets.getStadiumNoRandom(),null,null);

        // The background goes in first so it is drawn beneath everything else. The two labels go
        // in after the score-plus-time toggle so they are drawn over its background.
        views.add(imageViewBackground);
        views.add(imageViewSubTitle);
        views.add(imageViewTitle);
        views.add(veryEasyButton);
        views.add(easyButton);
        views.add(mediumButton);
        views.add(hardButton);
        views.add(extremeButton);
        views.add(scoreModeButton);
        views.add(timeModeButton);
        views.add(scoreTimeModeButton);
		views.add(imageViewScoreTimeScore);
		views.add(imageViewScoreTimeTime);

        // The back button exists only in immersive mode, and the field is left null otherwise.
        // Anything that reads backButton later has to allow for null. In both cases the hardware
        // BACK and ESCAPE keys handled in update() still lead to the same screen.
        r=new Rectangle(0.09f*game.screenWidth,0.0f*game.screenHeight,0.205f*game.screenWidth,0.1f*game.screenHeight);
        if (game.useImmersiveMode) {
            backButton = new MyButton(r, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, new Padding(0.25f, 0.25f));
            backButton.setOnClickListener(new OnClickListener() {

                @Override
                public void pressed() {
                    Assets.playSound(Assets.buttonPressedSound);
                }

                @Override
                public void released() {
                    // Opens GameSelectTypeMenuScreen with the same flags that update() passes when
                    // BACK or ESCAPE is pressed, so both ways out behave the same.
                    game.setScreen(new GameSelectTypeMenuScreen(game, false, true));
                    Assets.playSound(Assets.buttonReleasedSound);
                }
            });
            views.add(backButton);
        }else{
            backButton=null;
        }

        // A shared listener that only plays sounds. The mode toggles use it for their click
        // feedback, while their real behaviour lives in their OnToggleListener.
        OnClickListener listenerClick =new OnClickListener(){

            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                Assets.playSound(Assets.buttonReleasedSound);
            }
        };

        // The five difficulty listeners differ only in the Difficulty they pass. On release, each
        // one starts a PlayGameScreen for the first active toggle, checked in the order score,
        // time, score plus time. A match limit that does not apply to the chosen mode is passed as
        // -1: time for score mode and score for time mode.
        veryEasyButton.setOnClickListener(new OnClickListener(){

            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                // The first four difficulty buttons change screen only if one of the three toggles
                // is active. If none is active, no new screen is set, but the release sound below
                // still plays.
                if (scoreModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.VERY_EASY,
                            Match.MatchType.TYPE_SCORE,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            Match.SCORE_EXTENDED_DEFAULT,
                            -1));
                }else if (timeModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.VERY_EASY,
                            Match.MatchType.TYPE_TIME,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            -1,
                            Match.TIME_EXTENDED_DEFAULT));
                }else if (scoreTimeModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.VERY_EASY,
                            Match.MatchType.TYPE_SCORE_TIME,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            Match.SCORE_EXTENDED_DEFAULT,
                            Match.TIME_EXTENDED_DEFAULT));

                }

                // This runs after setScreen, so the release sound plays whether or not a match was
                // started.
                Assets.playSound(Assets.buttonReleasedSound);
            }
        });

        easyButton.setOnClickListener(new OnClickListener(){

            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                if (scoreModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.EASY,
                            Match.MatchType.TYPE_SCORE,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            Match.SCORE_EXTENDED_DEFAULT,
                            -1));
                }else if (timeModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.EASY,
                            Match.MatchType.TYPE_TIME,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            -1,
                            Match.TIME_EXTENDED_DEFAULT));
                }else if (scoreTimeModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.EASY,
                            Match.MatchType.TYPE_SCORE_TIME,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            Match.SCORE_EXTENDED_DEFAULT,
                            Match.TIME_EXTENDED_DEFAULT));

                }
                Assets.playSound(Assets.buttonReleasedSound);
            }
        });

        mediumButton.setOnClickListener(new OnClickListener(){

            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                if (scoreModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.NORMAL,
                            Match.MatchType.TYPE_SCORE,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            Match.SCORE_EXTENDED_DEFAULT,
                            -1));
                }else if (timeModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.NORMAL,
                            Match.MatchType.TYPE_TIME,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            -1,
                            Match.TIME_EXTENDED_DEFAULT));
                }else if (scoreTimeModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.NORMAL,
                            Match.MatchType.TYPE_SCORE_TIME,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            Match.SCORE_EXTENDED_DEFAULT,
                            Match.TIME_EXTENDED_DEFAULT));

                }
                Assets.playSound(Assets.buttonReleasedSound);
            }
        });

        hardButton.setOnClickListener(new OnClickListener(){

            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                if (scoreModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.HARD,
                            Match.MatchType.TYPE_SCORE,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            Match.SCORE_EXTENDED_DEFAULT,
                            -1));
                }else if (timeModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.HARD,
                            Match.MatchType.TYPE_TIME,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            -1,
                            Match.TIME_EXTENDED_DEFAULT));
                }else if (scoreTimeModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.HARD,
                            Match.MatchType.TYPE_SCORE_TIME,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            Match.SCORE_EXTENDED_DEFAULT,
                            Match.TIME_EXTENDED_DEFAULT));

                }
                Assets.playSound(Assets.buttonReleasedSound);
            }
        });

        extremeButton.setOnClickListener(new OnClickListener(){

            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }

            @Override
            public void released() {
                if (scoreModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.EXTREME,
                            Match.MatchType.TYPE_SCORE,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            Match.SCORE_EXTENDED_DEFAULT,
                            -1));
                }else if (timeModeButton.isActivated()){
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.EXTREME,
                            Match.MatchType.TYPE_TIME,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            -1,
                            Match.TIME_EXTENDED_DEFAULT));
                }else{
                    game.setScreen(new PlayGameScreen(game,
                            Constants.Difficulty.EXTREME,
                            Match.MatchType.TYPE_SCORE_TIME,
                            Match.MatchPlayers.HUMAN_VS_AI,
                            Match.SCORE_EXTENDED_DEFAULT,
                            Match.TIME_EXTENDED_DEFAULT));

                }
                Assets.playSound(Assets.buttonReleasedSound);
            }
        });

        scoreModeButton.setOnClickListener(listenerClick);
        // The toggle listeners ignore the isActivated argument and set all three toggles
        // explicitly. This makes them act as a radio group: tapping the toggle that is already
        // selected keeps it selected and simply re-runs the refresh and the tweens.
        scoreModeButton.setOnToggleListener(new OnToggleListener(){

            @Override
            public void toggled(MyToggleableView myToggleableView, boolean isActivated) {
                scoreModeButton.setActivated(true);
                timeModeButton.setActivated(false);
                scoreTimeModeButton.setActivated(false);
                // The three flags must already be set when this call runs, because
                // refreshDifficultyButtons picks its Settings arrays from whichever toggle
                // isActivated() reports.
                refreshDifficultyButtons(true);

                // The selected toggle moves to x = 0.05 * screenWidth and the other two move to
                // 0.02, so the choice shows as a small shift to the right. Each toggle keeps its
                // current y.
                Tween.to(scoreModeButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.05f*game.screenWidth,scoreModeButton.getY()).start(manager);
                Tween.to(timeModeButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.02f*game.screenWidth,timeModeButton.getY()).start(manager);
                Tween.to(scoreTimeModeButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.02f*game.screenWidth,scoreTimeModeButton.getY()).start(manager);
                // The labels follow the score-plus-time toggle's x (0.02 here) so they stay inside
                // its rectangle.
                Tween.to(imageViewScoreTimeScore, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.02f*game.screenWidth,imageViewScoreTimeScore.getY()).start(manager);
                Tween.to(imageViewScoreTimeTime, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.02f*game.screenWidth,imageViewScoreTimeTime.getY()).start(manager);
            }});

        timeModeButton.setOnClickListener(listenerClick);
        timeModeButton.setOnToggleListener(new OnToggleListener(){

            @Override
            public void toggled(MyToggleableView myToggleableView, boolean isActivated) {
                scoreModeButton.setActivated(false);
                timeModeButton.setActivated(true);
                scoreTimeModeButton.setActivated(false);
                refreshDifficultyButtons(true);

                Tween.to(scoreModeButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.02f*game.screenWidth,scoreModeButton.getY()).start(manager);
                Tween.to(timeModeButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.05f*game.screenWidth,timeModeButton.getY()).start(manager);
                Tween.to(scoreTimeModeButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.02f*game.screenWidth,scoreTimeModeButton.getY()).start(manager);
                Tween.to(imageViewScoreTimeScore, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.02f*game.screenWidth,imageViewScoreTimeScore.getY()).start(manager);
                Tween.to(imageViewScoreTimeTime, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.02f*game.screenWidth,imageViewScoreTimeTime.getY()).start(manager);
            }});

        scoreTimeModeButton.setOnClickListener(listenerClick);
        scoreTimeModeButton.setOnToggleListener(new OnToggleListener(){

            @Override
            public void toggled(MyToggleableView myToggleableView, boolean isActivated) {
                scoreModeButton.setActivated(false);
                timeModeButton.setActivated(false);
                scoreTimeModeButton.setActivated(true);
                refreshDifficultyButtons(true);

                Tween.to(scoreModeButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.02f*game.screenWidth,scoreModeButton.getY()).start(manager);
                Tween.to(timeModeButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.02f*game.screenWidth,timeModeButton.getY()).start(manager);
                Tween.to(scoreTimeModeButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.05f*game.screenWidth,scoreTimeModeButton.getY()).start(manager);
                // Here the labels move to 0.05 together with the score-plus-time toggle, keeping
                // the caption centred on the selected button.
                Tween.to(imageViewScoreTimeScore, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.05f*game.screenWidth,imageViewScoreTimeScore.getY()).start(manager);
                Tween.to(imageViewScoreTimeTime, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.05f*game.screenWidth,imageViewScoreTimeTime.getY()).start(manager);
            }});

        // Score mode is selected directly rather than through its toggle listener. The refresh
        // then runs without animation because every difficulty button is still off screen; the
        // entry slide in show() brings them in.
        scoreModeButton.setActivated(true);
        refreshDifficultyButtons(false);
    }

    /**
     * Reads the unlock and win flags for the active mode and applies them to the buttons. Index 0
     * to 4 of each array maps to very easy, easy, normal, hard and extreme, so each array needs at
     * least five elements. With withAnimation false, only the enabled state, padding, text and
     * textures change, and no button moves.
     */
    public void refreshDifficultyButtons(boolean withAnimation){
        boolean[] unlockedExtendedDifficulties;
        boolean[] difficultyWinsExtended;
        if (scoreModeButton.isActivated()){
            unlockedExtendedDifficulties=Settings.getScoreExtendedUnlocked();
            difficultyWinsExtended =Settings.getScoreExtendedWin();
        }else if (timeModeButton.isActivated()){
            unlockedExtendedDifficulties=Settings.getTimeExtendedUnlocked();
            difficultyWinsExtended =Settings.getTimeExtendedWin();
        }else if (scoreTimeModeButton.isActivated()){
            unlockedExtendedDifficulties=Settings.getScoreTimeExtendedUnlocked();
            difficultyWinsExtended =Settings.getScoreTimeExtendedWin();
        }else{
            scoreModeButton.setActivated(true);
            unlockedExtendedDifficulties=Settings.getScoreExtendedUnlocked();
            difficultyWinsExtended =Settings.getScoreExtendedWin();
        }

        // A difficulty already won in this mode gets the pressed-inverted texture for its
        // unpressed state. For example, if the score-mode win array starts with true, the Very
        // Easy button shows the inverted background until score mode is left.
        if (difficultyWinsExtended[0])
            veryEasyButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
        else
            veryEasyButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
        if (difficultyWinsExtended[1])
            easyButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
        else
            easyButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
        if (difficultyWinsExtended[2])
            mediumButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
        else
            mediumButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
        if (difficultyWinsExtended[3])
            hardButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
        else
            hardButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
        if (difficultyWinsExtended[4])
            extremeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
        else
            extremeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);

        // Each mode toggle is marked by that mode's extreme win (index 4), whichever mode is
        // active. A won extreme in time mode therefore keeps the Time toggle marked even while
        // score mode is selected.
        if (Settings.getScoreExtendedWin()[4])
            scoreModeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
        else
            scoreModeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
        if (Settings.getTimeExtendedWin()[4])
            timeModeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
        else
            timeModeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
        if (Settings.getScoreTimeExtendedWin()[4])
            scoreTimeModeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
        else
            scoreTimeModeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);


        // A locked difficulty is disabled, hides its text and gets Padding(0.25, 0.8) instead of
        // (0.25, 0.25). It also slides to 0.37 * screenWidth, while unlocked buttons slide to
        // 0.35. The 0.37/0.35 split only appears after a mode toggle, because the entry slide in
        // startScreenAnimation sends every difficulty button to 0.37 whatever its lock state.
        if (!unlockedExtendedDifficulties[0]){
            veryEasyButton.setEnabled(false);
            veryEasyButton.setPadding(new Padding(0.25f,0.8f));
            veryEasyButton.setTextVisible(false);
            if (withAnimation){Tween.to(veryEasyButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.37f*game.screenWidth,veryEasyButton.getY()).start(manager);}
        }else{
            veryEasyButton.setEnabled(true);
            veryEasyButton.setPadding(new Padding(0.25f,0.25f));
            veryEasyButton.setTextVisible(true);
            if (withAnimation){Tween.to(veryEasyButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.35f*game.screenWidth,veryEasyButton.getY()).start(manager);}
        }
        if (!unlockedExtendedDifficulties[1]){
            easyButton.setEnabled(false);
            easyButton.setPadding(new Padding(0.25f,0.8f));
            easyButton.setTextVisible(false);
            if (withAnimation){Tween.to(easyButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.37f*game.screenWidth,easyButton.getY()).start(manager);}
        }else{
            easyButton.setEnabled(true);
            easyButton.setPadding(new Padding(0.25f,0.25f));
            easyButton.setTextVisible(true);
            if (withAnimation){Tween.to(easyButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.35f*game.screenWidth,easyButton.getY()).start(manager);}
        }
        if (!unlockedExtendedDifficulties[2]){
            mediumButton.setEnabled(false);
            mediumButton.setPadding(new Padding(0.25f,0.8f));
            mediumButton.setTextVisible(false);
            if (withAnimation){Tween.to(mediumButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.37f*game.screenWidth,mediumButton.getY()).start(manager);}
        }else{
            mediumButton.setEnabled(true);
            mediumButton.setPadding(new Padding(0.25f,0.25f));
            mediumButton.setTextVisible(true);
            if (withAnimation){Tween.to(mediumButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.35f*game.screenWidth,mediumButton.getY()).start(manager);}
        }
        if (!unlockedExtendedDifficulties[3]){
            hardButton.setEnabled(false);
            hardButton.setPadding(new Padding(0.25f,0.8f));
            hardButton.setTextVisible(false);
            if (withAnimation){Tween.to(hardButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.37f*game.screenWidth,hardButton.getY()).start(manager);}
        }else{
            hardButton.setEnabled(true);
            hardButton.setPadding(new Padding(0.25f,0.25f));
            hardButton.setTextVisible(true);
            if (withAnimation){Tween.to(hardButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.35f*game.screenWidth,hardButton.getY()).start(manager);}
        }
        if (!unlockedExtendedDifficulties[4]){
            extremeButton.setEnabled(false);
            extremeButton.setPadding(new Padding(0.25f,0.8f));
            extremeButton.setTextVisible(false);
            if (withAnimation){Tween.to(extremeButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.37f*game.screenWidth,extremeButton.getY()).start(manager);}
        }else{
            extremeButton.setEnabled(true);
            extremeButton.setPadding(new Padding(0.25f,0.25f));
            extremeButton.setTextVisible(true);
            if (withAnimation){Tween.to(extremeButton, MyViewAccessor.POSITION_XY, 0.5f).ease(Expo.OUT).delay(0f).target(0.35f*game.screenWidth,extremeButton.getY()).start(manager);}
        }
    }

    /**
     * Advances the frame in three steps: keyboard back handling, tween progress, then each view's
     * own update with the camera and game. Running the tweens before the views means each view
     * sees this frame's positions.
     */
    @Override
    public void update(float dT) {
        // BACK or ESCAPE, checked as a key-up action, plays the release sound and opens
        // GameSelectTypeMenuScreen. The rest of this method still runs afterwards on this screen
        // object.
        if(game.myInput.isKeyActionUp(Input.Keys.BACK) || game.myInput.isKeyActionUp(Input.Keys.ESCAPE)) {
            Assets.playSound(Assets.buttonReleasedSound);
            game.setScreen(new GameSelectTypeMenuScreen(game,false,true));
        }
        manager.update(dT);
        for (MyView view : views) {
            view.update(dT, guiCam, game);
        }
    }

    /**
     * Clears to opaque black, then draws every view in list order within a single SpriteBatch
     * pass. Blending is turned on before begin so that textures with transparency show the views
     * beneath them.
     */
    @Override
    public void render(float deltaTime) {
        GL20 gl = Gdx.gl;
        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The camera is updated before its combined matrix is handed to the batch, so any change
        // to its position is reflected in the projection for this frame.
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
     * Starts the entry slide. The difficulty buttons move to 0.37 * screenWidth with delays
     * stepping by 0.05 s (0, 0.05, 0.1, 0.15, 0.2) so they arrive one after another. The toggles
     * go to their resting x, with score at 0.05 because it is selected at start. A false flag
     * gives a duration of 0, but the delay still applies. Extreme, for example, still waits 0.2 s
     * before jumping to its target.
     */
    private void startScreenAnimation(boolean sTitleAnimation, boolean sContentAnimation) {
        Tween.to(veryEasyButton, MyViewAccessor.POSITION_XY, sContentAnimation ?1.0f:0.0f).ease(Expo.OUT).delay(0f).target(game.screenWidth *0.37f,veryEasyButton.getY()).start(manager);
        Tween.to(easyButton, MyViewAccessor.POSITION_XY, sContentAnimation ?1.0f:0.0f).ease(Expo.OUT).delay(0.05f).target(game.screenWidth *0.37f,easyButton.getY()).start(manager);
        Tween.to(mediumButton, MyViewAccessor.POSITION_XY, sContentAnimation ?1.0f:0.0f).ease(Expo.OUT).delay(0.1f).target(game.screenWidth *0.37f,mediumButton.getY()).start(manager);
        Tween.to(hardButton, MyViewAccessor.POSITION_XY, sContentAnimation ?1.0f:0.0f).ease(Expo.OUT).delay(0.15f).target(game.screenWidth *0.37f,hardButton.getY()).start(manager);
        Tween.to(extremeButton, MyViewAccessor.POSITION_XY, sContentAnimation ?1.0f:0.0f).ease(Expo.OUT).delay(0.2f).target(game.screenWidth *0.37f,extremeButton.getY()).start(manager);
        Tween.to(scoreModeButton, MyViewAccessor.POSITION_XY, sContentAnimation ?1.0f:0.0f).ease(Expo.OUT).delay(0f).target(0.05f*game.screenWidth,scoreModeButton.getY()).start(manager);
        Tween.to(timeModeButton, MyViewAccessor.POSITION_XY, sContentAnimation ?1.0f:0.0f).ease(Expo.OUT).delay(0.1f).target(game.screenWidth *0.02f,timeModeButton.getY()).start(manager);
        Tween.to(scoreTimeModeButton, MyViewAccessor.POSITION_XY, sContentAnimation ?1.0f:0.0f).ease(Expo.OUT).delay(0.2f).target(game.screenWidth *0.02f,scoreTimeModeButton.getY()).start(manager);
		Tween.to(imageViewScoreTimeScore, MyViewAccessor.POSITION_XY, sContentAnimation ?1.0f:0.0f).ease(Expo.OUT).delay(0.2f).target(game.screenWidth *0.02f,imageViewScoreTimeScore.getY()).start(manager);
		Tween.to(imageViewScoreTimeTime, MyViewAccessor.POSITION_XY, sContentAnimation ?1.0f:0.0f).ease(Expo.OUT).delay(0.2f).target(game.screenWidth *0.02f,imageViewScoreTimeTime.getY()).start(manager);
        // Only the subtitle depends on the title flag. It slides from one screen width to x = 0
        // over 1 s, or lands there directly when the flag is false.
        Tween.to(imageViewSubTitle, MyViewAccessor.POSITION_XY, sTitleAnimation ?1.0f:0.0f).ease(Expo.OUT).target(game.screenWidth*0f,imageViewSubTitle.getY()).start(manager);

    }

    /**
     * Left empty. The camera's size is fixed from game.screenWidth and game.screenHeight when the
     * screen is built, so view positions do not follow a window resize.
     */
    @Override
    public void resize(int width, int height) {

    }

    /**
     * Resumes the menu music and starts the entry tweens. Each call to show adds a fresh set of
     * tweens to the manager, sliding the views from wherever they currently are to their targets.
     */
    @Override
    public void show() {
        Assets.resumeMusic(Assets.musicMenu,true);
        startScreenAnimation(startTitleAnimation,startContentAnimation);
    }

    @Override
    public void hide() {

    }

    /**
     * Persists Settings when the app is paused, so unlock and win data written elsewhere is stored
     * before the process might end.
     */
    @Override
    public void pause() {
        Settings.save();
    }

    @Override
    public void resume() {

    }

    /**
     * Only the SpriteBatch created in the constructor is released here. The textures and sounds
     * used by the views come from the shared Assets and GameAssets classes.
     */
    @Override
    public void dispose() {
        batcher.dispose();
    }
}
