/*
 * Wraps a Robolectric-built MainActivity so tests can drive the game from the test thread while
 * the libGDX render thread runs on its own. Time passes only inside waitFor: each 10 ms poll idles
 * the main looper, logs any new screen, toast, dialog or started intent through report, then
 * checks a condition. run is the same loop with no condition and no failure at the end. Input is
 * dispatched into the GL view as Android touch and key events, and nextFrame uses two chained
 * postRunnable calls to wait until the render thread has handled a whole frame. Views are found by
 * their private field names through field.
 */
package com.renravex.airhockeymadness;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.renravex.airhockeymadness.screens.view.MyView;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * One phone: MainActivity on the phone stand-in, driven as a player would, by taps and keys.
 * Prints each screen as it opens and each toast, dialog and started intent.
 */
public class Phone {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    /**
     * These three hold what report last printed, so each new screen, toast and dialog is printed
     * only once.
     */
    private Screen lastScreen;
    private Toast lastToast;
    private Object lastDialog;

    public Phone() {
        // Every media source reports 2000 ms of duration and no preparation delay, so the shadow
        // MediaPlayer can prepare the app's sounds and music.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // setup runs the activity through create, start and resume, which starts the game.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Wi-Fi radio on and connected, or off, as the phone's settings would leave it. */
    public static void wifi(boolean connected) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        ((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setWifiEnabled(connected);
        android.net.NetworkInfo.State state = connected ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED;
        // A Wi-Fi NetworkInfo with a connected or disconnected state replaces the shadow's one; it
        // is static, so it can be set before a Phone is built.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(null, android.net.ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /** Starts the app as a new user would and waits until the main menu has come in. */
    public static Phone atMainMenu() {
        Phone phone = new Phone();
        // Up to 30 s for the first screen, since the app loads its assets at start.
        phone.waitForScreen(com.renravex.airhockeymadness.screens.MainMenuScreen.class, 30000);
        phone.run(1500);
        return phone;
    }

    /** Taps a button of the current screen and waits until the next screen has come in. */
    public <T extends Screen> T go(String button, Class<T> type) {
        tap(screen(), button);
        // The tap itself waits for frames, so 3 s from there is enough for a screen change.
        T next = waitForScreen(type, 3000);
        run(1500);
        return next;
    }

    public AirHockeyMadnessAndroidGame game() {
        return (AirHockeyMadnessAndroidGame) activity.getApplicationListener();
    }

    public Screen screen() {
        return game().getScreen();
    }

    /** Lets the phone run: the main looper turns and the render thread draws. */
    public void run(long millis) {
        // The condition is never true and required is false, so this simply runs the loop for
        // millis and returns.
        waitFor(() -> false, millis, false);
    }

    public void waitFor(BooleanSupplier condition, long millis) {
        waitFor(condition, millis, true);
    }

    private void waitFor(BooleanSupplier condition, long millis, boolean required) {
        // Timed by the wall clock, because the render thread runs in real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Runs everything queued on the main looper, such as events the render thread handed
            // over.
            shadowOf(Looper.getMainLooper()).idle();
            report();
            // Checked after idle and report, so the condition sees what the looper just ran.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (required) {
            // The failure names the current screen, which usually tells where the app got stuck.
            throw new AssertionError("timed out on " + (screen() == null ? "no screen" : screen().getClass().getSimpleName()));
        }
    }

    /**
     * Calls look on the render thread at the start of each frame, before the program's own input
     * and update, until it answers true: what it reads there is as the last frame left it.
     */
    public static void eachFrameUntil(BooleanSupplier look) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!look.getAsBoolean()) {
                    // Posting from inside a posted runnable places it in the next frame's batch,
                    // so look runs once per frame; it never stops if look never answers true.
                    Gdx.app.postRunnable(this);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends Screen> T waitForScreen(Class<T> type, long millis) {
        waitFor(() -> type.isInstance(screen()), millis);
        // The cast is safe only because waitFor above returned with the screen an instance of
        // type; on timeout it threw instead.
        return (T) screen();
    }

    private void report() {
        AirHockeyMadnessAndroidGame game = game();
        if (game != null && game.getScreen() != lastScreen) {
            lastScreen = game.getScreen();
            System.out.println("screen: " + (lastScreen == null ? "none" : lastScreen.getClass().getSimpleName()));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Object dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            System.out.println("dialog: " + shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        }
        Intent intent;
        // Drains every started activity, so each intent is recorded once, in order, in
        // startedIntents.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            startedIntents.add(intent);
            System.out.println("intent: " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData()));
        }
    }

    public final java.util.List<Intent> startedIntents = new java.util.ArrayList<Intent>();

    public View glView() {
        return ((AndroidGraphics) activity.getGraphics()).getView();
    }

    /** A tap at screen pixels, y down from the top, held for a few frames, and handled. */
    public void tap(float x, float y) {
        // The down and up go in separate frames, with nextFrame between, so the game sees a press
        // that lasts before its release.
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(150);
        nextFrame();
        touch(MotionEvent.ACTION_UP, x, y);
        run(150);
        nextFrame();
    }

    /**
     * Waits until the render thread has drawn a whole frame that began after this call, and the
     * main looper has run what that frame handed it: a touch or key given before it is handled.
     */
    public void nextFrame() {
        AtomicBoolean drawn = new AtomicBoolean();
        // The inner runnable is posted while one frame is running, so it runs only in the next:
        // drawn turns true after a frame that began after this call.
        Gdx.app.postRunnable(() -> Gdx.app.postRunnable(() -> drawn.set(true)));
        waitFor(drawn::get, 3000);
        // The condition is true at once, but waitFor still idles the main looper once before
        // checking it.
        waitFor(() -> true, 1000); // one more turn of the main looper
    }

    /** A tap on the middle of a view, whose bounds are GUI units with y up. */
    public void tap(MyView view) {
        // Flips y to screen pixels, y down: with screenHeight 800 and a view at y 100 and 50 high,
        // the tap lands at 800 - 125 = 675.
        tap(view.getX() + view.getWidth() / 2, game().screenHeight - (view.getY() + view.getHeight() / 2));
    }

    public void tap(Screen screen, String viewField) {
        tap((MyView) field(screen, viewField));
    }

    /** A touch at screen pixels, y down, of pointer 0. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Metadata 0 and a single pointer, so this is always pointer 0.
        glView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    public void back() {
        key(KeyEvent.KEYCODE_BACK);
    }

    /** A press and release of a hardware key, returning once a whole frame has handled it. */
    public void key(int keyCode) {
        glView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The key is held for 100 ms, then released, then 200 ms pass before a whole frame is
        // waited for.
        run(100);
        glView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run(200);
        nextFrame();
    }

    /** A field of the program's own objects, read as the screen holds it. */
    public static Object field(Object owner, String name) {
        // Walks up the superclass chain, so a private field declared in a parent class is found
        // too; the nearest class's field with that name wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // Thrown when no class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    public void close() {
        // The lifecycle must run in this order; the idle then runs what destroy posted to the main
        // looper.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
