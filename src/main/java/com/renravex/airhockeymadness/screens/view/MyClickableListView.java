/*
 * Vertical list that lays its MyButton items out in numItemsVisible equal rows inside its padded
 * bounds and shows a window of them starting at firstItemIndexVisible. update tracks a held
 * left-button drag against the anchor prevTouchYPoint, where -1 means no anchor. A drag of more
 * than half a row height moves the window by one item. Every frame it recomputes each visible
 * button's bounds. It updates those buttons, or resets them while scrolling, and reports a release
 * as an absolute item index to onItemClickListener. render draws the background, the content, then
 * the same window of items.
 */
package com.renravex.airhockeymadness.screens.view;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.utils.CollisionUtils;
import com.renravex.airhockeymadness.utils.Coords;

import java.util.ArrayList;

/** Vertically scrollable list of MyButton items */
public class MyClickableListView extends MyImageView {

	private static final int DEFAULT_NUM_ITEMS_VISIBLE = 4;

	// whether the list reacts to input
	private boolean enabled = true;

	// flag that indicates if a scroll gesture is in progress
	private boolean isScrolling = false;

	// current touch position to be tracked
	private float prevTouchYPoint;
	/**
	 * Replaced every update by the pointer position unprojected through the GUI camera.
	 */
	private Coords touchPoint;

	// click listener
	protected OnItemClickListener onItemClickListener = null;

	// list of all the items of the list
	private ArrayList<MyButton> listItems = new ArrayList<MyButton>();
	// number of buttons visible in the list
	private int numItemsVisible = DEFAULT_NUM_ITEMS_VISIBLE;

	// keeps track of the first item index that it is
	// currently visible
	private int firstItemIndexVisible;

	// temp visual button to be used in the update function
	private MyButton myButtonTemp;

	public MyClickableListView(Rectangle bnds,
			TextureRegion backgroundTextureRegion,
			TextureRegion contentTextureRegion,
			TextureRegion backgUnpressedMyButtonTextureRegion,
			TextureRegion backgPressedMyButtonTextureRegion,
			TextureRegion backgDisabledMyButtonTextureRegion, Padding pad) {
		super(bnds, backgroundTextureRegion, contentTextureRegion, pad);

		firstItemIndexVisible = 0;
		// -1 marks that no drag anchor has been recorded yet.
		prevTouchYPoint = -1;
		touchPoint = new Coords(0.0f, 0.0f);
	}

