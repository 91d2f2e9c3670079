/*
 * Draws a sprite at a point that fades while it scales up. An AnimationFade advanced in update()
 * gives the alpha and, through 1.25 minus its value, the scale. The owner can poll isFinished()
 * and reuse the effect through reset() and setPos().
 */
package com.renravex.airhockeymadness.model.hiteffects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.renravex.airhockeymadness.model.GameObject;
import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.screens.view.anim.AnimationFade;
import com.renravex.airhockeymadness.utils.Constants;
import com.renravex.airhockeymadness.utils.Coords;

public class HitEffect extends GameObject {
    public static final float MIN_SCALE = 0.25f;
    public static final float MAX_TIME_ALIVE_LONG = 1f;
    public static final float MAX_TIME_ALIVE_NORMAL = 0.75f;
    public static final float MAX_TIME_ALIVE_FAST = 0.5f;

    private TextureRegion textureRegion;
    private Color colorBatcher;
    private final Coords pos;
    private float maxSize;
    private AnimationFade animationFade;

    public HitEffect(Coords pos, float duration, float maxDiameter, TextureRegion textureRegion) {
        super(Constants.Team.OTHER);
        // The Coords object is kept by reference, so setPos() changes the caller's instance too.
        this.pos = pos;
        // Taking the absolute value keeps the drawn size positive even for a negative diameter.
        this.maxSize = Math.abs(maxDiameter);
        this.textureRegion = textureRegion;
        this.animationFade = new AnimationFade(duration, AnimationFade.AnimationFadeType.VISIBLE_TO_GONE);
    }

    @Override
    public void update(MyWorld world, float deltaTime) {
        animationFade.update(deltaTime);
    }

    @Override
    public void render(SpriteBatch batcher, MyWorld world, float delta) {
        // The current tint is copied so it can be restored after this draw.
        colorBatcher = batcher.getColor().cpy();
        batcher.setColor(colorBatcher.r, colorBatcher.g, colorBatcher.b, animationFade.getValue());
        // The sprite is centred on pos and the origin is its middle, so it scales around pos. A
        // fade value of 1 draws it at 0.25 of maxSize; a value of 0 draws it at 1.25.
        batcher.draw(textureRegion, pos.x - maxSize * 0.5f, pos.y - maxSize * 0.5f, maxSize * 0.5f, maxSize * 0.5f, maxSize, maxSize,
                1.25f - animationFade.getValue(), 1.25f - animationFade.getValue(), 0);
        // Restoring the tint keeps the fade alpha off later draws in the same batch.
        batcher.setColor(colorBatcher);
    }

    public boolean isFinished() {
        return animationFade.isFinished();
    }

    public void reset() {
        animationFade.reset();
    }

    public void setPos(float x, float y) {
        pos.x = x;
        pos.y = y;
    }
}
