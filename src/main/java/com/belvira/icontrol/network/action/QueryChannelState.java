/*
 * Fetches controller channel states with request code 4001 and turns each reported state into a
 * Channel. Query works synchronously on the given Connection: it sends, reads until the stream
 * ends or a receive fails, disconnects, then parses. Query_YuanCheng instead hands the request to
 * a MeThread together with this object, and r_Yuancheng assembles reply text chunk by chunk and
 * parses it once a full package is present. Static members hold an area list shared by all
 * instances and the UI listener that setAreaList notifies.
 */
package com.belvira.icontrol.network.action;

import android.content.Context;

import com.belvira.icontrol.behavior.JsonCommandBuilder;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.communication.Command;
import com.belvira.icontrol.communication.Connection;
import com.belvira.icontrol.communication.DataPacket;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.jsonentities.JsonArgsChannelState;
import com.belvira.icontrol.jsonentities.JsonRequestBase;
import com.belvira.icontrol.jsonentities.JsonResultBase;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.OnUiRefreshChannelStateListener;
import com.belvira.tools.MeThread;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QueryChannelState {
	
	public static List<Channel> channels = new ArrayList<Channel>();
	
	private static List<Area> areaList;
	
	public static List<Area> getAreaList() {
		return areaList;
	}

	/**
	 * Stores the shared list and passes it to each registered listener; a listener that throws is
	 * logged and the rest are still called. Nothing is notified before any listener was
	 * registered.
	 */
	public static void setAreaList(List<Area> areaList) {
		QueryChannelState.areaList = areaList;
		if (refreshListeners == null) 
			return;
		
		for (OnUiRefreshChannelStateListener listener : refreshListeners) {
			try {
				listener.OnRefreshChannelState(areaList);
			} catch (Exception e) {
				DebugLog.bl(String.format("%s >> %s >> %s", QueryChannelState.class, "OnUiRefreshChannelStateListener error", e));
			}
		}

	}
	
	private static List<OnUiRefreshChannelStateListener> refreshListeners;
	
	/**
	 * The list is cleared before adding, so only the most recently registered listener is
	 * notified; the list is created on first use.
	 */
	public static void registRefreshListeners(OnUiRefreshChannelStateListener listener){
		if(refreshListeners == null)
			refreshListeners = new ArrayList<OnUiRefreshChannelStateListener>();
		
		refreshListeners.clear();
		refreshListeners.add(listener);
		
	}
	
	/**
	 * Removes the listener only if that same instance is registered; a null list or an unknown
	 * listener leaves everything unchanged.
	 */
	public static void removeRefreshListeners(OnUiRefreshChannelStateListener listener){
		if(refreshListeners == null)
			return;
		
		boolean isExists = false;
		for(OnUiRefreshChannelStateListener l : refreshListeners){
	
			if(l == listener){
				isExists=true;
				break;
			}
		}
		
		if(!isExists)
			return;
		
		refreshListeners.remove(listener);
	}
	
	private Context context;
	private Connection conn;
	private String toAddress;
	private String pwd;
	private ChannelManager channelManager;
	private AreaManager areaManager;
	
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
	
	public QueryChannelState(Context context, Connection connection,String  toAddress,String pwd){
		this.context = context;
		this.conn= connection;
		this.toAddress = toAddress;
		this.pwd = pwd;
		
		channelManager = new ChannelManager(context);
		areaManager = new AreaManager(QueryChannelState.this.context);
	}
	
	/**
	 * Clears the reply buffer so chunks from an earlier query are not mixed into this one, then
	 * starts a MeThread carrying this object, the request and a random uuid; the method returns at
	 * once without waiting for a reply.
	 */
	public void Query_YuanCheng(){
		sb_yuancheng=null;
		JsonRequestBase jsonRequestBase = new JsonRequestBase(4001,1,this.toAddress,this.pwd,null,"null");
		MeThread meThread = new MeThread();
		meThread.setUuid(UUID.randomUUID()+"");
		meThread.setMapkey(jsonRequestBase.getRequest_id());
		meThread.setJsonData(jsonRequestBase);
		meThread.setChannelState(this);
		meThread.start();
		
	}
	
	/**
	 * Reply text gathered across r_Yuancheng calls; only Query_YuanCheng resets it, so after a
	 * full package was parsed, later chunks are appended to the old text and parsed together with
	 * it.
	 */
	StringBuilder sb_yuancheng=null;
	public List<Channel> r_Yuancheng(String str){
		// Appends str once; if the buffer does not yet hold a full packet, null is returned and the
		// next chunk is awaited.
		if(sb_yuancheng==null){
			sb_yuancheng = new StringBuilder();
		}
		sb_yuancheng.append(str);
		if(!JsonCommandBuilder.packageIsFull(sb_yuancheng.toString().trim().getBytes())){
			return null;
		}
		
		// Never true here, because the buffer is always created above.
		if(sb_yuancheng==null){
			return null;
		}
		// Packages are matched against the fixed code 4001, since no request object is at hand
		// here.
		List<byte[]> datas = JsonCommandBuilder.getAllPackage(sb_yuancheng.toString().getBytes());
		List<Channel> channelList = new ArrayList<Channel>();
		for(byte[] bydata:datas){
			JsonResultBase jsonResultBase = JsonCommandBuilder.ParseToJsonObject(bydata);
			if(jsonResultBase.getRequest_id()!=4001){
				continue;
			}else{
				// A matching reply without data stops the scan and returns the channels collected
				// so far, possibly an empty list.
				if(jsonResultBase.getData()==null){break;}
				List<JsonArgsChannelState> jsonChannelStates = JsonCommandBuilder.ParseToJsonObjectListByJsonResultBase(jsonResultBase,JsonArgsChannelState.class);
				DebugLog.ui("查询回路状态 >>还原为JSON 状态对象列表");
				for(JsonArgsChannelState jaChanState:jsonChannelStates){
					Channel channel = new Channel();
					channel.setChannelId(jaChanState.getId());
					channel.setPosition(jaChanState.getChannel());
					String finalState = jaChanState.getState();
					// Only the last four hex digits are kept: a state of "0001000A" becomes "000A"
					// and parses to 10, while "1F" parses to 31; a non-hex value throws
					// NumberFormatException to the caller.
					if(finalState.length()>4){
						finalState = finalState.substring(finalState.length()-4,finalState.length());
					}
					channel.setState(Integer.parseInt(finalState,16));
					channelList.add(channel);
				}
			}
		}
		return channelList;
	}
	
	
	/**
	 * Returns null when no packet arrived and an empty list when no package answers the request;
	 * send and parse errors propagate.
	 */
	public List<Channel> Query() throws Exception{
		if(!conn.isConnect()){
			conn.Connect();
			// The 200 ms read timeout is set only when this call opens the connection; an already
			// open connection keeps its own timeout.
			conn.SetSoTimeout(200);
		}
		JsonRequestBase jsonRequestBase = new JsonRequestBase(4001,1,this.toAddress,this.pwd,null,"null");
		Command command = new Command(jsonRequestBase);
		
		try{
			conn.Send(command.getData());
			DebugLog.ui("查询回路状态 >>发送查询指令...");
			StringBuilder sb = null;
			try{
				while(true){
					// Reading stops at a null packet or at any receive exception, and the
					// connection is disconnected in either case, so the next call reconnects.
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
				DebugLog.bl("独立socket数据接收完毕");
			}finally{
				conn.Disconnect();
			}
			if(sb==null){
				return null;
			}
			
			
			
			DebugLog.ui("查询回路状态 >>接收到原始数据");
			List<byte[]> datas = JsonCommandBuilder.getAllPackage(sb.toString().getBytes());
			List<Channel> channelList = new ArrayList<Channel>();
			for(byte[] bydata:datas){
				JsonResultBase jsonResultBase = JsonCommandBuilder.ParseToJsonObject(bydata);
				if(jsonResultBase.getRequest_id()!=jsonRequestBase.getRequest_id()){
					continue;
				}else{
					if(jsonResultBase.getData()==null){break;}
					List<JsonArgsChannelState> jsonChannelStates = JsonCommandBuilder.ParseToJsonObjectListByJsonResultBase(jsonResultBase,JsonArgsChannelState.class);
					DebugLog.ui("查询回路状态 >>还原为JSON 状态对象列表");
					for(JsonArgsChannelState jaChanState:jsonChannelStates){
						Channel channel = new Channel();
						channel.setChannelId(jaChanState.getId());
						channel.setPosition(jaChanState.getChannel());
						String finalState = jaChanState.getState();
						if(finalState.length()>4){
							finalState = finalState.substring(finalState.length()-4,finalState.length());
						}
						channel.setState(Integer.parseInt(finalState,16));
						channelList.add(channel);
					}
				}
					
			}
			
			DebugLog.ui("查询回路状态 >>转换为回路列表");
			
			return channelList;
		}catch(Exception ex){
			throw ex;
		}
	}
	
}
