/*
 * Runs one air hockey match on screen: it builds a MyWorld from the given match settings (or from
 * randomly chosen ones), opens a LAN or Bluetooth connection when two humans play across devices,
 * and drives a four-state machine of READY, RUNNING, PAUSED and GAME_OVER. Each frame, update
 * advances the connection, then the tween manager, then the handler for the current state, and
 * render draws the world before drawing that state's overlay views with the GUI camera. The pause
 * and game-over menus slide in and out through tweens, and their button listeners restart the
 * match, raise the difficulty or leave for another screen. State changes go through the
 * setGameState methods because these also switch music, run the menu animations and close
 * connections.
 */
package com.renravex.airhockeymadness.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.renravex.airhockeymadness.Achievements;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.Settings;
import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.assets.GameAssets;
import com.renravex.airhockeymadness.model.Ball;
import com.renravex.airhockeymadness.model.Match;
import com.renravex.airhockeymadness.model.Match.MatchPlayers;
import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.model.connection.GameConnection;
import com.renravex.airhockeymadness.model.connection.lan.ClientGameLANConnection;
import com.renravex.airhockeymadness.model.connection.lan.ServerGameLANConnection;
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
import com.renravex.airhockeymadness.utils.Constants.Difficulty;
import com.renravex.airhockeymadness.utils.Constants.Team;
import com.renravex.airhockeymadness.utils.MyMathUtils;

import java.util.ArrayList;

public class PlayGameScreen implements MyScreen {
	/**
	 * Replaced by newWorld on restart and on next, so the listeners built in initViews read this
	 * field when they run rather than keeping the world they first saw.
	 */
	MyWorld world;
	AirHockeyMadnessAndroidGame game;

	OrthographicCamera guiCam;
	SpriteBatch batcher;

	/**
	 * Null until newWorld builds a LAN or Bluetooth game between two humans; newWorld disconnects
	 * any earlier connection before it may replace it.
	 */
	private GameConnection gameConnection;

	/**
	 * When true, newWorld ignores the requested difficulty, limits and mode, and chooses them at
	 * random each time it builds a world.
	 */
	private final boolean randomPlay;

	/**
	 * Updated at the start of every frame in update, whatever the state, so the menu slides keep
	 * moving after the state has changed.
	 */
	private TweenManager manager;

	private GameState state;
	/**
	 * Countdown length in seconds. renderReady splits it into thirds of about 0.4167 s, one for
	 * each digit 3, 2 and 1.
	 */
	protected static final float TIME_LEFT_READY = 1.25f;
	/**
	 * Counted down by updateReady. It is reset to TIME_LEFT_READY each time the state becomes
	 * READY.
	 */
	private float timeLeftReady;
	private short timeLeftCount = -1;
	/**
	 * Set again at each game over and cleared by updateGameOver on the first frame without a
	 * click. Until then the game-over views get no update, so a touch still held from the match
	 * cannot press a menu button.
	 */
	private boolean gameOverTouchPrevent = true;

	private MyButton pauseButton;
	private MyButton resumeButton;
	private MyButton nextButton;
	private MyButton menuButton;
	private MyButton restartButton;
	private MyToggleButton musicButton;
	private MyToggleButton soundButton;
	private MyToggleButton vibrationButton;
	private MyToggleButton powerupButton;

	private MyImageView backgroundMenuImageView;
	private MyImageView matchPlayersImageView;
	private MyImageView gameTypeImageView;
	private MyImageView gameDifficultyImageView;
	private MyImageView gameTitleBackground;
	
	/**
	 * One list per state. update and render walk only the current state's list, and a view may sit
	 * in several lists: the pause and game-over menus share most of theirs. Nothing is added to
	 * viewsReady in this class.
	 */
	private ArrayList<MyView> viewsReady;
	private ArrayList<MyView> viewsRunning;
	private ArrayList<MyView> viewsPaused;
	private ArrayList<MyView> viewsGameOver;

	/**
	 * Each state carries a one-letter value that setGameState(String) maps back to the state.
	 * Letter case tells READY ("r") apart from RUNNING ("R").
	 */
	public enum GameState {
		READY("r"), RUNNING("R"), PAUSED("P"), GAME_OVER("G");

		public String value;

		private GameState(String val) {
			value = val;
		}
	}

	/**
	 * Local game on one device without random settings; no connection objects are passed.
	 */
	public PlayGameScreen(AirHockeyMadnessAndroidGame game,
			Constants.Difficulty diff, Match.MatchType mType,
			Match.MatchPlayers mPlayers, int maxScore, float maxTime) {
		this(game, diff, mType, mPlayers, maxScore, maxTime,
				Match.ModePlay.SINGLE_DEVICE, null, null, null, false);
	}

	/**
	 * Local game on one device, with the random-play flag as given.
	 */
	public PlayGameScreen(AirHockeyMadnessAndroidGame game,
			Constants.Difficulty diff, Match.MatchType mType,
			Match.MatchPlayers mPlayers, int maxScore, float maxTime,
			boolean random) {
		this(game, diff, mType, mPlayers, maxScore, maxTime,
				Match.ModePlay.SINGLE_DEVICE, null, null, null, random);
	}

	/**
	 * Takes the play mode and the connection objects as given, without random settings; these are
	 * passed on to MyWorld and to the Bluetooth factories.
	 */
	public PlayGameScreen(AirHockeyMadnessAndroidGame game,
			Constants.Difficulty diff, Match.MatchType mType,
			Match.MatchPlayers mPlayers, int maxScore, float maxTime,
			Match.ModePlay modePlay, Object sInfo, Object cInfo, Object bTSocket) {
		this(game, diff, mType, mPlayers, maxScore, maxTime, modePlay, sInfo,
				cInfo, bTSocket, false);
	}

	/**
	 * Builds the screen in this order: random assets first, then the camera and batch, then the
	 * world, then the views, then their titles. initViews reads world.match, and
	 * refreshTitlesPauseGameOver needs the views, so this order has to stay.
	 */
	public PlayGameScreen(AirHockeyMadnessAndroidGame game,
			Constants.Difficulty diff, Match.MatchType mType,
			Match.MatchPlayers mPlayers, int maxScore, float maxTime,
			Match.ModePlay modePlay, Object sInfo, Object cInfo,
			Object bTSocket, boolean random) {
		this.game = game;
		randomPlay = random;

		// In random play, each cosmetic asset (ball, stadium and both mallets) has its current
		// selection unloaded, its stored selection set to 0, and its asset loaded again, so the
		// match starts from that stored selection.
		if (randomPlay) {
			GameAssets.unloadGameBall(Settings.getNumBall(false));
			Settings.setNumBall(0);
			GameAssets.loadGameBall();

			GameAssets.unloadGameStadium(Settings.getNumStadium(false));
			Settings.setNumStadium(0);
			GameAssets.loadGameStadium();

			GameAssets.unloadGameMalletP1(Settings.getNumMalletP1(false));
			Settings.setNumMalletP1(0);
			GameAssets.loadGameMalletP1();

			GameAssets.unloadGameMalletP2(Settings.getNumMalletP2(false));
			Settings.setNumMalletP2(0);
			GameAssets.loadGameMalletP2();
		}

		// The camera spans the screen in pixels and is centred on it, so (0,0) is the bottom-left
		// corner and every view rectangle below is given as a fraction of screenWidth and
		// screenHeight.
		guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
		guiCam.position.set(game.screenWidth / 2, game.screenHeight / 2, 0);
		batcher = new SpriteBatch();
		// Runs before initViews. The setGameStateReady call inside it therefore meets null views,
		// which the null checks in startMenuHideAnimation allow.
		newWorld(diff, mType, mPlayers, maxScore, maxTime, modePlay, sInfo,
				cInfo, bTSocket);

		initViews();
		refreshTitlesPauseGameOver();

		// Music stays off during the countdown and starts in setGameStateRunning.
		Assets.stopMusic();
	}

