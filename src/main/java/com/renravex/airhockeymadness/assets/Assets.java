/*
 * Keeps GUI art, sound effects, music tracks and fonts in static fields that every screen reads,
 * all taken from one lazily created AssetManager. The call order matters: loadAssetsToManager
 * queues each file under a path built from a folder constant and a name array, update must then be
 * polled until it returns true, and only after that may loadAssetsFromManager read them, because
 * AssetManager.get throws for a file that is not loaded yet. playSound and resumeMusic consult
 * Settings on every call, and dispose frees GameAssets, the manager with everything it loaded, and
 * the two fonts.
 */
package com.renravex.airhockeymadness.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.Settings;

/**
 * Static holder for the menu and game art, sounds, music and fonts. Loading has two phases like
 * GameAssets: loadAssetsToManager queues the files, update is polled until the manager is done,
 * then loadAssetsFromManager takes them out and cuts the regions.
 */
public class Assets
{
	/**
	 * Each path is folder + name + extension; for example IMAGES with "Wifi" gives
	 * data/images/gui/Wifi.png, and SOUNDS with "pop" gives data/sounds/pop.wav.
	 */
	private static final String IMAGES = "data/images/gui/";
	private static final String SOUNDS = "data/sounds/";
	private static final String MUSIC = "data/music/";

	/**
	 * Created on first use by getAssetManager and set back to null by dispose, so a load after
	 * dispose runs on a new manager.
	 */
	private static AssetManager assetManager;

	/**
	 * These four lack the textureRegion prefix of the other regions, yet their file names still
	 * appear in IMAGE_NAMES, so they are queued and read like the rest.
	 */
	public static TextureRegion buttonBackgroundPressed;
	public static TextureRegion buttonBackgroundUnpressed;
	public static TextureRegion buttonBackgroundPressedInverted;
	public static TextureRegion buttonBackgroundUnpressedInverted;

	public static TextureRegion textureRegionAlphaCorner;
	public static TextureRegion textureRegionBackgroundFadeBlack;
	public static TextureRegion textureRegionBackgroundFadeWhite;
	public static TextureRegion textureRegionBallPowerupHit;
	public static TextureRegion textureRegionBallSlow;
	public static TextureRegion textureRegionBallWallHit;
	public static TextureRegion textureRegionBluetooth;
	public static TextureRegion textureRegionBluetoothConfigure;
	public static TextureRegion textureRegionBluetoothOff;
	public static TextureRegion textureRegionBluetoothOn;
	public static TextureRegion textureRegionFacebook;
	public static TextureRegion textureRegionGooglePlayGames;
	public static TextureRegion textureRegionGooglePlayGamesList;
	public static TextureRegion textureRegionMenuButtonsContentExit;
	public static TextureRegion textureRegionMenuButtonsContentLock;
	public static TextureRegion textureRegionMenuButtonsContentMenu;
	public static TextureRegion textureRegionMenuButtonsContentMusicOff;
	public static TextureRegion textureRegionMenuButtonsContentMusicOn;
	public static TextureRegion textureRegionMenuButtonsContentNext;
	public static TextureRegion textureRegionMenuButtonsContentPause;
	public static TextureRegion textureRegionMenuButtonsContentPowerupOff;
	public static TextureRegion textureRegionMenuButtonsContentPowerupOn;
	public static TextureRegion textureRegionMenuButtonsContentReset;
	public static TextureRegion textureRegionMenuButtonsContentResume;
	public static TextureRegion textureRegionMenuButtonsContentSoundOff;
	public static TextureRegion textureRegionMenuButtonsContentSoundOn;
	public static TextureRegion textureRegionMenuButtonsContentVibrationOff;
	public static TextureRegion textureRegionMenuButtonsContentVibrationOn;
	public static TextureRegion textureRegionNumber1;
	public static TextureRegion textureRegionNumber2;
	public static TextureRegion textureRegionNumber3;
	public static TextureRegion textureRegionPowerupBigBall;
	public static TextureRegion textureRegionPowerupDoubleBall;
	public static TextureRegion textureRegionPowerupDoubleScore;
	public static TextureRegion textureRegionPowerupGlassCrash;
	public static TextureRegion textureRegionPowerupGlassNormal;
	public static TextureRegion textureRegionPowerupGravityBallDown;
	public static TextureRegion textureRegionPowerupGravityBallLeft;
	public static TextureRegion textureRegionPowerupGravityBallRight;
	public static TextureRegion textureRegionPowerupGravityBallUp;
	public static TextureRegion textureRegionPowerupGravityDown;
	public static TextureRegion textureRegionPowerupGravityLeft;
	public static TextureRegion textureRegionPowerupGravityRight;
	public static TextureRegion textureRegionPowerupGravityUp;
	public static TextureRegion textureRegionPowerupRandom;
	public static TextureRegion textureRegionPowerupSlow;
	public static TextureRegion textureRegionPowerupSmallBall;
	public static TextureRegion textureRegionRenravex;
	public static TextureRegion textureRegionScoreboardBackground;
	public static TextureRegion textureRegionTitles1MainTitle;
	public static TextureRegion textureRegionTitles21Player;
	public static TextureRegion textureRegionTitles22Players;
	public static TextureRegion textureRegionTitles2Bluetooth;
	public static TextureRegion textureRegionTitles2Classic;
	public static TextureRegion textureRegionTitles2Extended;
	public static TextureRegion textureRegionTitles2LAN;
	public static TextureRegion textureRegionTitles2Options;
	public static TextureRegion textureRegionTwitter;
	public static TextureRegion textureRegionWifi;
	public static TextureRegion textureRegionWifiConfigure;

