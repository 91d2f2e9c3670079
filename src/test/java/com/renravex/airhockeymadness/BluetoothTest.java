/*
 * Robolectric tests that walk from the main menu into the Bluetooth host and join screens, then
 * act as the remote device through Robolectric's shadowed adapter, server socket and socket
 * streams. Phone opens the app, taps buttons by field name and polls conditions, and Phone.field
 * reads private fields by name, so renaming such a field in a screen breaks these tests. readFrom
 * copies what the app writes into fromPhone on a daemon thread, the tests wait on that text, and
 * close shuts the phone after each test.
 */
package com.renravex.airhockeymadness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.renravex.airhockeymadness.model.AIGameBluetoothServer;
import com.renravex.airhockeymadness.model.Match;
import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.model.connection.bluetooth.NetworkBluetooth;
import com.renravex.airhockeymadness.screens.PlayGameScreen;
import com.renravex.airhockeymadness.screens.TwoPlayersBluetoothCreateServerMenuScreen;
import com.renravex.airhockeymadness.screens.TwoPlayersBluetoothJoinServerMenuScreen;
import com.renravex.airhockeymadness.screens.TwoPlayersBluetoothSelectTypeMenuScreen;
import com.renravex.airhockeymadness.screens.view.MyButton;
import com.renravex.airhockeymadness.screens.view.MyListView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J11 to J13 over Bluetooth: the other phone is the test, on the far end of the RFCOMM socket. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    private Phone phone;
    /**
     * A StringBuffer because the reader thread appends while the test thread reads it inside
     * waitFor; its methods are synchronized.
     */
    private final StringBuffer fromPhone = new StringBuffer();

    @After
    public void close() {
        // phone is still null when a test fails before openBluetoothScreen.
        if (phone != null) {
            phone.close();
        }
    }

    /**
     * Every call sets up the same default adapter, so a later radio(false) switches off the radio
     * under a screen that is already open.
     */
    private BluetoothAdapter radio(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(enabled);
        adapter.setName("Phone A");
        return adapter;
    }

    private <T extends com.badlogic.gdx.Screen> T openBluetoothScreen(String button, Class<T> type) {
        // A new phone for each test; go takes a button field name and the screen class expected
        // next, and returns that screen.
        phone = Phone.atMainMenu();
        phone.go("twoPlayersBluetoothButton", TwoPlayersBluetoothSelectTypeMenuScreen.class);
        return phone.go(button, type);
    }

    /** Reads all that the phone writes to the socket, as the other phone would. */
    private void readFrom(InputStream in) {
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[512];
            int n;
            try {
                // The loop ends when read returns -1 at the end of the stream or when it returns
                // 0.
                while ((n = in.read(buffer)) > 0) {
                    fromPhone.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                    // Bounds the buffer: past 100000 characters the oldest 50000 are dropped, so a
                    // long match cannot grow it without end while the checks look only for text
                    // written recently.
                    if (fromPhone.length() > 100000) {
                        fromPhone.delete(0, 50000);
                    }
                }
            } catch (IOException e) {
                // the phone closed the socket
            }
        });
        // Daemon, so a reader still blocked in read does not keep the JVM alive after the tests.
        reader.setDaemon(true);
        reader.start();
    }

    private static MyWorld world(PlayGameScreen play) {
        // Reads the game screen's private world, on which the tests check the match mode, the
        // controller and the scores.
        return (MyWorld) Phone.field(play, "world");
    }

    @Test
    public void hostAcceptsAPeerAndPlaysOverTheSocketUntilItLeaves() throws Exception {
        BluetoothAdapter adapter = radio(true);
        TwoPlayersBluetoothCreateServerMenuScreen create = openBluetoothScreen("createBluetoothMatchButton", TwoPlayersBluetoothCreateServerMenuScreen.class);
        // Counted before the match so the last assert can show that leaving the lobby and the
        // match gave back every shader their batches made.
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        assertEquals("Phone A", ((MyButton) Phone.field(create, "buttonNameBluetooth")).getText());
        // The accept thread appears some time after the screen opens, so the test waits for the
        // field before reaching into it for its listening socket.
        phone.waitFor(() -> Phone.field(create, "serverInfoAcceptBluetoothConnectionThread") != null, 3000);
        BluetoothServerSocket listening = (BluetoothServerSocket) Phone.field(Phone.field(create, "serverInfoAcceptBluetoothConnectionThread"), "mmServerSocket");

        BluetoothDevice peer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(peer).setName("Phone B");
        // Hands the listening socket a connection from the peer; the host must then move to
        // PlayGameScreen, which the next wait checks.
        BluetoothSocket socket = shadowOf(listening).deviceConnected(peer);
        readFrom(shadowOf(socket).getOutputStreamSink());
        PlayGameScreen play = phone.waitForScreen(PlayGameScreen.class, 6000);
        MyWorld world = world(play);
        assertEquals(Match.ModePlay.BLUETOOTH_SERVER, world.match.modePlay);
        assertTrue("the host's own controller for the peer", world.aI instanceof AIGameBluetoothServer);
        // The host must already be streaming its state: a frame with its own paddle and one marked
        // var must both arrive.
        phone.waitFor(() -> fromPhone.toString().contains("|paddleP1|"), 3000);
        assertTrue(fromPhone.toString().contains("#|var|"));

        OutputStream toPhone = shadowOf(socket).getInputStreamFeeder();
        // A full frame starts and ends with #; the peer's paddle at (1.5, 6.0) must become the
        // input of the host's controller for the peer.
        toPhone.write("#|R|paddleP2|1.5|6.0|#".getBytes(StandardCharsets.UTF_8));
        toPhone.flush();
        phone.waitFor(() -> world.aI.aIInput.x == 1.5f && world.aI.aIInput.y == 6.0f, 3000);

        // Closing the feeder ends the host's input stream, and the host must treat that as the
        // peer leaving and end the game.
        toPhone.close();
        phone.waitFor(play::isGameStateGameOver, 3000);
        // Lets 1500 ms of frames pass in game over before menuButton is tapped.
        phone.run(1500);
        phone.go("menuButton", TwoPlayersBluetoothSelectTypeMenuScreen.class);
        assertEquals("the lobby and the match let their batches go", shaders, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void joinListsPairedDevicesConnectsAndAppliesTheHostsFrames() throws Exception {
        BluetoothAdapter adapter = radio(true);
        BluetoothDevice host = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        shadowOf(host).setName("Phone H");
        // One bonded device, so the list must show a header and that device, two items in all.
        shadowOf(adapter).setBondedDevices(Set.of(host));
        // The radio stand-in hands every RFCOMM connect the same socket; its far end is the host.
        ReflectionHelpers.setField(host.createRfcommSocketToServiceRecord(NetworkBluetooth.UUID_APP), "mDevice", host);
        TwoPlayersBluetoothJoinServerMenuScreen join = openBluetoothScreen("joinBluetoothMatchButton", TwoPlayersBluetoothJoinServerMenuScreen.class);
        MyListView list = (MyListView) Phone.field(join, "myListView");
        @SuppressWarnings("unchecked")
        ArrayList<MyButton> items = (ArrayList<MyButton>) Phone.field(list, "listItems");
        // The list fills in some time after the screen opens, hence the wait for both items.
        phone.waitFor(() -> items.size() == 2, 3000);
        assertEquals("Paired devices:", items.get(0).getText());
        assertEquals("Phone H", items.get(1).getText());

        // Tapping the device connects through the socket prepared above and must open the game
        // screen as the client.
        phone.tap(items.get(1));
        PlayGameScreen play = phone.waitForScreen(PlayGameScreen.class, 6000);
        MyWorld world = world(play);
        assertEquals(Match.ModePlay.BLUETOOTH_CLIENT, world.match.modePlay);
        // The socket is taken from the world, so the test writes to and reads from the same object
        // the app uses.
        BluetoothSocket socket = (BluetoothSocket) world.bTSocket;
        readFrom(shadowOf(socket).getOutputStreamSink());
        phone.waitFor(() -> fromPhone.toString().contains("|paddleP2|"), 3000);

        OutputStream toPhone = shadowOf(socket).getInputStreamFeeder();
        // Waits until a ball exists so the host's frame has one to place.
        phone.waitFor(() -> !world.balls.isEmpty(), 5000);
        // A running frame from the host with its paddle, the ball position and speed and a score
        // of 0 then 2; the asserts require the second number in p1Score and the first in p2Score.
        toPhone.write("#|var|R|paddleP1|-1.0|5.0|ball|2.0|3.0|ballV|0.0|0.0|score|0|2|#".getBytes(StandardCharsets.UTF_8));
        toPhone.flush();
        phone.waitFor(() -> world.match.p1Score == 2 && world.aI.aIInput.x == -1.0f, 3000);
        assertEquals(0, world.match.p2Score);
        // This frame has no closing #, so it must not be applied: the host's paddle has to stay at
        // -1.0 instead of moving to 4.0.
        toPhone.write("#|var|R|paddleP1|4.0|".getBytes(StandardCharsets.UTF_8));
        toPhone.flush();
        phone.run(300);
        assertEquals("a cut frame is ignored", -1.0f, world.aI.aIInput.x, 0f);

        // The same kind of frame with G where the running frames have R; the client must go to
        // game over on it.
        toPhone.write("#|var|G|paddleP1|-1.0|5.0|#".getBytes(StandardCharsets.UTF_8));
        toPhone.flush();
        phone.waitFor(play::isGameStateGameOver, 3000);
    }

    @Test
    public void radioHelpersAndAnEmptyOrSwitchedOffRadio() {
        radio(true);
        TwoPlayersBluetoothJoinServerMenuScreen join = openBluetoothScreen("joinBluetoothMatchButton", TwoPlayersBluetoothJoinServerMenuScreen.class);
        @SuppressWarnings("unchecked")
        ArrayList<MyButton> items = (ArrayList<MyButton>) Phone.field(Phone.field(join, "myListView"), "listItems");
        // With no bonded devices the list holds one message item.
        phone.waitFor(() -> items.size() == 1, 3000);
        assertEquals("No devices found.", items.get(0).getText());

        phone.tap(join, "buttonConfigureBluetooth");
        // startedIntents records the intents the app launched; the configure button must open the
        // system Bluetooth settings.
        phone.waitFor(() -> phone.startedIntents.stream().anyMatch(i -> android.provider.Settings.ACTION_BLUETOOTH_SETTINGS.equals(i.getAction())), 2000);
        // Switching the radio off while the screen is open must empty the list and enable the
        // button that asks for Bluetooth to be turned on.
        radio(false);
        phone.waitFor(items::isEmpty, 2000);
        assertTrue(((MyButton) Phone.field(join, "buttonEnableBluetooth")).isEnabled());
        phone.tap(join, "buttonEnableBluetooth");
        phone.waitFor(() -> phone.startedIntents.stream().anyMatch(i -> BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(i.getAction())), 2000);
    }
}
