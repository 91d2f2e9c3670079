/*
 * Draws a non-interactive view: a background stretched over its bounds, and a content region
 * scaled to fit the padded area with its aspect ratio kept and centred. Optional text is fitted to
 * that same area in the shared button font. The view's alpha is applied to the batch and the font
 * while drawing, and their previous colours are restored afterwards. Update and removeListeners do
 * nothing here, and the enabled flag is kept for subclasses.
 */
package com.renravex.airhockeymadness.screens.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.assets.Assets;

public class MyImageView extends MyView {

	/**
	 * setPadding and getPadding keep this non-null, and render relies on that when it reads the
	 * padding fractions.
	 */
	protected Padding	padding;
	protected String	text;
	protected boolean	textVisible;

	/**
	 * Scratch copies of the batch and font colours, overwritten on every render; they hold the
	 * values that are restored after drawing.
	 */
	protected Color	tempColor		= null;
	protected Color tempColorFont   = null;
	
	protected TextureRegion	backgroundTextureRegion;
	protected TextureRegion	contentTextureRegion;

	/**
	 * Starts true; this class's render ignores it, while the clickable subclass reads it to pick
	 * disabled art and to skip input.
	 */
	protected boolean	enabled;

	public MyImageView(
			final Rectangle bnds,
			final TextureRegion backgroundTextureRegion,
			final TextureRegion contentTextureRegion,
			final String txt,
			final Padding pad) {
		super(bnds);
		this.backgroundTextureRegion = backgroundTextureRegion;
		this.contentTextureRegion = contentTextureRegion;
		tempColor = null;
		tempColorFont = null;
		enabled = true;
		setPadding(pad);
		setText(txt);
		setTextVisible(true);
	}
	
	public MyImageView(
			final Rectangle bnds,
			final TextureRegion backgroundTextureRegion,
			final TextureRegion contentTextureRegion,
			final Padding pad) {
		this(bnds, backgroundTextureRegion, contentTextureRegion, null, pad);
	}

	public Padding getPadding () {
		// Creates a default Padding when the field is null, so callers get an object they can
		// change in place.
		return (padding != null) ? padding : (padding = new Padding());
	}


	public String getText () {
		return text;
	}


	public boolean isEnabled () {
		return enabled;
	}


	public boolean isTextVisible () {
		return textVisible;
	}


	@Override
	public void removeListeners(){
	}

	@Override
	public void
			render(final float deltaTime, final SpriteBatch batcher) {

		tempColor = batcher.getColor().cpy();

		batcher.setColor(tempColor.r, tempColor.g,
		                tempColor.b, getAlpha());

		// Padding values are fractions of the size removed in total: a width of 200 with
		// horizontal 0.2 leaves 160, and centring puts 20 on each side.
		float wContent = bounds.width - bounds.width * padding.horizontal;
		float hContent = bounds.height - bounds.height * padding.vertical;

		if (backgroundTextureRegion != null) {
			batcher.draw(backgroundTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
		}
		if (contentTextureRegion != null) {
			// For example, a 160 by 80 area with a 64 by 32 region gives ratio 2; 160 / 2 = 80 is
			// not above 80, so the region fills the whole 160 by 80.
			final float ratio = (float) contentTextureRegion.getRegionWidth() / contentTextureRegion.getRegionHeight();

			// The derived height is compared against the padded height, so the content stays
			// inside the padding.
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

		if (text != null && textVisible) {

			final float scaleX = Assets.fitTextScaleXToWidth(Assets.fontButtons, text, bounds.width - bounds.width * padding.horizontal);
			final float scaleY = Assets.fitTextScaleYToHeight(Assets.fontButtons, text, bounds.height - bounds.height * padding.vertical);

			// The smaller of the two scales wins, so the text fits both the padded width and the
			// padded height.
			if (scaleX < scaleY) {
				Assets.fontButtons.getData().setScale(Assets.fontButtons.getScaleX(), scaleX);
			} else {
				Assets.fontButtons.getData().setScale(scaleY, Assets.fontButtons.getScaleY());
			}

			tempColorFont = Assets.fontButtons.getColor().cpy();

			Assets.fontButtons.setColor(tempColorFont.r, tempColorFont.g, tempColorFont.b, getAlpha());

			Assets.fontButtons.draw(batcher, text, bounds.x + bounds.width * 0.5f - new GlyphLayout(Assets.fontButtons, text).width * 0.5f, bounds.y
					+ bounds.height * 0.5f + new GlyphLayout(Assets.fontButtons, text).height * 0.5f);

			Assets.fontButtons.setColor(tempColorFont.r, tempColorFont.g, tempColorFont.b, tempColorFont.a);
		}

		batcher.setColor(tempColor);
	}


	/**
	 * The "Unpressed" setters change the normal-state regions, the same fields the clickable
	 * subclass's plain setters change.
	 */
	public void setBackgroundUnpressedTextureRegion (final TextureRegion textureRegion) {
		backgroundTextureRegion = textureRegion;
	}


	public void setContentUnpressedTextureRegion (final TextureRegion textureRegion) {
		contentTextureRegion = textureRegion;
	}

	
	public void setEnabled(final boolean e){
		enabled = e;
	}


	/**
	 * A null argument is replaced by a new default Padding, so render never reads null padding.
	 */
	public void setPadding (final Padding pad) {
		if (pad != null) {
			this.padding = pad;
		} else {
			this.padding = new Padding();
		}
	}


	public void setText (final String txt) {
		text = txt;
	}


	public void setTextVisible (final boolean vis) {
		textVisible = vis;
	}
	
	@Override
	public void update(float deltaTime, OrthographicCamera guiCam,
			AirHockeyMadnessAndroidGame game) {
	}
}
