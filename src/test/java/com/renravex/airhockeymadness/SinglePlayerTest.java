/*
 * Drives the real game from its main menu under Robolectric through Phone: tapping named buttons,
 * waiting on conditions and reading screen state through fields fetched by name with Phone.field.
 * shoot forces goals by moving the first ball into a goal on the render thread, so matches can be
 * won without playing them. Results are checked in Settings, in stored preferences, in the
 * GameHelper's client and on the screen shown after game over. Each test opens its own phone, and
 * close() in @After releases it.
 */
package com.renravex.airhockeymadness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;
import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.model.Ball;
import com.renravex.airhockeymadness.model.Match;
import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.screens.GameSelectTypeMenuScreen;
import com.renravex.airhockeymadness.screens.MainMenuScreen;
import com.renravex.airhockeymadness.screens.OnePlayerExtendedMenuSettingsScreen;
import com.renravex.airhockeymadness.screens.OnePlayerMenuSettingsScreen;
import com.renravex.airhockeymadness.screens.PlayGameScreen;
import com.renravex.airhockeymadness.screens.view.anim.AnimationFade;
import com.renravex.airhockeymadness.sointerface.SOInterface;
import com.renravex.airhockeymadness.utils.Constants.Difficulty;
import com.renravex.airhockeymadness.utils.PrefsLibGdx;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** J3 to J8: matches on one phone, from the main menu by taps. */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {
    /**
     * Stays null until open(), so close() skips the release when a test fails before opening.
     */
    private Phone phone;

    private void open() {
        phone = Phone.atMainMenu();
    }

    @After
    public void close() {
        if (phone != null) {
            phone.close();
        }
    }

    /** Puts the first ball in a goal, on the render thread, as a shot would. */
    static void shoot(Phone phone, MyWorld world, boolean intoP2Goal) {
        // Between goals the ball list may be empty or its first ball removed, so the shot waits
        // for a live ball.
        phone.waitFor(() -> !world.balls.isEmpty() && !world.balls.get(0).removed, 3000);
        // The body is moved on the render thread, in a posted runnable, so it changes between
        // world steps rather than while the test thread races them.
        Gdx.app.postRunnable(() -> {
            Ball ball = world.balls.get(0);
            Rectangle goal = intoP2Goal ? world.stadium.goalP2Bounds : world.stadium.goalP1Bounds;
            // Velocity is cleared so the ball stays at the goal's centre rather than rolling out
            // of the goal.
            ball.ballBody.setLinearVelocity(0, 0);
            // Placed at the centre of the goal rectangle, so the whole ball lies inside it, which
            // is what a goal needs (see RulesTest).
            ball.ballBody.setTransform(goal.x + goal.width / 2, goal.y + goal.height / 2, 0);
        });
        // Gives the game time to count the goal before the caller checks the score.
        phone.run(300);
    }

    private PlayGameScreen startOnePlayer(String modeButton, String typeButton) {
        phone.go("onePlayerButton", GameSelectTypeMenuScreen.class);
        // A mode button without a type leads straight to a match. That is how random play starts,
        // and why typeButton may be null.
        phone.tap(phone.screen(), modeButton);
        phone.waitFor(() -> !(phone.screen() instanceof GameSelectTypeMenuScreen), 3000);
        if (typeButton != null) {
            // Waits 1.5 seconds on the settings screen before tapping it, then picks the type and
            // very easy.
            phone.run(1500);
            phone.tap(phone.screen(), typeButton);
            phone.tap(phone.screen(), "veryEasyButton");
        }
        PlayGameScreen play = phone.waitForScreen(PlayGameScreen.class, 3000);
        // The screen shows up before play begins, so callers get the screen only once it is
        // RUNNING.
        phone.waitFor(play::isGameStateRunning, 5000);
        return play;
    }

    private static MyWorld world(PlayGameScreen play) {
        // The field is looked up by its name, so renaming world in PlayGameScreen breaks these
        // tests at run time, not at compile time.
        return (MyWorld) Phone.field(play, "world");
    }

    /**
     * The lowest alpha that the match's batch holds as each of ten frames begins: what the last
     * frame's draws left on it, and so the alpha the next frame's stadium is drawn with.
     */
    private float lowestAlphaAtFrameStart(PlayGameScreen play) {
        SpriteBatch batch = (SpriteBatch) Phone.field(play, "batcher");
        // Kept in atomics so the frame callback and the waiting test thread share the values.
        AtomicReference<Float> lowest = new AtomicReference<Float>(1f);
        AtomicInteger frames = new AtomicInteger();
        Phone.eachFrameUntil(() -> {
            lowest.set(Math.min(lowest.get(), batch.getColor().a));
            // Returning true at the tenth frame ends the callback, so exactly ten frame starts are
            // sampled.
            return frames.incrementAndGet() == 10;
        });
        // Waits up to 3 seconds for all ten frames before reading the lowest alpha.
        phone.waitFor(() -> frames.get() >= 10, 3000);
        return lowest.get();
    }

    @Test
    public void classicWinMarksUnlocksSavesAndNextStartsTheNextDifficulty() {
        open();
        // With the GameHelper used here, sign-in succeeds at once, so unlocks reach its client.
        phone.tap(phone.screen(), "gPGConnectButton");
        phone.run(500);
        // Each achievement the game asks to unlock, handed on to the activity.
        List<Object> unlockAsked = new CopyOnWriteArrayList<Object>();
        SOInterface activity = phone.game().sOInterface;
        // The proxy records every achievement the game asks for, then forwards each call unchanged
        // to the activity's own interface.
        phone.game().sOInterface = (SOInterface) Proxy.newProxyInstance(SOInterface.class.getClassLoader(), new Class<?>[] {SOInterface.class}, (proxy, method, args) -> {
            if (method.getName().equals("unlockAchievementGPG")) {
                unlockAsked.add(args[0]);
            }
            return method.invoke(activity, args);
        });
        PlayGameScreen play = startOnePlayer("normalModeButton", "scoreModeButton");
        MyWorld world = world(play);
        assertEquals(Match.MatchType.TYPE_SCORE, world.match.matchType);
        // Each shot adds at most one goal, so the loop shoots until P1 reaches the 7-goal limit.
        while (world.match.p1Score < 7) {
            shoot(phone, world, true);
        }
        // Waits for game over and the recorded VERY_EASY win together, since the one may land a
        // frame after the other.
        phone.waitFor(() -> play.isGameStateGameOver() && Settings.getScoreWin()[Difficulty.VERY_EASY.value], 3000);
        assertTrue(Settings.getScoreUnlocked()[Difficulty.EASY.value]);
        assertTrue(PrefsLibGdx.getBoolean("scoreUnlocked1"));
        // The unlocked IDs are read from the client held by the activity's gHelper field.
        // Games.Achievements.unlock adds each ID to it only once.
        GoogleApiClient client = ((GameHelper) Phone.field(phone.activity, "gHelper")).getApiClient();
        assertTrue(client.unlockedAchievements.contains(Achievements.VERY_EASY_PERFECT.getGooglePlayID()));
        assertTrue(client.unlockedAchievements.contains(Achievements.STRIKE_1ST.getGooglePlayID()));
        phone.waitFor(() -> Assets.music == Assets.musicWin, 1000);
        // Exactly one unlock request means the game-over handling ran once, not once per frame.
        assertEquals("the match ends once", 1, Collections.frequency(unlockAsked, Achievements.VERY_EASY_PERFECT));
        // The Next button must be added to the game-over views only once.
        assertEquals(1, Collections.frequency((List<?>) Phone.field(play, "viewsGameOver"), Phone.field(play, "nextButton")));

        // The same 1.5-second pause comes before each tap on an in-match menu in these tests.
        phone.run(1500);
        phone.tap(play, "nextButton");
        // Next builds a new world one difficulty up, from VERY_EASY to EASY.
        phone.waitFor(() -> world(play) != world && world(play).difficulty == Difficulty.EASY, 3000);
        phone.waitFor(play::isGameStateRunning, 5000);
    }

    @Test
    public void extendedTimeMatchEndsOnTimeAndUnlocksTheExtendedArray() {
        open();
        PlayGameScreen play = startOnePlayer("extendedModeButton", "timeModeButton");
        assertTrue(phone.screen() == play);
        MyWorld world = world(play);
        assertEquals(Match.MatchType.TYPE_TIME, world.match.matchType);
        assertEquals(300f, world.match.maxTime, 0f);
        shoot(phone, world, true);
        phone.waitFor(() -> world.match.p1Score == 1, 2000);
        // The clock is set on the render thread. Half a second later time runs out with P1 ahead 1
        // to 0.
        Gdx.app.postRunnable(() -> world.match.currentTime = 299.5f);
        // The first slot of the extended time wins is checked, matching the difficulty that
        // startOnePlayer picks.
        phone.waitFor(() -> play.isGameStateGameOver() && Settings.getTimeExtendedWin()[0], 5000);
        // The unlock goes to the extended time array only, and the normal time array stays locked.
        assertTrue(Settings.getTimeExtendedUnlocked()[1]);
        assertFalse(Settings.getTimeUnlocked()[1]);
    }

    @Test
    public void randomPlayRollsALengthAndAnUnlockedDifficulty() {
        open();
        PlayGameScreen play = startOnePlayer("randomModeButton", null);
        assertTrue(play.isRandomPlay());
        MyWorld world = world(play);
        // On a fresh start the roll lands on VERY_EASY.
        assertEquals(Difficulty.VERY_EASY, world.difficulty);
        Match match = world.match;
        // The match takes one of the four lengths: 7 or 20 goals, or 120 or 300 seconds.
        assertTrue(match.maxScore == 7 || match.maxScore == 20 || match.maxTime == 120 || match.maxTime == 300);
        assertTrue(Settings.isRandomBall() && Settings.isRandomStadium() && Settings.isRandomMalletP1() && Settings.isRandomMalletP2());
        // The first capsule's picture, which addPowerup sets for random play only and a hit leaves
        // alone: the CPU's first hit on a RANDOM capsule already rerolls its type.
        AtomicReference<Object> firstPicture = new AtomicReference<Object>();
        Phone.eachFrameUntil(() -> {
            if (!world.powerups.isEmpty()) {
                firstPicture.set(Phone.field(world.powerups.get(0), "powerupTextureRegion"));
            }
            return firstPicture.get() != null;
        });
        // Waits up to 15 seconds for the first capsule to appear.
        phone.waitFor(() -> firstPicture.get() != null, 15000);
        assertSame(Assets.textureRegionPowerupRandom, firstPicture.get());

        // Paused, as Back does, in a frame with a fading capsule: the world then stands still and
        // draws it each frame.
        Phone.eachFrameUntil(() -> {
            for (Object capsule : world.powerups) {
                // A capsule that is still active with a fade value below 1 is part way through its
                // fade.
                if ((float) Phone.field(capsule, "timeLeftActive") > 0 && ((AnimationFade) Phone.field(capsule, "animationFade")).getValue() < 1f) {
                    // The state is set inside the frame callback, so the pause lands in exactly
                    // that frame.
                    play.setGameState(PlayGameScreen.GameState.PAUSED);
                    return true;
                }
            }
            return false;
        });
        phone.waitFor(play::isGameStatePaused, 15000);
        // A result of 1 means no faded draw left its colour on the batch. Any lower value would
        // tint the next frame's stadium.
        assertEquals(1f, lowestAlphaAtFrameStart(play), 0f);
    }

    @Test
    public void pauseResumeRestartAndMenu() {
        open();
        // Counted before play so that, at the end, every screen made since must have released its
        // batch's shader.
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        PlayGameScreen play = startOnePlayer("normalModeButton", "scoreModeButton");
        MyWorld world = world(play);
        // Shooting into P1's goal gives P2 the first point.
        shoot(phone, world, false);
        phone.waitFor(() -> world.match.p2Score == 1, 2000);

        phone.tap(play, "pauseButton");
        phone.waitFor(play::isGameStatePaused, 2000);
        // The paused world stands still and draws the goal's hit effect, fading, each frame.
        assertEquals(1f, lowestAlphaAtFrameStart(play), 0f);
        phone.run(1500);
        // The pause menu's sound toggle changes Settings at once.
        phone.tap(play, "soundButton");
        assertFalse(Settings.isSoundEnabled());
        phone.tap(play, "resumeButton");
        // Resume goes through READY before RUNNING.
        assertTrue(play.isGameStateReady());
        phone.waitFor(play::isGameStateRunning, 5000);

        // Back pauses the match the same way the pause button does.
        phone.back();
        phone.waitFor(play::isGameStatePaused, 2000);
        phone.run(1500);
        phone.tap(play, "restartButton");
        // Restart swaps in a new world with the scores back at 0.
        assertNotEquals(world, world(play));
        assertEquals(0, world(play).match.p2Score);
        phone.waitFor(play::isGameStateRunning, 5000);

        phone.back();
        phone.waitFor(play::isGameStatePaused, 2000);
        phone.run(1500);
        phone.tap(play, "menuButton");
        OnePlayerMenuSettingsScreen back = phone.waitForScreen(OnePlayerMenuSettingsScreen.class, 2000);
        // Menu goes back to the one-player settings screen with score mode still selected.
        assertTrue(back.scoreModeButton.isActivated());
        assertEquals("each screen left let its batch go", shaders, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void twoPlayersMoveTheirOwnHalfsMalletAndMenuGoesHome() {
        open();
        phone.tap(phone.screen(), "twoPlayersButton");
        PlayGameScreen play = phone.waitForScreen(PlayGameScreen.class, 3000);
        phone.waitFor(play::isGameStateRunning, 5000);
        MyWorld world = world(play);
        assertEquals(Match.MatchPlayers.HUMAN_VS_HUMAN, world.match.matchPlayers);
        assertEquals(7, world.match.maxScore);

        // Copies are taken because Box2D's getPosition returns a vector that the body keeps
        // updating.
        Vector2 p1 = world.malletP1.paddleBody.getPosition().cpy();
        Vector2 p2 = world.malletP2.paddleBody.getPosition().cpy();
        // A drag in the lower part of the screen (pixels, y down) moves P1's mallet more than 0.5
        // and leaves P2's within 0.1.
        drag(80, 400, 120, 380);
        assertTrue(world.malletP1.paddleBody.getPosition().dst(p1) > 0.5f);
        assertTrue(world.malletP2.paddleBody.getPosition().dst(p2) < 0.1f);
        // A drag near the top of the screen moves P2's mallet.
        drag(240, 70, 200, 90);
        assertTrue(world.malletP2.paddleBody.getPosition().dst(p2) > 0.5f);

        phone.tap(play, "pauseButton");
        phone.waitFor(play::isGameStatePaused, 2000);
        phone.run(1500);
        phone.tap(play, "menuButton");
        phone.waitForScreen(MainMenuScreen.class, 2000);
    }

    @Test
    public void nextAfterExtremeReturnsToTheSettingsScreenOnTheNextLockedMode() {
        // Written to the app's shared preferences before start-up, so the first load finds a
        // returning user with score EXTREME already unlocked.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPreferences", 0).edit()
                .putBoolean("openedBefore", true).putBoolean("musicEnabled", true).putBoolean("soundEnabled", true)
                .putBoolean("scoreUnlocked4", true).commit();
        open();
        phone.go("onePlayerButton", GameSelectTypeMenuScreen.class);
        OnePlayerMenuSettingsScreen settings = phone.go("normalModeButton", OnePlayerMenuSettingsScreen.class);
        phone.tap(settings.scoreModeButton);
        phone.tap(settings.extremeButton);
        PlayGameScreen play = phone.waitForScreen(PlayGameScreen.class, 3000);
        phone.waitFor(play::isGameStateRunning, 5000);
        assertEquals(Difficulty.EXTREME, world(play).difficulty);
        while (world(play).match.p1Score < 7) {
            shoot(phone, world(play), true);
        }
        phone.waitFor(() -> play.isGameStateGameOver() && Settings.getScoreWin()[Difficulty.EXTREME.value], 3000);
        phone.run(1500);
        // No difficulty follows EXTREME, so Next goes back to the settings screen with time mode
        // selected instead of score mode.
        phone.tap(play, "nextButton");
        OnePlayerMenuSettingsScreen next = phone.waitForScreen(OnePlayerMenuSettingsScreen.class, 2000);
        assertFalse(next.scoreModeButton.isActivated());
        assertTrue(next.timeModeButton.isActivated());
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // Down, hold 200 ms, move, hold 300 ms, then up, so the game sees a drag rather than a
        // tap.
        phone.touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        phone.run(200);
        phone.touch(MotionEvent.ACTION_MOVE, toX, toY);
        phone.run(300);
        phone.touch(MotionEvent.ACTION_UP, toX, toY);
        phone.run(100);
    }
}
