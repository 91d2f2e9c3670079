/*
 * Builds a fixed rectangular Box2D body, such as a table wall, with its own bounce, friction and
 * collision filter. It keeps the full width and height for callers.
 */
package com.renravex.airhockeymadness.model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class BoxProp {
	// Rectangle properties
	public float width, height;
	// Static box body
	public Body body;

	public BoxProp(World world, float width, float height, Vector2 position,
			float bounce, float friction, short fixtureCategoryFilter, short fixtureCategoryMask) {
		this.width = width;
		this.height = height;

		// body definition
		BodyDef bodyDef = new BodyDef();
		// bodyDef.type is left at its default, so the body is static and never moves under
		// collisions.
		bodyDef.position.set(position);
		bodyDef.angle = 0;
		bodyDef.fixedRotation = true;

		// create the Body
		this.body = world.createBody(bodyDef);

		// box properties
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.filter.categoryBits = fixtureCategoryFilter;
		fixtureDef.filter.maskBits = fixtureCategoryMask;

		PolygonShape boxShape = new PolygonShape();
		// setAsBox takes half extents, so a width of 4 yields a box spanning 4 units centred on
		// position.
		boxShape.setAsBox(this.width / 2, this.height / 2);
		fixtureDef.shape = boxShape;
		fixtureDef.restitution = bounce;
		fixtureDef.friction = friction;
		this.body.createFixture(fixtureDef);

		// cleanup
		boxShape.dispose();
	}
}
