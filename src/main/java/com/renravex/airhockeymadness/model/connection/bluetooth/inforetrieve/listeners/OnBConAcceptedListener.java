/*
 * Called once a Bluetooth link is up, with the remote device's address and name.
 */
package com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.listeners;

public interface OnBConAcceptedListener {
    public void onConnectionAccepted(String adress, String name);
}
