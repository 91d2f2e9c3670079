/*
 * Holds the service name and UUID the Bluetooth server listens under and the client connects to.
 */
package com.renravex.airhockeymadness.model.connection.bluetooth;

import java.util.UUID;

public class NetworkBluetooth {
	public static int waitConnectTime = 4000;
	public static String NAME_APP = "Air Hockey Madness Bluetooth";
    public static UUID UUID_APP = UUID.fromString("87389a28-201f-4d56-bafa-ea43f76de30f");
}