	@Override
	public void update(float deltaTime, OrthographicCamera guiCam,
			AirHockeyMadnessAndroidGame game) {
		if (!enabled) {
			return;
		}

		touchPoint = game.myInput.getMousePosUnprojected(guiCam, 0);
		if (CollisionUtils.pointInRectangle(getBounds(), touchPoint.x,
				touchPoint.y)) {
			// check the direction of the swipe
			if (prevTouchYPoint == -1) {
				// The first frame inside the bounds only records the anchor; movement is measured
				// against it from the next frame on.
				prevTouchYPoint = touchPoint.y;
			} else {
				// The threshold is half a row: with a height of 400, a vertical padding of 20 and
				// 4 rows, a row is (400 - 40) / 4 = 90, so a move of more than 45 scrolls one
				// step.
				if (game.myInput.isMouseClicked(Buttons.LEFT)) {
					// down to up
					if (touchPoint.y - prevTouchYPoint > ((bounds.height - padding.vertical
							* 2.0f))
							/ numItemsVisible * 0.5f) {
						isScrolling = true;
						// The window can advance until the last item alone is in the top row, at
						// index size - 1; the anchor moves only when the index changes.
						if (firstItemIndexVisible < listItems.size() - 1) {
							firstItemIndexVisible++;
							prevTouchYPoint = touchPoint.y;
						}
					}
					// up to down
					else if (touchPoint.y - prevTouchYPoint < -((bounds.height - padding.vertical
							* 2.0f))
							/ numItemsVisible * 0.5f) {
						isScrolling = true;
						if (firstItemIndexVisible > 0) {
							firstItemIndexVisible--;
							prevTouchYPoint = touchPoint.y;
						}
					}
				}
			}
		}
		int itemIndex;
		for (int visibleRow = 0; visibleRow < numItemsVisible; visibleRow++) {
			itemIndex = firstItemIndexVisible + visibleRow;
			if (itemIndex < listItems.size()) {
				myButtonTemp = listItems.get(itemIndex);
				// Row 0 is at the top: y = bounds.y + padding + rowH * (n - row - 1), so in the
				// example above row 0 sits at bounds.y + 290 and row 3 at bounds.y + 20.
				myButtonTemp
						.setBounds(new Rectangle(
								bounds.x + padding.horizontal,
								bounds.y
										+ padding.vertical
										+ (((bounds.height - padding.vertical * 2.0f))
												/ numItemsVisible * (numItemsVisible - visibleRow))
										- (((bounds.height - padding.vertical * 2.0f)) / numItemsVisible),
								bounds.width - padding.horizontal * 2.0f,
								(((bounds.height - padding.vertical * 2.0f)) / numItemsVisible)));
				// During a scroll the buttons are reset instead of updated, so the drag that moved
				// the list cannot count as a click.
				if (!isScrolling) {
					myButtonTemp.update(deltaTime, guiCam, game);
					if (myButtonTemp.isReleased() && onItemClickListener != null) {
						// The reported index is absolute, so it addresses listItems directly,
						// whatever the scroll position.
						onItemClickListener.released(firstItemIndexVisible
								+ visibleRow);
					}
				} else {
					myButtonTemp.resetState();
				}
			}
		}

		// Releasing the left button ends the scroll and drops the anchor, so the next touch starts
		// a fresh measurement.
		if (!game.myInput.isMouseClicked(Buttons.LEFT)) {
			isScrolling = false;
			prevTouchYPoint = -1;
		}
	}

	@Override
	public void render(float deltaTime, SpriteBatch batcher) {
		if (backgroundTextureRegion != null) {
			batcher.draw(backgroundTextureRegion, bounds.x, bounds.y,
					bounds.width, bounds.height);
		}

		if (contentTextureRegion != null) {
			batcher.draw(contentTextureRegion, bounds.x + padding.horizontal,
					bounds.y + padding.vertical,
					bounds.width - padding.horizontal * 2.0f, bounds.height
							- padding.vertical * 2.0f);
		}

		for (int itemIndex = firstItemIndexVisible; itemIndex < firstItemIndexVisible
				+ numItemsVisible; itemIndex++) {
			if (itemIndex < listItems.size()) {
				listItems.get(itemIndex).render(deltaTime, batcher);
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickL) {
		onItemClickListener = onItemClickL;
	}

	public void setBackgroundTextureRegion(TextureRegion textureRegion) {
		this.backgroundTextureRegion = textureRegion;
	}

	public void setContentTextureRegion(TextureRegion textureRegion) {
		this.contentTextureRegion = textureRegion;
	}

	@Override
	public void setEnabled(boolean en) {
		enabled = en;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Triggers the listener without any button state; indices outside the list are ignored.
	 */
	public void performClick(int item) {
		if (item < listItems.size() && item >= 0) {
			if (onItemClickListener != null) {
				onItemClickListener.released(item);
			}
		}
	}

	public void addItem(MyButton mBtn) {
		listItems.add(mBtn);
	}

	public void clearItems() {
		try {
			if (listItems == null) {
				listItems = new ArrayList<MyButton>();
			}
			listItems.clear();
		} catch (Exception e) {
		}
		// Resetting the window start keeps it from pointing past the end of an emptied list.
		firstItemIndexVisible = 0;
	}

	public void setNumItemsVisible(int nItems) {
		// Values of zero or less are ignored, which keeps the row-height divisions in update well
		// defined.
		if (nItems > 0) {
			this.numItemsVisible = nItems;
		}
	}
	
	public boolean isEmpty(){
		return listItems.size() == 0;
	}
}
