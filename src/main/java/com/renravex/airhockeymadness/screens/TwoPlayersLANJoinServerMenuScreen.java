/*
 * Lets the player search the local network for hosted games, pick one and join it as the client.
 * On show and resume, refresh() starts a background thread that sends a discovery probe and adds
 * one button per answering address to the list view. Pressing an entry calls connect(), which
 * opens a kryonet Client on another thread; its listener only stores the server's reply or an
 * end-of-connection message in fields. update() polls those fields each frame and either leaves
 * the screen or starts the play screen as LAN client. Views are updated and drawn in list order,
 * so later ones are drawn over earlier ones.
 */
package com.renravex.airhockeymadness.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.Settings;
import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.assets.GameAssets;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.renravex.airhockeymadness.model.Match;
import com.renravex.airhockeymadness.model.connection.lan.NetworkLAN;
import com.renravex.airhockeymadness.screens.view.MyButton;
import com.renravex.airhockeymadness.screens.view.MyImageView;
import com.renravex.airhockeymadness.screens.view.MyListView;
import com.renravex.airhockeymadness.screens.view.MyView;
import com.renravex.airhockeymadness.screens.view.OnClickListener;
import com.renravex.airhockeymadness.screens.view.OnItemClickListener;
import com.renravex.airhockeymadness.screens.view.Padding;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;
import com.renravex.airhockeymadness.tween.MyViewAccessor;
import com.renravex.airhockeymadness.utils.Constants;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are shared between the render thread and the search, connect and kryonet listener
 * threads, which write them while update() reads them.
 */
public class TwoPlayersLANJoinServerMenuScreen implements MyScreen {
    AirHockeyMadnessAndroidGame game;
    OrthographicCamera guiCam;
    SpriteBatch batcher;

    private ArrayList<MyView> views;
    /**
     * Set by refresh() and cleared by the GetServers thread when its search ends, so it is read
     * and written from different threads.
     */
    protected volatile boolean isGetServersThreadActive;

    private MyImageView imageViewTitle;
    private MyImageView imageViewSubTitle;
    private MyImageView imageViewBackground;

    private MyListView  myListView;
    private MyButton buttonRefresh;
    private MyButton buttonConfigureWifi;
    private MyButton backButton;

    /**
     * The connection to the chosen server; connect() replaces it and disconnect() closes it and
     * sets it to null.
     */
    private Client client;
    private NetworkLAN.ClientLANInformation clientInformation;
    /**
     * Written by the listener when the server answers; update() starts the game once this and
     * clientInformation are both set.
     */
    private NetworkLAN.ServerLANInformation serverInformation;
    /**
     * Set by the listener, by a failed connect, or by anything holding this public field; update()
     * leaves the screen as soon as it is non-null.
     */
    public NetworkLAN.EndConnection endConnection;

    private TweenManager manager;


    /**
     * Centering the camera on half the screen size makes world units equal pixels, with the origin
     * at the bottom-left corner.
     */
    public TwoPlayersLANJoinServerMenuScreen(AirHockeyMadnessAndroidGame gme) {
        game = gme;
        guiCam = new OrthographicCamera(game.screenWidth, game.screenHeight);
        guiCam.position.set(game.screenWidth / 2, game.screenHeight / 2, 0);
        batcher = new SpriteBatch();
        initItems();
    }

