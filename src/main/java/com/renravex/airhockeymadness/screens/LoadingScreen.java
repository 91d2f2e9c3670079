/*
 * Startup screen that shows a logo and a loading image while the game's assets load. The loaded
 * field steps through states. At 0, the first update starts tweens that slide both images to the
 * centre. When that slide finishes, its callback loads settings, queues assets and sets 2. At 2,
 * update() polls Assets.update() until it reports done, then sets 3 and fades both images out.
 * When the fade completes, the screen frees its own two textures, takes the loaded assets,
 * randomizes the ball, mallets and stadium, and opens the main menu.
 */
package com.renravex.airhockeymadness.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.Settings;
import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.screens.view.MyImageView;
import com.renravex.airhockeymadness.screens.view.Padding;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;
import com.renravex.airhockeymadness.tween.MyViewAccessor;

public class LoadingScreen implements MyScreen {
    AirHockeyMadnessAndroidGame game;

    OrthographicCamera guiCam;
    SpriteBatch batcher;

    Texture textureLoading;
    TextureRegion textureRegionLoading;
    Texture textureLogo;
    TextureRegion textureRegionLogo;

    private TweenManager manager;

    private MyImageView imageLogo;
    private MyImageView imageLoading;

    /**
     * 0 = not started, 1 = slide-in running, 2 = loading assets, 3 = fading out. The tween
     * callbacks move it from 1 to 2 and end the screen after 3.
     */
    private int loaded;

    public LoadingScreen(AirHockeyMadnessAndroidGame airHockeyMadnessAndroidGame) {
        game = airHockeyMadnessAndroidGame;

        guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
        guiCam.position.set(game.screenWidth / 2.0f, game.screenHeight / 2.0f, 0);
        batcher = new SpriteBatch();

        textureLoading = new Texture(Gdx.files.internal("data/images/loading.png"));
        textureRegionLoading = new TextureRegion(textureLoading, 0, 0, textureLoading.getWidth(), textureLoading.getHeight());
        textureLogo = new Texture(Gdx.files.internal("data/images/renravex.png"));
        // The logo region is fixed at 404 × 71 pixels from the texture's top-left corner.
        textureRegionLogo = new TextureRegion(textureLogo, 0, 0, 404, 71);

        manager = new TweenManager();

        // The logo starts just above the top edge at y = screenHeight, half the screen wide, with
        // height set by the region's aspect. With screenWidth 1000 it is 500 wide and about 87.9
        // high.
        Rectangle bnds = new Rectangle(game.screenWidth * 0.25f, game.screenHeight,
                game.screenWidth * 0.5f, (game.screenWidth * 0.5f) / textureRegionLogo.getRegionWidth() * textureRegionLogo.getRegionHeight());
        imageLogo = new MyImageView(bnds, null, textureRegionLogo, new Padding(0, 0));

        // The loading image starts just below the bottom edge: its y is minus its own height.
        Rectangle bndsLoading = new Rectangle(game.screenWidth * 0.25f,
                -((game.screenWidth * 0.5f) / textureRegionLoading.getRegionWidth() * textureRegionLoading.getRegionHeight()),
                game.screenWidth * 0.5f, (game.screenWidth * 0.5f) / textureRegionLoading.getRegionWidth() * textureRegionLoading.getRegionHeight());
        imageLoading = new MyImageView(bndsLoading, null, textureRegionLoading, new Padding(0, 0));

        loaded = 0;
    }

    @Override
    public void update(float deltaTime) {
        //update views
        manager.update(deltaTime);

        imageLoading.update(deltaTime, guiCam, game);
        imageLogo.update(deltaTime, guiCam, game);

        // Moving to 1 straight away keeps the tweens from being started again on every frame while
        // they run.
        if (loaded == 0) {
            loaded = 1;

            // After a 1 s delay, the loading image rises until its top meets the screen centre and
            // the logo drops until its bottom meets it, so they end stacked.
            Tween.to(imageLoading, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT).delay(1f)
                    .target(imageLoading.getX(), game.screenHeight * 0.5f - imageLoading.getHeight()).start(manager);
            Tween.to(imageLogo, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT).delay(1f)
                    .target(imageLogo.getX(), game.screenHeight * 0.5f).start(manager)
                    .setCallback(new TweenCallback() {

                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            // Loading waits until the logo's slide has finished.
                            if(type == TweenCallback.COMPLETE) {
                                //load assets in the manager
                                Settings.load();
                                Assets.loadAssetsToManager(game);
                                loaded = 2;
                            }
                        }
                    });
        } else if(loaded == 2) {
            // The first true result moves the state to 3, so the fade tweens are started only
            // once.
            if (Assets.update(deltaTime)) {
                loaded = 3;

                Tween.to(imageLoading, MyViewAccessor.ALPHA, 1f).ease(Expo.OUT).delay(1f)
                        .target(0).start(manager);
                Tween.to(imageLogo, MyViewAccessor.ALPHA, 1f).ease(Expo.OUT).delay(1f)
                        .target(0).start(manager).setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if(type == TweenCallback.COMPLETE) {
                            //unload loading assets and load normal ones
                            textureLoading.dispose();
                            textureLogo.dispose();
                            Assets.loadAssetsFromManager(game);

                            // Random selections are made after the assets are loaded, just before
                            // the main menu opens.
                            Settings.randomizeBall();
                            Settings.randomizeMalletP1();
                            Settings.randomizeMalletP2();
                            Settings.randomizeStadium();

                            game.setScreen(new MainMenuScreen(game, true, true));
                        }
                    }
                });
            }
        }

    }

    @Override
    public void render(float deltaTime) {
        GL20 gl = Gdx.gl;
        // No clear colour is set here, so the current GL clear colour is used.
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        guiCam.update();
        batcher.setProjectionMatrix(guiCam.combined);
        batcher.enableBlending();
        batcher.begin();

        imageLoading.render(deltaTime, batcher);
        imageLogo.render(deltaTime, batcher);

        batcher.end();


        // Blending is switched off after the batch ends.
        gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Only the batch is freed here; the two textures are freed in the fade callback.
        batcher.dispose();
    }
}
