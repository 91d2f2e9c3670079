/*
 * Checks the game's rules on the JVM with no device behind them. loadSettings puts reflection
 * proxies in place of Gdx.app and Gdx.input, keeps Preferences in a HashMap, loads Settings from
 * it and builds the game around an SOInterface proxy that records every achievement unlock. Each
 * test then calls CollisionUtils, Match or Settings directly and checks the outcome. Settings is
 * reached only through static calls and is reloaded from an empty map before every test. The
 * achievement list fills up across calls, so tests that check it in stages clear it between them.
 */
package com.renravex.airhockeymadness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Rectangle;
import com.renravex.airhockeymadness.model.Match;
import com.renravex.airhockeymadness.sointerface.SOInterface;
import com.renravex.airhockeymadness.utils.CollisionUtils;
import com.renravex.airhockeymadness.utils.Constants.Difficulty;
import com.renravex.airhockeymadness.utils.Constants.Team;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The rules the matches rest on: goals, the ends of a match, unlocks and achievements. */
public class RulesTest {
    /**
     * Arguments of unlockAchievementGPG, in the order the game makes the calls. JUnit 4 builds a
     * new instance for each test, so every test starts with an empty list.
     */
    private final List<Achievements> unlocked = new ArrayList<Achievements>();
    private AirHockeyMadnessAndroidGame game;

