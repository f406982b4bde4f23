/*
 * Sends a new clock value to a controller over a Connection and reports whether the controller
 * accepted it. setControllerTime wraps the given Time in a JsonArgsTime and sends it as a request
 * with code 1003 using the stored address and password. It reads every DataPacket until the stream
 * ends or a receive fails, and disconnects. The reply text is split into packages, and the first
 * one whose request id matches the request decides the result.
 */
package com.belvira.icontrol.network.action;

import android.content.Context;
import android.text.format.Time;

import com.belvira.icontrol.behavior.JsonCommandBuilder;
import com.belvira.icontrol.communication.Command;
import com.belvira.icontrol.communication.Connection;
import com.belvira.icontrol.communication.DataPacket;
import com.belvira.icontrol.jsonentities.JsonArgsTime;
import com.belvira.icontrol.jsonentities.JsonRequestBase;
import com.belvira.icontrol.jsonentities.JsonResultBase;
import com.belvira.icontrol.utilities.DebugLog;

import java.util.List;

public class SetControllerTime {
	private Context context;
	private Connection conn;
	private String  toAddress;	
	private String pwd;
	
	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getPassword() {
		return pwd;
	}

	public void setPassword(String pwd) {
		this.pwd = pwd;
	}

	public Connection getConnection() {
		return conn;
	}

	public void setConnection(Connection connection) {
		this.conn = connection;
	}
	
	public SetControllerTime(Context context, Connection connection,String  toAddress,String pwd){
		this.context = context;
		this.conn= connection;
		this.toAddress = toAddress;
		this.pwd = pwd;
	}
	
	/**
	 * Returns true only when the matching reply has code 0; false when nothing arrived, no package
	 * matches, or the code is anything else. Send and parse errors propagate to the caller.
	 */
	public boolean setControllerTime(Time time) throws Exception{
		if(!conn.isConnect()){
			conn.Connect();
			// The 2000 ms timeout is set only when this call opens the connection.
			conn.SetSoTimeout(2000);
		}
		JsonArgsTime jsonArgsTime = new JsonArgsTime(time);
		JsonRequestBase jsonRequestBase = new JsonRequestBase(1003,1,this.toAddress,this.pwd,this.pwd,jsonArgsTime);
		Command command = new Command(jsonRequestBase);
		try{
			conn.Send(command.getData());
			DebugLog.ui("\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd >>\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd\u05b8\ufffd\ufffd...");
			StringBuilder sb = null;
			try{
				// A null packet or a receive exception ends the loop; the collected text is still
				// parsed, and the connection is disconnected in both cases.
				while(true){
					DataPacket dataPacket = conn.Receive();
					if(dataPacket==null){
						break;
					}
					if(sb==null){
						sb = new StringBuilder();
					}
					sb.append(new String(dataPacket.getData()));
				}
			}catch(Exception exp){
				DebugLog.bl("\ufffd\ufffd\ufffd\ufffdsocket\ufffd\ufffd\u077d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			}finally{
				conn.Disconnect();
				
			}
			
			if(sb==null){
				return false;
			}
			DebugLog.ui("\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd >>\ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			List<byte[]> datas = JsonCommandBuilder.getAllPackage(sb.toString().getBytes());
			for(byte[] bydata:datas){
				JsonResultBase jsonResultBase = JsonCommandBuilder.ParseToJsonObject(bydata);
				// Replies belonging to other requests are ignored.
				if(jsonResultBase.getRequest_id()!=jsonRequestBase.getRequest_id()){
					continue;
				}else{
					DebugLog.ui("\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd >>\u04e6\ufffd\ufffd\ufffd\ufffd\ufffd >>"+String.valueOf(jsonResultBase.getCode()));
					return jsonResultBase.getCode()==0;
				}
			}
		}catch(Exception ex){
			throw ex;
		}
		
		return false;
	}
	
}
