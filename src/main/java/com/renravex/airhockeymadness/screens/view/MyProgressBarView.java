/*
 * A horizontal progress bar that turns the pointer's position across its bounds into a progress
 * fraction from 0 to 1, and draws one of four texture sets depending on its state. Each frame,
 * update reads the unprojected pointer, steps a pressed/released state machine, and fires the
 * click, progress and mouse-over listeners. Render then chooses disabled, pressed, over or normal
 * textures from the flags update left behind, so update should run before render for the drawn
 * state to be current. Hover follows the pointer on desktop but only mirrors the press on Android.
 */
package com.renravex.airhockeymadness.screens.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.utils.CollisionUtils;
import com.renravex.airhockeymadness.utils.Coords;

public class MyProgressBarView extends MyImageView {
	
	/**
	 * Alternate textures for each state; any of them may be null, and render then skips that layer
	 * instead of falling back to the normal texture.
	 */
	protected TextureRegion backgroundPressedTextureRegion;
	protected TextureRegion contentPressedTextureRegion;
	protected TextureRegion backgroundOverTextureRegion;
	protected TextureRegion contentOverTextureRegion;
	protected TextureRegion backgroundDisabledTextureRegion;
	protected TextureRegion contentDisabledTextureRegion;

	protected OnClickListener onClickListener;
	protected OnMouseOverListener onMouseOverListener;
	protected OnProgressListener onProgressListener;

	/**
	 * isPressed stays true from a press inside the bounds until release or a drag outside;
	 * isReleased is true only for the single update in which a press ended by releasing.
	 */
	private boolean isPressed;
	private boolean isReleased;
	private boolean isOver;
	/**
	 * The fraction of the width under the pointer, snapped to exactly 0 or 1 within 0.02 of either
	 * end; the constructor value is kept as given until the first press.
	 */
	private float progress;

	/**
	 * The last pointer position in GUI camera coordinates, refreshed only while the view is
	 * enabled.
	 */
	private Coords touchPoint;

	public MyProgressBarView(Rectangle bnds, TextureRegion backgroundTextureRegion, TextureRegion backgroundPressedTextureRegion, 
			TextureRegion backgroundDisabledTextureRegion, TextureRegion backgroundOverTextureRegion, 
			TextureRegion contentTextureRegion, TextureRegion contentPressedTextureRegion, 
			TextureRegion contentDisabledTextureRegion, TextureRegion contentOverTextureRegion, 
			String txt, float progress, Padding pad) {
		super(bnds, backgroundTextureRegion, contentTextureRegion, txt, pad);
		this.backgroundPressedTextureRegion = backgroundPressedTextureRegion;
		this.contentPressedTextureRegion = contentPressedTextureRegion;
		this.backgroundOverTextureRegion = backgroundOverTextureRegion;
		this.contentOverTextureRegion = contentOverTextureRegion;
		this.backgroundDisabledTextureRegion = backgroundDisabledTextureRegion;
		this.contentDisabledTextureRegion = contentDisabledTextureRegion;		
		// Listeners start unset, and every callback is guarded by a null check, so an unset
		// listener is simply not called.
		this.onClickListener = null;
		this.onMouseOverListener = null;
		this.onProgressListener = null;

		this.isPressed = false;
		this.isReleased = false;
		this.isOver = false;
		this.progress = progress;

		touchPoint = new Coords(0,0);
	}

	public float getProgress() {
		return progress;
	}

	public boolean isOver() {
		return isOver;
	}

	public boolean isPressed() {
		return isPressed;
	}

	public boolean isReleased() {
		return isReleased;
	}

	/**
	 * Clears only the click and progress listeners; onMouseOverListener stays attached.
	 */
	@Override
	public void removeListeners() {
		this.setOnClickListener(null);
		this.setOnProgressListener(null);
	}	

