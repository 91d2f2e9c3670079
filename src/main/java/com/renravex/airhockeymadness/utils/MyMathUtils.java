/*
 * Converts between screen-style angles in degrees and unit vectors, and normalizes vectors.
 */
package com.renravex.airhockeymadness.utils;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class MyMathUtils {

	public static final Random rand = new Random();

	/**
	 * @return angle in degrees
	 */
	public static float getAngleFrom2Points(float centerPosX, float centerPosY,
			float otherPosX, float otherPosY) {
		float deltaX = otherPosX - centerPosX;
		float deltaY = otherPosY - centerPosY;

		// Gives the angle to the x axis in 0..90 degrees, ignoring signs. Coincident points give
		// 0/0 and so NaN.
		float angle = (float) Math
				.toDegrees(Math.acos(Math.abs(deltaX)
						/ (float) Math.sqrt(Math.pow(deltaX, 2)
								+ Math.pow(deltaY, 2))));

		// Maps the base angle to its quadrant, with y growing downward. Example: center (0,0),
		// other (-1,-1) gives base 45, then 225.
		if (otherPosX < centerPosX) {
			if (otherPosY < centerPosY) {
				angle += 180; // left top

			} else {
				// LEFT BOTTOM
				angle = 180 - angle;
			}
		} else if (otherPosY < centerPosY) {
			// RIGHT TOP
			angle = 360 - angle;
		} else {
			// RIGHT BOTTOM
		}

		return angle;
	}

	/**
	 * normalize a force vector based on angle in degrees
	 * 
	 * @param angle
	 * @return
	 */
	public static Vector2 getForceVectorNormalized(float angle) {
		// Unit vector pointing at the given angle in degrees.
		return new Vector2((float) Math.cos(Math.toRadians(angle)),
				(float) Math.sin(Math.toRadians(angle)));
	}

	public static Vector2 getNormalizedVector2(Vector2 vec) {
		// Scales the passed vector in place and returns that same object.
		return vec.scl(1 / (vec.len()));
	}

	public static Coords getNormalizedCoords(Coords coords) {
		// A zero-length input comes back unchanged because divide skips a zero divisor.
		return coords.divide(coords.lengthEuclidian());
	}
}
