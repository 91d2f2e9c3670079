/*
 * Stand-in for the Google Play Games API: achievements are kept on the stand-in client.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    public static final class Achievements {
        public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
        public static final String EXTRA_UNLOCKED = "unlocked";

        /**
         * In this stub, unlocking only records the ID once on the client, with no server call,
         * whereas Play Games sends it to the service.
         */
        public static void unlock(GoogleApiClient apiClient, String id) {
            if (!apiClient.unlockedAchievements.contains(id)) {
                apiClient.unlockedAchievements.add(id);
            }
        }

        public static Intent getAchievementsIntent(GoogleApiClient apiClient) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS).putStringArrayListExtra(EXTRA_UNLOCKED, apiClient.unlockedAchievements);
        }
    }

    public static String getCurrentAccountName(GoogleApiClient apiClient) {
        return apiClient.accountName;
    }
}
