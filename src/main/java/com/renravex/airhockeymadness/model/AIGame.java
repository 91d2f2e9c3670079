/*
 * Base for opponent controllers: each holds the world, its team and a target position aIInput,
 * refreshed by update; volatile makes writes visible to other threads.
 */
package com.renravex.airhockeymadness.model;

import com.renravex.airhockeymadness.utils.Constants;
import com.renravex.airhockeymadness.utils.Coords;

public abstract class AIGame implements Updateable {
    public MyWorld world;
    public Constants.Team team;
    public volatile Coords aIInput;

    public AIGame(MyWorld w, Constants.Team tm) {
        this.world = w;
        this.team = tm;
        aIInput = new Coords(0, 0);
    }
}
