/*
 * Loads, hands out and releases the in-game textures for the stadium, the two player mallets and
 * the ball, each in a normal and a random variant, through the shared asset manager obtained from
 * Assets. Every asset has a two-phase loader: the true pass queues a file path built from a number
 * read from Settings, and the false pass fetches the finished Texture and cuts TextureRegions from
 * it. The public no-argument loaders run both phases with a busy wait on update() between them,
 * while load() runs a single phase for all eight assets so a caller can queue everything, drive
 * the manager, then call it again with false. Getters choose the random or normal region from
 * Settings flags, and the dispose methods clear the regions and dispose the textures.
 */
package com.renravex.airhockeymadness.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.Settings;

public class GameAssets
{
	public static final int NUM_OF_MALLETS = 16;
	public static final int NUM_OF_STADIUMS = 23;
	public static final int NUM_OF_BALLS = 115;
	
	/**
	 * Stadium texture and the field region cut from it; null until the second load phase runs and
	 * again after disposeGameStadium.
	 */
	private static Texture textureGameStadium;
	private static TextureRegion gameStadium;
	
	/**
	 * Wall-tile regions cut from the same texture as the stadium field; read directly by other
	 * classes, so they are null before loading and after disposal.
	 */
	public static TextureRegion gameWallUp;
	public static TextureRegion gameWallDown;
	public static TextureRegion gameWallLeft;
	public static TextureRegion gameWallLeftUp;
	public static TextureRegion gameWallLeftDown;
	public static TextureRegion gameWallRight;
	public static TextureRegion gameWallRightUp;
	public static TextureRegion gameWallRightDown;
	
	/**
	 * Random-variant stadium, laid out exactly like the normal one and filled from
	 * Settings.getNumStadium(true).
	 */
	private static Texture textureGameStadiumRandom;
	private static TextureRegion gameStadiumRandom;
	
	public static TextureRegion gameRandomWallUp;
	public static TextureRegion gameRandomWallDown;
	public static TextureRegion gameRandomWallLeft;
	public static TextureRegion gameRandomWallLeftUp;
	public static TextureRegion gameRandomWallLeftDown;
	public static TextureRegion gameRandomWallRight;
	public static TextureRegion gameRandomWallRightUp;
	public static TextureRegion gameRandomWallRightDown;
	
	/**
	 * Each mallet and ball keeps its Texture next to its region so the dispose methods can release
	 * the Texture while the getters only expose the region.
	 */
	private static Texture textureGameMalletP1;
	private static TextureRegion gameMalletP1;
	private static Texture textureGameMalletP1Random;
	private static TextureRegion gameMalletP1Random;
	
	private static Texture textureGameMalletP2;
	private static TextureRegion gameMalletP2;
	private static Texture textureGameMalletP2Random;
	private static TextureRegion gameMalletP2Random;
	
	private static Texture textureGameBall;
	private static TextureRegion gameBall;
	private static Texture textureGameBallRandom;
	private static TextureRegion gameBallRandom;
	
	/**
	 * Synchronous load: it returns only after the manager has finished every queued asset, not
	 * just this stadium, so anything else pending is also completed on the calling thread.
	 */
	public static void loadGameStadium()
	{
		loadGameStadium(true);
		// update() returns true only once the manager's queue is empty; the empty body makes this
		// a busy wait that blocks until then.
		while (!Assets.getAssetManager().update())
			;
		loadGameStadium(false);
	}
	
	/**
	 * The false pass needs the file already loaded, or the manager's get fails, and
	 * Settings.getNumStadium(false) must return the same number in both passes, because each pass
	 * rebuilds the path from it.
	 */
	static void loadGameStadium(boolean toManager)
	{
		if (toManager)
			Assets.getAssetManager().load("data/images/stadiums/stadium"+Settings.getNumStadium(false)+".png", Texture.class);
		else
		{
			textureGameStadium = Assets.getAssetManager().get("data/images/stadiums/stadium"+Settings.getNumStadium(false)+".png");
			// Sheet layout: the field fills x 0 to 613 at full height, and the wall tiles are 41
			// by 41 with a one-pixel gap, so columns sit at 615, 657 (615 + 42) and 699, and rows
			// at 1, 43 and 85; corners use rows 1 and 43, straight sides row 85.
			gameStadium = new TextureRegion(textureGameStadium, 0, 0, 614, 1024);
			gameWallLeftUp = new TextureRegion(textureGameStadium, 615, 1, 41, 41);
			gameWallLeft = new TextureRegion(textureGameStadium, 615, 85, 41, 41);
			gameWallLeftDown = new TextureRegion(textureGameStadium, 615, 43, 41, 41);
			gameWallRightUp = new TextureRegion(textureGameStadium, 657, 1, 41, 41);
			gameWallRight = new TextureRegion(textureGameStadium, 657, 85, 41, 41);
			gameWallRightDown = new TextureRegion(textureGameStadium, 657, 43, 41, 41);
			gameWallUp = new TextureRegion(textureGameStadium, 699, 1, 41, 41);
			gameWallDown = new TextureRegion(textureGameStadium, 699, 43, 41, 41);
		}
	}
	
