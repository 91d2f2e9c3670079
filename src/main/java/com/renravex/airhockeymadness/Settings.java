/*
 * Keeps the game's settings, selected stadium, mallet and ball numbers, single-player counters and
 * per-mode difficulty progress in static fields, and mirrors them to preferences through
 * PrefsLibGdx. load must run before anything else: it fills every field and array, reads stored
 * keys only once the openedBefore flag has been set, and otherwise saves the defaults. The on/off
 * setters and every win method write the whole state back through save. The score and powerup
 * counters change only in memory until a later save. Win methods record progress, unlock the next
 * difficulty and trigger completion achievements, while the counters feed threshold achievements
 * through the game's sOInterface.
 */
package com.renravex.airhockeymadness;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.renravex.airhockeymadness.assets.GameAssets;
import com.renravex.airhockeymadness.model.Match;
import com.renravex.airhockeymadness.utils.Constants;
import com.renravex.airhockeymadness.utils.PrefsLibGdx;

//Utility class for handling settings and preferences
public class Settings 
{
	//General settings
	private static boolean soundEnabled;
	private static boolean musicEnabled;
	private static boolean vibrationEnabled;
	private static boolean powerupEnabled;
	/**
	 * Stays false while load runs and becomes true at its end, even when the try block inside load
	 * failed partway.
	 */
	private static boolean loadComplete = false;
	
	//Current selected stadium, mallets and ball
	private static int numStadium;
	/**
	 * A value of 0 or below selects random mode, but only when it is assigned through the setNum
	 * methods.
	 */
	private static int numMalletP1;
	private static int numMalletP2;
	private static int numBall;
	/**
	 * These flags track the num fields only through the setNum setters, so a direct assignment to
	 * a num field would leave them stale.
	 */
	private static boolean isRandomStadium;
	private static boolean isRandomMalletP1;
	private static boolean isRandomMalletP2;
	private static boolean isRandomBall;
	/**
	 * Holds the index from the last randomize call; it stays 0 until the first draw.
	 */
	private static int randomStadium;
	private static int randomMalletP1;
	private static int randomMalletP2;
	private static int randomBall;
	
	//Score statistics for achievements and other stuff
	private static int scoreP1SinglePlayer;
	private static int scoreAISinglePlayer;
	private static int powerupsActivatedSinglePlayer;
	/**
	 * These caps are applied with Math.min by the add methods and again at the end of
	 * checkScoreAchievements.
	 */
	public static final int MAX_SCORE_P1_SP = 999999;
	public static final int MAX_SCORE_AI_SP = 999999;
	public static final int MAX_POWERUPS_ACTIVATED_SP = 999999;
	
	//Unlocked difficulties
	private static boolean[] scoreUnlocked;
	private static boolean[] timeUnlocked;
	private static boolean[] scoreTimeUnlocked;
	private static boolean[] scoreExtendedUnlocked;
	private static boolean[] timeExtendedUnlocked;
	private static boolean[] scoreTimeExtendedUnlocked;
	
	//Difficulties won
	private static boolean scoreWin[];
	private static boolean timeWin[];
	private static boolean scoreTimeWin[];
	private static boolean scoreExtendedWin[];
	private static boolean timeExtendedWin[];
	private static boolean scoreTimeExtendedWin[];
	
	//Permanent vibration disabled, used if the device does not support it
	public static boolean disablePermVibration = false;
	
	//Vibration durations fast access
	public static final int VIBRATION_DURATION_MALLET_BALL = 40;
	/**
	 * Millisecond lengths meant for vibrate, which drops them when vibration is off.
	 */
	public static final int VIBRATION_DURATION_POWERUP_BALL = 50;
	public static final int VIBRATION_DURATION_WALL_BALL = 15;

