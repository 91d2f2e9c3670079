/*
 * Drives a computer-controlled mallet: each update picks the ball nearest its own mallet, runs a
 * small state machine on which half that ball is in, and writes the next target position into
 * aIInput. DEFEND waits a reaction delay after the ball enters the own half, ATTACK chases the
 * ball, and RESET_POSITION takes the mallet back to its goal after it has barely moved for a
 * while. Every target lies one step from the mallet's current position, with the step length set
 * by the difficulty profile. The state, the timers and prevPos carry over between updates, so
 * update must be called once per frame with that frame's dt.
 */
package com.renravex.airhockeymadness.model;

import com.renravex.airhockeymadness.utils.Constants;
import com.renravex.airhockeymadness.utils.Coords;
import com.renravex.airhockeymadness.utils.MyMathUtils;

public class AIGameCPU extends AIGame {
    public enum AIGameCPUState {
        IDLE, ATTACK, RESET_POSITION, DEFEND
    }

    /**
     * Each profile has a reaction delay and a step length per update; the slower steps are
     * derived, e.g. NORMAL gives 0.165, 0.12375 and 0.0825.
     */
    public enum AIGameCPUDifficulty {
        VERY_SLOW	(0.2f		, 0.085f),
        SLOW		(0.15f		, 0.115f),
        NORMAL		(0.1f			, 0.165f),
        FAST		(0.05f		, 0.225f),
        VERY_FAST	(0.025f	, 0.265f);
        public float timeResponse, velocity, velocitySlow, velocitySlowest;
        private AIGameCPUDifficulty(float timeResp, float vel) {
            this.timeResponse = timeResp;
            this.velocity = vel;
            this.velocitySlow = 0.75f*this.velocity;
            this.velocitySlowest = 0.5f*this.velocity;
        }
    }
    public AIGameCPUDifficulty aIDifficulty;
    public AIGameCPUState aIState;
    /**
     * The world's difficulty, which picks the speed profile aIDifficulty. An unmatched setting,
     * including null, falls back to NORMAL.
     */
    public Constants.Difficulty difficulty;
    /**
     * Time, in dt units, of near-motionless attacking before the mallet falls back to
     * RESET_POSITION.
     */
    public static final float MAX_STUCK_TIME = 1f;
    /**
     * timeLeftResponse counts down the reaction delay in DEFEND; stuck counts up while attacking
     * without moving and counts down during a reset.
     */
    public float timeLeftResponse, stuck;
    public Ball ballFollow;
    /**
     * Mallet position at the end of the previous update, used by the stuck check.
     */
    public Coords prevPos;

