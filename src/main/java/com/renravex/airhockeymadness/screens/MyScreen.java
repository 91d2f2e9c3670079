/*
 * Screen contract that adds an update step, called apart from render.
 */
package com.renravex.airhockeymadness.screens;

import com.badlogic.gdx.Screen;

public interface MyScreen extends Screen {

	public void update(float deltaTime);

}
