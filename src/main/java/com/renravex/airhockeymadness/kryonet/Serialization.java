package com.renravex.airhockeymadness.kryonet;

import com.esotericsoftware.kryonet.Connection;

import java.nio.ByteBuffer;

/** Converts objects to and from bytes. */
public interface Serialization {
	public Object read (Connection connection, ByteBuffer buffer);

	public void write (Connection connection, ByteBuffer buffer, Object object);

	/** Returns the number of bytes used to write a length. */
	public int getLengthLength ();

	/**
	 * Must write exactly getLengthLength bytes so that readLength can read the prefix back.
	 */
	public void writeLength (ByteBuffer buffer, int value);

	public int readLength (ByteBuffer buffer);
}
