/*
 * Holds shared game settings: the pixel-to-meter scale, stadium image size, a shared random
 * source, difficulty levels, planet gravity values and team identifiers.
 */
package com.renravex.airhockeymadness.utils;

import java.util.Random;

public class Constants {

	/**
	 * Not final, so any code can change this scale at runtime.
	 */
	public static int PIXELS_PER_METER = 16;

	public static final int STADIUM_IMAGE_HEIGHT = 1280;
	public static final int STADIUM_IMAGE_WIDTH = 768;

	public static final Random rand = new Random();

	/**
	 * Difficult levels
	 */
	public static enum Difficulty {

		/**
		 * Each level's value equals its ordinal.
		 */
		VERY_EASY(0), EASY(1), NORMAL(2), HARD(3), EXTREME(4);

		public int value;

		private Difficulty(int val)
		{
			value = val;
		}
	}

	/**
	 * How much gravity the planet has.
	 */
	public static enum PlanetGravity {

		Mercury(2.78f), 
		Venus(8.87f), 
		Earth(9.78f),
		Mars(3.72f), 
		Jupiter(22.88f), 
		Saturn(9.05f), 
		Uranus(7.77f),
		Neptune(11.0f), 
		Pluto(0.4f),
		/**
		 * A gravity of exactly 1, unlike the planet entries above.
		 */
		One(1.0f);

		public float value;

		private PlanetGravity(float val)
		{
			value = val;
		}
	}
	
    /**
     * Enum team ids, while the int constants below give players 1 and 2 as plain numbers.
     */
    public enum Team
    {
            P1, P2, OTHER
    }//id of team
    
    
    public static final int TEAM_PLAYER_ONE = 1;
    public static final int TEAM_PLAYER_TWO = 2;
}
