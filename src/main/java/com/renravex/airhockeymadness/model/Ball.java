/*
 * Models the puck as a Box2D dynamic circle with team OTHER, whose constructor builds the body,
 * its collision filter and two slow-effect halos that follow it. update enforces the speed cap
 * held in vel, advances whichever halo is active and cycles percentAnimation. render then draws
 * that halo, arrows pointing along the world's gravity, the rotated puck and a 2 or 3 numeral when
 * score is above one. slow() only lowers vel and sets the flags, so a slowdown takes hold at the
 * next update, and the slowed flags and percentAnimation tie these methods together.
 */
package com.renravex.airhockeymadness.model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.model.hiteffects.HitEffect;
import com.renravex.airhockeymadness.utils.Constants;
import com.renravex.airhockeymadness.utils.Coords;
import com.renravex.airhockeymadness.utils.MyMathUtils;

public class Ball extends GameObject {
	// CONSTANTS
	public static final int BALL_DEFAULT_SCORE = 1;
	/**
	 * percentAnimation runs from -0.3 to 0.3 at 1.4 per second, so one cycle takes 0.6 / 1.4 ≈
	 * 0.43 s; render adds it to the arrow offsets and scales.
	 */
	public static final float PERCENT_ANIMATION_MAX = 0.3f;
	public static final float PERCENT_ANIMATION_MIN = -0.3f;
	public static final float PERCENT_ANIMATION_SPEED = 1.4f;

	// ENUMS
	public enum BallVelocity {
		/**
		 * Speed caps per difficulty; each also derives two slowed caps.
		 */
		VERY_EASY(25f), EASY(26.5f), NORMAL(28f), HARD(29.5f), EXTREME(31f);

		public float valueNormal, valueSlow, valueDoubleSlow;

		/**
		 * For NORMAL, 28 gives valueSlow 15.68 and valueDoubleSlow 10.64.
		 */
		BallVelocity(float val) {
			valueNormal = val;
			valueSlow = 0.56f * val;
			valueDoubleSlow = 0.38f * val;
		}
	}

	// VARIABLES
	public Body ballBody;
	// BOX2D
	public final short fixtureCategoryFilter;
	public final short fixtureCategoryMask;
	public boolean removed = false;

	/**
	 * render draws no numeral at 1 or below, the "2" numeral at exactly 2 and the "3" numeral for
	 * any value of 3 or more.
	 */
	public int score = 1;
	private HitEffect slowEffect, doubleSlowEffect;
	private TextureRegion ballTextureRegion;
	public BallVelocity maxVel;
	/**
	 * Current speed cap that update enforces; it starts at valueNormal and slow() lowers it.
	 */
	public float vel;
	/**
	 * These flags pick the halo to draw, and doubleSlowed wins when both are set.
	 */
	public boolean slowed = false, doubleSlowed = false;
	public float width, height;
	public float percentAnimation = PERCENT_ANIMATION_MIN;

	public Ball(World myPhysicsWorld, float x, float y, float width, float height, BallVelocity maxVelocity,
			float ballBounce, float ballFriction,
			short fixtureCategoryFilter, short fixtureCategoryMask,
			TextureRegion textureRegion) {

		super(Constants.Team.OTHER);

		this.width = width;
		this.height = height;
		this.maxVel = maxVelocity;
		this.vel = maxVel.valueNormal;

		// BALL
		this.fixtureCategoryFilter = fixtureCategoryFilter;
		this.fixtureCategoryMask = fixtureCategoryMask;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y); // starting point
		bodyDef.angle = 0;
		bodyDef.allowSleep = true;
		bodyDef.linearDamping = 0f;
		bodyDef.angularDamping = .2f;
		bodyDef.fixedRotation = false;
		// Bullet mode turns on continuous collision, so a fast puck is not stepped through thin
		// bodies between frames.
		bodyDef.bullet = true;
		this.ballBody = myPhysicsWorld.createBody(bodyDef);
		// The world's gravity is multiplied by this factor for this body alone.
		this.ballBody.setGravityScale(Constants.PIXELS_PER_METER);


		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.filter.categoryBits = this.fixtureCategoryFilter;
		fixtureDef.filter.maskBits = this.fixtureCategoryMask;
		fixtureDef.density = 0.4f;
		fixtureDef.friction = ballFriction;
		fixtureDef.restitution = ballBounce;

		final CircleShape ballShape = new CircleShape();
		// The radius is half the width, so width is the diameter, and height only affects drawing.
		ballShape.setRadius(this.width * 0.5f);
		fixtureDef.shape = ballShape;

		ballBody.createFixture(fixtureDef);
		// Box2D copies the shape into the fixture, so the native shape can be freed once the
		// fixture exists.
		ballShape.dispose();

		// identify the body by this object's hash code
		ballBody.setUserData(hashCode());

		// TextureRegion
		this.ballTextureRegion = textureRegion;

