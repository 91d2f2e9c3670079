package com.renravex.airhockeymadness.model.connection.android.bluetooth.inforetrieve;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.model.connection.bluetooth.NetworkBluetooth;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.InfoBConThread;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.listeners.OnBConAcceptedListener;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.listeners.OnBConFailedListener;

import java.util.ArrayList;
import java.util.Set;

//Used in Client - extends already Thread
public class ClientInfoAcceptBConThread extends InfoBConThread {
    /**
     * WAIT_ACCEPT_MILLISEC is 4000, so each failed connect waits 4000/8 = 500 ms before the next
     * try.
     */
    private static final int DEFAULT_SLEEP_TIME_FAIL_CONNECT = WAIT_ACCEPT_MILLISEC/8;

    private final BluetoothDevice mmDevice;
    private final BluetoothSocket mmSocket;

    private BluetoothSocket connectedSocket;
    private boolean socketConnected;
    private boolean keepTrying;
    private int attemptsLeft;


    protected OnBConAcceptedListener onBluetoothConnectionAcceptedListener;
    protected OnBConFailedListener onBluetoothConnectionFailedListener;

    public ClientInfoAcceptBConThread(AirHockeyMadnessAndroidGame game, String nameThread, String macAdress) {
        super(game, nameThread);

        // Use a temporary object that is later assigned to mmSocket, because mmSocket is final
        BluetoothSocket tmp = null;
        this.mmDevice = getBluetoothDeviceIfBonded(macAdress);

        this.socketConnected = false;
        this.keepTrying = true;
        // The loop runs while attemptsLeft >= 0, so 20 here gives up to 21 connect calls and about
        // 10.5 s of sleeping in total.
        this.attemptsLeft = 20; // #(Attempts), each failed one waits DEFAULT_SLEEP_TIME_FAIL_CONNECT

        // It creates a BluetoothSocket that is a socket for outgoing connections.
        try {
            // UUID_APP is the app's UUID, also used by the server code
            // tmp is assigned the socket itself
            tmp = mmDevice.createRfcommSocketToServiceRecord(NetworkBluetooth.UUID_APP);
        } catch (Exception e) { }
        mmSocket = tmp;
    }

    // Run the thread inside of device application
    public void run() {
        // Stays false unless connect() returns without throwing.
        this.socketConnected = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Here we try to establish the connection connecting the phones, in asynchronous mode from the other one (we wait the server)
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {

            // Cancel discovery because it will slow down the connection
            bluetoothAdapter.cancelDiscovery();

            // Connect the device through the socket. This will block until it succeeds, or it fails
            while (this.attemptsLeft >= 0 && this.keepTrying && !this.socketConnected) {
                // The loop ends when attempts run out, when finishThread clears
                // keepTrying, or once connected.
                try {
                    mmSocket.connect();
                    this.socketConnected = true;
                } catch (Exception connectException) {
                    try {
                        // Spaces out retries; an interrupt only prints the connect error and the
                        // loop goes on.
                        sleep(DEFAULT_SLEEP_TIME_FAIL_CONNECT);
                    } catch (InterruptedException e) {
                        connectException.printStackTrace();
                    }

                    this.socketConnected = false;
                }

                // Also decremented after a success. After the last failure it reaches -1, and
                // getTimeMilliSecLeft then gives -500.
                this.attemptsLeft--;
            }
        }

        if(this.socketConnected) {
            // connectedSocket is set only here, so it stays null after a failure.
            this.connectedSocket = mmSocket;

            // Call the listener
            if (onBluetoothConnectionAcceptedListener != null) {
                // Listeners run on this worker thread, not on the caller's thread.
                onBluetoothConnectionAcceptedListener.onConnectionAccepted(mmSocket.getRemoteDevice().getAddress(),
                                                                           mmSocket.getRemoteDevice().getName());
            }
        }
        else{
            // Call the listener
            if (onBluetoothConnectionFailedListener != null) {
                onBluetoothConnectionFailedListener.onConnectionFailed();
            }

            // Will not be used anymore, it's not working
            finishThread();
        }
    }

    /* Will be call to finish thread running */
    @Override
    public void finishThread() {
        // To prevent leaks take off the listener
        onBluetoothConnectionAcceptedListener = null;
        onBluetoothConnectionFailedListener = null;

        // A running loop stops after its current attempt. The socket is closed only when not
        // connected, so a socket already handed out stays open.
        this.keepTrying = false;

        if(!this.socketConnected) {
            try { mmSocket.close(); } catch (Exception closeException) { }
        }
    }


    /**
     * Gives an empty list when there is no adapter or it is disabled.
     */
    private ArrayList<BluetoothDevice> getBondedDevices() {
        ArrayList<BluetoothDevice> pDevices = new ArrayList<BluetoothDevice>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

            if (pairedDevices.size() > 0)
                for (BluetoothDevice device : pairedDevices)
                    pDevices.add(device);
        }

        return pDevices;
    }

    /* Return BluetoothDevice if is bond or null if is not in the bond list */
    private BluetoothDevice getBluetoothDeviceIfBonded(String macAdress){
        // Null when the address is not bonded or the adapter is off. The match is exact,
        // case-sensitive string equality.
        BluetoothDevice bDevice = null;

        ArrayList<BluetoothDevice> devices = getBondedDevices();

        for(BluetoothDevice d : devices){
            if(d.getAddress().equals(macAdress)){
                bDevice = d;
                break;
            }
        }

        return bDevice;
    }

    @Override
    public Object getConnectedSocket() { return this.connectedSocket; }

    @Override
    public int getTimeMilliSecLeft() {  return this.attemptsLeft * DEFAULT_SLEEP_TIME_FAIL_CONNECT; }

    @Override
    public void setOnBluetoothConnectionAcceptedListener(OnBConAcceptedListener l) { this.onBluetoothConnectionAcceptedListener = l; }

    @Override
    public void setOnBluetoothConnectionFailedListener(OnBConFailedListener l) { this.onBluetoothConnectionFailedListener = l; }
}
