/*
 * Contract for reading and writing a target's float values by tween type.
 */
package com.renravex.airhockeymadness.tween.api.tweenengine;

public interface TweenAccessor<T>
{
	public int getValues(T target, int tweenType, float[] returnValues);

	public void setValues(T target, int tweenType, float[] newValues);
}