	/**
	 * Builds the world and the connection for a new match. It is called from the constructor and
	 * again on restart and next. In random play it forces SINGLE_DEVICE and draws the match type,
	 * limits and difficulty itself, so the diff, mType, maxScore, maxTime and modePlay arguments
	 * only matter outside random play.
	 */
	private void newWorld(Constants.Difficulty diff, Match.MatchType mType,
			Match.MatchPlayers mPlayers, int maxScore, float maxTime,
			Match.ModePlay modePlay, Object sInfo, Object cInfo, Object bTSocket) {
		if (this.randomPlay) {
			Difficulty rDifficulty = Difficulty.VERY_EASY;

			Match.MatchType rMatchType = Match.MatchType.TYPE_SCORE;
			int rMaxScore = Match.SCORE_DEFAULT;
			int rMaxTime = Match.TIME_DEFAULT;

			// classicLimits chooses between the classic defaults and the extended defaults, and
			// matchType chooses score only, time only, or both. The limit that does not apply is
			// set to -1, and each branch also chooses which unlocked-difficulty array from
			// Settings limits the draw.
			boolean classicLimits = MyMathUtils.rand.nextBoolean();
			int matchType = MyMathUtils.rand.nextInt(3);

			boolean[] difficultyArray;

			if (classicLimits) {
				if (matchType == 0) {
					rMatchType = Match.MatchType.TYPE_SCORE;
					rMaxScore = Match.SCORE_DEFAULT;
					rMaxTime = -1;
					difficultyArray = Settings.getScoreUnlocked();

				} else if (matchType == 1) {
					rMatchType = Match.MatchType.TYPE_TIME;
					rMaxScore = -1;
					rMaxTime = Match.TIME_DEFAULT;
					difficultyArray = Settings.getTimeUnlocked();
				} else if (matchType == 2) {
					rMatchType = Match.MatchType.TYPE_SCORE_TIME;
					rMaxScore = Match.SCORE_DEFAULT;
					rMaxTime = Match.TIME_DEFAULT;
					difficultyArray = Settings.getScoreTimeUnlocked();
				} else {
					rMatchType = Match.MatchType.TYPE_SCORE;
					rMaxScore = Match.SCORE_DEFAULT;
					rMaxTime = -1;
					difficultyArray = Settings.getScoreUnlocked();
				}
			} else {
				if (matchType == 0) {
					rMatchType = Match.MatchType.TYPE_SCORE;
					rMaxScore = Match.SCORE_EXTENDED_DEFAULT;
					rMaxTime = -1;
					difficultyArray = Settings.getScoreExtendedUnlocked();
				} else if (matchType == 1) {
					rMatchType = Match.MatchType.TYPE_TIME;
					rMaxScore = -1;
					rMaxTime = Match.TIME_EXTENDED_DEFAULT;
					difficultyArray = Settings.getTimeExtendedUnlocked();
				} else if (matchType == 2) {
					rMatchType = Match.MatchType.TYPE_SCORE_TIME;
					rMaxScore = Match.SCORE_EXTENDED_DEFAULT;
					rMaxTime = Match.TIME_EXTENDED_DEFAULT;
					difficultyArray = Settings.getScoreTimeExtendedUnlocked();
				} else {
					rMatchType = Match.MatchType.TYPE_SCORE;
					rMaxScore = Match.SCORE_EXTENDED_DEFAULT;
					rMaxTime = -1;
					difficultyArray = Settings.getScoreExtendedUnlocked();
				}
			}

			// Worked example: unlocked {true, true, true, false, false} stops the loop at index 2,
			// and nextInt(3) then gives 0..2, i.e. VERY_EASY to NORMAL. If no entry is true, the
			// loop ends with difficultyIndex at 0 (VERY_EASY). An empty array leaves it at 1 (EASY).
			int difficultyIndex = 1;

			// Pick a random difficulty up to the highest unlocked one
			for (int i = (difficultyArray.length - 1); i >= 0; i--) {
				// Set on every pass, so when no entry is true the loop ends at index 0. The
				// existing note above describes the same outcome.
				difficultyIndex = i;

				if (difficultyArray[i]) {
					// nextInt(i + 1) is uniform over 0..i. Every difficulty up to and including
					// the highest unlocked one is equally likely.
					difficultyIndex = MyMathUtils.rand.nextInt(difficultyIndex + 1);
					break;
				}
			}

			// Index 0 to 4 maps to VERY_EASY through EXTREME. Any other index falls back to EASY.
			if (difficultyIndex == 0) {
				rDifficulty = Difficulty.VERY_EASY;
			} else if (difficultyIndex == 1) {
				rDifficulty = Difficulty.EASY;
			} else if (difficultyIndex == 2) {
				rDifficulty = Difficulty.NORMAL;
			} else if (difficultyIndex == 3) {
				rDifficulty = Difficulty.HARD;
			} else if (difficultyIndex == 4) {
				rDifficulty = Difficulty.EXTREME;
			} else {
				rDifficulty = Difficulty.EASY;
			}

			// Random play always builds a single-device world, whatever mode was asked for.
			world = new MyWorld(game, this, rDifficulty, rMatchType,
					mPlayers, rMaxScore, rMaxTime, Match.ModePlay.SINGLE_DEVICE,
					sInfo, cInfo, bTSocket);
		} else {
			world = new MyWorld(game, this, diff, mType,
					mPlayers, maxScore, maxTime, modePlay,
					sInfo, cInfo, bTSocket);
		}

		// Restarts the countdown for every new world, including restart and next, so each match
		// opens with 3-2-1.
		setGameStateReady();

		// On restart or next the previous match's connection is closed before anything new is
		// built. On the first call this field is still null.
		if (gameConnection != null) {
			gameConnection.disconnect();
		}

		// Only human-versus-human games in one of the four network modes get a connection. LAN
		// connections are built here, while Bluetooth ones come from game.sOInterface with the
		// given socket. In any other case the field is not assigned.
		if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_HUMAN
				&& world.match.modePlay == Match.ModePlay.LAN_SERVER) {
			gameConnection = new ServerGameLANConnection(game, world);
		} else if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_HUMAN
				&& world.match.modePlay == Match.ModePlay.LAN_CLIENT) {
			gameConnection = new ClientGameLANConnection(game, world);
		} else if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_HUMAN
				&& world.match.modePlay == Match.ModePlay.BLUETOOTH_SERVER) {
			gameConnection = game.sOInterface
					.getInstanceNewServerGameBluetoothConnection(game, world,
							bTSocket);
		} else if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_HUMAN
				&& world.match.modePlay == Match.ModePlay.BLUETOOTH_CLIENT) {
			gameConnection = game.sOInterface
					.getInstanceNewClientGameBluetoothConnection(game, world,
							bTSocket);
		}
	}

	/**
	 * Used by the restart and next buttons, so the pause and game-over titles show the new world's
	 * players, limits and difficulty.
	 */
	private void newWorldAndRefreshTitles(Constants.Difficulty diff,
			Match.MatchType mType, Match.MatchPlayers mPlayers, int maxScore,
			float maxTime, Match.ModePlay modePlay, Object sInfo,
			Object cInfo, Object bTSocket) {
		newWorld(diff, mType, mPlayers, maxScore, maxTime, modePlay, sInfo,
				cInfo, bTSocket);
		refreshTitlesPauseGameOver();
	}

	/**
	 * Creates every overlay view at its hidden position, puts each one into the state lists,
	 * attaches the listeners and sets the toggles from the stored settings. The views stay for the
	 * life of the screen and are not rebuilt by newWorld.
	 */
	private void initViews() {
		viewsReady = new ArrayList<MyView>();
		viewsRunning = new ArrayList<MyView>();
		viewsPaused = new ArrayList<MyView>();
		viewsGameOver = new ArrayList<MyView>();

		manager = new TweenManager();

		Rectangle bounds;
		// Two players on one device get a square 10% of the width wide on the right edge at half
		// height. For a 1080x1920 screen that is x 972, y 906 and side 108. Every other game puts
		// a 15% square in the top-right corner, which is x 918, y 1758 and side 162 on the same
		// screen.
		if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_HUMAN
				&& world.match.modePlay == Match.ModePlay.SINGLE_DEVICE) {
			bounds = new Rectangle(game.screenWidth * 0.9f,
					(game.screenHeight * 0.5f) - (game.screenWidth * 0.10f / 2),
					game.screenWidth * 0.1f, game.screenWidth * 0.1f);
		} else {
			bounds = new Rectangle(game.screenWidth * 0.85f,
					(game.screenHeight * 1.0f) - (game.screenWidth * 0.15f),
					game.screenWidth * 0.15f, game.screenWidth * 0.15f);
		}

		pauseButton = new MyButton(bounds, Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed,
				Assets.textureRegionMenuButtonsContentPause,
				Assets.textureRegionMenuButtonsContentPause,
				Assets.textureRegionMenuButtonsContentPause,
				Assets.textureRegionMenuButtonsContentPause, new Padding(
						0.05f, 0.05f));
		pauseButton.setAlpha(0.65f);

		// Full-screen fade image, drawn first in the pause and game-over lists so it dims the
		// world behind the menu. renderReady also draws it during the countdown.
		bounds = new Rectangle(game.screenWidth * 0.0f, game.screenHeight * 0.0f,
				game.screenWidth * 1.0f, game.screenHeight * 1.0f);
		backgroundMenuImageView = new MyImageView(bounds,
				Assets.textureRegionBackgroundFadeBlack, null, null);

		// The three title strips each take a third of the width and start at y = screenHeight,
		// just above the visible area. The show animation slides them down.
		bounds = new Rectangle(game.screenWidth * 0.0f, game.screenHeight,
				game.screenWidth * 0.333333333f, game.screenHeight * 0.10f);
		matchPlayersImageView = new MyImageView(bounds, null, null,
				new Padding(0.10f, 0.10f));

		bounds = new Rectangle(game.screenWidth * 0.333333333f, game.screenHeight,
				game.screenWidth * 0.333333333f, game.screenHeight * 0.10f);
		gameTypeImageView = new MyImageView(bounds, null, null, new Padding(
				0.10f, 0.10f));

		bounds = new Rectangle(game.screenWidth * 0.666666667f, game.screenHeight,
				game.screenWidth * 0.333333333f, game.screenHeight * 0.10f);
		gameDifficultyImageView = new MyImageView(bounds, null, null, "", new Padding(
				0.10f, 0.10f));

		bounds = new Rectangle(game.screenWidth * 0.0f, game.screenHeight,
				game.screenWidth * 1.0f, game.screenHeight * 0.14f);
		gameTitleBackground = new MyImageView(bounds,
				Assets.textureRegionBackgroundFadeWhite, null, "", null);

		// Each menu button starts just off-screen: a negative x equal to its own width on the
		// left, or x = screenWidth on the right. The show and hide animations tween only x between
		// this place and the on-screen place.
		bounds = new Rectangle(-game.screenWidth * 0.40f, game.screenHeight * 0.36f,
				game.screenWidth * 0.4f, game.screenHeight * 0.20f);
		resumeButton = new MyButton(bounds, Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed,
				Assets.textureRegionMenuButtonsContentResume,
				Assets.textureRegionMenuButtonsContentResume,
				Assets.textureRegionMenuButtonsContentResume,
				Assets.textureRegionMenuButtonsContentResume, new Padding(
						0.40f, 0.40f));

		// Shares the resume button's rectangle. Resume is listed only for PAUSED and next only for
		// GAME_OVER, so the two never show together.
		bounds = new Rectangle(-game.screenWidth * 0.40f, game.screenHeight * 0.36f,
				game.screenWidth * 0.4f, game.screenHeight * 0.20f);
		nextButton = new MyButton(bounds,
				Assets.buttonBackgroundPressedInverted,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed,
				Assets.textureRegionMenuButtonsContentNext,
				Assets.textureRegionMenuButtonsContentNext,
				Assets.textureRegionMenuButtonsContentNext,
				Assets.textureRegionMenuButtonsContentNext, new Padding(0.40f,
						0.40f));

		bounds = new Rectangle(-game.screenWidth * 0.30f, game.screenHeight * 0.12f,
				game.screenWidth * 0.3f, game.screenHeight * 0.20f);
		menuButton = new MyButton(bounds, Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed,
				Assets.textureRegionMenuButtonsContentMenu,
				Assets.textureRegionMenuButtonsContentMenu,
				Assets.textureRegionMenuButtonsContentMenu,
				Assets.textureRegionMenuButtonsContentMenu, new Padding(0.40f,
						0.40f));

		bounds = new Rectangle(game.screenWidth, game.screenHeight * 0.12f,
				game.screenWidth * 0.3f, game.screenHeight * 0.20f);
		restartButton = new MyButton(bounds,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed,
				Assets.textureRegionMenuButtonsContentReset,
				Assets.textureRegionMenuButtonsContentReset,
				Assets.textureRegionMenuButtonsContentReset,
				Assets.textureRegionMenuButtonsContentReset, new Padding(0.40f,
						0.40f));

		// Music and sound start at the same off-screen spot on the left, and vibration and powerup
		// at the same spot on the right. startMenuShowAnimation spreads them to x = 0.025, 0.265,
		// 0.515 and 0.765 of the width.
		bounds = new Rectangle(-game.screenWidth * 0.210f, game.screenHeight * 0.70f,
				game.screenWidth * 0.21f, game.screenHeight * 0.16f);
		musicButton = new MyToggleButton(bounds,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressedInverted,
				Assets.textureRegionMenuButtonsContentMusicOff,
				Assets.textureRegionMenuButtonsContentMusicOn,
				Assets.textureRegionMenuButtonsContentMusicOn,
				Assets.textureRegionMenuButtonsContentMusicOn,
				Assets.textureRegionMenuButtonsContentMusicOn, new Padding(
						0.25f, 0.25f));

		bounds = new Rectangle(-game.screenWidth * 0.210f, game.screenHeight * 0.70f,
				game.screenWidth * 0.21f, game.screenHeight * 0.16f);
		soundButton = new MyToggleButton(bounds,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressedInverted,
				Assets.textureRegionMenuButtonsContentSoundOff,
				Assets.textureRegionMenuButtonsContentSoundOn,
				Assets.textureRegionMenuButtonsContentSoundOn,
				Assets.textureRegionMenuButtonsContentSoundOn,
				Assets.textureRegionMenuButtonsContentSoundOn, new Padding(
						0.25f, 0.25f));

		bounds = new Rectangle(game.screenWidth, game.screenHeight * 0.70f, game.screenWidth
				* 0.21f, game.screenHeight * 0.16f);
		vibrationButton = new MyToggleButton(bounds,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressedInverted,
				Assets.textureRegionMenuButtonsContentVibrationOff,
				Assets.textureRegionMenuButtonsContentVibrationOn,
				Assets.textureRegionMenuButtonsContentVibrationOn,
				Assets.textureRegionMenuButtonsContentVibrationOn,
				Assets.textureRegionMenuButtonsContentVibrationOn, new Padding(
						0.25f, 0.25f));

		bounds = new Rectangle(game.screenWidth, game.screenHeight * 0.70f, game.screenWidth
				* 0.21f, game.screenHeight * 0.16f);
		powerupButton = new MyToggleButton(bounds,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressed,
				Assets.buttonBackgroundUnpressedInverted,
				Assets.buttonBackgroundUnpressed,
				Assets.buttonBackgroundPressedInverted,
				Assets.textureRegionMenuButtonsContentPowerupOff,
				Assets.textureRegionMenuButtonsContentPowerupOn,
				Assets.textureRegionMenuButtonsContentPowerupOn,
				Assets.textureRegionMenuButtonsContentPowerupOn,
				Assets.textureRegionMenuButtonsContentPowerupOn, new Padding(
						0.25f, 0.25f));
		
		// Powerups cannot be toggled during random play.
		if (this.randomPlay) {
			powerupButton.setEnabled(false);
		} else {
			powerupButton.setEnabled(true);
		}

		// The order of adding is the drawing order in render, so the fade background and the title
		// backdrop are drawn under the buttons.
		viewsRunning.add(pauseButton);

		viewsPaused.add(backgroundMenuImageView);
		viewsPaused.add(gameTitleBackground);
		viewsPaused.add(matchPlayersImageView);
		viewsPaused.add(gameTypeImageView);
		viewsPaused.add(gameDifficultyImageView);

		viewsPaused.add(musicButton);
		viewsPaused.add(soundButton);
		viewsPaused.add(vibrationButton);

		// Powerup and restart appear only for single-device games. Networked games get no restart.
		if (world.match.modePlay == Match.ModePlay.SINGLE_DEVICE) {
			viewsPaused.add(powerupButton);
		}

		viewsPaused.add(resumeButton);

		if (world.match.modePlay == Match.ModePlay.SINGLE_DEVICE) {
			viewsPaused.add(restartButton);
		}

		viewsPaused.add(menuButton);

		viewsGameOver.add(backgroundMenuImageView);
		viewsGameOver.add(gameTitleBackground);
		viewsGameOver.add(matchPlayersImageView);
		viewsGameOver.add(gameTypeImageView);
		viewsGameOver.add(gameDifficultyImageView);

		viewsGameOver.add(musicButton);
		viewsGameOver.add(soundButton);
		viewsGameOver.add(vibrationButton);

		if (world.match.modePlay == Match.ModePlay.SINGLE_DEVICE) {
			viewsGameOver.add(powerupButton);
		}

		// Next is listed only against the AI. setGameStateGameOver enables it only when P1 wins.
		if (world.match.matchPlayers == MatchPlayers.HUMAN_VS_AI) {
			viewsGameOver.add(nextButton);
		}

		if (world.match.modePlay == Match.ModePlay.SINGLE_DEVICE) {
			viewsGameOver.add(restartButton);
		}

		viewsGameOver.add(menuButton);

		// Shared by the four toggles for their press and release sounds. Their own toggle
		// listeners do the work.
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
		// Stores the choice. Turning music on against the AI starts win, lose or game music
		// according to world.match.winner; winner is null before a result, which gives game music.
		// Two-player games start no music here.
		musicButton.setOnToggleListener(new OnToggleListener() {
			@Override
			public void toggled(MyToggleableView myToggleableView,
					boolean isActive) {
				Settings.setMusicEnabled(isActive);

				if (isActive) {
					if (world.match.matchPlayers == MatchPlayers.HUMAN_VS_AI) {
						Assets.stopMusic();

						if (world.match.winner == Team.P1) {
							Assets.resumeMusic(Assets.musicWin, true);
						} else if (world.match.winner == Team.P2) {
							Assets.resumeMusic(Assets.musicLose, true);
						} else {
							Assets.resumeMusic(Assets.musicGame, true);
						}
					}
				} else {
					Assets.stopMusic();
				}
			}
		});
		soundButton.setOnClickListener(listenerClick);
		soundButton.setOnToggleListener(new OnToggleListener() {
			@Override
			public void toggled(MyToggleableView myToggleableView,
					boolean isActive) {
				// Plays the release sound after the setting is saved, so turning sound on is
				// followed by a sound.
				Settings.setSoundEnabled(isActive);

				if (isActive) {
					Assets.playSound(Assets.buttonReleasedSound);
				}
			}
		});
		vibrationButton.setOnClickListener(listenerClick);
		vibrationButton.setOnToggleListener(new OnToggleListener() {
			@Override
			public void toggled(MyToggleableView myToggleableView,
					boolean isActive) {
				// Stores the choice, and a short vibration follows when vibration is turned on.
				Settings.setVibrationEnabled(isActive);

				if (isActive) {
					Settings.vibrate(300);
				}
			}
		});
		powerupButton.setOnClickListener(listenerClick);
		powerupButton.setOnToggleListener(new OnToggleListener() {
			@Override
			public void toggled(MyToggleableView myToggleableView,
					boolean isActive) {
				Settings.setPowerupEnabled(isActive);
			}
		});

		// Pause button shown while RUNNING. Release moves the state to PAUSED.
		pauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}

			@Override
			public void released() {
				setGameStatePaused();

				Assets.playSound(Assets.pauseGameSound);
			}
		});

		resumeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}

			@Override
			public void released() {
				// Resume goes to READY, not RUNNING, so the 3-2-1 countdown runs again before play
				// continues.
				setGameStateReady();

				Assets.playSound(Assets.buttonReleasedSound);
			}
		});

		restartButton.setOnClickListener(new OnClickListener() {
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}

			@Override
			public void released() {
				// The arguments are read from the current world before newWorld replaces it, so
				// the same settings are replayed. In random play newWorld draws new settings
				// anyway.
				Assets.stopMusic();
				newWorldAndRefreshTitles(world.difficulty,
						world.match.matchType,
						world.match.matchPlayers,
						world.match.maxScore,
						world.match.maxTime,
						world.match.modePlay,
						world.serverInfo,
						world.clientInfo,
						world.bTSocket);
				
				Assets.playSound(Assets.buttonReleasedSound);
			}
		});

		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}

			@Override
			public void released() {
				// Chooses where to go from who played and which limits were used. Classic is
				// tested first, so a match with either the classic score or the classic time goes
				// to the classic screen. The one-player settings screens get all three mode
				// buttons cleared, then only the one for this match type set, before their
				// difficulty buttons refresh.
				Assets.stopMusic();

				if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_AI) {
					if (randomPlay) {
						// After random play the player returns to the game-type menu rather than
						// to a settings screen.
						game.setScreen(new GameSelectTypeMenuScreen(game, true, true));
					} else {
						if (world.match.maxScore == Match.SCORE_DEFAULT
								|| world.match.maxTime == Match.TIME_DEFAULT) {
							OnePlayerMenuSettingsScreen screen = new OnePlayerMenuSettingsScreen(
									game, true, true);
							game.setScreen(screen);

							screen.scoreModeButton.setActivated(false);
							screen.timeModeButton.setActivated(false);
							screen.scoreTimeModeButton.setActivated(false);

							if (world.match.matchType == Match.MatchType.TYPE_SCORE) {
								screen.scoreModeButton.setActivated(true);
							} else if (world.match.matchType == Match.MatchType.TYPE_TIME) {
								screen.timeModeButton.setActivated(true);
							} else if (world.match.matchType == Match.MatchType.TYPE_SCORE_TIME) {
								screen.scoreTimeModeButton.setActivated(true);
							}

							screen.refreshDifficultyButtons(false);
						} else if (world.match.maxScore == Match.SCORE_EXTENDED_DEFAULT
								|| world.match.maxTime == Match.TIME_EXTENDED_DEFAULT) {
							OnePlayerExtendedMenuSettingsScreen screen = new OnePlayerExtendedMenuSettingsScreen(
									game, true, true);
							game.setScreen(screen);

							screen.scoreModeButton.setActivated(false);
							screen.timeModeButton.setActivated(false);
							screen.scoreTimeModeButton.setActivated(false);

							if (world.match.matchType == Match.MatchType.TYPE_SCORE) {
								screen.scoreModeButton.setActivated(true);
							} else if (world.match.matchType == Match.MatchType.TYPE_TIME) {
								screen.timeModeButton.setActivated(true);
							} else if (world.match.matchType == Match.MatchType.TYPE_SCORE_TIME) {
								screen.scoreTimeModeButton.setActivated(true);
							}

							screen.refreshDifficultyButtons(false);
						}
					}
				} else if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_HUMAN) {
					if (world.match.modePlay == Match.ModePlay.SINGLE_DEVICE) {
						if (world.match.maxScore == Match.SCORE_DEFAULT
								|| world.match.maxTime == Match.TIME_DEFAULT) {
						
							game.setScreen(new MainMenuScreen(game, true, true));
						} else if (world.match.maxScore == Match.SCORE_EXTENDED_DEFAULT
								|| world.match.maxTime == Match.TIME_EXTENDED_DEFAULT) {
							game.setScreen(new MainMenuScreen(game, true, true));
						}
					} else if (world.match.modePlay == Match.ModePlay.LAN_SERVER
							|| world.match.modePlay == Match.ModePlay.LAN_CLIENT) {
						// Both LAN roles return to the same LAN menu, and both Bluetooth roles
						// below return to the Bluetooth menu.
						game.setScreen(new TwoPlayersLANSelectTypeMenuScreen(
								game));
					} else if (world.match.modePlay == Match.ModePlay.BLUETOOTH_SERVER
							|| world.match.modePlay == Match.ModePlay.BLUETOOTH_CLIENT) {
						game.setScreen(new TwoPlayersBluetoothSelectTypeMenuScreen(
								game));
					}
				}

				// The connection is closed after the new screen is set.
				if (gameConnection != null) {
					gameConnection.disconnect();
				}

				Assets.playSound(Assets.buttonReleasedSound);
			}
		});
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void pressed() {
				Assets.playSound(Assets.buttonPressedSound);
			}

			@Override
			public void released() {
				Assets.stopMusic();

				// Moves one difficulty up. EXTREME, or any difficulty not listed here, leaves
				// newDiff null, which means there is no next level.
				Difficulty newDiff = null;
				if (world.difficulty == Difficulty.VERY_EASY) {
					newDiff = Difficulty.EASY;
				} else if (world.difficulty == Difficulty.EASY) {
					newDiff = Difficulty.NORMAL;
				} else if (world.difficulty == Difficulty.NORMAL) {
					newDiff = Difficulty.HARD;
				} else if (world.difficulty == Difficulty.HARD) {
					newDiff = Difficulty.EXTREME;
				} else if (world.difficulty == Difficulty.EXTREME) {
					newDiff = null;
				}

				// With no higher difficulty outside random play, the player goes to a settings
				// screen with the first mode whose EXTREME is still locked preselected, in the
				// order score, time, score plus time. For example, with score EXTREME unlocked and
				// time EXTREME locked, the time button ends up active.
				if (newDiff == null && !randomPlay) {
					if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_AI) {
						if ((world.match.maxScore == Match.SCORE_DEFAULT || world.match.maxTime == Match.TIME_DEFAULT)
								&& !Settings.getScoreTimeUnlocked()[Difficulty.EXTREME.value]) {
							OnePlayerMenuSettingsScreen screen = new OnePlayerMenuSettingsScreen(
									game, true, true);
							game.setScreen(screen);

							screen.scoreModeButton.setActivated(true);
							screen.timeModeButton.setActivated(false);
							screen.scoreTimeModeButton.setActivated(false);

							if (Settings.getScoreUnlocked()[Difficulty.EXTREME.value]) {
								screen.scoreModeButton.setActivated(false);
								if (Settings.getTimeUnlocked()[Difficulty.EXTREME.value]) {
									screen.timeModeButton.setActivated(false);
									screen.scoreTimeModeButton
											.setActivated(true);
								} else {
									screen.timeModeButton.setActivated(true);
									screen.scoreTimeModeButton
											.setActivated(false);
								}
							}

							screen.refreshDifficultyButtons(false);
						} else if ((world.match.maxScore == Match.SCORE_EXTENDED_DEFAULT || world.match.maxTime == Match.TIME_EXTENDED_DEFAULT)
								|| Settings.getScoreTimeUnlocked()[Difficulty.EXTREME.value]) {
							OnePlayerExtendedMenuSettingsScreen screen = new OnePlayerExtendedMenuSettingsScreen(
									game, true, true);
							game.setScreen(screen);

							screen.scoreModeButton.setActivated(true);
							screen.timeModeButton.setActivated(false);
							screen.scoreTimeModeButton.setActivated(false);

							if (Settings.getScoreExtendedUnlocked()[Difficulty.EXTREME.value]) {
								screen.scoreModeButton.setActivated(false);
								if (Settings.getTimeExtendedUnlocked()[Difficulty.EXTREME.value]) {
									screen.timeModeButton.setActivated(false);
									screen.scoreTimeModeButton
											.setActivated(true);
								} else {
									screen.timeModeButton.setActivated(true);
									screen.scoreTimeModeButton
											.setActivated(false);
								}
							}

							screen.refreshDifficultyButtons(false);
						}
					} else if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_HUMAN) {
						game.setScreen(new MainMenuScreen(game, true, true));
					}
				} else {
					// Replays the match one level up. In random play a null newDiff also lands
					// here, and since newWorld ignores diff when random, the result is a new
					// random match.
					newWorldAndRefreshTitles(newDiff,
							world.match.matchType,
							world.match.matchPlayers,
							world.match.maxScore,
							world.match.maxTime,
							world.match.modePlay,
							world.serverInfo,
							world.clientInfo,
							world.bTSocket);
				}

				Assets.playSound(Assets.buttonReleasedSound);
			}
		});

		// Sets each toggle from the stored setting. These calls come after the listeners are
		// attached; what setActivated does with a listener is not shown here.
		if (Settings.isMusicEnabled()) {
			musicButton.setActivated(true);
		} else {
			musicButton.setActivated(false);
		}
		if (Settings.isSoundEnabled()) {
			soundButton.setActivated(true);
		} else {
			soundButton.setActivated(false);
		}
		if (Settings.isVibrationEnabled()) {
			vibrationButton.setActivated(true);
		} else {
			vibrationButton.setActivated(false);
		}
		if (Settings.isPowerupEnabled()) {
			powerupButton.setActivated(true);
		} else {
			powerupButton.setActivated(false);
		}
	}

	public GameState getGameState() {
		return state;
	}

	/**
	 * Sends each state to its setter so the music and animation side effects run. A null argument
	 * matches no branch and does nothing.
	 */
	public void setGameState(GameState newStateGame) {
		if (newStateGame == GameState.RUNNING) {
			setGameStateRunning();
		} else if (newStateGame == GameState.PAUSED) {
			setGameStatePaused();
		} else if (newStateGame == GameState.READY) {
			setGameStateReady();
		} else if (newStateGame == GameState.GAME_OVER) {
			setGameStateGameOver();
		}
	}

	/**
	 * Same as the enum form but keyed by the one-letter GameState values, compared
	 * case-sensitively. Unknown strings are ignored, and the argument must not be null because
	 * equals is called on it.
	 */
	public void setGameState(String newStateGameVar) {
		if (newStateGameVar.equals(GameState.RUNNING.value)) {
			setGameStateRunning();
		} else if (newStateGameVar.equals(GameState.PAUSED.value)) {
			setGameStatePaused();
		} else if (newStateGameVar.equals(GameState.READY.value)) {
			setGameStateReady();
		} else if (newStateGameVar.equals(GameState.GAME_OVER.value)) {
			setGameStateGameOver();
		}
	}

	/**
	 * Restarts the countdown, stops music only when some is loaded and playing, and slides the
	 * menu out. It is also reached from resume, the back key while paused, and every newWorld.
	 */
	public void setGameStateReady() {
		state = GameState.READY;

		timeLeftReady = TIME_LEFT_READY;

		if (Assets.music != null && Assets.music.isPlaying()) {
			Assets.stopMusic();
		}

		startMenuHideAnimation();
	}

	/**
	 * Stops whatever plays and starts the match music through Assets.resumeMusic, then makes sure
	 * the menu is hidden.
	 */
	public void setGameStateRunning() {
		state = GameState.RUNNING;

		Assets.playSound(Assets.resumeGameSound);

		Assets.stopMusic();
		Assets.resumeMusic(Assets.musicGame, true);

		startMenuHideAnimation();
	}

	/**
	 * Each pause draws new cosmetics for every part whose random setting is on. The textures of
	 * all balls, both mallets and the stadium are then set again from GameAssets, so a change made
	 * in the settings also takes effect, before the menu slides in.
	 */
	public void setGameStatePaused() {
		state = GameState.PAUSED;

		Assets.playSound(Assets.pauseGameSound);

		if (Settings.isRandomBall()) {
			Settings.randomizeBall();
		}
		for (Ball ball : world.balls) {
			ball.setTextureRegion(GameAssets.getBall());
		}
		if (Settings.isRandomMalletP1()) {
			Settings.randomizeMalletP1();
		}
		world.malletP1.setTextureRegion(GameAssets.getMalletP1());
		if (Settings.isRandomMalletP2()) {
			Settings.randomizeMalletP2();
		}
		world.malletP2.setTextureRegion(GameAssets.getMalletP2());
		if (Settings.isRandomStadium()) {
			Settings.randomizeStadium();
		}
		world.stadium.setTextureRegion(GameAssets.getStadium());

		startMenuShowAnimation();
	}

	/**
	 * Ends the match. It closes any connection, sets up the next button and music for AI games,
	 * records unlocks and achievements for an AI win, and arms gameOverTouchPrevent before the
	 * menu slides in. It is also reached from pause() when a networked game loses focus.
	 */
	public void setGameStateGameOver() {
		state = GameState.GAME_OVER;

		if (gameConnection != null) {
			gameConnection.disconnect();
		}

		if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_AI) {
			// Next and the win music apply only when P1 beat the AI. A draw or a loss leaves next
			// disabled and the music as it is.
			if (world.match.winner == Team.P1) {
				nextButton.setEnabled(true);

				Assets.stopMusic();
				Assets.resumeMusic(Assets.musicWin, true);
			} else {
				nextButton.setEnabled(false);
			}

			if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_AI) {
				// Called after every AI match, won or not.
				Settings.checkScoreAchievements(game);

				if (world.match.winner != null
						&& world.match.winner == Team.P1) {
					// The unlock recorded depends on the exact limits. For example, a TYPE_SCORE
					// win with maxScore equal to SCORE_DEFAULT calls Settings.winScore, and a
					// score-plus-time win counts only when both limits are classic or both are
					// extended.
					if (world.match.matchType == Match.MatchType.TYPE_SCORE) {
						// This achievement needs all four cosmetic parts set to random and applies
						// only to score matches.
						if (Settings.isRandomBall()
								&& Settings.isRandomMalletP1()
								&& Settings.isRandomMalletP2()
								&& Settings.isRandomStadium()) {
							game.sOInterface
									.unlockAchievementGPG(Achievements.THIS_GAME_IS_SO_RANDOM);
						}

						// A perfect game needs at least one P1 goal and none conceded. The
						// achievement unlocked depends on the difficulty.
						if (world.match.p1Score > 0
								&& world.match.p2Score == 0) {
							if (world.difficulty == Difficulty.VERY_EASY) {
								game.sOInterface
										.unlockAchievementGPG(Achievements.VERY_EASY_PERFECT);
							} else if (world.difficulty == Difficulty.EASY) {
								game.sOInterface
										.unlockAchievementGPG(Achievements.EASY_PERFECT);
							} else if (world.difficulty == Difficulty.NORMAL) {
								game.sOInterface
										.unlockAchievementGPG(Achievements.NORMAL_PERFECT);
							} else if (world.difficulty == Difficulty.HARD) {
								game.sOInterface
										.unlockAchievementGPG(Achievements.MAD_PERFECT);
							} else if (world.difficulty == Difficulty.EXTREME) {
								game.sOInterface
										.unlockAchievementGPG(Achievements.OMG_R_U_SRS_PERFECT);
							}
						}

						if (world.match.maxScore == Match.SCORE_DEFAULT) {
							Settings.winScore(game, world.difficulty);
						} else if (world.match.maxScore == Match.SCORE_EXTENDED_DEFAULT) {
							Settings.winScoreExtended(game, world.difficulty);
						}
					} else if (world.match.matchType == Match.MatchType.TYPE_TIME) {
						if (world.match.maxTime == Match.TIME_DEFAULT) {
							Settings.winTime(game, world.difficulty);
						} else if (world.match.maxTime == Match.TIME_EXTENDED_DEFAULT) {
							Settings.winTimeExtended(game, world.difficulty);
						}
					} else if (world.match.matchType == Match.MatchType.TYPE_SCORE_TIME) {
						if (world.match.maxScore == Match.SCORE_DEFAULT
								&& world.match.maxTime == Match.TIME_DEFAULT) {
							Settings.winScoreTime(game, world.difficulty);
						} else if (world.match.maxScore == Match.SCORE_EXTENDED_DEFAULT
								&& world.match.maxTime == Match.TIME_EXTENDED_DEFAULT) {
							Settings.winScoreTimeExtended(game, world.difficulty);
						}
					}
				}
			}

		} else if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_HUMAN) {
			Assets.stopMusic();
		}

		if (gameConnection != null) {
			gameConnection.disconnect();
		}

		// Keeps the game-over views idle until the touch that ended the match is released.
		gameOverTouchPrevent = true;

		startMenuShowAnimation();
	}

	public boolean isGameStateReady() {
		return state == GameState.READY;
	}

	public boolean isGameStateRunning() {
		return state == GameState.RUNNING;
	}

	public boolean isGameStatePaused() {
		return state == GameState.PAUSED;
	}

	public boolean isGameStateGameOver() {
		return state == GameState.GAME_OVER;
	}

	/**
	 * Slides the pause and game-over views in over 0.6 s with Expo.OUT. Buttons move only in x and
	 * titles only in y, both taken from the current position when the tween starts. On screen,
	 * menu spans 0.15 to 0.45 of the width and restart spans 0.55 to 0.85, with resume or next
	 * above them from 0.30 to 0.70. The null checks let it run before initViews.
	 */
	private void startMenuShowAnimation() {
		if (resumeButton != null) {
			Tween.to(resumeButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(game.screenWidth * 0.30f, resumeButton.getY())
					.start(manager);
		}
		if (nextButton != null) {
			Tween.to(nextButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(game.screenWidth * 0.30f, nextButton.getY())
					.start(manager);
		}
		if (menuButton != null) {
			Tween.to(menuButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(game.screenWidth * 0.15f, menuButton.getY())
					.start(manager);
		}
		if (restartButton != null) {
			Tween.to(restartButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(game.screenWidth * 0.55f, restartButton.getY())
					.start(manager);
		}
		if (musicButton != null) {
			Tween.to(musicButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(game.screenWidth * 0.025f, musicButton.getY())
					.start(manager);
		}
		if (soundButton != null) {
			Tween.to(soundButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(game.screenWidth * 0.265f, soundButton.getY())
					.start(manager);
		}
		if (vibrationButton != null) {
			Tween.to(vibrationButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(game.screenWidth * 0.515f, vibrationButton.getY())
					.start(manager);
		}
		if (powerupButton != null) {
			Tween.to(powerupButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(game.screenWidth * 0.765f, powerupButton.getY())
					.start(manager);
		}
		// The titles drop to between 0.855 and 0.90 of the height and sit over the backdrop at
		// 0.86.
		if (matchPlayersImageView != null) {
			Tween.to(matchPlayersImageView, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(matchPlayersImageView.getX(), game.screenHeight * 0.90f)
					.start(manager);
		}
		if (gameTypeImageView != null) {
			Tween.to(gameTypeImageView, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(gameTypeImageView.getX(), game.screenHeight * 0.88f)
					.start(manager);
		}
		if (gameDifficultyImageView != null) {
			Tween.to(gameDifficultyImageView, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(gameDifficultyImageView.getX(), game.screenHeight * 0.855f)
					.start(manager);
		}
		if (gameTitleBackground != null) {
			Tween.to(gameTitleBackground, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(gameTitleBackground.getX(), game.screenHeight * 0.860f)
					.start(manager);
		}
	}

	/**
	 * Sends every menu view back to the hidden place it was given in initViews. It is called from
	 * setGameStateReady before the views exist, which the null checks allow.
	 */
	private void startMenuHideAnimation() {
		if (resumeButton != null) {
			Tween.to(resumeButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(-game.screenWidth * 0.40f, resumeButton.getY())
					.start(manager);
		}
		if (nextButton != null) {
			Tween.to(nextButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(-game.screenWidth * 0.40f, nextButton.getY())
					.start(manager);
		}
		if (menuButton != null) {
			Tween.to(menuButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(-game.screenWidth * 0.30f, menuButton.getY())
					.start(manager);
		}
		if (restartButton != null) {
			Tween.to(restartButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(game.screenWidth * 1.00f, restartButton.getY())
					.start(manager);
		}
		if (musicButton != null) {
			Tween.to(musicButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(-game.screenWidth * 0.210f, musicButton.getY())
					.start(manager);
		}
		if (soundButton != null) {
			Tween.to(soundButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(-game.screenWidth * 0.210f, soundButton.getY())
					.start(manager);
		}
		if (vibrationButton != null) {
			Tween.to(vibrationButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(game.screenWidth * 1.00f, vibrationButton.getY())
					.start(manager);
		}
		if (powerupButton != null) {
			Tween.to(powerupButton, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(game.screenWidth * 1.00f, powerupButton.getY())
					.start(manager);
		}
		if (matchPlayersImageView != null) {
			Tween.to(matchPlayersImageView, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(matchPlayersImageView.getX(), game.screenHeight * 1.0f)
					.start(manager);
		}
		if (gameTypeImageView != null) {
			Tween.to(gameTypeImageView, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(gameTypeImageView.getX(), game.screenHeight * 1.0f)
					.start(manager);
		}
		if (gameDifficultyImageView != null) {
			Tween.to(gameDifficultyImageView, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(gameDifficultyImageView.getX(), game.screenHeight * 1.0f)
					.start(manager);
		}
		if (gameTitleBackground != null) {
			Tween.to(gameTitleBackground, MyViewAccessor.POSITION_XY, 0.60f)
					.ease(Expo.OUT).delay(0.00f)
					.target(gameTitleBackground.getX(), game.screenHeight * 1.0f)
					.start(manager);
		}
	}

	/**
	 * Refreshes the three title strips for the current world. The classic test runs before the
	 * extended one, and a title is left as it was when no branch matches.
	 */
	private void refreshTitlesPauseGameOver() {
		if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_AI) {
			matchPlayersImageView
					.setContentUnpressedTextureRegion(Assets.textureRegionTitles21Player);
		} else if (world.match.matchPlayers == Match.MatchPlayers.HUMAN_VS_HUMAN) {
			matchPlayersImageView
					.setContentUnpressedTextureRegion(Assets.textureRegionTitles22Players);
		}

		if (world.match.maxScore == Match.SCORE_DEFAULT || world.match.maxTime == Match.TIME_DEFAULT) {
			gameTypeImageView
					.setContentUnpressedTextureRegion(Assets.textureRegionTitles2Classic);
		} else if (world.match.maxScore == Match.SCORE_EXTENDED_DEFAULT || world.match.maxTime == Match.TIME_EXTENDED_DEFAULT) {
			gameTypeImageView
					.setContentUnpressedTextureRegion(Assets.textureRegionTitles2Extended);
		}

		if (world.difficulty == Difficulty.VERY_EASY) {
			gameDifficultyImageView.setText("Very Easy");
		} else if (world.difficulty == Difficulty.EASY) {
			gameDifficultyImageView.setText("Easy");
		} else if (world.difficulty == Difficulty.NORMAL) {
			gameDifficultyImageView.setText("Normal");
		} else if (world.difficulty == Difficulty.HARD) {
			gameDifficultyImageView.setText("Hard");
		} else if (world.difficulty == Difficulty.EXTREME) {
			gameDifficultyImageView.setText("Extreme");
		}
	}

	/**
	 * Caps the step at 0.1 s, so a long stall such as a return from the background moves the world
	 * and the tweens at most 0.1 s in one frame. The connection runs before the state handler, so
	 * anything it changes is seen in the same frame.
	 */
	@Override
	public void update(float deltaTime) {
		if (deltaTime > 0.1f) {
			deltaTime = 0.1f;
		}

		if (gameConnection != null) {
			gameConnection.update(deltaTime);
		}

		manager.update(deltaTime);

		switch (state) {
		case READY:
			updateReady(deltaTime);
			break;
		case RUNNING:
			updateRunning(deltaTime);
			break;
		case PAUSED:
			updatePaused(deltaTime);
			break;
		case GAME_OVER:
			updateGameOver(deltaTime);
			break;
		default:
			break;
		}
	}

	/**
	 * The pause keys are the back or menu key on Android and escape or enter on desktop. The
	 * countdown is tested before it is decremented, so RUNNING begins on the frame after it
	 * reaches zero or less, roughly 76 frames at 60 fps.
	 */
	private void updateReady(float deltaTime) {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			if (game.myInput.isKeyActionUp(Keys.BACK)
					|| game.myInput.isKeyActionUp(Keys.MENU)) {
				setGameStatePaused();
			}
		} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (game.myInput.isKeyActionUp(Keys.ESCAPE)
					|| game.myInput.isKeyActionUp(Keys.ENTER)) {
				setGameStatePaused();
			}
		}

		for (MyView view : viewsReady) {
			view.update(deltaTime, guiCam, game);
		}

		if (timeLeftReady <= 0) {
			setGameStateRunning();
		}

		timeLeftReady -= deltaTime;
	}

	/**
	 * The same keys pause the game. Only in this state does a single-device world advance.
	 */
	private void updateRunning(float deltaTime) {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			if (game.myInput.isKeyActionUp(Keys.BACK)
					|| game.myInput.isKeyActionUp(Keys.MENU)) {
				setGameStatePaused();
			}
		} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (game.myInput.isKeyActionUp(Keys.ESCAPE)
					|| game.myInput.isKeyActionUp(Keys.ENTER)) {
				setGameStatePaused();
			}
		}

		for (MyView view : viewsRunning) {
			view.update(deltaTime, guiCam, game);
		}

		// MyWorld was given this screen and ends the match itself while it updates, through
		// setGameStateGameOver, so the state is checked again right after only to stop the match
		// music that a win's music has not already replaced.
		world.update(deltaTime);
		if (state == GameState.GAME_OVER && Assets.music != Assets.musicWin) {
			Assets.stopMusic();
		}

	}

	/**
	 * The same keys resume, going through READY and its countdown. A networked world keeps being
	 * updated while paused; a single-device world stands still.
	 */
	private void updatePaused(float deltaTime) {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			if (game.myInput.isKeyActionUp(Keys.BACK)
					|| game.myInput.isKeyActionUp(Keys.MENU)) {
				setGameStateReady();
			}
		} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (game.myInput.isKeyActionUp(Keys.ESCAPE)
					|| game.myInput.isKeyActionUp(Keys.ENTER)) {
				setGameStateReady();
			}
		}

		for (MyView view : viewsPaused) {
			view.update(deltaTime, guiCam, game);
		}

		if (world.match.modePlay != Match.ModePlay.SINGLE_DEVICE) {
			world.update(deltaTime);
		}
	}

	/**
	 * Once the first frame without a click has passed, the back or menu key, or escape or enter,
	 * acts as a click on the menu button, and the game-over buttons begin to take input.
	 */
	private void updateGameOver(float deltaTime) {
		if (gameOverTouchPrevent && !game.myInput.isMouseClicked()) {
			gameOverTouchPrevent = false;
		}

		if (!gameOverTouchPrevent) {
			if (Gdx.app.getType() == Application.ApplicationType.Android) {
				if (game.myInput.isKeyActionUp(Keys.BACK)
						|| game.myInput.isKeyActionUp(Keys.MENU)) {
					menuButton.performClick();
				}
			} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if (game.myInput.isKeyActionUp(Keys.ESCAPE)
						|| game.myInput.isKeyActionUp(Keys.ENTER)) {
					menuButton.performClick();
				}
			}

			for (MyView view : viewsGameOver) {
				view.update(deltaTime, guiCam, game);
			}
		}
	}

	/**
	 * The world draws first with its own batch setup; the overlay is drawn afterwards in GUI pixel
	 * space with blending, so its alpha textures and the fade background blend over the field.
	 */
	@Override
	public void render(float deltaTime) {
		GL20 gl = Gdx.gl;
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gl.glClearColor(0, 0, 0, 1);

		world.render(batcher, deltaTime);

		guiCam.update();
		batcher.setProjectionMatrix(guiCam.combined);
		batcher.enableBlending();
		batcher.begin();

		switch (state) {
		case READY:
			renderReady(deltaTime);
			break;
		case RUNNING:
			renderRunning(deltaTime);
			break;
		case PAUSED:
			renderPaused(deltaTime);
			break;
		case GAME_OVER:
			renderGameOver(deltaTime);
			break;
		default:
			break;
		}

		batcher.end();
	}

	/**
	 * Draws the fade background and the digit for the current third of the countdown. With
	 * TIME_LEFT_READY at 1.25, the digit 3 shows from 1.25 down to about 0.833, 2 down to about
	 * 0.417, and 1 after that.
	 */
	private void renderReady(float deltaTime) {
		backgroundMenuImageView.render(deltaTime, batcher);
		
		for (MyView view : viewsReady) {
			view.render(deltaTime, batcher);
		}

		if (timeLeftReady >= TIME_LEFT_READY * (2.0f / 3.0f)) {
			// timeLeftCount remembers the digit last shown so the pop sound plays once per digit.
			// It starts at -1 so the first "3" pops.
			if (timeLeftCount != 3) {
				timeLeftCount = 3;

				Assets.playSound(Assets.popSound);
			}

			// Scale is timeLeftReady * 0.25 + 0.75, which is 1.0625 at the start and 0.75 at zero,
			// so the digit shrinks as time runs out.
			batcher.draw(Assets.textureRegionNumber3,
					game.screenWidth * 0.30f,
					game.screenHeight * 0.40f,
					Assets.textureRegionNumber3.getRegionWidth() * 0.50f,
					Assets.textureRegionNumber3.getRegionHeight() * 0.50f,
					game.screenWidth * 0.40f,
					game.screenWidth * 0.40f,
					timeLeftReady * 0.25f + 0.75f,
					timeLeftReady * 0.25f + 0.75f, 0);
		} else if (timeLeftReady >= TIME_LEFT_READY * (1.0f / 3.0f)) {
			// The origin for every digit is taken from the number 3 region, so all three scale
			// about the same point.
			if (timeLeftCount != 2) {
				timeLeftCount = 2;

				Assets.playSound(Assets.popSound);
			}

			batcher.draw(Assets.textureRegionNumber2,
					game.screenWidth * 0.30f,
					game.screenHeight * 0.40f,
					Assets.textureRegionNumber3.getRegionWidth() * 0.50f,
					Assets.textureRegionNumber3.getRegionHeight() * 0.50f,
					game.screenWidth * 0.40f,
					game.screenWidth * 0.40f,
					timeLeftReady * 0.25f + 0.75f,
					timeLeftReady * 0.25f + 0.75f, 0);
		} else {
			if (timeLeftCount != 1) {
				timeLeftCount = 1;

				Assets.playSound(Assets.popSound);
			}

			batcher.draw(Assets.textureRegionNumber1,
					game.screenWidth * 0.30f,
					game.screenHeight * 0.40f,
					Assets.textureRegionNumber3.getRegionWidth() * 0.50f,
					Assets.textureRegionNumber3.getRegionHeight() * 0.50f,
					game.screenWidth * 0.40f,
					game.screenWidth * 0.40f,
					timeLeftReady * 0.25f + 0.75f,
					timeLeftReady * 0.25f + 0.75f, 0);

		}
	}

	/**
	 * Tints the running overlay to 75% opacity so the pause button lets the field show through,
	 * then resets the tint so later drawing with this batch is opaque.
	 */
	private void renderRunning(float deltaTime) {
		batcher.setColor(1, 1, 1, 0.75f);
		for (MyView view : viewsRunning) {
			view.render(deltaTime, batcher);
		}
		batcher.setColor(1, 1, 1, 1);

	}

	private void renderPaused(float deltaTime) {
		for (MyView view : viewsPaused) {
			view.render(deltaTime, batcher);
		}
	}

	private void renderGameOver(float deltaTime) {
		for (MyView view : viewsGameOver) {
			view.render(deltaTime, batcher);
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	/**
	 * Called when the application loses focus. A networked match that is not over ends at once,
	 * while a single-device match is paused unless it is already paused or over.
	 */
	@Override
	public void pause() {
		if (state != GameState.GAME_OVER
				&& world.match.modePlay != Match.ModePlay.SINGLE_DEVICE) {
			setGameStateGameOver();
		} else if (state != GameState.GAME_OVER
				&& state != GameState.PAUSED
				&& world.match.modePlay == Match.ModePlay.SINGLE_DEVICE) {
			setGameStatePaused();
		}
	}

	@Override
	public void resume() {
	}

	/**
	 * Frees only the sprite batch. The world, views and assets are not disposed here.
	 */
	@Override
	public void dispose() {
		batcher.dispose();
	}

	/**
	 * Lets other classes know whether this match uses randomly chosen settings.
	 */
	public boolean isRandomPlay() {
		return randomPlay;
	}

}
