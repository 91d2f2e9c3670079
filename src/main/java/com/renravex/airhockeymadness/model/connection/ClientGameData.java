/*
 * Holds the second player's paddle coordinates for the joining side's outgoing messages.
 */
package com.renravex.airhockeymadness.model.connection;

public class ClientGameData {

    public float paddleP2X = 0, paddleP2Y = 0;

    public ClientGameData() {
    }
}
