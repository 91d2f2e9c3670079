package com.renravex.airhockeymadness.kryonet.rmi;

import com.esotericsoftware.kryonet.Connection;

/** Allows methods to be invoked remotely on the object this proxy wraps. */
public interface RemoteObject {
	public void close ();

	/**
	 * Timeout is in milliseconds.
	 */
	public void setResponseTimeout (int timeoutMillis);

	/**
	 * When non-blocking, proxy calls return at once and results are fetched with
	 * waitForLastResponse or waitForResponse.
	 */
	public void setNonBlocking (boolean nonBlocking);

	public void setTransmitReturnValue (boolean transmitReturnValue);

	public void setTransmitExceptions (boolean transmitExceptions);

	/** Returns the connection this remote object uses to communicate. */
	public Connection getConnection ();
	
	/** Blocks until the value of the last proxy method invocation is received. */
	public Object waitForLastResponse();

	/** Blocks until the value of the given proxy method invocation is received.
	 * @see #getLastResponseID() */
	public Object waitForResponse(byte responseID);
	
	/** Returns the ID of the last proxy method invocation. */
	public byte getLastResponseID();
}