		// Both halos start at the body centre, span three puck widths and share one texture; they
		// differ only in the 1.0f versus 0.5f argument.
		slowEffect = new HitEffect(new Coords(ballBody.getWorldCenter().x,
				ballBody.getWorldCenter().y), 1.0f, 3 * width,
				Assets.textureRegionBallSlow);
		doubleSlowEffect = new HitEffect(new Coords(ballBody.getWorldCenter().x,
				ballBody.getWorldCenter().y), 0.5f, 3 * width,
				Assets.textureRegionBallSlow);
	}

	@Override
	public void update(MyWorld world, float deltaTime) {
		// Limit ball velocity
		if (Math.abs(ballBody.getLinearVelocity().x) > this.vel
				|| Math.abs(ballBody.getLinearVelocity().y) > this.vel) {
			// The check is per axis, so a velocity of (30, 0) with vel 28 becomes (28, 0). A
			// diagonal (20, 20), about 28.3 long, passes unclamped because neither component
			// exceeds 28.
			ballBody.setLinearVelocity(MyMathUtils.getNormalizedVector2(ballBody.getLinearVelocity()).scl(this.vel));
		}
		// UPDATE HIT EFFECTS
		if (doubleSlowed) {
			// The halo is moved to the puck every frame and reset when finished, so it loops for
			// as long as the flag stays set.
			doubleSlowEffect.setPos(ballBody.getWorldCenter().x,
					ballBody.getWorldCenter().y);
			doubleSlowEffect.update(world, deltaTime);
			if (doubleSlowEffect.isFinished()) {
				doubleSlowEffect.reset();
			}
		} else {
			if (slowed) {
				slowEffect.setPos(ballBody.getWorldCenter().x,
						ballBody.getWorldCenter().y);
				slowEffect.update(world, deltaTime);
				if (slowEffect.isFinished()) {
					slowEffect.reset();
				}
			}
		}

		// UPDATE PERCENT ANIMATION
		percentAnimation += deltaTime * PERCENT_ANIMATION_SPEED;
		// This wraps rather than reverses, giving a sawtooth from -0.3 up to 0.3.
		if (percentAnimation > PERCENT_ANIMATION_MAX) {
			percentAnimation = PERCENT_ANIMATION_MIN;
		}
	}

	/**
	 * Reassigned at the start of each render, and holds no state between frames.
	 */
	private Vector2 gravity;
	@Override
	public void render(SpriteBatch batcher, MyWorld world, float delta) {
		if (doubleSlowed) {
			doubleSlowEffect.render(batcher, world, delta);
		} else {
			if (slowed) {
				slowEffect.render(batcher, world, delta);
			}
		}

		gravity = world.myPhysicsWorld.getGravity();
		// The horizontal and vertical checks are separate, so diagonal gravity draws two arrows
		// and zero gravity draws none. Arrow scale 0.75 + percentAnimation ranges from 0.45 to
		// 1.05.
		if (gravity.x > 0f) {// RIGHT
			batcher.draw(Assets.textureRegionPowerupGravityBallRight,
					ballBody.getWorldCenter().x + (width * (0.5f + percentAnimation)),
					ballBody.getWorldCenter().y - (height * 0.5f), width * 0.5f,
					height * 0.5f, width, height, 0.75f + percentAnimation, 0.75f + percentAnimation,
					0);
		} else if (gravity.x < 0f) {// LEFT
			// The region is drawn width wide from x - width·(1.5 + p), so its right edge sits at x
			// - width·(0.5 + p). This mirrors the right arrow's offset.
			batcher.draw(Assets.textureRegionPowerupGravityBallLeft,
					ballBody.getWorldCenter().x - (width * (1.5f + percentAnimation)),
					ballBody.getWorldCenter().y - (height * 0.5f), width * 0.5f,
					height * 0.5f, width, height, 0.75f + percentAnimation, 0.75f + percentAnimation,
					0);
		}
		if (gravity.y > 0f) {// UP
			batcher.draw(Assets.textureRegionPowerupGravityBallUp,
					ballBody.getWorldCenter().x - (width * 0.5f),
					ballBody.getWorldCenter().y + (height * (0.5f + percentAnimation)), width * 0.5f,
					height * 0.5f, width, height, 0.75f + percentAnimation, 0.75f + percentAnimation,
					0);
		} else if (gravity.y < 0f) {// DOWN
			batcher.draw(Assets.textureRegionPowerupGravityBallDown,
					ballBody.getWorldCenter().x - width * 0.5f,
					ballBody.getWorldCenter().y - (height * (1.5f + percentAnimation)), width * 0.5f,
					height * 0.5f, width, height, 0.75f + percentAnimation, 0.75f + percentAnimation,
					0);
		}
		// The puck is drawn 1.1 times its size. Body angle is in radians and draw expects degrees.
		batcher.draw(
				ballTextureRegion, // Texture
				ballBody.getWorldCenter().x - (width * 0.5f), ballBody
				.getWorldCenter().y
				- (height * 0.5f), width * 0.5f, height * 0.5f, width, height,
				1.1f, 1.1f, (float) Math.toDegrees(ballBody.getAngle()));
		// Print score on ball if needed
		if (score == 2) {
			// Numerals are drawn at 0.6 scale, centred and unrotated, on top of the puck.
			batcher.draw(Assets.textureRegionNumber2,
					ballBody.getWorldCenter().x - (width * 0.5f), ballBody
					.getWorldCenter().y
					- (height * 0.5f), width * 0.5f, height * 0.5f, width,
					height, 0.6f, 0.6f, 0);
		} else if (score >= 3) {
			batcher.draw(Assets.textureRegionNumber3,
					ballBody.getWorldCenter().x - (width * 0.5f), ballBody
					.getWorldCenter().y
					- (height * 0.5f), width * 0.5f, height * 0.5f, width,
					height, 0.6f, 0.6f, 0);
		}
	}

	/**
	 * The first call drops the cap to valueSlow, the second drops it to valueDoubleSlow, and later
	 * calls change nothing.
	 */
	public void slow() {
		// First hit -> Slow ball at 56%
		if (!slowed) {
			this.vel = maxVel.valueSlow;
			slowed = true;
		} else {// Second hit while first slow still ongoing -> Slow ball at 38%
			if (!doubleSlowed) {
				this.vel = maxVel.valueDoubleSlow;
				doubleSlowed = true;
			}
		}
	}

	/* SETTERS */
	public void setTextureRegion(TextureRegion textureRegion) {
		// Replaces the puck texture used by render from the next frame.
		this.ballTextureRegion = textureRegion;
	}
}
