/*
 * Sends commands to devices and gateways through ControlBL's pass-through channel and routes each
 * decoded reply to the listener registered for that command. Each request method sets the shared
 * sendREQUEST code, builds a Request2_4GEntity, encodes it with TouchuanUtil.getinfo, passes it to
 * ControlBL.touchuanSend with this object as callback, and then replaces returnmap with a fresh
 * map. ControlBL then calls returnTouchuan, where long payloads split by multiPacket are sent one
 * packet per call, and requestTouchuan, where a reply is parsed, its numbered packets are joined
 * in returnmap, and its command code picks the listener. Because sendREQUEST, requestlist,
 * requestPosition and returnmap are single fields, only one request is tracked at a time, and a
 * new request replaces the state of the previous one.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.entity.YunbaIo;
import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.lanya.entity.Request2_4GEntity;
import com.belvira.lanya.entity.tuisong;
import com.belvira.listener.MyTouchuanListener;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.SignalEntity;
import com.belvira.tuisong.listener.ChaxunJidianqiListener;
import com.belvira.tuisong.listener.ChuangLianShezhiListener;
import com.belvira.tuisong.listener.EanGetListener;
import com.belvira.tuisong.listener.EanSetListener;
import com.belvira.tuisong.listener.HongwaiBianmaChaxunListener;
import com.belvira.tuisong.listener.HongwaiBianmaTuisongListener;
import com.belvira.tuisong.listener.HongwaiMakuTuisongListener;
import com.belvira.tuisong.listener.HongwaiYaokongPipeiJieguoListener;
import com.belvira.tuisong.listener.HongwaiYaokongPipeiListener;
import com.belvira.tuisong.listener.HongwaiYingsheChaxunListener;
import com.belvira.tuisong.listener.HongwaiYingsheTuisongListener;
import com.belvira.tuisong.listener.HuiluJianceListener;
import com.belvira.tuisong.listener.ShebeiXinhaoChaxunListener;
import com.belvira.tuisong.listener.WangguanSCNListener;
import com.belvira.tuisong.listener.YinliangShezhiListener;
import com.belvira.tuisong.uikongzhimoshi.listener.ChaxunPeizhixiListener;
import com.belvira.tuisong.uikongzhimoshi.listener.ChaxunWangguanXitongListener;
import com.belvira.tuisong.uikongzhimoshi.listener.GetSmartSwitchHuanjingListener;
import com.belvira.tuisong.uikongzhimoshi.listener.GetSmartSwitchListener;
import com.belvira.tuisong.uikongzhimoshi.listener.QueryChannelStateListener;
import com.belvira.tuisong.uikongzhimoshi.listener.SetSmartSwitchHuanjingListener;
import com.belvira.tuisong.uikongzhimoshi.listener.SetSmartSwitchListener;
import com.belvira.tuisong.uikongzhimoshi.listener.TuisongChongchuanListener;
import com.belvira.tuisong.uikongzhimoshi.listener.XinhaoQiangduListener;
import com.belvira.tuisong.uikongzhimoshi.listener.XitongxinxiListener;
import com.belvira.tuisong.uikongzhimoshi.util.HexUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the two MyTouchuanListener callbacks: returnTouchuan, which is handled by the code of
 * the request last sent, and requestTouchuan, which is handled by the command code inside the
 * reply.
 */
