/*
 * Clickable view that draws a background region for each state, plus either an image or a text
 * label as content. Both constructors only forward to MyClickableView, which does the input and
 * drawing work.
 */
package com.renravex.airhockeymadness.screens.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class MyButton extends MyClickableView {

	/**
	 * This constructor takes a content image for each state, so the icon can change along with the
	 * background when the button is pressed, disabled or hovered.
	 */
	public MyButton(Rectangle bnds, TextureRegion backgUnpressedTextureRegion,
			TextureRegion backgPressedTextureRegion,
			TextureRegion backgDisabledTextureRegion,
			TextureRegion backgOverTextureRegion,
			TextureRegion contentUnpressedTextureRegion,
			TextureRegion contentPressedTextureRegion,
			TextureRegion contentDisabledTextureRegion,
			TextureRegion contentOverTextureRegion, Padding pad) {
		super(bnds, backgUnpressedTextureRegion, backgPressedTextureRegion,
				backgDisabledTextureRegion, backgOverTextureRegion,
				contentUnpressedTextureRegion, contentPressedTextureRegion,
				contentDisabledTextureRegion, contentOverTextureRegion, pad);
	}

	/**
	 * This constructor takes a text label in place of content images.
	 */
	public MyButton(Rectangle bnds, TextureRegion backgUnpressedTextureRegion,
			TextureRegion backgPressedTextureRegion,
			TextureRegion backgDisabledTextureRegion,
			TextureRegion backgOverTextureRegion, String content, Padding pad) {
		super(bnds, backgUnpressedTextureRegion, backgPressedTextureRegion,
				backgDisabledTextureRegion, backgOverTextureRegion, content,
				pad);
	}

	@Override
	public void removeListeners() {
		setOnClickListener(null);
		setOnMouseOverListener(null);
	}
}
