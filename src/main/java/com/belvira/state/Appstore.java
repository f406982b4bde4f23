/*
 * Holds flags and values that the transport, push, download and upload code read and change
 * directly, with no accessors or locking, so any class may write any field at any time. The
 * defaults describe a fresh start: network transport, local gateway, no upload running, no notice
 * showing and nothing changed.
 */
package com.belvira.state;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide state shared by the communication, push and upload code. Everything is static and
 * lives for the process only; nothing here is saved.
 */
public class Appstore {

	/** Charset of the gateway's JSON, of the configuration XML and of the remote login data. */
	public static String encodingstr = "UTF-8";

	/** How the phone reaches the devices: 2 means over Bluetooth (BluetoothLeClass), anything else over the network. */
	public static int BendType = 0;

	/** True while commands go through the remote server instead of the local gateway. */
	public static boolean isYuancheng = false;

	/** True while the MQTT (IOT) connection is up. */
	public static boolean isIOT = false;

	/** Token of the remote server session. */
	public static String token = "";

	/** True while no configuration upload is running. */
	public static boolean ifFree = true;

	/** True while a configuration transfer shows its progress dialog. */
	public static boolean istankuan = false;

	/** Address of the controller whose new-version notice is showing, "0" for none. */
	public static String is_show_new = "0";

	/** Controller address to firmware version, for the controllers that have an update waiting. */
	public static Map<String, String> map_banben = new HashMap<>();

	/** Packets requested so far in a configuration download. */
	public static int DOW_num = 0;

	/** Set when scenes, scanned devices or lights changed since the last push. */
	public static boolean isgengxin_changjing = false;
	/**
	 * Each change flag is set and cleared on its own; clearing one leaves the others untouched.
	 */
	public static boolean isgengxin_saomiao = false;
	public static boolean isgengxin_dengguang = false;

	/** Server and time-server addresses read from the controller XML. */
	public static String IP_Server = "";
	/**
	 * Both stay empty until the controller XML has been read.
	 */
	public static String Time_Server = "";

	/** Debug build: the gateway reports everything (GatewayThread sets all report flags). */
	public static boolean isDebug = false;
}
