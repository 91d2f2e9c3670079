/*
 * Starts the libGDX app: create records the screen size, installs MyInput with Back and Menu
 * caught, registers the MyView tween accessor and opens LoadingScreen. Each frame feeds one delta
 * to the input and then to the current screen before drawing, and every screen change disposes the
 * screen left behind.
 */
package com.renravex.airhockeymadness;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.input.MyInput;
import com.renravex.airhockeymadness.screens.LoadingScreen;
import com.renravex.airhockeymadness.screens.MyScreen;
import com.renravex.airhockeymadness.screens.view.MyView;
import com.renravex.airhockeymadness.sointerface.SOInterface;
import com.renravex.airhockeymadness.tween.MyViewAccessor;

/**
 * The libGDX game. Each frame updates the input, then the current screen, then renders the screen
 * that is current after the update.
 */
public class AirHockeyMadnessAndroidGame extends Game {
	public SOInterface sOInterface;
	public boolean useImmersiveMode;
	public MyInput myInput;

	/**
	 * GUI size in pixels.
	 */
	public float screenWidth;
	public float screenHeight;

	/**
	 * Size of the Box2D world the stadium fills.
	 */
	public float frustumWidth = 12;
	public float frustumHeight = 20;

	public AirHockeyMadnessAndroidGame(SOInterface sOInterface, boolean useImmersiveMode) {
		this.sOInterface = sOInterface;
		this.useImmersiveMode = useImmersiveMode;
	}

	@Override
	public void create() {
		// Read once here; nothing in this class updates these sizes later.
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();

		myInput = new MyInput();
		Gdx.input.setInputProcessor(myInput);
		// Caught keys reach MyInput instead of being handled by the system, so Back does not close
		// the app by itself.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);

		// Registered before the first screen is set, so any MyView tween that screen starts finds
		// its accessor.
		Tween.registerAccessor(MyView.class, new MyViewAccessor());

		setScreen(new LoadingScreen(this));
	}

	/**
	 * A screen is not shown again once left (each change builds a new one), so the one left is
	 * disposed after the new one is shown.
	 */
	@Override
	public void setScreen(Screen screen) {
		Screen left = getScreen();
		super.setScreen(screen);
		if (left != null) {
			left.dispose();
		}
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		myInput.update(delta);
		((MyScreen) getScreen()).update(delta);
		getScreen().render(delta);
	}

	@Override
	public void dispose() {
		// Game.dispose only hides the current screen, so the screen is disposed here as well, and
		// the shared assets go last, once no screen can draw with them.
		super.dispose();
		if (getScreen() != null) {
			getScreen().dispose();
		}
		Assets.dispose();
	}
}