	/**
	 * Takes the number as a parameter instead of reading Settings, so a caller can release the
	 * file for a stadium number that Settings no longer holds.
	 */
	public static void unloadGameStadium(int num)
	{
		Assets.getAssetManager().unload("data/images/stadiums/stadium"+num+".png");
	}
	
	public static void loadGameStadiumRandom()
	{
		loadGameStadiumRandom(true);
		while (!Assets.getAssetManager().update())
			;
		loadGameStadiumRandom(false);
	}
	
	/**
	 * Same two-phase rule and tile coordinates as the normal stadium, but every path uses
	 * Settings.getNumStadium(true).
	 */
	static void loadGameStadiumRandom(boolean toManager)
	{
		if (toManager)
			Assets.getAssetManager().load("data/images/stadiums/stadium"+Settings.getNumStadium(true)+".png", Texture.class);
		else
		{
			textureGameStadiumRandom = Assets.getAssetManager().get("data/images/stadiums/stadium"+Settings.getNumStadium(true)+".png");
			gameStadiumRandom = new TextureRegion(textureGameStadiumRandom, 0, 0, 614, 1024);
			gameRandomWallLeftUp = new TextureRegion(textureGameStadiumRandom, 615, 1, 41, 41);
			gameRandomWallLeft = new TextureRegion(textureGameStadiumRandom, 615, 85, 41, 41);
			gameRandomWallLeftDown = new TextureRegion(textureGameStadiumRandom, 615, 43, 41, 41);
			gameRandomWallRightUp = new TextureRegion(textureGameStadiumRandom, 657, 1, 41, 41);
			gameRandomWallRight = new TextureRegion(textureGameStadiumRandom, 657, 85, 41, 41);
			gameRandomWallRightDown = new TextureRegion(textureGameStadiumRandom, 657, 43, 41, 41);
			gameRandomWallUp = new TextureRegion(textureGameStadiumRandom, 699, 1, 41, 41);
			gameRandomWallDown = new TextureRegion(textureGameStadiumRandom, 699, 43, 41, 41);
		}
	}
	
	/**
	 * Builds the same path format as unloadGameStadium, so for a given number the two calls name
	 * the same file.
	 */
	public static void unloadGameStadiumRandom(int num)
	{
		Assets.getAssetManager().unload("data/images/stadiums/stadium"+num+".png");
	}
	
	public static void loadGameMalletP1()
	{
		loadGameMalletP1(true);
		while (!Assets.getAssetManager().update())
			;
		loadGameMalletP1(false);
	}
	
	/**
	 * Mallet images are used whole: the region spans the full 1024 by 1024 area from the origin.
	 */
	static void loadGameMalletP1(boolean toManager)
	{
		if (toManager)
			Assets.getAssetManager().load("data/images/mallets/mallet"+Settings.getNumMalletP1(false)+".png", Texture.class);
		else
		{
			textureGameMalletP1 = Assets.getAssetManager().get("data/images/mallets/mallet"+Settings.getNumMalletP1(false)+".png");
			gameMalletP1 = new TextureRegion(textureGameMalletP1, 0, 0, 1024, 1024);
		}
	}
	
	public static void unloadGameMalletP1(int num)
	{
		Assets.getAssetManager().unload("data/images/mallets/mallet"+num+".png");
	}
	
	public static void loadGameMalletP2()
	{
		loadGameMalletP2(true);
		while (!Assets.getAssetManager().update())
			;
		loadGameMalletP2(false);
	}
	
	/**
	 * Player two mirrors player one but reads Settings.getNumMalletP2; the true and false passes
	 * must see the same number.
	 */
	static void loadGameMalletP2(boolean toManager)
	{
		if (toManager)
			Assets.getAssetManager().load("data/images/mallets/mallet"+Settings.getNumMalletP2(false)+".png", Texture.class);
		else
		{
			textureGameMalletP2 = Assets.getAssetManager().get("data/images/mallets/mallet"+Settings.getNumMalletP2(false)+".png");
			gameMalletP2 = new TextureRegion(textureGameMalletP2, 0, 0, 1024, 1024);
		}
	}
	
	public static void unloadGameMalletP2(int num)
	{
		Assets.getAssetManager().unload("data/images/mallets/mallet"+num+".png");
	}
	
