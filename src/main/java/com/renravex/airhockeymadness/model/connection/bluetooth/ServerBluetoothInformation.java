/*
 * Holds a peer's MAC address and name as public strings, both empty unless passed to the second
 * constructor.
 */
package com.renravex.airhockeymadness.model.connection.bluetooth;

public class ServerBluetoothInformation {
	public String MACAdress = "";
	public String name = "";
	
	public ServerBluetoothInformation(){
		this.MACAdress = "";
		this.name = "";
	}
	
	public ServerBluetoothInformation(String adress, String nme){
		this.MACAdress = adress;
		this.name = nme;
	}
}
