/*
 * Lets one player pick a match mode (score, time, or score plus time) and a difficulty, then
 * starts a human-versus-AI match on a PlayGameScreen. initItems builds every view off-screen and
 * wires the listeners, show() starts the tweens that slide them into place, and update() and
 * render() then walk the shared views list each frame. Each mode toggle activates its own button,
 * deactivates the other two and calls refreshDifficultyButtons. That method reads the per-mode
 * unlocked and win arrays from Settings to enable, restyle and reposition the five difficulty
 * buttons. Releasing a difficulty button checks which mode button is activated to choose the match
 * type and limits, and no view moves unless update() advances the shared TweenManager.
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
import com.renravex.airhockeymadness.model.Match.MatchPlayers;
import com.renravex.airhockeymadness.model.Match.MatchType;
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
import com.renravex.airhockeymadness.utils.Constants.Difficulty;

import java.util.ArrayList;

public class OnePlayerMenuSettingsScreen implements MyScreen {
	
	AirHockeyMadnessAndroidGame game;
	/**
	 * Sized to the game's screen dimensions and centred on their midpoint in the constructor, so
	 * the visible region runs from (0,0) to (screenWidth, screenHeight) and every bounds rectangle
	 * below is laid out in that space.
	 */
	OrthographicCamera guiCam;
	/**
	 * Created in the constructor and released in dispose(); every view draws through it inside a
	 * single begin/end pair in render().
	 */
	SpriteBatch batcher;
	
	private MyButton backButton;
	/**
	 * The five difficulty buttons, which map in order to indexes 0 to 4 of the unlocked and win
	 * arrays read in refreshDifficultyButtons.
	 */
	public MyButton veryEasyButton, easyButton, mediumButton, hardButton, extremeButton;
	/**
	 * Mode selectors; the toggle listeners keep one of them activated, and both the difficulty
	 * listeners and refreshDifficultyButtons branch on which one it is.
	 */
	public MyToggleButton scoreModeButton, timeModeButton, scoreTimeModeButton;
	private MyImageView imageViewTitle, imageViewSubTitle, imageViewBackground;
	/**
	 * Text labels laid over scoreTimeModeButton, which is built without text; they are tweened to
	 * the same x as that button so the labels travel with it.
	 */
	public MyImageView imageViewScoreTimeScore, imageViewScoreTimeTime;
	/**
	 * Draw and update order is insertion order, so the background added first is drawn beneath
	 * everything else and the back button, when present, is added last.
	 */
	private ArrayList<MyView> views;
	
	/**
	 * Runs every position tween on this screen; its update call in update() is what actually moves
	 * views toward their targets.
	 */
	private TweenManager manager;
	/**
	 * Set once by the constructor and read in show(): a false flag gives the matching tweens a
	 * duration of zero, so those views jump to place instead of sliding.
	 */
	private boolean startTitleAnimation, startContentAnimation;
	
	public OnePlayerMenuSettingsScreen(AirHockeyMadnessAndroidGame game, boolean startTitleAnimation, boolean startContentAnimation) {
		this.game = game;
		this.startTitleAnimation = startTitleAnimation;
		this.startContentAnimation = startContentAnimation;
		
		// The camera is built from the game's screen size, so game must already be assigned here.
		guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
		guiCam.position.set(game.screenWidth/2, game.screenHeight/2, 0);
		
		batcher = new SpriteBatch();
		// Must run after the camera and batch exist and after game is set, because every bounds
		// rectangle is computed from game.screenWidth and game.screenHeight.
		initItems();
	}
	
	private void initItems(){
		views = new ArrayList<MyView>();
		manager = new TweenManager();
		
		// Each difficulty button starts with x equal to the full screen width, entirely past the
		// right edge, and is slid in later; on a 1000-wide screen it is 600 wide and moves from
		// x=1000 to 370, leaving its right edge at 970. Rows step down by 0.12 of the height with
		// 0.10-high buttons, leaving a 0.02 gap.
		Rectangle bounds = new Rectangle((1.0f*game.screenWidth), 0.60f*game.screenHeight, 0.60f*game.screenWidth, 0.10f*game.screenHeight);
		veryEasyButton =  new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, 
				Assets.buttonBackgroundUnpressed, null, null, Assets.textureRegionMenuButtonsContentLock, null, new Padding(0.5f, 0.5f));
		veryEasyButton.setText("Very Easy");
		
		bounds = new Rectangle((1.0f*game.screenWidth), 0.48f*game.screenHeight, 0.60f*game.screenWidth, 0.10f*game.screenHeight);
		easyButton =  new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed, null, null, Assets.textureRegionMenuButtonsContentLock, null, new Padding(0.5f, 0.5f));
		easyButton.setText("Easy");
		
		bounds = new Rectangle((1.0f*game.screenWidth), 0.36f*game.screenHeight, 0.60f*game.screenWidth, 0.10f*game.screenHeight);
		mediumButton =  new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, 
				Assets.buttonBackgroundUnpressed, null, null, Assets.textureRegionMenuButtonsContentLock, null, new Padding(0.5f, 0.5f));
		mediumButton.setText("Normal");
		
		bounds = new Rectangle((1.0f*game.screenWidth), 0.24f*game.screenHeight, 0.60f*game.screenWidth, 0.10f*game.screenHeight);
		hardButton =  new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, 
				Assets.buttonBackgroundUnpressed, null, null, Assets.textureRegionMenuButtonsContentLock, null, new Padding(0.5f, 0.5f));
		hardButton.setText("Hard");
		
		bounds = new Rectangle((1.0f*game.screenWidth), 0.12f*game.screenHeight, 0.60f*game.screenWidth, 0.10f*game.screenHeight);
		extremeButton =  new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, 
				Assets.buttonBackgroundUnpressed, null, null, Assets.textureRegionMenuButtonsContentLock, null, new Padding(0.5f, 0.5f));
		extremeButton.setText("Extreme");
		
		// Mode buttons start at x = -0.27 of the width, exactly their own width, so they sit fully
		// off the left edge until tweened in. Their rows start at 0.52, 0.32 and 0.12 of the
		// height and are 0.18 high.
		bounds = new Rectangle((-0.27f*game.screenWidth), 0.52f*game.screenHeight, 0.27f*game.screenWidth, 0.18f*game.screenHeight);
		scoreModeButton =  new MyToggleButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, 
				Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, "Score", new Padding(0.25f, 0.25f));
		
		bounds = new Rectangle((-0.27f*game.screenWidth), 0.32f*game.screenHeight, 0.27f*game.screenWidth, 0.18f*game.screenHeight);
		timeModeButton =  new MyToggleButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, 
				Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, "Time", new Padding(0.25f, 0.25f));
		
		bounds = new Rectangle((-0.27f*game.screenWidth), 0.12f*game.screenHeight, 0.27f*game.screenWidth, 0.18f*game.screenHeight);
		// No text is passed here; the two image views below supply the "Score" and "Time" labels
		// instead.
		scoreTimeModeButton =  new MyToggleButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, 
				Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, null, null, null, null, null, new Padding(0.25f, 0.25f));
		
		// The two 0.09-high labels at y 0.21 and 0.12 stack to cover 0.12 to 0.30 of the height,
		// which is exactly the span of scoreTimeModeButton.
		bounds = new Rectangle((-0.27f*game.screenWidth), 0.21f*game.screenHeight, 0.27f*game.screenWidth, 0.09f*game.screenHeight);
		imageViewScoreTimeScore =  new MyImageView(bounds, null, null, "Score", new Padding(0.25f, 0.25f));
		
		bounds = new Rectangle((-0.27f*game.screenWidth), 0.12f*game.screenHeight, 0.27f*game.screenWidth, 0.09f*game.screenHeight);
		imageViewScoreTimeTime =  new MyImageView(bounds, null, null, "Time", new Padding(0.25f, 0.25f));
		
		// The title starts at x=0 and no tween in this class moves it, so it is visible from the
		// first frame.
		bounds = new Rectangle(0.0f*game.screenWidth, 0.82f*game.screenHeight, 1.0f*game.screenWidth, 0.16f*game.screenHeight);
		imageViewTitle =  new MyImageView(bounds, null, Assets.textureRegionTitles21Player, new Padding(0.1f, 0.3f));		
		
		// The subtitle starts one full screen width to the left; startScreenAnimation slides it to
		// x=0.
		bounds = new Rectangle((-1.0f*game.screenWidth), 0.70f*game.screenHeight, 1.0f*game.screenWidth, 0.14f*game.screenHeight);
		imageViewSubTitle =  new MyImageView(bounds, null, Assets.textureRegionTitles2Classic, new Padding(0.25f, 0.3f));
		
		bounds = new Rectangle(0.0f*game.screenWidth, 0.0f*game.screenHeight, (1.0f*game.screenWidth), (1.0f*game.screenHeight));
		imageViewBackground = new MyImageView(bounds, GameAssets.getStadiumNoRandom(), null, null);
		
		// This order sets draw order: background, titles, difficulty buttons, mode buttons, then
		// the labels on top of scoreTimeModeButton.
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
		
		// The on-screen back button exists only in immersive mode; otherwise the field stays null
		// and the button is never added to views. The BACK and ESCAPE keys handled in update()
		// return to the same screen in both cases.
		bounds = new Rectangle(0.09f*game.screenWidth, 0.0f*game.screenHeight, 0.205f*game.screenWidth, 0.1f*game.screenHeight);
		if (game.useImmersiveMode) {
			backButton = new MyButton(bounds, Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed, Assets.buttonBackgroundUnpressedInverted, 
					Assets.buttonBackgroundUnpressed, Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft,
					Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft, new Padding(0.25f, 0.25f));
			backButton.setOnClickListener(new OnClickListener(){
				@Override
				public void pressed() {
					Assets.playSound(Assets.buttonPressedSound);
				}
				@Override
				public void released() {
					// The screen is switched before the release sound plays, and the menu returns
					// with the title unanimated and the content animated.
					game.setScreen(new GameSelectTypeMenuScreen(game, false, true));
					Assets.playSound(Assets.buttonReleasedSound);
				}
			});
			views.add(backButton);
		} else {
			backButton = null;
		}
		
		// Shared by the three mode buttons and plays only the sounds; the actual mode change
		// happens in each button's toggle listener.
		OnClickListener listenerClick = new OnClickListener(){
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}
			@Override
			public void released() {
				Assets.playSound(Assets.buttonReleasedSound);
			}
		};
		
		// On release the match type follows the activated mode. Score mode passes SCORE_DEFAULT
		// and -1 for the time, time mode passes -1 for the score and TIME_DEFAULT, and score plus
		// time passes both defaults. If no mode is activated, only the sound plays.
		veryEasyButton.setOnClickListener(new OnClickListener(){
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}
			@Override
			public void released() {
				if (scoreModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.VERY_EASY, MatchType.TYPE_SCORE, 
							MatchPlayers.HUMAN_VS_AI, Match.SCORE_DEFAULT, -1));
				} else if (timeModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.VERY_EASY, MatchType.TYPE_TIME, 
							MatchPlayers.HUMAN_VS_AI, -1, Match.TIME_DEFAULT));
				} else if (scoreTimeModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.VERY_EASY, MatchType.TYPE_SCORE_TIME, 
							MatchPlayers.HUMAN_VS_AI, Match.SCORE_DEFAULT, Match.TIME_DEFAULT));
				}
				Assets.playSound(Assets.buttonReleasedSound);
			}
		});
		
		// Same mode branching as veryEasyButton, with Difficulty.EASY.
		easyButton.setOnClickListener(new OnClickListener(){
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}
			@Override
			public void released() {
				if (scoreModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.EASY, MatchType.TYPE_SCORE, 
							MatchPlayers.HUMAN_VS_AI, Match.SCORE_DEFAULT, -1));
				} else if (timeModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.EASY, MatchType.TYPE_TIME, 
							MatchPlayers.HUMAN_VS_AI, -1, Match.TIME_DEFAULT));
				} else if (scoreTimeModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.EASY, MatchType.TYPE_SCORE_TIME, 
							MatchPlayers.HUMAN_VS_AI, Match.SCORE_DEFAULT, Match.TIME_DEFAULT));
				}
				Assets.playSound(Assets.buttonReleasedSound);
			}
		});
		
		// Labelled "Normal" on screen, and it starts matches at Difficulty.NORMAL.
		mediumButton.setOnClickListener(new OnClickListener(){
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}
			@Override
			public void released() {
				if (scoreModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.NORMAL, MatchType.TYPE_SCORE, 
							MatchPlayers.HUMAN_VS_AI, Match.SCORE_DEFAULT, -1));
				} else if (timeModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.NORMAL, MatchType.TYPE_TIME, 
							MatchPlayers.HUMAN_VS_AI, -1, Match.TIME_DEFAULT));
				} else if (scoreTimeModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.NORMAL, MatchType.TYPE_SCORE_TIME, 
							MatchPlayers.HUMAN_VS_AI, Match.SCORE_DEFAULT, Match.TIME_DEFAULT));
				}
				Assets.playSound(Assets.buttonReleasedSound);
			}
		});
		
		// Same mode branching as veryEasyButton, with Difficulty.HARD.
		hardButton.setOnClickListener(new OnClickListener(){
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}
			@Override
			public void released() {
				if (scoreModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.HARD, MatchType.TYPE_SCORE, 
							MatchPlayers.HUMAN_VS_AI, Match.SCORE_DEFAULT, -1));
				} else if (timeModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.HARD, MatchType.TYPE_TIME, 
							MatchPlayers.HUMAN_VS_AI, -1, Match.TIME_DEFAULT));
				} else if (scoreTimeModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.HARD, MatchType.TYPE_SCORE_TIME, 
							MatchPlayers.HUMAN_VS_AI, Match.SCORE_DEFAULT, Match.TIME_DEFAULT));
				}
				Assets.playSound(Assets.buttonReleasedSound);
			}
		});
		
		// Unlike the other four difficulty listeners, the last branch here is a plain else, so
		// with neither score nor time mode activated it always starts a score plus time match.
		extremeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}
			@Override
			public void released() {
				if (scoreModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.EXTREME, MatchType.TYPE_SCORE, 
							MatchPlayers.HUMAN_VS_AI, Match.SCORE_DEFAULT, -1));
				} else if (timeModeButton.isActivated()) {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.EXTREME, MatchType.TYPE_TIME, 
							MatchPlayers.HUMAN_VS_AI, -1, Match.TIME_DEFAULT));
				} else {
					
					game.setScreen(new PlayGameScreen(game, Difficulty.EXTREME, MatchType.TYPE_SCORE_TIME, 
							MatchPlayers.HUMAN_VS_AI, Match.SCORE_DEFAULT, Match.TIME_DEFAULT));
				}
				Assets.playSound(Assets.buttonReleasedSound);
			}
		});
		
		scoreModeButton.setOnClickListener(listenerClick);
		// The toggled argument is ignored: the listener always activates score mode and clears the
		// other two, so tapping an already active mode keeps it active. It then refreshes the
		// difficulty buttons with animation.
		scoreModeButton.setOnToggleListener(new OnToggleListener(){
			@Override
			public void toggled(MyToggleableView myToggleableView, boolean toggled) {
				scoreModeButton.setActivated(true);
				timeModeButton.setActivated(false);
				scoreTimeModeButton.setActivated(false);
				refreshDifficultyButtons(true);
				
				// The selected mode slides to 0.05 of the width and the others to 0.02, so on a
				// 1000-wide screen the active button sits 30 units further right (x=50 against
				// x=20). Each tween keeps the view's current y, so only x changes.
				Tween.to(scoreModeButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.05f*game.screenWidth, scoreModeButton.getY())
				.start(manager);
				Tween.to(timeModeButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.02f*game.screenWidth, timeModeButton.getY())
				.start(manager);
				Tween.to(scoreTimeModeButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.02f*game.screenWidth, scoreTimeModeButton.getY())
				.start(manager);
				
				// The score plus time labels go to 0.02 of the width, matching their button's
				// unselected position.
				Tween.to(imageViewScoreTimeScore, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.02f*game.screenWidth, imageViewScoreTimeScore.getY())
				.start(manager);
				Tween.to(imageViewScoreTimeTime, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.02f*game.screenWidth, imageViewScoreTimeTime.getY())
				.start(manager);
			}
		});
		
		timeModeButton.setOnClickListener(listenerClick);
		// Mirrors the score-mode listener, but activates time mode and pushes timeModeButton to
		// the 0.05 offset.
		timeModeButton.setOnToggleListener(new OnToggleListener(){
			@Override
			public void toggled(MyToggleableView myToggleableView, boolean toggled) {
				scoreModeButton.setActivated(false);
				timeModeButton.setActivated(true);
				scoreTimeModeButton.setActivated(false);
				refreshDifficultyButtons(true);
				
				Tween.to(scoreModeButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.02f*game.screenWidth, scoreModeButton.getY())
				.start(manager);
				Tween.to(timeModeButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.05f*game.screenWidth, timeModeButton.getY())
				.start(manager);
				Tween.to(scoreTimeModeButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.02f*game.screenWidth, scoreTimeModeButton.getY())
				.start(manager);
				
				Tween.to(imageViewScoreTimeScore, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.02f*game.screenWidth, imageViewScoreTimeScore.getY())
				.start(manager);
				Tween.to(imageViewScoreTimeTime, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.02f*game.screenWidth, imageViewScoreTimeTime.getY())
				.start(manager);
			}
		});
		
		scoreTimeModeButton.setOnClickListener(listenerClick);
		// Activates score plus time mode, and its two labels move with it to 0.05 of the width so
		// they stay aligned over the button.
		scoreTimeModeButton.setOnToggleListener(new OnToggleListener(){
			@Override
			public void toggled(MyToggleableView myToggleableView, boolean toggled) {
				scoreModeButton.setActivated(false);
				timeModeButton.setActivated(false);
				scoreTimeModeButton.setActivated(true);
				refreshDifficultyButtons(true);
				
				Tween.to(scoreModeButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.02f*game.screenWidth, scoreModeButton.getY())
				.start(manager);
				Tween.to(timeModeButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.02f*game.screenWidth, timeModeButton.getY())
				.start(manager);
				Tween.to(scoreTimeModeButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.05f*game.screenWidth, scoreTimeModeButton.getY())
				.start(manager);
				
				Tween.to(imageViewScoreTimeScore, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.05f*game.screenWidth, imageViewScoreTimeScore.getY())
				.start(manager);
				Tween.to(imageViewScoreTimeTime, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.05f*game.screenWidth, imageViewScoreTimeTime.getY())
				.start(manager);
			}
		});
		
		// Starts in score mode; no animation here because the buttons are still off-screen and
		// show() slides them in.
		scoreModeButton.setActivated(true);
		refreshDifficultyButtons(false);
	}
	
	/**
	 * Picks the unlocked and win arrays for the activated mode; if no mode is activated it
	 * activates score mode and uses the score arrays. Both arrays are indexed 0 to 4 for very easy
	 * through extreme, so each must hold at least five entries. The method then restyles and
	 * enables buttons and, when withAnimation is true, tweens them to their new x.
	 */
	public void refreshDifficultyButtons(boolean withAnimation) {
		boolean[] unlocked = null, win = null;
		
		if (scoreModeButton.isActivated()) {
			unlocked = Settings.getScoreUnlocked();
			win = Settings.getScoreWin();
		} else if (timeModeButton.isActivated()) {
			unlocked = Settings.getTimeUnlocked();
			win = Settings.getTimeWin();
		} else if (scoreTimeModeButton.isActivated()) {
			unlocked = Settings.getScoreTimeUnlocked();
			win = Settings.getScoreTimeWin();
		} else {
			scoreModeButton.setActivated(true);
			unlocked = Settings.getScoreUnlocked();
			win = Settings.getScoreWin();
		}
		
		// A won difficulty shows the pressed-inverted texture as its unpressed background, marking
		// it as beaten in the current mode.
		if (win[0]) {
			veryEasyButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
		} else {
			veryEasyButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
		}
		if (win[1]) {
			easyButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
		} else {
			easyButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
		}
		if (win[2]) {
			mediumButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
		} else {
			mediumButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
		}
		if (win[3]) {
			hardButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
		} else {
			hardButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
		}
		if (win[4]) {
			extremeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
		} else {
			extremeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
		}
		
		// A mode button is marked when extreme (index 4) has been won in that mode. This check
		// reads all three modes' win arrays whatever mode is currently activated.
		if (Settings.getScoreWin()[4]) {
			scoreModeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
		} else {
			scoreModeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
		}
		if (Settings.getTimeWin()[4]) {
			timeModeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
		} else {
			timeModeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
		}
		if (Settings.getScoreTimeWin()[4]) {
			scoreTimeModeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundPressedInverted);
		} else {
			scoreTimeModeButton.setBackgroundUnpressedTextureRegion(Assets.buttonBackgroundUnpressed);
		}
		
		// A locked difficulty is disabled, gets a larger second padding value (0.8 instead of
		// 0.25) and hides its text. It is tweened to 0.37 of the width, while unlocked ones go to
		// 0.35, so on a 1000-wide screen locked buttons sit 20 units further right (370 against
		// 350).
		if (!unlocked[0]) {
			veryEasyButton.setEnabled(false);
			veryEasyButton.setPadding(new Padding(0.25f, 0.8f));
			veryEasyButton.setTextVisible(false);
			if (withAnimation) {
				Tween.to(veryEasyButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.37f*game.screenWidth, veryEasyButton.getY())
				.start(manager);
			}
		} else {
			veryEasyButton.setEnabled(true);
			veryEasyButton.setPadding(new Padding(0.25f, 0.25f));
			veryEasyButton.setTextVisible(true);
			if (withAnimation) {
				Tween.to(veryEasyButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.35f*game.screenWidth, veryEasyButton.getY())
				.start(manager);
			}
		}
		
		if (!unlocked[1]) {
			easyButton.setEnabled(false);
			easyButton.setPadding(new Padding(0.25f, 0.8f));
			easyButton.setTextVisible(false);
			if (withAnimation) {
				Tween.to(easyButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.37f*game.screenWidth, easyButton.getY())
				.start(manager);
			}
		} else {
			easyButton.setEnabled(true);
			easyButton.setPadding(new Padding(0.25f, 0.25f));
			easyButton.setTextVisible(true);
			if (withAnimation) {
				Tween.to(easyButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.35f*game.screenWidth, easyButton.getY())
				.start(manager);
			}
		}
		
		if (!unlocked[2]) {
			mediumButton.setEnabled(false);
			mediumButton.setPadding(new Padding(0.25f, 0.8f));
			mediumButton.setTextVisible(false);
			if (withAnimation) {
				Tween.to(mediumButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.37f*game.screenWidth, mediumButton.getY())
				.start(manager);
			}
		} else {
			mediumButton.setEnabled(true);
			mediumButton.setPadding(new Padding(0.25f, 0.25f));
			mediumButton.setTextVisible(true);
			if (withAnimation) {
				Tween.to(mediumButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.35f*game.screenWidth, mediumButton.getY())
				.start(manager);
			}
		}
		
		if (!unlocked[3]) {
			hardButton.setEnabled(false);
			hardButton.setPadding(new Padding(0.25f, 0.8f));
			hardButton.setTextVisible(false);
			if (withAnimation) {
				Tween.to(hardButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.37f*game.screenWidth, hardButton.getY())
				.start(manager);
			}
		} else {
			hardButton.setEnabled(true);
			hardButton.setPadding(new Padding(0.25f, 0.25f));
			hardButton.setTextVisible(true);
			if (withAnimation) {
				Tween.to(hardButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.35f*game.screenWidth, hardButton.getY())
				.start(manager);
			}
		}
		
		if (!unlocked[4]) {
			extremeButton.setEnabled(false);
			extremeButton.setPadding(new Padding(0.25f, 0.8f));
			extremeButton.setTextVisible(false);
			if (withAnimation) {
				Tween.to(extremeButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.37f*game.screenWidth, extremeButton.getY())
				.start(manager);
			}
		} else {
			extremeButton.setEnabled(true);
			extremeButton.setPadding(new Padding(0.25f, 0.25f));
			extremeButton.setTextVisible(true);
			if (withAnimation) {
				Tween.to(extremeButton, MyViewAccessor.POSITION_XY, 0.5f)
				.ease(Expo.OUT).delay(0.0f)
				.target(0.35f*game.screenWidth, extremeButton.getY())
				.start(manager);
			}
		}
	}
	
	/**
	 * BACK or ESCAPE on release returns to the game-type menu. The rest of this frame's update
	 * still runs on this screen after setScreen.
	 */
	@Override
	public void update(float deltaTime) {
		if (game.myInput.isKeyActionUp(Input.Keys.BACK) || game.myInput.isKeyActionUp(Input.Keys.ESCAPE)) { 
			Assets.playSound(Assets.buttonReleasedSound);
			game.setScreen(new GameSelectTypeMenuScreen(game, false, true));
		}
		
		// Tweens advance before the views update, so the views work with this frame's positions.
		manager.update(deltaTime);
		for (MyView view : views) {
			view.update(deltaTime, guiCam, game);
		}
	}
	
	/**
	 * Clears to opaque black, then draws every view in list order inside one batch.
	 */
	@Override
	public void render(float deltaTime) {
		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// The camera must be updated before its combined matrix is handed to the batch, or the
		// projection would be stale.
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
	 * Each tween lasts 1 second when its flag is true and 0 when false; zero-length tweens put
	 * views at their targets once their delays pass. Difficulty buttons are staggered by
	 * 0.05-second delays from 0 to 0.2 and mode buttons by 0.1 seconds.
	 */
	private void startScreenAnimation(boolean startTitleAnimation, boolean startContentAnimation){
		// All five difficulty buttons go to 0.37 of the width here, whatever their lock state;
		// refreshDifficultyButtons only moves them to 0.35 or 0.37 when called with animation.
		Tween.to(veryEasyButton, MyViewAccessor.POSITION_XY, startContentAnimation ? 1.0f : 0.0f)
		.ease(Expo.OUT).delay(0.0f)
		.target(game.screenWidth*0.37f, veryEasyButton.getY())
		.start(manager);
		
		Tween.to(easyButton, MyViewAccessor.POSITION_XY, startContentAnimation ? 1.0f : 0.0f)
		.ease(Expo.OUT).delay(0.05f)
		.target(game.screenWidth*0.37f, easyButton.getY())
		.start(manager);
		
		Tween.to(mediumButton, MyViewAccessor.POSITION_XY, startContentAnimation ? 1.0f : 0.0f)
		.ease(Expo.OUT).delay(0.1f)
		.target(game.screenWidth*0.37f, mediumButton.getY())
		.start(manager);
		
		Tween.to(hardButton, MyViewAccessor.POSITION_XY, startContentAnimation ? 1.0f : 0.0f)
		.ease(Expo.OUT).delay(0.15f)
		.target(game.screenWidth*0.37f, hardButton.getY())
		.start(manager);
		
		Tween.to(extremeButton, MyViewAccessor.POSITION_XY, startContentAnimation ? 1.0f : 0.0f)
		.ease(Expo.OUT).delay(0.2f)
		.target(game.screenWidth*0.37f, extremeButton.getY())
		.start(manager);
		
		// Score mode goes to the 0.05 selected offset because the screen always opens in score
		// mode.
		Tween.to(scoreModeButton, MyViewAccessor.POSITION_XY, startContentAnimation ? 1.0f : 0.0f)
		.ease(Expo.OUT).delay(0.0f)
		.target(0.05f*game.screenWidth, scoreModeButton.getY())
		.start(manager);
		Tween.to(timeModeButton, MyViewAccessor.POSITION_XY, startContentAnimation ? 1.0f : 0.0f)
		.ease(Expo.OUT).delay(0.1f)
		.target(0.02f*game.screenWidth, timeModeButton.getY())
		.start(manager);
		Tween.to(scoreTimeModeButton, MyViewAccessor.POSITION_XY, startContentAnimation ? 1.0f : 0.0f)
		.ease(Expo.OUT).delay(0.2f)
		.target(0.02f*game.screenWidth, scoreTimeModeButton.getY())
		.start(manager);
		
		Tween.to(imageViewScoreTimeScore, MyViewAccessor.POSITION_XY, startContentAnimation ? 1.0f : 0.0f)
		.ease(Expo.OUT).delay(0.2f)
		.target(0.02f*game.screenWidth, imageViewScoreTimeScore.getY())
		.start(manager);
		Tween.to(imageViewScoreTimeTime, MyViewAccessor.POSITION_XY, startContentAnimation ? 1.0f : 0.0f)
		.ease(Expo.OUT).delay(0.2f)
		.target(0.02f*game.screenWidth, imageViewScoreTimeTime.getY())
		.start(manager);
		
		// startTitleAnimation governs only this subtitle tween; the title itself never moves.
		Tween.to(imageViewSubTitle, MyViewAccessor.POSITION_XY, startTitleAnimation ? 1.0f : 0.0f)
		.ease(Expo.OUT)
		.target(game.screenWidth*0.0f, imageViewSubTitle.getY())
		.start(manager);
	}
	
	@Override
	public void resize(int width, int height) {}
	
	/**
	 * Resumes menu music and starts the entry tweens each time the screen is shown, using the
	 * flags given to the constructor.
	 */
	@Override
	public void show() {
		Assets.resumeMusic(Assets.musicMenu, true);
		startScreenAnimation(startTitleAnimation, startContentAnimation);
	}
	
	@Override
	public void hide() {}
	
	/**
	 * Persists Settings whenever the application pauses while this screen is active.
	 */
	@Override
	public void pause() {
		Settings.save();
	}
	
	@Override
	public void resume() {}
	
	/**
	 * Only the batch created in the constructor is released here.
	 */
	@Override
	public void dispose() {
		batcher.dispose();
	}
}
