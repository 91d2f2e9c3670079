/*
 * Models a breakable capsule pickup as a Box2D circle body that fades out over its lifetime and
 * applies one effect once it has taken enough hits. The constructor builds the body and picks the
 * hit count, update counts down the fade and lifetime, and render draws the capsule with an intact
 * or cracked glass overlay. Collision code is expected to call tryActivate per hit, which resolves
 * a RANDOM type to a concrete one, applies the effect to the ball or world, and ends the lifetime
 * so isFinished reports true.
 */
package com.renravex.airhockeymadness.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.screens.view.anim.AnimationFade;
import com.renravex.airhockeymadness.utils.Constants;
import com.renravex.airhockeymadness.utils.MyMathUtils;

/**
 * Breakable capsule. It needs hitsLeftToActivate hits, then applies its effect once. It is
 * finished when its lifetime runs out or right after the effect fires.
 */
public class Powerup extends GameObject
{
	/**
	 * Five difficulty steps whose values fall by 1.25 each, from 10 down to 5.
	 */
	public enum TimeRespawnPowerUp
	{
		TIME_RESPAWN_VERY_EASY(10f),
		TIME_RESPAWN_EASY(8.75f),
		TIME_RESPAWN_NORMAL(7.5f),
		TIME_RESPAWN_HARD(6.25f),
		TIME_RESPAWN_EXTREME(5f);
		
		public float value;
		private TimeRespawnPowerUp(float value)
		{
			this.value = value;
		}
	}
	
	public enum PowerupType
	{
		SLOW,
		X2_SCORE,
		DOUBLE_BALL,
		GRAVITY_LEFT,
		GRAVITY_UP,
		GRAVITY_RIGHT,
		GRAVITY_DOWN,
		BIG_BALL,
		SMALL_BALL,
		RANDOM;
	}
	
	/**
	 * Lifetime in seconds returned by getRandomPowerupTimeAlive.
	 */
	public static final float DEFAULT_TIME_ALIVE = 10.0f;
	/**
	 * Hit count for non-random capsules, and the threshold render uses to switch from intact to
	 * cracked glass.
	 */
	public static final int MAX_HITS_LEFT_TO_ACTIVATE = 2;
	public static final int MAX_RANDOM_HITS_LEFT_TO_ACTIVATE = 3;
	
	/**
	 * Copy of the batch color taken in render so the fade alpha can be undone after drawing.
	 */
	private Color colorBatcher;
	
	private PowerupType type;
	/**
	 * Counts down in update; set to 0 by each effect branch so isFinished reports true.
	 */
	private float timeLeftActive;
	private boolean activated;
	/**
	 * Set together with activated, then cleared by every effect branch, so activated &&
	 * !appliedEffect marks a used capsule.
	 */
	private boolean appliedEffect;
	private int hitsLeftToActivate;
	private AnimationFade animationFade;
	
	public float width;
	public float height;
	
	public Body powerupBody;
	private TextureRegion powerupTextureRegion;
	private TextureRegion powerupGlassNormalTextureRegion;
	private TextureRegion powerupGlassCrashTextureRegion;

	
	public Powerup(AirHockeyMadnessAndroidGame game, MyWorld world, PowerupType typePowerUp, float timeLeftActiveSeconds, float posX, float posY, float width, float height, short category, short mask, TextureRegion textureRegion, TextureRegion glassNormalTextureRegion, TextureRegion glassCrashTextureRegion)
	{
		super(Constants.Team.OTHER);
		
		this.type = typePowerUp;
		this.timeLeftActive =  timeLeftActiveSeconds;
		this.activated = false;
		this.appliedEffect = false;
		
		if (this.type == PowerupType.RANDOM)
		{
			// A draw of 0 or 1 gives 2 hits and a draw of 2 gives 3, so a random capsule never
			// needs fewer hits than a fixed one.
			this.hitsLeftToActivate = Math.max(MyMathUtils.rand.nextInt(Powerup.MAX_RANDOM_HITS_LEFT_TO_ACTIVATE) + 1, Powerup.MAX_HITS_LEFT_TO_ACTIVATE);
		}
		else this.hitsLeftToActivate = Powerup.MAX_HITS_LEFT_TO_ACTIVATE;		
		this.animationFade = new AnimationFade(this.timeLeftActive, AnimationFade.AnimationFadeType.VISIBLE_TO_GONE);
		
		this.width 	= width;
		this.height = height;
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(posX, posY);
		bodyDef.angle = 0f;
		bodyDef.allowSleep = true;
		bodyDef.linearDamping = 0.25f;
		bodyDef.angularDamping = 0f;
		// The four gravity capsules keep fixed rotation; render draws the crashed glass at the
		// body angle, so only they keep their cracked overlay upright.
		if (this.type == PowerupType.GRAVITY_LEFT || this.type == PowerupType.GRAVITY_UP || this.type == PowerupType.GRAVITY_RIGHT || this.type == PowerupType.GRAVITY_DOWN)
			bodyDef.fixedRotation = true;
		else
			bodyDef.fixedRotation = false;
		bodyDef.bullet = false;
		
		this.powerupBody = world.myPhysicsWorld.createBody(bodyDef);
		// Gravity on this body is scaled by PIXELS_PER_METER, so world gravity moves it much
		// harder than unit-scaled bodies.
		this.powerupBody.setGravityScale(Constants.PIXELS_PER_METER);
		
		FixtureDef fixtureDef = new FixtureDef();		
		fixtureDef.filter.categoryBits = category;
		fixtureDef.filter.maskBits = mask;
		fixtureDef.density = 0.25f;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0.0f;
		
		CircleShape capsuleShape = new CircleShape();
		capsuleShape.setRadius(0.5f * this.width);
		fixtureDef.shape = capsuleShape;
		
		this.powerupBody.createFixture(fixtureDef);
		// Box2D copies the shape into the fixture, so the native shape can be freed immediately.
		capsuleShape.dispose();
		// The hash code is the body's user data, which lets contact handling map the body back to
		// this capsule.
		this.powerupBody.setUserData(this.hashCode());
		
		this.powerupTextureRegion = textureRegion;
		this.powerupGlassNormalTextureRegion = glassNormalTextureRegion;
		this.powerupGlassCrashTextureRegion = glassCrashTextureRegion;
	}
	
