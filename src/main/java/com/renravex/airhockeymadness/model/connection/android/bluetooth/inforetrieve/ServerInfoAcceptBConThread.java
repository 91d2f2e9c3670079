package com.renravex.airhockeymadness.model.connection.android.bluetooth.inforetrieve;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.model.connection.bluetooth.NetworkBluetooth;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.InfoBConThread;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.listeners.OnBConAcceptedListener;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.listeners.OnBConFailedListener;

import java.io.IOException;

//Used in Server - extends already Thread

public class ServerInfoAcceptBConThread extends InfoBConThread {

    private final BluetoothServerSocket mmServerSocket;
    private BluetoothSocket connectedSocket;


    protected OnBConAcceptedListener onBluetoothConnectionAcceptedListener;

    /**
     * Volatile because finishThread writes it from another thread while run() reads it.
     */
    protected volatile boolean active;

    public ServerInfoAcceptBConThread(AirHockeyMadnessAndroidGame game, String nameThread) {
        super(game, nameThread);

        // Use a temporary object that is later assigned to mmServerSocket, because mmServerSocket is final
        BluetoothServerSocket tmp = null;
        // It only becomes true if the listening socket is created, so otherwise run() returns at
        // once.
        this.active = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                try {
                    // UUID_APP is the app's UUID, also used by the client code
                    tmp = bluetoothAdapter.listenUsingRfcommWithServiceRecord(NetworkBluetooth.NAME_APP, NetworkBluetooth.UUID_APP);
                    this.active = true;
                } catch (Exception e) { this.active = false; }
            }
        }

        mmServerSocket = tmp;
    }

    public void run() {
        // Keep listening until exception occurs or a socket is returned
        while (active) {
            // If Bluetooth is turned off while waiting, the loop stops and the server socket is
            // closed.
            if(game.sOInterface.isBluetoothEnabled()) {
                BluetoothSocket mmSocket = null;

                try {
                    // Times out after 4000 ms and throws, so the loop rechecks active and the
                    // adapter state between waits.
                    mmSocket = mmServerSocket.accept(WAIT_ACCEPT_MILLISEC);
                } catch (Exception e) {
                    // Server is retrying to connect
                }

                // If a connection was accepted
                if (mmSocket != null) {
                    // Close connection waiting
                    try {
                        // Only one client is accepted; closing the listener stops further
                        // connections.
                        mmServerSocket.close();
                    } catch (IOException e) {
                    }

                    // Break the loop
                    this.active = false;

                    // Set Attributes
                    this.connectedSocket = mmSocket;

                    // Call listener
                    OnBConAcceptedListener listener = onBluetoothConnectionAcceptedListener;
                    if (listener != null) {
                        // Called on this thread after connectedSocket is set, so the listener can
                        // read it.
                        listener.onConnectionAccepted(mmSocket.getRemoteDevice().getAddress(),
                                mmSocket.getRemoteDevice().getName());
                    }
                }
            }else {
                finishThread();
            }
        }
    }

    /* Will be call to finish thread running */
    @Override
    public void finishThread() {
        this.active = false;
        // To prevent leaks take off the listener
        onBluetoothConnectionAcceptedListener = null;

        // Closes server socket
        try { mmServerSocket.close(); } catch (Exception closeException) { }
    }


    @Override
    public Object getConnectedSocket() { return this.connectedSocket; }

    @Override
    public int getTimeMilliSecLeft() {  return -1; }

    @Override
    public void setOnBluetoothConnectionAcceptedListener(OnBConAcceptedListener l) { this.onBluetoothConnectionAcceptedListener = l; }

    @Override
    public void setOnBluetoothConnectionFailedListener(OnBConFailedListener l) { }
}