	public static void loadGameMalletP1Random()
	{
		loadGameMalletP1Random(true);
		while (!Assets.getAssetManager().update())
			;
		loadGameMalletP1Random(false);
	}
	
	/**
	 * Random mallet variant for player one; passing true to Settings.getNumMalletP1 selects the
	 * random number, so this file can differ from the normal mallet.
	 */
	static void loadGameMalletP1Random(boolean toManager)
	{
		if (toManager)
			Assets.getAssetManager().load("data/images/mallets/mallet"+Settings.getNumMalletP1(true)+".png", Texture.class);
		else
		{
			textureGameMalletP1Random = Assets.getAssetManager().get("data/images/mallets/mallet"+Settings.getNumMalletP1(true)+".png");
			gameMalletP1Random = new TextureRegion(textureGameMalletP1Random, 0, 0, 1024, 1024);
		}
	}
	
	public static void unloadGameMalletP1Random(int num)
	{
		Assets.getAssetManager().unload("data/images/mallets/mallet"+num+".png");
	}
	
	public static void loadGameMalletP2Random()
	{
		loadGameMalletP2Random(true);
		while (!Assets.getAssetManager().update())
			;
		loadGameMalletP2Random(false);
	}
	
	static void loadGameMalletP2Random(boolean toManager)
	{
		if (toManager)
			Assets.getAssetManager().load("data/images/mallets/mallet"+Settings.getNumMalletP2(true)+".png", Texture.class);
		else
		{
			textureGameMalletP2Random = Assets.getAssetManager().get("data/images/mallets/mallet"+Settings.getNumMalletP2(true)+".png");
			gameMalletP2Random = new TextureRegion(textureGameMalletP2Random, 0, 0, 1024, 1024);
		}
	}
	
	public static void unloadGameMalletP2Random(int num)
	{
		Assets.getAssetManager().unload("data/images/mallets/mallet"+num+".png");
	}
	
	public static void loadGameBall()
	{
		loadGameBall(true);
		while (!Assets.getAssetManager().update())
			;
		loadGameBall(false);
	}
	
	/**
	 * Ball images are cut as a single 256 by 256 region from the top-left corner.
	 */
	static void loadGameBall(boolean toManager)
	{
		if (toManager)
			Assets.getAssetManager().load("data/images/balls/ball"+Settings.getNumBall(false)+".png", Texture.class);
		else
		{
			textureGameBall = Assets.getAssetManager().get("data/images/balls/ball"+Settings.getNumBall(false)+".png");
			gameBall = new TextureRegion(textureGameBall, 0, 0, 256, 256);
		}
	}
	
	public static void unloadGameBall(int num)
	{
		Assets.getAssetManager().unload("data/images/balls/ball"+num+".png");
	}
	
	public static void loadGameBallRandom()
	{
		loadGameBallRandom(true);
		while (!Assets.getAssetManager().update())
			;
		loadGameBallRandom(false);
	}
	
	/**
	 * Random ball variant; same two-phase contract as loadGameBall, keyed by
	 * Settings.getNumBall(true).
	 */
	static void loadGameBallRandom(boolean toManager)
	{
		if (toManager)
			Assets.getAssetManager().load("data/images/balls/ball"+Settings.getNumBall(true)+".png", Texture.class);
		else
		{
			textureGameBallRandom = Assets.getAssetManager().get("data/images/balls/ball"+Settings.getNumBall(true)+".png");
			gameBallRandom = new TextureRegion(textureGameBallRandom, 0, 0, 256, 256);
		}
	}
	
	public static void unloadGameBallRandom(int num)
	{
		Assets.getAssetManager().unload("data/images/balls/ball"+num+".png");
	}
	
	/**
	 * Each dispose helper checks for null, so calling this before anything is loaded, or twice,
	 * does nothing beyond clearing fields.
	 */
	static void dispose()
	{
		disposeGameStadium();
		disposeGameStadiumRandom();
		disposeGameMalletP1();
		disposeGameMalletP1Random();
		disposeGameMalletP2();
		disposeGameMalletP2Random();
		disposeGameBall();
		disposeGameBallRandom();
	}
	
	/**
	 * Regions are nulled before the texture is disposed so no getter can hand out a region over a
	 * released texture; any exception from dispose is swallowed, and the texture field is still
	 * cleared afterwards.
	 */
	static void disposeGameStadium()
	{
		gameWallUp = null;
		gameWallDown = null;
		gameWallLeft = null;
		gameWallLeftUp = null;
		gameWallLeftDown = null;
		gameWallRight = null;
		gameWallRightUp = null;
		gameWallRightDown = null;
		gameStadium = null;
		// The Texture is disposed directly rather than through the manager's unload, and the null
		// check keeps a second call from disposing it again.
		if (textureGameStadium != null)
		{
			try
			{
				textureGameStadium.dispose();
			}
			catch (Exception e)
			{
			}
			textureGameStadium = null;
		}
	}
	
