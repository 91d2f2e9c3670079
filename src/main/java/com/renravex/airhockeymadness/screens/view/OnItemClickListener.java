/*
 * Callback for a release on an item identified by its position.
 */
package com.renravex.airhockeymadness.screens.view;

public interface OnItemClickListener {
	void released(int position);
}
