/*
 * Holds the host's paddle, ball position and velocity, and both scores.
 */
package com.renravex.airhockeymadness.model.connection;

public class ServerGameData {

    public float paddleP1X = 0, paddleP1Y = 0;
    public float ballX = 0, ballY = 0, ballVX = 0, ballVY = 0;
    public int scoreP1 = 0, scoreP2 = 0;

    public ServerGameData() {
    }
}