	/**
	 * Sounds are the manager's own objects, so they are freed when the manager is disposed and are
	 * never disposed one by one here.
	 */
	public static Sound ballHitWallSound;
	public static Sound buttonPressedSound;
	public static Sound buttonReleasedSound;
	public static Sound glassCrushSound;
	public static Sound glassHitSound;
	public static Sound malletHitBallSound;
	public static Sound pauseGameSound;
	public static Sound popSound;
	public static Sound resumeGameSound;
	public static Sound scoreSound;

	/**
	 * The track that resumeMusic last started; stopMusic stops this one.
	 */
	public static Music music;
	/**
	 * The four tracks from MUSIC_NAMES; whichever one is passed to resumeMusic becomes music.
	 */
	public static Music musicGame;
	public static Music musicLose;
	public static Music musicMenu;
	public static Music musicWin;

	/**
	 * Both fonts are built with the default BitmapFont constructor rather than through the
	 * manager, so dispose frees them by hand.
	 */
	public static BitmapFont fontButtons;
	/**
	 * Drawn in world units, so it is scaled to about 0.5 high and not snapped to whole pixels.
	 */
	public static BitmapFont fontScoreboard;

	/**
	 * One image file for each region, named after the field without "textureRegion".
	 */
	private static final String[] IMAGE_NAMES = { "ButtonBackgroundPressed", "ButtonBackgroundUnpressed", "ButtonBackgroundPressedInverted", "ButtonBackgroundUnpressedInverted",
			"AlphaCorner", "BackgroundFadeBlack", "BackgroundFadeWhite", "BallPowerupHit", "BallSlow", "BallWallHit", "Bluetooth", "BluetoothConfigure", "BluetoothOff", "BluetoothOn",
			"Facebook", "GooglePlayGames", "GooglePlayGamesList", "MenuButtonsContentExit", "MenuButtonsContentLock", "MenuButtonsContentMenu", "MenuButtonsContentMusicOff",
			"MenuButtonsContentMusicOn", "MenuButtonsContentNext", "MenuButtonsContentPause", "MenuButtonsContentPowerupOff", "MenuButtonsContentPowerupOn", "MenuButtonsContentReset",
			"MenuButtonsContentResume", "MenuButtonsContentSoundOff", "MenuButtonsContentSoundOn", "MenuButtonsContentVibrationOff", "MenuButtonsContentVibrationOn", "Number1", "Number2",
			"Number3", "PowerupBigBall", "PowerupDoubleBall", "PowerupDoubleScore", "PowerupGlassCrash", "PowerupGlassNormal", "PowerupGravityBallDown", "PowerupGravityBallLeft",
			"PowerupGravityBallRight", "PowerupGravityBallUp", "PowerupGravityDown", "PowerupGravityLeft", "PowerupGravityRight", "PowerupGravityUp", "PowerupRandom", "PowerupSlow",
			"PowerupSmallBall", "Renravex", "ScoreboardBackground", "Titles1MainTitle", "Titles21Player", "Titles22Players", "Titles2Bluetooth", "Titles2Classic", "Titles2Extended",
			"Titles2LAN", "Titles2Options", "Twitter", "Wifi", "WifiConfigure" };

