/*
 * Shared single instance that broadcasts a message to UDP port 10030 and listens for replies on
 * the same socket. The first send, or a send after the listener stopped, starts a ChaxunThread
 * that calls getReceive in a loop. Each reply that holds a complete package goes to
 * ReceiveDataListener as text with the sender's address and is stored in HostAddress. A receive
 * timeout of Timeout seconds, or any other error, clears isrun. That ends the thread and closes
 * the socket, so the next send opens a new one.
 */
package com.belvira.icontrol.communication;

import com.belvira.icontrol.behavior.JsonCommandBuilder;
import com.belvira.icontrol.utilities.Convertor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tuisong.listener.UDPTimeoutListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.List;

public class UdpUtil
{
	private  ChaxunThread 	chaxunThread;
	private MulticastSocket multicastSocket;

	private static UdpUtil instance;
	/**
	 * Receive timeout in seconds; -1 leaves the socket's current timeout in place.
	 */
	private int Timeout  = 3;
	private boolean isrun = false;
	private ReceiveDataListener receiveDataListener;
	private UDPTimeoutListener timeoutListener;
    public void setTimeout(int timeout) {
		Timeout = timeout;
	}
	private String HostAddress;
	private static String BROARDCAST_ADDRESS="255.255.255.255";
	private static int PORT = 10030;
	private static int LENGTH = 1024;

    public String getHostAddress() {
		return HostAddress;
	}
	public void setHostAddress(String hostAddress) {
		HostAddress = hostAddress;
	}
	public static UdpUtil getInstance(){
    	
    	if (instance==null) {
    		instance = new UdpUtil();
		
		}
    	return instance;
    }
    
    private UdpUtil(){
    	try {
			multicastSocket = new MulticastSocket();
			multicastSocket.setTimeToLive(4);
			isrun = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    }
    
	public void sendUdp(String str){
		byte[] bytes = str.getBytes();
		sendUdp(bytes,BROARDCAST_ADDRESS);
	}
    public void sendUdp(byte[] bytes){
    	sendUdp(bytes,BROARDCAST_ADDRESS);
    }
    public void sendUdp(byte[] bytes,String ip){
    	if (bytes==null) {
			return;
		}
    	try {
			DebugLog.E_Z("Udp send="+new String(bytes)); 
		    // A socket created here gets the TTL of 4, as does the one made in the constructor;
		    // every send sets the timeout, so the constructor's socket gets it too.
		    if (multicastSocket==null||multicastSocket.isClosed()) {
		    	multicastSocket = new MulticastSocket();
		  	    multicastSocket.setTimeToLive(4);
			}
		    if (Timeout!=-1) {
				multicastSocket.setSoTimeout(Timeout*1000);
			}
		    // Cleared before each send; getReceive sets it again when a complete reply arrives.
		    HostAddress=null;
			InetAddress broadcastAddress = InetAddress.getByName(ip);
		    DatagramPacket p = new DatagramPacket(bytes, bytes.length, broadcastAddress, PORT);
		    multicastSocket.send(p);
		} catch (IOException e) {
			e.printStackTrace();
		}  
		// 启动接收线程
		 if (!isrun) {
			 isrun=true; 
			 chaxunThread = new ChaxunThread();
			 chaxunThread.start(); 
		}
	}
    
	public void getReceive(){
		if (multicastSocket==null) {
			isrun=false;
			return;
		}
		byte[] buff = new byte[LENGTH];  
		DatagramPacket dp = new DatagramPacket(buff, buff.length);  
		try {
			multicastSocket.receive(dp);
			// With refresh true the offset restarts at 0, so nothing from an earlier datagram is
			// carried into this check.
			inputBuffer(dp.getData(), true);

			if(JsonCommandBuilder.packageIsFull(Convertor.bytesToBytes(buff, 0, bufferOffset))) {
				List<byte[]> pkgs = JsonCommandBuilder.getAllPackage(Convertor.bytesToBytes(buff, 0, bufferOffset));

				String result = null;
				// Only the first package is used; if none is found, the listener still gets a null
				// result.
				if(pkgs != null && pkgs.iterator().hasNext()) {
					byte[] cmd = pkgs.iterator().next();
					result = new String(cmd);
				}

				DebugLog.E_Z("UDP result==" + result);
				InetAddress address = dp.getAddress();
				HostAddress = address.getHostAddress();
				if (receiveDataListener != null) {
					receiveDataListener.receiveData(result,  address.getHostAddress());
				}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			isrun=false;
			if (timeoutListener!=null) {
				timeoutListener.Timeout(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isrun=false;
		}  
		DebugLog.E_Z("==isrun=="+isrun);
		
	}
	 class ChaxunThread extends Thread {
		@Override
		public void run() {
			while ((isrun==true)&&((multicastSocket==null)||(!multicastSocket.isClosed()))) { 				getReceive();

			}   
			DebugLog.E_Z(isrun+"退出线程=");
			 isrun=false;
			 // Closing and nulling the socket here makes the next sendUdp create a fresh one.
			 Close();
		}
	}
	
	public void setReceiveDataListener(ReceiveDataListener listener) {
		this.receiveDataListener = listener;
	}
	
	public void setTimeoutListener(UDPTimeoutListener timeoutListener){
		this.timeoutListener=timeoutListener;
	}
	
	//关闭socket
	public void Close(){
		try {
			if (multicastSocket!=null) {
				multicastSocket.close();
			}
			multicastSocket=null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public interface ReceiveDataListener {
		public void receiveData(String data, String ip);
	}

	private byte[] buffer;
	/**
	 * About 10 MB, allocated on the first receive and kept for the instance's life.
	 */
	private int bufferLength = 10000000;
	private int bufferOffset = 0;
	private void inputBuffer(byte[] temp, boolean refresh)
	{
		if (buffer == null)
		{
			buffer = new byte[bufferLength];
		}
		if (refresh)
		{
			bufferOffset = 0;
		}
		for (int i = 0; i < temp.length; i++)
		{
			this.buffer[(bufferOffset + i)] = temp[i];
		}
		bufferOffset += temp.length;
	}
}
