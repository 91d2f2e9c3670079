package com.renravex.airhockeymadness.kryonet;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Listener;

import java.io.IOException;

/** An endpoint of a connection. */
public interface EndPoint extends Runnable {
    public void start ();

    public void stop ();

    public void addListener (Listener listener);

    public void removeListener (Listener listener);

    /**
     * Redeclared from Runnable so that an endpoint can be given to a Thread to run.
     */
    @Override
    public void run ();

    public void close ();
    
    /** Returns the serialization implementation used to convert objects to bytes. */
    public Serialization getSerialization ();

    public Kryo getKryo ();

    /** @param timeout
     *            Wait for up to the specified milliseconds. */
    public void update (int timeout) throws IOException;
    
    /** Returns the thread used for updating. */
    public Thread getUpdateThread ();
}
