/*
 * Stand-in for the Google Play services client: the signed-in stand-in player and the
 * achievements unlocked on it.
 */
package com.google.android.gms.common.api;

import java.util.ArrayList;

public class GoogleApiClient {
    public String accountName;
    /**
     * In this stub, unlocks are kept in memory here; Play services' client has no such list.
     */
    public final ArrayList<String> unlockedAchievements = new ArrayList<String>();
}