	/**
	 * Each name becomes SOUNDS + name + .wav; loadAssetsFromManager reads the same names through
	 * sound(), so a name added here also needs a field and a line there.
	 */
	private static final String[] SOUND_NAMES = { "ballHitWall", "buttonPressed", "buttonReleased", "glassCrush", "glassHit", "malletHitBall", "pauseGame", "pop", "resumeGame",
			"score" };

	/**
	 * Each name becomes MUSIC + name + .wav; loadAssetsFromManager spells these four paths out
	 * literally, so renaming an entry means changing both places.
	 */
	private static final String[] MUSIC_NAMES = { "game", "lose", "menu", "win" };

	/**
	 * Returns the same instance on every call until dispose clears it, so GameAssets and this
	 * class share one queue.
	 */
	public static AssetManager getAssetManager()
	{
		if (assetManager == null)
			assetManager = new AssetManager();
		return assetManager;
	}

	/**
	 * Only queues: AssetManager.load does no reading, so this returns at once and the files are
	 * read during later update calls.
	 */
	public static void loadAssetsToManager(AirHockeyMadnessAndroidGame game)
	{
		for (String name : IMAGE_NAMES)
			getAssetManager().load(IMAGES + name + ".png", Texture.class);
		for (String name : SOUND_NAMES)
			getAssetManager().load(SOUNDS + name + ".wav", Sound.class);
		for (String name : MUSIC_NAMES)
			getAssetManager().load(MUSIC + name + ".wav", Music.class);
		// GameAssets gets true here and false at the end of loadAssetsFromManager, one flag value
		// per phase.
		GameAssets.load(game, true);
	}

	/**
	 * True once everything queued is loaded.
	 */
	public static boolean update(float deltaTime)
	{
		// Each AssetManager.update call loads a slice of the queue and returns false until the
		// whole queue, GameAssets' files included, is loaded.
		return getAssetManager().update();
	}