public class TouchuanBL implements MyTouchuanListener {
	private Context context;
	private HongwaiYaokongPipeiListener hongwaiYaokongPipeiListener;
	private HongwaiYaokongPipeiJieguoListener hongwaiYaokongPipeiJieguoListener;
	private ChuangLianShezhiListener chuangLianShezhiListener;
	private YinliangShezhiListener yinliangShezhiListener;
	private ChaxunJidianqiListener chaxunJidianqiListener;
	private HuiluJianceListener huiluJianceListener;
	private HongwaiMakuTuisongListener hongwaiMakuTuisongListener;
	/**
	 * Shared instance that getInstance creates on its first call and returns on every later call.
	 */
	private static TouchuanBL instance;
	/**
	 * Index into requestlist of the packet sent most recently; set to 0 by each multi-packet
	 * request and advanced by returnTouchuan.
	 */
	private int requestPosition;
	private HongwaiYingsheTuisongListener tuisongHongwaiYingsheListener;
	private HongwaiYingsheChaxunListener hongwaiYingsheChaxunListener;
	private HongwaiBianmaChaxunListener bianmaChaxunListener;
	private HongwaiBianmaTuisongListener hongwaiBianmaTuisongListener;
	private WangguanSCNListener wangguanSCNListener;
	private ChaxunWangguanWifiFuwuqiXinxiListener chaxunWangguanWifiFuwuqiXinxiListener;
	/**
	 * Command code of the request sent most recently. returnTouchuan switches on it, and
	 * requestTouchuan uses it to choose how the reply is parsed.
	 */
	private int sendREQUEST = 0;
	private TuisongChongchuanListener tuisongChongchuanListener;
	private ControlBehavior.topush_Listener topush_listener;
	/**
	 * Packet number to data for the reply being collected. Each request replaces it with an empty
	 * map, and the aggregating reply cases set it to null once the reply is complete, so later
	 * packets are not collected until the next request.
	 */
	private Map<Integer, String> returnmap = null;
	/**
	 * Packets still to be sent for a split request, or null after a single-packet ToPush so that
	 * returnTouchuan reports the push as sent out.
	 */
	private List<Request2_4GEntity> requestlist = null;
	private ChaxunPeizhixiListener chaxunPeizhixiListener;
	private XitongxinxiListener xitongxinxiListener;
	private XinhaoQiangduListener xinhaoQiangduListener;
	private ChaxunWangguanXitongListener chaxunWangguanXitongListener;
	private ShebeiXinhaoChaxunListener shebeiXinhaoChaxunListener;
	private SetSmartSwitchListener setSmartSwitchListener;
	private GetSmartSwitchListener getSmartSwitchListener;
	private SetSmartSwitchHuanjingListener setSmartSwitchHuanjingListener;
	private GetSmartSwitchHuanjingListener getSmartSwitchHuanjingListener;
	private ControlBehavior.CloseChucunListener closeChucunListener;
	private ControlBehavior.OpenChucunListener openChucunListener;
	private ControlBehavior.ReadConfigurationFilesLinsener readConfigurationFilesLinsener;
	private ControlBehavior.TransferProfileLinsener transferProfileLinsener;
	private ControlBehavior.ActuatorEntersAcceptanceStateLinsener actuatorEntersAcceptanceStateLinsener;
	private ControlBehavior.QuerySignalQualityLinsener querySignalQualityLinsener;
	private ControlBehavior.QueryControlUnitStatusLinsener queryControlUnitStatusLinsener;
	private QueryChannelStateListener queryChannelStateListener;
	private EanSetListener eanSetListener;
	private EanGetListener eanGetListener;
	private ControlBehavior.QueryRemoteControllerMatchingLinsener queryRemoteControllerMatchingLinsener;
	/**
	 * Stores the application context rather than the caller's context, so the shared instance does
	 * not hold on to an activity. The shared instance is only created here; objects made with the
	 * public constructor keep their own state apart from it.
	 */
	public static TouchuanBL getInstance(Context context) {
		if (instance == null) {
			instance = new TouchuanBL(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Instances made here do not become the shared instance that getInstance returns.
	 */
	public TouchuanBL(Context context) {
		this.context = context;
	}

	// 查询网关的WiFi服务器信息
	public void ChaxunWangguanWifiFuwuqiXinxi(String targetID) {
		// The reply comes back as 0x9114. requestTouchuan joins its packets and passes the result
		// to the listener set through setChaxunWangguanWifiFuwuqiXinxiListener.
		sendREQUEST = 0x9113;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		// Cleared after the send so the multi-packet reply to this request starts from no stored
		// packets.
		returnmap = new HashMap<Integer, String>();
	}

	// 执行器进入接收状态
	public void actuatorEntersAcceptanceState(String targetID,
											  List<String> listID) {
		// Answered through returnTouchuan case 0x8f01, which passes the raw type and info on to
		// actuatorEntersAcceptanceStateLinsener.
		sendREQUEST = 0x8f01;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		// TouchuanUtil builds the payload from the target and the list of IDs, and it becomes the
		// data of config type "01". The target is not set on the entity here.
		String comp = util.actuatorEntersAcceptanceState(targetID, listID);
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setConfig_type("01");
		entity.setData(comp);
		String info = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(info, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 传送专有配置文件
	public void sendTransferProfile(byte[] data, int total, int cur) {
		// Sends one block of the profile per call. The caller keeps count through total and cur,
		// and each send is reported through returnTouchuan case 0x8f03.
		sendREQUEST = 0x8f03;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		// Uses the fixed target "FFFFFFFF" instead of a caller-supplied ID. The data is the hex
		// text of the raw bytes.
		entity.setTargetID("FFFFFFFF");
		entity.setConfig_type("01");
		entity.setTotal_pktnum(total);
		entity.setCurr_pktnum(cur);
		entity.setData(TouchuanUtil.bytesToHexString(data));
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 读配置文件
	public void ReadConfigurationFiles(String targetID, int allpake) {
		sendREQUEST = 0x8f05;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		entity.setConfig_type("01");
		// Treats a packet count of 0 as 1, so the request always announces at least one packet.
		allpake = (allpake == 0 ? 1 : allpake);
		entity.setTotal_pktnum(allpake);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 打开储存通道
	public void OpenCunchu(String targetID, int channel, int duration) {
		// The device answers with 0x12, which is reported to openChucunListener as an address plus
		// a hexadecimal result.
		sendREQUEST = 0x0011;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		entity.setChannel(channel + "");
		// Writes the duration as lowercase hex without a prefix before it goes to puJianchaNum
		// with width 2. For example, 30 becomes "1e".
		String data = Integer.toHexString(duration);
		entity.setData(TouchuanUtil.puJianchaNum(data, 2));
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 关闭储存通道
	public void CloseCunchu(String targetID, int channel, int duration) {
		// Builds the same frame as OpenCunchu but with code 0x0013. The answer, 0x14, goes to
		// closeChucunListener.
		sendREQUEST = 0x0013;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		entity.setChannel(channel + "");
		String data = Integer.toHexString(duration);
		entity.setData(TouchuanUtil.puJianchaNum(data, 2));
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 设置 Smart-Switch 配置
	public void SetSmartSwitchConfig(String targetID, String data) {
		sendREQUEST = 0x911F;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		entity.setData(data);
		// multiPacket splits the payload into numbered packets. Only the first is sent here, and
		// returnTouchuan sends each later one after the send before it has been confirmed.
		requestlist = util.multiPacket(entity);
		requestPosition = 0;
		// When the split yields no packets, nothing is sent, but returnmap is still reset.
		if (requestlist.size() > 0) {
			entity = requestlist.get(requestPosition);
			String getinfo = util.getinfo(entity);
			ControlBL.getInstance(context).touchuanSend(getinfo, this);
		}
		returnmap = new HashMap<Integer, String>();
	}

	// 获取 Smart-Switch 配置
	public void GetSmartSwitchConfig(String targetID, List<Integer> lstaddress) {
		sendREQUEST = 0x9121;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		ControlBL bl=ControlBL.getInstance(context);
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		// A null address list sends "00". A non-null list sends its count followed by each
		// address.
		String data="00";
		if(lstaddress!=null){
			StringBuffer sb=new StringBuffer();
			// Count and addresses are written in hex. For example, the list [1, 16] gives the hex
			// texts "2", then "1" and "10", each passed through puJianchaNum with width 2.
			sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(lstaddress.size()), 2));
			for (int i = 0; i < lstaddress.size(); i++) {
				sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(lstaddress.get(i)), 2));
			}
			data=sb.toString();
		}
		entity.setData(data);
		String getinfo = util.getinfo(entity);
		bl.touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 设置 Smart-Switch 环境配置
	public void SetSmartSwitchHuanjingConfig(String targetID, String data) {
		sendREQUEST = 0x9119;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		entity.setData(data);
		requestlist = util.multiPacket(entity);
		requestPosition = 0;
		if (requestlist.size() > 0) {
			entity = requestlist.get(requestPosition);
			String getinfo = util.getinfo(entity);
			ControlBL.getInstance(context).touchuanSend(getinfo, this);
		}
		returnmap = new HashMap<Integer, String>();
	}

	// 获取 Smart-Switch 环境配置
	public void GetSmartSwitchHuanjingConfig(String targetID, List<Integer> lstaddress) {
		sendREQUEST = 0x911B;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		ControlBL bl=ControlBL.getInstance(context);
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String data="00";
		if(lstaddress!=null){
			StringBuffer sb=new StringBuffer();
			// This variant writes the count and addresses as decimal text before puJianchaNum. For
			// example, an address of 12 is given as "12", not "c".
			sb.append(TouchuanUtil.puJianchaNum(lstaddress.size()+"", 2));
			for (int i = 0; i < lstaddress.size(); i++) {
				sb.append(TouchuanUtil.puJianchaNum(""+String.valueOf(lstaddress.get(i)), 2));
			}
			data=sb.toString();
		}
		entity.setData(data);
		String getinfo = util.getinfo(entity);
		bl.touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 推送配置
	public void ToPush(tuisong data) {
		sendREQUEST = 0x9123;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		String config_type = "10";
		// Maps the numeric config type to the code sent on the wire: 0→"10", 1→"01", 2→"20",
		// 3→"21", 4→"01". Any other value keeps the default "10".
		switch (data.getConfig_type()) {
			case 0:
				config_type = "10";
				break;
			case 1:
				config_type = "01";
				break;
			case 2:
				config_type = "20";
				break;
			case 3:
				config_type = "21";
				break;
			case 4:
				config_type = "01";
				break;
		}
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(data.getAddr());
		// A channel of 0 is sent as channel 1. The value is written in hex, so channel 12 becomes
		// "c" before puJianchaNum.
		String channel = TouchuanUtil.puJianchaNum(Integer
				.toHexString(data.getChannel() == 0 ? 1 : data.getChannel()), 2);
		entity.setChannel(channel);
		entity.setConfig_type(config_type);
		String tuisongByte = Tuisong24GTouchuanUtil.tuisongByte(data);
		DebugLog.E_Z(data.getConfig_type() + "-##-" + tuisongByte);
		entity.setData(tuisongByte);
		// Config type 0 goes out as a single packet whose numbering is taken from the caller's
		// Sendnum and Sendcnt. requestlist is set to null so that returnTouchuan reports
		// returnSendOut after the send.
		if (data.getConfig_type() == 0) {
			DebugLog.E_Z(data.Sendcnt + "uisong.Sendnum" + data.Sendnum);
			entity.setCurr_pktnum(data.Sendnum);
			entity.setTotal_pktnum(data.Sendcnt);
			requestlist = null;
		} else {
			// Other config types are split with multiPacket, and the first packet is sent. If the
			// split is empty, the unsplit entity is sent instead.
			requestlist = util.multiPacket(entity);
			requestPosition = 0;
			if (requestlist.size() > 0) {
				entity = requestlist.get(requestPosition);
			}
		}
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 获取推送配置
	public void GetTuisongPeizhi(tuisong data) {
		sendREQUEST = 0x9125;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(data.getAddr());
		entity.setChannel(TouchuanUtil.puJianchaNum(Integer
				.toHexString(data.getChannel() == 0 ? 1 : data.getChannel()), 2));
		String config_type = "10";
		// Uses the same mapping as ToPush, except that type 4 and any other value fall through to
		// "10".
		switch (data.getConfig_type()) {
			case 0:
				config_type = "10";
				break;
			case 1:
				config_type = "01";
				break;
			case 2:
				config_type = "20";
				break;
			case 3:
				config_type = "21";
				break;
			default:
				break;
		}
		entity.setConfig_type(config_type);
		DebugLog.E_Z("--" + data.toString());
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 获取推送配置(老网关)
	public void GetTuisongPeizhiOnOld(tuisong data) {
		sendREQUEST = 0x000F;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(data.getAddr());
		// The payload is "01", then the hex channel (0 treated as 1), then "FF". For example,
		// channel 3 gives "01" + puJianchaNum("3", 2) + "FF".
		entity.setData("01"
				+ TouchuanUtil.puJianchaNum(Integer.toHexString(data.getChannel() == 0 ? 1 : data.getChannel()), 2)
				+ "FF");
		DebugLog.E_Z("--" + data.toString());
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 查询系统信息
	public void Chxunxitongxinxi(String targetID) {
		// The reply, 0x56, goes to xitongxinxiListener with its config type and raw data.
		sendREQUEST = 0x0055;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 查询信号强度
	public void ChxunXinhaoQiangdu(String targetID) {
		// The reply, 0x2E, is turned into a numeric level and a reference value for
		// xinhaoQiangduListener.
		sendREQUEST = 0x002D;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 查询网关系统信息
	public void ChaxunWangguanXitong(String targetID) {
		sendREQUEST = 0x9129;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		// Sends "00" as the data. The 0x912A reply is joined from its packets and parsed into a
		// map by GatewayServerUtil.
		entity.setData("00");
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 查询设备状态信号
	public void ChaxunShebeizhuangtaiXinhao(String targetID){
		// The reply, 0x912E, is collected across packets and parsed into a list of SignalEntity
		// for shebeiXinhaoChaxunListener.
		sendREQUEST = 0x912D;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

    // 查询设备信号
	public void ChaxunShebeiXinhao(String targetID){
		// The reply, 0x4C, is not joined across packets. Each packet goes to
		// querySignalQualityLinsener on its own, with a flag that says whether more packets
		// follow.
		sendREQUEST = 0x004b;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		entity.setData("01");
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 红外遥控匹配
	 *
	 * @param type
	 *            0试探配对 1明码对码
	 * @param info
	 * @param channel
	 * @param keyindex
	 */
	public void HongwaiYaokongPipei(int type, String targetID, int channel,
									String info, String keyindex, String custom) {
		// The device answers with 0x16, which reaches hongwaiYaokongPipeiListener as a hex result
		// plus data.
		sendREQUEST = 0x0015;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String data = null;
		// Only type 0 sends "00". Every other type value sends "01".
		if (type == 0) {
			data = "00";
		} else {
			data = "01";
		}

		// Fields are joined in order: mode, channel as decimal text, info, key index, and then
		// custom, which is appended with no width handling.
		data += TouchuanUtil.puJianchaNum(channel + "", 2);
		data += TouchuanUtil.puJianchaNum(info, 2);
		data += TouchuanUtil.puJianchaNum(keyindex, 2);
		data += custom;
		entity.setData(data);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap=new HashMap<Integer, String>();
	}
	public void HongwaiYaokongPipei(String targetID, int channel,
									String info, String keyindex) {
		// Uses mode 0 and a custom field of "0000".
		HongwaiYaokongPipei(0,targetID,channel,info,keyindex, "0000");
	}

	/**
	 * 红外遥控匹配结果
	 *
	 * @param errcode
	 * @param info
	 * @param keyindex
	 */
	public void ChauxnpipeiJieguo(String targetID, int errcode, String info,
								  String keyindex) {
		sendREQUEST = 0x001B;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String data = "";
		// The error code is written as decimal text and followed by the fixed field "0000". Then
		// come info and the key index.
		data += TouchuanUtil.puJianchaNum(errcode + "", 2);
		data += "0000";
		data += TouchuanUtil.puJianchaNum(info, 2);
		data += TouchuanUtil.puJianchaNum(keyindex, 2);
		entity.setData(data);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 窗帘配置指令
	 *
	 * @param targetID
	 * @param direction
	 * @param upTime
	 * @param downTime
	 */
	public void setChuanglianDianji(String targetID, String direction,
									String upTime, String downTime) {
		sendREQUEST = 0x1F01;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String data = "";
		// The payload is direction, rise time and fall time, each given to puJianchaNum with width
		// 2. The reply, 0x1F02, goes to chuangLianShezhiListener.
		data += TouchuanUtil.puJianchaNum(direction, 2);
		data += TouchuanUtil.puJianchaNum(upTime, 2);
		data += TouchuanUtil.puJianchaNum(downTime, 2);
		entity.setData(data);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 语音音量指令
	 *
	 * @param targetID
	 * @param channel
	 * @param percent
	 */
	public void setYuyinYinliang(String targetID, String channel, int percent) {
		sendREQUEST = 0x1F03;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String data = "";
		data += TouchuanUtil.puJianchaNum(channel, 2);
		// The percent is written in decimal. For example, 50 becomes "50", not "32". The reply is
		// 0x1F04.
		data += TouchuanUtil.puJianchaNum(percent + "", 2);
		entity.setData(data);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 查询通道状态
	public void QueryChannelState(String targetID) {
		// The reply, 0x5C, passes its raw data to queryChannelStateListener.
		sendREQUEST = 0x005B;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	// 查询控制单元状态
	public void QueryControlUnitStatus(String targetID) {
		// The reply, 0x42, is split into state, function, coding type and version fields for
		// queryControlUnitStatusLinsener.
		sendREQUEST = 0x0041;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 推送红外映射指令
	 *
	 * @param targetID
	 * @param data
	 * @param tuisongHongwaiYingsheListener
	 */
	public void TuiSongHongwaiYingshe(String targetID, String data,
									  HongwaiYingsheTuisongListener tuisongHongwaiYingsheListener) {
		sendREQUEST = 0x1F09;
		// The listener is stored before sending, so the 0x1F0A reply can reach it. It stays
		// registered until it is replaced.
		this.tuisongHongwaiYingsheListener = tuisongHongwaiYingsheListener;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		entity.setData(data);
		// Splits the mapping data as SetSmartSwitchConfig does. Only the first packet goes out
		// here.
		requestlist = util.multiPacket(entity);
		requestPosition = 0;
		if (requestlist.size() > 0) {
			entity = requestlist.get(requestPosition);
			String getinfo = util.getinfo(entity);
			ControlBL.getInstance(context).touchuanSend(getinfo, this);
		}
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 查询红外映射指令
	 *
	 * @param targetID
	 * @param hongwaiYingsheChaxunListener
	 */
	public void ChaxunHongwaiYingshe(String targetID,
									 HongwaiYingsheChaxunListener hongwaiYingsheChaxunListener) {
		sendREQUEST = 0x1F0B;
		// The 0x1F0C reply passes the parsed entity to this listener.
		this.hongwaiYingsheChaxunListener = hongwaiYingsheChaxunListener;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 查询手动学习红外编码
	 * @param targetID
	 * @param index
	 * @param bianmaChaxunListener
	 */
	public void ChaxunHongwaiShoudongxuexiPeizhi(String targetID, int index,
												 HongwaiBianmaChaxunListener bianmaChaxunListener) {
		sendREQUEST = 0x1F05;
		/**
		 * 注册监听
		 */
		this.bianmaChaxunListener = bianmaChaxunListener;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		// The index is sent in hex. For example, 20 becomes "14" before the width-2 step.
		entity.setData(TouchuanUtil.puJianchaNum(
				Integer.toHexString(index), 2));
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 推送红外编码指令
	 *
	 * @param targetID
	 * @param index
	 * @param hongwaiBianmaTuisongListener
	 */
	public void TuisongHongwaiPeizhi(String targetID, int index,
									 String data,
									 HongwaiBianmaTuisongListener hongwaiBianmaTuisongListener) {
		sendREQUEST = 0x1F07;
		this.hongwaiBianmaTuisongListener = hongwaiBianmaTuisongListener;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		// The index becomes the channel in raw lowercase hex with no width step. For example, 10
		// becomes "a".
		entity.setChannel(Integer.toHexString(index));
		entity.setData(data);
		// Later packets of the code data are sent by returnTouchuan under case 0x1F07. The 0x1F08
		// reply goes to the stored listener.
		requestlist = util.multiPacket(entity);
		requestPosition = 0;
		if (requestlist.size() > 0) {
			entity = requestlist.get(requestPosition);
			String getinfo = util.getinfo(entity);
			ControlBL.getInstance(context).touchuanSend(getinfo, this);
		}
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 获取遥控码库
	 *
	 * @param targetID
	 * @param yaokongId
	 * @param queryRemoteControllerMatchingLinsener
	 */
	public void GetYaokongMaku(String targetID, int yaokongId,
							   ControlBehavior.QueryRemoteControllerMatchingLinsener queryRemoteControllerMatchingLinsener) {
		// Receives the 0x18 reply, with the parsed entity and zeros for the other two arguments.
		this.queryRemoteControllerMatchingLinsener = queryRemoteControllerMatchingLinsener;
		sendREQUEST = 0x0017;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String data = "";
		data += TouchuanUtil.puJianchaNum(Integer.toHexString(yaokongId), 2);
		entity.setData(data);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	public void setHongwaiMakuTuisongListener(
			HongwaiMakuTuisongListener hongwaiMakuTuisongListener) {
		this.hongwaiMakuTuisongListener = hongwaiMakuTuisongListener;
	}

	/**
	 * 推送红外遥控码库
	 *
	 * @param data
	 */
	public void HongwaiTuisongMakus(String targetID, int keyIndex, String data) {
		sendREQUEST = 0x001D;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		// Key index in hex with width 2, followed by the data with width 4. The reply, 0x1E, goes
		// to hongwaiMakuTuisongListener.
		entity.setData(TouchuanUtil.puJianchaNum(Integer.toHexString(keyIndex), 2)
				+ TouchuanUtil.puJianchaNum(data, 4));
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 查询继电器
	 * @param targetID
	 * @param chaxunJidianqiListener
	 */
	public void ChaxunJidianqi(String targetID,
							   ChaxunJidianqiListener chaxunJidianqiListener) {
		sendREQUEST = 0x005D;
		/**
		 * 注册监听
		 */
		this.chaxunJidianqiListener = chaxunJidianqiListener;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 回路检测
	 * @param targetID
	 * @param index
	 * @param huiluJianceListener
	 */
	public void ChaxunHuiluJiance(String targetID,
								  int index, HuiluJianceListener huiluJianceListener) {
		sendREQUEST = 0x5F01;
		/**
		 * 注册监听
		 */
		this.huiluJianceListener = huiluJianceListener;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String channel = Integer.toHexString(index);
		// Keeps only the last two hex digits, or adds a leading zero. For example, 5 gives "05"
		// and 300 ("12c") gives "2c", so the data becomes "0105" or "012c".
		if (!StringTool.getIsNull(channel)) {
			// 取最后两位十六进制，不足两位补 0
			channel = channel.length() >= 2 ? channel.substring(channel.length() - 2) : "0" + channel;
		}
		entity.setData("01" + channel);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, this);
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 网关配置关联控制器和接收设备
	 *
	 * @param targetID
	 * @param status
	 * @param wangguanSCNListener
	 */
	public void SendWangguanSCN(String targetID, int status,
								WangguanSCNListener wangguanSCNListener) {
		sendREQUEST = 0x9133;
		this.wangguanSCNListener = wangguanSCNListener;
		DebugLog.E_Z("请求id==" + sendREQUEST);
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		// Only status 0 sends "00". Any other value sends "01".
		if (status == 0) {
			entity.setData("00");
		} else {
			entity.setData("01");
		}
		String getinfo = util.getinfo(entity);
		// Uses the touchuanSend overload that also takes the target ID. Both EAN requests below do
		// the same.
		ControlBL.getInstance(context).touchuanSend(getinfo, targetID, this);
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 配置网关 EAN
	 * @param targetID
	 * @param data
	 * @param eanSetListener
	 */
	public void SendWangguanPeizhiEan(String targetID,
									  String data, EanSetListener eanSetListener) {
		// Unlike the other request methods, this one writes no debug log. If the split is empty,
		// the unsplit entity is sent, as in ToPush.
		this.eanSetListener = eanSetListener;
		sendREQUEST = 0x9139;
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		entity.setData(data);
		requestlist = util.multiPacket(entity);
		requestPosition = 0;
		if (requestlist.size() > 0) {
			entity = requestlist.get(requestPosition);
		}
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, targetID, this);
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * 获取网关 EAN
	 * @param targetID
	 * @param eanGetListener
	 */
	public void GetWangguanPeizhiEan(String targetID,
									 EanGetListener eanGetListener) {
		// The reply, 0x9138, is joined across packets before eanGetListener receives the parsed
		// entity with its data replaced by the joined string.
		sendREQUEST = 0x9137;
		this.eanGetListener = eanGetListener;
		TouchuanUtil util = new TouchuanUtil();
		Request2_4GEntity entity = new Request2_4GEntity(sendREQUEST);
		entity.setTargetID(targetID);
		String getinfo = util.getinfo(entity);
		ControlBL.getInstance(context).touchuanSend(getinfo, targetID, this);
		returnmap = new HashMap<Integer, String>();
	}

	/**
	 * ControlBL calls this after a send. It works from sendREQUEST, the code of the last request,
	 * not from anything in type or info except in case 0x8f01.
	 */
	@Override
	public void returnTouchuan(int type, Object info) {
		switch (sendREQUEST) {
			case 0x1F07:
			case 0x1F09:
			case 0x9119:
			case 0x911F:
			case 0x9123:
			case 0x9129:
			case 0x9139:
				// 多包发送时继续发送下一包
				if (requestlist != null) {
					// Sends the next stored packet while any remain. After the last packet,
					// nothing more is sent from here.
					if (requestPosition + 1 < requestlist.size()) {
						TouchuanUtil util1 = new TouchuanUtil();
						// Pre-increment, so requestPosition always names the packet just sent. For
						// example, a list of 3 sends index 1 and then index 2, and then stops.
						Request2_4GEntity next = requestlist.get(++requestPosition);
						String getinfo = util1.getinfo(next);
						ControlBL.getInstance(context).touchuanSend(getinfo,
								this);
					}
				} else if (sendREQUEST == 0x9123) {
					if (tuisongChongchuanListener != null) {
						tuisongChongchuanListener.returnSendOut();
					}
				}
				break;
			case 0x8f01:
				if (actuatorEntersAcceptanceStateLinsener != null) {
					actuatorEntersAcceptanceStateLinsener
							.returnActuatorEnters(type, info);
				}
				break;
			case 0x8f03:
				if (transferProfileLinsener != null) {
					// Reports success as 0 together with the request code, not the callback's own
					// type or info.
					transferProfileLinsener.returnTransferProfile(
							0, sendREQUEST);
				}
				break;
			case 0x8f05:
				if (readConfigurationFilesLinsener != null) {
					// Reports 0 with no data. The file content arrives later in the 0x8F06
					// replies.
					readConfigurationFilesLinsener.returnReadConfig(
							0, null);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void requestTouchuan(int type, String info, String bytesToHexString) {
		Request2_4GEntity parseFromstring = null;
		String data = null;
		// type 为 1 时去掉末尾 3 字节
		boolean isBlueTouchuan = (type == 1 && bytesToHexString.length() > 6);
		if (isBlueTouchuan) {
			bytesToHexString = bytesToHexString.substring(
					0, bytesToHexString.length() - 6);
		}
		// Selects the parse mode from the request code: codes above 0xff (such as 0x9113) use mode
		// 1, and short codes (such as 0x0055) use mode 0.
		int isHigh = sendREQUEST > 0xff ? 1 : 0;
		parseFromstring = TouchuanUtil.jiexiPeizhi(bytesToHexString, isHigh);
		// 按包号处理
		if (parseFromstring.getTotal_pktnum() != 0
				&& parseFromstring.getCmd() != 0x9126
				&& parseFromstring.getCmd() != 0x10
				&& parseFromstring.getCmd() != 0x4c
				&& returnmap != null) {
			// Stored by packet number, so a repeated packet replaces its earlier copy and does not
			// count twice toward the total.
			returnmap.put(parseFromstring.getCurr_pktnum(),
					parseFromstring.getData());
			DebugLog.E_Z(parseFromstring.getTotal_pktnum()
					+ "---多包解析--" + parseFromstring.getCurr_pktnum());
			// Joins the packets in order from 1 to the total once the count matches. For example,
			// with a total of 3 and packets arriving 2, 1, 3, the third arrival yields data1 +
			// data2 + data3. If any number in that range is absent, for instance because a packet
			// was numbered 0, data stays null.
			if (returnmap.size() == parseFromstring.getTotal_pktnum()) {
				StringBuffer sb = new StringBuffer();
				for (int i = 1; i <= parseFromstring.getTotal_pktnum(); i++) {
					if (!returnmap.containsKey(i)) {
						sb = null;
						break;
					}
					sb.append(returnmap.get(i));
				}
				data = (sb != null) ? sb.toString() : null;
			} else {
				// 这里特殊处理回路检测
				if (parseFromstring.getCmd() == 0x5F02) {
					if (huiluJianceListener != null) {
						huiluJianceListener.returnHuiluJianceItem(parseFromstring);
					}
				}
			}
		}
		// data is non-null here only when the reply has just been joined in full from its packets.
		switch (parseFromstring.getCmd()) {
			case 0x9134: // 网关配置关联控制器和接收设备
				if (wangguanSCNListener != null)
					wangguanSCNListener.returnWangguanSCN(parseFromstring);
				break;
			case 0x913A: // 配置网关 EAN
				if (eanSetListener != null)
					eanSetListener.returnSetEan(parseFromstring);
				break;
			case 0x9138: // 获取网关 EAN
				// Waits until every packet has been stored. Then it clears returnmap, so copies
				// that arrive later do not trigger the listener again.
				if (returnmap == null
						|| returnmap.size() != parseFromstring
						.getTotal_pktnum()) {
					return;
				}
				DebugLog.E_Z(returnmap.size() + "=entity.getCmd()="
						+ parseFromstring.getTotal_pktnum());
				returnmap = null;
				if (eanGetListener != null) {
					parseFromstring.setData(data);
					eanGetListener.returnGetEan(parseFromstring);
				}
				break;
			case 0x1F0A: // 推送红外映射
				// This result is read as a decimal number, while the result fields in the cases
				// below are read with radix 16.
				if (tuisongHongwaiYingsheListener != null)
					tuisongHongwaiYingsheListener
							.tuisongHongwaiYingshezhi(Integer.parseInt(parseFromstring
									.getResult()));
				break;
			case 0x1F0C: // 查询红外映射
				if (hongwaiYingsheChaxunListener != null)
					hongwaiYingsheChaxunListener
							.tuisongHongwaiYingshezhi(parseFromstring);
				break;
			case 0x1F04:// 音量设置
				if (yinliangShezhiListener != null) {
					// The hex result is parsed to an int. For example, "0A" gives 10. The raw data
					// is passed along with it.
					yinliangShezhiListener
							.returnYinliangSehzhi(Integer.parseInt(
									parseFromstring.getResult(), 16),
									parseFromstring.getData());
				}
				break;
			case 0x1F02:// 窗帘配置
				if (chuangLianShezhiListener != null) {
					chuangLianShezhiListener
							.returnChuanglainSehzhi(Integer.parseInt(
									parseFromstring.getResult(), 16),
									parseFromstring.getData());
				}
				break;
			case 0x1C: // 红外遥控匹配结果
				DebugLog.E_Z(parseFromstring.getResult() + "=getResult="
						+ parseFromstring.getData());
				if (hongwaiYaokongPipeiJieguoListener != null) {
					hongwaiYaokongPipeiJieguoListener
							.returnYaokongPipeiJieguo(Integer.parseInt(
									parseFromstring.getResult(), 16),
									parseFromstring.getData());
				}
				break;
			case 0x16: // 红外遥控匹配
				DebugLog.E_Z(parseFromstring.getResult() + "=getResult="
						+ parseFromstring.getData());
				if (hongwaiYaokongPipeiListener != null) {
					hongwaiYaokongPipeiListener.returnYaokongPipei(Integer
									.parseInt(parseFromstring.getResult(), 16),
							parseFromstring.getData());
				}
				break;
			case 0x4C: { // 查询信号品质
				SignalEntity jiexiXinhaoBySensorPeizhi = ShebeiXinhaoUtil
						.jiexiXinhaoBySensorPeizhi(parseFromstring.getData());
				com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
				json.put("addr", jiexiXinhaoBySensorPeizhi.getDev_addr());
				json.put("D_class", jiexiXinhaoBySensorPeizhi.getDev_sign());
				json.put("avg_f", jiexiXinhaoBySensorPeizhi.getFw_avg_rssi());
				json.put("avg_r", jiexiXinhaoBySensorPeizhi.getAvg_rssi());
				json.put("fw_dev", parseFromstring.getSourceID());
				// next is 0 on the last packet (current equals total, such as 3 of 3) and 1
				// otherwise, so the listener knows whether more will follow.
				int next = (parseFromstring.getCurr_pktnum() == parseFromstring
						.getTotal_pktnum()) ? 0 : 1;
				DebugLog.E_Z("next==" + next);
				if (querySignalQualityLinsener != null) {
					querySignalQualityLinsener.returnQuerySignalQuality(
							0, next, json, 0);
				}
				break;
			}
			case 0x42: { // 获取设备状态
				com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
				DebugLog.E_Z("entity.getData()--"+parseFromstring.getData());
				// Cuts the data into consecutive hex fields of 8, 2, 4 and 4 characters. Any
				// exception is printed and the listener is not called.
				try {
					String byte2_int1 = parseFromstring.getData();
					String state = TouchuanUtil.mySubstring(byte2_int1, 0, 8);
					String spe_fun = TouchuanUtil.mySubstring(byte2_int1, 8, 2);
					String coding_type = TouchuanUtil.mySubstring(
							byte2_int1, 10, 4);
					String code_version = TouchuanUtil.mySubstring(
							byte2_int1, 14, 4);
					json.put("addr", parseFromstring.getSourceID());
					json.put("state", state);
					json.put("Spe_fun", spe_fun);
					json.put("type", coding_type);
					json.put("version", code_version);
					if (queryControlUnitStatusLinsener != null) {
						queryControlUnitStatusLinsener
								.returnQueryControlUnitStatus(0,
										json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 0x9122: { // 获取 Smart-Switch 配置
				// Waits for the full reply and then clears returnmap. jiexuSmartSwitchPeizhi
				// parses the joined data in mode 0 here and in mode 1 for the environment reply at
				// 0x911C.
				if (returnmap == null
						|| returnmap.size() != parseFromstring
						.getTotal_pktnum()) {
					return;
				}
				returnmap = null;
				TouchuanUtil util1 = new TouchuanUtil();
				Map<Integer, String> configs = util1.jiexuSmartSwitchPeizhi(
						data, 0);
				if (getSmartSwitchListener != null) {
					getSmartSwitchListener.returnGetSmartSwitchConfig(configs);
				}
				break;
			}
			case 0x9120: // 设置 Smart-Switch 配置
				if (setSmartSwitchListener != null)
					setSmartSwitchListener.returnSetSmartSwitchConfig(Integer
							.parseInt(parseFromstring.getResult(), 16));
				break;
			case 0x911C: { // 获取 Smart-Switch 环境配置
				if (returnmap == null
						|| returnmap.size() != parseFromstring
						.getTotal_pktnum()) {
					return;
				}
				returnmap = null;
				TouchuanUtil util1 = new TouchuanUtil();
				Map<Integer, String> configs = util1.jiexuSmartSwitchPeizhi(
						data, 1);
				if (getSmartSwitchHuanjingListener != null) {
					getSmartSwitchHuanjingListener
							.returnGetSmartSwitchHuanjingConfig(configs);
				}
				break;
			}
			case 0x911A: // 设置 Smart-Switch 环境配置
				if (setSmartSwitchHuanjingListener != null)
					setSmartSwitchHuanjingListener
							.returnSetSmartSwitchHuanjingConfig(Integer
									.parseInt(parseFromstring.getResult(), 16));
				break;
			case 0x9124: { // 推送结果
				// A result of 4 asks for a resend. The sender ID and packet number go to
				// tuisongChongchuanListener, with 1 when the config type is "01" and 0 otherwise.
				int Result = Integer.parseInt(parseFromstring.getResult(),
						16);
				boolean isDouRen = "01".equals(parseFromstring.getConfig_type());
				if (Result == 4) {// 重传查询
					if (tuisongChongchuanListener != null) {
						tuisongChongchuanListener.returnChongchuan(
								parseFromstring.getSourceID(),
								parseFromstring.getCurr_pktnum(), isDouRen ? 1
										: 0);
					}
				} else if (topush_listener != null) {
					topush_listener.result(parseFromstring.getSourceID(),
							Result, parseFromstring.getConfig_type(), 0);
				}
				break;
			}
			case 0x9126:
				// Each 0x9126 packet is decoded on its own into a tuisong object, with packet
				// numbering carried over so the listener can track progress.
				if (chaxunPeizhixiListener != null) {
					tuisong tuisong2 = new tuisong();
					tuisong2.setAddr(parseFromstring.getSourceID());
					// Reverses the ToPush mapping: "01"→1, "10"→0, "20"→2, "21"→3. Any other code
					// leaves the config type as set by tuisong's constructor.
					if ("01".equals(parseFromstring.getConfig_type())) {
						tuisong2.setConfig_type(1);
					} else if ("10".equals(parseFromstring.getConfig_type())) {
						tuisong2.setConfig_type(0);
					} else if ("20".equals(parseFromstring.getConfig_type())) {
						tuisong2.setConfig_type(2);
					} else if ("21".equals(parseFromstring.getConfig_type())) {
						tuisong2.setConfig_type(3);
					}
					tuisong2.setOffset(parseFromstring.getOffset());
					tuisong tuisong3 = Tuisong24GTouchuanUtil.jiexuTuisong(
							parseFromstring.getData(), tuisong2);
					tuisong3.Sendnum = parseFromstring.getCurr_pktnum();
					tuisong3.Sendcnt = parseFromstring.getTotal_pktnum();
					chaxunPeizhixiListener.returnChaxunPeizhi(tuisong3);
				}
				break;
			// Handles the reply to GetTuisongPeizhiOnOld. Only "01" maps to type 1, and every
			// other code maps to 0.
			case 0x10:
				if (chaxunPeizhixiListener != null) {
					DebugLog.E_Z(parseFromstring.getOffset() + "直推-peizhi--"
							+ parseFromstring.getData());
					tuisong tuisong2 = new tuisong();
					tuisong2.setAddr(parseFromstring.getSourceID());
					tuisong2.setConfig_type("01".equals(parseFromstring
							.getConfig_type()) ? 1 : 0);
					tuisong2.setOffset(parseFromstring.getOffset());
					tuisong tuisong3 = Tuisong24GTouchuanUtil.jiexuTuisongOnOld(
							parseFromstring.getData(), tuisong2);
					// The initial state is set only when it is non-empty. It is passed through
					// puJianchaNum with width 8.
					if (!(StringTool.getIsNull(parseFromstring.Init_state))) {// 初始值

						tuisong3.setInitstate(TouchuanUtil.puJianchaNum(
								parseFromstring.Init_state, 8));
					}
					tuisong3.Sendnum = parseFromstring.getCurr_pktnum();
					tuisong3.Sendcnt = parseFromstring.getTotal_pktnum();
					chaxunPeizhixiListener.returnChaxunPeizhi(tuisong3);
				}
				break;
			case 0x12:
				if (openChucunListener != null) {
					// Builds an org.json object with the sender address and the hex result. A
					// JSONException is printed, and the listener is skipped.
					JSONObject json = new JSONObject();
					try {
						json.put("addr", parseFromstring.getSourceID());
						json.put("result",
								Integer.parseInt(parseFromstring.getResult(),
										16));
						openChucunListener.resultOpenChucun(0,
								json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 0x14:
				if (closeChucunListener != null) {
					JSONObject json = new JSONObject();
					try {
						json.put("addr", parseFromstring.getSourceID());
						json.put("result", Integer.parseInt(
								parseFromstring.getResult(), 16));
						closeChucunListener
								.resultCloseChucun(0, json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 0x8F04:
				if (transferProfileLinsener != null) {
					// The acknowledgement is forwarded only when the reply carries a result.
					if (parseFromstring.getResult() != null) {
						JSONObject json = new JSONObject();
						try {
							json.put("addr", parseFromstring.getSourceID());
							json.put("result", Integer.parseInt(
									parseFromstring.getResult(), 16));
							transferProfileLinsener.returnQuren(
									0, json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			// Each packet of the file being read is forwarded with its total, its number and its
			// raw data, rather than the joined string.
			case 0x8F06:
				if (readConfigurationFilesLinsener != null) {
					JSONObject json = new JSONObject();
					try {
						json.put("addr", parseFromstring.getSourceID());
						json.put("pkall", parseFromstring.getTotal_pktnum());
						json.put("pkcur", parseFromstring.getCurr_pktnum());
						json.put("cfg", parseFromstring.getData());
						readConfigurationFilesLinsener.returnJinxing(
								0, json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 0x5E:// 查询继电器
				// While packets are still missing, each one triggers an item callback with 0. When
				// the last one arrives, the joined data is delivered once.
				if (returnmap == null
						|| returnmap.size() != parseFromstring
						.getTotal_pktnum()) {
					if (chaxunJidianqiListener != null)
						chaxunJidianqiListener.returnChaxunJidianqiItem(0);
					return;
				}
				returnmap = null;
				if (chaxunJidianqiListener != null)
					chaxunJidianqiListener.returnChaxunJidianqi(data);
				break;
			case 0x5F02: // 回路检测
				// Delivers the joined result once all packets are in. Partial packets were already
				// forwarded during collection.
				if (returnmap == null
						|| returnmap.size() != parseFromstring
						.getTotal_pktnum()) {
					return;
				}
				returnmap = null;
				if (huiluJianceListener != null)
					huiluJianceListener.returnHuiluJiance(parseFromstring, data);
				break;
			case 0x1F06: // 查询红外编码
			{
				if (bianmaChaxunListener != null)
					bianmaChaxunListener.chaxunHongwaiBianma(parseFromstring);
				break;
			}
			case 0x1F08: // 推送结果
			{
				if (hongwaiBianmaTuisongListener != null)
					hongwaiBianmaTuisongListener
							.tuisongHongwaiBianma(parseFromstring);
				break;
			}
			case 0x1E: // 推送遥控码库
				if (hongwaiMakuTuisongListener != null)
					hongwaiMakuTuisongListener
							.tuisongHongwaiMaku(parseFromstring);
				break;
			case 0x18: // 查询遥控码库
				if (queryRemoteControllerMatchingLinsener != null)
					queryRemoteControllerMatchingLinsener
							.returnQueryRemoteControllerMatching(
									0, 0,
									parseFromstring);
				break;
			case 0x2E: {// 查询信号强度
				if (xinhaoQiangduListener != null) {
					// -88 is the fallback for both values. It is used when the data or the info
					// string is empty.
					int lilv, center = -88;
					String strlilv = parseFromstring.getData();
					if (!StringTool.getIsNull(strlilv)) {
						strlilv = strlilv.toUpperCase();
						// Upper-cases the string and removes a "DBM" suffix before
						// HexUtil.getInteger reads the rest.
						if (strlilv.contains("DBM")) {
							strlilv = strlilv.replace("DBM", "");
						}
						lilv = HexUtil.getInteger(strlilv);
					} else {
						lilv = -88;
					}
					// The reference value comes from the callback's info argument, read as decimal
					// after the same "DBM" stripping. For example, "-85dbm" gives -85.
					if (!StringTool.getIsNull(info)) {
						String nums = info.toUpperCase();
						if (nums.contains("DBM")) {
							nums = nums.replace("DBM", "");
						}
						center = Integer.parseInt(nums);
					}
					xinhaoQiangduListener.returnXinhaoQiangdu(
							parseFromstring.getSourceID(), lilv, center);
				}
				break;
			}
			// Passes the config type and the data on unparsed.
			case 0x56: {// 系统信息
				if (xitongxinxiListener != null) {
					xitongxinxiListener.returnXitongxinxi(
							parseFromstring.getConfig_type(),
							parseFromstring.getData());
				}
				break;
			}
			case 0x5C:{
				if(queryChannelStateListener!=null){
					queryChannelStateListener.returnQueryChannelState(parseFromstring.getData());
				}
				break;
			}
			// Reply to ChaxunWangguanXitong. The joined data is parsed by
			// GatewayServerUtil.jiexiIPSSID into a map that is reported with the sender ID.
			case 0x912A: {
				if (returnmap == null
						|| returnmap.size() != parseFromstring
						.getTotal_pktnum()) {
					return;
				}
				returnmap = null;
				GatewayServerUtil util2 = new GatewayServerUtil();
				if (chaxunWangguanXitongListener != null) {
					String newdata = data;
					Map fankui = util2.jiexiIPSSID(newdata);
					DebugLog.E_Z("newdata--" + fankui);
					chaxunWangguanXitongListener.returnChaxunFankui(
							parseFromstring.getSourceID(), fankui);
				}
				break;
			}
			case 0x9114: { // 查询网关WiFi服务器信息
				// Waits for all packets. Then TouchuanUtil.jiexiWifiandpeizhi parses the joined
				// data into a YunbaIo.
				if (returnmap == null
						|| returnmap.size() != parseFromstring
						.getTotal_pktnum()) {
					return;
				}
				DebugLog.E_Z(returnmap.size() + "=entity.getCmd()="
						+ parseFromstring.getTotal_pktnum());
				returnmap = null;
				TouchuanUtil util2 = new TouchuanUtil();
				YunbaIo jiexiWifiandpeizhi = util2
						.jiexiWifiandpeizhi(data);
				if (chaxunWangguanWifiFuwuqiXinxiListener != null) {
					chaxunWangguanWifiFuwuqiXinxiListener
							.returnChaxunWangguanWifiFuwuqiXinxi(
									(data == null) ? 1 : 0, jiexiWifiandpeizhi);
				}
				break;
			}
			case 0x912E: // 查询配置设备个数和设备信息
				// Joined across packets. ShebeiXinhaoUtil turns the data into the device signal
				// list.
				if (returnmap == null
						|| returnmap.size() != parseFromstring
						.getTotal_pktnum()) {
					return;
				}
				returnmap = null;
				List<SignalEntity> jiexiXinhaoPeizhi = ShebeiXinhaoUtil
						.jiexiXinhaoPeizhi(data);
				if (shebeiXinhaoChaxunListener != null) {
					shebeiXinhaoChaxunListener
							.returnChaxunShebei(jiexiXinhaoPeizhi);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Registers the receiver of the 0x9114 result. It has no request-side parameter, so it must be
	 * set before ChaxunWangguanWifiFuwuqiXinxi is called.
	 */
	public void setChaxunWangguanWifiFuwuqiXinxiListener(
			ChaxunWangguanWifiFuwuqiXinxiListener chaxunWangguanWifiFuwuqiXinxiListener) {
		this.chaxunWangguanWifiFuwuqiXinxiListener = chaxunWangguanWifiFuwuqiXinxiListener;
	}

	public void setActuatorEntersAcceptanceStateLinsener(
			ControlBehavior.ActuatorEntersAcceptanceStateLinsener actuatorEntersAcceptanceStateLinsener) {
		this.actuatorEntersAcceptanceStateLinsener = actuatorEntersAcceptanceStateLinsener;
	}

	public void setTransferProfileLinsener(
			ControlBehavior.TransferProfileLinsener transferProfileLinsener) {
		this.transferProfileLinsener = transferProfileLinsener;
	}

	public void setReadConfigurationFilesLinsener(
			ControlBehavior.ReadConfigurationFilesLinsener readConfigurationFilesLinsener) {
		this.readConfigurationFilesLinsener = readConfigurationFilesLinsener;
	}

	public void setOpenChucunListener(ControlBehavior.OpenChucunListener openChucunListener) {
		this.openChucunListener = openChucunListener;
	}

	public void setCloseChucunListener(ControlBehavior.CloseChucunListener closeChucunListener) {
		this.closeChucunListener = closeChucunListener;
	}

	public void setGetSmartSwitchListener(
			GetSmartSwitchListener getSmartSwitchListener) {
		this.getSmartSwitchListener = getSmartSwitchListener;
	}

	public void setSetSmartSwitchListener(
			SetSmartSwitchListener setSmartSwitchListener) {
		this.setSmartSwitchListener = setSmartSwitchListener;
	}

	public void setGetSmartSwitchHuanjingListener(
			GetSmartSwitchHuanjingListener getSmartSwitchHuanjingListener) {
		this.getSmartSwitchHuanjingListener = getSmartSwitchHuanjingListener;
	}

	public void setSetSmartSwitchHuanjingListener(
			SetSmartSwitchHuanjingListener setSmartSwitchHuanjingListener) {
		this.setSmartSwitchHuanjingListener = setSmartSwitchHuanjingListener;
	}

	public void setTopush_listener(ControlBehavior.topush_Listener topush_listener) {
		this.topush_listener = topush_listener;
	}

	public void setTuisongChongchuanListener(
			TuisongChongchuanListener tuisongChongchuanListener) {
		this.tuisongChongchuanListener = tuisongChongchuanListener;
	}

	public void setChaxunPeizhixiListener(
			ChaxunPeizhixiListener chaxunPeizhixiListener) {
		this.chaxunPeizhixiListener = chaxunPeizhixiListener;
	}

	public void setXitongxinxiListener(XitongxinxiListener xitongxinxiListener) {
		this.xitongxinxiListener = xitongxinxiListener;
	}

	public void setXinhaoQiangduListener(
			XinhaoQiangduListener xinhaoQiangduListener) {
		this.xinhaoQiangduListener = xinhaoQiangduListener;
	}

	public void setChaxunWangguanXitongListener(
			ChaxunWangguanXitongListener chaxunWangguanXitongListener) {
		this.chaxunWangguanXitongListener = chaxunWangguanXitongListener;
	}

	public void setShebeiXinhaoChaxunListener(
			ShebeiXinhaoChaxunListener shebeiXinhaoChaxunListener) {
		this.shebeiXinhaoChaxunListener = shebeiXinhaoChaxunListener;
	}

	public void setQuerySignalQualityLinsener(
			ControlBehavior.QuerySignalQualityLinsener querySignalQualityLinsener) {
		this.querySignalQualityLinsener = querySignalQualityLinsener;
	}

	public void setHongwaiYaokongPipeiListener(
			HongwaiYaokongPipeiListener hongwaiYaokongPipeiListener) {
		this.hongwaiYaokongPipeiListener = hongwaiYaokongPipeiListener;
	}

	public void setHongwaiYaokongPipeiJieguoListener(
			HongwaiYaokongPipeiJieguoListener hongwaiYaokongPipeiJieguoListener) {
		this.hongwaiYaokongPipeiJieguoListener = hongwaiYaokongPipeiJieguoListener;
	}

	public void setChuangLianShezhiListener(
			ChuangLianShezhiListener chuangLianShezhiListener) {
		this.chuangLianShezhiListener = chuangLianShezhiListener;
	}

	public void setYinliangShezhiListener(
			YinliangShezhiListener yinliangShezhiListener) {
		this.yinliangShezhiListener = yinliangShezhiListener;
	}

	public void setQueryChannelStateListener(QueryChannelStateListener queryChannelStateListener) {
		this.queryChannelStateListener = queryChannelStateListener;
	}

	public void setQueryControlUnitStatusLinsener(
			ControlBehavior.QueryControlUnitStatusLinsener queryControlUnitStatusLinsener) {
		this.queryControlUnitStatusLinsener = queryControlUnitStatusLinsener;
	}
	/**
	 * Callback for the gateway WiFi server query. result is 0 when the joined data was present and
	 * 1 when it was null, and the second argument is the YunbaIo parsed from that data.
	 */
	public interface ChaxunWangguanWifiFuwuqiXinxiListener {
		void returnChaxunWangguanWifiFuwuqiXinxi(int result, Object ipsssid);
	}

}
