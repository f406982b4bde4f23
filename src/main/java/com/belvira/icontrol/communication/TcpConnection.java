/*
 * Opens a TCP client connection to a device and carries raw bytes over it through the base class's
 * streams. Connect tries hosts in the order held by remoteHostType: 1 is the url, 2 is the ip and
 * 3 is remoteServerIp. It keeps the first socket that connects and leaves remoteHostType at that
 * choice, so the next Connect starts there. Send and Receive reset processTimeOutCount on success,
 * and WaitTimeOut counts idle calls until it disconnects. I/O failures clear isConnect instead of
 * throwing.
 */
package com.belvira.icontrol.communication;

import android.util.Log;

import com.belvira.icontrol.utilities.Convertor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class TcpConnection extends Connection
{

	/**
	 * TCP客户端通信对象
	 */
	private Socket socket;

	/**
	 * TCP客户端通信处理类
	 * 
	 * @param id
	 *            通信设备的ID
	 * @param ip
	 *            通信设备的IP
	 * @param url
	 *            通信设备的URL
	 * @param port
	 *            通信设备的Port
	 */
	public TcpConnection(int id, String ip, String url,int port)
	{
		super(id, ip, url,port);
	}

	/**
	 * Connects with a 3000 ms timeout and turns any failure into a null return, so Connect tests
	 * for null instead of catching.
	 */
	private Socket createSocketAndConnect(String ip,int port){
		Socket retScoket = new Socket();
		try{
			retScoket.connect(new InetSocketAddress(ip, port), 3000);
			Log.d("Communication",
					String.format("连接成功 %s  %d", ip, port));
		}catch(Exception e){
			Log.d("Communication",
					String.format("连接出错 %s  %d", ip, port));

		e.printStackTrace();
		retScoket = null;
		}

		return retScoket;
	}

	@Override
	public boolean Connect()
	{
		boolean retFlag = false;
		// An id of zero or less makes Connect return false without trying any host.
		if (getId() > 0)
		{
			// A round in which every host failed leaves remoteHostType at 4, so it is reset to 1
			// to retry all three; a 2 left by an earlier success on the ip skips the url.
			if (remoteHostType > 3)
			{
				remoteHostType = 1;
			}

			// 依次尝试 URL、局域网IP、远程服务器
			while (remoteHostType <= 3)
			{
				Socket socket3=null;
				Boolean ret = false;

				switch (remoteHostType)
				{
				case 1:
					if ((url != null) && (url.trim().length() > 0))
					{
						socket3 = createSocketAndConnect(url, port);
						if (socket3 != null) {
							this.socket = socket3;
							ret = true;
						}
					}
					break;
				case 2:
					socket3 = createSocketAndConnect(ip, port);
					if (socket3 != null) {
						this.socket = socket3;
						ret = true;
					}

					break;
				case 3:
					// The relay server is tried only when both remote credentials are non-empty;
					// they are checked here, not sent.
					if ((remoteUserName != null)
							&& (remoteUserName.length() != 0) && (remotePwd != null)
							&& (remotePwd.length() != 0))
					{
					socket3 = createSocketAndConnect(remoteServerIp, port);
					if (socket3 != null) {
						this.socket = socket3;
						ret = true;
					}
					}
					break;
				default:
					break;
				}
				// Breaking here keeps remoteHostType at the host that worked; otherwise the
				// counter moves on until it passes 3.
				if (ret) {
					break;
				}else{
					remoteHostType++;
				}
			}
			Log.d("Communication",
					String.format("连接成功 remoteHostType = %d", remoteHostType) );
			Log.d("Communication",
					String.format("连接成功 存入连接类型 remoteHostType = %d", remoteHostType) );
			try
			{
				if (socket != null)
				{
					// getInputStream throws IOException on a closed socket, which the catch turns
					// into a false result.
					if ((socket.getInputStream() != null) && socket.isConnected())
					{
						setReceiveStream(socket.getInputStream());
					}
					if ((socket.getOutputStream() != null) && socket.isConnected())
					{
						setSendStream(socket.getOutputStream());
					}

					isConnect = true;
					processTimeOutCount = 0;
					retFlag = true;
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				isConnect = false;
				retFlag = false;
			}
		}
		return retFlag;
	}

	@Override
	public boolean Send(byte[] data)
	{
		boolean retFlag;
		getSendStream();



		try
		{
			getSendStream().write(data);

			getSendStream().flush();
			retFlag = true;
			processTimeOutCount = 0;
			// Payloads under 50 bytes are logged as hex, longer ones only by length.
			if (data.length < 50)
			{
				Log.v("Communication",
						String.format("Sended Data    > %s",
								Convertor.bytesToHexString(data, false)));
			}
			else
			{
				Log.v("Communication",
						String.format("Sended Data    > Length = %d", data.length));
			}

		} catch (IOException e)
		{
			e.printStackTrace();
			isConnect = false;
			retFlag = false;
		}

		return retFlag;
	}

	@Override
	public DataPacket Receive()
	{
		byte[] buffer = null;
		if (socket == null)
		{
			return null;
		}
		if (getReceiveStream() == null) {
			return null;
		}
		try
		{
			// Blocks until data arrives or the timeout from SetSoTimeout expires; a timeout lands
			// in the catch and clears isConnect, and a return of -1 at end of stream leaves buffer
			// null.
			int u = getReceiveStream().read(receiveBuffer, 0, receiveBuffer.length);
			Log.d("Communication",
					String.format("Received Length> %d", u));

			if (u > 0)
			{
				processTimeOutCount = 0;
				// Copies only the u bytes read, since receiveBuffer is reused by the next read.
				buffer = Convertor.bytesToBytes(receiveBuffer, 0, u);
				if (u < 50)
				{
					Log.d("Communication",
							String.format("Received Data  > %s",
									Convertor.bytesToHexString(buffer, true)));
				}
				else
				{
					Log.d("Communication",
							String.format("Received Data  > Length = %d", buffer.length));
				}
			}
		} catch (Exception e)
		{
			Log.d("Communication",String.format("Received Error > %s", e.getMessage()));
			e.printStackTrace();
			isConnect = false;
		}
		// Once a socket and stream exist, a DataPacket is returned even when nothing was read,
		// wrapping a null buffer.
		return new DataPacket(buffer);
	}

	@Override
	public boolean WaitTimeOut()
	{
		processTimeOutCount++;
		// Each call counts one idle period; if getTimeOutMax() returns 5, the fifth call without a
		// successful Send or Receive in between returns true and closes an open socket.
		boolean ret = processTimeOutCount >= getTimeOutMax();
		if (ret)
		{
			try
			{
				if ((socket != null) && socket.isConnected() && (!socket.isClosed()))
				{
					Disconnect();
				}
			} catch (Exception e2)
			{
				e2.printStackTrace();
				isConnect = false;
			}

		}
		return ret;
	}

	@Override
	public void Disconnect()
	{
		try
		{
			// Clearing isConnect before closing keeps it false even if close throws or socket is
			// already null.
			isConnect = false;
			socket.close();
			socket = null;
			Log.d("Communication","连接挂断");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void Dispose()
	{
		try
		{
			isConnect = false;
			processTimeOutCount = 0;
			if (socket != null)
			{
				Disconnect();
			}
			setSendStream(null);
			setReceiveStream(null);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 设置超时时间
	 */
	@Override
	public void SetSoTimeout(int waitTime) throws SocketException
	{
		// Needs a prior successful Connect, since socket is null until one assigns it.
		socket.setSoTimeout(waitTime);
	}

}
