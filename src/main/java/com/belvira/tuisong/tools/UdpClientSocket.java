/*
 * Sends and receives UDP datagrams through one DatagramSocket bound to a system-chosen local port.
 * send resolves the host on every call, and receive blocks until a datagram arrives or the timeout
 * set through setSoTimeout expires.
 */
package com.belvira.tuisong.tools;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpClientSocket {

	private DatagramSocket ds = null;

	/**
	 * Reused by every receive call. A datagram longer than 1024 bytes is cut to the buffer size.
	 */
	private byte buffer[] = new byte[1024];

	public UdpClientSocket() throws Exception {
		ds = new DatagramSocket();
	}

	public final void setSoTimeout(int timeout) throws Exception {
		ds.setSoTimeout(timeout);
	}

	public final int getSoTimeout() throws Exception {
		return ds.getSoTimeout();
	}

	public final DatagramSocket getSocket() {
		return ds;
	}

	public final DatagramPacket send(String ip, int port, byte[] data)
			throws IOException {
		DatagramPacket dp = null;
		dp = new DatagramPacket(data, data.length,
				InetAddress.getByName(ip), port);
		ds.send(dp);
		return dp;
	}

	public final String receive(String ip, int port)
			throws Exception {
	
		DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
		ds.receive(dp);
		// Decodes only the received length, using the platform default charset.
		return new String(dp.getData(), 0, dp.getLength());
	}

	public final void close() {
		try {
			ds.close();
		} catch (Exception e) {
		e.printStackTrace();
		}
	}

	public static void main(String args[]) throws Exception {
	}
}
