/*
 * Single-method callback that AnimationFade calls when its elapsed time reaches its duration.
 */
package com.renravex.airhockeymadness.screens.view.anim;

public interface AnimationEndListener {

	public void ended();
}
