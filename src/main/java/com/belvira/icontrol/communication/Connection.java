/*
 * Abstract base that holds the state every connection to a controller needs, while subclasses
 * supply the transport through the abstract methods. Callers connect, then loop over Send, Receive
 * and WaitTimeOut, and end with Disconnect or Dispose. Receive fills the shared receiveBuffer.
 * processTimeOutCount ties Send, Receive and WaitTimeOut together: traffic resets it and each idle
 * wait raises it until it reaches getTimeOutMax().
 */
package com.belvira.icontrol.communication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * Base of the connections to one controller (TcpConnection, UdpConnection). It keeps the
 * controller's id and addresses, the connection state, the shared receive buffer, the idle
 * counter that WaitTimeOut counts against getTimeOutMax(), the remote-host settings that
 * TcpConnection walks through, and the streams of a stream-based connection.
 */
public abstract class Connection
{
	/** Id of the controller this connection belongs to. */
	protected int id;
	/** LAN IP of the controller. */
	protected String ip;
	/** URL (host name) of the controller, or of the relay server. */
	protected String url;
	/**
	 * Used together with whichever host remoteHostType selects.
	 */
	protected int port;

	/**
	 * Starts false and is set by subclasses; callers read it through isConnect().
	 */
	protected boolean isConnect = false;

	/** Filled by Receive; a reply is copied out of it. */
	protected byte[] receiveBuffer = new byte[65536];

	/** WaitTimeOut calls since the last send or receive. */
	protected int processTimeOutCount = 0;
	/**
	 * Fixed at 30 with no setter; for example, WaitTimeOut reports a timeout after about 30 idle
	 * periods with no send or receive.
	 */
	private int timeOutMax = 30;

	/** Host tried next by TcpConnection: 1 URL, 2 LAN IP, 3 remote server. */
	protected int remoteHostType = 1;
	/**
	 * Used when remoteHostType reaches 3 (remote server), together with the user name and password
	 * below.
	 */
	protected String remoteServerIp;
	protected String remoteUserName;
	protected String remotePwd;

	/** Connect-password command of the controller (ControlBL.GenerateConnectPasswordCommand). */
	protected byte[] password;

	/** upid of the command being sent. */
	public int up_id;

	/**
	 * The streams stay null until a subclass or caller sets them; a connection that is not
	 * stream-based may never use them.
	 */
	private InputStream receiveStream;
	private OutputStream sendStream;

	/**
	 * Only stores the addresses; nothing is opened until Connect is called, and isConnect stays
	 * false until then.
	 */
	public Connection(int id, String ip, String url, int port)
	{
		this.id = id;
		this.ip = ip;
		this.url = url;
		this.port = port;
	}

	public int getId()
	{
		return id;
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public void setPassword(byte[] password)
	{
		this.password = password;
	}

	public boolean isConnect()
	{
		return isConnect;
	}

	public int getTimeOutMax()
	{
		return timeOutMax;
	}

	public InputStream getReceiveStream()
	{
		return receiveStream;
	}

	public void setReceiveStream(InputStream receiveStream)
	{
		this.receiveStream = receiveStream;
	}

	public OutputStream getSendStream()
	{
		return sendStream;
	}

	public void setSendStream(OutputStream sendStream)
	{
		this.sendStream = sendStream;
	}

	/** Opens the connection; true when it is usable. */
	public abstract boolean Connect();

	/**
	 * Returns whether the bytes were handed to the transport.
	 */
	public abstract boolean Send(byte[] data);

	/** Next received data, or null when nothing came. */
	public abstract DataPacket Receive();

	/** Counts one idle period; true when the connection has been idle too long. */
	public abstract boolean WaitTimeOut();

	public abstract void Disconnect();

	public abstract void Dispose();

	/**
	 * Declared to throw SocketException so that socket-backed subclasses can pass the socket's own
	 * error on.
	 */
	public abstract void SetSoTimeout(int waitTime) throws SocketException;
}
