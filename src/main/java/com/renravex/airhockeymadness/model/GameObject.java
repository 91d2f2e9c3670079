/*
 * Abstract base that joins the world update and render contracts. Each object gets a team, fixed
 * at construction, that subclasses use.
 */
package com.renravex.airhockeymadness.model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.renravex.airhockeymadness.utils.Constants;

public abstract class GameObject implements MyWorldUpdateable,
        MyWorldRenderable {

    // VARIABLES //
    public Constants.Team team;

    public GameObject(Constants.Team team) {
        this.team = team;
    }

    @Override
    public abstract void update(MyWorld world, float deltaTime);

    @Override
    public abstract void render(SpriteBatch batcher, MyWorld world, float delta);

}
