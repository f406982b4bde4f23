/*
 * Talks to a device over UDP. Connect binds a socket to local port 10099 with address reuse and a
 * 500 ms receive timeout, and Send sends each payload as one datagram to ip and port. Receive
 * returns one datagram with its sender address. WaitTimeOut always returns false, so no idle count
 * applies, and Dispose only disconnects.
 */
package com.belvira.icontrol.communication;

import com.belvira.icontrol.utilities.Convertor;
import com.belvira.icontrol.utilities.DebugLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UdpConnection extends Connection
{
	private int localPort = 10099;
	private int recevWaitTimeout=500;
	private  DatagramSocket socket;

	public UdpConnection(int id, String ip, String url,int port)
	{
		super(id, ip, url,port);
	}

	@Override
	public boolean Connect()
	{
		try
		{
			// Creating the socket unbound lets address reuse be set before bind, so port 10099 can
			// be bound while another socket holds it.
			socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(localPort));
			socket.setSoTimeout(recevWaitTimeout);
			isConnect = true;
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean Send(byte[] data)
	{
		try
		{
			DatagramPacket p = new DatagramPacket(data, 0, data.length,InetAddress.getByName(ip),port);  
			socket.send(p);
			DebugLog.E_Z(String.format("udp send ( id = %d ) (%s)>> %s", this.id,new String(data),ip));
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public DataPacket Receive()
	{
		try
		{
			DatagramPacket p = new DatagramPacket(receiveBuffer, receiveBuffer.length);

			// Waits at most the socket timeout; a timeout or error ends in the catch and returns
			// null, leaving isConnect unchanged.
			socket.receive(p);
			int length = p.getLength();
			// Copies only the datagram's length out of the shared receiveBuffer.
			byte[] result = Convertor.bytesToBytes(this.receiveBuffer, 0, length);
			DataPacket dp = new DataPacket(result, new InetSocketAddress(p.getAddress(), p.getPort()));
			DebugLog.commu(String.format("udp recev (id = %d ) >> %s", this.id,new String(result)) + p.getAddress());
			return dp;
		} catch (Exception e)
		{
			DebugLog.commu(String.format("udp recev (id = %d ) >> error", this.id));
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean WaitTimeOut()
	{
		return false;
	}

	@Override
	public void Disconnect()
	{
		isConnect = false;
		if (this.socket != null) {
			this.socket.close();
			if (socket.isConnected()) {
				socket.disconnect();
			}
		}
	}

	@Override
	public void Dispose()
	{
		Disconnect();
	}

	@Override
	public void SetSoTimeout(int time) throws SocketException
	{
		socket.setSoTimeout(time);
	}
}