	/**
	 * Call only after update has returned true; every get below throws when its file is not loaded
	 * yet.
	 */
	public static void loadAssetsFromManager(AirHockeyMadnessAndroidGame game)
	{
		buttonBackgroundPressed = region("ButtonBackgroundPressed");
		buttonBackgroundUnpressed = region("ButtonBackgroundUnpressed");
		buttonBackgroundPressedInverted = region("ButtonBackgroundPressedInverted");
		buttonBackgroundUnpressedInverted = region("ButtonBackgroundUnpressedInverted");
		textureRegionAlphaCorner = region("AlphaCorner");
		textureRegionBackgroundFadeBlack = region("BackgroundFadeBlack");
		textureRegionBackgroundFadeWhite = region("BackgroundFadeWhite");
		textureRegionBallPowerupHit = region("BallPowerupHit");
		textureRegionBallSlow = region("BallSlow");
		textureRegionBallWallHit = region("BallWallHit");
		textureRegionBluetooth = region("Bluetooth");
		textureRegionBluetoothConfigure = region("BluetoothConfigure");
		textureRegionBluetoothOff = region("BluetoothOff");
		textureRegionBluetoothOn = region("BluetoothOn");
		textureRegionFacebook = region("Facebook");
		textureRegionGooglePlayGames = region("GooglePlayGames");
		textureRegionGooglePlayGamesList = region("GooglePlayGamesList");
		textureRegionMenuButtonsContentExit = region("MenuButtonsContentExit");
		textureRegionMenuButtonsContentLock = region("MenuButtonsContentLock");
		textureRegionMenuButtonsContentMenu = region("MenuButtonsContentMenu");
		textureRegionMenuButtonsContentMusicOff = region("MenuButtonsContentMusicOff");
		textureRegionMenuButtonsContentMusicOn = region("MenuButtonsContentMusicOn");
		textureRegionMenuButtonsContentNext = region("MenuButtonsContentNext");
		textureRegionMenuButtonsContentPause = region("MenuButtonsContentPause");
		textureRegionMenuButtonsContentPowerupOff = region("MenuButtonsContentPowerupOff");
		textureRegionMenuButtonsContentPowerupOn = region("MenuButtonsContentPowerupOn");
		textureRegionMenuButtonsContentReset = region("MenuButtonsContentReset");
		textureRegionMenuButtonsContentResume = region("MenuButtonsContentResume");
		textureRegionMenuButtonsContentSoundOff = region("MenuButtonsContentSoundOff");
		textureRegionMenuButtonsContentSoundOn = region("MenuButtonsContentSoundOn");
		textureRegionMenuButtonsContentVibrationOff = region("MenuButtonsContentVibrationOff");
		textureRegionMenuButtonsContentVibrationOn = region("MenuButtonsContentVibrationOn");
		textureRegionNumber1 = region("Number1");
		textureRegionNumber2 = region("Number2");
		textureRegionNumber3 = region("Number3");
		textureRegionPowerupBigBall = region("PowerupBigBall");
		textureRegionPowerupDoubleBall = region("PowerupDoubleBall");
		textureRegionPowerupDoubleScore = region("PowerupDoubleScore");
		textureRegionPowerupGlassCrash = region("PowerupGlassCrash");
		textureRegionPowerupGlassNormal = region("PowerupGlassNormal");
		textureRegionPowerupGravityBallDown = region("PowerupGravityBallDown");
		textureRegionPowerupGravityBallLeft = region("PowerupGravityBallLeft");
		textureRegionPowerupGravityBallRight = region("PowerupGravityBallRight");
		textureRegionPowerupGravityBallUp = region("PowerupGravityBallUp");
		textureRegionPowerupGravityDown = region("PowerupGravityDown");
		textureRegionPowerupGravityLeft = region("PowerupGravityLeft");
		textureRegionPowerupGravityRight = region("PowerupGravityRight");
		textureRegionPowerupGravityUp = region("PowerupGravityUp");
		textureRegionPowerupRandom = region("PowerupRandom");
		textureRegionPowerupSlow = region("PowerupSlow");
		textureRegionPowerupSmallBall = region("PowerupSmallBall");
		textureRegionRenravex = region("Renravex");
		textureRegionScoreboardBackground = region("ScoreboardBackground");
		textureRegionTitles1MainTitle = region("Titles1MainTitle");
		textureRegionTitles21Player = region("Titles21Player");
		textureRegionTitles22Players = region("Titles22Players");
		textureRegionTitles2Bluetooth = region("Titles2Bluetooth");
		textureRegionTitles2Classic = region("Titles2Classic");
		textureRegionTitles2Extended = region("Titles2Extended");
		textureRegionTitles2LAN = region("Titles2LAN");
		textureRegionTitles2Options = region("Titles2Options");
		textureRegionTwitter = region("Twitter");
		textureRegionWifi = region("Wifi");
		textureRegionWifiConfigure = region("WifiConfigure");

		ballHitWallSound = sound("ballHitWall");
		buttonPressedSound = sound("buttonPressed");
		buttonReleasedSound = sound("buttonReleased");
		glassCrushSound = sound("glassCrush");
		glassHitSound = sound("glassHit");
		malletHitBallSound = sound("malletHitBall");
		pauseGameSound = sound("pauseGame");
		popSound = sound("pop");
		resumeGameSound = sound("resumeGame");
		scoreSound = sound("score");

		// The paths here are written out instead of taken from MUSIC_NAMES, so they must match
		// that array.
		musicGame = getAssetManager().get(MUSIC + "game.wav", Music.class);
		musicLose = getAssetManager().get(MUSIC + "lose.wav", Music.class);
		musicMenu = getAssetManager().get(MUSIC + "menu.wav", Music.class);
		musicWin = getAssetManager().get(MUSIC + "win.wav", Music.class);

		fontButtons = new BitmapFont();
		fontScoreboard = new BitmapFont();
		fontScoreboard.setUseIntegerPositions(false);
		// A new font is at scale 1, so the scale is the wanted cap height over the current one: a
		// cap height of 10 gives 0.5 / 10 = 0.05, and capitals then come out 0.5 units tall.
		fontScoreboard.getData().setScale(0.5f / fontScoreboard.getCapHeight());

		// false selects GameAssets' second phase, taking its files out of the manager now that
		// they are loaded.
		GameAssets.load(game, false);
	}

