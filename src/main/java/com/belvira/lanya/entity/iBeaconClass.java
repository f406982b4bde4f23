/*
 * Turns one Bluetooth LE scan result into an iBeacon record. fromScanData searches the first bytes
 * of scanData for a marker and then takes one of three paths. Two other four-byte markers return
 * at once a fixed record with a zero UUID and no address or RSSI. A marker followed by enough
 * bytes is decoded field by field. Anything else yields a record holding the whole advertisement
 * as hex plus the device's address and name, or null when there is no device.
 */
package com.belvira.lanya.entity;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

public class iBeaconClass {
	private static final String TAG = "iBeaconClass";


	public static class iBeacon {
		public String bluetoothAddress;			// 蓝牙地址		//用来区分不同的设备
		public int major;						// 主设备号 		//区分大区域
		public int minor;						// 副设备号 		//区分小区域
		public String proximityUuid;			// 蓝牙服务号
		public int rssi;						// 信号强度		
		public int txPower;						// 传输功率
		public String name;
		public boolean isIbeacon;				// 是否为 ibeacon 设备 
	} 

	public static iBeacon fromScanData( final BluetoothDevice device ,final int rssi , final byte[] scanData) {
		Log.i(TAG, "rssi = "+rssi);
		Log.i(TAG, "scanData.length = "+scanData.length);

		int startByte = 2;	
		boolean patternFound = false;		
		// Tries start offsets 2 through 5 only, and stops early once startByte + 3 would pass the
		// array's end. The marker is matched on bytes startByte + 2 and startByte + 3.
		while (startByte <= 5 && startByte + 3 < scanData.length) {			
			if (((int) scanData[startByte + 2] & 0xff) == 0x02 && ((int) scanData[startByte + 3] & 0xff) == 0x15) {
				patternFound = true;
				break;
			}			
			else if (((int) scanData[startByte] & 0xff) == 0x2d && ((int) scanData[startByte + 1] & 0xff) == 0x24 
						&& ((int) scanData[startByte + 2] & 0xff) == 0xbf && ((int) scanData[startByte + 3] & 0xff) == 0x16) {

				iBeacon iBeacon = new iBeacon();
				iBeacon.major = 0;
				iBeacon.minor = 0;
				iBeacon.proximityUuid = "00000000-0000-0000-0000-000000000000";
				iBeacon.txPower = -55;
				iBeacon.isIbeacon = false;
				return iBeacon;
			}
			else if (((int) scanData[startByte] & 0xff) == 0xad && ((int) scanData[startByte + 1] & 0xff) == 0x77 
						&& ((int) scanData[startByte + 2] & 0xff) == 0x00 && ((int) scanData[startByte + 3] & 0xff) == 0xc6) {

				iBeacon iBeacon = new iBeacon();
				iBeacon.major = 0;
				iBeacon.minor = 0;
				iBeacon.proximityUuid = "00000000-0000-0000-0000-000000000000";
				iBeacon.txPower = -55;
				iBeacon.isIbeacon = false;
				return iBeacon;
			}
			else {
				startByte++;
			}
		}
		
		// Decoding reads up to startByte + 24, so it needs at least startByte + 25 bytes. For
		// example, with startByte 2 a 26-byte array is too short and falls to the hex path.
		if (patternFound && scanData.length < startByte + 25) {
			patternFound = false;
		}

		if(patternFound == false){
			if(device != null){
				iBeacon iBeacon = new iBeacon();
				iBeacon.major = 0;
				iBeacon.minor = 0;
				// On this path isIbeacon is false, and proximityUuid holds the whole advertisement
				// as lowercase hex, or null when scanData is empty.
				iBeacon.proximityUuid = bytesToHexString ( scanData );
				iBeacon.txPower = 0;
				iBeacon.rssi = rssi;
				iBeacon.bluetoothAddress = device.getAddress();
				iBeacon.name = device.getName();
				iBeacon.isIbeacon = patternFound;
				return iBeacon;
			}else{
				return null;
			}
		}
		
		iBeacon iBeacon = new iBeacon();
		// Major and minor are big-endian 16-bit values: bytes 0x01 and 0x02 give 1 * 256 + 2 =
		// 258. txPower keeps the signed byte, so 0xC5 becomes -59.
		iBeacon.major = (scanData[startByte + 20] & 0xff) * 0x100 + (scanData[startByte + 21] & 0xff);
		iBeacon.minor = (scanData[startByte + 22] & 0xff) * 0x100 + (scanData[startByte + 23] & 0xff);
		iBeacon.txPower = (int)scanData[startByte + 24];
		iBeacon.rssi = rssi;

		
		byte[] proximityUuidBytes = new byte[16];
		// The 16 bytes from startByte + 4 become 32 hex digits, split 8-4-4-4-12 with dashes into
		// the standard UUID text form.
		System.arraycopy(scanData, startByte + 4, proximityUuidBytes, 0, 16);
		String hexString = bytesToHexString(proximityUuidBytes);
		StringBuilder sb = new StringBuilder();
		sb.append(hexString.substring(0, 8));
		sb.append("-");
		sb.append(hexString.substring(8, 12));
		sb.append("-");
		sb.append(hexString.substring(12, 16));
		sb.append("-");
		sb.append(hexString.substring(16, 20));
		sb.append("-");
		sb.append(hexString.substring(20, 32));
		iBeacon.proximityUuid = sb.toString();
		if(device != null){
			iBeacon.bluetoothAddress = device.getAddress();
			iBeacon.name = device.getName();
		}
		iBeacon.isIbeacon = patternFound;
		return iBeacon;
	}


	private static String bytesToHexString(byte[] src){
	    StringBuilder stringBuilder = new StringBuilder("");
	    if (src == null || src.length <= 0) {
	        return null;
	    }
	    for (int i = 0; i < src.length; i++) {
	        // Masking with 0xFF maps negative bytes to 0..255, and single-digit results get a
	        // leading zero, so each byte yields two lowercase hex digits: 0x0A gives 0a.
	        int v = src[i] & 0xFF;
	        String hv = Integer.toHexString(v);
	        if (hv.length() < 2) {
	            stringBuilder.append(0);
	        }
	        stringBuilder.append(hv);
	    }
	    return stringBuilder.toString();
	}

}
