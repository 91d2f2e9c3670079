/*
 * Drives one side of a two-process LAN match. main runs only the test method named by its first
 * argument, in a fresh JUnit run, prints any failure traces and turns the outcome into the process
 * exit code that LanTest checks. Both jobs open the LAN menu through openLanSelect, then either
 * host or join, wait for PlayGameScreen and read the received paddle, score and game state from
 * the world object. They leave through the menu once the game is over, and the @After close then
 * tears the activity down.
 */
package com.renravex.airhockeymadness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.renravex.airhockeymadness.model.Match;
import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.screens.PlayGameScreen;
import com.renravex.airhockeymadness.screens.TwoPlayersLANCreateServerMenuScreen;
import com.renravex.airhockeymadness.screens.TwoPlayersLANJoinServerMenuScreen;
import com.renravex.airhockeymadness.screens.TwoPlayersLANSelectTypeMenuScreen;
import com.renravex.airhockeymadness.screens.view.MyButton;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One phone of a LAN match, run by LanTest in its own network namespace (10.44.0.1), with
 * LanPeer as the other phone. Not run by itself: main takes the job, "host" or "join".
 */
@RunWith(RobolectricTestRunner.class)
public class LanPhone {
    /**
     * Set by openLanSelect; it stays null if a test fails before the app starts, which is why
     * close checks it.
     */
    private Phone phone;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(LanPhone.class, args[0]));
        // Failure traces go to stdout, which LanTest redirects into a log file and prints after
        // the run.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit code 0 only when the chosen test passed; LanTest asserts on exactly this value.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @After
    public void close() {
        if (phone != null) {
            phone.close();
        }
    }

    private void openLanSelect() {
        // Wi-Fi is marked connected before the activity is built, so the LAN screens find a
        // network; with it off they show "IP: ?" instead, as MenusTest checks.
        Phone.wifi(true);
        phone = Phone.atMainMenu();
        phone.go("twoPlayersLanButton", TwoPlayersLANSelectTypeMenuScreen.class);
    }

    private void leaveByMenu(PlayGameScreen play) {
        // Lets 1.5 s of frames pass before the tap, as after every screen change in these tests.
        phone.run(1500);
        phone.go("menuButton", TwoPlayersLANSelectTypeMenuScreen.class);
    }

    @Test
    public void host() {
        openLanSelect();
        // The lobby's IP as it opens, before its first update can take the waiting peer and close.
        AtomicReference<String> ipShown = new AtomicReference<String>();
        // The watcher is posted before the tap below, so the first frame on the create screen is
        // seen before that screen's own update can run.
        Phone.eachFrameUntil(() -> {
            boolean open = phone.screen() instanceof TwoPlayersLANCreateServerMenuScreen;
            if (open) {
                ipShown.set(((MyButton) Phone.field(phone.screen(), "buttonIp")).getText());
            }
            return open;
        });
        phone.tap(phone.screen(), "createLanMatchButton");
        phone.waitFor(() -> ipShown.get() != null, 3000);
        assertEquals("IP: 10.44.0.1", ipShown.get());
        // A long wait, because this screen changes only once the other process has joined.
        PlayGameScreen play = phone.waitForScreen(PlayGameScreen.class, 60000);
        MyWorld world = (MyWorld) Phone.field(play, "world");
        assertEquals(Match.ModePlay.LAN_SERVER, world.match.modePlay);

        // the peer's paddle, then a goal that the peer must see
        phone.waitFor(() -> world.aI.aIInput.x == 1.25f && world.aI.aIInput.y == 7.5f, 10000);
        phone.waitFor(play::isGameStateRunning, 5000);
        SinglePlayerTest.shoot(phone, world, true);
        // A p1Score of 1 means the shot counted for this side, the host.
        phone.waitFor(() -> world.match.p1Score == 1, 3000);

        // non-numeric and cut frames follow, then the peer leaves
        phone.waitFor(() -> {
            // The assertion runs on every poll until game over, so any frame that moves the paddle
            // away from 1.25, 7.5 fails the test at once rather than at the timeout.
            assertEquals(new Vector2(1.25f, 7.5f), new Vector2(world.aI.aIInput.x, world.aI.aIInput.y));
            return play.isGameStateGameOver();
        }, 30000);
        leaveByMenu(play);
    }

    @Test
    public void join() {
        openLanSelect();
        phone.tap(phone.screen(), "joinLanMatchButton");
        TwoPlayersLANJoinServerMenuScreen join = phone.waitForScreen(TwoPlayersLANJoinServerMenuScreen.class, 3000);
        @SuppressWarnings("unchecked")
        ArrayList<MyButton> items = (ArrayList<MyButton>) Phone.field(Phone.field(join, "myListView"), "listItems");
        phone.waitFor(() -> !items.isEmpty(), 15000);
        // Only one other host exists in the test network, so the first item must be the peer's
        // address.
        assertEquals("10.44.0.2", items.get(0).getText());
        // the scan's own kryonet client is stopped, with its update thread, once it has answered
        phone.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().equals("Client")), 3000);
        phone.run(1500);
        phone.tap(items.get(0));
        PlayGameScreen play = phone.waitForScreen(PlayGameScreen.class, 10000);
        MyWorld world = (MyWorld) Phone.field(play, "world");
        assertEquals(Match.ModePlay.LAN_CLIENT, world.match.modePlay);

        // the host's frames: its paddle, ball and score, mirrored to this side
        phone.waitFor(() -> world.match.p1Score == 2 && world.aI.aIInput.x == -1.0f, 10000);
        assertEquals(0, world.match.p2Score);
        // then the host's ball lies in this side's goal: only the host counts goals
        phone.waitFor(() -> {
            // Checked on each poll until game over, so a score change at any point fails the test.
            assertEquals(2, world.match.p1Score);
            assertEquals(0, world.match.p2Score);
            return play.isGameStateGameOver();
        }, 30000);
        leaveByMenu(play);
    }
}
