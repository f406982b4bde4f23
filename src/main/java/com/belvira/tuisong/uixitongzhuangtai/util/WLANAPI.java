/*
 * Reads the Wi-Fi DHCP info to get the device's IPv4 address and netmask as ints, and formats such
 * an int as dotted text.
 */
package com.belvira.tuisong.uixitongzhuangtai.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

/**
 * 读取本机 WLAN 的 IP 地址和子网掩码（来自 DHCP 信息）
 */
public class WLANAPI {
	private WifiManager wifiManager;

	public WLANAPI(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 本机 IP，没有 WLAN 时为 0
	 */
	public int getIpAddress() {
		// Fetches fresh DHCP info on every call. 0 covers both a missing WifiManager and missing
		// DHCP info.
		DhcpInfo info = wifiManager == null ? null : wifiManager.getDhcpInfo();
		return info == null ? 0 : info.ipAddress;
	}

	/**
	 * 子网掩码，没有 WLAN 时为 0
	 */
	public int getMask() {
		DhcpInfo info = wifiManager == null ? null : wifiManager.getDhcpInfo();
		return info == null ? 0 : info.netmask;
	}

	/**
	 * DHCP 的 int 是低字节在前，例如 0x0100A8C0 得 "192.168.0.1"
	 */
	public String intToIp(int i) {
		// Masking after each shift stops sign extension from reaching the last octet, so a top
		// byte of 0xC0 prints as 192 rather than -64.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
	}
}
