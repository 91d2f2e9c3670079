/*
 * Walks the app's menus from a fresh start by simulated taps and keys through Phone. Each test
 * checks what a screen changes: saved settings and preferences, loaded textures, toasts, dialogs
 * and the Android intents the activity starts. Each test opens its own Phone with open, and the
 * @After close destroys it. Several tests record ShaderProgram's managed shader count on the main
 * menu and compare it after screens are left. An equal count shows that the screens left did not
 * leave extra shader programs behind.
 */
package com.renravex.airhockeymadness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.assets.GameAssets;
import com.renravex.airhockeymadness.screens.MainMenuScreen;
import com.renravex.airhockeymadness.screens.MalletSettingsMenuScreen;
import com.renravex.airhockeymadness.screens.MoreMenuScreen;
import com.renravex.airhockeymadness.screens.PlayGameScreen;
import com.renravex.airhockeymadness.screens.SettingsMenuScreen;
import com.renravex.airhockeymadness.screens.TwoPlayersLANCreateServerMenuScreen;
import com.renravex.airhockeymadness.screens.TwoPlayersLANSelectTypeMenuScreen;
import com.renravex.airhockeymadness.screens.view.MyButton;
import com.renravex.airhockeymadness.screens.view.MyImageView;
import com.renravex.airhockeymadness.screens.view.MyToggleButton;
import com.renravex.airhockeymadness.screens.view.MyView;
import com.renravex.airhockeymadness.utils.PrefsLibGdx;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J14 to J20: the menus and the phone's services, from the main menu by taps. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    /**
     * Set by open; it stays null if a test fails before the app starts, which is why close checks
     * it.
     */
    private Phone phone;

    @After
    public void close() {
        if (phone != null) {
            phone.close();
        }
    }

    private MainMenuScreen open() {
        // Builds a new activity each call; a second call after phone.close acts as the app's next
        // start.
        phone = Phone.atMainMenu();
        return (MainMenuScreen) phone.screen();
    }

    @Test
    public void settingsTogglesActAtOnceAndAreKeptForTheNextStart() {
        open();
        SettingsMenuScreen settings = phone.go("settingsButton", SettingsMenuScreen.class);
        // Menu music plays from the start, so the tap below can be seen to stop it at once.
        assertTrue(Assets.musicMenu.isPlaying());
        phone.tap(settings, "musicButton");
        assertFalse(Settings.isMusicEnabled());
        assertFalse(Assets.musicMenu.isPlaying());
        phone.tap(settings, "soundButton");
        assertFalse(Settings.isSoundEnabled());
        phone.tap(settings, "vibrationButton");
        assertFalse(Settings.isVibrationEnabled());
        phone.tap(settings, "vibrationButton");
        assertTrue(Settings.isVibrationEnabled());
        // Switching vibration back on vibrates as feedback, which the shadow Vibrator reports.
        Vibrator vibrator = (Vibrator) phone.activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        phone.tap(settings, "powerupButton");
        assertFalse(Settings.isPowerupEnabled());
        phone.tap(settings, "musicButton");
        // Turning music on again restarts playback, which is polled for; the next tap turns it
        // off, so the saved state for the next start is off.
        phone.waitFor(() -> Assets.musicMenu.isPlaying(), 1000);
        phone.tap(settings, "musicButton");
        // Destroys this activity so the settings must come back from stored preferences in the
        // next open.
        phone.close();

        open();
        assertFalse(Settings.isMusicEnabled());
        assertFalse(Settings.isSoundEnabled());
        assertFalse(Settings.isPowerupEnabled());
        // Half a second of frames, so music that wrongly started would be playing by the check.
        phone.run(500);
        assertFalse(Assets.musicMenu.isPlaying());
        settings = phone.go("settingsButton", SettingsMenuScreen.class);
        assertFalse(((MyToggleButton) Phone.field(settings, "musicButton")).isActivated());
        MyToggleButton vibration = (MyToggleButton) Phone.field(settings, "vibrationButton");
        // Vibration was left on by the last of its two taps.
        assertTrue(vibration.isActivated());

        // A toggle draws its state's own picture once, fitted, and a disabled one shows no other
        // state's picture.
        TextureRegion on = Assets.textureRegionMenuButtonsContentVibrationOn;
        // drawsOf records one render, so a count of 1 means the "on" picture is drawn exactly
        // once.
        assertEquals(1, Collections.frequency(drawsOf(vibration), on));
        vibration.setEnabled(false);
        List<TextureRegion> disabled = drawsOf(vibration);
        assertEquals(1, Collections.frequency(disabled, on));
        assertFalse(disabled.contains(Assets.textureRegionMenuButtonsContentVibrationOff));
    }

    /** The regions a view draws in one render, into a batch that only records them. */
    private List<TextureRegion> drawsOf(MyView view) {
        // A CopyOnWriteArrayList, because the render thread fills it while the test thread reads
        // it afterwards.
        List<TextureRegion> drawn = new CopyOnWriteArrayList<TextureRegion>();
        AtomicBoolean done = new AtomicBoolean();
        // The batch is made and used on the render thread, where the GL context lives that
        // SpriteBatch needs.
        Gdx.app.postRunnable(() -> {
            SpriteBatch recorder = new SpriteBatch() {
                // Only calls through this five-argument overload are recorded; other draw
                // overloads are not.
                @Override
                public void draw(TextureRegion region, float x, float y, float width, float height) {
                    drawn.add(region);
                }
            };
            view.render(0f, recorder);
            // Disposed so this batch's shader does not stay among the managed shader programs that
            // other checks count.
            recorder.dispose();
            done.set(true);
        });
        phone.waitFor(done::get, 3000);
        return drawn;
    }

    @Test
    public void stadiumAndBallPickersWalkFromRandomAreSavedAndUsedByTheNextMatch() {
        open();
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        SettingsMenuScreen settings = phone.go("settingsButton", SettingsMenuScreen.class);
        // Random is the starting choice, and prev is disabled because nothing lies before random.
        assertTrue(Settings.isRandomStadium());
        assertFalse(((MyButton) Phone.field(settings, "prevStadiumButton")).isEnabled());
        // The first next from random gives 1, so three nexts reach 3 and the single prev returns
        // to 2; the asserts below prove this order.
        for (int i = 0; i < 3; i++) {
            phone.tap(settings, "nextStadiumButton");
        }
        phone.tap(settings, "prevStadiumButton");
        assertEquals(2, Settings.getNumStadium());
        assertFalse(Settings.isRandomStadium());
        MyImageView preview = (MyImageView) Phone.field(settings, "imageViewPreviewStadium");
        Texture stadium2 = Assets.getAssetManager().get("data/images/stadiums/stadium2.png", Texture.class);
        // The preview's region is read by reflection and must wrap the very texture the asset
        // manager holds for stadium 2.
        assertSame(stadium2, ((com.badlogic.gdx.graphics.g2d.TextureRegion) Phone.field(preview, "contentTextureRegion")).getTexture());
        phone.tap(settings, "nextBallButton");
        assertEquals(1, Settings.getNumBall());
        // The choices reach preferences at once, not only when the screen is left.
        assertEquals(2, PrefsLibGdx.getInteger("numStadium"));
        assertEquals(1, PrefsLibGdx.getInteger("numBall"));

        phone.back();
        phone.waitForScreen(MainMenuScreen.class, 3000);
        assertEquals("the settings screen let its batch go", shaders, ShaderProgram.getNumManagedShaderPrograms());
        phone.run(1500);
        // The match started from the main menu must use the saved stadium and ball, not a random
        // pick.
        phone.go("twoPlayersButton", PlayGameScreen.class);
        assertSame(stadium2, GameAssets.getStadium().getTexture());
        assertSame(Assets.getAssetManager().get("data/images/balls/ball1.png", Texture.class), GameAssets.getBall().getTexture());
    }

    @Test
    public void malletPickerSetsEachPlayersMallet() {
        open();
        SettingsMenuScreen settings = phone.go("settingsButton", SettingsMenuScreen.class);
        MalletSettingsMenuScreen mallets = phone.go("malletSettingsButton", MalletSettingsMenuScreen.class);
        // As with stadiums, the first next from random gives mallet 1, here for P1.
        phone.tap(mallets, "nextMallet");
        // The toggle switches which player the picker edits; two nexts from P2's random start give
        // 2.
        phone.tap(mallets, "p2ToggleButton");
        phone.tap(mallets, "nextMallet");
        phone.tap(mallets, "nextMallet");
        assertEquals(1, Settings.getNumMalletP1());
        assertEquals(2, Settings.getNumMalletP2());
        assertEquals(2, PrefsLibGdx.getInteger("numMalletP2"));
        // P2's mallet texture is already the one for number 2 before any match starts.
        assertSame(Assets.getAssetManager().get("data/images/mallets/mallet2.png", Texture.class), GameAssets.getMalletP2().getTexture());
        phone.tap(mallets, "p1ToggleButton");
        // Prev from 1 goes back to random, which still resolves to some number other than 0.
        phone.tap(mallets, "prevMallet");
        assertTrue(Settings.isRandomMalletP1());
        assertNotEquals(0, Settings.getNumMalletP1());

        // A keyboard's Escape leaves the picker as Back does.
        phone.key(KeyEvent.KEYCODE_ESCAPE);
        phone.waitForScreen(SettingsMenuScreen.class, 3000);
    }

    @Test
    public void playGamesSignInAchievementsResetAndSignOut() {
        MainMenuScreen menu = open();
        MyButton list = (MyButton) Phone.field(menu, "gPGMenuButton");
        // The achievements button stays disabled until signed in.
        assertFalse(list.isEnabled());
        phone.tap(menu, "gPGConnectButton");
        assertEquals("Logging in...", ShadowToast.getTextOfLatestToast());
        // The sign-in completes within the tap.
        assertTrue(phone.activity.isSignedInGPG());
        assertTrue(((MyToggleButton) Phone.field(menu, "gPGConnectButton")).isActivated());
        assertTrue(list.isEnabled());

        // A pause after the sign-in change before the next tap, as after screen changes.
        phone.run(1500);
        phone.tap(list);
        phone.waitFor(() -> !phone.startedIntents.isEmpty(), 2000);
        // startedIntents keeps intents in start order, so index 0 is the achievements one.
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", phone.startedIntents.get(0).getAction());

        phone.activity.resetAchievements();
        // A second started intent is counted here.
        phone.waitFor(() -> phone.startedIntents.size() == 2, 5000);

        // Tapping the same connect toggle again signs out.
        phone.tap(menu, "gPGConnectButton");
        // A short run so the sign-out toast is shown before it is read.
        phone.run(200);
        assertEquals("Logging off...", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.activity.isSignedInGPG());
        assertFalse(list.isEnabled());
    }

    @Test
    public void moreOpensLinksDialogsAndShowsTheVersion() {
        open();
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        MoreMenuScreen more = phone.go("moreButton", MoreMenuScreen.class);
        // The version is read from the view's own text.
        assertEquals("v1.0", ((MyImageView) Phone.field(more, "versionNameImageView")).getText());
        phone.tap(more, "facebookButton");
        phone.tap(more, "twitterButton");
        phone.tap(more, "renravexButton");
        // Each of the three buttons starts one intent, in tap order, so index 1 below is the
        // second button's.
        phone.waitFor(() -> phone.startedIntents.size() == 3, 2000);
        for (Intent intent : phone.startedIntents) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
        }
        assertTrue(phone.startedIntents.get(1).getData().toString().contains("twitter.com"));

        phone.tap(more, "aboutButton");
        phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About", shadowOf(about).getTitle().toString());
        // The positive button dismisses the dialog; the short run then lets the looper handle it.
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.run(100);
        assertFalse(about.isShowing());
        phone.tap(more, "specialThanksButton");
        // Waits for a dialog other than the About one, so the check below cannot read the old one.
        phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != about, 2000);
        assertEquals("Special Thanks", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        phone.back();
        phone.waitForScreen(MainMenuScreen.class, 3000);
        assertEquals("the more screen let its batch go", shaders, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void lanScreensSayWhenWifiIsOffAndOpenItsSettings() {
        // Wi-Fi is set off before the activity is built.
        Phone.wifi(false);
        open();
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        phone.go("twoPlayersLanButton", TwoPlayersLANSelectTypeMenuScreen.class);
        TwoPlayersLANCreateServerMenuScreen create = phone.go("createLanMatchButton", TwoPlayersLANCreateServerMenuScreen.class);
        // The count taken on the main menu still holds after two screen changes.
        assertEquals("the screens left let their batches go", shaders, ShaderProgram.getNumManagedShaderPrograms());
        // With Wi-Fi off, the create screen shows a prompt instead of waiting for a player, and no
        // address.
        assertEquals("Enable wifi first", ((MyButton) Phone.field(create, "buttonWaitingForPlayer")).getText());
        assertEquals("IP: ?", ((MyButton) Phone.field(create, "buttonIp")).getText());
        phone.tap(create, "buttonConfigureWifi");
        phone.waitFor(() -> !phone.startedIntents.isEmpty(), 2000);
        // The button opens the system's Wi-Fi settings.
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, phone.startedIntents.get(0).getAction());
    }

    @Test
    public void shareOpensTheChooserWithTheText() {
        open();
        // Both share calls go straight to the activity, with no button; a short run then lets them
        // start.
        phone.activity.shareText("7:0 in Air Hockey Madness");
        phone.activity.shareApp();
        phone.run(100);
        assertEquals(2, phone.startedIntents.size());
        java.util.List<String> texts = new java.util.ArrayList<String>();
        for (Intent chooser : phone.startedIntents) {
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // Each chooser wraps the actual SEND intent as its extra, which is unpacked to read
            // its text.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            texts.add(share.getStringExtra(Intent.EXTRA_TEXT));
        }
        assertTrue(texts.contains("7:0 in Air Hockey Madness"));
        // The app share's text must carry this app's package id.
        assertTrue(texts.stream().anyMatch(text -> text.contains("id=com.renravex.airhockeymadness")));
    }
}
