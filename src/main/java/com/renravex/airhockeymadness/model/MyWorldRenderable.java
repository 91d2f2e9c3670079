package com.renravex.airhockeymadness.model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Drawing contract for objects rendered each frame with the shared batch.
 */
public interface MyWorldRenderable {
	/**
	 * Renders the object.
	 * @param batcher The main SpriteBatch.
	 * @param world The current world.
	 * @param delta The elapsed time since last rendering.
	 */
	void render(SpriteBatch batcher, MyWorld world, float delta);
}
