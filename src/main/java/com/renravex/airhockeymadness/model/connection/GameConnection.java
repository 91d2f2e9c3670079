/*
 * Defines the shared base for a two-device game link. It keeps the world and a connection state
 * that starts as DISCONNECTED. Connecting, disconnecting and building the outgoing byte message
 * are left to subclasses. The nested thread classes are inner, not static, so concrete send and
 * receive threads can read the world and connectionState of the connection that made them. The
 * Bluetooth threads use this to poll that state in their run loops.
 */
package com.renravex.airhockeymadness.model.connection;

import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.model.Updateable;

public abstract class GameConnection implements Updateable {

    public enum GameConnectionState {
        DISCONNECTED, CONNECTED, UNKNOWN
    }

    /**
     * These are pauses in milliseconds between outgoing packets. Being static, they are shared by
     * every connection; the Bluetooth send loop reads the second one.
     */
    protected static int sleepBetweenTimeMilliSecLAN = 1;
    protected static int sleepBetweenTimeMilliSecBluetooth = 1;


    protected MyWorld world;
    /**
     * Subclasses set this to CONNECTED just before starting their threads, and to DISCONNECTED to
     * end the thread loops.
     */
    protected GameConnectionState connectionState;


    public GameConnection(MyWorld w) {
        this.world = w;
        connectionState = GameConnectionState.DISCONNECTED;
    }


    //---abstract methods for client or server types----//

    public abstract void connect();

    /**
     * Takes an already opened link object; the Bluetooth subclasses cast it to BluetoothSocket.
     */
    public abstract void connect(Object obj);

    public abstract void disconnect();


    //----getter methods---------------//

    /**
     *
     * @return byteData
     */
    public abstract byte[] getSendBufferData();


    //----------inner classes----------------//

    public abstract class ReceiveDataThread extends Thread {
        /**
         * This is the size of the byte array each Bluetooth read fills, so one read yields at most
         * 512 bytes.
         */
        public static final int BYTES_BUFFER = 512;
        public static final int TIMEOUT_RECEIVE_MILLIS = 3000;


        /**
         * Constructor
         * @param str string
         */
        public ReceiveDataThread(String str) {
            super(str);
        }


        //----abstract methods---------------//

        @Override
        public abstract void run();

        public abstract void receivePacket();
    }


    public abstract class SendDataThread extends Thread {
        /**
         * Constructor
         * @param str string
         */
        public SendDataThread(String str) {
            super(str);
        }


        //----abstract methods---------------//

        @Override
        public abstract void run();

        public abstract void sendPacket();


    }
}
