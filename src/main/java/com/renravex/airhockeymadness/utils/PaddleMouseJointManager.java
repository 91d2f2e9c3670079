/*
 * Drags one body toward a touch point with a Box2D mouse joint. The constructor builds a ground
 * body as the joint's anchor and keeps the joint definition. createJoint binds the body and
 * records which pointer owns the drag. The update methods then move the target only for that
 * pointer, and release destroys the joint. The expected order is construct, createJoint, updates,
 * then release.
 */
package com.renravex.airhockeymadness.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.renravex.airhockeymadness.model.Mallet;

public class PaddleMouseJointManager {

	private MouseJoint mouseJoint;
	public Vector2 target = new Vector2(0, 0);
	private boolean isActive = false;
	public int pointerGrab = 0;

	private MouseJointDef def;

	public PaddleMouseJointManager(World world, Body hitBody) {
		BodyDef bodyDef = new BodyDef();

		// A default BodyDef is static, giving the joint a fixed anchor.
		Body groundBody = world.createBody(bodyDef);

		def = new MouseJointDef();
		def.bodyA = groundBody;
		def.collideConnected = true;
		def.dampingRatio = 0f;
		// Very high frequency with zero damping plus huge mass-scaled force make the body follow
		// the target almost rigidly.
		def.frequencyHz = 10000000;
		def.maxForce = 1000000000.0f * hitBody.getMass();
	}

	public void createJoint(World world, Body hitBody, int pointerGrab) {
		this.pointerGrab = pointerGrab;
		def.bodyB = hitBody;
		// Starting the target at the body's own position avoids a pull before the first update.
		def.target.set(hitBody.getPosition().x, hitBody.getPosition().y);
		mouseJoint = (MouseJoint) world.createJoint(def);
		hitBody.setAwake(true);
		isActive = true;
	}

	public void update(float x, float y, float deltaTime, int pointer) {
		if (mouseJoint != null && pointerGrab == pointer) {
			// Touches from any other pointer are ignored.
			mouseJoint.setTarget(target.set(x, y));
		}
	}

	public void update(float x, float y, Mallet paddle, float deltaTime, int pointer) {
		if (mouseJoint != null && pointerGrab == pointer) {
			// Offsets the target by 10% of paddle height, upward for P1 and downward for P2.
			// Example: height 2 makes the offset 0.2.
			if (paddle.team == Constants.Team.P1)
				mouseJoint.setTarget(target.set(x, y + paddle.height * 0.1f));
			else if (paddle.team == Constants.Team.P2)
				mouseJoint.setTarget(target.set(x, y - paddle.height * 0.1f));
			else
				mouseJoint.setTarget(target.set(x, y));
		}
	}

	/**
	 * After release, updates do nothing, even for pointer 0, because the joint is null.
	 */
	public void release(World world) {
		if (mouseJoint != null) {
			world.destroyJoint(mouseJoint);
			mouseJoint = null;
		}
		isActive = false;
		pointerGrab = 0;
	}

	public boolean isActive() {
		return isActive;
	}

}
