/*
 * Callbacks fired once when hovering starts and once when it ends.
 */
package com.renravex.airhockeymadness.screens.view;

public interface OnMouseOverListener {
	void startMouseOver();
	void finishMouseOver();
}
