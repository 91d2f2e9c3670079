package com.renravex.airhockeymadness.tween.api.tweenengine;

import aurelienribon.tweenengine.paths.CatmullRom;
import com.renravex.airhockeymadness.tween.api.tweenengine.paths.Linear;

/**
 * Single shared instances created when the interface initialises. Callers reuse them rather than
 * creating new ones.
 */
public interface TweenPaths
{
	/** Game interpolation path instance. */
	public static final Linear linear = new Linear();

	/** Game interpolation path instance. */
	public static final CatmullRom catmullRom = new CatmullRom();
}
