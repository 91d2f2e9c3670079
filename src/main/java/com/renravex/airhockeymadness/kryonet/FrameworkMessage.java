/*
 * Marker interface for the networking layer's own control messages: ping with reply flag, host
 * discovery, TCP and UDP registration by connection ID, and keep-alive.
 */
package com.renravex.airhockeymadness.kryonet;

public interface FrameworkMessage {
	/**
	 * Created once with the interface, so every use refers to the same object.
	 */
	static public final KeepAlive keepAlive = new KeepAlive();

	static public class Ping implements FrameworkMessage {
		public int id;
		public boolean isReply;
	}

	static public class DiscoverHost implements FrameworkMessage {
	}

	static public class RegisterTCP implements FrameworkMessage {
		public int connectionID;
	}

	static public class RegisterUDP implements FrameworkMessage {
		public int connectionID;
	}

	static public class KeepAlive implements FrameworkMessage {
	}
}
