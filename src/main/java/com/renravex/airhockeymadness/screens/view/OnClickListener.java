/*
 * Press callbacks: pressed() when a press starts, released() when it ends.
 */
package com.renravex.airhockeymadness.screens.view;

public interface OnClickListener {
	void pressed();
	void released();
}
