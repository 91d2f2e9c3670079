/*
 * Draws a rectangular button that changes its background and content art with its state, and turns
 * pointer input into press, release and hover callbacks. Each update reads pointer 0 from the
 * game's input, unprojected through the GUI camera, and sets the pressed, released and over flags.
 * The next render reads those flags to choose disabled, pressed, over or normal art, in that order
 * of priority. Padding, content fitting, text fitting and alpha handling work as in the parent
 * image view, and the enabled flag comes from that parent. Both listeners are optional, and every
 * call to them checks for null first.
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

public class MyClickableView extends MyImageView {

	/**
	 * Each state has a background stretched over the bounds and a content region fitted inside the
	 * padding. A null region is skipped when drawing, so a state can show nothing at all.
	 */
	protected TextureRegion	backgroundPressedTextureRegion;
	protected TextureRegion	contentPressedTextureRegion;
	protected TextureRegion	backgroundOverTextureRegion;
	protected TextureRegion	contentOverTextureRegion;
	protected TextureRegion	backgroundDisabledTextureRegion;
	protected TextureRegion	contentDisabledTextureRegion;

	protected OnClickListener	onClickListener;
	protected OnMouseOverListener	onMouseOverListener;

	/**
	 * isReleased is set true only in the update where a press ends, and the next update with no
	 * click clears it again.
	 */
	private boolean	isPressed;
	private boolean	isReleased;
	private boolean	isOver;

	/**
	 * Holds the last unprojected pointer position; every enabled update replaces it.
	 */
	private Coords	touchPoint;


	/**
	 * Text-button form: the content regions for all states stay null, so only backgrounds and text
	 * are drawn.
	 */
	public MyClickableView(
			final Rectangle bnds,
			final TextureRegion backgroundTextureRegion,
			final TextureRegion backgroundPressedTextureRegion,
			final TextureRegion backgroundDisabledTextureRegion,
			final TextureRegion backgroundOverTextureRegion,
			final String txt,
			final Padding pad) {
		super(bnds, backgroundTextureRegion, null, txt, pad);
		this.backgroundPressedTextureRegion = backgroundPressedTextureRegion;
		contentPressedTextureRegion = null;
		this.backgroundOverTextureRegion = backgroundOverTextureRegion;
		contentOverTextureRegion = null;
		this.backgroundDisabledTextureRegion = backgroundDisabledTextureRegion;
		contentDisabledTextureRegion = null;

		onClickListener = null;
		onMouseOverListener = null;

		isPressed = false;
		isReleased = false;
		isOver = false;

		touchPoint = new Coords(0, 0);
	}


	/**
	 * Image-button form: there is no text, and each state can also have a content region drawn
	 * with its aspect ratio kept.
	 */
	public MyClickableView(
			final Rectangle bnds,
			final TextureRegion backgroundTextureRegion,
			final TextureRegion backgroundPressedTextureRegion,
			final TextureRegion backgroundDisabledTextureRegion,
			final TextureRegion backgroundOverTextureRegion,
			final TextureRegion contentTextureRegion,
			final TextureRegion contentPressedTextureRegion,
			final TextureRegion contentDisabledTextureRegion,
			final TextureRegion contentOverTextureRegion,
			final Padding pad) {
		super(bnds, backgroundTextureRegion, contentTextureRegion, null, pad);

		this.backgroundPressedTextureRegion = backgroundPressedTextureRegion;
		this.contentPressedTextureRegion = contentPressedTextureRegion;
		this.backgroundOverTextureRegion = backgroundOverTextureRegion;
		this.contentOverTextureRegion = contentOverTextureRegion;
		this.backgroundDisabledTextureRegion = backgroundDisabledTextureRegion;
		this.contentDisabledTextureRegion = contentDisabledTextureRegion;

		onClickListener = null;
		onMouseOverListener = null;

		isPressed = false;
		isReleased = false;
		isOver = false;

		touchPoint = new Coords(0, 0);
	}


	public boolean isOver () {
		return isOver;
	}


	public boolean isPressed () {
		return isPressed;
	}


	public boolean isReleased () {
		return isReleased;
	}


	@Override
	public void
			render(final float deltaTime, final SpriteBatch batcher) {

		// The batch colour is copied before its alpha is replaced by the view's alpha, and it is
		// restored at the end so later draws are not faded.
		tempColor = batcher.getColor().cpy();

		batcher.setColor(tempColor.r, tempColor.g, tempColor.b, getAlpha());

		float wContent = bounds.width - bounds.width * padding.horizontal;
		float hContent = bounds.height - bounds.height * padding.vertical;

		// The order of this chain sets priority: a disabled view never shows pressed or over art,
		// and a pressed view shows pressed art even while hovered.
		if (!enabled) {
			if (backgroundDisabledTextureRegion != null) {
				batcher.draw(backgroundDisabledTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
			}
			if (contentDisabledTextureRegion != null) {
				// This is the same fit as the normal state. For example, a 160 by 80 padded area
				// and a 32 by 64 region give ratio 0.5; 160 / 0.5 = 320 exceeds 80, so the width
				// shrinks to 80 * 0.5 = 40 and the region is drawn at bounds.x + width / 2 - 20.
				final float ratio = (float) contentDisabledTextureRegion.getRegionWidth()
						/ contentDisabledTextureRegion.getRegionHeight();

				if (wContent / ratio <= hContent) {
					hContent = wContent / ratio;
				} else {
					wContent = hContent * ratio;
				}

				batcher.draw(
						contentDisabledTextureRegion,
						bounds.x + bounds.width * 0.5f - 0.5f * wContent,
						bounds.y + bounds.height * 0.5f - 0.5f * hContent,
						wContent,
						hContent);
			}
		} else if (isPressed) {
			if (backgroundPressedTextureRegion != null) {
				batcher.draw(backgroundPressedTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
			}
			if (contentPressedTextureRegion != null) {
				final float ratio = (float) contentPressedTextureRegion.getRegionWidth()
						/ contentPressedTextureRegion.getRegionHeight();

				if (wContent / ratio <= hContent) {
					hContent = wContent / ratio;
				} else {
					wContent = hContent * ratio;
				}

				batcher.draw(
						contentPressedTextureRegion,
						bounds.x + bounds.width * 0.5f - 0.5f * wContent,
						bounds.y + bounds.height * 0.5f - 0.5f * hContent,
						wContent,
						hContent);
			}
		} else if (isOver) {
			if (backgroundOverTextureRegion != null) {
				batcher.draw(backgroundOverTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
			}
			if (contentOverTextureRegion != null) {
				final float ratio = (float) contentOverTextureRegion.getRegionWidth()
						/ contentOverTextureRegion.getRegionHeight();

				if (wContent / ratio <= hContent) {
					hContent = wContent / ratio;
				} else {
					wContent = hContent * ratio;
				}

				batcher.draw(
						contentOverTextureRegion,
						bounds.x + bounds.width * 0.5f - 0.5f * wContent,
						bounds.y + bounds.height * 0.5f - 0.5f * hContent,
						wContent,
						hContent);
			}
		} else {
			if (backgroundTextureRegion != null) {
				batcher.draw(backgroundTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
			}
			if (contentTextureRegion != null) {
				final float ratio = (float) contentTextureRegion.getRegionWidth() / contentTextureRegion.getRegionHeight();

				if (wContent / ratio <= hContent) {
					hContent = wContent / ratio;
				} else {
					wContent = hContent * ratio;
				}

				batcher.draw(
						contentTextureRegion,
						bounds.x + bounds.width * 0.5f - 0.5f * wContent,
						bounds.y + bounds.height * 0.5f - 0.5f * hContent,
						wContent,
						hContent);
			}
		}

		if (text != null && textVisible) {

			// Both fits use the same padded extents as the content area, so text and content share
			// one box.
			final float scaleX = Assets.fitTextScaleXToWidth(
					Assets.fontButtons,
					text,
					bounds.width - bounds.width * padding.horizontal);
			final float scaleY = Assets.fitTextScaleYToHeight(
					Assets.fontButtons,
					text,
					bounds.height - bounds.height * padding.vertical);

			// The two fit calls above left each axis at its own fit, so setting the other axis to
			// the smaller one gives both axes the same scale.
			if (scaleX < scaleY) {
				Assets.fontButtons.getData().setScale(Assets.fontButtons.getScaleX(), scaleX);
			} else {
				Assets.fontButtons.getData().setScale(scaleY, Assets.fontButtons.getScaleY());
			}

			tempColorFont = Assets.fontButtons.getColor().cpy();

			Assets.fontButtons.setColor(tempColorFont.r, tempColorFont.g, tempColorFont.b, getAlpha());

			// libGDX BitmapFont draws with y at the top of the text, so adding half the layout
			// height centres it vertically; the layouts are measured after the scale change, so
			// they match the drawn size.
			Assets.fontButtons.draw(batcher, text, bounds.x + bounds.width * 0.5f
					- new GlyphLayout(Assets.fontButtons, text).width * 0.5f, bounds.y + bounds.height * 0.5f
					+ new GlyphLayout(Assets.fontButtons, text).height * 0.5f);

			// Only the font colour is put back; the scale set above stays on the shared font for
			// whoever draws with it next.
			Assets.fontButtons.setColor(tempColorFont.r, tempColorFont.g, tempColorFont.b, tempColorFont.a);
		}

		batcher.setColor(tempColor);
	}


	public void setBackgroundDisabledTextureRegion (final TextureRegion textureRegion) {
		backgroundDisabledTextureRegion = textureRegion;
	}


	public void setBackgroundOverTextureRegion (final TextureRegion textureRegion) {
		backgroundOverTextureRegion = textureRegion;
	}


	public void setBackgroundPressedTextureRegion (final TextureRegion textureRegion) {
		backgroundPressedTextureRegion = textureRegion;
	}


	public void setBackgroundTextureRegion (final TextureRegion textureRegion) {
		backgroundTextureRegion = textureRegion;
	}


	public void setContentDisabledTextureRegion (final TextureRegion textureRegion) {
		contentDisabledTextureRegion = textureRegion;
	}


	public void setContentOverTextureRegion (final TextureRegion textureRegion) {
		contentOverTextureRegion = textureRegion;
	}


	public void setContentPressedTextureRegion (final TextureRegion textureRegion) {
		contentPressedTextureRegion = textureRegion;
	}


	public void setContentTextureRegion (final TextureRegion textureRegion) {
		contentTextureRegion = textureRegion;
	}


	/**
	 * Passing null removes the listener, and press handling then only updates the flags.
	 */
	public void setOnClickListener(final OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}


	public void setOnMouseOverListener(final OnMouseOverListener onMouseOverListener) {
		this.onMouseOverListener = onMouseOverListener;
	}


	@Override
	public void update(float deltaTime, OrthographicCamera guiCam, final AirHockeyMadnessAndroidGame game) {
		if (enabled) {
			// The pointer is read on every update, even without a click, because the hover
			// tracking below needs the current position.
			touchPoint = game.myInput.getMousePosUnprojected(guiCam, 0);
			// Four cases on click and pressed state. A click inside the bounds starts a press and
			// calls pressed(). A click while pressed that has left the bounds cancels the press
			// without calling released(). No click while pressed ends the press, sets isReleased,
			// and calls released() only if the pointer is still inside. Otherwise both flags
			// clear.
			if (game.myInput.isMouseClicked(0) && !isPressed) {
				if (CollisionUtils.pointInRectangle(getBounds(), touchPoint.x, touchPoint.y)) {
					isPressed = true;
					isReleased = false;
					if (onClickListener != null) {
						onClickListener.pressed();
					}
				}
			} else if (game.myInput.isMouseClicked(0) && isPressed) {
				// After this cancel the first branch applies again, so moving back inside while
				// still clicked starts a new press and calls pressed() a second time.
				if (!CollisionUtils.pointInRectangle(getBounds(), touchPoint.x, touchPoint.y)) {
					isPressed = false;
					isReleased = false;
				}
			} else if (!game.myInput.isMouseClicked(0) && isPressed) {
				// isReleased is set even if the pointer is outside at this moment; only the
				// released() callback depends on the bounds.
				isPressed = false;
				isReleased = true;
				if (CollisionUtils.pointInRectangle(getBounds(), touchPoint.x, touchPoint.y)) {
					if (onClickListener != null) {
						onClickListener.released();
					}
				}
			} else {
				isPressed = false;
				isReleased = false;
			}

			// On desktop, hover follows the pointer position, and the listener fires only on the
			// transition into or out of the bounds, not on every frame.
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if (CollisionUtils.pointInRectangle(getBounds(), touchPoint.x, touchPoint.y)) {
					if (!isOver) {
						isOver = true;
						if (onMouseOverListener != null) {
							onMouseOverListener.startMouseOver();
						}
					}
				} else {
					if (isOver) {
						isOver = false;
						if (onMouseOverListener != null) {
							onMouseOverListener.finishMouseOver();
						}
					}
				}
			} else if (Gdx.app.getType() == Application.ApplicationType.Android) {
				// On Android, isOver mirrors isPressed, so the over callbacks fire when a press
				// starts and ends. On any other application type, isOver is left unchanged.
				if (isPressed) {
					if (!isOver) {
						isOver = true;
						if (onMouseOverListener != null) {
							onMouseOverListener.startMouseOver();
						}
					}
				} else {
					if (isOver) {
						isOver = false;
						if (onMouseOverListener != null) {
							onMouseOverListener.finishMouseOver();
						}
					}
				}
			}
		} else {
			// Disabling clears the flags directly without calling finishMouseOver, so a listener
			// that received startMouseOver gets no matching finish.
			isPressed = false;
			isReleased = false;
			isOver = false;
		}
	}


	/**
	 * Clears the flags the same way the disabled branch does, without calling any listener and
	 * without touching touchPoint.
	 */
	public void resetState () {
		isPressed = false;
		isReleased = false;
		isOver = false;
	}


	/**
	 * Fires pressed() and then released() with no bounds check and no change to the state flags,
	 * so rendering is unaffected. Because the listener is checked again, clearing it inside
	 * pressed() stops released() from being called.
	 */
	public void performClick () {
		if (onClickListener != null) {
			onClickListener.pressed();
		}
		if (onClickListener != null) {
			onClickListener.released();
		}
	}
}
