/*
 * Keeps a single lazily created link object holding a context and the open GATT connection, and
 * sends each text command as one characteristic write. Callers get it through getInstance and call
 * writeCharacteristic_char6 once per piece; every write depends on mBluetoothGatt being set and on
 * the node offering both the service and the characteristic.
 */
package com.belvira.lanya.tools;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.util.UUID;

/**
 * The app's Bluetooth LE link to a node: one shared instance that holds the open GATT connection.
 * Commands go out as text on characteristic 6 of the node's service (CommunicationManager writes
 * them in 20-character pieces when Appstore.BendType is 2).
 */
public class BluetoothLeClass {

	private static final UUID UUID_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	private static final UUID UUID_CHAR6 = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");

	private static BluetoothLeClass instance;

	private Context context;
	private BluetoothGatt mBluetoothGatt;

	private BluetoothLeClass(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so two threads cannot create two instances; a later context is stored only when
	 * the held one is null, otherwise the argument is ignored.
	 */
	public static synchronized BluetoothLeClass getInstance(Context context) {
		if (instance == null) {
			instance = new BluetoothLeClass(context);
		} else if (instance.context == null && context != null) {
			instance.context = context;
		}
		return instance;
	}

	/**
	 * Writes the text to characteristic 6. Returns false when no node is connected or the write
	 * could not be started.
	 */
	public boolean writeCharacteristic_char6(String data) {
		if (mBluetoothGatt == null) {
			return false;
		}
		BluetoothGattService service = mBluetoothGatt.getService(UUID_SERVICE);
		if (service == null) {
			return false;
		}
		BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_CHAR6);
		if (characteristic == null) {
			return false;
		}
		// getBytes uses the platform default charset, so the text is sent as that charset's bytes.
		characteristic.setValue(data.getBytes());
		// True only means the write was queued; its outcome arrives later through the GATT
		// callback.
		return mBluetoothGatt.writeCharacteristic(characteristic);
	}
}
