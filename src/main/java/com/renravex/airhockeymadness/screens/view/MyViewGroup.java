/*
 * A view that holds child views in insertion order and forwards render, update, alpha changes and
 * listener removal to each one in that order. Its own bounds are zero, because the null passed to
 * MyView's constructor makes setBounds zero them.
 */
package com.renravex.airhockeymadness.screens.view;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;

import java.util.ArrayList;

public class MyViewGroup extends MyView {

	private final ArrayList<MyView> viewGroup;

	public MyViewGroup() {
		super(null);
		viewGroup = new ArrayList<MyView>();
	}

	/**
	 * Duplicates are allowed, so a view added twice is rendered and updated twice per frame.
	 */
	public void add(ArrayList<MyView> vs) {
		for (MyView v : vs) {
			viewGroup.add(v);
		}
	}

	public boolean add(MyView myView) {
		return viewGroup.add(myView);
	}

	public ArrayList<MyView> getViews() {
		// Returns a shallow copy: callers may change the copied list freely, but the views
		// themselves are shared.
		return (viewGroup!=null)? (ArrayList<MyView>)viewGroup.clone(): new ArrayList<MyView>();
	}

	/**
	 * Removes only the first occurrence of the view.
	 */
	public boolean remove(MyView myView) {
		return viewGroup.remove(myView);
	}

	public void removeAll() {
		viewGroup.clear();
	}

	@Override
	public void removeListeners() {
		for (MyView view : viewGroup) {
			view.removeListeners();
		}
	}

	@Override
	public void render(float deltaTime, SpriteBatch batcher) {
		for (MyView view : viewGroup) {
			view.render(deltaTime, batcher);
		}
	}

	/**
	 * Each child's setAlpha applies its own clamping; the group's own alpha is left unchanged.
	 */
	public void setAlphaAll(float alpha) {
		for (MyView view : viewGroup) {
			view.setAlpha(alpha);
		}
	}

	@Override
	public void update(float deltaTime, OrthographicCamera guiCam, AirHockeyMadnessAndroidGame game) {
		// Adding or removing views from inside a child's update would make this for-each iterator
		// throw ConcurrentModificationException.
		for (MyView view : viewGroup) {
			view.update(deltaTime, guiCam, game);
		}
	}
}