    public AIGameCPU(MyWorld world, Constants.Team tm) {
        super(world, tm);
        this.difficulty = this.world.difficulty;
        // Maps the world's difficulty to a speed profile once; later changes to world.difficulty
        // do not affect this instance.
        if (difficulty == Constants.Difficulty.VERY_EASY)
            this.aIDifficulty = AIGameCPUDifficulty.VERY_SLOW;
        else if (difficulty == Constants.Difficulty.EASY)
            this.aIDifficulty = AIGameCPUDifficulty.SLOW;
        else if (difficulty == Constants.Difficulty.NORMAL)
            this.aIDifficulty = AIGameCPUDifficulty.NORMAL;
        else if (difficulty == Constants.Difficulty.HARD)
            this.aIDifficulty = AIGameCPUDifficulty.FAST;
        else if (difficulty == Constants.Difficulty.EXTREME)
            this.aIDifficulty = AIGameCPUDifficulty.VERY_FAST;
        else
            this.aIDifficulty = AIGameCPUDifficulty.NORMAL; // fallback
        // Starts defending with a full reaction delay, so the first ball in the own half is not
        // attacked at once.
        this.aIState = AIGameCPUState.DEFEND;
        this.prevPos = new Coords(0, 0);
        this.timeLeftResponse = aIDifficulty.timeResponse;
        this.stuck = 0;
    }
    @Override
    public void update(float dt) {
        // follow the ball closest to the own paddle
        for (Ball ball : world.balls) {
            // The first ball is taken, then replaced only by a strictly closer one, so ties keep
            // the earlier ball in the list.
            if (this.ballFollow == null) {
                this.ballFollow = ball;
            } else if (team == Constants.Team.P1) {
                if (world.malletP1.paddleBody.getPosition().dst(ball.ballBody.getPosition()) < world.malletP1.paddleBody.getPosition().dst(this.ballFollow.ballBody.getPosition()))
                    this.ballFollow = ball;
            } else if (team == Constants.Team.P2) {
                if (world.malletP2.paddleBody.getPosition().dst(ball.ballBody.getPosition()) < world.malletP2.paddleBody.getPosition().dst(this.ballFollow.ballBody.getPosition()))
                    this.ballFollow = ball;
            }
        }
        // ballFollow is null only when the world has no balls, because it is cleared at the end of
        // each update.
        if (this.ballFollow != null) {
            // choose the behaviour depending on which half the ball is in
            if (team == Constants.Team.P1) {
                // P1 owns the lower half; e.g. bounds.y 0 and height 20 put the line at 10, and a
                // ball at exactly 10 counts as P2's half.
                if (ballFollow.ballBody.getPosition().y < world.stadium.bounds.y + world.stadium.bounds.height*.5f) {
                    // Example at NORMAL with dt 1/60: the 0.1 delay takes about six updates of
                    // counting down, and attacking starts on the update after it runs out.
                    if (this.aIState == AIGameCPUState.DEFEND && this.timeLeftResponse > 0)
                        this.timeLeftResponse -= dt;
                    else if (this.aIState == AIGameCPUState.RESET_POSITION && this.stuck > 0)
                        this.stuck -= dt;
                    else {
                        this.aIState = AIGameCPUState.ATTACK;
                        // Stuck means the mallet moved less than one step on both axes since the
                        // last update; any real movement drains the counter again, floored at 0.
                        if (Math.abs(world.malletP1.paddleBody.getPosition().x - this.prevPos.x)
                                < aIDifficulty.velocity
                                && Math.abs(world.malletP1.paddleBody.getPosition().y - this.prevPos.y)
                                < aIDifficulty.velocity)
                            this.stuck += dt;
                        else {
                            this.stuck -= dt;
                            this.stuck = (this.stuck < 0) ? 0 : this.stuck;
                        }
                        if (this.stuck > MAX_STUCK_TIME) {
                            this.aIState = AIGameCPUState.RESET_POSITION;
                            // Setting stuck to half the limit makes the reset last 0.5 time units
                            // of updates in the own half before attacking again.
                            this.stuck = MAX_STUCK_TIME/2f;
                        }
                    }
                } else {
                    // Once the ball leaves the own half, the delay is restored and stuck cleared,
                    // so the next approach starts fresh.
                    this.aIState = AIGameCPUState.DEFEND;
                    this.timeLeftResponse = aIDifficulty.timeResponse;
                    this.stuck = 0;
                }
            } else if (team == Constants.Team.P2) {
                // P2 owns the upper half, including a ball exactly on the middle line.
                if (ballFollow.ballBody.getPosition().y >= world.stadium.bounds.y + world.stadium.bounds.height*.5f) {
                    if (this.aIState == AIGameCPUState.DEFEND && this.timeLeftResponse > 0)
                        this.timeLeftResponse -= dt;
                    else if (this.aIState == AIGameCPUState.RESET_POSITION && this.stuck > 0)
                        this.stuck -= dt;
                    else {
                        this.aIState = AIGameCPUState.ATTACK;
                        if (Math.abs(world.malletP2.paddleBody.getPosition().x - this.prevPos.x)
                                < aIDifficulty.velocity
                                && Math.abs(world.malletP2.paddleBody.getPosition().y - this.prevPos.y)
                                < aIDifficulty.velocity)
                            this.stuck += dt;
                        else {
                            this.stuck -= dt;
                            this.stuck = (this.stuck < 0) ? 0 : this.stuck;
                        }
                        if (this.stuck > MAX_STUCK_TIME) {
                            this.aIState = AIGameCPUState.RESET_POSITION;
                            this.stuck = MAX_STUCK_TIME/2f;
                        }
                    }
                } else {
                    this.aIState = AIGameCPUState.DEFEND;
                    this.timeLeftResponse = aIDifficulty.timeResponse;
                    this.stuck = 0;
                }
            }
            // update paddle position according to AI settings
            if (this.aIState == AIGameCPUState.ATTACK) {
                // The target is half a ball height behind the ball on the own-goal side, so the
                // mallet approaches from behind it.
                if (team == Constants.Team.P1) {
                    aIInput.x = ballFollow.ballBody.getPosition().x - world.malletP1.paddleBody.getPosition().x;
                    aIInput.y = ballFollow.ballBody.getPosition().y - ballFollow.height*.5f - world.malletP1.paddleBody.getPosition().y;
                } else if (team == Constants.Team.P2) {
                    aIInput.x = ballFollow.ballBody.getPosition().x - world.malletP2.paddleBody.getPosition().x;
                    aIInput.y = ballFollow.ballBody.getPosition().y + ballFollow.height*.5f - world.malletP2.paddleBody.getPosition().y;
                }
            } else if (this.aIState == AIGameCPUState.DEFEND) {
                // Defending follows the ball sideways while holding a line one mallet height in
                // front of the own wall.
                if (team == Constants.Team.P1) {
                    aIInput.x = ballFollow.ballBody.getPosition().x - world.malletP1.paddleBody.getPosition().x;
                    aIInput.y = (world.stadium.bounds.y + world.stadium.wallThickness*.5f
                            + world.malletP1.height) - world.malletP1.paddleBody.getPosition().y;
                    // Offsets no larger than one step are zeroed, so the mallet stops instead of
                    // stepping past a target closer than a step; with 0.165, an offset of 0.1
                    // becomes 0.
                    aIInput.x = checkAbsThreshold(aIInput.x, aIDifficulty.velocity);
                    aIInput.y = checkAbsThreshold(aIInput.y, aIDifficulty.velocity);
                } else if (team == Constants.Team.P2) {
                    aIInput.x = ballFollow.ballBody.getPosition().x - world.malletP2.paddleBody.getPosition().x;
                    aIInput.y = (world.stadium.bounds.y + world.stadium.bounds.height - world.stadium.wallThickness*.5f
                            - world.malletP2.height) - world.malletP2.paddleBody.getPosition().y;
                    aIInput.x = checkAbsThreshold(aIInput.x, aIDifficulty.velocity);
                    aIInput.y = checkAbsThreshold(aIInput.y, aIDifficulty.velocity);
                }
            } else if (this.aIState == AIGameCPUState.RESET_POSITION) {
                // The reset target is the horizontal centre, half a mallet height in front of the
                // own wall.
                if (team == Constants.Team.P1) {
                    aIInput.x = (world.stadium.bounds.x + world.stadium.bounds.width*.5f) - world.malletP1.paddleBody.getPosition().x;
                    aIInput.y = (world.stadium.bounds.y + world.stadium.wallThickness*.5f
                            + world.malletP1.height*.5f) - world.malletP1.paddleBody.getPosition().y;
                    aIInput.x = checkAbsThreshold(aIInput.x, aIDifficulty.velocity);
                    aIInput.y = checkAbsThreshold(aIInput.y, aIDifficulty.velocity);
                } else if (team == Constants.Team.P2) {
                    aIInput.x =  (world.stadium.bounds.x + world.stadium.bounds.width*.5f) - world.malletP2.paddleBody.getPosition().x;
                    aIInput.y = (world.stadium.bounds.y + world.stadium.bounds.height - world.stadium.wallThickness*.5f
                            - world.malletP2.height*.5f) - world.malletP2.paddleBody.getPosition().y;
                    aIInput.x = checkAbsThreshold(aIInput.x, aIDifficulty.velocity);
                    aIInput.y = checkAbsThreshold(aIInput.y, aIDifficulty.velocity);
                }
            }
            // Turns the offset into a direction and scales it to one step: full velocity while
            // attacking, three quarters otherwise.
            MyMathUtils.getNormalizedCoords(aIInput);
            if (this.aIState == AIGameCPUState.ATTACK)
                aIInput.multiply(this.aIDifficulty.velocity);
            else
                aIInput.multiply(this.aIDifficulty.velocitySlow);
            // Adds the mallet position back, so aIInput ends as an absolute target one step away,
            // not an offset.
            if (team == Constants.Team.P1) {
                aIInput.x = world.malletP1.paddleBody.getPosition().x+aIInput.x;
                aIInput.y = world.malletP1.paddleBody.getPosition().y+aIInput.y;
            } else if (team == Constants.Team.P2) {
                aIInput.x = world.malletP2.paddleBody.getPosition().x+aIInput.x;
                aIInput.y = world.malletP2.paddleBody.getPosition().y+aIInput.y;
            }
            // Recorded after the step is chosen, so the next update's stuck check compares against
            // this frame.
            if (team == Constants.Team.P1) {
                this.prevPos.x = world.malletP1.paddleBody.getPosition().x;
                this.prevPos.y = world.malletP1.paddleBody.getPosition().y;
            } else if (team == Constants.Team.P2) {
                this.prevPos.x = world.malletP2.paddleBody.getPosition().x;
                this.prevPos.y = world.malletP2.paddleBody.getPosition().y;
            }
        } else {
            // paddle stays in starting position
            if (team == Constants.Team.P1) {
                // With no ball, the target is the start position itself, with no step limit.
                aIInput.x = world.stadium.p1StartPosition.x;
                aIInput.y = world.stadium.p1StartPosition.y;
            } else if (team == Constants.Team.P2) {
                aIInput.x = world.stadium.p2StartPosition.x;
                aIInput.y = world.stadium.p2StartPosition.y;
            }
        }
        // Cleared so the next update chooses afresh instead of comparing against last frame's
        // ball.
        this.ballFollow = null;
    }
    /**
     * Returns 0 when the magnitude is at most the threshold, else the value; e.g. 0.1 gives 0 and
     * -0.2 gives -0.2 with threshold 0.165.
     */
    private float checkAbsThreshold(float value, float threshold) {
        return (Math.abs(value) <= threshold) ? 0 : value;
    }
}
