/*
 * Builds raw command frames as bytes. A hex header, usually from buildHeader, is decoded and
 * joined in front of the command bytes, which are given either as hex text or as bytes.
 */
package com.belvira.icontrol.behavior;

import android.util.Log;

import com.belvira.icontrol.utilities.Convertor;

/**
 * 类名称 ： CommandBuilder   
 */
public class CommandBuilder {
	public static byte[] Build(String headerData, String commandData) {
		byte[] headerByte = Convertor.hexStringToBytes(headerData);
		byte[] commandByte = Convertor.hexStringToBytes(commandData);
		// The result is header length plus command length; header bytes fill the front and command
		// bytes start right at offset headerByte.length.
		byte[] result = new byte[headerByte.length + commandByte.length];
		int index = 0;
		for (int i = 0; i < headerByte.length; i++) {
			result[index++] = headerByte[i];
		}
		for (int i = 0; i < commandByte.length; i++) {
			result[headerByte.length + i] = commandByte[i];
		}
		Log.v("Password", Convertor.bytesToHexString(result, false));
		return result;
	}

	public static byte[] Build(String headerData, byte[] commandByte) {
		byte[] headerByte = Convertor.hexStringToBytes(headerData);
		byte[] result = new byte[headerByte.length + commandByte.length];
		int index = 0;
		for (int i = 0; i < headerByte.length; i++) {
			result[index++] = headerByte[i];
		}
		for (int i = 0; i < commandByte.length; i++) {
			result[headerByte.length + i] = commandByte[i];
		}

		return result;
	}

	/**
	 * Starts with 55, then funcType, desLoopId and desId as uppercase hex, at least two digits
	 * each; funcType 9, loop 1 and id 254 give "550901FE".
	 */
	public static String buildHeader(int desLoopId, int desId, int funcType) {
		return String.format("55%02X%02X%02X", funcType, desLoopId, desId);
	}
}
