/*
 * Builds an air hockey rink in a Box2D world and draws it with a SpriteBatch. The constructor
 * centers a playfield rectangle on the given point and adds solid box props along its edges,
 * leaving a gap in the top and bottom edges. Each gap is closed by a three-sided pocket behind it,
 * and the rectangles over those pockets are the two goal areas. It also fixes start points for
 * both players and the ball. Rendering reads the stored edge walls' body positions each frame and
 * picks one of two wall image sets from Settings.
 */
package com.renravex.airhockeymadness.model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.renravex.airhockeymadness.Settings;
import com.renravex.airhockeymadness.assets.GameAssets;
import com.renravex.airhockeymadness.utils.Constants;
import com.renravex.airhockeymadness.utils.Coords;

/**
 * Holds the rink's geometry and field image. The physics walls live in the world passed to the
 * constructor, and this object keeps only the six edge walls it needs for drawing.
 */
public class Stadium implements Updateable, MyWorldRenderable {

    /**
     * Playfield rectangle anchored at its bottom-left corner. Every wall, goal and start point is
     * computed from it, and edge walls are centered on its sides, so half of each wall's thickness
     * lies inside it.
     */
    public Rectangle bounds;
    /**
     * Thickness in world units shared by every wall box and every corner tile drawn in render.
     */
    public float wallThickness;
    /**
     * Edge walls are kept as fields because render reads their body positions and sizes; the
     * pocket walls and bars are created in the constructor without being stored and are not drawn
     * here.
     */
    private BoxProp leftWall;
    private BoxProp topLeftWall;
    private BoxProp topRightWall;
    private BoxProp rightWall;
    private BoxProp botLeftWall;
    private BoxProp botRightWall;

    /**
     * Goal areas over the bottom (player 1) and top (player 2) pockets, each reaching half a wall
     * thickness into the playfield so it starts at the inner face of the edge wall line.
     */
    public Rectangle goalP1Bounds;
    public Rectangle goalP2Bounds;

    /**
     * Spawn points set once in the constructor: player 1 low, player 2 high, ball at the center.
     */
    public Coords p1StartPosition;
    public Coords p2StartPosition;
    public Coords ballStartPosition;

    /**
     * Image stretched over bounds each frame; replaceable through setTextureRegion.
     */
    private TextureRegion fieldTextureRegion;

