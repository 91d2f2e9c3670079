/*
 * Called by the client connect thread when it ends without a connection.
 */
package com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.listeners;

public interface OnBConFailedListener{
    void onConnectionFailed();
}