	static void disposeGameStadiumRandom()
	{
		gameRandomWallUp = null;
		gameRandomWallDown = null;
		gameRandomWallLeft = null;
		gameRandomWallLeftUp = null;
		gameRandomWallLeftDown = null;
		gameRandomWallRight = null;
		gameRandomWallRightUp = null;
		gameRandomWallRightDown = null;
		gameStadiumRandom = null;
		if (textureGameStadiumRandom != null)
		{
			try
			{
				textureGameStadiumRandom.dispose();
			}
			catch (Exception e)
			{
			}
			textureGameStadiumRandom = null;
		}
	}
	
	/**
	 * Same pattern for each mallet and ball: clear the region, dispose the texture if present,
	 * ignore failures, then drop the reference.
	 */
	static void disposeGameMalletP1()
	{
		gameMalletP1 = null;
		if (textureGameMalletP1 != null)
		{
			try
			{
				textureGameMalletP1.dispose();
			}
			catch (Exception e)
			{
			}
			textureGameMalletP1 = null;
		}
	}
	
	static void disposeGameMalletP2()
	{
		gameMalletP2 = null;
		if (textureGameMalletP2 != null)
		{
			try
			{
				textureGameMalletP2.dispose();
			}
			catch (Exception e)
			{
			}
			textureGameMalletP2 = null;
		}
	}
	
	static void disposeGameMalletP1Random()
	{
		gameMalletP1Random = null;
		if (textureGameMalletP1Random != null)
		{
			try
			{
				textureGameMalletP1Random.dispose();
			}
			catch (Exception e)
			{
			}
			textureGameMalletP1Random = null;
		}
	}
	
	static void disposeGameMalletP2Random()
	{
		gameMalletP2Random = null;
		if (textureGameMalletP2Random != null)
		{
			try
			{
				textureGameMalletP2Random.dispose();
			}
			catch (Exception e)
			{
			}
			textureGameMalletP2Random = null;
		}
	}
	
	static void disposeGameBall()
	{
		gameBall = null;
		if (textureGameBall != null)
		{
			try
			{
				textureGameBall.dispose();
			}
			catch (Exception e)
			{
			}
			textureGameBall = null;
		}
	}
	
	static void disposeGameBallRandom()
	{
		gameBallRandom = null;
		if (textureGameBallRandom != null)
		{
			try
			{
				textureGameBallRandom.dispose();
			}
			catch (Exception e)
			{
			}
			textureGameBallRandom = null;
		}
	}
	
	/**
	 * With true this only queues all eight files; the manager must finish loading before a second
	 * call with false, otherwise the get calls inside each loader fail.
	 */
	public static void load(AirHockeyMadnessAndroidGame game, boolean toManager)
	{
		loadGameStadium(toManager);
		loadGameStadiumRandom(toManager);
		loadGameMalletP1(toManager);
		loadGameMalletP1Random(toManager);
		loadGameMalletP2(toManager);
		loadGameMalletP2Random(toManager);
		loadGameBall(toManager);
		loadGameBallRandom(toManager);
	}
	
	/**
	 * Returns the random or normal region depending on Settings.isRandomMalletP1(); the result is
	 * null when the chosen variant has not reached its second load phase or has been disposed.
	 */
	public static TextureRegion getMalletP1()
	{
		return Settings.isRandomMalletP1() ? gameMalletP1Random : gameMalletP1;
	}
	
	/**
	 * Ignores the random flag and always returns the normal player-one mallet region.
	 */
	public static TextureRegion getMalletP1NoRandom()
	{
		return gameMalletP1;
	}
	
	public static TextureRegion getMalletP2()
	{
		return Settings.isRandomMalletP2() ? gameMalletP2Random : gameMalletP2;
	}
	
	public static TextureRegion getMalletP2NoRandom()
	{
		return gameMalletP2;
	}
	
	public static TextureRegion getStadiumNoRandom()
	{
		return gameStadium;
	}
	
	/**
	 * Chooses by Settings.isRandomStadium(); the wall fields are not switched here, so callers
	 * read gameWall or gameRandomWall fields themselves.
	 */
	public static TextureRegion getStadium()
	{
		return Settings.isRandomStadium() ? gameStadiumRandom : gameStadium;
	}
	
	public static TextureRegion getBallNoRandom()
	{
		return gameBall;
	}
	
	/**
	 * Chooses the random ball only when Settings.isRandomBall() is true; either result can be null
	 * before loading or after dispose.
	 */
	public static TextureRegion getBall()
	{
		return Settings.isRandomBall() ? gameBallRandom : gameBall;
	}
}