	/**
	 * Builds the full in-memory state from defaults first, then overlays stored values if a
	 * previous run marked the preferences as written.
	 */
	public static void load() 
	{
		// Reset so that isLoadComplete reads false again during a repeated load.
		loadComplete = false;
		// Nothing in this class sets disablePermVibration back to false, so once a device reports
		// no vibrator, vibrate stays silent.
		if (!Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator))
		{
			disablePermVibration = true;
		}
		try 
		{
			// Defaults are assigned before the branch so both paths start from the same state, and
			// so the first-launch save writes exactly these values.
			soundEnabled = true;
			musicEnabled = true;
			vibrationEnabled = true;
			powerupEnabled = true;
			// Passing 0 puts all four selections in random mode by default.
			setNumStadium(0);
			setNumMalletP1(0);
			setNumMalletP2(0);
			setNumBall(0);
			scoreP1SinglePlayer = 0;
			scoreAISinglePlayer = 0;
			powerupsActivatedSinglePlayer = 0;
			
			scoreUnlocked = new boolean[] { true, false, false, false, false  };
			timeUnlocked = new boolean[] { true, false, false, false, false  };
			scoreTimeUnlocked = new boolean[] { true, false, false, false, false  };
			scoreExtendedUnlocked = new boolean[] { true, false, false, false, false  };
			timeExtendedUnlocked = new boolean[] { true, false, false, false, false  };
			scoreTimeExtendedUnlocked = new boolean[] { true, false, false, false, false  };
			
			scoreWin = new boolean[5];
			timeWin = new boolean[5];
			scoreTimeWin = new boolean[5];
			scoreExtendedWin = new boolean[5];
			timeExtendedWin = new boolean[5];
			scoreTimeExtendedWin = new boolean[5];
			
			// On first launch the stored keys are skipped, and the defaults set above are kept
			// and saved, so the next load reads them back.
			if (PrefsLibGdx.getBoolean("openedBefore")) 
			{
				soundEnabled = PrefsLibGdx.getBoolean("soundEnabled");
				musicEnabled = PrefsLibGdx.getBoolean("musicEnabled");
				vibrationEnabled = PrefsLibGdx.getBoolean("vibrationEnabled");
				powerupEnabled = PrefsLibGdx.getBoolean("powerupEnabled");
				setNumStadium(PrefsLibGdx.getInteger("numStadium"));
				setNumMalletP1(PrefsLibGdx.getInteger("numMalletP1"));
				setNumMalletP2(PrefsLibGdx.getInteger("numMalletP2"));
				setNumBall(PrefsLibGdx.getInteger("numBall"));
				// Math.max turns a negative stored counter into 0, so the counters start
				// non-negative.
				scoreP1SinglePlayer = Math.max(0, PrefsLibGdx.getInteger("scoreP1SinglePlayer"));
				scoreAISinglePlayer = Math.max(0, PrefsLibGdx.getInteger("scoreAISinglePlayer"));
				powerupsActivatedSinglePlayer = Math.max(0, PrefsLibGdx.getInteger("powerupsActivatedSinglePlayer"));
				
				//Prepare booleans with default values, then read the stored ones
				scoreUnlocked = new boolean[] { true, false, false, false, false  };
				timeUnlocked = new boolean[] { true, false, false, false, false  };
				scoreTimeUnlocked = new boolean[] { true, false, false, false, false  };
				scoreExtendedUnlocked = new boolean[] { true, false, false, false, false  };
				timeExtendedUnlocked = new boolean[] { true, false, false, false, false  };
				scoreTimeExtendedUnlocked = new boolean[] { true, false, false, false, false  };
				
				scoreWin = new boolean[5];
				timeWin = new boolean[5];
				scoreTimeWin = new boolean[5];
				scoreExtendedWin = new boolean[5];
				timeExtendedWin = new boolean[5];
				scoreTimeExtendedWin = new boolean[5];
				
				for (int i = 0; i < 5; i++)
				{
					// Slot 0 is forced true instead of being read, so the "Unlocked0" keys that
					// save writes are never consulted.
					if (i == 0)
					{
						scoreUnlocked[i] = true;
						timeUnlocked[i] = true;
						scoreTimeUnlocked[i] = true;
						scoreExtendedUnlocked[i] = true;
						timeExtendedUnlocked[i] = true;
						scoreTimeExtendedUnlocked[i] = true;
						
						// Win flags are read for every slot, including slot 0.
						scoreWin[i] = PrefsLibGdx.getBoolean("scoreWin" + i);
						timeWin[i] = PrefsLibGdx.getBoolean("timeWin" + i);
						scoreTimeWin[i] = PrefsLibGdx.getBoolean("scoreTimeWin" + i);
						scoreExtendedWin[i] = PrefsLibGdx.getBoolean("scoreExtendedWin" + i);
						timeExtendedWin[i] = PrefsLibGdx.getBoolean("timeExtendedWin" + i);
						scoreTimeExtendedWin[i] = PrefsLibGdx.getBoolean("scoreTimeExtendedWin" + i);
					}
					else
					{
						scoreUnlocked[i] = PrefsLibGdx.getBoolean("scoreUnlocked" + i);
						timeUnlocked[i] = PrefsLibGdx.getBoolean("timeUnlocked" + i);
						scoreTimeUnlocked[i] = PrefsLibGdx.getBoolean("scoreTimeUnlocked" + i);
						scoreExtendedUnlocked[i] = PrefsLibGdx.getBoolean("scoreExtendedUnlocked" + i);
						timeExtendedUnlocked[i] = PrefsLibGdx.getBoolean("timeExtendedUnlocked" + i);
						scoreTimeExtendedUnlocked[i] = PrefsLibGdx.getBoolean("scoreTimeExtendedUnlocked" + i);
						
						scoreWin[i] = PrefsLibGdx.getBoolean("scoreWin" + i);
						timeWin[i] = PrefsLibGdx.getBoolean("timeWin" + i);
						scoreTimeWin[i] = PrefsLibGdx.getBoolean("scoreTimeWin" + i);
						scoreExtendedWin[i] = PrefsLibGdx.getBoolean("scoreExtendedWin" + i);
						timeExtendedWin[i] = PrefsLibGdx.getBoolean("timeExtendedWin" + i);
						scoreTimeExtendedWin[i] = PrefsLibGdx.getBoolean("scoreTimeExtendedWin" + i);
					}
				}
			}
			else
			{
				// Writes every key once, so the next load finds a complete set to read back.
				save();
			}
			// Set after either branch. If an exception is thrown earlier, this line is skipped,
			// and the next load again treats the run as the first one.
			PrefsLibGdx.setBoolean("openedBefore", true);			
		} 
		catch (Exception ex) 
		{
			// On failure, fields keep whatever was assigned before the throw, and execution still
			// reaches loadComplete = true.
			ex.printStackTrace();
		}
		loadComplete = true;
	}

	public static void save() 
	{
		try 
		{
			// Requires load to have run, because the loop below indexes the arrays load creates.
			// Any Throwable is swallowed, which leaves keys written up to the failing call.
			PrefsLibGdx.setBoolean("soundEnabled", soundEnabled);
			PrefsLibGdx.setBoolean("musicEnabled", musicEnabled);
			PrefsLibGdx.setBoolean("vibrationEnabled", vibrationEnabled);
			PrefsLibGdx.setBoolean("powerupEnabled", powerupEnabled);
			PrefsLibGdx.setInteger("numStadium", numStadium);
			PrefsLibGdx.setInteger("numMalletP1", numMalletP1);
			PrefsLibGdx.setInteger("numMalletP2", numMalletP2);
			PrefsLibGdx.setInteger("numBall", numBall);
			PrefsLibGdx.setInteger("scoreP1SinglePlayer", scoreP1SinglePlayer);
			PrefsLibGdx.setInteger("scoreAISinglePlayer", scoreAISinglePlayer);
			PrefsLibGdx.setInteger("powerupsActivatedSinglePlayer", powerupsActivatedSinglePlayer);
			// Keys are the name plus the index, such as scoreWin3, which matches the keys load
			// reads.
			for (int i = 0; i < 5; i++)
			{
				PrefsLibGdx.setBoolean("scoreUnlocked" + i, scoreUnlocked[i]);
				PrefsLibGdx.setBoolean("timeUnlocked" + i, timeUnlocked[i]);
				PrefsLibGdx.setBoolean("scoreTimeUnlocked" + i, scoreTimeUnlocked[i]);
				PrefsLibGdx.setBoolean("scoreExtendedUnlocked" + i, scoreExtendedUnlocked[i]);
				PrefsLibGdx.setBoolean("timeExtendedUnlocked" + i, timeExtendedUnlocked[i]);
				PrefsLibGdx.setBoolean("scoreTimeExtendedUnlocked" + i, scoreTimeExtendedUnlocked[i]);
				
				PrefsLibGdx.setBoolean("scoreWin" + i, scoreWin[i]);
				PrefsLibGdx.setBoolean("timeWin" + i, timeWin[i]);
				PrefsLibGdx.setBoolean("scoreTimeWin" + i, scoreTimeWin[i]);
				PrefsLibGdx.setBoolean("scoreExtendedWin" + i, scoreExtendedWin[i]);
				PrefsLibGdx.setBoolean("timeExtendedWin" + i, timeExtendedWin[i]);
				PrefsLibGdx.setBoolean("scoreTimeExtendedWin" + i, scoreTimeExtendedWin[i]);
			}
		} 
		catch (Throwable e)
		{
		
		}
	}
	
	public boolean isLoadComplete() 
	{
		return loadComplete;
	}
	
	//Used for setting difficulties unlocked and the current achievements unlocked for every difficulty
	public static boolean winScore(AirHockeyMadnessAndroidGame game, Constants.Difficulty dif)
	{
		// For example, dif.value 1 sets scoreWin[1], unlocks scoreUnlocked[2] and returns true,
		// while dif.value 4 fails 5 < 5 and returns false. In both cases the achievements are
		// checked before the save.
		boolean result = true;
		// A value outside 0..4 throws ArrayIndexOutOfBoundsException here, before any state
		// changes or is saved.
		scoreWin[dif.value] = true; //anyway mark victory in that difficulty
		if ((dif.value + 1) < scoreUnlocked.length)
		{
			scoreUnlocked[dif.value + 1] = true; //unlock next difficulty if not last
			Settings.checkUnlockWinAchievements(game);
			Settings.save();
		}
		else
		{
			Settings.checkUnlockWinAchievements(game);
			Settings.save();
			result = false; //last difficulty, nothing left to unlock
		}
		return result;
	}
	
	public static boolean winTime(AirHockeyMadnessAndroidGame game, Constants.Difficulty dif)
	{
		// Follows the same steps as winScore, applied to the time-mode arrays.
		boolean result = true;
		timeWin[dif.value] = true; //anyway mark victory in that difficulty
		if ((dif.value + 1) < timeUnlocked.length)
		{
			timeUnlocked[dif.value + 1] = true; //unlock next difficulty if not last
			Settings.checkUnlockWinAchievements(game);
			Settings.save();
		}
		else
		{
			Settings.checkUnlockWinAchievements(game);
			Settings.save();
			result = false; //last difficulty, nothing left to unlock
		}
		return result;
	}
	
	public static boolean winScoreTime(AirHockeyMadnessAndroidGame game, Constants.Difficulty dif)
	{
		// Follows the same steps as winScore, applied to the score-and-time arrays.
		boolean result = true;
		scoreTimeWin[dif.value] = true; //anyway mark victory in that difficulty
		if ((dif.value + 1) < scoreTimeUnlocked.length)
		{
			scoreTimeUnlocked[dif.value + 1] = true; //unlock next difficulty if not last
			Settings.checkUnlockWinAchievements(game);
			Settings.save();
		}
		else
		{
			Settings.checkUnlockWinAchievements(game);
			Settings.save();
			result = false; //last difficulty, nothing left to unlock
		}
		return result;
	}
	
	public static boolean winScoreExtended(AirHockeyMadnessAndroidGame game, Constants.Difficulty dif)
	{
		// Follows the same steps as winScore, applied to the extended score arrays.
		boolean result = true;
		scoreExtendedWin[dif.value] = true; //anyway mark victory in that difficulty
		if ((dif.value + 1) < scoreExtendedUnlocked.length)
		{
			scoreExtendedUnlocked[dif.value + 1] = true; //unlock next difficulty if not last
			Settings.checkUnlockWinAchievements(game);
			Settings.save();
		}
		else
		{
			Settings.checkUnlockWinAchievements(game);
			Settings.save();
			result = false; //last difficulty, nothing left to unlock
		}
		return result;
	}
	
	public static boolean winTimeExtended(AirHockeyMadnessAndroidGame game, Constants.Difficulty dif)
	{
		// Follows the same steps as winScore, applied to the extended time arrays.
		boolean result = true;
		timeExtendedWin[dif.value] = true; //anyway mark victory in that difficulty
		if ((dif.value + 1) < timeExtendedUnlocked.length)
		{
			timeExtendedUnlocked[dif.value + 1] = true; //unlock next difficulty if not last
			Settings.checkUnlockWinAchievements(game);
			Settings.save();
		}
		else
		{
			Settings.checkUnlockWinAchievements(game);
			Settings.save();
			result = false; //last difficulty, nothing left to unlock
		}
		return result;
	}
	
	public static boolean winScoreTimeExtended(AirHockeyMadnessAndroidGame game, Constants.Difficulty dif)
	{
		// Follows the same steps as winScore, applied to the extended score-and-time arrays.
		boolean result = true;
		scoreTimeExtendedWin[dif.value] = true; //anyway mark victory in that difficulty
		if ((dif.value + 1) < scoreTimeExtendedUnlocked.length)
		{
			scoreTimeExtendedUnlocked[dif.value + 1] = true; //unlock next difficulty if not last
			Settings.checkUnlockWinAchievements(game);
			Settings.save();
		}
		else
		{
			Settings.checkUnlockWinAchievements(game);
			Settings.save();
			result = false; //last difficulty, nothing left to unlock
		}
		return result;
	}
	
	public static void vibrate(int milliseconds) 
	{
		// Vibrates only when the user setting is on and the device check in load found a vibrator.
		if (vibrationEnabled && !disablePermVibration) Gdx.input.vibrate(milliseconds);
	}

	public static boolean isSoundEnabled() 
	{
		return soundEnabled;
	}

	public static void setSoundEnabled(boolean soundEnabled) 
	{
		Settings.soundEnabled = soundEnabled;
		// Calls save, which writes the whole state, not only this key; the other three flag
		// setters do the same.
		save();
	}

	public static boolean isMusicEnabled() 
	{
		return musicEnabled;
	}

	public static void setMusicEnabled(boolean musicEnabled) 
	{
		Settings.musicEnabled = musicEnabled;
		save();
	}

	public static boolean isVibrationEnabled() 
	{
		return vibrationEnabled;
	}

	public static void setVibrationEnabled(boolean vibrationEnabled) 
	{
		Settings.vibrationEnabled = vibrationEnabled;
		save();
	}
	
	public static boolean isPowerupEnabled() 
	{
		return powerupEnabled;
	}

	public static void setPowerupEnabled(boolean powerupEnabled) 
	{
		Settings.powerupEnabled = powerupEnabled;
		save();
	}
	
	public static void addScoreP1SinglePlayer(AirHockeyMadnessAndroidGame game, int sc) 
	{
		// Clamps the sum to the cap, so 999990 plus 20 gives 999999. Nothing is saved here.
		scoreP1SinglePlayer = Math.min(MAX_SCORE_P1_SP, scoreP1SinglePlayer + sc);
	}
	
	public static void addScoreAISinglePlayer(AirHockeyMadnessAndroidGame game, int sc) 
	{
		scoreAISinglePlayer = Math.min(MAX_SCORE_AI_SP, scoreAISinglePlayer + sc);
	}
	
	public static void addPowerupsActivatedSinglePlayer(AirHockeyMadnessAndroidGame game, Match match, int sc) 
	{
		// Powerups count only in HUMAN_VS_AI matches, so other match types leave the counter
		// unchanged.
		if (match.matchPlayers == Match.MatchPlayers.HUMAN_VS_AI)
		{
			powerupsActivatedSinglePlayer = Math.min(MAX_POWERUPS_ACTIVATED_SP, powerupsActivatedSinglePlayer + sc);
		}
	}
	
	public static int getScoreP1SinglePlayer() 
	{
		return scoreP1SinglePlayer;
	}
	
	public static int getScoreAISinglePlayer() 
	{
		return scoreAISinglePlayer;
	}
	
	public static int getPowerupsActivatedSinglePlayer() 
	{
		return powerupsActivatedSinglePlayer;
	}
	
	//Adds the goal score to the P1 or AI statistics, only in single player matches
	public static void addScoreGoal(AirHockeyMadnessAndroidGame game, Constants.Team team, Match match, int sc) 
	{
		// Other match types record nothing. Any team other than P1 goes to the AI counter.
		if (match.matchPlayers == Match.MatchPlayers.HUMAN_VS_AI)
		{
			if (team == Constants.Team.P1)
			{
				addScoreP1SinglePlayer(game, sc);
			}
			else
			{
				addScoreAISinglePlayer(game, sc);
			}
		}
	}
	
	//Check all possible achievements related to win score
	public static void checkScoreAchievements(AirHockeyMadnessAndroidGame game)
	{		
		//Unlock every score achievement whose threshold has been reached
		if (scoreP1SinglePlayer >= 1)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_1ST);
		}
		if (scoreP1SinglePlayer >= 16)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_16TH);
		}
		if (scoreP1SinglePlayer >= 32)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_32TH);
		}
		if (scoreP1SinglePlayer >= 64)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_64TH);
		}
		if (scoreP1SinglePlayer >= 128)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_128TH);
		}
		if (scoreP1SinglePlayer >= 256)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_256TH);
		}
		if (scoreP1SinglePlayer >= 512)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_512TH);
		}
		if (scoreP1SinglePlayer >= 1024)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_1024TH);
		}
		if (scoreP1SinglePlayer >= 2048)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_2048TH);
		}
		if (scoreP1SinglePlayer >= 666)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_EVIL);
		}
		if (scoreP1SinglePlayer >= 720)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_HD);
		}
		if (scoreP1SinglePlayer >= 1080)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_FULL_HD);
		}
		if (scoreP1SinglePlayer >= 2160)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_4K);
		}
		if (scoreP1SinglePlayer >= 4320)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.STRIKE_8K);
		}
		
		// Clamps the two score counters to their caps after the checks.
		scoreP1SinglePlayer = Math.min(scoreP1SinglePlayer, MAX_SCORE_P1_SP);
		scoreAISinglePlayer = Math.min(scoreAISinglePlayer, MAX_SCORE_AI_SP);
		
		//Check progressively powerups activated in single player
		if (powerupsActivatedSinglePlayer >= 75)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.GLASS_POWERS);
		}
		if (powerupsActivatedSinglePlayer >= 250)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.MR_CRUSHMAN);
		}
		if (powerupsActivatedSinglePlayer >= 500)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.NO_HOPE_FOR_GLASS);
		}
		if (powerupsActivatedSinglePlayer >= 1000)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.GLASS_ANNIGILATION_AHEAD);
		}
		// Clamps the powerup counter to its cap.
		powerupsActivatedSinglePlayer = Math.min(powerupsActivatedSinglePlayer, MAX_POWERUPS_ACTIVATED_SP);
	}
	
	private static void checkUnlockWinAchievements(AirHockeyMadnessAndroidGame game)
	{
		// Both flags start true and turn false at the first index missing one of its three wins.
		// The guards skip further checks once a flag is false.
		boolean classicComplete = true;
		boolean extendedComplete = true;
		for (int i = 0; i < 5; i++) 
		{
			if (classicComplete)
			{
				if (!(scoreWin[i] && timeWin[i] && scoreTimeWin[i]))
				{
					classicComplete = false;
				}
			}
			if (extendedComplete)
			{
				if (!(scoreExtendedWin[i] && timeExtendedWin[i] && scoreTimeExtendedWin[i]))
				{
					extendedComplete = false;
				}
			}
		}
		
		if (classicComplete)
		{
			// A mode is complete only when its three arrays are true at all five indices.
			game.sOInterface.unlockAchievementGPG(Achievements.CLASSIC_DONE);
		}
		if (extendedComplete)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.EXTENDED_DONE);
		}
		// Requires both modes to be complete in the same call.
		if (classicComplete && extendedComplete)
		{
			game.sOInterface.unlockAchievementGPG(Achievements.MAD_GOD);
		}
	}
	
	//Settings setters and getters regarding mallet, ball and stadium
	public static void setNumStadium(int numS)
	{
		// Stores the value as given, so -3 is kept, saved and read back as -3, while the selection
		// acts as random.
		Settings.numStadium = numS;
		if (numStadium <= 0)
		{
			isRandomStadium = true;
		}
		else
		{
			isRandomStadium = false;
		}
	}
	
	public static void setNumMalletP1(int numPP1)
	{
		Settings.numMalletP1 = numPP1;
		if (numMalletP1 <= 0)
		{
			isRandomMalletP1 = true;
		}
		else
		{
			isRandomMalletP1 = false;
		}
	}
	
	public static void setNumMalletP2(int numPP2)
	{
		Settings.numMalletP2 = numPP2;
		if (numMalletP2 <= 0)
		{
			isRandomMalletP2 = true;
		}
		else
		{
			isRandomMalletP2 = false;
		}
	}
	
	public static void setNumBall(int numB)
	{
		Settings.numBall = numB;
		if (numBall <= 0)
		{
			isRandomBall = true;
		}
		else
		{
			isRandomBall = false;
		}
	}
	
	//Return the random number when random is selected, otherwise the chosen one
	public static int getNumStadium() 
	{
		// In random mode this returns the last drawn index, which is 0 before any randomizeStadium
		// call.
		return isRandomStadium ? randomStadium : numStadium;
	}

	/**
	 * In random mode this returns randomMalletP1, and numMalletP1 otherwise.
	 */
	public static int getNumMalletP1() 
	{
		return isRandomMalletP1 ? randomMalletP1 : numMalletP1;
	}

	/**
	 * In random mode this returns randomMalletP2, and numMalletP2 otherwise.
	 */
	public static int getNumMalletP2() 
	{
		return isRandomMalletP2 ? randomMalletP2 : numMalletP2;
	}

	/**
	 * In random mode this returns randomBall, and numBall otherwise.
	 */
	public static int getNumBall() 
	{
		return isRandomBall ? randomBall : numBall;
	}
	
	/**
	 * Picks the field by the argument, not by the mode; the randomize methods use it to reach the
	 * previous random index.
	 */
	public static int getNumStadium(boolean rand) 
	{
		return rand ? randomStadium : numStadium;
	}

	/**
	 * Returns randomMalletP1 when rand is true, and numMalletP1 otherwise.
	 */
	public static int getNumMalletP1(boolean rand) 
	{
		return rand ? randomMalletP1 : numMalletP1;
	}

	/**
	 * Returns randomMalletP2 when rand is true, and numMalletP2 otherwise.
	 */
	public static int getNumMalletP2(boolean rand) 
	{
		return rand ? randomMalletP2 : numMalletP2;
	}

	/**
	 * Returns randomBall when rand is true, and numBall otherwise.
	 */
	public static int getNumBall(boolean rand) 
	{
		return rand ? randomBall : numBall;
	}
	
	public static boolean isRandomBall()
	{
		return isRandomBall;
	}
	
	public static boolean isRandomMalletP1()
	{
		return isRandomMalletP1;
	}
	
	public static boolean isRandomMalletP2()
	{
		return isRandomMalletP2;
	}
	
	public static boolean isRandomStadium()
	{
		return isRandomStadium;
	}
	
	public static void randomizeBall()
	{
		// The unload must come before the reassignment, because it is passed the previous random
		// index; the first call passes 0.
		GameAssets.unloadGameBallRandom(Settings.getNumBall(true));
		// nextInt(114) + 1 yields 1 through 114, so a drawn index is never 0 or below.
		randomBall = Constants.rand.nextInt(114) + 1;
		GameAssets.loadGameBallRandom();
	}
	
	public static void randomizeMalletP1()
	{
		GameAssets.unloadGameMalletP1Random(Settings.getNumMalletP1(true));
		// Draws from 1 through 15, after the previous random mallet has been unloaded.
		randomMalletP1 = Constants.rand.nextInt(15) + 1;
		GameAssets.loadGameMalletP1Random();
	}
	
	public static void randomizeMalletP2()
	{
		GameAssets.unloadGameMalletP2Random(Settings.getNumMalletP2(true));
		// Draws from 1 through 15, with the same unload-then-load order as P1.
		randomMalletP2 = Constants.rand.nextInt(15) + 1;
		GameAssets.loadGameMalletP2Random();
	}
	
	public static void randomizeStadium()
	{
		GameAssets.unloadGameStadiumRandom(Settings.getNumStadium(true));
		// Draws from 1 through 22.
		randomStadium = Constants.rand.nextInt(22) + 1;
		GameAssets.loadGameStadiumRandom();
	}
	
	public static void randomizeAll()
	{
		// Each step unloads its previous random asset and then loads the new one, independently of
		// the other three.
		randomizeBall();
		randomizeMalletP1();
		randomizeMalletP2();
		randomizeStadium();
	}
	
	//For getting if a difficulty has been unlocked
	public static boolean[] getScoreUnlocked()
	{
		// Returns a copy, so a caller changing the array does not alter the progress that save
		// writes; the other getters below do the same.
		return scoreUnlocked.clone();
	}
	
	public static boolean[] getTimeUnlocked()
	{
		return timeUnlocked.clone();
	}
	
	public static boolean[] getScoreTimeUnlocked()
	{
		return scoreTimeUnlocked.clone();
	}
	
	public static boolean[] getScoreExtendedUnlocked()
	{
		return scoreExtendedUnlocked.clone();
	}
	
	public static boolean[] getTimeExtendedUnlocked()
	{
		return timeExtendedUnlocked.clone();
	}
	
	public static boolean[] getScoreTimeExtendedUnlocked()
	{
		return scoreTimeExtendedUnlocked.clone();
	}
	
	//For getting if a difficulty has been won
	public static boolean[] getScoreWin()
	{
		// Returns a copy, so only the win methods change the stored win flags.
		return scoreWin.clone();
	}
	
	public static boolean[] getTimeWin()
	{
		return timeWin.clone();
	}
	
	public static boolean[] getScoreTimeWin()
	{
		return scoreTimeWin.clone();
	}
	
	public static boolean[] getScoreExtendedWin()
	{
		return scoreExtendedWin.clone();
	}
	
	public static boolean[] getTimeExtendedWin()
	{
		return timeExtendedWin.clone();
	}
	
	public static boolean[] getScoreTimeExtendedWin()
	{
		return scoreTimeExtendedWin.clone();
	}
	
}