	@Override
	public void update(MyWorld world, float deltaTime)
	{
		// The fade spans the full starting lifetime, so its value tracks how much time is left.
		this.animationFade.update(deltaTime);		
		if (this.timeLeftActive > 0)
			this.timeLeftActive -= deltaTime;
	}

	@Override
	public void render(SpriteBatch batcher, MyWorld world, float delta)
	{
		if (this.timeLeftActive > 0)
		{
			this.colorBatcher = batcher.getColor().cpy();
			// Alpha comes from the fade but is floored at 0.1 so a nearly expired capsule stays
			// faintly visible.
			batcher.setColor(colorBatcher.r, colorBatcher.g, colorBatcher.b, Math.max(0.1f, this.animationFade.getValue()));
			batcher.draw(
				this.powerupTextureRegion, 
				this.powerupBody.getWorldCenter().x - this.width * 0.5f, 
				this.powerupBody.getWorldCenter().y - this.height * 0.5f, 
				0.5f * this.width, // origin x
				0.5f * this.height, // origin y
				this.width, 
				this.height, 
				1f, 
				1f, 
				(float)Math.toDegrees(this.powerupBody.getAngle()));
			
			// Intact glass is drawn unrotated; once hits drop below 2 the cracked glass is drawn
			// at the body angle instead.
			if (this.hitsLeftToActivate >= Powerup.MAX_HITS_LEFT_TO_ACTIVATE)
			{
				batcher.draw(
					this.powerupGlassNormalTextureRegion, 
					this.powerupBody.getWorldCenter().x - this.width * 0.5f, 
					this.powerupBody.getWorldCenter().y - this.height * 0.5f, 
					0.5f * this.width, // origin x
					0.5f * this.height, // origin y
					this.width, 
					this.height, 
					1f, 
					1f, 
					0f);
			}
			else if (this.hitsLeftToActivate < Powerup.MAX_HITS_LEFT_TO_ACTIVATE)
			{
				batcher.draw(
					this.powerupGlassCrashTextureRegion, 
					this.powerupBody.getWorldCenter().x - this.width * 0.5f, 
					this.powerupBody.getWorldCenter().y - this.height * 0.5f, 
					0.5f * this.width, // origin x
					0.5f * this.height, // origin y
					this.width, 
					this.height, 
					1f, 
					1f, 
					(float)Math.toDegrees(this.powerupBody.getAngle()));
			}
			
			// Restores the saved color so later sprites in the batch are not faded.
			batcher.setColor(this.colorBatcher);
		}
	}
	
