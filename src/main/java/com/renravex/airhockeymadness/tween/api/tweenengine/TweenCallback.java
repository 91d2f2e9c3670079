package com.renravex.airhockeymadness.tween.api.tweenengine;

import aurelienribon.tweenengine.BaseTween;

/**
 * Each event is a single bit, so events can be OR-ed into a mask. ANY_FORWARD | ANY_BACKWARD
 * equals ANY.
 */
public interface TweenCallback
{
	/** This constant will trigger a callback on start of the tween. */
	public static final int START = 0x02;

	/** This constant will trigger a callback on end of the tween. */
	public static final int END = 0x04;

	/** This constant will trigger a callback on each iteration beginning. */
	public static final int BEGIN = 0x01;

	/** This constant will trigger a callback on each iteration end. */
	public static final int COMPLETE = 0x08;

	/**
	 * Each backward bit is its forward bit shifted left by four, for example START 0x02 to
	 * BACK_START 0x20.
	 */
	public static final int BACK_START = 0x20;

	public static final int BACK_END = 0x40;

	public static final int BACK_BEGIN = 0x10;

	public static final int BACK_COMPLETE = 0x80;

	/** Combination of BEGIN, START, END and COMPLETE. */
	public static final int ANY_FORWARD = 0x0F;

	/** Combination of BACK_BEGIN, BACK_START, BACK_END and BACK_COMPLETE. */
	public static final int ANY_BACKWARD = 0xF0;

	/** This constant will trigger a callback on every possible event. */
	public static final int ANY = 0xFF;

	/**
	 * This method will be called when one of the events you choosed previously is triggered.
	 * 
	 * @param type
	 *            The type of event.
	 * @param source
	 *            The tween that triggered the event.
	 */
	public void onEvent(int type, BaseTween<?> source);
}
