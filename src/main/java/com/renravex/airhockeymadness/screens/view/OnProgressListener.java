/*
 * Callbacks for the start, the changes and the end of a progress value.
 */
package com.renravex.airhockeymadness.screens.view;

public interface OnProgressListener {
    void startProgress(float progress);
    void progressChanged(float progress);
    void endProgress(float progress);
}
