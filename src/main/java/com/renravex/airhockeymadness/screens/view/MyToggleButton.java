/*
 * A concrete toggle button that hands either an image-content texture set or a text label straight
 * to MyToggleableView, which holds the state and the drawing. It adds only listener clean-up,
 * detaching every listener the parent exposes.
 */
package com.renravex.airhockeymadness.screens.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class MyToggleButton extends MyToggleableView {
	

	public MyToggleButton(Rectangle bnds, TextureRegion backgroundTextureRegion, TextureRegion backgroundPressedTextureRegion, 
			TextureRegion backgroundDisabledTextureRegion, TextureRegion backgroundOverTextureRegion, 
			TextureRegion backgroundActiveTextureRegion, TextureRegion contentTextureRegion, TextureRegion contentPressedTextureRegion, 
			TextureRegion contentDisabledTextureRegion, TextureRegion contentOverTextureRegion, TextureRegion contentActiveTextureRegion, Padding pad) {
		super(bnds, backgroundTextureRegion, backgroundPressedTextureRegion, backgroundDisabledTextureRegion, backgroundOverTextureRegion,
				backgroundActiveTextureRegion, contentTextureRegion, contentPressedTextureRegion, contentDisabledTextureRegion, 
				contentOverTextureRegion, contentActiveTextureRegion, pad); 
	}	

	public MyToggleButton(Rectangle bnds, TextureRegion backgroundTextureRegion, TextureRegion backgroundPressedTextureRegion, 
			TextureRegion backgroundDisabledTextureRegion, TextureRegion backgroundOverTextureRegion, 
			TextureRegion backgroundActiveTextureRegion, String text, Padding pad) {
		super(bnds, backgroundTextureRegion, backgroundPressedTextureRegion, backgroundDisabledTextureRegion, backgroundOverTextureRegion,
				backgroundActiveTextureRegion, text, pad); 
	}

	/**
	 * Detaches the click, mouse-over and toggle listeners through the parent's setters, so a
	 * discarded button no longer calls back into screen code.
	 */
	@Override
	public void removeListeners() {
		this.setOnClickListener(null);
		this.setOnMouseOverListener(null);
		this.setOnToggleListener(null);
	}


}
