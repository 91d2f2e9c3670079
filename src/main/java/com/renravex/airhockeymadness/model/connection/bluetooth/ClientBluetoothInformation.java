/*
 * Holds a peer's MAC address and name as public strings, both empty unless passed to the second
 * constructor.
 */
package com.renravex.airhockeymadness.model.connection.bluetooth;

public class ClientBluetoothInformation {
	public String MACAdress = "";
	public String name = "";
	
	public ClientBluetoothInformation(){
		this.MACAdress = "";
		this.name = "";
	}
	
	public ClientBluetoothInformation(String adress, String nme){
		this.MACAdress = adress;
		this.name = nme;
	}
}