    /**
     * Builds twelve wall boxes with the same bounce, friction and scenery collision filter, then
     * derives the goals and start points. Example with x=0, y=0, width=6, height=10: bounds runs
     * from (-3,-5) to (3,5). The top-left wall is 0.2333*6+0.5 = 1.9 wide, centered at x=-2.25.
     * The pocket side walls sit at x=-1.55 and x=1.55 and rise from y=5 to y=7, where a 3.45-wide
     * bar closes the pocket. Pocket depth is a third of the width, not the height.
     */
    public Stadium(World myPhysicsWorld, float x, float y, float width, float height, float bounce, float friction, TextureRegion textureRegion) {
        // Converts the center point into the bottom-left corner that Rectangle expects; with x=0
        // and width=6 the left edge is -3.
        bounds = new Rectangle(x - 0.5f * width, y - 0.5f * height, width, height);
        // Fixed here rather than passed in, so wall size does not scale with the field. Side walls
        // are height plus this value long, so their ends reach half a thickness past each corner.
        wallThickness = 0.5f;

        // left wall
        leftWall = new BoxProp(myPhysicsWorld,
                wallThickness,
                bounds.height + wallThickness,
                new Vector2(bounds.x, y),
                bounce,
                friction,
                MyWorld.FILTER_CATEGORY_SCENERY,
                MyWorld.FILTER_MASK_SCENERY
        );
        // top left wall
        topLeftWall = new BoxProp(myPhysicsWorld,
                bounds.width * 0.23333333f + wallThickness,
                wallThickness,
                new Vector2(bounds.x + 0.125f * bounds.width, bounds.y + bounds.height),
                bounce,
                friction,
                MyWorld.FILTER_CATEGORY_SCENERY,
                MyWorld.FILTER_MASK_SCENERY
        );
        // inner left wall
        new BoxProp(myPhysicsWorld,
                wallThickness,
                0.33333334f * bounds.width,
                new Vector2(bounds.x + 0.24166667f * bounds.width, bounds.y + bounds.height + 0.16666667f * bounds.width),
                bounce,
                friction,
                MyWorld.FILTER_CATEGORY_SCENERY,
                MyWorld.FILTER_MASK_SCENERY
        );
        // inner bar
        new BoxProp(myPhysicsWorld,
                bounds.width * 0.53333336f + wallThickness * 0.5f,
                wallThickness,
                new Vector2(bounds.x + 0.5f * bounds.width, bounds.y + bounds.height + 0.33333334f * bounds.width),
                bounce,
                friction,
                MyWorld.FILTER_CATEGORY_SCENERY,
                MyWorld.FILTER_MASK_SCENERY
        );
        // inner right wall
        new BoxProp(myPhysicsWorld,
                wallThickness,
                0.33333334f * bounds.width,
                new Vector2(bounds.x + 0.7583334f * bounds.width, bounds.y + bounds.height + 0.16666667f * bounds.width),
                bounce,
                friction,
                MyWorld.FILTER_CATEGORY_SCENERY,
                MyWorld.FILTER_MASK_SCENERY
        );
        // top right wall
        topRightWall = new BoxProp(myPhysicsWorld,
                bounds.width * 0.23333333f + wallThickness,
                wallThickness,
                new Vector2(bounds.x + 0.875f * bounds.width, bounds.y + bounds.height),
                bounce,
                friction,
                MyWorld.FILTER_CATEGORY_SCENERY,
                MyWorld.FILTER_MASK_SCENERY
        );
        // right wall
        rightWall = new BoxProp(myPhysicsWorld,
                wallThickness,
                bounds.height + wallThickness,
                new Vector2(bounds.x + bounds.width, y),
                bounce,
                friction,
                MyWorld.FILTER_CATEGORY_SCENERY,
                MyWorld.FILTER_MASK_SCENERY
        );
        // bot left wall
        botLeftWall = new BoxProp(myPhysicsWorld,
                bounds.width * 0.23333333f + wallThickness,
                wallThickness,
                new Vector2(bounds.x + 0.125f * bounds.width, bounds.y),
                bounce,
                friction,
                MyWorld.FILTER_CATEGORY_SCENERY,
                MyWorld.FILTER_MASK_SCENERY
        );
        // bot inner left wall
        new BoxProp(myPhysicsWorld,
                wallThickness,
                0.33333334f * bounds.width,
                new Vector2(bounds.x + 0.24166667f * bounds.width, bounds.y - 0.16666667f * bounds.width),
                bounce,
                friction,
                MyWorld.FILTER_CATEGORY_SCENERY,
                MyWorld.FILTER_MASK_SCENERY
        );
        // bot inner bar
        new BoxProp(myPhysicsWorld,
                bounds.width * 0.53333336f + wallThickness * 0.5f,
                wallThickness,
                new Vector2(bounds.x + 0.5f * bounds.width, bounds.y - 0.33333334f * bounds.width),
                bounce,
                friction,
                MyWorld.FILTER_CATEGORY_SCENERY,
                MyWorld.FILTER_MASK_SCENERY
        );
        // bot inner right wall
        new BoxProp(myPhysicsWorld,
                wallThickness,
                0.33333334f * bounds.width,
                new Vector2(bounds.x + 0.7583334f * bounds.width, bounds.y - 0.16666667f * bounds.width),
                bounce,
                friction,
                MyWorld.FILTER_CATEGORY_SCENERY,
                MyWorld.FILTER_MASK_SCENERY
        );
        // bot right wall
        botRightWall = new BoxProp(myPhysicsWorld,
                bounds.width * 0.23333333f + wallThickness,
                wallThickness,
                new Vector2(bounds.x + 0.875f * bounds.width, bounds.y),
                bounce,
                friction,
                MyWorld.FILTER_CATEGORY_SCENERY,
                MyWorld.FILTER_MASK_SCENERY
        );

        // player 1 goal area (bottom)
        goalP1Bounds = new Rectangle(
                bounds.x + 0.5f * bounds.width - 0.5f * 0.53333336f * bounds.width,
                bounds.y - 0.33333334f * bounds.width,
                0.53333336f * bounds.width,
                0.33333334f * bounds.width + 0.5f * wallThickness
        );
        // player 2 goal area (top)
        goalP2Bounds = new Rectangle(
                bounds.x + 0.5f * bounds.width - 0.5f * 0.53333336f * bounds.width,
                bounds.y + bounds.height - 0.5f * wallThickness,
                0.53333336f * bounds.width,
                0.33333334f * bounds.width + 0.5f * wallThickness
        );


        // setup start position coords
        p1StartPosition = new Coords(
                bounds.x + 0.5f * bounds.width,
                bounds.y + 0.2f * bounds.height
        );
        // Player 2 starts at 80% of the height, mirroring player 1's 20%; with bounds.y=-5 and
        // height=10 these are y=3 and y=-3.
        p2StartPosition = new Coords(
                bounds.x + 0.5f * bounds.width,
                bounds.y + 0.8f * bounds.height
        );
        // Ball starts at the exact center of bounds, which equals the constructor's (x, y) point.
        ballStartPosition = new Coords(
                bounds.x + 0.5f * bounds.width,
                bounds.y + 0.5f * bounds.height
        );

        // Stored last; the texture plays no part in the physics set up above.
        this.fieldTextureRegion = textureRegion;
    }