	/**
	 * Registers one hit from hitBall. It returns false while hits remain, and true when the effect
	 * is applied on this call.
	 */
	public boolean tryActivate(AirHockeyMadnessAndroidGame game, MyWorld world, Ball hitBall)
	{
		boolean result = true;
		
		// reduce hitsLeftToActivate until reach 0 or min to activate
		if (this.hitsLeftToActivate > 0)
		{
			this.hitsLeftToActivate--;
			
			// if random powerup, choose random
			if (this.type == PowerupType.RANDOM)
			{
				// A random capsule re-rolls its type on each hit. If that hit used up the count,
				// one more hit is forced so the rolled type, not RANDOM, is what fires. Example: 2
				// hits, first hit rolls SLOW and leaves 1, second hit reaches 0 and slows the
				// ball.
				this.type = Powerup.getRandomPowerupType(world);
				if (this.hitsLeftToActivate <= 0) this.hitsLeftToActivate = 1;
			}
		}
		
		if (this.hitsLeftToActivate > 0)
		{
			result = false;
		}
		else
		{
			// Each effect branch below zeroes the lifetime and clears appliedEffect, so the
			// capsule finishes right after firing.
			this.activated = true;
			this.appliedEffect = true;
			
			if (this.type == PowerupType.SLOW)
			{
				hitBall.slow();
				this.timeLeftActive = 0;
				this.appliedEffect = false;
			}
			else if (this.type == PowerupType.X2_SCORE)
			{
				hitBall.score *= 2;
				this.timeLeftActive = 0;
				this.appliedEffect = false;
			}
			else if (this.type == PowerupType.SMALL_BALL)
			{
				world.addSmallBallToAdd(this.powerupBody.getPosition().x, this.powerupBody.getPosition().y);
				this.timeLeftActive = 0;
				this.appliedEffect = false;
			}
			else if (this.type == PowerupType.DOUBLE_BALL)
			{
				world.addBallToAdd(this.powerupBody.getPosition().x, this.powerupBody.getPosition().y, hitBall.width, hitBall.height);
				this.timeLeftActive = 0;
				this.appliedEffect = false;
			}
			else if (this.type == PowerupType.BIG_BALL)
			{
				world.addBigBallToAdd(this.powerupBody.getPosition().x, this.powerupBody.getPosition().y);
				this.timeLeftActive = 0;
				this.appliedEffect = false;
			}
			else if (this.type == PowerupType.GRAVITY_LEFT)
			{				
				// Only the x axis is replaced; the magnitude grows with difficulty, e.g. a
				// difficulty value of 1 gives 0.7 times PlanetGravity.One. The other three gravity
				// branches work the same way for their own axis and sign.
				world.myPhysicsWorld.setGravity(new Vector2(-Constants.PlanetGravity.One.value * ((world.difficulty.value + 1) * .35f), world.myPhysicsWorld.getGravity().y));
				this.timeLeftActive = 0;
				this.appliedEffect = false;
			}
			else if (this.type == PowerupType.GRAVITY_UP)
			{				
				world.myPhysicsWorld.setGravity(new Vector2(world.myPhysicsWorld.getGravity().x, Constants.PlanetGravity.One.value * ((world.difficulty.value + 1) * .35f)));
				this.timeLeftActive = 0;
				this.appliedEffect = false;
			}
			else if (this.type == PowerupType.GRAVITY_RIGHT)
			{				
				world.myPhysicsWorld.setGravity(new Vector2(Constants.PlanetGravity.One.value  * ((world.difficulty.value + 1) * .35f), world.myPhysicsWorld.getGravity().y));
				this.timeLeftActive = 0;
				this.appliedEffect = false;
			}
			else if (this.type == PowerupType.GRAVITY_DOWN)
			{		
				world.myPhysicsWorld.setGravity(new Vector2(world.myPhysicsWorld.getGravity().x, -Constants.PlanetGravity.One.value  * ((world.difficulty.value + 1) * .35f)));
				this.timeLeftActive = 0;
				this.appliedEffect = false;
			}
			
		}
		
		return result;
	}

	public boolean isFinished()
	{
		// True either when the lifetime is spent or when an effect has fired.
		return (this.timeLeftActive <= 0 || (!this.appliedEffect && this.activated));
	}
	
	public static PowerupType getRandomPowerupType(MyWorld myWorld)
	{
		// The bound is the enum size (10), so draws 0 to 9 map one-to-one onto the branches below.
		// Draw 9 yields RANDOM again, which tryActivate handles by rolling on the next hit.
		int num = Constants.rand.nextInt(PowerupType.values().length);
		return num == 0 ? PowerupType.SLOW :
				(num == 1 ? PowerupType.X2_SCORE :
				(num == 2 ? (myWorld.balls.size() > 4 ? PowerupType.X2_SCORE : PowerupType.DOUBLE_BALL) :
				(num == 3 ? PowerupType.GRAVITY_LEFT :  
				(num == 4 ? PowerupType.GRAVITY_UP :  
				(num == 5 ? PowerupType.GRAVITY_RIGHT :  
				(num == 6 ? PowerupType.GRAVITY_DOWN :  
				(num == 7 ? (myWorld.balls.size() > 4 ? PowerupType.X2_SCORE : PowerupType.BIG_BALL) :
				(num == 8 ? (myWorld.balls.size() > 4 ? PowerupType.X2_SCORE : PowerupType.SMALL_BALL) : 
				(num == 9 ? PowerupType.RANDOM : PowerupType.DOUBLE_BALL)))))))));
	}
	
	public static float getRandomPowerupTimeAlive()
	{
		// Always the fixed default; nothing is randomized here.
		return Powerup.DEFAULT_TIME_ALIVE;
	}
}
