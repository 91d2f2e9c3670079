/*
 * Containment tests for points and axis-aligned boxes against a libGDX Rectangle, with y growing
 * upward.
 */
package com.renravex.airhockeymadness.utils;

import com.badlogic.gdx.math.Rectangle;

public class CollisionUtils {

	/**
	 * Edges count as inside.
	 */
	public static boolean pointInRectangle(Rectangle rect, float x, float y) {
		return rect.x <= x && rect.x + rect.width >= x && rect.y <= y && rect.y + rect.height >= y;
	}

	/**
	 * True when the whole square from (left, top) to (right, bottom) lies inside outer; y grows
	 * upward, so top is the larger y.
	 */
	public static boolean rectangleInRectangle(Rectangle outer, float left, float top, float right, float bottom) {
		// Two opposite corners are enough because both shapes are axis-aligned and the rectangle
		// is convex.
		return pointInRectangle(outer, left, top) && pointInRectangle(outer, right, bottom);
	}
}
