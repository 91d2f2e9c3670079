/*
 * Declares the platform services the game asks of its host: dialogs, sharing and toasts,
 * achievement and leaderboard calls, Bluetooth and Wi-Fi state and settings screens, and factories
 * that build server or client Bluetooth connections from a game, a world and a socket. The
 * interface holds no state of its own, so what each call does is decided by the implementing
 * class.
 */
package com.renravex.airhockeymadness.sointerface;

import com.renravex.airhockeymadness.Achievements;
import com.renravex.airhockeymadness.AirHockeyMadnessAndroidGame;
import com.renravex.airhockeymadness.model.MyWorld;
import com.renravex.airhockeymadness.model.connection.GameConnection;
import com.renravex.airhockeymadness.model.connection.bluetooth.inforetrieve.InfoBConThread;
import com.renravex.airhockeymadness.screens.TwoPlayersBluetoothJoinServerMenuScreen;
import com.renravex.airhockeymadness.screens.view.MyListView;

public interface SOInterface
{
	/**
	 * Five distinct int codes, 0 through 4, for hiding or showing ads and for showing the server
	 * list, adding a server to it, or showing the server dialog.
	 */
	public static final int HIDE_ADS = 0;
	public static final int SHOW_ADS = 1;
	public static final int SHOW_LIST_SERVERS = 2;
	public static final int ADD_SERVER_TO_LIST = 3;
	public static final int SHOW_DIALOG_SERVERS = 4;

	public void showExitDialog();

	public void showAboutDialog();

	public void showSpecialThanksDialog();

	public void shareText(String text);

	public void resetAchievements();

	public void showAchievementsGPG();

	public void sendScoreLeaderboardGPG();

	public void shareApp();

	public void loginGPG();

	public void logoffGPG();

	public boolean isSignedInGPG();

	public void unlockAchievementGPG(Achievements achievement);

	public void startActivitySettingsBluetooth();

	public void showToast(String text);

	/**
	 * socket is typed Object, so the implementation decides what it must be.
	 */
	public GameConnection getInstanceNewServerGameBluetoothConnection(AirHockeyMadnessAndroidGame game, MyWorld world, Object socket);

	/**
	 * Client counterpart of the server factory above, taking the same three arguments, including
	 * the untyped socket.
	 */
	public GameConnection getInstanceNewClientGameBluetoothConnection(AirHockeyMadnessAndroidGame game, MyWorld world, Object socket);

	public boolean isBluetoothInDevice();

	public boolean isBluetoothEnabled();

	public String getNameBluetooth();

	public String getMACAddressBluetooth();

	public boolean isBluetoothVisible();

	public boolean isBluetoothDiscovering();

	/**
	 * Pairs with stopGettingListBluetoothDevices below, which takes the same list view and screen
	 * but no scan flag.
	 */
	public void getListBluetoothDevices(MyListView listDevices, TwoPlayersBluetoothJoinServerMenuScreen screen, boolean scanNearby);

	public void stopGettingListBluetoothDevices(MyListView listDevices, TwoPlayersBluetoothJoinServerMenuScreen screen);

	public boolean isBluetoothDiscoveringThreadActive();

	public boolean isWifiInDevice();

	public boolean isWifiEnabled();

	public void startActivitySettingsWifi();

	public String getVersionName();

	public void enableBluetooth(boolean visible);

	public String getIPAddress(boolean ipv4);

	public InfoBConThread getInstanceNewServerInfoAcceptBluetoothConnection(AirHockeyMadnessAndroidGame game);

	/**
	 * serverMACAddress names the remote device for the client; the server variant takes no
	 * address.
	 */
	public InfoBConThread getInstanceNewClientInfoAcceptBluetoothConnection(AirHockeyMadnessAndroidGame game, String serverMACAddress);
}
