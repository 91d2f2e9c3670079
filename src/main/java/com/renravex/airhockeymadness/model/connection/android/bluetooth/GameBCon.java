/*
 * Supplies Bluetooth send and receive threads sharing one BluetoothSocket for the client and
 * server connections. The send thread rebuilds the outgoing message through getSendBufferData and
 * writes it, sleeping briefly between writes. The receive thread blocks on the input stream and
 * stores each read as a string in receivedData, which the owning connection's update parses on the
 * game thread. Both loops run only while connectionState is CONNECTED. When the state changes,
 * they close the socket and their stream and set the game-over state, as any stream failure also
 * does.
 */
package com.renravex.airhockeymadness.model.connection.android.bluetooth;

import android.bluetooth.BluetoothSocket;

import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.model.connection.GameConnection;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class GameBCon extends GameConnection {

    /**
     * Constructor
     *
     * @param w world
     */

    public GameBCon(MyWorld w) {
        super(w);
    }


    /**
     * The no-argument form does nothing; subclasses connect through connect(Object) with a socket.
     */
    @Override
    public void connect() {

    }


    //----------inner classes----------------//

    protected class SendDataBluetoothThread extends SendDataThread {
        private final BluetoothSocket mSocket;
        private final OutputStream mmOutStream;
        private byte[] buff;


        public SendDataBluetoothThread(String str, BluetoothSocket socket) {
            super(str);
            mSocket = socket;
            setPriority(Thread.MAX_PRIORITY);
            // This calls into the subclass's getSendBufferData, so the data objects it reads must
            // already exist when the thread is built.
            buff = getSendBufferData();

            OutputStream tmpOut = null;

            // Get the BluetoothSocket output stream
            try {
                tmpOut = socket.getOutputStream();
            } catch (Exception e) {
                //game over
                e.printStackTrace();
                // If the lookup fails, mmOutStream stays null, so each later write throws and is
                // caught in sendPacket.
                world.playGameScreen.setGameStateGameOver();
            }

            mmOutStream = tmpOut;


        }


        @Override
        public void run() {
            while (connectionState == GameConnectionState.CONNECTED) {
                sendPacket();

                // Thread sleep
                try {
                    // With the shared value of 1 ms, the loop sends almost continuously.
                    Thread.sleep(sleepBetweenTimeMilliSecBluetooth);
                } catch (Exception e) {
                }
            }
            // Close every connection we have.
            try {
                // This is reached only after the state leaves CONNECTED. Both threads close the
                // same socket, and any exception from closing is swallowed.
                mSocket.close();
            } catch (Exception e) {
            }
            try {
                mmOutStream.close();
            } catch (Exception e) {
            }

            //game over
            world.playGameScreen.setGameStateGameOver();

            buff = null;
        }

        public void sendPacket() {
            // The message is rebuilt on each call so it carries the values update last stored.
            buff = getSendBufferData();

            try {
                mmOutStream.write(buff);
                mmOutStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                //game over
                world.playGameScreen.setGameStateGameOver();
            }
        }
    }


    protected class ReceiveDataBluetoothThread extends ReceiveDataThread {
        private final BluetoothSocket mSocket;
        private final InputStream mmInStream;
        private byte[] buff;

        public int numBytes;
        /**
         * Volatile so the game thread sees the latest read. It holds the bytes of one read only
         * and stays unchanged until the next read.
         */
        public volatile String receivedData;


        /**
         * Constructor
         *
         * @param str string
         */
        public ReceiveDataBluetoothThread(String str, BluetoothSocket socket) {
            super(str);
            mSocket = socket;
            setPriority(Thread.MAX_PRIORITY);

            receivedData = "";
            numBytes = 0;
            buff = new byte[BYTES_BUFFER];

            InputStream tmpIn = null;

            // Get the BluetoothSocket input stream
            try {
                tmpIn = socket.getInputStream();

            } catch (Exception e) {
                world.playGameScreen.setGameStateGameOver();
                e.printStackTrace();
            }

            mmInStream = tmpIn;
        }


        @Override
        public void run() {

            while (connectionState == GameConnectionState.CONNECTED) {

                // read blocks until bytes arrive, so a state change is noticed only after the
                // current read returns.
                receivePacket();
            }

            // Close every connection we have.
            try {
                mSocket.close();
            } catch (Exception e) {
            }
            try {
                mmInStream.close();
            } catch (Exception e) {
            }

            //game over
            world.playGameScreen.setGameStateGameOver();

            buff = null;
        }

        public void receivePacket() {
            try {
                // One read may hold part of a message or more than one; framing is left to the
                // parsing in update.
                numBytes = mmInStream.read(buff);
                // At end of stream read returns -1; the String constructor then throws, and the
                // catch sets game over.
                receivedData = new String(buff, 0, numBytes);
            } catch (Exception e) {
                e.printStackTrace();
                //game over
                world.playGameScreen.setGameStateGameOver();
            }

        }
    }
}
