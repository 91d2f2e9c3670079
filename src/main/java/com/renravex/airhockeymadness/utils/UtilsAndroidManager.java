/*
 * Shows a text through a Toast the caller creates and keeps between calls.
 */
package com.renravex.airhockeymadness.utils;

import android.content.Context;
import android.widget.Toast;

public class UtilsAndroidManager {

	/**
	 * Reuses the given toast, so a new text replaces the one on screen instead of queueing.
	 */
	public static void showToast(Context context, Toast toast, String text) {
		toast.setText(text);
		toast.show();
	}
}