	private static TextureRegion region(String name)
	{
		// Each call wraps the whole texture in a new region; the texture stays with the manager,
		// so these regions point at freed textures after dispose until the next load.
		return new TextureRegion(getAssetManager().get(IMAGES + name + ".png", Texture.class));
	}

	private static Sound sound(String name)
	{
		// Hands out the manager's own Sound, shared by everyone who plays it.
		return getAssetManager().get(SOUNDS + name + ".wav", Sound.class);
	}

	public static void playSound(Sound sound)
	{
		// Settings is read on each call, so turning sound off takes effect on the next play
		// without reloading anything.
		if (Settings.isSoundEnabled())
			sound.play();
	}

	/**
	 * Makes the track the current one and plays it, when music is on and it is not playing yet.
	 */
	public static void resumeMusic(Music track, boolean looping)
	{
		// Set before the check, so even with music off this track becomes the one stopMusic will
		// stop later.
		music = track;
		// A track that is already running is left alone, so calling this again neither restarts it
		// nor changes its looping flag.
		if (Settings.isMusicEnabled() && !track.isPlaying())
		{
			track.setLooping(looping);
			track.play();
		}
	}

	public static void stopMusic()
	{
		// music is null until resumeMusic has run once.
		if (music != null)
			music.stop();
	}

	/**
	 * Sets the font's X scale so the text fills the width, and returns that scale. An empty text
	 * leaves the scale as it is.
	 */
	public static float fitTextScaleXToWidth(BitmapFont font, String text, float width)
	{
		// GlyphLayout measures at the font's current scale, so the new X scale is the old one
		// times width over measured width: at scale 1, a text 200 wide fitted to 50 gives 0.25.
		float textWidth = new GlyphLayout(font, text).width;
		// The measured width, not the text length, guards the division, so a zero width never
		// divides.
		if (textWidth > 0)
			font.getData().setScale(font.getScaleX() * width / textWidth, font.getScaleY());
		return font.getScaleX();
	}

	/**
	 * Sets the font's Y scale so its cap height fills the height, and returns that scale.
	 */
	public static float fitTextScaleYToHeight(BitmapFont font, String text, float height)
	{
		// Only the length is checked, because the height comes from the font's cap height and not
		// from the glyphs of text; at scale 1 with cap height 20, a height of 0.5 gives 0.025.
		if (text.length() > 0)
			font.getData().setScale(font.getScaleX(), font.getScaleY() * height / font.getCapHeight());
		return font.getScaleY();
	}

	public static void dispose()
	{
		// GameAssets goes first; the manager's dispose then frees every texture, sound and music
		// it loaded, so the static regions, sounds and tracks must not be used until the next
		// load.
		GameAssets.dispose();
		if (assetManager != null)
		{
			assetManager.dispose();
			// Cleared so that getAssetManager builds a new manager instead of returning the
			// disposed one.
			assetManager = null;
		}
		// The fonts are not owned by the manager, so they are freed here separately.
		if (fontButtons != null)
			fontButtons.dispose();
		if (fontScoreboard != null)
			fontScoreboard.dispose();
	}
}
