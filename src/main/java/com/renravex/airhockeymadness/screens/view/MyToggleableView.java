/*
 * A toggle button that flips its activated state each time a press is released over it, and draws
 * background and content regions chosen by its current state. update reads pointer 0 from the
 * game's input each frame, moves between pressed, held, cancelled and released, and fires the
 * click, toggle and mouse-over listeners. render then picks one set of regions by priority
 * (disabled, pressed, over, activated, default), draws them, and then draws optional text scaled
 * to fit the padded bounds. Because render only reads the flags that update writes, the state
 * drawn in a frame is the one from the latest update.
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

public class MyToggleableView extends MyImageView {
    /**
     * Alternate regions that render uses in place of the default background and content for the
     * matching state; a null region means that layer is skipped for that state, with no fallback
     * to the default region.
     */
    protected TextureRegion backgroundPressedTextureRegion;
    protected TextureRegion contentPressedTextureRegion;
    protected TextureRegion backgroundOverTextureRegion;
    protected TextureRegion contentOverTextureRegion;
    protected TextureRegion backgroundDisabledTextureRegion;
    protected TextureRegion contentDisabledTextureRegion;
    protected TextureRegion backgroundActiveTextureRegion;
    protected TextureRegion contentActiveTextureRegion;

    /**
     * All three listeners stay null until set, and every call site checks for null, so an unset
     * listener is simply not called.
     */
    private OnClickListener onClickListener;
    private OnMouseOverListener onMouseOverListener;
    private OnToggleListener onToggleListener;

    /**
     * isPressed holds while a press that began inside the bounds is still down; isReleased turns
     * true on release and is cleared only by the next press, a cancel or disabling; isActivated is
     * the toggle state; isOver tracks hover.
     */
    private boolean isPressed, isReleased, isActivated, isOver;

    /**
     * Gates the text drawing in render.
     */
    private boolean textVisible;

    /**
     * Last pointer position in the GUI camera's space, replaced on every update while enabled.
     */
    private Coords touchPoint;

    /**
     * Constructor with 1 text/background view
     */
    public MyToggleableView(Rectangle bnds, TextureRegion backgroundTextureRegion, TextureRegion backgroundPressedTextureRegion, TextureRegion backgroundDisabledTextureRegion, TextureRegion backgroundOverTextureRegion, TextureRegion backgroundActiveTextureRegion, String txt, Padding pad) {
        // This form has no content regions, so each state draws only its background plus the text.
        super(bnds, backgroundTextureRegion, null, pad);
        this.backgroundPressedTextureRegion = backgroundPressedTextureRegion;
        this.contentPressedTextureRegion = null;

        this.backgroundOverTextureRegion = backgroundOverTextureRegion;
        this.contentOverTextureRegion = null;

        this.backgroundDisabledTextureRegion = backgroundDisabledTextureRegion;
        this.contentDisabledTextureRegion = null;

        this.backgroundActiveTextureRegion = backgroundActiveTextureRegion;
        this.contentActiveTextureRegion = null;

        setText(txt);
        // Text starts visible here, so passing a non-null txt shows it immediately.
        setTextVisible(true);

        this.onClickListener = null;
        this.onToggleListener = null;
        this.onMouseOverListener = null;

        this.isPressed = false;
        this.isReleased = false;
        this.isActivated = false;
        this.isOver = false;

        // Pointer starts at the origin until the first enabled update.
        this.touchPoint = new Coords(0f, 0f);
    }

    /**
     * Constructor with separate text and background views
     */
    public MyToggleableView(Rectangle bnds, TextureRegion backgroundTextureRegion, TextureRegion backgroundPressedTextureRegion, TextureRegion backgroundDisabledTextureRegion, TextureRegion backgroundOverTextureRegion, TextureRegion backgroundActiveTextureRegion, TextureRegion contentTextureRegion, TextureRegion contentPressedTextureRegion, TextureRegion contentDisabledTextureRegion, TextureRegion contentOverTextureRegion, TextureRegion contentActiveTextureRegion, Padding pad) {
        // Unlike the text form, this constructor sets no text and does not call setTextVisible.
        super(bnds, backgroundTextureRegion, contentTextureRegion, pad);
        this.backgroundPressedTextureRegion = backgroundPressedTextureRegion;
        this.contentPressedTextureRegion = contentPressedTextureRegion;

        this.backgroundOverTextureRegion = backgroundOverTextureRegion;
        this.contentOverTextureRegion = contentOverTextureRegion;

        this.backgroundDisabledTextureRegion = backgroundDisabledTextureRegion;
        this.contentDisabledTextureRegion = contentDisabledTextureRegion;

        this.backgroundActiveTextureRegion = backgroundActiveTextureRegion;
        this.contentActiveTextureRegion = contentActiveTextureRegion;

        this.onClickListener = null;
        this.onMouseOverListener = null;
        this.onToggleListener = null;

        this.isPressed = false;
        this.isReleased = false;
        this.isActivated = false;
        this.isOver = false;

        this.touchPoint = new Coords(0f, 0f);
    }

    /**
     * Reflects the last toggle from a release, or the value given to setActivated.
     */
    public boolean isActivated() {
        return isActivated;
    }

    public boolean isOver() {
        return isOver;
    }

    public boolean isPressed() {
        return isPressed;
    }

    /**
     * Stays true after a release until the next press, a cancel or disabling.
     */
    public boolean isReleased() {
        return isReleased;
    }

    /**
     * Render method i.e. when fired, updates graphics to screen. Includes options for
     * Pressed, Disabled, Over and Active etc.
     *
     * @param deltaTime Change in time that has passed, in seconds.
     * @param batcher   SpriteBatch being used.
     */
    @Override
    public void render(float deltaTime, SpriteBatch batcher) {
        //Set batcher color with option to control opacity
        tempColor = batcher.getColor().cpy();
        // Keeps the batch's RGB but replaces its alpha with this view's alpha; the original colour
        // is restored at the end of render.
        batcher.setColor(tempColor.r, tempColor.g, tempColor.b, getAlpha());

        // Padding values are fractions of the bounds, so a 200-wide view with horizontal 0.2
        // leaves a content width of 200 - 40 = 160.
        float wContent = bounds.width - (bounds.width * padding.horizontal);
        float hContent = bounds.height - (bounds.height * padding.vertical);

        //Draw the renders
        if (!enabled) {
            // Disabled outranks every other flag, so a disabled button never shows its pressed,
            // over or active look.
            if (backgroundDisabledTextureRegion != null) {
                batcher.draw(backgroundDisabledTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
            }
            if (contentDisabledTextureRegion != null) {
                // Fits the region inside the padded box keeping its width/height ratio, then
                // centres it in the bounds. With a 160x80 box in 200x100 bounds: ratio 4 gives
                // 160/4 = 40, so it draws 160x40; ratio 1 gives 160 > 80, so width becomes 80*1
                // and it draws 80x80.
                float ratio = contentDisabledTextureRegion.getRegionWidth() / (float) contentDisabledTextureRegion.getRegionHeight();
                // Stretch and maintain original ratio without exceeding the padded box
                if (wContent / ratio <= hContent) {
                    hContent = wContent / ratio;
                } else {
                    wContent = hContent * ratio;
                }
                batcher.draw(contentDisabledTextureRegion, bounds.x + (bounds.width * 0.5f) - (wContent * 0.5f), bounds.y + (bounds.height * 0.5f) - (hContent * 0.5f), wContent, hContent);
            }
        } else if (isPressed) {
            // Pressed outranks over and activated, so a held button shows the pressed regions
            // whatever its toggle state.
            if (backgroundPressedTextureRegion != null) {
                batcher.draw(backgroundPressedTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
            }
            if (contentPressedTextureRegion != null) {
                float ratio = contentPressedTextureRegion.getRegionWidth() / (float) contentPressedTextureRegion.getRegionHeight();
                if (wContent / ratio <= hContent) {
                    hContent = wContent / ratio;
                } else {
                    wContent = hContent * ratio;
                }
                batcher.draw(contentPressedTextureRegion, bounds.x + (bounds.width * 0.5f) - (wContent * 0.5f), bounds.y + (bounds.height * 0.5f) - (hContent * 0.5f), wContent, hContent);
            }
        } else if (isOver) {
            // Over outranks activated, so on desktop hovering an activated toggle shows the over
            // regions instead of the active ones.
            if (backgroundOverTextureRegion != null) {
                batcher.draw(backgroundOverTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
            }
            if (contentOverTextureRegion != null) {
                float ratio = contentOverTextureRegion.getRegionWidth() / (float) contentOverTextureRegion.getRegionHeight();
                if (wContent / ratio <= hContent) {
                    hContent = wContent / ratio;
                } else {
                    wContent = hContent * ratio;
                }
                batcher.draw(contentOverTextureRegion, bounds.x + (bounds.width * 0.5f) - (wContent * 0.5f), bounds.y + (bounds.height * 0.5f) - (hContent * 0.5f), wContent, hContent);
            }
        } else if (isActivated) {
            // Active regions appear only when the button is toggled on and is neither pressed nor
            // hovered.
            if (backgroundActiveTextureRegion != null) {
                batcher.draw(backgroundActiveTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
            }
            if (contentActiveTextureRegion != null) {
                float ratio = contentActiveTextureRegion.getRegionWidth() / (float) contentActiveTextureRegion.getRegionHeight();
                if (wContent / ratio <= hContent) {
                    hContent = wContent / ratio;
                } else {
                    wContent = hContent * ratio;
                }
                batcher.draw(contentActiveTextureRegion, bounds.x + (bounds.width * 0.5f) - (wContent * 0.5f), bounds.y + (bounds.height * 0.5f) - (hContent * 0.5f), wContent, hContent);
            }
        } else {
            // Default regions are the inherited backgroundTextureRegion and contentTextureRegion,
            // used when no state flag applies.
            if (backgroundTextureRegion != null) {
                batcher.draw(backgroundTextureRegion, bounds.x, bounds.y, bounds.width, bounds.height);
            }
            if (contentTextureRegion != null) {
                float ratio = contentTextureRegion.getRegionWidth() / (float) contentTextureRegion.getRegionHeight();
                if (wContent / ratio <= hContent) {
                    hContent = wContent / ratio;
                } else {
                    wContent = hContent * ratio;
                }
                batcher.draw(contentTextureRegion, bounds.x + (bounds.width * 0.5f) - (wContent * 0.5f), bounds.y + (bounds.height * 0.5f) - (hContent * 0.5f), wContent, hContent);
            }
        }

        //Add text if applicable
        if ((text != null) && textVisible) {
            // Fit_width
            float scaleX = Assets.fitTextScaleXToWidth(Assets.fontButtons, text, bounds.width - (bounds.width * padding.horizontal));
            // Fit_height
            float scaleY = Assets.fitTextScaleYToHeight(Assets.fontButtons, text, bounds.height - (bounds.height * padding.vertical));
            // The two fit calls above left each axis at its own fit, so setting the other axis to
            // the smaller one gives both axes the same scale. The scale is left on the font after
            // drawing.
            if (scaleX < scaleY) {
                Assets.fontButtons.getData().setScale(Assets.fontButtons.getScaleX(), scaleX);
            } else {
                Assets.fontButtons.getData().setScale(scaleY, Assets.fontButtons.getScaleY());
            }
            // Copies the font colour so its alpha can be put back after drawing with this view's
            // alpha.
            tempColorFont = Assets.fontButtons.getColor().cpy();
            Assets.fontButtons.setColor(tempColorFont.r, tempColorFont.g, tempColorFont.b, getAlpha());
            // Centres the text using a layout built at the scale set above; BitmapFont draws
            // downward from y, so adding half the layout height puts the text's middle at the
            // bounds' centre.
            Assets.fontButtons.draw(batcher, text, bounds.x + (bounds.width * 0.5f) - (new GlyphLayout(Assets.fontButtons, text).width * 0.5f), bounds.y + (bounds.height * 0.5f) + (new GlyphLayout(Assets.fontButtons, text).height * 0.5f));
            Assets.fontButtons.setColor(tempColorFont.r, tempColorFont.g, tempColorFont.b, tempColorFont.a);
        }

        // Restores the batch colour so later draws in the same batch are not faded by this view's
        // alpha.
        batcher.setColor(tempColor);
    }

    /**
     * Sets the toggle state directly without notifying the toggle listener.
     */
    public void setActivated(boolean activated) {
        this.isActivated = activated;
    }

    /**
     * Each region setter replaces one state's region; passing null hides that layer in that state.
     */
    public void setBackgroundDisabledTextureRegion(TextureRegion textureRegion) {
        this.backgroundDisabledTextureRegion = textureRegion;
    }

    public void setBackgroundOverTextureRegion(TextureRegion textureRegion) {
        this.backgroundOverTextureRegion = textureRegion;
    }

    public void setBackgroundPressedTextureRegion(TextureRegion textureRegion) {
        this.backgroundPressedTextureRegion = textureRegion;
    }

    /**
     * Writes the inherited default region that is drawn when no state flag is set.
     */
    public void setBackgroundTextureRegion(TextureRegion textureRegion) {
        this.backgroundTextureRegion = textureRegion;
    }

    public void setContentDisabledTextureRegion(TextureRegion textureRegion) {
        this.contentDisabledTextureRegion = textureRegion;
    }

    public void setContentOverTextureRegion(TextureRegion textureRegion) {
        this.contentOverTextureRegion = textureRegion;
    }

    public void setContentActiveTextureRegion(TextureRegion textureRegion) {
        this.contentActiveTextureRegion = textureRegion;
    }

    public void setContentPressedTextureRegion(TextureRegion textureRegion) {
        this.contentPressedTextureRegion = textureRegion;
    }

    public void setContentTextureRegion(TextureRegion textureRegion) {
        this.contentTextureRegion = textureRegion;
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnClickListener(OnClickListener ocl) {
        this.onClickListener = ocl;
    }

    public void setOnMouseOverListener(OnMouseOverListener onMouseOverListener) {
        this.onMouseOverListener = onMouseOverListener;
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.onToggleListener = onToggleListener;
    }

    /**
     * Only changes whether render draws the text; the text itself is kept.
     */
    @Override
    public void setTextVisible(boolean vis) {
        textVisible = vis;
    }

    /**
     * Update method i.e. called before a new frame is drawn, calculates any updates before
     * pushing to the screen. Calculates the state of the button, determines if it is
     * activated, pressed or being hovered over while enabled.
     *
     * @param deltaTime Change in time that has passed, in seconds.
     */
    @Override
    public void update(float deltaTime, OrthographicCamera guiCam, AirHockeyMadnessAndroidGame game) {
        if (enabled) { //Only allow interaction if button enabled
            // Unprojects pointer 0 through guiCam so the point can be compared with bounds in GUI
            // coordinates.
            touchPoint = game.myInput.getMousePosUnprojected(guiCam, 0);
            // A press starts only inside the bounds; isPressed blocks this branch from running
            // again, so pressed() fires once per press.
            if (game.myInput.isMouseClicked(0) && !isPressed) { //Mouse click first in guiCam
                if (CollisionUtils.pointInRectangle(getBounds(), touchPoint.x, touchPoint.y)) {
                    isPressed = true;
                    isReleased = false;
                    if (onClickListener != null) {
                        onClickListener.pressed();
                    }
                }
            } else if (game.myInput.isMouseClicked(0) && isPressed) { //Mouse held
                // Has the user moved the touch off the button so it cancels?
                if (!CollisionUtils.pointInRectangle(getBounds(), touchPoint.x, touchPoint.y)) {
                    isPressed = false;
                    isReleased = false;
                }
            } else if (!game.myInput.isMouseClicked(0) && isPressed) { //Mouse release
                // This branch is reached only after a press that was never cancelled, so
                // isReleased is set even if the pointer left the bounds in this very frame.
                isPressed = false;
                isReleased = true;
                // Is mouse released over the button?
                if (CollisionUtils.pointInRectangle(getBounds(), touchPoint.x, touchPoint.y)) {
                    // Flips the state: the first release over a fresh button gives true, and the
                    // next gives false.
                    if (!isActivated) {
                        isActivated = true;
                    } else {
                        isActivated = false;
                    }
                    // released() is called before toggled(), and toggled() receives the new state.
                    if (onClickListener != null) {
                        onClickListener.released();
                    }
                    if (onToggleListener != null) {
                        onToggleListener.toggled(this, isActivated);
                    }
                }
            }
            //On desktop, trigger onMouseOver when hovering over button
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
            } else if (Gdx.app.getType() == Application.ApplicationType.Android) { //Android doesnt deal with hovering
                // On Android, over simply mirrors isPressed; on other platforms isOver is left
                // unchanged.
                if (isPressed) { //So trigger onMouseOver if button is pressed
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
            // Disabling clears the transient flags without calling finishMouseOver and without
            // touching isActivated, so the toggle state survives being disabled.
            isPressed = false;
            isReleased = false;
            isOver = false;
        }
    }
}