    /**
     * newProxyInstance returns Object, so the cast is unchecked. The proxy implements only type,
     * so the cast always succeeds.
     */
    @SuppressWarnings("unchecked")
    private static <T> T answering(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(RulesTest.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /** Settings on in-memory preferences, as a first start would load them. */
    @Before
    public void loadSettings() {
        // A new map for each test, so nothing stored by one test is seen by the next.
        Map<String, Object> stored = new HashMap<String, Object>();
        // Every put* call stores args[1] under its key. Every get* call returns the stored value
        // or, failing that, args[1], so gets are expected in the two-argument form with a default.
        // For example, getBoolean("soundEnabled", true) on the empty map gives true. Every other
        // call returns null.
        Preferences prefs = answering(Preferences.class, (proxy, method, args) -> {
            String name = method.getName();
            if (name.startsWith("put")) {
                stored.put((String) args[0], args[1]);
            } else if (name.startsWith("get")) {
                return stored.getOrDefault((String) args[0], args[1]);
            }
            return null;
        });
        // Only getPreferences returns something, and it gives the same map-backed prefs whatever
        // name is asked.
        Gdx.app = answering(Application.class, (proxy, method, args) -> method.getName().equals("getPreferences") ? prefs : null);
        // Boolean queries must return false rather than null, because a proxy that returns null
        // for a primitive return type throws on unboxing.
        Gdx.input = answering(Input.class, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        // Reads through Gdx.app, so it must come after the assignments above.
        Settings.load();
        // Methods that return boolean answer false for the same unboxing reason as Input.
        game = new AirHockeyMadnessAndroidGame(answering(SOInterface.class, (proxy, method, args) -> {
            if (method.getName().equals("unlockAchievementGPG")) {
                unlocked.add((Achievements) args[0]);
            }
            return method.getReturnType() == boolean.class ? false : null;
        }), false);
    }

    @Test
    public void aGoalNeedsTheWholeBallInsideTheGoal() {
        // The goal spans x from -1.6 to 1.6 and y from -12 to -9.75. The ball is passed as the
        // square left, top, right, bottom around its centre, with half-side r.
        Rectangle goal = new Rectangle(-1.6f, -12f, 3.2f, 2.25f);
        float r = 0.35f;
        // With centre (0, -11) the square spans x -0.35..0.35 and y -11.35..-10.65, all inside the
        // goal. The next two squares reach y -9.4, past the line at -9.75, and x 1.85, past the
        // post at 1.6.
        assertTrue(CollisionUtils.rectangleInRectangle(goal, -r, -11f + r, r, -11f - r));
        // straddling the goal line
        assertFalse(CollisionUtils.rectangleInRectangle(goal, -r, -9.75f + r, r, -9.75f - r));
        // beside the goal mouth
        assertFalse(CollisionUtils.rectangleInRectangle(goal, 1.5f - r, -11f + r, 1.5f + r, -11f - r));
    }

    @Test
    public void matchesEndOnScoreOnTimeOrOnEither() {
        // The -1 is the limit this match type does not use: no time for a score match, no score
        // for a time match.
        Match score = new Match(Match.MatchType.TYPE_SCORE, Match.MatchPlayers.HUMAN_VS_AI, 7, -1, Match.ModePlay.SINGLE_DEVICE);
        // Scores are set directly, with no goal logic involved. At 6 of 7 the match goes on; at 7
        // it ends with P2 as winner.
        score.p2Score = 6;
        assertFalse(score.isFinished());
        score.p2Score = 7;
        assertTrue(score.isFinished());
        assertEquals(Team.P2, score.winner);

        Match time = new Match(Match.MatchType.TYPE_TIME, Match.MatchPlayers.HUMAN_VS_AI, -1, 120, Match.ModePlay.SINGLE_DEVICE);
        time.p1Score = 30;
        // The clock reaches 119.9 of 120 seconds, so the match is not over yet.
        time.update(119.9f);
        assertFalse(time.isFinished());
        time.waitP2ToServe = true;
        // If counted, this second would take the clock to 120.9 and end the match.
        time.update(1f);
        assertFalse("the clock stops while a side waits to serve", time.isFinished());
        time.waitP2ToServe = false;
        // The clock reaches 119.9 + 0.2 = 120.1, which is at least 120, so the match ends with P1
        // ahead 30 to 0.
        time.update(0.2f);
        assertTrue(time.isFinished());
        assertEquals(Team.P1, time.winner);

        Match tie = new Match(Match.MatchType.TYPE_TIME, Match.MatchPlayers.HUMAN_VS_AI, -1, 120, Match.ModePlay.SINGLE_DEVICE);
        // Time runs out at 0 to 0, so the match is finished but winner stays null.
        tie.update(120f);
        assertTrue(tie.isFinished());
        assertNull(tie.winner);

        // Both limits are set. Time reaches 300 seconds long before either side has 20 goals, so
        // the 3 to 1 lead decides the winner.
        Match either = new Match(Match.MatchType.TYPE_SCORE_TIME, Match.MatchPlayers.HUMAN_VS_AI, 20, 300, Match.ModePlay.SINGLE_DEVICE);
        either.p1Score = 3;
        either.p2Score = 1;
        either.update(300f);
        assertTrue(either.isFinished());
        assertEquals(Team.P1, either.winner);
    }

    @Test
    public void aSecondStartReadsBackTheFirstStartsDefaults() {
        // Reads the same map that loadSettings used, and all four switches come back true.
        Settings.load();
        assertTrue(Settings.isSoundEnabled());
        assertTrue(Settings.isMusicEnabled());
        assertTrue(Settings.isVibrationEnabled());
        assertTrue(Settings.isPowerupEnabled());
    }

    @Test
    public void aWinUnlocksTheNextDifficultyOfItsOwnModeUntilExtreme() {
        // A HARD win returns true and unlocks EXTREME in the score-time array only. The score and
        // extended arrays are left unchanged.
        assertTrue(Settings.winScoreTime(game, Difficulty.HARD));
        assertTrue(Settings.getScoreTimeWin()[Difficulty.HARD.value]);
        assertTrue(Settings.getScoreTimeUnlocked()[Difficulty.EXTREME.value]);
        assertFalse(Settings.getScoreUnlocked()[Difficulty.EXTREME.value]);
        assertFalse(Settings.getScoreTimeExtendedUnlocked()[Difficulty.EXTREME.value]);

        // EXTREME is the last difficulty, so the call returns false, but the win is still
        // recorded.
        assertFalse(Settings.winScoreTime(game, Difficulty.EXTREME));
        assertTrue(Settings.getScoreTimeWin()[Difficulty.EXTREME.value]);

        // Reloading from the preferences map proves that the win and the unlock were written
        // there.
        Settings.load();
        assertTrue("saved and read back", Settings.getScoreTimeUnlocked()[Difficulty.EXTREME.value]);
        assertTrue(Settings.getScoreTimeWin()[Difficulty.HARD.value]);
    }

    @Test
    public void goalAndWinAchievementsFollowTheirThresholds() {
        Match match = new Match(Match.MatchType.TYPE_SCORE, Match.MatchPlayers.HUMAN_VS_AI, 7, -1, Match.ModePlay.SINGLE_DEVICE);
        // P1 has 15 goals. P2's 100 goals unlock nothing, and of the thresholds only STRIKE_1ST is
        // reached.
        Settings.addScoreGoal(game, Team.P1, match, 15);
        Settings.addScoreGoal(game, Team.P2, match, 100);
        Settings.checkScoreAchievements(game);
        assertEquals(List.of(Achievements.STRIKE_1ST), unlocked);

        unlocked.clear();
        // P1 now has 15 + 651 = 666 goals, which reaches STRIKE_512TH and STRIKE_EVIL but not
        // STRIKE_HD.
        Settings.addScoreGoal(game, Team.P1, match, 651);
        Settings.checkScoreAchievements(game);
        assertTrue(unlocked.contains(Achievements.STRIKE_512TH));
        assertTrue(unlocked.contains(Achievements.STRIKE_EVIL));
        assertFalse(unlocked.contains(Achievements.STRIKE_HD));

        Match twoPlayers = new Match(Match.MatchType.TYPE_SCORE, Match.MatchPlayers.HUMAN_VS_HUMAN, 7, -1, Match.ModePlay.SINGLE_DEVICE);
        // Goals in a HUMAN_VS_HUMAN match are not added, so the single-player count stays at 666.
        Settings.addScoreGoal(game, Team.P1, twoPlayers, 100);
        assertEquals("two players on one phone do not count", 666, Settings.getScoreP1SinglePlayer());

        unlocked.clear();
        // Winning every difficulty in score and time modes is not enough for CLASSIC_DONE.
        for (Difficulty difficulty : Difficulty.values()) {
            Settings.winScore(game, difficulty);
            Settings.winTime(game, difficulty);
        }
        assertFalse(unlocked.contains(Achievements.CLASSIC_DONE));
        for (Difficulty difficulty : Difficulty.values()) {
            // CLASSIC_DONE comes only once the score-time wins are added as well.
            Settings.winScoreTime(game, difficulty);
        }
        assertTrue(unlocked.contains(Achievements.CLASSIC_DONE));
        assertFalse(unlocked.contains(Achievements.MAD_GOD));
    }
}
