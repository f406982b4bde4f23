/*
 * Sends one command to a gateway on a worker thread, with run() choosing the command from
 * request_id, building it as JSON through JsonCommandBuilder.BuildToBytesG, and sending it over
 * UDP to ip or through iotConnectBL to addr, as the ConfigManager remote flags decide. Callers set
 * addr, ip, request_id, peizhi or channels and the listeners before start(), and run() reads them
 * once. Long payloads, the scene configuration and the channel push list, are cut into numbered
 * packets that sendData and runData send one after another. A reply with result code 9 rewinds the
 * shared sendnum so that sending resumes from the packet the gateway names.
 */
package com.belvira.tuisong.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvira.icontrol.behavior.JsonCommandBuilder;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.communication.UdpUtil;
import com.belvira.icontrol.communication.UdpUtil.ReceiveDataListener;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.jsonentities.GJsonRequestBase;
import com.belvira.icontrol.jsonentities.GJsonRequestBaseLong;
import com.belvira.icontrol.jsonentities.GJsonResult;
import com.belvira.icontrol.jsonentities.GJsonResultBase;
import com.belvira.icontrol.utilities.Convertor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.state.Appstore;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.ItemEntity;
import com.belvira.tuisong.listener.UDPGengXinGujianListener;
import com.belvira.tuisong.listener.UDPTimeoutListener;
import com.belvira.tuisong.mqttUtil.IOTConnectBL;

import java.util.ArrayList;
import java.util.List;

