package com.renravex.airhockeymadness.tween.api.tweenengine;

/**
 * numPoints may be smaller than points.length, so one larger array can be reused for shorter
 * paths.
 */
public interface TweenPath
{
	/**
	 * @param t
	 *            The tween's time.
	 * @param points
	 *            Supply every point of the path indide the array, then pass the array to this
	 *            parameter.
	 * @param numPoints
	 *            You can set how many points in the array make up the path by passing the
	 *            correspondent value to this parameter.
	 * @return The computed value.
	 */
	public float compute(float t, float[] points, int numPoints);
}
