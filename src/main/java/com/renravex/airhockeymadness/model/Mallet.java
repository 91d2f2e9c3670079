/*
 * Models a player's mallet as a non-rotating Box2D dynamic circle, with a collision filter,
 * gravity scaling and the owning team. update does nothing, so movement comes only from whatever
 * acts on paddleBody. render draws the texture at the body's centre at twice its size, turned 180
 * degrees only for P2. setTextureRegion swaps the texture used from the next render.
 */
package com.renravex.airhockeymadness.model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.renravex.airhockeymadness.utils.Constants;

public class Mallet extends GameObject {

    public Body paddleBody;
    public final short fixtureCategoryFilter;
    public final short fixtureCategoryMask;

    public float width;
    public float height;
    private TextureRegion paddleTextureRegion;

    public Mallet(World myPhysicsWorld, float x, float y, float width,
                  float height, Constants.Team team, float paddleBounce,
                  float paddleFriction, short fixtureCategoryFilter,
                  short fixtureCategoryMask, TextureRegion textureRegion) {
        super(team);

        this.width = width;
        this.height = height;
        // MALLET
        this.fixtureCategoryFilter = fixtureCategoryFilter;
        this.fixtureCategoryMask = fixtureCategoryMask;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y); // starting point
        bodyDef.angle = 0;
        bodyDef.allowSleep = true;
        // Fixed rotation keeps the body from spinning, which matches render always drawing at a
        // constant angle.
        bodyDef.fixedRotation = true;
        bodyDef.bullet = true;
        this.paddleBody = myPhysicsWorld.createBody(bodyDef);
        this.paddleBody.setGravityScale(Constants.PIXELS_PER_METER);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.filter.categoryBits = this.fixtureCategoryFilter;
        fixtureDef.filter.maskBits = this.fixtureCategoryMask;
        // With zero density, Box2D gives a dynamic body a default mass of 1 instead of one based
        // on its area.
        fixtureDef.density = 0f;
        fixtureDef.friction = paddleFriction;
        fixtureDef.restitution = paddleBounce;

        final CircleShape malletShape = new CircleShape();
        // The radius is half the width, so width is the collision diameter.
        malletShape.setRadius(this.width * 0.5f);
        fixtureDef.shape = malletShape;

        paddleBody.createFixture(fixtureDef);
        malletShape.dispose();

        // identify the body by this object's hash code
        paddleBody.setUserData(hashCode());

        // TextureRegion
        this.paddleTextureRegion = textureRegion;

    }

    /**
     * Left empty on purpose: all motion happens through paddleBody in the physics step.
     */
    @Override
    public void update(MyWorld world, float deltaTime) {

    }

    @Override
    public void render(SpriteBatch batcher, MyWorld world, float delta) {
        // Only P2 is drawn rotated 180 degrees. P1 and any other team are drawn upright.
        if (team == Constants.Team.P1) {
            // The origin is the texture centre and the scale is 2.0, so the sprite appears twice
            // as wide as the collision circle.
            batcher.draw(paddleTextureRegion, paddleBody.getWorldCenter().x
                            - (width * 0.5f),
                    paddleBody.getWorldCenter().y
                            - (height * 0.5f), width * 0.5f, height * 0.5f,
                    width, height, 2.0f,
                    2.0f, 0);
        } else {
            if (team == Constants.Team.P2) {
                // The 180-degree turn about the centre makes P2's sprite face the opposite end of
                // the table.
                batcher.draw(paddleTextureRegion,
                        paddleBody.getWorldCenter().x
                                - (width * 0.5f),
                        paddleBody.getWorldCenter().y
                                - (height * 0.5f), width * 0.5f, height * 0.5f,
                        width, height, 2.0f,
                        2.0f, 180);
            } else {
                batcher.draw(paddleTextureRegion,
                        paddleBody.getWorldCenter().x
                                - (width * 0.5f),
                        paddleBody.getWorldCenter().y
                                - (height * 0.5f), width * 0.5f, height * 0.5f,
                        width, height, 2.0f,
                        2.0f, 0);
            }
        }
    }

    public void setTextureRegion(TextureRegion textureRegion) {
        this.paddleTextureRegion = textureRegion;
    }

}
