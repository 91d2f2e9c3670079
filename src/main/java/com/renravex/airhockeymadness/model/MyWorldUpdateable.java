package com.renravex.airhockeymadness.model;

/**
 * Per-frame logic contract, called with the world and the elapsed time.
 */
public interface MyWorldUpdateable {	
	/**
	 * Updates the object's logic.
	 * @param world The current world.
	 * @param deltaTime The elapsed time since last update.
	 */
	void update(MyWorld world, float deltaTime);
}
