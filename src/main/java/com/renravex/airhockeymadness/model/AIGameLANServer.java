/*
 * Controller with an empty update; its aIInput keeps the player-two start position from the
 * constructor, whichever team is passed.
 */
package com.renravex.airhockeymadness.model;

import com.renravex.airhockeymadness.utils.Constants;
import com.renravex.airhockeymadness.utils.Coords;

public class AIGameLANServer extends AIGame {
    public AIGameLANServer(MyWorld world, Constants.Team tm) {
        super(world, tm);
        this.aIInput = new Coords(world.stadium.p2StartPosition.x, world.stadium.p2StartPosition.y);
    }

    @Override
    public void update(float dt) {

    }
}