public class GatewayThread extends Thread{
	private UdpUtil udpUtil;
	private ReceiveDataListener receiveDataListener;
	private UDPTimeoutListener timeoutListener;
	/**
	 * Selects the branch in run(); left unset, it is 2207, the scene configuration upload.
	 */
	private int request_id = 2207;
	private String addr;
	private String ip;
	private IOTConnectBL iotConnectBL;
	/**
	 * Command payload whose form depends on request_id: raw text cut into 768-byte packets for
	 * 2207/1204 (a hex string for 1204), a number under four characters for 2206, a JSON object
	 * for 3201/3203/2202, a JSON array for 3202 and plain info text for 4205.
	 */
	private String peizhi;
	/**
	 * Read only by the 2211 push branch and set through setTuisong.
	 */
	List<Channel> channels;
	public GatewayThread(String addr,String ip){
		this.addr = addr;
		this.ip = ip;
		// udpUtil and iotConnectBL come from getInstance, so each send method registers this
		// thread's listeners again just before it sends.
		udpUtil = UdpUtil.getInstance();
		iotConnectBL = IOTConnectBL.getInstance();
	}
	public UdpUtil getUdpUtil(){
		return udpUtil;
	}
	/**
	 * The setData overloads must run before start(), because run() reads these fields only once.
	 */
	public void setData(String cmd,int request_id){
		this.peizhi = cmd;
		this.request_id = request_id;
	}
	public void setData(int request_id){
		this.request_id = request_id;
	}
	public void setData(String cmd,String addr,String ip,int request_id){
		this.peizhi = cmd;
		this.addr = addr;
		this.ip = ip;
		this.request_id = request_id;
	}
	/**
	 * Search command 1203: unlike Hujiao, it sets no target address and uses the sendUdp overload
	 * without an ip, with a timeout of 6.
	 */
	private void Sousuo(){
		GJsonRequestBase mJsonRequestBase = new GJsonRequestBase(
				1203, "null");
		byte[] sendData = JsonCommandBuilder.BuildToBytesG(mJsonRequestBase);
		try {
			udpUtil.setTimeout(6);
			udpUtil.setTimeoutListener(timeoutListener);
			udpUtil.setReceiveDataListener(receiveDataListener);
			udpUtil.sendUdp(sendData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Command 1202, addressed to addr and sent over UDP to ip with a timeout of 6.
	 */
	private void Hujiao(){
		GJsonRequestBase mJsonRequestBase = new GJsonRequestBase(
				1202, "null");
		mJsonRequestBase.setTo(addr);
		byte[] sendData = JsonCommandBuilder.BuildToBytesG(mJsonRequestBase);
		try {
			udpUtil.setTimeout(6);
			udpUtil.setTimeoutListener(timeoutListener);
			udpUtil.setReceiveDataListener(receiveDataListener);
			udpUtil.sendUdp(sendData,ip);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置网关上报标志位
	 * @param id
	 */
	private void SetShangBao(int[] id){
		GJsonRequestBase mJsonRequestBase = new GJsonRequestBase(
				2210, "null");
		JSONObject obj = new JSONObject();
		try {
			obj.put("heartbeat_rpt", id[0]);//网关向APP广播心跳包
			obj.put("snsr_param_rpt", id[1]);//传感器参数上报或变更时立即广播
			obj.put("chan_state_rpt", id[2]);//通道状态变更时是否广播
			obj.put("rf_dat_trans", id[3]);////设置是否通过WIFI转发网关从RF接收到的数据
			obj.put("dev_fault_info", id[4]);//网关设备故障上报标志位
			if(id.length>5){
				obj.put("area_state_rpt", id[5]);//网关广播区域通道状态开关
			}
			mJsonRequestBase.setArguments(obj);
			mJsonRequestBase.setTo(addr);
			byte[] sendData = JsonCommandBuilder.BuildToBytesG(mJsonRequestBase);
			
			// In remote-only mode the request goes through iotConnectBL and gets no timeout;
			// otherwise it goes over UDP with a timeout of 20.
			if(ConfigManager.GetisYuanchengOnly()&&iotConnectBL!=null){
				iotConnectBL.setReceiveDataListener(receiveDataListener);
				iotConnectBL.SendData(addr, new String(sendData));
			}else{
				udpUtil.setTimeout(20);
				udpUtil.setTimeoutListener(timeoutListener);
				udpUtil.setReceiveDataListener(receiveDataListener);
				udpUtil.sendUdp(sendData,ip);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 更新场景配置
	 * @param addr
	 * @param peizhi
	 * @param ip
	 * @param uid
	 */
	private void gengxinSCNPeizhi(String addr, String peizhi, String ip,int uid) {
		long timep = System.currentTimeMillis();
		byte[] peizhiBuff = peizhi.getBytes();
		
		// Packet count is the byte length divided by 768, rounded up: 2000 bytes gives 2 full
		// packets plus one of 464, so 3.
		int packets = peizhiBuff.length/768;
		if(peizhiBuff.length%768>0){
			packets++;
		}
		
		udpUtil.setReceiveDataListener(receiveDataListener);
		udpUtil.setTimeoutListener(timeoutListener);
		List<byte[]> sendlist = new ArrayList<byte[]>();
		// For 1204 a header packet goes first, built from "8", the byte count (hex length / 2, so
		// 1600 hex chars gives 800, sent as "320") and the CRC16 of the decoded bytes, each passed
		// through puJianchaNum with width 8.
		if (request_id == 1204) {
			String bytes=Long.toHexString(peizhi.length()/2);
			String bytes1 = TouchuanUtil.puJianchaNum(bytes, 8);
			String crcCode=Long.toHexString(Crc16Util.encode(TouchuanUtil.hexStringToBytes(peizhi)));
			String bytes2 = TouchuanUtil.puJianchaNum(crcCode, 8);
			
			String arghead = TouchuanUtil.puJianchaNum("8", 8)+bytes1+bytes2;

			GJsonRequestBaseLong mJsonRequestBaseLong = new GJsonRequestBaseLong(
					request_id,
					"null");
			mJsonRequestBaseLong.setTo(addr);
			mJsonRequestBaseLong.setArguments(arghead);
			// The header is packet 1 of packets+1, which moves the data packets to numbers 2
			// through packets+1.
			mJsonRequestBaseLong.setTotal_pktnum(packets + 1);
			mJsonRequestBaseLong.setCurr_pktnum(1);
			mJsonRequestBaseLong.setUid(uid);
			byte[] sendData = JsonCommandBuilder
					.BuildToBytesG(mJsonRequestBaseLong);
			sendlist.add(sendData);
		}
		for (int i = 0; i < packets; i++) {
			byte[] send = null;
			try {
				// Only the last chunk can be short: with 2000 bytes, i=2 gives 2304 > 2000, so it
				// copies 2000-1536 = 464 bytes.
				if ((i + 1) * 768 > peizhiBuff.length) {
					send = Convertor.bytesToBytes(peizhiBuff, i * 768,
							peizhiBuff.length - i * 768);
				} else {
					send = Convertor.bytesToBytes(peizhiBuff, i * 768, 768);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// If the copy threw, send stays null and that chunk is not added to sendlist.
			if (send != null) {
				String peizhiJson =  new String(send);
				GJsonRequestBaseLong mJsonRequestBaseLong = new GJsonRequestBaseLong(
						request_id, "null");
				mJsonRequestBaseLong.setTo(addr);
				mJsonRequestBaseLong.setArguments(peizhiJson);
				mJsonRequestBaseLong.setTotal_pktnum(packets);
				mJsonRequestBaseLong.setCurr_pktnum(i + 1);
				// Every packet of one upload carries the same uid, the serial id that run() draws
				// once.
				mJsonRequestBaseLong.setUid(uid);
				if (request_id == 1204) {
					mJsonRequestBaseLong.setTotal_pktnum(packets + 1);
					mJsonRequestBaseLong.setCurr_pktnum(i + 2);
				}
				byte[] sendData = JsonCommandBuilder
						.BuildToBytesG(mJsonRequestBaseLong);
				sendlist.add(sendData);
			}
		}

		sendData(sendlist, addr,receiveDataListener);
	}
	

	/** 发送数据
	 * @param sendlist
	 * @param addr
	 * @param receiveDataListener
	 */
	private int sendnum;
	/**
	 * Picks the transport once, wraps the caller's listener so that retransmit requests are
	 * handled here, and then starts sending from packet 0.
	 */
	private void sendData(final List<byte[]> sendlist,final String addr,final ReceiveDataListener receiveDataListener) {
		boolean isIOT = false;
		if(ConfigManager.GetisYuanchengOnly()&&iotConnectBL!=null){
			isIOT= true;
		}
		final boolean isIOT0 = isIOT;
		ReceiveDataListener receiveDataListener0 = new ReceiveDataListener() {
			
			@Override
			public void receiveData(String data, String ip) {
				// Replies with no result, or with a code other than 9, go to the caller's listener
				// unchanged.
				GJsonResult result0 = JSON.parseObject(data,
						GJsonResult.class);
				GJsonResultBase result = result0.getResult();
				if (result == null) {
					if (receiveDataListener != null) {
						receiveDataListener.receiveData(data, ip);
						return;
					}
				} else if (result.getCode() == 9) {// 丢包,重传
					DebugLog.E_Z("--丢包--");
					try {
						Object dataObj = result.getData();
						// The data of a code-9 reply is the 1-based packet to resume from: 3 sets
						// sendnum to 2, so sendlist.get(2) goes next. A value that is not an
						// Integer throws, the catch swallows it, and nothing is resent.
						int kaishi = (Integer) dataObj;
						// The rewind and the runout check hold the lock runData takes for its end
						// check and for taking each packet number, so the loop can neither
						// overwrite the rewound sendnum nor end unseen between the two.
						boolean restart;
						synchronized (sendlist) {
							sendnum = kaishi-1;
							restart = runout;
							runout = false;
						}
						// If runData had already passed the end, nobody is sending any more, so
						// this callback runs the loop again on its own thread. Otherwise the
						// running loop reaches the rewound index by itself.
						if(restart){
							runData(addr,sendlist,isIOT0);		
						}
					} catch (Exception e) {
						
					}
				} else {
					if (receiveDataListener != null) {
						receiveDataListener.receiveData(data, ip);
						return;
					}
				}
			
			}
		};
		// Reset before the first pass, since a new sendlist always starts at packet 0.
		sendnum=0;
		if(isIOT){
			iotConnectBL.setReceiveDataListener(receiveDataListener0);
			runData(addr,sendlist,true);
		}else{
			udpUtil.setReceiveDataListener(receiveDataListener0);
			runData(addr,sendlist,false);
		}
	}

	/**
	 * Set once runData finds sendnum past the end of sendlist, which tells the code-9 handler
	 * whether it must restart sending.
	 */
	private boolean runout = false;
	// 从 sendnum 开始依次发送分包，远程发送时间隔更长
	private void runData(String addr,List<byte[]> sendlist,boolean isIOT3){
		runout = false;
		while (true) {
			synchronized (sendlist) {
				if (sendnum >= sendlist.size()) {
					runout = true;
					break;
				}
			}
			// Every packet but index 0 waits 150 ms first, or 200 ms when sending remotely; a
			// rewind to 0 also skips the wait.
			if (sendnum != 0) {
				long sleepTime=150;
				if (isIOT3) {
					sleepTime=200;
					
				}
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Progress reports type 4097, the packet total and the number of packets already sent,
			// e.g. 0 of 3 before the first send.
			if (udpGengXinGujianListener != null) {
				ItemEntity item = new ItemEntity(
						4097,
						sendlist.size(),
						sendnum);
				udpGengXinGujianListener.GenxinGujian(item);
			}
			int sending;
			// Taking the index and advancing it in one locked step means a rewind lands either
			// before this packet or before the next one, and is never overwritten.
			synchronized (sendlist) {
				sending = sendnum++;
			}
			if(isIOT3){
				if (iotConnectBL != null) {
					iotConnectBL.SendData(addr,
							new String(sendlist.get(sending)));
				}
			}else{
				if (udpUtil != null) {
					// Each UDP packet sets its own timeout of 25 and the timeout listener again.
					udpUtil.setTimeout(25);
					udpUtil.setTimeoutListener(timeoutListener);
					udpUtil.sendUdp(sendlist.get(sending), ip);
				}
			}
		}
	}
	/**
	 * 读取场景配置文件
	 * @param addr
	 * @param ip
	 */
	private void duquSCNpeizhi(String addr,String ip){
		// Scene number defaults to 1. A peizhi of up to three characters is parsed instead, so
		// "12" gives 12, while "1234" or text that is not a number keeps 1.
		int id = 1;
		if (!StringTool.getIsNull(peizhi) && peizhi.length()<4) {
			try{
				id = Integer.parseInt(peizhi);
			}catch(Exception e){
			}
		}
		GJsonRequestBase mJsonRequestBase = new GJsonRequestBase(
				2206, id);
		mJsonRequestBase.setTo(addr);
		byte[] sendData = JsonCommandBuilder.BuildToBytesG(mJsonRequestBase);
		// With remote mode on, remote-only sends through iotConnectBL and otherwise over UDP; with
		// remote mode off it sends over UDP directly with a timeout of 20.
		if(ConfigManager.GetisYuancheng()&&iotConnectBL!=null){
			boolean  isIOT2 = ConfigManager.GetisYuanchengOnly();
			int isTouchuan2 = 1;
			if(isIOT2){
				isTouchuan2 = 0;
			}
			sendFlag(sendData,isTouchuan2);	
		}else{
			udpUtil.setReceiveDataListener(receiveDataListener);
			udpUtil.setTimeoutListener(timeoutListener);
			udpUtil.setTimeout(20);
			udpUtil.sendUdp(sendData,ip);
		}
	}
	
	public void setReceiveDataListener(ReceiveDataListener receiveDataListener) {
		this.receiveDataListener = receiveDataListener;
	}
	public void setTimeoutListener(UDPTimeoutListener timeoutListener) {
		this.timeoutListener = timeoutListener;
	}
	private UDPGengXinGujianListener udpGengXinGujianListener;
	public void setUdpGengXinGujianListener(
			UDPGengXinGujianListener udpGengXinGujianListener) {
		this.udpGengXinGujianListener = udpGengXinGujianListener;
	}
	/**
	 * Each case sends one command and lets the thread end; ids not listed do nothing.
	 */
	@Override
	public void run() {
		switch (request_id) {
		case 1203:
			Sousuo();
			break;
		case 1202:
			Hujiao();
			break;
		case 2206:
			if (!StringTool.getIsNull(addr) ) {
				duquSCNpeizhi(addr,ip);
			}
			break;
		case 2207:
		case 1204:
			DebugLog.E_Z("==peizhi=="+peizhi);
			// Upload needs both a target address and a payload; otherwise nothing is sent.
			if (!StringTool.getIsNull(addr) && !StringTool.getIsNull(peizhi)) {
				int id2 = GJsonRequestBase.getNewSerialId();
				gengxinSCNPeizhi(addr, peizhi, ip,id2);
			}
			break;
		case 3201:
		case 3203:
			Kongzhi();
			break;
		case 3202:
			ChaxunZhuangtai();
			break;
		case 2209:
			ChaxunWangguanZhuangtai();
			break;
		case 2210:
			String version = ConfigManager.GetAPPVersion();
			String version_fa= ConfigManager.GetAPPFuVersion();
			DebugLog.E_Z(version+"-appfuver--"+version_fa);
			// Debug builds, and app version "2" with no sub-version, turn on all six report flags;
			// every other case uses the stored flags.
			if(Appstore.isDebug){
				SetShangBao(new int[]{1,1,1,1,1,1});
				break;
			}
			if("2".equalsIgnoreCase(version)&&StringTool.getIsNull(version_fa)){
				SetShangBao(new int[]{1,1,1,1,1,1});
				break;
			}
			int []WangguanShangbaoflag= ConfigManager.GetWangguanShangbaoflag();
			SetShangBao(WangguanShangbaoflag);//数组
			break;
		case 2201:
		case 2202:
		case 2216:
		case 2217:
			sendIOTData();
			break;
		case 2211:
			if (!StringTool.getIsNull(addr) ) {
				GatewayPushList(addr,channels);
			}
			break;
		case 4205:
			Touchuan();
			break;
		default:
			break;
		}
		
	}

	/**
	 *  网关推送
	 * @param addr
	 * @param channels
	 */
	private void GatewayPushList(String addr,List<Channel> channels) {
		try {
			if (channels != null && channels.size() != 0) {
				int CHANNEL_SIZE = 512;

				JSONObject obj=null;
				List<String> pushstringlist=new ArrayList<String>();
				JSONArray arraytempB = new JSONArray();
				// 按长度对通道列表分包
				for (int i = 0; i < channels.size(); i++) {
					Channel channel = channels.get(i);
					obj = new JSONObject();
					obj.put("addr", channel.getAddress());
					obj.put("type",
							Integer.toHexString((channel.getChannelType())));
					// An object joins the current array while its length plus the array's is below
					// 512; otherwise the array is stored and a new one starts with that object.
					if (obj.toJSONString().length()
							+ arraytempB.toJSONString().length() < CHANNEL_SIZE) {
						arraytempB.add(obj);
					} else {
						pushstringlist.add(arraytempB.toJSONString());
						arraytempB=new JSONArray();
						arraytempB.add(obj);
					}
				}
				if (arraytempB.size()>0) {
					pushstringlist.add(arraytempB.toJSONString());
				}
			
				List<byte[]> sendlist = new ArrayList<byte[]>();
				if(!StringTool.getIsNull(addr)){
					int pkTotal =pushstringlist.size();
					for (int i = 0; i < pushstringlist.size(); i++) {
						String aString = pushstringlist.get(i);
						if(aString!=null){
							JSONArray enarray=JSON.parseArray(aString);
							GJsonRequestBaseLong mJsonRequestBaseLong = new GJsonRequestBaseLong(
									2211, addr,
									"null");
							mJsonRequestBaseLong.setArguments(enarray);
							mJsonRequestBaseLong.setTotal_pktnum(pkTotal);
							mJsonRequestBaseLong.setCurr_pktnum(i + 1);
							byte[] sendcmd = JsonCommandBuilder
									.BuildToBytesG(mJsonRequestBaseLong);
							sendlist.add(sendcmd);
						}
					}
					// The list is sent only in remote mode; sendData then uses iotConnectBL if
					// remote-only and UDP otherwise.
					if(ConfigManager.GetisYuancheng()&&iotConnectBL!=null){
						sendData(sendlist, addr,receiveDataListener);
					}
				}

			}
		} catch (Exception e){
			e.printStackTrace();
		}
	
	}
/**
 * request_id is set to the given value, so run() reaches GatewayPushList only when that value is
 * 2211.
 */
public void setTuisong(int cmdrequestNewestAllChannels, List<Channel> channels){
	this.request_id = cmdrequestNewestAllChannels;
	this.channels = channels;
}
	
	/**
	 * 数传透传控制指令发送
	 */
	public void Touchuan() {
		if (!StringTool.getIsNull(addr) && !StringTool.getIsNull(peizhi)) {
			JSONObject obj = new JSONObject();
			obj.put("txtype", 0x01);
			obj.put("txretries", 0x03);
			obj.put("ctrl_bytes", 0x00);
			obj.put("info", peizhi);
			GJsonRequestBase json = new GJsonRequestBase(4205, "null");
			json.setTo(addr);
			json.setArguments(obj);
			byte[] sendData = JsonCommandBuilder.BuildToBytesG(json);
			
			if(ConfigManager.GetisYuancheng()&&iotConnectBL!=null){
				boolean  isIOT3 = ConfigManager.GetisYuanchengOnly();
				int isTouchuan3 = 0;
				if(!isIOT3){
					isTouchuan3 = 1;
				}
				sendFlag(sendData,isTouchuan3);	
			}
		}
	}
	/**
	 * 控制命令
	 */
	private void Kongzhi() {
		if (!StringTool.getIsNull(addr) && !StringTool.getIsNull(peizhi)) {
			try {
				JSONObject object=JSONObject.parseObject(peizhi);
				JSONArray controlarray=new JSONArray();
				controlarray.add(object);
				GJsonRequestBase json= new GJsonRequestBase(request_id, "null");
				json.setTo(addr);
				if(request_id==3203){
					json.setArguments(object);
				}
				else{
					json.setArguments(controlarray);	
					
				}
				
				byte[] sendData = JsonCommandBuilder.BuildToBytesG(json);
				if(ConfigManager.GetisYuancheng()&&iotConnectBL!=null){
					boolean  isIOT3 = ConfigManager.GetisYuanchengOnly();
					int isTouchuan3 = 1;
					if(isIOT3){
						isTouchuan3 = 0;
					}
					sendFlag(sendData, isTouchuan3);	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Status query 3202 sends peizhi parsed as a JSON array, and only in remote mode.
	 */
	private void ChaxunZhuangtai() {
		if (!StringTool.getIsNull(addr) && !StringTool.getIsNull(peizhi)) {
			try {
				JSONArray array=JSONArray.parseArray(peizhi);
				GJsonRequestBase json= new GJsonRequestBase(request_id, "null");
				json.setTo(addr);
				json.setArguments(array);
				byte[] sendData = JsonCommandBuilder.BuildToBytesG(json);
				if(ConfigManager.GetisYuancheng()&&iotConnectBL!=null){
					boolean  isIOT3 = ConfigManager.GetisYuanchengOnly();
					int isTouchuan3 = 1;
					if(isIOT3){
						isTouchuan3 = 0;
					}
					sendFlag(sendData, isTouchuan3);	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Gateway status query 2209 carries no arguments and needs only addr.
	 */
	private void ChaxunWangguanZhuangtai() {
		if (StringTool.getIsNull(addr) ) {
			return;
		}
		try {
			
			GJsonRequestBase json= new GJsonRequestBase(request_id, "null");
			json.setTo(addr);
			byte[] sendData = JsonCommandBuilder.BuildToBytesG(json);
			if(ConfigManager.GetisYuancheng()&&iotConnectBL!=null){
				boolean  isIOT3 = ConfigManager.GetisYuanchengOnly();
				int isTouchuan3 = 1;
				if(isIOT3){
					isTouchuan3 = 0;
				}
				sendFlag(sendData, isTouchuan3);	
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * 远程平台控制
	 * 
	 */
	private void sendIOTData() {
		if (StringTool.getIsNull(addr)) {
			return;
		}
		try {
			GJsonRequestBase json = new GJsonRequestBase(request_id, "null");
			json.setTo(addr);
			if(request_id==2202){
				if (!StringTool.getIsNull(peizhi)) {
					JSONObject jsnDevList = JSONObject.parseObject(peizhi);
					JSONObject object = new JSONObject();
					object.put("total_pktnum",
							jsnDevList.getIntValue("pkall"));
					object.put("curr_pktnum", jsnDevList.getIntValue("pkcur"));
					object.put("dev_list", jsnDevList.getString("Info"));
					json.setArguments(object);
				}
			}
			byte[] sendData = JsonCommandBuilder.BuildToBytesG(json);
			if(ConfigManager.GetisYuancheng()&&iotConnectBL!=null){
				boolean isIOT = ConfigManager.GetisYuanchengOnly();
				int isTouchuan = 1;
				if (isIOT) {// 远程控制模式
					isTouchuan = 0;
				}
				sendFlag(sendData, isTouchuan);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 1 sends over UDP to ip with a timeout of 20, and any other value sends through iotConnectBL
	 * to addr. Both paths register the caller's receive listener first.
	 */
	private void sendFlag(byte[] sendData,int isTouchuan) {
		if (1 ==isTouchuan ) {
			if(udpUtil!=null){
				udpUtil.setTimeout(20);
				udpUtil.setTimeoutListener(timeoutListener);
				udpUtil.setReceiveDataListener(receiveDataListener);
				udpUtil.sendUdp(sendData,ip);
				
			}
		} else {
			if(iotConnectBL!=null){
				iotConnectBL.setReceiveDataListener(receiveDataListener);
				iotConnectBL.SendData(addr, new String(sendData));
			}
			
		}
	}
}
