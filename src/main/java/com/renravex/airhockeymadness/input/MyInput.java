/*
 * Collects keyboard events from libGDX and turns them into held key states and one-frame key
 * actions, while mouse and touch queries go straight to Gdx.input polling through the inner
 * MouseInput. The key callbacks write only into the new* maps, and update(delta) copies those into
 * the current* maps that every key query reads, then clears the pending actions. Key queries
 * therefore reflect the events received before the last update call, so update has to run once per
 * frame before game logic reads input.
 */
package com.renravex.airhockeymadness.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.renravex.airhockeymadness.utils.Coords;

import java.util.HashMap;

public class MyInput implements InputProcessor {
    public static enum KeyState {
        PRESSED, UNPRESSED
    }

    /**
     * One-frame edge of a key: DOWN or UP for the single update after the event, NORMAL otherwise.
     */
    public static enum KeyAction {
        DOWN, UP, NORMAL
    }

    private MouseInput mouseInput;
    /**
     * The new* maps are written by the event callbacks and the current* maps by update; queries
     * read only current*.
     */
    private HashMap<Integer, KeyState> newKeyStates, currentKeyStates;
    private HashMap<Integer, KeyAction> newKeyActions, currentKeyActions;

    public MyInput() {
        this.mouseInput = new MouseInput();
        this.newKeyStates = new HashMap<Integer, KeyState>();
        this.currentKeyStates = new HashMap<Integer, KeyState>();
        this.newKeyActions = new HashMap<Integer, KeyAction>();
        this.currentKeyActions = new HashMap<Integer, KeyAction>();
        // Fills keycodes 0 to 255 so each entry starts as UNPRESSED and NORMAL; keycodes above 255
        // are never copied by update, so queries for them return false.
        this.resetKeys(256);
    }

    public boolean isKeyPressed(int keycode) {
        return (currentKeyStates.get(keycode) == KeyState.PRESSED);
    }

    public boolean isKeyActionDown(int keycode) {
        return (currentKeyActions.get(keycode) == KeyAction.DOWN);
    }

    public boolean isKeyActionUp(int keycode) {
        return (currentKeyActions.get(keycode) == KeyAction.UP);
    }

    public boolean isMouseButtonPressed(int button) {
        return mouseInput.isButtonPressed(button);
    }

    public boolean isMouseClicked() {
        return mouseInput.isClicked();
    }

    public boolean isMouseClicked(int pointer) {
        return mouseInput.isClicked(pointer);
    }

    public boolean isMouseJustClicked() {
        return mouseInput.isJustClicked();
    }

    public int getMouseX() {
        return (mouseInput.getMouseX());
    }

    public int getMouseY() {
        return (mouseInput.getMouseY());
    }

    public int getMouseX(int pointer) {
        return (mouseInput.getMouseX(pointer));
    }

    public int getMouseY(int pointer) {
        return (mouseInput.getMouseY(pointer));
    }

    /**
     * Camera.unproject maps screen pixels (origin top-left, y downward) to world coordinates for
     * this camera; z is dropped from the result.
     */
    public Coords getMousePosUnprojected(OrthographicCamera oCamera) {
        Vector3 vec3 = new Vector3(mouseInput.getMouseX(), mouseInput.getMouseY(), 0);
        oCamera.unproject(vec3);
        return new Coords(vec3.x, vec3.y);
    }

    public Coords getMousePosUnprojected(OrthographicCamera oCamera, int pointer) {
        Vector3 vec3 = new Vector3(mouseInput.getMouseX(pointer), mouseInput.getMouseY(pointer), 0);
        oCamera.unproject(vec3);
        return new Coords(vec3.x, vec3.y);
    }

    /**
     * Example: keyDown(A), then update, gives isKeyActionDown(A) and isKeyPressed(A) true; the
     * next update turns the action back to NORMAL, while the state stays PRESSED until keyUp. If
     * keyDown and keyUp both arrive before one update, only UP is seen.
     */
    public void update(float delta) {
        for (int i = 0; i < 256; i++) {
            this.currentKeyActions.put(i, this.newKeyActions.get(i));
            // Cleared right after copying, so a DOWN or UP is reported for exactly one update.
            this.newKeyActions.put(i, KeyAction.NORMAL);
            this.currentKeyStates.put(i, this.newKeyStates.get(i));
        }
        this.mouseInput.update(delta);
    }

    private void resetKeys(int keys) {
        for (int i = 0; i < keys; i++){

            currentKeyActions.put(i, KeyAction.NORMAL);
            newKeyActions.put(i, KeyAction.NORMAL);
            currentKeyStates.put(i, KeyState.UNPRESSED);
            newKeyStates.put(i, KeyState.UNPRESSED);
        }
    }

    public int getMaxMousePointers() {
        return MouseInput.MAX_POINTERS;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning false leaves the event unconsumed, so an InputMultiplexer would still pass it
        // on to later processors.
        this.newKeyStates.put(keycode, KeyState.PRESSED);
        this.newKeyActions.put(keycode, KeyAction.DOWN);
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        this.newKeyStates.put(keycode, KeyState.UNPRESSED);
        this.newKeyActions.put(keycode, KeyAction.UP);
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Touch and mouse events are ignored here; position and buttons are read by polling in
     * MouseInput instead.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) { return false; }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) { return false; }

    /**
     * Holds no state, so its update does nothing and each result is read from Gdx.input at the
     * moment of the call rather than latched per frame.
     */
    class MouseInput {
        public static final int MAX_POINTERS = 10;

        public MouseInput() {}

        public void update(float delta) {}

        public boolean isButtonPressed(int button) { return Gdx.input.isButtonPressed(button); }

        public boolean isClicked() { return (Gdx.input.isTouched()); }

        public boolean isClicked(int pointer) { return (Gdx.input.isTouched(pointer)); }

        /**
         * justTouched is true only in the frame in which a touch began.
         */
        public boolean isJustClicked() { return (Gdx.input.justTouched()); }

        /**
         * Screen pixels with y growing downward, which is why callers use the unprojecting helpers
         * for world positions.
         */
        public int getMouseX() { return (Gdx.input.getX()); }

        public int getMouseY() { return (Gdx.input.getY()); }

        public int getMouseX(int pointer) { return (Gdx.input.getX(pointer)); }

        public int getMouseY(int pointer) { return (Gdx.input.getY(pointer)); }

    }

}
