/*
 * Interpolates piecewise-linearly between evenly spaced control values, mapping t in 0..1 onto the
 * span of all points.
 */
package com.renravex.airhockeymadness.tween.api.tweenengine.paths;

import com.renravex.airhockeymadness.tween.api.tweenengine.TweenPath;

/**
 * Linear interpolation
 *
 */
public class Linear implements TweenPath
{
	@Override
	public float compute(float t, float[] points, int pointsCnt) {
		int segment = Math.max((int)Math.floor((pointsCnt-1) * t), 0);
		// At t 1 the floor gives pointsCnt-1, which has no next point; clamping to pointsCnt-2
		// with fraction 1 returns the last point.
		segment = Math.min(segment, pointsCnt-2);
		// With pointsCnt 3 and t 0.75, segment is 1 and the fraction is 0.5, so the result is
		// midway between points[1] and points[2].
		return points[segment] + (points[segment+1]-points[segment]) * ((pointsCnt-1)*t - (segment));
	}
}
