/*
 * Reads a controller's current clock over a Connection and returns it as an android Time.
 * getControllerTime opens the connection when it is closed and sends a request built with code
 * 1002 and the stored address and password. It then collects every DataPacket as text until the
 * stream ends or a receive fails, and disconnects. The text is split into packages by
 * JsonCommandBuilder, and the first package whose request id equals the request's own is copied
 * field by field into the result.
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

import java.util.List;

public class GetControllerTime {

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
	
	public GetControllerTime(Context context, Connection connection,String  toAddress,String pwd){
		this.context = context;
		this.conn= connection;
		this.toAddress = toAddress;
		this.pwd = pwd;
	}
	
	/**
	 * Returns null when no packet arrived or no package matches the request id; send errors and
	 * parse errors propagate to the caller.
	 */
	public Time getControllerTime() throws Exception{
		Time retTime = null;
		// The 2000 ms read timeout is applied only when this call opens the connection, so an
		// already open connection keeps its own timeout.
		if(!conn.isConnect()){
			conn.Connect();
			conn.SetSoTimeout(2000);
		}
		JsonRequestBase jsonRequestBase = new JsonRequestBase(1002,1,this.toAddress,this.pwd,this.pwd,"null");
		Command command = new Command(jsonRequestBase);
		try{
			conn.Send(command.getData());
			StringBuilder sb = null;
			try{
				// A null packet or any receive exception, such as a timeout, ends the loop without
				// failing the call, and whatever text was gathered is still parsed.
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
				// a receive error ends the reading
			}finally{
				conn.Disconnect();
				
			}
			if(sb==null){
				return null;
			}
			List<byte[]> datas = JsonCommandBuilder.getAllPackage(sb.toString().getBytes());
			for(byte[] bydata:datas){
				JsonResultBase jsonResultBase = JsonCommandBuilder.ParseToJsonObject(bydata);
				// Replies to other requests in the same stream are skipped.
				if(jsonResultBase.getRequest_id()!=jsonRequestBase.getRequest_id()){
					continue;
				}else{
					JsonArgsTime jsonArgsTime = JsonCommandBuilder.ParseToJsonArgmentsObject(jsonResultBase, JsonArgsTime.class);
					retTime = new Time();
					retTime.year = jsonArgsTime.getYear();
					retTime.month = jsonArgsTime.getMonth();
					retTime.monthDay = jsonArgsTime.getDay();
					retTime.hour = jsonArgsTime.getHour();
					retTime.minute = jsonArgsTime.getMinute();
					retTime.second = jsonArgsTime.getSecond();
					return retTime;
				}
			}
		}catch(Exception ex){
			throw ex;
		}
		
		return retTime;
	}
	
}
