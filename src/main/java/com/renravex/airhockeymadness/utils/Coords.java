/*
 * A mutable 2D point or vector with in-place scaling and distance helpers.
 */
package com.renravex.airhockeymadness.utils;

import com.badlogic.gdx.math.Vector2;

public class Coords {

	public float x;
	public float y;

	public Coords(float vX, float vY) {
		x = vX;
		y = vY;
	}

	public Coords(Vector2 vec2) {
		x = vec2.x;
		y = vec2.y;
	}

	/**
	 * Changes this instance itself and returns it, so calls chain and callers see the mutation.
	 */
	public Coords multiply(float scalar) {
		x *= scalar;
		y *= scalar;
		return this;
	}

	/**
	 * A zero divisor leaves the values unchanged instead of producing infinities.
	 */
	public Coords divide(float value) {
		if (value != 0)
			multiply(1.0f / value);

		return this;
	}

	public float lengthEuclidian() {
		return (float) Math.sqrt(x * x + y * y);
	}

	public float distance(float xOther, float yOther) {
		final float xD = xOther - x;
		final float yD = yOther - y;
		return (float) Math.sqrt(xD * xD + yD * yD);
	}

	/**
	 * Squared distance, with no square root, for comparisons.
	 */
	public float dst2(Vector2 v) {
		final float x_d = v.x - x;
		final float y_d = v.y - y;
		return x_d * x_d + y_d * y_d;
	}

	@Override
	public String toString() {
		return "Coords [x=" + x + ", y=" + y + "]";
	}

}
