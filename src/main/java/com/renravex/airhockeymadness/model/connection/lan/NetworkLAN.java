/*
 * Fixed LAN port numbers and Kryo class registrations for KryoNet endpoints. register covers the
 * per-frame game data; registerShareInfo covers the IP/port exchange and end-of-connection
 * messages. Both ends must register the same classes in the same order so the class IDs match.
 */
package com.renravex.airhockeymadness.model.connection.lan;

import com.esotericsoftware.kryonet.EndPoint;
import com.renravex.airhockeymadness.model.connection.ClientGameData;
import com.renravex.airhockeymadness.model.connection.ServerGameData;
import com.esotericsoftware.kryo.Kryo;

public class NetworkLAN {
	public static int waitConnectTime = 4000;
	
	public static int ServerTCPport = 28900;
	public static int ClientTCPport = 28901;
	public static int ServerUDPport = 28902;
	public static int ClientUDPport = 28903;
	
	public static void register (EndPoint endPoint) {
		Kryo kryo = endPoint.getKryo();
		kryo.register(ClientGameData.class);
		kryo.register(ServerGameData.class);
	}

    public static void registerShareInfo (EndPoint endPoint) {
		Kryo kryo = endPoint.getKryo();
		kryo.register(ClientLANInformation.class);
        kryo.register(ServerLANInformation.class);
        kryo.register(EndConnection.class);
	}
	
	/**
	 * ClientGameLANConnection sends to the server's receiveDataUDPPort and listens on the client's
	 * own.
	 */
	public static class ServerLANInformation {
		public String IP = "";
		public int receiveDataUDPPort = 0; 
	}
	
	public static class ClientLANInformation {
		public String IP = "";
		public int receiveDataUDPPort = 0;
	}

    public static class EndConnection{
        public String reasonMessage = "";
    }
}
