/*
 * Stand-in for the Google Play Games sign-in helper, which cannot be had here. It signs in one
 * local stand-in player, with no service behind it, so that the project's code runs.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Sign-in here always succeeds at once and calls onSignInSucceeded synchronously, whereas the
     * real helper connects to Play services and may call onSignInFailed.
     */
    public void beginUserInitiatedSignIn() {
        apiClient.accountName = "player@localhost";
        if (listener != null) {
            listener.onSignInSucceeded();
        }
    }

    public void signOut() {
        apiClient.accountName = null;
    }

    public boolean isSignedIn() {
        return apiClient.accountName != null;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }
}
