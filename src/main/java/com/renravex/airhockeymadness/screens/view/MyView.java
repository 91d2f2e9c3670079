package com.renravex.airhockeymadness.screens.view;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;

/**
 * Base class for all views, includes a collision bounds which are synchronised with
 * an internal Rectangle. Includes positions and dimensions. Includes
 * an opacity level, held as a float value. Visibility can be determined with the alpha value.
 *
 */
public abstract class MyView {

	//Constants for alpha range
	public static final float MAX_ALPHA = 1f;
	public static final float MIN_ALPHA = 0f;
	
	//Variables including either the alpha value of the item or the internal rectangle bounding the item
	protected float alpha;
	/**
	 * Final and owned by the view. Setters copy values in, but getBounds returns this live
	 * instance, so edits to it move the view.
	 */
	protected final Rectangle bounds = new Rectangle(0f, 0f, 0f, 0f);

	/**
	 * Constructor for bounds and a full alpha value
	 * @param bnds Rectangle containing position and dimensions
	 */
	public MyView(Rectangle bnds) {
		this(bnds, MAX_ALPHA);
	}
	
	/**
	 * Constructor for bounds and a custom alpha level
	 * @param bnds Rectangle containing position and dimensions
	 * @param alphaNew 0 to 1 float value representing the alpha opacity
	 */
	public MyView(Rectangle bnds, float alphaNew) {
		if (bnds != null) {
			bounds.set(bnds.x, bnds.y, bnds.width, bnds.height);
		}
		// Null bounds leave a 0,0,0,0 rectangle.
		setBounds(bnds);
		setAlpha(alphaNew);
	}

	public float getAlpha() {
		return alpha;
	}
	
	public Rectangle getBounds() {
		return bounds;
	}
	
	public float getHeight() {
		return bounds.height;
	}
	
	public float getWidth() {
		return bounds.width;
	}
	
	public float getX() {
		return bounds.x;
	}
	
	public float getY() {
		return bounds.y;
	}
	
	/**
	 * Assert opacity value is 0 to 1
	 * If not then correct to minimum or maximum limit depending on whether it is too low
	 * or too high.
	 */
	public void setAlpha(float alphaNew) {
		// Clamps to 0..1: -0.5 becomes 0 and 1.5 becomes 1. The negated upper test also turns NaN
		// into 1, since every comparison with NaN is false.
		if (alphaNew<MIN_ALPHA) {
			alphaNew = MIN_ALPHA;
		} else if (!(alphaNew<=MAX_ALPHA)) {
			alphaNew = MAX_ALPHA;
		}
		alpha = alphaNew;
	}
	
	/**
	 * Dimensions not specified so no change made to the width and height.
	 */
	public void setBounds(float x, float y) {
		bounds.x = x;
		bounds.y = y;
	}
	
	public void setBounds(float x, float y, float width, float height) {
		bounds.x = x;
		bounds.y = y;
		bounds.width = width;
		bounds.height = height;
	}
	
	/**
	 * Copies the values, so later changes to the caller's Rectangle do not affect this view.
	 */
	public void setBounds(Rectangle bnds) {
		if (bnds != null) {
			bounds.set(bnds.x, bnds.y, bnds.width, bnds.height);
		} else {
			bounds.set(0f, 0f, 0f, 0f);
		}
	}
	
	public void setHeight(float height) {
		bounds.height = height;
	}
	
	public void setWidth(float width) {
		bounds.width = width;
	}
	
	public void setX(float x) {
		bounds.x = x;
	}
	
	public void setY(float y) {
		bounds.y = y;
	}
	
	/**
	 * Abstract method to clear any form of listener associated with the button.
	 * All Views need to be able to clear listeners that use them.
	 */
	public abstract void removeListeners();

	/**
	 * Abstract method to render the button to the screen.
	 * All Views need to be able to be rendered.
	 */
	public abstract void render(float deltaTime, SpriteBatch batcher);
	
	/**
	 * Abstract method to calculate any updates made to the button before it is rendered to the
	 * screen. This includes interactions with listeners.
	 * All Views need to be able to be updated.
	 */
	public abstract void update(float deltaTime, OrthographicCamera guiCam, AirHockeyMadnessAndroidGame game);
	
}