    /**
     * Draws the field first and the walls after, so the wall sprites overlay the field's edges.
     * Each wall sprite's lower-left corner is its body position minus half its width and height,
     * which treats the body position as the box center. Corner tiles are wallThickness squares
     * centered on the four corners of bounds, filling the spot where side and end walls meet.
     */
    @Override
    public void render(SpriteBatch batcher, MyWorld world, float delta) {
        // main field
        batcher.draw(
            fieldTextureRegion,
            bounds.x,
            bounds.y,
            bounds.width,
            bounds.height
        );
        // Checked every frame, so changing the setting swaps between the random and regular wall
        // image sets without rebuilding the stadium; both branches draw the same shapes at the
        // same places.
        if(Settings.isRandomStadium()) {
            // left wall
            batcher.draw(
                    GameAssets.gameRandomWallLeft,
                    leftWall.body.getPosition().x - 0.5f * leftWall.width,
                    leftWall.body.getPosition().y - 0.5f * leftWall.height,
                    leftWall.width,
                    leftWall.height
            );
            // right wall
            batcher.draw(
                    GameAssets.gameRandomWallRight,
                    rightWall.body.getPosition().x - 0.5f * rightWall.width,
                    rightWall.body.getPosition().y - 0.5f * rightWall.height,
                    rightWall.width,
                    rightWall.height
            );
            // top wall's
            batcher.draw(
                    GameAssets.gameRandomWallUp,
                    topLeftWall.body.getPosition().x - 0.5f * topLeftWall.width,
                    topLeftWall.body.getPosition().y - 0.5f * topLeftWall.height,
                    topLeftWall.width,
                    topLeftWall.height
            );
            // The top-right wall reuses the top-left image, drawn at its own size.
            batcher.draw(
                    GameAssets.gameRandomWallUp,
                    topRightWall.body.getPosition().x - 0.5f * topRightWall.width,
                    topRightWall.body.getPosition().y - 0.5f * topRightWall.height,
                    topRightWall.width,
                    topRightWall.height
            );
            // bot wall's
            batcher.draw(
                    GameAssets.gameRandomWallDown,
                    botLeftWall.body.getPosition().x - 0.5f * botLeftWall.width,
                    botLeftWall.body.getPosition().y - 0.5f * botLeftWall.height,
                    botLeftWall.width,
                    botLeftWall.height
            );
            batcher.draw(
                    GameAssets.gameRandomWallDown,
                    botRightWall.body.getPosition().x - 0.5f * botRightWall.width,
                    botRightWall.body.getPosition().y - 0.5f * botRightWall.height,
                    botRightWall.width,
                    botRightWall.height
            );

            // corners
            batcher.draw(
                    GameAssets.gameRandomWallRightUp,
                    bounds.x + bounds.width - 0.5f * wallThickness,
                    bounds.y + bounds.height - 0.5f * wallThickness,
                    wallThickness,
                    wallThickness
            );
            // Bottom-right corner tile spans bounds.x+width±wallThickness/2 horizontally and
            // bounds.y±wallThickness/2 vertically.
            batcher.draw(
                    GameAssets.gameRandomWallRightDown,
                    bounds.x + bounds.width - 0.5f * wallThickness,
                    bounds.y - 0.5f * wallThickness,
                    wallThickness,
                    wallThickness
            );
            batcher.draw(
                    GameAssets.gameRandomWallLeftUp,
                    bounds.x - 0.5f * wallThickness,
                    bounds.y + bounds.height - 0.5f * wallThickness,
                    wallThickness,
                    wallThickness
            );
            batcher.draw(
                    GameAssets.gameRandomWallLeftDown,
                    bounds.x - 0.5f * wallThickness,
                    bounds.y - 0.5f * wallThickness,
                    wallThickness,
                    wallThickness
            );
        } else {
            // left wall
            batcher.draw(
                    GameAssets.gameWallLeft,
                    leftWall.body.getPosition().x - 0.5f * leftWall.width,
                    leftWall.body.getPosition().y - 0.5f * leftWall.height,
                    leftWall.width,
                    leftWall.height
            );
            // right wall
            batcher.draw(
                    GameAssets.gameWallRight,
                    rightWall.body.getPosition().x - 0.5f * rightWall.width,
                    rightWall.body.getPosition().y - 0.5f * rightWall.height,
                    rightWall.width,
                    rightWall.height
            );
            // top wall's
            batcher.draw(
                    GameAssets.gameWallUp,
                    topLeftWall.body.getPosition().x - 0.5f * topLeftWall.width,
                    topLeftWall.body.getPosition().y - 0.5f * topLeftWall.height,
                    topLeftWall.width,
                    topLeftWall.height
            );
            batcher.draw(
                    GameAssets.gameWallUp,
                    topRightWall.body.getPosition().x - 0.5f * topRightWall.width,
                    topRightWall.body.getPosition().y - 0.5f * topRightWall.height,
                    topRightWall.width,
                    topRightWall.height
            );
            // bot wall's
            batcher.draw(
                    GameAssets.gameWallDown,
                    botLeftWall.body.getPosition().x - 0.5f * botLeftWall.width,
                    botLeftWall.body.getPosition().y - 0.5f * botLeftWall.height,
                    botLeftWall.width,
                    botLeftWall.height
            );
            // Both bottom walls share one down-facing image, as the top walls share the up-facing
            // one.
            batcher.draw(
                    GameAssets.gameWallDown,
                    botRightWall.body.getPosition().x - 0.5f * botRightWall.width,
                    botRightWall.body.getPosition().y - 0.5f * botRightWall.height,
                    botRightWall.width,
                    botRightWall.height
            );

            // corners
            batcher.draw(
                    GameAssets.gameWallRightUp,
                    bounds.x + bounds.width - 0.5f * wallThickness,
                    bounds.y + bounds.height - 0.5f * wallThickness,
                    wallThickness,
                    wallThickness
            );
            batcher.draw(
                    GameAssets.gameWallRightDown,
                    bounds.x + bounds.width - 0.5f * wallThickness,
                    bounds.y - 0.5f * wallThickness,
                    wallThickness,
                    wallThickness
            );
            batcher.draw(
                    GameAssets.gameWallLeftUp,
                    bounds.x - 0.5f * wallThickness,
                    bounds.y + bounds.height - 0.5f * wallThickness,
                    wallThickness,
                    wallThickness
            );
            batcher.draw(
                    GameAssets.gameWallLeftDown,
                    bounds.x - 0.5f * wallThickness,
                    bounds.y - 0.5f * wallThickness,
                    wallThickness,
                    wallThickness
            );
        }
    }

    /**
     * The stadium keeps no per-frame state; the body is empty, so calling this each frame has no
     * effect.
     */
    @Override
    public void update(float deltaTime) {
    }

    /**
     * Picks a point by scaling two successive Constants.rand.nextFloat() draws across the width,
     * then the height; with bounds.x=-3, width=6 and a draw of 0.5, the x is 0. The result can
     * land within wallThickness/2 of an edge, where it overlaps a wall box.
     */
    public Coords getRandomPositionInside() {
        return new Coords(
                bounds.x + bounds.width * Constants.rand.nextFloat(),
                bounds.y + bounds.height * Constants.rand.nextFloat()
        );
    }

    /**
     * Replaces only the field image; walls, goals and start points are unchanged, and the new
     * region is used from the next render call.
     */
    public void setTextureRegion(TextureRegion fieldTextureRegion) {
        this.fieldTextureRegion = fieldTextureRegion;
    }
}