    /**
     * Builds every view, with bounds given as fractions of screen width and height, and starts the
     * slide-in tweens on the screen's own manager.
     */
    private void initItems() {
        views = new ArrayList<MyView>();

        manager = new TweenManager();

        Rectangle bounds;

        bounds = new Rectangle(0f * game.screenWidth,
                0.8f * game.screenHeight,
                1f * game.screenWidth,
                0.2f * game.screenHeight);
        imageViewTitle = new MyImageView(bounds, null, Assets.textureRegionTitles22Players,
                new Padding(0.25f, 0.25f));

        bounds = new Rectangle(0f * game.screenWidth,
                0.66f * game.screenHeight,
                1f * game.screenWidth,
                0.2f * game.screenHeight);
        imageViewSubTitle = new MyImageView(bounds, null, Assets.textureRegionTitles2LAN,
                new Padding(0.25f, 0.25f));

        bounds = new Rectangle(0f * game.screenWidth,
                0f * game.screenHeight,
                1f * game.screenWidth,
                1f * game.screenHeight);
        imageViewBackground = new MyImageView(bounds, GameAssets.getStadiumNoRandom(), null,
                new Padding(0.25f, 0.25f));

        // Starts just past the right edge and slides left. With a 1280x720 screen it starts at
        // x=1370 and ends at 1280-198=1082, a 72-pixel square.
        bounds = new Rectangle(game.screenWidth + 0.025f * game.screenHeight
                + 0.1f * game.screenHeight,
                0.6f * game.screenHeight,
                0.1f * game.screenHeight,
                0.1f * game.screenHeight);
        buttonRefresh = new MyButton(bounds,
                Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
                Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed,
                Assets.textureRegionMenuButtonsContentReset, Assets.textureRegionMenuButtonsContentReset,
                Assets.textureRegionMenuButtonsContentReset, Assets.textureRegionMenuButtonsContentReset,
                new Padding(0.25f, 0.25f));
        Tween.to(buttonRefresh, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT)
                .target(1f*game.screenWidth - 0.15f*game.screenHeight -
                                0.025f * game.screenHeight - 0.1f * game.screenHeight,
                        buttonRefresh.getY())
                .start(manager);

        bounds = new Rectangle(game.screenWidth,
                0.6f * game.screenHeight,
                0.1f * game.screenHeight,
                0.1f * game.screenHeight);
        buttonConfigureWifi = new MyButton(bounds,
                Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
                Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed,
                Assets.textureRegionWifiConfigure, Assets.textureRegionWifiConfigure,
                Assets.textureRegionWifiConfigure, Assets.textureRegionWifiConfigure,
                new Padding(0.25f, 0.25f));
        // Slides from x=w to w-0.15h; at 1280x720 that is 1172, leaving a 0.05h gap at the right
        // edge and an 18-pixel gap (0.025h) after the refresh button, which ends at 1154.
        Tween.to(buttonConfigureWifi, MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT)
                .target(1f*game.screenWidth - 0.05f*game.screenHeight -
                                0.1f * game.screenHeight,
                        buttonConfigureWifi.getY())
                .start(manager);


        // Starts fully below the screen at y=-0.52h and rises to y=0.05h, so its top ends at
        // 0.57h, below the subtitle that starts at 0.66h.
        bounds = new Rectangle(0.05f * game.screenHeight,
                        -(0.52f * game.screenHeight),
                        1f * game.screenWidth - 0.1f * game.screenHeight,
                        0.52f * game.screenHeight);
        myListView = new MyListView(bounds,
                        Assets.textureRegionBackgroundFadeBlack, null,
                        Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
                        Assets.buttonBackgroundUnpressedInverted, new Padding(0.25f, 0.25f));
        Tween.to(myListView , MyViewAccessor.POSITION_XY, 1f).ease(Expo.OUT)
                .target(myListView.getX(), 0.05f * game.screenHeight)
                .start(manager);

        // A square of 0.14 of the width pinned to the top-right corner.
        bounds = new Rectangle(0.86f * game.screenWidth,
                1f * game.screenHeight - 0.14f * game.screenWidth,
                0.14f * game.screenWidth,
                0.14f * game.screenWidth);
        MyImageView imageViewAlphaCorner = new MyImageView(bounds,
                null, Assets.textureRegionAlphaCorner,
                new Padding(0f, 0f));


        // Add order is draw order: the background goes first so every later view is drawn over it.
        views.add(imageViewBackground);
        views.add(imageViewAlphaCorner);

        views.add(imageViewSubTitle);
        views.add(imageViewTitle);
        views.add(buttonRefresh);
        views.add(buttonConfigureWifi);
        views.add(myListView);


        bounds = new Rectangle(0.09f * game.screenWidth, 0f, 0.205f * game.screenWidth,
                0.1f * game.screenHeight);
        // An on-screen back button is only made in immersive mode; otherwise it stays null, is not
        // in views, and the BACK/ESCAPE keys in update() are the way out.
        if (game.useImmersiveMode) {
            backButton = new MyButton(bounds,
                    Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
                    Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed,
                    Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft,
                    Assets.textureRegionPowerupGravityBallLeft, Assets.textureRegionPowerupGravityBallLeft,
                    new Padding(0.25f, 0.25f));
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void pressed() {
                    Assets.playSound(Assets.buttonPressedSound);
                }

                @Override
                public void released() {
                    // Closes any open connection before leaving, so the client does not outlive
                    // this screen.
                    disconnect();
                    game.setScreen(new TwoPlayersLANSelectTypeMenuScreen(game));
                    Assets.playSound(Assets.buttonReleasedSound);
                }
            });
            views.add(backButton);
        } else {
            backButton = null;
        }

        // Row clicks only print the index; joining is done by each row button's own listener added
        // in refresh().
        myListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void released(final int item) {
                System.out.println("released item: " + item);

            }

        });
        myListView.setNumItemsVisible(5);

        // The refresh button is disabled by the search thread while a search runs.
        buttonRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void released() {
                refresh();
                Assets.playSound(Assets.buttonReleasedSound);
            }

            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }
        });

        buttonConfigureWifi.setOnClickListener(new OnClickListener() {
            @Override
            public void released() {
                // Opens the platform's wifi settings through the game's interface.
                game.sOInterface.startActivitySettingsWifi();
                Assets.playSound(Assets.buttonReleasedSound);
            }

            @Override
            public void pressed() {
                Assets.playSound(Assets.buttonPressedSound);
            }
        });
    }

    /**
     * With wifi off it only empties the list and shows a toast; no search thread starts.
     */
    private void refresh() {
        if (game.sOInterface.isWifiEnabled()) {

            // The flag stops a second search while one runs. It is set here, before the thread
            // starts, so a second call at once sees it. show() clears it before calling refresh().
            if (! isGetServersThreadActive) {
                myListView.clearItems();
                isGetServersThreadActive = true;

                new Thread("GetServers") {

                    public void run() {

                        game.sOInterface.showToast("Searching...");
                        // Both buttons stay disabled until the thread's final steps re-enable
                        // them.
                        buttonRefresh.setEnabled(false);
                        buttonConfigureWifi.setEnabled(false);
                        System.setProperty("java.net.preferIPv4Stack", "true");

                        try {
                            // This local Client is only for host discovery. It is separate from
                            // the client field, so disconnect() does not affect it, and it is
                            // stopped, with its update thread, once the scan has answered.
                            Client client = new Client();
                            client.start();

                            // Blocks this thread for up to waitConnectTime while answers to the
                            // discovery probe on the server UDP port come in, which is why the
                            // search is off the render thread.
                            List<InetAddress> addresses = client.discoverHosts(NetworkLAN.ServerUDPport,
                                    NetworkLAN.waitConnectTime);
                            client.stop();
                            for (final InetAddress adr : addresses) {
                                // A failure while building one entry skips only that address; the
                                // outer catch likewise swallows a failed discovery so the final
                                // steps still run.
                                try {
                                    // Kept final so the row's click listener can use it later.
                                    final String ip = adr.getHostAddress();

                                    // skip this device's own, loopback and empty addresses
                                    if (ip.equals(game.sOInterface.getIPAddress(true)) ||
                                            ip.equals("127.0.0.1") || ip.equals("0.0.0.0") || ip.equals("")) {
                                        continue;
                                    }

                                    // The row's label is the IP string itself.
                                    MyButton myButton = new MyButton(
                                            new Rectangle(0f, 0f, 1f, 1f),
                                            Assets.buttonBackgroundUnpressed, Assets.buttonBackgroundPressed,
                                            Assets.buttonBackgroundUnpressedInverted, Assets.buttonBackgroundUnpressed,
                                            ip, null);
                                    myButton.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void released() {
                                            // Wifi is checked again at click time, since it may
                                            // have been turned off after the search.
                                            if (game.sOInterface.isWifiEnabled()) {
                                                connect(ip);
                                            } else {
                                                game.sOInterface.showToast("Enable wifi first");
                                            }
                                            Assets.playSound(Assets.buttonReleasedSound);
                                        }

                                        @Override
                                        public void pressed() {
                                            Assets.playSound(Assets.buttonPressedSound);
                                        }
                                    });

                                    myListView.addItem(myButton);
                                } catch (Exception e) {
                                }

                            }

                        } catch (Exception e) {
                        }
                        // Runs after success or failure: reports an empty result, re-enables the
                        // buttons, and clears the flag last so a new search can only start once
                        // this one is done.
                        if (myListView.isEmpty()) {
                            game.sOInterface.showToast("No games found.");
                        }
                        buttonRefresh.setEnabled(true);
                        buttonConfigureWifi.setEnabled(true);

                        isGetServersThreadActive = false;
                    }

                }.start();
            } else {
                // A refresh while a search runs only shows a toast.
                game.sOInterface.showToast("Already searching...");
            }
        } else {
            myListView.clearItems();
            game.sOInterface.showToast("Enable wifi first");
        }
    }

    /**
     * Describes this device to the server: its own IP and the fixed client UDP port it receives
     * game data on.
     */
    public NetworkLAN.ClientLANInformation getClientInformation(){
        NetworkLAN.ClientLANInformation cInformation =  new NetworkLAN.ClientLANInformation();
        cInformation.IP = game.sOInterface.getIPAddress(true);
        cInformation.receiveDataUDPPort = NetworkLAN.ClientUDPport;
        return cInformation;
    }

    /**
     * Drops any earlier connection and resets the reply fields first, so update() cannot act on
     * values left from a previous attempt.
     */
    public void connect(final String serverIP){
        disconnect();

        serverInformation = null;
        clientInformation = getClientInformation();
        endConnection = null;

        client = new Client();
        client.start();
        // Called before connecting, so the client is set up before any message goes over it.
        NetworkLAN.registerShareInfo(client);
        client.addListener(new Listener() {

            // The first message on a new connection is this device's information; the server's
            // reply to it is what lets update() start the game.
            public void connected (Connection connection) {
                // sending the client information
                connection.sendTCP(clientInformation);
            }

            // Only stores the objects; acting on them is left to update() on the screen thread.
            public void received(Connection connection, Object object) {
                if (object instanceof NetworkLAN.ServerLANInformation) {
                    serverInformation = (NetworkLAN.ServerLANInformation) object;
                } else if (object instanceof NetworkLAN.EndConnection) {
                    endConnection = (NetworkLAN.EndConnection) object;
                }
            }

            // Sends an end message only when the connection still reports itself as connected.
            public void disconnected(final Connection connection) {
                // Making sure that the connection is still established
                if (connection != null && connection.isConnected()) {
                    NetworkLAN.EndConnection endConnection = new NetworkLAN.EndConnection();
                    connection.sendTCP(endConnection);
                }
            }
        });

        // connect() blocks up to waitConnectTime, so it runs on its own thread. On failure
        // endConnection is set with no reasonMessage, so update() goes back to the type select
        // screen.
        new Thread("ClientConnect") {
            public void run() {
                try {
                    client.connect(NetworkLAN.waitConnectTime, serverIP, NetworkLAN.ServerTCPport,
                            NetworkLAN.ServerUDPport);
                } catch (Exception e) {
                    e.printStackTrace();
                    endConnection = new NetworkLAN.EndConnection();
                }

            }
        }.start();
    }

    /**
     * Clearing both info fields here keeps update() from starting a game with a closed connection;
     * close errors are ignored and the list is emptied.
     */
    public void disconnect(){
        serverInformation = null;
        clientInformation = null;
        if (client != null) {
            try {
                client.close();
            } catch (Exception e) {
            }
            client = null;
        }
        myListView.clearItems();
    }


    /**
     * Order each frame: exit keys, then an end message, then a finished handshake, then tweens and
     * views.
     */
    @Override
    public void update(float deltaTime) {

        // Either key leaves the screen the same way as the back button: disconnect, then
        // return to type select.
        if (game.myInput.isKeyActionUp(Input.Keys.BACK) || game.myInput.isKeyActionUp(Input.Keys.ESCAPE)) {
            disconnect();
            game.setScreen(new TwoPlayersLANSelectTypeMenuScreen(game));
            Assets.playSound(Assets.buttonReleasedSound);
        }

        // An end message wins over a finished handshake. Trace: reasonMessage "reset" reopens a
        // fresh copy of this screen, any other text or null returns to type select, and the
        // connection is closed first in both cases.
        if (endConnection != null) {
            disconnect();
            if (endConnection.reasonMessage != null) {
                if (endConnection.reasonMessage.equals("reset")) {
                    // Reset the screen
                    game.setScreen(new TwoPlayersLANJoinServerMenuScreen(game));
                } else {
                    // Else go back to the type select screen
                    game.setScreen(new TwoPlayersLANSelectTypeMenuScreen(game));
                }
            } else {
                // Else go back to the type select screen
                game.setScreen(new TwoPlayersLANSelectTypeMenuScreen(game));
            }
            Assets.playSound(Assets.buttonReleasedSound);
        } else if (serverInformation != null && clientInformation != null) {

            // Copies are needed because disconnect() clears the originals
            NetworkLAN.ServerLANInformation sInfo = new NetworkLAN.ServerLANInformation();
            sInfo.IP = serverInformation.IP;
            sInfo.receiveDataUDPPort = serverInformation.receiveDataUDPPort;
            NetworkLAN.ClientLANInformation cInfo = new NetworkLAN.ClientLANInformation();
            cInfo.IP = clientInformation.IP;
            cInfo.receiveDataUDPPort = clientInformation.receiveDataUDPPort;

            disconnect();

            Assets.playSound(Assets.resumeGameSound);

            // Starts a human-versus-human score match in LAN client mode, handing over the copied
            // server and client information.
            game.setScreen(new PlayGameScreen(game,
                    Constants.Difficulty.VERY_EASY,
                    Match.MatchType.TYPE_SCORE,
                    Match.MatchPlayers.HUMAN_VS_HUMAN,
                    Match.SCORE_DEFAULT, -1f, Match.ModePlay.LAN_CLIENT, sInfo, cInfo, null));
        }

        // Tweens advance before the views update, so views see this frame's slide position.
        manager.update(deltaTime);

        for (MyView view : views) {
            view.update(deltaTime, guiCam, game);
        }

    }

    @Override
    public void render(float deltaTime) {
        // Clears to black, then draws every view in list order inside one batch.
        GL20 gl = Gdx.gl;
        gl.glClearColor (0, 0, 0, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        guiCam.update();
        batcher.setProjectionMatrix(guiCam.combined);
        batcher.enableBlending();
        batcher.begin();

        for (MyView view : views) {
            view.render(deltaTime, batcher);
        }

        batcher.end();

    }

    private void startScreenAnimation() {

    }

    @Override
    public void resize(int width, int height) { }

    /**
     * Opening the screen starts a search at once and resumes the menu music.
     */
    @Override
    public void show() {
        isGetServersThreadActive = false;
        refresh();
        Assets.resumeMusic(Assets.musicMenu, true);
        startScreenAnimation();
    }

    @Override
    public void hide() { }

    @Override
    public void pause() {
        // Saves settings and drops the connection, so a paused app keeps no open client.
        Settings.save();
        disconnect();
    }

    @Override
    public void resume() {
        // A new search on resume picks up any wifi or host change made while paused.
        refresh();
    }

    @Override
    public void dispose() {
        // Only the SpriteBatch created in the constructor is disposed here.
        batcher.dispose();
    }
}
