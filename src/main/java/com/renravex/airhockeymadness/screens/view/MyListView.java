/*
 * Adds no behaviour of its own; its constructor passes every argument unchanged to the clickable
 * list view parent.
 */
package com.renravex.airhockeymadness.screens.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class MyListView extends MyClickableListView {

	public MyListView(
			final Rectangle bnds,
			final TextureRegion backgroundTextureRegion,
			final TextureRegion contentTextureRegion,
			final TextureRegion backgUnpressedMyButtonTextureRegion,
			final TextureRegion backgPressedMyButtonTextureRegion,
			final TextureRegion backgDisabledMyButtonTextureRegion,
			final Padding pad) {
		
		// Arguments keep their order: view background and content first, then the unpressed,
		// pressed and disabled button backgrounds.
		super(bnds, backgroundTextureRegion, contentTextureRegion, backgUnpressedMyButtonTextureRegion,
				backgPressedMyButtonTextureRegion, backgDisabledMyButtonTextureRegion, pad);
	}
}
