package com.renravex.airhockeymadness.screens.view;

/**
 * Fractions of the view size, not pixels: 0.2 horizontal on a 200-wide view leaves 20 on each
 * side.
 */
public class Padding {

	public float vertical, horizontal;
	
	/**
	 * Padding has a vertical and horizontal requirement
	 * 
	 * @param v Vertical padding needed
	 * @param h Horizontal padding needed
	 */
	public Padding(float v, float h) {
		vertical = v;
		horizontal = h;
	}
	
	public Padding() {
		vertical = 0f;
		horizontal = 0f;
	}
}
