/*
 * Base for the threads that set up a Bluetooth link: the server subclass loops on accept and the
 * client subclass retries connect. Both report through the registered listeners. Callers set
 * listeners before start, read getConnectedSocket after acceptance, and call finishThread to stop
 * and drop the listeners.
 */
package com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve;

import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.listeners.OnBConAcceptedListener;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.listeners.OnBConFailedListener;

abstract public class InfoBConThread extends Thread{

    /**
     * The server's timeout for each accept call; the client divides it by 8 for the pause between
     * failed connect attempts.
     */
    protected static final int WAIT_ACCEPT_MILLISEC = 4000;
    public abstract Object getConnectedSocket();

    protected AirHockeyMadnessAndroidGame game;


    public InfoBConThread(AirHockeyMadnessAndroidGame game, String nameThread){
        super(nameThread);
        this.game = game;
    }

    public abstract void run();

    public abstract void finishThread();

    public abstract void setOnBluetoothConnectionAcceptedListener(OnBConAcceptedListener l);
    public abstract void setOnBluetoothConnectionFailedListener(OnBConFailedListener l);

    public abstract int getTimeMilliSecLeft();
}
