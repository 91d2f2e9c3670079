package com.renravex.airhockeymadness.tween.api.tweenengine;

public abstract class TweenEquation
{
	/**
	 * Common method for all easing equation, used for resolving String based TweenEquation's.
	 * 
	 * @see #isValueOf(String)
	 * 
	 * @param t
	 *            The tween's time.
	 * @return The computed value.
	 */
	public abstract float compute(float t);

	/**
	 * Gets a value indicating if the supplied string matches this easing equation object. Any
	 * implementation of this method is <b>case-sensitive</b>.
	 * 
	 * @param str
	 *            The equation, as a string.
	 */
	public boolean isValueOf(String str)
	{
		// Matching relies on the subclass's toString. A null str throws NullPointerException.
		return str.equals(toString());
	}
}
