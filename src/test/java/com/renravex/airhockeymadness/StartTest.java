/*
 * Checks start-up and exit on the real activity under Robolectric. One test starts from scratch to
 * see the loading screen and then the main menu with its music. The other presses Back on the main
 * menu and answers the exit dialog both ways. Each test owns its phone, and close() in @After
 * releases it.
 */
package com.renravex.airhockeymadness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.screens.LoadingScreen;
import com.renravex.airhockeymadness.screens.MainMenuScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1 launch and J2 exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Phone phone;

    @After
    public void close() {
        if (phone != null) {
            phone.close();
        }
    }

    @Test
    public void launchShowsLoadingThenMainMenuWithMusic() {
        // Built with new Phone() rather than atMainMenu so that the loading screen can still be
        // caught.
        phone = new Phone();
        phone.waitForScreen(LoadingScreen.class, 10000);
        // Loading may take a while, so the main menu gets up to 20 seconds to appear.
        phone.waitForScreen(MainMenuScreen.class, 20000);
        assertTrue(Settings.isMusicEnabled());
        // The menu music must be both the current track and actually playing.
        phone.waitFor(() -> Assets.music == Assets.musicMenu && Assets.musicMenu.isPlaying(), 5000);
    }

    @Test
    public void backOnMainMenuAsksBeforeExiting() {
        phone = Phone.atMainMenu();

        phone.back();
        // The dialog is shown asynchronously, so the test waits for it to appear.
        phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit?", shadowOf(dialog).getTitle().toString());
        // The negative answer closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        phone.run(300);
        assertFalse(phone.activity.isFinishing());

        phone.back();
        // The latest dialog would still be the first one, so the test waits for a newer dialog.
        phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog, 3000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive answer finishes the activity.
        phone.waitFor(() -> phone.activity.isFinishing(), 3000);
    }
}
