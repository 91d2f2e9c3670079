/*
 * Hosts the libGDX air hockey game on Android and implements the platform interface that the
 * shared game code calls for sharing, dialogs, network and Bluetooth state, connection factories
 * and Google Play Games. onCreate sets up a GameHelper, configures the libGDX backend and starts
 * the game with this activity passed in as its platform bridge. Dialog requests are posted to the
 * backend handler as prebuilt Runnables, and toasts and sign-in calls go through runOnUiThread, so
 * they run on the UI thread whatever thread calls them. Bluetooth device listing runs on a
 * background thread that registers a broadcast receiver, gathers discovered devices into a static
 * shared list and then adds paired devices, reporting each one to the join-server screen;
 * stopGettingListBluetoothDevices tears that work down. GameHelper receives the activity's
 * onStart, onStop and onActivityResult calls.
 */
package com.renravex.airhockeymadness;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.renravex.airhockeymadness.assets.Assets;
import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.model.connection.GameConnection;
import com.renravex.airhockeymadness.model.connection.android.bluetooth.ClientGameBCon;
import com.renravex.airhockeymadness.model.connection.android.bluetooth.ServerGameBCon;
import com.renravex.airhockeymadness.model.connection.android.bluetooth.inforetrieve.ClientInfoAcceptBConThread;
import com.renravex.airhockeymadness.model.connection.android.bluetooth.inforetrieve.ServerInfoAcceptBConThread;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.InfoBConThread;
import com.renravex.airhockeymadness.screens.TwoPlayersBluetoothJoinServerMenuScreen;
import com.renravex.airhockeymadness.screens.view.MyListView;
import com.renravex.airhockeymadness.sointerface.SOInterface;
import com.renravex.airhockeymadness.utils.UtilsAndroidManager;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends AndroidApplication implements SOInterface, GameHelper.GameHelperListener {
    public ArrayList<String> listServers;
    private Toast toastActivity;
    /**
     * Guards the device-listing thread: it is set when a scan starts and cleared when it ends or
     * when stopGettingListBluetoothDevices runs, and isBluetoothDiscoveringThreadActive reports
     * it.
     */
    private boolean isGetBluetoothDevicesThreadActive;
    private AirHockeyMadnessAndroidGame game;
    /**
     * The receiver appends to this list on the main thread while the listing thread iterates it,
     * so a copy-on-write list lets that iteration run without a ConcurrentModificationException;
     * being static, it is shared by every instance of the activity.
     */
    private static final List<BluetoothDevice> bluetoothDevices = new CopyOnWriteArrayList<BluetoothDevice>();

    // google play games
    private GameHelper gHelper;

    @SuppressLint("ShowToast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // One Toast is created here with empty text and handed to UtilsAndroidManager.showToast
        // each time, so that helper works on the same Toast object for every message.
        this.toastActivity = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        this.isGetBluetoothDevicesThreadActive = false;
        this.listServers = new ArrayList<String>();

        // google play games
        this.gHelper = new GameHelper(this, 5);
        // The listener passed here has empty callbacks; the activity's own onSignInFailed and
        // onSignInSucceeded further down are separate from it.
        this.gHelper.setup(new GameHelper.GameHelperListener() {
            @Override
            public void onSignInFailed() {
            }

            @Override
            public void onSignInSucceeded() {
            }
        });

        // Accelerometer, compass and wakelock are all off; the screen is kept on by the window
        // flag set above rather than by a wakelock.
        final AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useWakelock = false;

        // Immersive mode exists only from KitKat (API 19) onward, so older devices get false; the
        // same value is passed to the game so it knows which mode is in effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            cfg.useImmersiveMode = true;
        } else {
            cfg.useImmersiveMode = false;
        }

        this.game = new AirHockeyMadnessAndroidGame(this, cfg.useImmersiveMode);
        // Starts the libGDX application with the game as its listener; from here the game drives
        // rendering and calls back into this activity.
        initialize(this.game, cfg);
    }

    @Override
    public void shareApp() {
        // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the app that receives
        // the share message.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Air Hockey Madness!\nGoogle Play link:\nhttps://play.google.com/store/apps/details?id=com.renravex.airhockeymadness");
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    @Override
    public void shareText(String txt) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, txt);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    /**
     * Built once and reused; Android dialogs must be created on the UI thread, so showExitDialog
     * posts this Runnable to the backend handler instead of running it on the caller's thread.
     */
    final Runnable showExitDialogRunnable = new Runnable() {
        public void run() {
            // setCancelable(false) means a tap outside the dialog does not close it; "No" only
            // plays the button sound and lets the dialog close, while "Yes" ends the libGDX
            // application.
            AlertDialog.Builder alert_box = new AlertDialog.Builder(MainActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Exit?").setMessage("Are you sure?").setCancelable(false).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Assets.playSound(Assets.buttonReleasedSound);
                }
            }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Gdx.app.exit();
                }
            });

            // start dialog
            final AlertDialog dialog = alert_box.show();
            // Back on this dialog exits the game just as "Yes" does; any exception from dismissing
            // the dialog afterwards is ignored.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Gdx.app.exit();
                        try {
                            dialog.dismiss();
                        } catch (Exception ex) {
                        }
                    }
                    // Returning true consumes every key event that reaches the dialog, not only
                    // Back, so other keys have no effect while it is shown.
                    return true;
                }
            });
        }
    };

    @Override
    public void showExitDialog() {
        // Posts the prebuilt Runnable so the dialog is built on the UI thread whichever thread the
        // game calls from.
        handler.post(showExitDialogRunnable);
    }

    /**
     * Same post-to-handler pattern as the exit dialog; the only button is "Close", which plays the
     * button sound.
     */
    final Runnable showAboutDialogRunnable = new Runnable() {
        public void run() {
            AlertDialog.Builder alert_box = new AlertDialog.Builder(MainActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("About").setMessage("All the graphics/art in this game are under licence: 'CC0, Creative Commons 0', created from scratch by Example Studio and/or from " +
                    "artist.example (CC0, Public Domain, free to use) and this from these sites too:" +
                    "http://opengameart.org/content/soccer-ball, " +
                    "http://opengameart.org/content/pixel-art-pear, " +
                    "http://opengameart.org/content/round-shield-40x40, " +
                    "http://opengameart.org/content/imp-demon-sprite, " +
                    "http://opengameart.org/content/2d-wooden-box, " +
                    "http://opengameart.org/content/circle, " +
                    "http://opengameart.org/content/playing-cards-vector-png, " +
                    "http://opengameart.org/content/colorful-chess-pieces, (Everything Public Domain, Creative Commons 0)" +
                    "\n\nThe sounds in this game are under licence: 'CC0, Creative Commons 0' and/or created from scratch by Example Studio." + "" +
                    "\n\nThe music in this game is under licence: 'CC0, Creative Commons 0', created from scratch by Example Studio and/or from " +
                    "(public domain) http://modarchive.org/index.php?request=view_by_moduleid&query=174357 (CC0, Public Domain), " +
                    "http://modarchive.org/index.php?request=view_by_moduleid&query=169132 (CC0, Public Domain), " +
                    "http://modarchive.org/index.php?request=view_profile&query=82257 (CC0, Public Domain), and from " +
                    "www.freesound.org (everything used is under the licence: Creative Commons 0, Public Domain)" +
                    "\n\nThe code and the all rest of the game is created by Example Studio FROM SCRATCH." +
                    "\n\nContact: contact@studio.example" + "\n\nTwitter: @ExampleStudio").setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Assets.playSound(Assets.buttonReleasedSound);
                }
            });
            // show() both creates and displays the dialog; nothing keeps a reference to it because
            // the Close button dismisses it.
            alert_box.show();
        }
    };

    @Override
    public void showAboutDialog() {
        handler.post(showAboutDialogRunnable);
    }

    final Runnable showSpecialThanksDialogRunnable = new Runnable() {
        public void run() {
            // Same pattern again: a single Close button that only plays the button sound.
            AlertDialog.Builder alert_box = new AlertDialog.Builder(MainActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Special Thanks").setMessage("UB, friends and all the people involved.").setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Assets.playSound(Assets.buttonReleasedSound);
                }
            });
            alert_box.show();
        }
    };

    @Override
    public void showSpecialThanksDialog() {
        handler.post(showSpecialThanksDialogRunnable);
    }

    // Create a BroadcastReceiver for ACTION_FOUND
    private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        // Runs on the main thread once for each ACTION_FOUND broadcast while this receiver is
        // registered; devices are appended without a duplicate check, so a device reported twice
        // is listed twice.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Store the found device
                bluetoothDevices.add(device);
            }
        }
    };

    @Override
    public void getListBluetoothDevices(final MyListView myListView, final TwoPlayersBluetoothJoinServerMenuScreen screen, final boolean scanNearby) {
        // Each call starts a new thread; if a scan is already marked active, the check below makes
        // this thread end at once without touching the screen.
        new Thread("GetBluetoothServers") {
            @Override
            public void run() {
                if (!MainActivity.this.isGetBluetoothDevicesThreadActive) {
                    MainActivity.this.isGetBluetoothDevicesThreadActive = true;
                    // Clears devices left over from an earlier scan before anything new is added.
                    MainActivity.bluetoothDevices.clear();
                    try {
                        // Counts the sections added to the screen, from 0 to 2: discovered devices
                        // only gives 1, discovered plus paired gives 2, and 0 leads to the "No
                        // devices found." title.
                        int typeOfDevicesFound = 0;
                        if (isBluetoothEnabled()) {
                            if (scanNearby) {
                                // Register the BroadcastReceiver
                                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                                // The receiver is registered before discovery starts so that no
                                // ACTION_FOUND broadcast sent during the scan is missed.
                                MainActivity.this.registerReceiver(MainActivity.this.mBluetoothReceiver, filter);
                                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                // stop any running discovery and give it time to stop
                                try {
                                    // Cancels any discovery already running and waits 500 ms so
                                    // the new startDiscovery below is not refused while the old
                                    // one is still stopping.
                                    mBluetoothAdapter.cancelDiscovery();
                                    Thread.sleep(500);
                                } catch (Exception ex) {
                                }

                                // startDiscovery returns false when discovery could not start; the
                                // wait is then skipped, and isDiscovering below is then usually
                                // false, so the polling loop does not run.
                                if (mBluetoothAdapter.startDiscovery()) {
                                    // give the discovery time to start
                                    Thread.sleep(500);
                                }

                                boolean isDiscoveringDevices = mBluetoothAdapter.isDiscovering();
                                // Blocks this thread, polling without pause, until the adapter
                                // reports that discovery has ended or Bluetooth has been switched
                                // off; cancelling discovery from stopGettingListBluetoothDevices
                                // makes isDiscovering return false and so ends the loop early.
                                while (isDiscoveringDevices) {
                                    if (mBluetoothAdapter != null) {
                                        if (mBluetoothAdapter.isEnabled()) {
                                            isDiscoveringDevices = mBluetoothAdapter.isDiscovering();
                                        } else {
                                            isDiscoveringDevices = false;
                                        }
                                    } else {
                                        isDiscoveringDevices = false;
                                    }
                                }

                                // Only devices the receiver collected during the scan reach the
                                // screen, all under a single heading.
                                if (MainActivity.bluetoothDevices != null && !MainActivity.bluetoothDevices.isEmpty()) {
                                    ++typeOfDevicesFound;
                                    screen.addTitle("Discovered devices:");
                                    for (BluetoothDevice bDev : MainActivity.bluetoothDevices) {
                                        try {
                                            // A failure while reading one device is ignored, so
                                            // the remaining devices are still added.
                                            screen.addBluetoothDevice(bDev.getName(), bDev.getAddress());
                                        } catch (Exception ex) {
                                        }
                                    }
                                }

                                // Unregistered once the scan is over so the receiver stops
                                // collecting; if an exception skips this line, the catch in
                                // stopGettingListBluetoothDevices still covers the unregister.
                                MainActivity.this.unregisterReceiver(MainActivity.this.mBluetoothReceiver);
                            }

                            // Paired devices are listed even when scanNearby is false, so a caller
                            // that skips the scan still gets the paired section.
                            ArrayList<BluetoothDevice> bDevices = MainActivity.this.getBondedDevices();
                            if (bDevices != null && !bDevices.isEmpty()) {
                                ++typeOfDevicesFound;
                                screen.addTitle("Paired devices:");
                                for (BluetoothDevice bDev : MainActivity.this.getBondedDevices()) {
                                    try {
                                        screen.addBluetoothDevice(bDev.getName(), bDev.getAddress());
                                    } catch (Exception ex) {
                                    }
                                }
                            }

                            // Reached only when Bluetooth is enabled; with Bluetooth off, no title
                            // at all is added.
                            if (typeOfDevicesFound == 0) {
                                screen.addTitle("No devices found.");
                            }
                        }
                    } catch (Exception ex) {
                    }

                    // Cleared after every path through the scan, including failures caught by the
                    // outer catch, so a later call can start a new listing.
                    MainActivity.this.isGetBluetoothDevicesThreadActive = false;
                }
            }
        }.start();
    }

    /**
     * Each step has its own try so that one failure does not skip the rest; for example,
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
     */
    @Override
    public void stopGettingListBluetoothDevices(final MyListView myListView, final TwoPlayersBluetoothJoinServerMenuScreen screen) {
        try {
            MainActivity.bluetoothDevices.clear();
        } catch (Exception ex) {
        }
        try {
            // Empties the join-server screen's list so results from the stopped scan disappear.
            screen.clearList();
        } catch (Exception ex) {
        }
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Cancelling discovery also ends the polling loop in the listing thread, because
            // isDiscovering then returns false.
            mBluetoothAdapter.cancelDiscovery();
        } catch (Exception ex) {
        }
        try {
            this.mBluetoothReceiver.abortBroadcast();
        } catch (Exception ex) {
        }
        try {
            MainActivity.this.unregisterReceiver(MainActivity.this.mBluetoothReceiver);
        } catch (Exception ex) {
        }
        try {
            // Clearing the flag here lets a new listing start at once, even if the old thread has
            // not yet finished its work.
            this.isGetBluetoothDevicesThreadActive = false;
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the first non-loopback address of the requested family, in the order the network
     * interfaces are listed; it returns "" when Wi-Fi is not connected, when no address matches or
     * when lookup throws.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public String getIPAddress(boolean useIPv4) {
        try {
            if (isWifiEnabled()) {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface intf : interfaces) {
                    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                    for (InetAddress addr : addrs) {
                        if (!addr.isLoopbackAddress()) {
                            // Uppercasing happens before the family check; it only affects IPv6
                            // hex digits and the zone text, so an IPv4 string passes through
                            // unchanged.
                            String sAddr = addr.getHostAddress().toUpperCase();
                            boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                            if (useIPv4) {
                                if (isIPv4) {
                                    return sAddr;
                                }
                            } else {
                                if (!isIPv4) {
                                    // For example, "FE80::1%WLAN0" becomes "FE80::1", while an
                                    // address with no '%' is returned as is.
                                    int delim = sAddr.indexOf('%'); // drop IPv6 zone index
                                    return delim < 0 ? sAddr : sAddr.substring(0, delim);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    @Override
    public boolean isWifiEnabled() {
        // True only when the Wi-Fi radio is enabled and the Wi-Fi network is actually CONNECTED; a
        // radio that is on but not associated with a network gives false.
        final WifiManager wifiManager = ((WifiManager) getSystemService(WIFI_SERVICE));
        if (wifiManager != null) {
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                final ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(MainActivity.CONNECTIVITY_SERVICE);
                final NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo != null) {
                    if (wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isBluetoothEnabled() {
        // False when the device has no Bluetooth adapter at all, as well as when the adapter is
        // off.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.isEnabled();
        } else {
            return false;
        }
    }

    @Override
    public boolean isBluetoothVisible() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                // True only in the connectable-and-discoverable scan mode; being connectable alone
                // is not enough.
                return mBluetoothAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isBluetoothDiscovering() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                // Reports the adapter's own discovery state, which differs from
                // isBluetoothDiscoveringThreadActive below, which reports the listing thread's
                // flag.
                return mBluetoothAdapter.isDiscovering();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isBluetoothDiscoveringThreadActive() {
        // This is the flag set by the listing thread, so it can stay true after discovery ends
        // while paired devices are still being added.
        return this.isGetBluetoothDevicesThreadActive;
    }

    @Override
    public void enableBluetooth(boolean visible) {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                // When visible is true, the system is asked to make the device discoverable for 30
                // seconds with request code 1; on Android that request also offers to turn
                // Bluetooth on when it is off. Otherwise the system is only asked to enable
                // Bluetooth.
                if (visible) {
                    Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                    discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 30);
                    startActivityForResult(discoverableIntent, 1);
                } else {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(enableIntent);
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void showToast(final String textToShow) {
        // Hops to the UI thread so the game can show a toast from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilsAndroidManager.showToast(MainActivity.this, MainActivity.this.toastActivity, textToShow);
            }
        });
    }

    @Override
    public void startActivitySettingsWifi() {
        try {
            // If no activity can handle the settings intent, startActivity throws and the user
            // sees a toast instead.
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } catch (Exception ex) {
            this.showToast("Can't open Wifi settings.");
        }
    }

    @Override
    public void startActivitySettingsBluetooth() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(intent);
        } catch (Exception ex) {
            this.showToast("Can't open Bluetooth settings.");
        }
    }

    @Override
    public String getVersionName() {
        String nameVersion = "";
        try {
            // Returns "" if the package lookup fails; concatenating onto "" turns a null
            // versionName into the text "null".
            nameVersion = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return nameVersion;
    }

    @Override
    public GameConnection getInstanceNewServerGameBluetoothConnection(AirHockeyMadnessAndroidGame game, MyWorld world, Object objSocket) {
        // objSocket must be a BluetoothSocket; any other object makes this cast throw
        // ClassCastException.
        return new ServerGameBCon(game, world, (BluetoothSocket) objSocket);
    }

    @Override
    public GameConnection getInstanceNewClientGameBluetoothConnection(AirHockeyMadnessAndroidGame game, MyWorld world, Object objSocket) {
        // Same precondition as the server factory: objSocket must be a BluetoothSocket.
        return new ClientGameBCon(game, world, (BluetoothSocket) objSocket);
    }

    @Override
    public String getMACAddressBluetooth() {
        // An enabled adapter implies getDefaultAdapter is non-null here; with Bluetooth off or
        // absent, the result is "".
        if (this.isBluetoothEnabled()) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            return mBluetoothAdapter.getAddress();
        } else {
            return "";
        }
    }

    @Override
    public String getNameBluetooth() {
        // Same rule as the MAC lookup: the adapter name, or "" when Bluetooth is off or absent.
        if (this.isBluetoothEnabled()) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            return mBluetoothAdapter.getName();
        } else {
            return "";
        }
    }

    @Override
    public boolean isBluetoothInDevice() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only checks that an adapter exists; it says nothing about whether Bluetooth is on.
        return (bluetoothAdapter != null);
    }

    @Override
    public boolean isWifiInDevice() {
        // Only checks that the Wi-Fi system service exists, not whether Wi-Fi is on or connected.
        WifiManager wifiManager = ((WifiManager) getSystemService(WIFI_SERVICE));
        return (wifiManager != null);
    }

    @Override
    public InfoBConThread getInstanceNewServerInfoAcceptBluetoothConnection(AirHockeyMadnessAndroidGame game) {
        // The thread is named after its own class, which makes it easy to identify when listing
        // threads.
        return new ServerInfoAcceptBConThread(game, ServerInfoAcceptBConThread.class.getName());
    }

    @Override
    public InfoBConThread getInstanceNewClientInfoAcceptBluetoothConnection(AirHockeyMadnessAndroidGame game, String serverMACAddress) {
        return new ClientInfoAcceptBConThread(game, ClientInfoAcceptBConThread.class.getName(), serverMACAddress);
    }

    /**
     * Returns all the bonded devices
     */
    private ArrayList<BluetoothDevice> getBondedDevices() {
        // Never returns null: the list is empty when there is no adapter, when Bluetooth is off or
        // when nothing is paired.
        ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                if (pairedDevices.size() > 0) {
                    for (BluetoothDevice device : pairedDevices) {
                        devices.add(device);
                    }
                }
            }
        }

        return devices;
    }

    /**
     * Returns the first paired device whose address equals macAddress exactly, with a
     * case-sensitive comparison, or null when none matches or Bluetooth is off.
     */
    private BluetoothDevice getBluetoothDeviceIfBonded(String macAddress) {
        ArrayList<BluetoothDevice> devices = this.getBondedDevices();
        BluetoothDevice bDevice = null;
        for (BluetoothDevice dev : devices) {
            if (dev.getAddress().equals(macAddress)) {
                bDevice = dev;
                break;
            }
        }
        return bDevice;
    }

////// UDP

    protected class SendDataBluetoothThread extends Thread {
        private DatagramSocket socket;
        private DatagramPacket packet;
        private byte[] buff;

        public SendDataBluetoothThread(String name, String ipToSend, int portToSentUDP) {
            super(name);
        }

        @Override
        public void run() {

        }

        public void sendPacket() {

        }
    }

    protected class ReceiveDataBluetoothThread extends Thread {
        private DatagramSocket socket;
        private DatagramPacket packet;
        private byte[] buff;
        String receivedData;

        public ReceiveDataBluetoothThread(String name, int receiveFromUDPPort) {
            super(name);
        }

        @Override
        public void run() {

        }

        public void receivePacket() {

        }

    }

    @Override
    public void loginGPG() {
        try {
            // GameHelper sign-in is started on the UI thread because it may launch the sign-in
            // flow and dialogs.
            runOnUiThread(new Runnable() {
                public void run() {
                    gHelper.beginUserInitiatedSignIn();
                }
            });
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void logoffGPG() {
        try {
            // Sign-out is also posted to the UI thread; onDestroy relies on this method too.
            runOnUiThread(new Runnable() {
                public void run() {
                    gHelper.signOut();
                }
            });
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isSignedInGPG() {
        // Called directly on the caller's thread; the achievement and reset methods check it
        // before using the API client.
        return gHelper.isSignedIn();
    }

    @Override
    public void sendScoreLeaderboardGPG() {
    }

    @Override
    public void unlockAchievementGPG(Achievements achievement) {
        // Unlocking is silently skipped when no user is signed in, so a signed-out player does not
        // get a failed API call.
        if (isSignedInGPG()) {
            Games.Achievements.unlock(gHelper.getApiClient(), achievement.getGooglePlayID());
        }
    }

    @Override
    public void showAchievementsGPG() {
        // Request code 0; whatever result the achievements screen returns comes back through
        // onActivityResult to GameHelper.
        startActivityForResult(Games.Achievements.getAchievementsIntent(gHelper.getApiClient()), 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // GameHelper needs the activity lifecycle, so start and stop are forwarded to it after the
        // superclass has handled them.
        gHelper.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        gHelper.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Signs the player out whenever the activity is destroyed, so the next launch starts
        // signed out.
        logoffGPG();
    }

    @Override
    public void onSignInFailed() {
        System.out.println("sign in failed");

    }

    @Override
    public void onSignInSucceeded() {
        System.out.println("sign in succeeded");

    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Every activity result is forwarded, including the Bluetooth discoverable request (code
        // 1) and the achievements screen (code 0), and GameHelper handles the ones that belong to
        // it.
        gHelper.onActivityResult(request, response, data);
    }

    /**
     * Helper class to reset achievements (async) - Needs a mContext from the
     * calling activity for the type of callback
     */
    private class ResetterTask extends AsyncTask<Void, Void, Void> {
        /**
         * Context and account name are kept so the background step can fetch a token for that
         * account.
         */
        public Context mContext;
        public String mAccountName;

        public ResetterTask(Context c, String n) {
            mContext = c;
            mAccountName = n;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both the token fetch and the HTTP request block, so they run here in the AsyncTask
            // worker rather than on the UI thread.
            try {
                // Retrieve an OAuth 2.0 access token.

                String SCOPE = "https://www.googleapis.com/auth/games";
                String accesstoken = GoogleAuthUtil.getToken(mContext, mAccountName, SCOPE);
                // Create the HTTP client
                HttpClient httpclient = new DefaultHttpClient();
                // Create the POST URL
                HttpPost httppost = new HttpPost("https://www.googleapis.com/games/v1management/achievements/reset?access_token=" + accesstoken);
                // Execute the HTTP request
                httpclient.execute(httppost);
                System.out.println("Reset achievements done.");
            } catch (Exception ex) {
                // Every failure ends up here and is only printed, so onPostExecute still runs
                // afterwards.
                System.out.println("Failed to reset: " + ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the background step and opens the achievements screen
            // whether or not the reset worked.
            MainActivity.this.showAchievementsGPG();
        }
    }

    /**
     * Resets the achievements of the signed-in account using an instance of
     * the Resetter task
     */
    @Override
    public void resetAchievements() {
        // Does nothing when no user is signed in; the current account name is read from the Games
        // API and given to the task.
        if (isSignedInGPG()) {
            final String mAccountName = Games.getCurrentAccountName(gHelper.getApiClient());
            new ResetterTask(this, mAccountName).execute((Void) null);
        }
    }

}