	@Override
	public void render(float deltaTime, SpriteBatch batcher) {
		
		// Copies the batch colour so every draw below uses this view's alpha and the original
		// colour can be restored at the end.
		tempColor = batcher.getColor().cpy();
		batcher.setColor(tempColor.r, tempColor.g, tempColor.b, this.getAlpha());
		
		// The content box is the bounds shrunk by the padding fractions, e.g. a width of 200 with
		// horizontal 0.1 gives 180.
		float wContent = bounds.width - bounds.width * padding.horizontal;
		float hContent = bounds.height - bounds.height * padding.vertical;	

		// Priority is disabled, then pressed, then over, then normal; exactly one branch draws.
		if (!enabled) {
			if (backgroundDisabledTextureRegion != null) {
				batcher.draw(backgroundDisabledTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
			}
			if (contentDisabledTextureRegion != null) {
				// Fits the content inside the box while keeping its aspect ratio, e.g. a 100x50
				// region (ratio 2) in a 180x60 box: 180/2=90 > 60, so width becomes 60*2=120, and
				// the 120x60 image is then centred in the bounds.
				float ratio = (float)contentDisabledTextureRegion.getRegionWidth() / contentDisabledTextureRegion.getRegionHeight();			
				if ((wContent / ratio) <= hContent)
					hContent = wContent / ratio;
				else
					wContent = hContent * ratio;
				batcher.draw(contentDisabledTextureRegion, bounds.x + bounds.width*0.5f - 0.5f*wContent, bounds.y + bounds.height*0.5f - 0.5f*hContent, wContent, hContent);
			}
			
		} else if (isPressed) {
			if (backgroundPressedTextureRegion != null) {
				batcher.draw(backgroundPressedTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
			}
			if (contentPressedTextureRegion != null) {
				float ratio = (float)contentPressedTextureRegion.getRegionWidth() / contentPressedTextureRegion.getRegionHeight();			
				if ((wContent / ratio) <= hContent)
					hContent = wContent / ratio;
				else
					wContent = hContent * ratio;
				batcher.draw(contentPressedTextureRegion, bounds.x + bounds.width*0.5f - 0.5f*wContent, bounds.y + bounds.height*0.5f - 0.5f*hContent, wContent, hContent);
			}

		} else if (isOver) {
			if (backgroundOverTextureRegion != null) {
				batcher.draw(backgroundOverTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
			}
			if (contentOverTextureRegion != null) {
				float ratio = (float)contentOverTextureRegion.getRegionWidth() / contentOverTextureRegion.getRegionHeight();			
				if ((wContent / ratio) <= hContent)
					hContent = wContent / ratio;
				else
					wContent = hContent * ratio;
				batcher.draw(contentOverTextureRegion, bounds.x + bounds.width*0.5f - 0.5f*wContent, bounds.y + bounds.height*0.5f - 0.5f*hContent, wContent, hContent);
			}		

		} else {
			if (backgroundTextureRegion != null) {
				batcher.draw(backgroundTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
			}
			if (contentTextureRegion != null) {
				float ratio = (float)contentTextureRegion.getRegionWidth() / contentTextureRegion.getRegionHeight();			
				if ((wContent / ratio) <= hContent)
					hContent = wContent / ratio;
				else
					wContent = hContent * ratio;
				batcher.draw(contentTextureRegion, bounds.x + bounds.width*0.5f - 0.5f*wContent, bounds.y + bounds.height*0.5f - 0.5f*hContent, wContent, hContent);
			}
		}	

		if (text != null && textVisible) {
			// Computes the scales that fit the text to the padded width and height; the smaller
			// one goes to the Y axis when it is scaleX and to the X axis otherwise, while the
			// other axis keeps the font's current scale.
			float scaleX = Assets.fitTextScaleXToWidth(Assets.fontButtons, text, bounds.width - bounds.width * padding.horizontal);
			float scaleY = Assets.fitTextScaleYToHeight(Assets.fontButtons, text, bounds.height - bounds.height * padding.vertical);	

			if (scaleX < scaleY)
				Assets.fontButtons.getData().setScale(Assets.fontButtons.getScaleX(), scaleX);
			else
				Assets.fontButtons.getData().setScale(scaleY, Assets.fontButtons.getScaleY());

			// The button font is shared through Assets, so its alpha is set to this view's only
			// while drawing and then restored.
			tempColorFont = Assets.fontButtons.getColor().cpy();
			Assets.fontButtons.setColor(tempColorFont.r, tempColorFont.g, tempColorFont.b, this.getAlpha());
			// Centres the text using GlyphLayout sizes; y adds half the height because BitmapFont
			// draws from the top of the text.
			Assets.fontButtons.draw(batcher, text, bounds.x + bounds.width*0.5f - new GlyphLayout(Assets.fontButtons, text).width*0.5f, bounds.y + bounds.height*0.5f + new GlyphLayout(Assets.fontButtons, text).height*0.5f);
			Assets.fontButtons.setColor(tempColorFont.r, tempColorFont.g, tempColorFont.b, tempColorFont.a);
		}	
		
		batcher.setColor(tempColor);
	}
	
	public void setBackgroundDisabledTextureRegion(TextureRegion textureRegion ) {
		this.backgroundDisabledTextureRegion = textureRegion;
	}

	public void setBackgroundTextureRegion(TextureRegion textureRegion ) {
		this.backgroundTextureRegion = textureRegion;
	}

	public void setContentDisabledTextureRegion(TextureRegion textureRegion) {
		this.contentDisabledTextureRegion = textureRegion;
	}

	public void setContentTextureRegion(TextureRegion textureRegion) {
		this.contentTextureRegion = textureRegion;
	}

	public void setOnClickListener(OnClickListener listener) {
		this.onClickListener = listener;
	}

	public void setOnProgressListener(OnProgressListener listener) {
		this.onProgressListener = listener;
	}

	@Override
	public void update(float deltaTime, OrthographicCamera guiCam, AirHockeyMadnessAndroidGame game ) {
		if (enabled) { 
			// Pointer 0 is the only one tracked, and the same position drives both pressing and
			// hover.
			touchPoint = game.myInput.getMousePosUnprojected(guiCam, 0);

			// A new press counts only if it starts inside the bounds; a press that starts outside
			// never sets isPressed.
			if (game.myInput.isMouseClicked(0) && !isPressed) {
				if (CollisionUtils.pointInRectangle(this.getBounds(), touchPoint.x, touchPoint.y)) {
					this.isPressed = true;
					this.isReleased = false;
					// Maps x to a fraction of the width, e.g. x 100, width 200, touch 150 gives
					// 0.25 and touch 298 gives 0.99, which snaps to 1; positions past either edge
					// also snap to 1 or 0.
					progress = (touchPoint.x - getBounds().x) / getBounds().width;
					if (progress > 0.98f)
						progress = 1f;
					else if (progress < 0.02f)
						progress = 0f;
					if (onClickListener != null)
						onClickListener.pressed();
					if (onProgressListener != null)
						onProgressListener.startProgress(progress);
				}
			} else if (game.myInput.isMouseClicked(0) && isPressed) {
				// Dragging out while held ends the interaction with endProgress but without
				// setting isReleased or calling released().
				if (!CollisionUtils.pointInRectangle(this.getBounds(), touchPoint.x, touchPoint.y)) {
					this.isPressed = false;
					this.isReleased = false;
					progress = (touchPoint.x - getBounds().x) / getBounds().width;
					if (progress > 0.98f)
						progress = 1f;
					else if (progress < 0.02f)
						progress = 0f;
					if (onProgressListener != null)
						onProgressListener.endProgress(progress);
				} else {
					// While held inside, progressChanged fires every frame, even when the value
					// has not changed.
					progress = (touchPoint.x - getBounds().x) / getBounds().width;
					if (progress > 0.98f)
						progress = 1f;
					else if (progress < 0.02f)
						progress = 0f;
					if (onProgressListener != null)
						onProgressListener.progressChanged(progress);					
				}
			} else if (!game.myInput.isMouseClicked(0) && isPressed) { 
				// On release isReleased is set even outside the bounds, but released() and
				// endProgress fire only when the pointer is still inside.
				this.isPressed = false;
				this.isReleased = true;
				if (CollisionUtils.pointInRectangle(this.getBounds(), touchPoint.x, touchPoint.y)) {
					progress = (touchPoint.x - getBounds().x) / getBounds().width;
					if (progress > 0.98f)
						progress = 1f;
					else if (progress < 0.02f)
						progress = 0f;
					if (onClickListener != null)
						onClickListener.released();
					if (onProgressListener != null)
						onProgressListener.endProgress(progress);
				}
			} else { 
				// The idle state clears both flags, so isReleased lasts exactly one update.
				this.isPressed = false;
				this.isReleased = false;
			}	

			// On desktop, hover tracks the pointer position, and start/finish callbacks fire only
			// on transitions.
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if (CollisionUtils.pointInRectangle(this.getBounds(), touchPoint.x, touchPoint.y)) {
					if (!isOver) {
						isOver = true;
						if (onMouseOverListener != null)
							onMouseOverListener.startMouseOver();
					}
				} else {
					if (isOver) {
						isOver = false;
						if (onMouseOverListener != null)
							onMouseOverListener.finishMouseOver();
					}	
				}
			} else if (Gdx.app.getType() == Application.ApplicationType.Android) {
				// Android has no hover, so over simply mirrors isPressed.
				if (isPressed) {
					if (!isOver) {
						isOver = true;
						if (onMouseOverListener != null)
							onMouseOverListener.startMouseOver();
					}
				} else {
					if (isOver) {
						isOver = false;
						if (onMouseOverListener != null)
							onMouseOverListener.finishMouseOver();
					}	
				}
			}
		} else {
			// Disabling clears all flags silently, without calling finishMouseOver.
			isPressed = false;
			isReleased = false;
			isOver = false;
		}
	}
}
