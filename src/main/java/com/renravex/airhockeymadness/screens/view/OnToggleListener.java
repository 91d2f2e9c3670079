/*
 * Callback that receives the toggled view and its new activated state.
 */
package com.renravex.airhockeymadness.screens.view;

public interface OnToggleListener {
	void toggled(MyToggleableView toggleableView, boolean activated);
}
