/*
 * Declares a per-frame update hook that takes the elapsed time step.
 */
package com.renravex.airhockeymadness.model;

public interface Updateable {
    abstract public void update(float deltaTime);

}
