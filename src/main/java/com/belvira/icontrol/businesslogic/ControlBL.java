/*
 * Acts as the app-wide singleton between screens and the lighting controllers and gateways. Most
 * requests look up the target controller, channel, sensor or area in the local managers, then pass
 * the work to ControlBehavior over the CommunicationManager. When remote mode is on and a context
 * is present, some requests go to a UDP gateway helper or to TouchuanBL instead. GenerateMap
 * builds lookup maps from channel, sensor and scene ids to controller ids, and the cached
 * controllers list feeds getController. Older requests register a one-shot BehaviorListener that
 * filters answers by data type and datagram/function codes, then broadcasts an OperateResultBase
 * to every IOperateListener in listenerMap, sometimes racing a WorkTimeoutTask that reports
 * failure instead. Newer ...ByJson requests copy a listener stored on this class onto
 * ControlBehavior just before sending, and the Sync... password methods block the calling thread
 * while they wait for ITransferConfig answers.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvira.icontrol.behavior.BehaviorListener;
import com.belvira.icontrol.behavior.BehaviorResultBase;
import com.belvira.icontrol.behavior.CommandBuilder;
import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.behavior.IBehaviorListener;
import com.belvira.icontrol.communication.CommunicationArgs;
import com.belvira.icontrol.communication.CommunicationManager;
import com.belvira.icontrol.communication.ICommunicationListener;
import com.belvira.icontrol.communication.UdpConnection;
import com.belvira.icontrol.datainterface.EmptyConfigurationListener;
import com.belvira.icontrol.datainterface.GetUnmannedRecognitionFunctionListener;
import com.belvira.icontrol.datainterface.OnBack_C_Listener;
import com.belvira.icontrol.datainterface.OnBack_HZ_Listener;
import com.belvira.icontrol.datainterface.OnBack_H_Listener;
import com.belvira.icontrol.datainterface.OnBack_Q_Listener;
import com.belvira.icontrol.datainterface.OnCallControllerListener;
import com.belvira.icontrol.datainterface.OnDownloadConfigListener;
import com.belvira.icontrol.datainterface.OnErrorListener;
import com.belvira.icontrol.datainterface.OnGetChannelStateListener;
import com.belvira.icontrol.datainterface.OnGetConfigVersionListener;
import com.belvira.icontrol.datainterface.OnGetControllerIpConfigListener;
import com.belvira.icontrol.datainterface.OnGetControllerTimeListener;
import com.belvira.icontrol.datainterface.OnGetSensorState_Listener;
import com.belvira.icontrol.datainterface.OnPairChannelListener;
import com.belvira.icontrol.datainterface.OnResetWifiListener;
import com.belvira.icontrol.datainterface.OnSearchChannelListener;
import com.belvira.icontrol.datainterface.OnSearchControllerListener;
import com.belvira.icontrol.datainterface.OnSetAccessPasswordListener;
import com.belvira.icontrol.datainterface.OnSetConfigPasswordListener;
import com.belvira.icontrol.datainterface.OnSetControllerIpConfigListener;
import com.belvira.icontrol.datainterface.OnSetControllerTimeListener;
import com.belvira.icontrol.datainterface.OnUploadConfigListener;
import com.belvira.icontrol.datainterface.SetUnmannedRecognitionFunctionListener;
import com.belvira.icontrol.entities.AirQualitySensor;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.HistoryState;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.jsonentities.HongwaiNew;
import com.belvira.icontrol.jsonentities.JsonArgsNetworkAddress;
import com.belvira.icontrol.jsonentities.JsonArgsweizhi_Controller;
import com.belvira.icontrol.jsonentities.JsonXunikaiguan;
import com.belvira.icontrol.jsonentities.UnidentifiedEntity;
import com.belvira.icontrol.standard.DataType;
import com.belvira.icontrol.utilities.Common;
import com.belvira.icontrol.utilities.Convertor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.lanya.entity.JsonTouchuan;
import com.belvira.lanya.entity.tuisong;
import com.belvira.listener.ChaxunZhuangtaiListener;
import com.belvira.listener.MyTouchuanListener;
import com.belvira.state.Appstore;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.tools.ChaxunZhixingqiZhuangtaiUtil;
import com.belvira.tuisong.tools.DuibiVerUtil;
import com.belvira.tuisong.tools.GatewayShebeiUtil;
import com.belvira.tuisong.tools.GatewayUDPUtil;
import com.belvira.tuisong.tools.TouchuanBL;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.uikongzhimoshi.listener.TuisongChongchuanListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

public class ControlBL {
	/**
	 * Handed to ControlBehavior by getControllerTimeByJson only, so the other requests never
	 * deliver anything to it.
	 */
	private OnGetcode3Listener onGetcode3Listener;

	//单例
	private static ControlBL instance;
	// 监听事件哈希表
	private HashMap<String, IOperateListener> listenerMap = null;
	// 连接状态
	private boolean isConnect = false;
	// 通信管理器
	private CommunicationManager cm;
	// 通道、网关映射
	private HashMap<Integer, Integer> ChannelMap;
	// 传感器、网关映射
	private HashMap<Integer, Integer> SensorMap;
	// 场景-各通道映射  key是场景id  value是(网关、场景对应通道值)
	private HashMap<Integer, HashMap<Integer, Integer>> SceneMap;

	/**
	 * Holds the application context when the instance comes from getInstance(Context), and stays
	 * null when it comes from the other factories. AddInitConnection, the gateway branches and the
	 * firmware-version routing all test it before use.
	 */
	public Context nowcontext;
	// 同步状态列表
	private List<SyncState> syncStateList;
	private ConfigManager configManager;
	/**
	 * Created only by the context constructor; the no-argument constructor leaves these managers
	 * null, and only the GenerateMap helpers recreate the sensor, channel, scene and controller
	 * managers on demand from nowcontext.
	 */
	private ControllerManager controllerManager;
	private ChannelManager channelManager;
	private AreaManager areaManager;
	private SceneManager sceneManager;
	private SensorManager sensorManager;
	private ChannelGroupManager channelGroupManager;
	private CTAreaManager ctareaManager;
	/**
	 * Cached controller list searched by getController. GenerateSceneMap refreshes it, and
	 * setAreaStateByJson, setGroupStateByJson, performSceneByJson and getAllChannelStates
	 * overwrite it, so getController sees whichever list was loaded last.
	 */
	private List<Controller> controllers;

	// 初始化
	private ControlBL() {
//		这里初始化一下哈希表
		listenerMap = new HashMap<String, IOperateListener>();
//		这里初始化一下通信管理器
		cm = CommunicationManager.getInstance();
//		通道映射初始化
		ChannelMap = new HashMap<Integer, Integer>();
//		传感器映射初始化
		SensorMap = new HashMap<Integer, Integer>();
//		场景映射初始化
		SceneMap = new HashMap<Integer, HashMap<Integer, Integer>>();
//		同步列表初始化
		syncStateList = new ArrayList<SyncState>();
//	这里给通信管理器注册监听器
		cm.RegistListener(new ICommunicationListener() {
			@Override
			public void notify(CommunicationArgs args) {
				// 消息类型1为连接信息
				if (args.getMessageType() == 1) {
					// Message type 1 carries the link state in its first data byte: 1 sets
					// isConnect to true and any other value sets it to false. Other message types
					// leave the flag unchanged.
					if (args.getData()[0] == 1) {
						isConnect = true;
					} else {
						isConnect = false;
					}
				}
			}
		});
//		这里让通信管理器启动
		cm.BeginRun();
	}

	/**
	 * Builds the full instance. nowcontext is assigned first because AddInitConnection returns
	 * early without it. The three lookup maps are created before GenerateMap fills them, otherwise
	 * its put calls would hit a null map. The managers are created here, so GenerateMap reuses
	 * them instead of making new ones.
	 */
	private ControlBL(Context context) {
		this.nowcontext = context;

//		这里初始化一下哈希表
		listenerMap = new HashMap<String, IOperateListener>();
//		这里初始化一下通信管理器
		cm = CommunicationManager.getInstance(context);
		controllerManager = new ControllerManager(context);
		channelManager = new ChannelManager(context);
		areaManager = new AreaManager(context);
		sceneManager = new SceneManager(context);
		sensorManager = new SensorManager(context);
		channelGroupManager = new ChannelGroupManager(context);
//		传感器映射初始化
		SensorMap = new HashMap<Integer, Integer>();
//		通道映射初始化
		ChannelMap = new HashMap<Integer, Integer>();
		ctareaManager = new CTAreaManager(context);
//		场景映射初始化
		SceneMap = new HashMap<Integer, HashMap<Integer, Integer>>();
//		同步列表初始化
		syncStateList = new ArrayList<SyncState>();
		// Rebuilds one connection per stored controller before the maps are generated;
		// AddInitConnection reads controllers through its own ControllerManager, not the field
		// above.
		AddInitConnection();
//        初始化实例的时候就生成各个映射Map
		GenerateMap();

//	这里给通信管理器注册监听器
		cm.RegistListener(new ICommunicationListener() {
			@Override
			public void notify(CommunicationArgs args) {
				// 消息类型1为连接信息
				if (args.getMessageType() == 1) {
					// Same connection-state handling as in the no-argument constructor.
					if (args.getData()[0] == 1) {
						isConnect = true;
					} else {
						isConnect = false;
					}
				}
			}
		});
//		这里让通信管理器启动
		cm.BeginRun();
	}

	/**
	 * Copied onto ControlBehavior each time QueryVersion runs, so it must be set through
	 * setQueryVersionListener before that call.
	 */
	public ControlBehavior.QueryVersionListener queryVersionListener;

	public void setQueryVersionListener(ControlBehavior.QueryVersionListener queryVersionListener) {
		this.queryVersionListener = queryVersionListener;
	}

	//定义的控制接口
	private ControlBehavior.OnSetControllerDidianListener OnSetControllerDidianListener;
	private ControlBehavior.OngetControllerDidianListener OngetControllerDidianListener;
	/**
	 * Passed to ControlBehavior by download_upload, both downloadConfigFileByJson overloads,
	 * uploadConfigFileByJson and pairChannelByJson.
	 */
	private OnErrorListener onErrorListener;

	private OnSearchSersorListener OnSearchSersorListener;
	/**
	 * Installed on ControlBehavior by changeAreaState and setAreaStateByJson. The back_H, back_HZ
	 * and back_C listeners below are installed by setChannelStateByJson, setGroupStateByJson and
	 * performSceneByJson respectively.
	 */
	private OnBack_Q_Listener back_Q_Listener;

	public void setBack_Q_Listener(OnBack_Q_Listener back_Q_Listener) {
		this.back_Q_Listener = back_Q_Listener;
	}

	private OnBack_H_Listener back_H_Listener;

	public void setBack_H_Listener(OnBack_H_Listener back_H_Listener) {
		this.back_H_Listener = back_H_Listener;
	}

	private OnBack_HZ_Listener back_HZ_Listener;

	public void setBack_HZ_Listener(OnBack_HZ_Listener back_HZ_Listener) {
		this.back_HZ_Listener = back_HZ_Listener;
	}

	private OnBack_C_Listener back_C_Listener;

	public void setBack_C_Listener(OnBack_C_Listener back_C_Listener) {
		this.back_C_Listener = back_C_Listener;
	}

	public OnErrorListener getOnErrorListener() {
		return onErrorListener;
	}

	/**
	 * Bypasses ChannelMap and the controller lookup: the channel object and mode go straight to
	 * ControlBehavior.setChannelState2.
	 */
	public void setChannelState2(Channel channel2,int mode){
		ControlBehavior instance = ControlBehavior.getInstance(cm);
		instance.setChannelState2(channel2,mode);
	}

	public void setOnGetcode3Listener(OnGetcode3Listener onGetcode3Listener) {
		this.onGetcode3Listener = onGetcode3Listener;
	}
	public void setOnErrorListener(OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	public OnSearchSersorListener getOnSearchSersorListener() {
		return OnSearchSersorListener;
	}

	public void setOnSearchSersorListener(
			OnSearchSersorListener onSearchSersorListener) {
		OnSearchSersorListener = onSearchSersorListener;
	}

	public void setOnSetControllerDidianListener(ControlBehavior.OnSetControllerDidianListener onSetControllerDidianListener) {
		OnSetControllerDidianListener = onSetControllerDidianListener;
	}

	/**
	 * Stores the listener that getweizhi_controller later hands to ControlBehavior.
	 */
	public void OngetControllerDidianListener(ControlBehavior.OngetControllerDidianListener ongetControllerDidianListener) {
		OngetControllerDidianListener = ongetControllerDidianListener;
	}

	/**
	 * One-shot timeout guard for a single request. The request's listener sets IsCancel when a
	 * matching answer arrives; if the Timer fires first, run broadcasts a failed OperateResultBase
	 * of timeoutOperateType through notify. Setting IsCancel after the timer has already run
	 * changes nothing, and the late answer is still broadcast, so listeners may see a failure
	 * followed by a result for the same request.
	 */
	class WorkTimeoutTask extends TimerTask {
		public boolean IsCancel;
		public OperateType timeoutOperateType;
		
		public WorkTimeoutTask(OperateType type){
			this.timeoutOperateType = type;
			
			IsCancel = false;
		}

		@Override
		public void run() {
			if(IsCancel == true) {
				// 如果IsCancel为True，表示认为不需要进入超时行为
				return;
			} else {
				// 超时行为
				Log.d("ControlBL", String.format("构建超时消息  >  %s", timeoutOperateType));
				
				OperateResultBase result = new OperateResultBase();
				result.setSuccess(false);
				result.setType(timeoutOperateType);
				
				ControlBL.this.notify(result);
			}
		}
	}
	
	/**
	 * 启动超时Timer
	 * @param task 超时任务
	 * @param delay 超时时间，单位毫秒
	 */
	public void startTimeoutTimer(TimerTask task, int delay) {
		// Each call starts its own java.util.Timer for the task. The task must be a
		// WorkTimeoutTask, because the log line after scheduling casts it and would throw
		// ClassCastException for any other TimerTask.
		Log.d("ControlBL", "启动超时Timer......");
		
		new Timer().schedule(task, delay);
		
		Log.d("ControlBL", String.format("已启动超时Timer > %s", ((WorkTimeoutTask)task).timeoutOperateType.toString()));
	}

	/*
	 * 生成连接密码指令
	 * @param password 连接密码
	 * @return 指令byte数组
	 */
	public byte[] GenerateConnectPasswordCommand(String password) {
		// The header comes from CommandBuilder with fixed codes. The payload is the text "00"
		// followed by the password, encoded with the platform default charset by getBytes; for
		// password "1234" the payload is the bytes of "001234".
		String header = CommandBuilder.buildHeader(34, 0, 12);

		String tempStr = "00" + password;
		byte[] data = tempStr.getBytes();

		return CommandBuilder.Build(header, data);
	}

	/*
	 * 为通信层添加一个udp连接
	 * 
	 * @param controllerId 控制器id
	 * 
	 * @param textIp 控制器ip
	 * 
	 * @param addr 远程地址
	 * 
	 * @param port 目标控制器端口
	 * 
	 * @param connectPassword 连接密码
	 */
	public void AddConnection(int controllerId, String textIp, String addr,
			int port, String connectPassword, boolean isRemote) {
		// Only the controller id, IP text, remote address and port go into the UdpConnection. Any
		// exception while creating or adding it is printed and swallowed, so that controller is
		// simply left without a connection.
		try {
			cm.AddConnection(new UdpConnection(controllerId, textIp, addr, port
					));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/*
	 * 用来初始化各个控制器的连接信息，从数据库中读取控制器信息，并为每个控制器添加连接
	 */
	public void AddInitConnection() {
		// Existing connections are disconnected and cleared before the rebuild; a failure there is
		// only logged and the method carries on.
		try {
			cm.Disconnect();
			cm.Clear();
		} catch (Exception e) {
			DebugLog.E_Z("初始化连接信息   挂断原有连接出错 " + e.getMessage());
		}

		// Without a context no ControllerManager can be built, so the method stops right after the
		// clear.
		if (nowcontext == null) {
			return;
		}
		ControllerManager controllerManager = new ControllerManager(nowcontext);
		List<Controller> controls = controllerManager.GetAllControllers();

		DebugLog.E_Z("====controls.size()=====" +controls.size());
		// Every controller gets the same remote address from ConfigManager.getURL, while keeping
		// its own IP and port.
		String myRemoteIp = ConfigManager.getURL();

		for (Controller control : controls) {
//			默认为中转
			ConfigManager.SetConfigValue(String.format("RemoteHostTypeOfController%d",control.getControllerId()), "1");
			AddConnection(control.getControllerId(), control.getIpAddress(), myRemoteIp, control.getPort(),control.getConnectPassword(), true);
		}
	}

	/**
	 * Linear search of the cached controllers list; it returns null when the id is absent. The
	 * list must already have been loaded by GenerateSceneMap or one of the methods that refresh
	 * it, otherwise the loop has nothing to iterate.
	 */
	private Controller getController(int controllerId) {
		for (Controller controller : controllers) {
			if (controller.getControllerId() == controllerId) {
				return controller;
			}
		}

		return null;
	}

	/**
	 * 由上层业务设置一个控制器的连接密码，此方法可用于在连接控制器前从用户处获得该控制密码，并设置给通信层
	 * 
	 * @param controllerId
	 * @param connectPassword
	 */
	public void SetConnectionPassword(int controllerId, String connectPassword) {
		// All connections are disconnected before the new password command is stored.
		// GetConnection must return a connection for this id, so the controller must have been
		// added earlier.
		cm.Disconnect();
		cm.GetConnection(controllerId).setPassword(
				GenerateConnectPasswordCommand(connectPassword));
	}

	//                        进行初始化的地方
	public static ControlBL getInstance(String host, int port) {
		// Shares the single instance with the other factories; if it is the first call, the
		// context-free constructor builds the instance.
		if (instance == null) {
			instance = new ControlBL();
		}
		return instance;
	}

	public static ControlBL getInstance() {

		if (instance == null) {
			instance = new ControlBL();
		}
		return instance;
	}

	//========================进行初始化==========================
	public static ControlBL getInstance(Context c) {
		DebugLog.E_Z(instance + " ControlBL.getInstance");
		Context appcontext = null;
		// Keeps the application context rather than the caller's own, so the singleton holds no
		// reference to a particular activity.
		if (c != null) {
			appcontext = c.getApplicationContext();
		}
		// If the instance was first built without a context, only nowcontext is filled in here.
		// The managers, maps and connections that the context constructor would have set up are
		// not rebuilt.
		if (instance == null) {
			instance = new ControlBL(appcontext);
		} else {
			// 已有实例但上下文为空时补上上下文
			if (instance.nowcontext == null) {
				instance.nowcontext = appcontext;
			}
		}
		return instance;
	}

	// 生成各映射哈希表
	public void GenerateMap() {
		// Order matters: GenerateChannelMap runs before GenerateSceneMap because the scene step
		// calls channelManager, which the channel step creates when missing. None of the maps is
		// cleared first, so a repeated call overwrites entries but keeps ones whose records have
		// gone.
		GenerateSensorMap();
		GenerateChannelMap();
		GenerateSceneMap();
	}

	// 生成传感器-网关映射哈希表
	private void GenerateSensorMap() {
		// Created lazily from nowcontext so the map can also be built on an instance made by the
		// no-argument constructor.
		if (sensorManager == null) {
			sensorManager = new SensorManager(nowcontext);
		}

		List<Sensor> sensorList = sensorManager.GetAllSensors();
		// The value is the sensor's controller id; a later sensor with the same id overwrites an
		// earlier one.
		for (Sensor sensor : sensorList) {
			SensorMap.put(sensor.getSensorId(), sensor.getControllerId());
		}
	}

	// 生成通道-网关映射哈希表
	private void GenerateChannelMap() {
		if (channelManager == null) {
			channelManager = new ChannelManager(nowcontext);
		}

		List<Channel> channelList = channelManager.GetAllChannels();
		for (int i = 0; i < channelList.size(); i++) {
			Channel c = channelList.get(i);
			// A ChannelGroup is keyed by its group id and a plain channel by its channel id, both
			// in the same map. A group id equal to some channel id therefore replaces that entry,
			// or is replaced by it, depending on list order.
			if (c instanceof ChannelGroup) {
				ChannelGroup cg = (ChannelGroup) c;
				ChannelMap.put(cg.getChannelGroupId(), channelList.get(i)
						.getControllerId());
			} else {
				ChannelMap.put(c.getChannelId(), channelList.get(i)
						.getControllerId());
			}
		}
	}

	// 生成场景-通道映射哈希表
	private void GenerateSceneMap() {
		if (sceneManager == null) {
			sceneManager = new SceneManager(nowcontext);
		}
		if (controllerManager == null) {
			controllerManager = new ControllerManager(nowcontext);
		}

		// Scenes come from GetAllScenes(1). The controllers field is refreshed here as a side
		// effect, and getController reads it later.
		List<Scene> scenes = sceneManager.GetAllScenes(1);
		controllers = controllerManager.GetAllControllers();

		for (int i = 0; i < scenes.size(); i++) {
			List<SceneChannelItem> sq = scenes.get(i).getSceneChannelItems();
			HashMap<Integer, Integer> sceneChannelMap = new HashMap<Integer, Integer>();
			// Scenes above id 2 map each controller owning one of the scene's channels to the
			// scene id. For example, scene 5 with channels on controllers 1, 1 and 2 yields {1=5,
			// 2=5}, because the key is the controller. GetChannel must find every item's channel,
			// or getControllerId throws NullPointerException.
			if (scenes.get(i).getId() > 2) {
				for (int j = 0; j < sq.size(); j++) {
					SceneChannelItem s = sq.get(j);
					sceneChannelMap.put(channelManager.GetChannel(
							s.getChannelId()).getControllerId(), scenes.get(i)
							.getId());
				}
				SceneMap.put(scenes.get(i).getId(), sceneChannelMap);
			} else {
				// 如果是1、2全开全关
				if (scenes.get(i).getId() == 1) {
					// Scene 1 maps every stored controller to 1. Any id of 2 or less other than 1
					// takes the branch below, which maps every controller to 2 and stores the
					// result under key 2.
					for (int j = 0; j < controllers.size(); j++) {
						sceneChannelMap.put(controllers.get(j)
								.getControllerId(), 1);
						sceneChannelMap.put(controllers.get(j)
								.getControllerId(), 1);
					}
					SceneMap.put(1, sceneChannelMap);
				} else {
					for (int j = 0; j < controllers.size(); j++) {
						sceneChannelMap.put(controllers.get(j)
								.getControllerId(), 2);
						sceneChannelMap.put(controllers.get(j)
								.getControllerId(), 2);
					}
					SceneMap.put(2, sceneChannelMap);
				}

			}
		}

	}

	/**
	 * 设置远程段的连接
	 * 
	 * @param controllerId
	 * @param ip
	 * @param port
	 */
	public void setIpAndPort(int controllerId, String ip, int port) {

		cm.SetIPAndPort(controllerId, ip, port);
	}

	/**
	 * 改变场景组状态
	 * 
	 * @param groupId
	 * @param state
	 * @return
	 */
	public boolean changeGroupState(int groupId, int state, int type) {
		// The group must exist, because its address builds the command. The state is sent as
		// lowercase hex text, so 255 becomes "ff". The fetched group's id and state change only in
		// memory, and the method returns true whatever happens after sending.
		ChannelGroup channelGroup = channelGroupManager.GetChannelGroup(groupId);
		channelGroup.setChannelGroupId(groupId);
		channelGroup.setState(state);
		JsonXunikaiguan jsonXunikaiguan = new JsonXunikaiguan(
				channelGroup.getAddress());
		jsonXunikaiguan.setState(Integer.toHexString(state));
		virtualSwitchControl(jsonXunikaiguan);
		return true;
	}

	//通过区域id收集区域内通道所属的控制器，再向每个控制器写入区域状态
	//通道类型为2的是虚拟通道，按其id的绝对值到ctarea中查找对应的控制器
	public boolean changeAreaState(int groupId, int state, int type) {
		// The area listener is attached before any command is sent. The new state is set on the
		// fetched area so that every per-controller command carries it, and the area must exist.
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setBack_Q_Listener(back_Q_Listener);
		Area area = areaManager.GetArea(groupId);
		//改变了区域中属性
		area.setState(state);
//	     通道控制器映射   生成关系对应Map
		Map<Integer, Controller> controller = new HashMap<Integer, Controller>();
		// One entry per controller id, so each controller is written once even when many channels
		// share it. Controllers that are not stored or have an empty address are skipped.
		for (Channel chan : area.getChannels()) {
			if (chan.getChannelType() == 2)
			{		//找到对应的虚拟通道
				// Type 2 channels are resolved through CT areas rather than their own controller.
				// For example, channel id -7 pulls in the controllers of CT area 7.
				controller = setcontrollerid(chan.getChannelId(), controller);
				continue;
			}
			// 普通实例通道，键是通道的控制器id，值是控制器对象
			if (!controller.containsKey(chan.getControllerId()))
			{
				Controller con = controllerManager.GetController(chan
						.getControllerId());
				if (con != null && !commonTool.getIsNull(con.getAddress())) {
					controller.put(chan.getControllerId(), con);
				}
			}
		}

		//循环往集合每个控制器上发送控制消息，json类型
		for (Integer key : controller.keySet()) {
			Controller con = controller.get(key);
			behavior.setAreaState(con.getControllerId(), con.getAddress(),
					con.getConnectPassword(), area, type);
		}
		return true;
	}
	//这个方法接受 虚拟通道id  还有集合
    private  Map<Integer, Controller> setcontrollerid(int id,Map<Integer, Controller> controller){
		//使用id的绝对值到ctarea中查找
   		Area area= ctareaManager.GetArea(Math.abs(id));
		// Adds to and returns the same map it was given; a missing CT area leaves the map as it
		// was.
		if (area!=null) {
			for (Channel chan : area.getChannels()) {
				if (!controller.containsKey(chan.getControllerId()))
				{
					Controller con = controllerManager.GetController(chan
							.getControllerId());
					if (con != null && !commonTool.getIsNull(con.getAddress())) {
						controller.put(chan.getControllerId(), con);
					}
				}
			}
		}
		return controller;
	}

	/**
	 *
	 * @param groupId
	 * @param state
	 * @return
	 */
	public boolean changeCTAreaState(int groupId, int state) {
		// Unlike changeAreaState there is no virtual-channel step and no listener is attached. The
		// state is set on the CT area, which must exist, and getCTareaState goes once to each
		// distinct controller that has an address.
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		Area area = ctareaManager.GetArea(groupId);
		area.setState(state);
//	     通道控制器映射
		Map<Integer, Controller> controller = new HashMap<Integer, Controller>();
		for (Channel chan : area.getChannels()) {
			if (!controller.containsKey(chan.getControllerId())) {
				Controller con = controllerManager.GetController(chan
						.getControllerId());
				if (con != null && !commonTool.getIsNull(con.getAddress())) {
					controller.put(chan.getControllerId(), con);
				}
			}
		}
		for (Integer i : controller.keySet()) {
			Controller con = controller.get(i);
			behavior.getCTareaState(con.getControllerId(), con.getAddress(),
					con.getConnectPassword(), area);
		}
		return true;
	}

	/**
	 * 添加一个事件监听
	 * 
	 * @param type
	 *            监听的事件类型
	 * @param listener
	 *            返回结果的监听事件
	 */
	public void addListener(String type, IOperateListener listener) {
		// HashMap.put replaces any listener already stored under the same type, so each type holds
		// at most one listener.
		if (listenerMap == null) {
			return;
		}
		if (listenerMap.entrySet().contains(type)) {
			listenerMap.remove(type);
		}
		listenerMap.put(type, listener);
	}

	public void removeListener(String type) {
		if (listenerMap == null) {
			return;
		}
		listenerMap.remove(type);
	}

	public int getListenerCount() {
		if (listenerMap == null) {
			return 0;
		} else {
			return listenerMap.size();
		}
	}

	/**
	 * 改变一个控制单元的状态，包括场景，虚拟开关，虚拟感应
	 * 
	 * @param channelId
	 * @param state
	 *            状态
	 * @return 执行成功则返回true，否则返回false
	 */
	public boolean changeUnitStates(int channelId, int position, int state,
									int type) {
		// Pattern shared by the older requests: the anonymous BehaviorListener is given its
		// behavior and itself, so it can unregister after its first matching answer. It ignores
		// any result that is not MultiUnitState, converts the payload with getUnitStateMap and
		// broadcasts it as changeUnitStateResult.
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		BehaviorListener listener = new BehaviorListener() {
			@Override
			public void notify(BehaviorResultBase result) {
				if (result.getDataType() != DataType.MultiUnitState) {
					return;
				}

				OperateResultBase operateData = new OperateResultBase();
				if (result.isSuccess()) {
					operateData.setSuccess(true);
					operateData.setData(getUnitStateMap(result.getData()));
				} else {
					operateData.setSuccess(false);
					operateData.setData(null);
				}
				operateData.setType(OperateType.changeUnitStateResult);
				ControlBL.this.notify(operateData);

				instanceBehavior.removeListener(instanceListener);
			}
		};
		listener.setInstanceBehavior(behavior);
		listener.setInstanceListener(listener);
		behavior.addListener(listener);
		// The listener is registered even when ChannelMap lacks the id. In that case nothing is
		// sent, and the listener stays registered until some other MultiUnitState answer arrives.
		if (ChannelMap.containsKey(channelId)) {
			Channel channel = new Channel();
			channel.setChannelId(channelId);
			channel.setState(state);
			channel.setPosition(position);
			channel.setControllerId(ChannelMap.get(channelId));
			setChannelStateByJson(channel, type);
		}
		return true;
	}

	/**
	 * 改变一个控制单元的状态，包括场景，虚拟开关，虚拟感应
	 * 
	 * @param channelId
	 * @param state
	 *            状态
	 * @return 执行成功则返回true，否则返回false
	 */
	public boolean changeUnitState(int channelId,String passage, int state, int type) {
		// The gateway route needs three things: remote mode on in ConfigManager, a context, and
		// Appstore.isYuancheng false. Otherwise the command goes through setChannelStateByJson and
		// ControlBehavior.
		boolean isyuancheng=ConfigManager.GetisYuancheng();
		GatewayUDPUtil gatewayUDPUtil=null;
		if (isyuancheng&&nowcontext!=null&&!Appstore.isYuancheng) {
			gatewayUDPUtil=new GatewayUDPUtil(nowcontext);
		}

		// Known channel: the controller comes from ChannelMap. In the gateway branch the stored
		// channel supplies the address, and a non-numeric passage makes Integer.parseInt throw out
		// of this method, since this branch has no catch.
		if (ChannelMap.containsKey(channelId)) {
			System.out.println("oooo bao han");
			Channel channel = new Channel();
			channel.setChannelId(channelId);
			channel.setState(state);
			channel.setPassage(passage);
			channel.setControllerId(ChannelMap.get(channelId));

			if (gatewayUDPUtil!=null) {
				JSONObject jsonObject=new JSONObject();
				Channel  channel2= channelManager.GetChannel(channelId);
				jsonObject.put("addr", channel2.getAddress());
				// channel is the string "1" for an empty passage and an Integer otherwise. state
				// is the hex text of state (16 gives "10") passed through
				// TouchuanUtil.puJianchaNum with a width of 8.
				jsonObject.put("channel", StringTool.getIsNull( passage)? "1":Integer.valueOf(Integer.parseInt(passage)));
				jsonObject.put("state",  TouchuanUtil.puJianchaNum(Integer.toHexString(state),8));

				String data = jsonObject.toJSONString();


				DebugLog.E_Z("data=="+data);
				gatewayUDPUtil.Kongzhi(data);

			
			}else {
			setChannelStateByJson(channel, type);
			}
		
		}else {
			// Unknown channel: the stored record is used if there is one; otherwise a new Channel
			// is bound to the default controller. Errors here, including a missing default
			// controller or a bad passage, are printed and swallowed.
			try {
				System.out.println("oooo bu bao han");
				Channel channel =null;
				if(channelManager!=null) {
					  channel= channelManager.GetChannel(channelId);
				}
				if (channel==null) {
					channel = new Channel();
					if (controllerManager != null) {
						channel.setControllerId(controllerManager.GetDefaultController().getControllerId());
					}
				}
				channel.setState(state);
				channel.setPassage(passage);

				if (gatewayUDPUtil!=null) {
					JSONObject jsonObject=new JSONObject();
				
					jsonObject.put("addr", channel.getAddress());
					jsonObject.put("channel", StringTool.getIsNull( passage)? "1":Integer.valueOf(Integer.parseInt(passage)));
					jsonObject.put("state",  TouchuanUtil.puJianchaNum(Integer.toHexString(state),8));

					String data = jsonObject.toJSONString();


					DebugLog.E_Z("data=11="+data);
					gatewayUDPUtil.Kongzhi(data);


				}else {
					setChannelStateByJson(channel, type);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 改变一个控制单元的状态，包括场景，虚拟开关，虚拟感应
	 * 
	 * @param channelId
	 * @param state
	 *            状态
	 * @return 执行成功则返回true，否则返回false
	 */
	public boolean changeUnitState(int channelId, int state, int type) {

		// Sends on passage "1".
		return changeUnitState(channelId, "1", state, type);
	}

	/**
	 * 调试通道(无上句柄、无下句柄、无句柄)
	 * 
	 * @param address
	 * @param state
	 * @return
	 */
	public boolean debugChannel(String address, int unit, int state,
			Controller controller) {
		Channel channel = new Channel();
		channel.setAddress(address);
		channel.setPosition(unit);
		channel.setState(state);
		debugChannelByJson(channel, controller);
		return true;
	}

	/**
	 * 执行场景
	 * 
	 * @param sceneId
	 * @return 成功则返回true，否则返回false
	 */
	public boolean performScene(int sceneId, int type) {
		// Returns true once the commands are handed to every controller. No listener is registered
		// here, so results arrive only through the back_C listener that performSceneByJson
		// installs.
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		performSceneByJson(sceneId, type);
		return true;
	}

	/**
	 * 触发一个联动任务
	 * 
	 * @param taskId
	 * @return 未失败则返回true，否则返回false
	 */
	public boolean triggerTask(int taskId) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		BehaviorListener listener = new BehaviorListener() {
			@Override
			public void notify(BehaviorResultBase result) {
				if (result.getDataType() != DataType.Answer) {
					return;
				}
				OperateResultBase operateData = new OperateResultBase();
				operateData.setSuccess(true);

				// Success is always reported as true, and the outcome is carried in the data: 0
				// when the answer succeeded, 255 otherwise, because 1 * 255 is evaluated before
				// the conditional.
				operateData.setData(result.isSuccess() ? 0 : 1 * 255);

				operateData.setType(OperateType.changeTaskStateResult);
				ControlBL.this.notify(operateData);

				instanceBehavior.removeListener(instanceListener);
			}
		};
		listener.setInstanceBehavior(behavior);
		listener.setInstanceListener(listener);
		behavior.addListener(listener);
		behavior.triggerTask(1, taskId);
		return true;
	}

	/**
	 * Reads 3-byte records: byte 0 is the channel id taken unsigned, and bytes 1 and 2 become four
	 * hex digits. For example, {0x05, 0x01, 0xFF} gives channel 5 with state "01ff". The length
	 * must be a multiple of 3, or the last record reads past the end and throws.
	 */
	private Map<Integer, String> getUnitStateMap(byte[] data) {
		Map<Integer, String> states = new HashMap<Integer, String>();
		String state;
		int channelId;
		for (int i = 0; i < data.length; i += 3) {
			channelId = data[i] & 0xff;
			state = String.format("%02x%02x", data[i + 1], data[i + 2]);
			states.put(channelId, state);
			Log.d("ControlBL", "channel:" + channelId + " 状态:" + state);
		}
		return states;
	}

	/**
	 * Reads 2-byte records of id and state. A state of 0x00 maps to 0 and 0xFF to 1; any other
	 * value leaves that id out, so {0x03, 0xFF} gives {3=1}. The id byte is widened as a signed
	 * value.
	 */
	private Map<Integer, Integer> getSensorStateMap(byte[] data) {
		Map<Integer, Integer> states = new HashMap<Integer, Integer>();
		for (int i = 0; i < data.length; i += 2) {
			byte channelId = (byte) data[i];
			if (data[i + 1] < 0) {
				data[i + 1] = (byte) (256 + data[i + 1]);
			}
			String temp = String.format("%02x", data[i + 1]);
			if (temp.equalsIgnoreCase("00")) {
				states.put((int) channelId, 0);
			} else if (temp.equalsIgnoreCase("FF")) {
				states.put((int) channelId, 1);
			}
		}
		return states;
	}

	/**
	 * Reads 5-byte records using only byte 3 as "Id" and byte 4 as "state" (0x00 gives 0, 0xFF
	 * gives 1). Any other state value leaves a map with an Id but no state key; one map is added
	 * per record, in order.
	 */
	private List<Map<String, Integer>> getChannelStateMap(byte[] data) {
		List<Map<String, Integer>> states = new ArrayList<Map<String, Integer>>();
		for (int i = 0; i < data.length; i += 5) {
			Map<String, Integer> state = new HashMap<String, Integer>();
			state.put("Id", (int) data[i + 3]);
			if (data[i + 4] < 0) {
				data[i + 4] = (byte) (256 + data[i + 4]);
			}
			String temp = String.format("%02x", data[i + 4]);
			if (temp.equalsIgnoreCase("00")) {
				state.put("state", 0);
			} else if (temp.equalsIgnoreCase("FF")) {
				state.put("state", 1);
			}
			states.add(state);
		}
		return states;
	}

	/**
	 * 查询一个控制单元的状态
	 * 
	 * @param channelId
	 * @return
	 */
	public boolean getUnitState(int channelId) {
		// Same one-shot listener as changeUnitStates, reported as queryUnitStateResult. The
		// request sends a null address and takes the password from getController, which must find
		// the controller in the cached list.
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		BehaviorListener listener = new BehaviorListener() {
			@Override
			public void notify(BehaviorResultBase result) {
				if (result.getDataType() != DataType.MultiUnitState) {
					return;
				}

				OperateResultBase operateData = new OperateResultBase();
				if (result.isSuccess()) {
					operateData.setSuccess(true);
					operateData.setData(getUnitStateMap(result.getData()));
				} else {
					operateData.setSuccess(false);
					operateData.setData(null);
				}
				operateData.setType(OperateType.queryUnitStateResult);
				ControlBL.this.notify(operateData);

				instanceBehavior.removeListener(instanceListener);
			}
		};
		listener.setInstanceBehavior(behavior);
		listener.setInstanceListener(listener);
		behavior.addListener(listener);
		if (ChannelMap.containsKey(channelId)) {
			Channel channel = new Channel();
			channel.setChannelId(channelId);
			behavior.getChannelState(ChannelMap.get(channelId), null,
					getController(ChannelMap.get(channelId)).getConnectPassword(),
							channel);
		}
		return true;
	}

	/**
	 * 获取所有单元的状态(开关、调光\无传感器)
	 * 
	 * @return 执行成功则返回true，否则返回false
	 */
	public boolean getAllUnitState() {
		// Sends one channel-state query per stored controller and installs a fresh callback before
		// each one. Each answer becomes a map from channel id to state text; an empty channel list
		// is reported as a failure.
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		List<Controller> c = controllerManager.GetAllControllers();

		for (int i = 0; i < c.size(); i++) {
			behavior.setOnGetChannelState(new OnGetChannelStateListener() {

				@Override
				public void channelStateResult(List<Channel> c) {
					OperateResultBase operateData = new OperateResultBase();
					if (c.size() > 0) {
						operateData.setSuccess(true);
						Map<Integer, String> channelStateMap = new HashMap<Integer, String>();
						for (int i = 0; i < c.size(); i++) {
							Channel chan = c.get(i);
							String state = chan.getState() + "";
							channelStateMap.put(chan.getChannelId(), state);
						}
						operateData.setData(channelStateMap);
					} else {
						operateData.setSuccess(false);
						operateData.setData(null);
					}
					operateData.setType(OperateType.queryUnitStateResult);
					ControlBL.this.notify(operateData);
				}
			});

			behavior.getChannelState(c.get(i).getControllerId(), c.get(i)
					.getAddress(), c.get(i).getConnectPassword(), null);
		}
		return true;
	}

	/**
	 * 从远端下载配置文件
	 * 
	 * @return 成功则返回true，否则返回false
	 */
	public boolean readConfigDataFromRemote() {
		// The 15-second guard reports readConfigFileResult as failed unless the listener sees the
		// file first. Only a ConfigFile answer with datagram 32 and function 9 counts; other
		// ConfigFile answers are ignored and leave the listener waiting.
		final WorkTimeoutTask task = new WorkTimeoutTask(OperateType.readConfigFileResult);
		startTimeoutTimer(task, 15000);
		
		ControlBehavior behavior = ControlBehavior.getInstance(cm);

		BehaviorListener listener = new BehaviorListener() {
			@Override
			public void notify(BehaviorResultBase result) {
				// 如果不是配置文件回调则无视此回调
				if (result.getDataType() != DataType.ConfigFile) {
					return;
				}
				// 获取到文件回调后，同时满足回调类型与功能指令，则配置文件获取成功
				if ((result.getCurrentDatagramType() == 32)
						&& (result.getCurrentFunctionType() == 9)) {
					task.IsCancel = true;
					
					OperateResultBase operateData = new OperateResultBase();
					operateData.setData(result.getData());
					operateData.setType(OperateType.readConfigFileResult);
					operateData.setSuccess(true);
					ControlBL.this.notify(operateData);
					
					Log.d("ControlBL", String.format("开始移除下载配置文件监听器...... Listener count %d", instanceBehavior.getListenerCount()));
					instanceBehavior.removeListener(instanceListener);
					Log.d("ControlBL", String.format("已经移除下载配置文件监听器     Listener count %d", instanceBehavior.getListenerCount()));
				}
			}
		};
		listener.setInstanceBehavior(behavior);
		listener.setInstanceListener(listener);
		behavior.addListener(listener);
		List<Controller> controllers = controllerManager.GetAllControllers();
		// Only the first controller flagged as default is asked. With no default controller
		// nothing is sent, and listeners hear only the timeout failure after 15 seconds.
		for (int i = 0; i < controllers.size(); i++) {
			if (controllers.get(i).getDefault()) {
				downloadConfigFileByJson(controllers.get(i).getControllerId());
				break;
			}
		}

		return true;
	}

	/**
	 * 设置控制器时间
	 * 
	 * @param time
	 * @return
	 */
	public boolean setControllerTime(final Time time) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);

		BehaviorListener listener = new BehaviorListener() {
			@Override
			public void notify(BehaviorResultBase result) {
				if (result.getDataType() != DataType.Answer) {
					return;
				}
				// Accepts either the reply to the request (response codes 32, 0) or a bare 0, 0
				// reply. The listener removes itself after the first match, so only the first
				// controller's reply is broadcast, with data 0 or 255.
				if (((result.getResponseDatagramType() == 32) && (result
						.getResponseFunctionType() == 0))
						|| ((result.getResponseDatagramType() == 0) && (result
								.getResponseFunctionType() == 0))) {
					
					OperateResultBase operateData = new OperateResultBase();
					operateData.setSuccess(true);
					operateData.setData(result.isSuccess() ? 0 : 1 * 255);
					operateData.setType(OperateType.setControllerTimeResult);
					ControlBL.this.notify(operateData);
					
					instanceBehavior.removeListener(instanceListener);
				}
			}
		};
		listener.setInstanceBehavior(behavior);
		listener.setInstanceListener(listener);
		behavior.addListener(listener);
		List<Controller> controllers = controllerManager.GetAllControllers();
		// The same time goes to every stored controller.
		for (int i = 0; i < controllers.size(); i++) {
			behavior.setControllerTime(controllers.get(i).getControllerId(),
					time);
		}
		return true;
	}

	/**
	 * 虚拟开关状态改变情况
	 * 
	 * @param sensorId
	 * @param type
	 */
	public boolean setSensorState(int sensorId, int type) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		BehaviorListener listener = new BehaviorListener() {
			@Override
			public void notify(BehaviorResultBase result) {
				if (result.getDataType() != DataType.Answer) {
					return;
				}
				// Accepts an 8/4 or a 0/0 response; the request is sent only when SensorMap knows
				// the sensor's controller.
				if (((result.getResponseDatagramType() == 8) && (result
						.getResponseFunctionType() == 4))
						|| ((result.getResponseDatagramType() == 0) && (result
								.getResponseFunctionType() == 0))) {
					OperateResultBase operateData = new OperateResultBase();
					operateData.setSuccess(true);
					operateData.setData(result.isSuccess() ? 0 : 1 * 255);
					operateData.setType(OperateType.queryControllerTimeResult);
					ControlBL.this.notify(operateData);

					instanceBehavior.removeListener(instanceListener);
				}
			}
		};
		listener.setInstanceBehavior(behavior);
		listener.setInstanceListener(listener);
		behavior.addListener(listener);
		if (SensorMap.containsKey(sensorId)) {
			behavior.setSensorState(SensorMap.get(sensorId), sensorId, type);
		}
		return true;
	}

	/**
	 * 删除控制单元
	 * 
	 * @param unitArray
	 * @return
	 */
	public boolean deleteChannel(int[] unitArray) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		BehaviorListener listener = new BehaviorListener() {
			@Override
			public void notify(BehaviorResultBase result) {
				if (result.getDataType() != DataType.Answer) {
					return;
				}
				// Matches on the answer's current datagram codes (32, 11), not the response codes
				// that setControllerTime checks; the data is 0 on success and 255 otherwise.
				if (((result.getCurrentDatagramType() == 32) && (result
						.getCurrentFunctionType() == 11))
						|| ((result.getCurrentDatagramType() == 0) && (result
								.getCurrentFunctionType() == 0))) {
					OperateResultBase operateData = new OperateResultBase();
					operateData.setSuccess(true);
					operateData.setData(result.isSuccess() ? 0 : 1 * 255);
					operateData.setType(OperateType.deleteChannelResult);
					ControlBL.this.notify(operateData);

					instanceBehavior.removeListener(instanceListener);
				}
			}
		};
		listener.setInstanceBehavior(behavior);
		listener.setInstanceListener(listener);
		behavior.addListener(listener);
		// One delete goes to each known id's own controller, and unknown ids are skipped. Since
		// the listener unregisters after its first match, at most one result is broadcast per
		// call.
		for (int i = 0; i < unitArray.length; i++) {
			if (ChannelMap.containsKey(unitArray[i])) {
				behavior.deleteChannel(ChannelMap.get(unitArray[i]),
						new int[] { unitArray[i] });
			}
		}
		return true;
	}
	/**
	 * 删除控制单元
	 *
	 * @param channelId
	 * @return
	 */
	public boolean deleteChannel(int channelId) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		BehaviorListener listener = new BehaviorListener() {
			@Override
			public void notify(BehaviorResultBase result) {
				if (result.getDataType() != DataType.Answer) {
					return;
				}
				if (((result.getCurrentDatagramType() == 32) && (result
						.getCurrentFunctionType() == 11))
						|| ((result.getCurrentDatagramType() == 0) && (result
						.getCurrentFunctionType() == 0))) {
					OperateResultBase operateData = new OperateResultBase();
					operateData.setSuccess(true);
					operateData.setData(result.isSuccess() ? 0 : 1 * 255);
					operateData.setType(OperateType.deleteChannelResult);
					ControlBL.this.notify(operateData);

					instanceBehavior.removeListener(instanceListener);
				}
			}
		};
		listener.setInstanceBehavior(behavior);
		listener.setInstanceListener(listener);
		behavior.addListener(listener);
		if (ChannelMap.containsKey(channelId)) {
			behavior.deleteChannel(ChannelMap.get(channelId),
					new int[] { channelId });
		}
		return true;
	}

	/**
	 * 删除传感器
	 * 
	 * @param sensorId
	 * @return
	 */
	public boolean deleteSensor(int sensorId) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		BehaviorListener listener = new BehaviorListener() {
			@Override
			public void notify(BehaviorResultBase result) {
				if (result.getDataType() != DataType.Answer) {
					return;
				}
				// Answer codes 32/12 or 0/0 finish the request; a sensor missing from SensorMap
				// gets no command.
				if (((result.getCurrentDatagramType() == 32) && (result
						.getCurrentFunctionType() == 12))
						|| ((result.getCurrentDatagramType() == 0) && (result
								.getCurrentFunctionType() == 0))) {
					OperateResultBase operateData = new OperateResultBase();
					operateData.setSuccess(true);
					operateData.setData(result.isSuccess() ? 0 : 1 * 255);
					operateData.setType(OperateType.deleteSensorResult);
					ControlBL.this.notify(operateData);

					instanceBehavior.removeListener(instanceListener);
				}
			}
		};
		listener.setInstanceBehavior(behavior);
		listener.setInstanceListener(listener);
		behavior.addListener(listener);
		if (SensorMap.containsKey(sensorId)) {
			behavior.deleteSensor(SensorMap.get(sensorId), sensorId);
		}
		return true;
	}

	/**
	 * 设置一个控制器的连接密码
	 * 
	 * @param controllerId
	 * @param newPassowrd
	 * @return
	 */
	public boolean setConnectPassword(final int controllerId, String newPassowrd) {
		// A 3-second guard reports setConnectPasswordResult as failed unless a 32/15 or 0/0 answer
		// arrives first. The answer's id is copied into the result.
		final WorkTimeoutTask task = new WorkTimeoutTask(OperateType.setConnectPasswordResult);
		startTimeoutTimer(task, 3000);
		
		ControlBehavior behavior = ControlBehavior.getInstance(cm);

		BehaviorListener listener = new BehaviorListener() {
			@Override
			public void notify(BehaviorResultBase result) {
				if (result.getDataType() != DataType.Answer) {
					return;
				}
				// 回调为请求设置时的类型，或者为0x00  0x00，两种情况都视为完成
				if (((result.getCurrentDatagramType() == 32) && (result
						.getCurrentFunctionType() == 15))
						|| ((result.getCurrentDatagramType() == 0) && (result
								.getCurrentFunctionType() == 0))) {
					task.IsCancel = true;
					OperateResultBase operateData = new OperateResultBase();
					operateData.setSuccess(true);
					operateData.setData(result.isSuccess() ? 0 : 1 * 255);
					operateData.setId(result.getId());
					operateData.setType(OperateType.setConnectPasswordResult);
					ControlBL.this.notify(operateData);

					instanceBehavior.removeListener(instanceListener);
				}
			}
		};
		listener.setInstanceBehavior(behavior);
		listener.setInstanceListener(listener);
		behavior.addListener(listener);
		// The current connect and setting passwords come from the cached list through
		// getController, which must contain the controller; the address argument is null.
		behavior.setControllerAccessPassword(controllerId, null,
				getController(controllerId).getConnectPassword(),
				getController(controllerId).getSettingPassword(), newPassowrd);
		return true;
	}

	/*
	 * 同步更改单个控制器的接入密码 
	 * @param 控制器Id
	 * @param 新密码 
	 * @param 操作配置信息接口
	 * 
	 * @return true 完成设置接入密码; false 操作中断或失败
	 */
	public boolean SyncSetConnectPasswordToSingleController(int controllerId,
			String newPassowrd, ITransferConfig callback) throws Exception {
		Log.d("ControlBL", "调用同步更改接入密码方法 > 单个控制器");

		
		// The stored record is read so its password fields can be changed locally during the
		// steps; an unknown id returns false before anything is sent.
		Controller controller = controllerManager.GetController(controllerId);
		if(controller == null){
			return false;
		}
		

		Log.d("ControlBL", String.format(
				"Controller  Name > %s  Id > %d IP > %s  Port > %d",
				controller.getName(), controller.getControllerId(),
				controller.getIpAddress(), controller.getPort()));

		// 清空余留信息防止干扰复位
		controller.setSettingPassword(null);

		List<Controller> resetSuccessList = new ArrayList<Controller>();

		// i is the step number: 1 checks the connect password, 2 checks the setting password, 3
		// sends the new connect password. The method succeeds only when i passes 3; any break
		// leaves i at 1, 2 or 3 and yields false.
		int i = 1;
		try {
			String fv;
			boolean oldFirmware;

			while (i <= 3) {
				// The firmware version is queried again on every pass. Null, or a value below
				// 282816, counts as old firmware, which skips step 2: "282815" is old and "282816"
				// is not. A non-numeric version throws NumberFormatException, which is rethrown
				// below as a wrapped Exception.
				fv = SyncQueryFirmwareVersion(controller.getControllerId());

				if (fv == null) {
					oldFirmware = true;
				} else {
					if (Integer.parseInt(fv) < 282816) {
						oldFirmware = true;
					} else {
						oldFirmware = false;
					}
				}

				if (i == 1) {
					if (!SyncCheckConnectPassword(controller.getControllerId(),
							controller.getConnectPassword())) {
						// 连接密码错误，可尝试重试或选择中断(保持现有状态)
						TransferParameters args = new TransferParameters();
						args.setControllerId(controller.getControllerId());
						args.setControllerName(controller.getName());
						callback.OnConnectPasswordError(args);

						// Blocks the calling thread in 500 ms sleeps until the wait flag on args
						// is cleared. The callback must clear it, either before returning or later
						// from another thread.
						while (args.isWait()) {
							Thread.sleep(500);
						}

						// Continue stores the password the user supplied and jumps back to the
						// loop head, which repeats step 1; otherwise the loop stops and false is
						// returned.
						if (args.IsContinue()) {
							controller.setConnectPassword(args
									.getConnectPassword());
							continue;
						} else {
							break;
						}
					} else {
						i++;
					}
				}

				// On old firmware, step 2 is skipped by moving to step 3 and restarting the loop,
				// which queries the version once more before step 3 runs.
				if (i == 2) {
					if (oldFirmware) {
						i++;
						continue;
					}
					if (!SyncCheckSettingPassword(
							controller.getControllerId(),
							controller.getSettingPassword())) {
						// 配置密码错误，可尝试重试或选择中断(保持现有状态)
						TransferParameters args = new TransferParameters();
						args.setControllerId(controller.getControllerId());
						args.setControllerName(controller.getName());
						callback.OnSettingPasswordError(args);

						while (args.isWait()) {
							Thread.sleep(500);
						}

						if (args.IsContinue()) {
							controller.setSettingPassword(args
									.getSettingPassword());
							continue;
						} else {
							break;
						}
					} else {
						i++;
					}
				}

				// 开始改变接入密码
				// 步骤三 向控制器发送改变接入密码指令
				if (i == 3) {
					// A failed change stops the loop with i still at 3.
					if (!SyncSetConnectPassword(controller.getControllerId(),
							newPassowrd)) {
						// 如果远程修改失败，则停止任务
						break;
					} else {
						i++;
					}
				}
			}

			// 三个步骤全部完成才算成功
			return i > 3;

		} catch (Exception e) {
			Log.d("ControlBL",
					String.format("修改单个控制器接入密码出错 %s", e.getMessage()));

			// Any exception, including InterruptedException from the sleeps, is rethrown as a
			// plain Exception carrying only the original message, not the cause.
			throw new Exception(String.format(
					"ABC change connect password error > %s", e.getMessage()));
		}

	}

	/*
	 * 同步更改所有控制器的配置密码 
	 * @param 新密码 
	 * @param 操作配置信息接口
	 * 
	 * @return 修改失败的控制器列表，当步骤一或者二中已经发生修改中断，则直接返回剩余
	 * 控制器列表
	 */
	public List<Controller> SyncSetSettingPasswordToAllController(
			String newPassword, ITransferConfig callback) throws Exception {
		Log.d("ControlBL", "调用同步更改配置密码方法 > 所有控制器");

		// 首先获得所有的控制器信息，并临时去除配置密码
		List<Controller> controllers = controllerManager.GetAllControllers();
		// Setting passwords are cleared on these in-memory controller objects. A password is
		// filled back in only when the user supplies one through the callback.
		for (Controller c : controllers) {
			Log.d("ControlBL", String.format(
					"Controller  Name > %s  Id > %d IP > %s  Port > %d",
					c.getName(), c.getControllerId(), c.getIpAddress(),
					c.getPort()));

			// 清空余留信息防止干扰复位
			c.setSettingPassword(null);
		}

		// 失败控制器列表，修改成功的控制器会从中移除
		List<Controller> failureControllerList = new ArrayList<Controller>();
		// Starts with every controller and removes each one whose three steps complete, so the
		// returned list holds the controllers that failed or were never reached.
		failureControllerList.addAll(controllers);

		// An empty list throws NullPointerException here, before the try, so it reaches the caller
		// unwrapped.
		if (controllers == null || controllers.size() == 0) {
			throw new NullPointerException("Controller list is empty!");
		}

		try {
			String fv;
			boolean oldFirmware;
			for (Controller c : controllers) {
				// needRecover records that the user chose to stop at a password prompt. It ends
				// processing of all remaining controllers, which stay in the failure list.
				boolean needRecover = false;
				int i = 1;
				while (i <= 3) {
					fv = SyncQueryFirmwareVersion(c.getControllerId());
					if (fv == null) {
						oldFirmware = true;
					} else {
						if (Integer.parseInt(fv) < 282816) {
							oldFirmware = true;
						} else {
							oldFirmware = false;
						}
					}

					if (i == 1) {
						if (!SyncCheckConnectPassword(c.getControllerId(),
								c.getConnectPassword())) {
							// 连接密码错误，可尝试重试或选择中断(保持现有状态)
							TransferParameters args = new TransferParameters();
							args.setControllerId(c.getControllerId());
							args.setControllerName(c.getName());
							callback.OnConnectPasswordError(args);

							while (args.isWait()) {
								Thread.sleep(500);
							}

							if (args.IsContinue()) {
								c.setConnectPassword(args.getConnectPassword());
								continue;
							} else {
								needRecover = true;
								break;
							}
						} else {
							// Unlike the single-controller method, passing step 1 on old firmware
							// jumps straight to step 3 within the same pass.
							i++;
							if (oldFirmware)
								i++;
						}
					}

					if (i == 2) {
						if (oldFirmware) {
							i++;
							continue;
						}
						if (!SyncCheckSettingPassword(c.getControllerId(),
								c.getSettingPassword())) {
							// 配置密码错误，可尝试重试或选择中断(保持现有状态)
							TransferParameters args = new TransferParameters();
							args.setControllerId(c.getControllerId());
							args.setControllerName(c.getName());
							callback.OnSettingPasswordError(args);

							while (args.isWait()) {
								Thread.sleep(500);
							}

							if (args.IsContinue()) {
								c.setSettingPassword(args.getSettingPassword());
								continue;
							} else {
								needRecover = true;
								break;
							}
						} else {
							i++;
						}
					}

					// 开始改变配置密码
					// 步骤三 向控制器发送改变配置密码指令
					if (i == 3) {
						// A failed change only ends this controller; the outer loop moves on to
						// the next one.
						if (!SyncSetSettingPassword(c.getControllerId(),
								newPassword)) {
							// 远程修改失败，结束此控制器的处理
							break;
						} else {
							i++;
						}
					}
				}
				// For example, with controllers A, B and C, if A completes and the user stops at
				// B's prompt, the method returns [B, C].
				if (i > 3) {
					failureControllerList.remove(c);
				}
				if (needRecover) {
					// 用户选择中断时不再处理其余控制器
					break;
				}
			}

			return failureControllerList;
		} catch (Exception e) {
			Log.d("ControlBL", String.format("修改所有控制器配置密码出错 %s", e.getMessage()));

			// Wrapped like the single-controller method: the original message is kept and the
			// cause is dropped.
			throw new Exception(String.format(
					"ABC change setting password error > %s", e.getMessage()));
		}
	}

	/**
	 * 设置一个控制器的配置密码
	 * 
	 * @param controllerId
	 * @param newPassword
	 * @return
	 */
	public boolean setSettingPassword(final int controllerId, String newPassword) {
		// A 3-second guard covers setSettingPasswordResult; the listener accepts either a 32/16
		// answer or a bare 0/0 answer.
		final WorkTimeoutTask task = new WorkTimeoutTask(OperateType.setSettingPasswordResult);
		startTimeoutTimer(task, 3000);
		
		ControlBehavior behavior = ControlBehavior.getInstance(cm);

		BehaviorListener listener = new BehaviorListener() {
			@Override
			public void notify(BehaviorResultBase result) {
				if (result.getDataType() != DataType.Answer) {
					return;
				}
				// 回调为请求设置时的类型，或者为0x00  0x00，两种情况都视为完成
				if (((result.getCurrentDatagramType() == 32) && (result
						.getCurrentFunctionType() == 16))
						|| ((result.getCurrentDatagramType() == 0) && (result
								.getCurrentFunctionType() == 0))) {
					task.IsCancel = true;
					OperateResultBase operateData = new OperateResultBase();
					
					// version is true when the answer repeats the request codes, and false for the
					// bare 0/0 reply.
					boolean isVersion = !((result.getCurrentDatagramType() == 0) && (result
							.getCurrentFunctionType() == 0)); //判断是不是不支持应答的版本
					operateData.setVersion(isVersion);
					operateData.setId(result.getId());
					operateData.setSuccess(true);
					operateData.setData(result.isSuccess() ? 0 : 1 * 255);
					operateData.setType(OperateType.setSettingPasswordResult);
					ControlBL.this.notify(operateData);

					instanceBehavior.removeListener(instanceListener);
				}
			}
		};
		listener.setInstanceBehavior(behavior);
		listener.setInstanceListener(listener);
		behavior.addListener(listener);
		behavior.setSettingPassword(controllerId, newPassword);
		return true;
	}

	/**
	 * 检查是否有与本软件匹配的配置文件，成功则返回true，否则返回false
	 * 
	 * @return 检查成功则返回true，否则返回false
	 */
	public boolean checkConfigDataVersion(String version) {
		return true;
	}

	/**
	 * Polls syncState every 500 ms, sleeping before each check. StateCode 1 returns true, any
	 * other positive code returns false, and 0 or below keeps waiting. With a timeout of 3000
	 * there are six checks, after which the listener is removed and TimeoutException is thrown;
	 * when a result is returned, the listener stays registered.
	 */
	private boolean waitingResult(ControlBehavior behavior, IBehaviorListener listener, int timeout, SyncState syncState)
			throws Exception {
		int count = 0;
		
		do {
			Thread.sleep(500);
			count += 500;
			
			if (syncState.StateCode > 0) {
				if(syncState.StateCode == 1){
					return true;
				} else {
					return false;
				}
			}
		} while (count < timeout);
		
		behavior.removeListener(listener);
		
		throw new TimeoutException("ABC operate timeout");
	}
	
	/*
	 * 获取配置文件的版本号，成功则返回true，否则返回false
	 */
	public boolean queryConfigurationVersion() {
		Log.d("ControlBL", "异步查询配置文件版本============>");
		// A 3-second guard covers queryConfigVersionResult. Only a Config answer with datagram 32
		// and function 18 cancels it, and that answer is broadcast with the raw version bytes.
		final WorkTimeoutTask task = new WorkTimeoutTask(OperateType.queryConfigVersionResult);
		startTimeoutTimer(task, 3000);
		
		ControlBehavior behavior = ControlBehavior.getInstance(cm);

		BehaviorListener listener = new BehaviorListener() {
			@Override
			public void notify(BehaviorResultBase result) {
				if (result.getDataType() != DataType.Config) {
					return;
				}
				if ((result.getCurrentDatagramType() == 32)
						&& (result.getCurrentFunctionType() == 18)) {
					task.IsCancel = true;
					Log.d("ControlBL",
							String.format("异步返回的配置文件版本号 > %s", Convertor.bytesToHexString(result.getData(), false)));
					OperateResultBase operateData = new OperateResultBase();

					operateData.setData(result.getData());
					operateData.setType(OperateType.queryConfigVersionResult);
					ControlBL.this.notify(operateData);

					instanceBehavior.removeListener(instanceListener);
				}
			}
		};
		listener.setInstanceBehavior(behavior);
		listener.setInstanceListener(listener);
		behavior.addListener(listener);
		// Asks the default controller with a null address; GetDefaultController must return a
		// controller.
		Controller controller = controllerManager.GetDefaultController();
		behavior.getConfigVersion(controller.getControllerId(), null,
				controller.getConnectPassword());
		return true;
	}

	/**
	 * 查询固件版本号
	 * 
	 * @return
	 */
	public boolean queryFirmwareVersion() {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		Controller defaultController = controllerManager
				.GetDefaultController();
		behavior.searchController(0);
		return true;
	}

	/**
	 * 将操作结果通知给所有监听器
	 */
	private void notify(OperateResultBase operateData) {
		// Broadcasts to every registered listener. An exception from one listener is logged and
		// the loop continues with the next, and callbacks run on whichever thread calls this,
		// including the Timer thread for timeouts.
		for (String key : listenerMap.keySet()) {
			try {
				listenerMap.get(key).notify(operateData);
			} catch (Exception ex) {
				Log.d("ControlBL",
						String.format("ControlBL event notify error : %s",
								ex.getMessage()));
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 解析传感器状态数据，返回传感器id与状态值的映射
	 * 
	 * @param data 前两个字节之后每8个字节为一条传感器记录
	 * @return
	 */
	public HashMap<Integer, Integer> getSensorMap(byte[] data) {
		// The first two bytes are a header and are dropped. The rest is read in 8-byte records
		// with the sensor id in the last byte of each, so the remaining length must be a multiple
		// of 8.
		int length = data.length - 2;
		byte[] states = new byte[length];
		for (int i = 0; i < length; i++) {
			states[i] = data[i + 2];
		}
		Log.d("Password", "State>>" + Convertor.bytesToHexString(states, false));
		HashMap<Integer, Integer> sensorMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < length; i += 8) {
			byte sensorId = states[i + 7];
			Sensor sensor = sensorManager.GetSensor(sensorId);
			int value;
			if (sensor != null) {
				// Type 513 reads byte 2: zero stays 0, and any other value v becomes (255 - v) *
				// 40 / 255 in integer arithmetic. For example, v = 64 gives 191 * 40 / 255 = 29.
				if (sensor.getType() == 513) {
					value = states[i + 2];
					if (value < 0) {
						value = Integer.valueOf(Convertor.bytesToHexString2(states[i + 2], false), 16);
					}
					if (value != 0) {
						value = (255 - value) * 40 / 255;
					}
				} else {
					// Other types read a mode byte at offset 3: mode 10 scales byte 1 and mode 11
					// scales byte 2. Type 529 gives raw * 510 / 255 or raw * 1020 / 255 (raw 100
					// gives 200 or 400). Type 531 gives raw * 116 + 300 or raw * 232 + 600 (raw 2
					// gives 532 or 1064). Any other mode or type keeps the mode byte itself as the
					// value.
					value = states[i + 3];
					if (value == 10) {
						if (sensor.getType() == 529) {
							int raw = states[i + 1];
							if (raw < 0) {
								raw = Integer.valueOf(Convertor.bytesToHexString2(states[i + 1], false), 16);
							}
							value = raw * 510 / 255;
						} else if (sensor.getType() == 531) {
							int raw = states[i + 1];
							if (raw < 0) {
								raw = Integer.valueOf(Convertor.bytesToHexString2(states[i + 1], false), 16);
							}
							value = raw * 116 + 300;
						}
					} else if (value == 11) {
						if (sensor.getType() == 529) {
							int raw = states[i + 2];
							if (raw < 0) {
								raw = Integer.valueOf(Convertor.bytesToHexString2(states[i + 2], false), 16);
							}
							value = raw * 1020 / 255;
						} else if (sensor.getType() == 531) {
							int raw = states[i + 2];
							if (raw < 0) {
								raw = Integer.valueOf(Convertor.bytesToHexString2(states[i + 2], false), 16);
							}
							value = raw * 232 + 600;
						}
					}
				}
			} else {
				// A sensor that is not stored is still put in the map, with value 0.
				value = 0;
			}
			sensorMap.put((int) sensorId, value);
		}
		return sensorMap;
	}

	/**
	 * 解析传感器历史状态
	 */
	private List<HistoryState> getHistoryState(byte[] data) {
		// Text is decoded with Appstore.encodingstr and split into CRLF lines, and empty data
		// gives an empty list. Each line needs a tab and at least four space-separated words after
		// it, otherwise indexing throws; only UnsupportedEncodingException is caught.
		List<HistoryState> historyStates = new ArrayList<HistoryState>();
		try {
			if (data.length > 0) {
				String text = new String(data, Appstore.encodingstr);
				Log.d("ControlBL", String.format("HistoryState > %s", text));
				String[] lines = text.split("\r\n");
				Log.d("ControlBL", "将传感器历史状态拆分成单条式的行记录");
				for (int i = 0; i < lines.length; i++) {
					String line = lines[i];
					// 在"id"前插入空格
					int index = line.indexOf("id");
					// A space is inserted before the first "id" so it becomes its own word. For
					// example, "T\ta b cid:7" becomes "T\ta b c id:7"; word 3 of field 1 is
					// "id:7", so the date is "T" and the state is "7".
					if (index > 0) {
						line = String.format("%s %s", line.substring(0, index), line.substring(index));
					}
					Log.d("ControlBL", String.format("插入空格后的单行传感器记录：%s", line));
					String[] fields = line.split("\t");
					String date = fields[0];
					String stateField = fields[1].split(" ")[3];
					HistoryState state = new HistoryState();
					state.setDate(date);
					state.setState(stateField.split(":")[1]);
					historyStates.add(state);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return historyStates;
	}

	/**
	 * 同步查询所有空气质量传感器
	 */
	public List<AirQualitySensor> SyncQueryAllAirQuality() throws Exception {
		List<AirQualitySensor> airQualitySensors = new ArrayList<AirQualitySensor>();
		for (Sensor sensor : sensorManager.GetAllSensors()) {
			// Only type 1281 sensors are queried. A failed query adds an empty AirQualitySensor,
			// so the result keeps one entry per such sensor.
			if (sensor.getType() == 1281) {
				try {
					airQualitySensors.add(SyncQuerySingleAirQuality(sensor));
				} catch (Exception e) {
					airQualitySensors.add(new AirQualitySensor());
				}
			}
		}
		return airQualitySensors;
	}

	/**
	 * Reads the first four bytes as a big-endian id, so {0x00, 0x00, 0x01, 0x02} gives 258; empty
	 * data gives 1. Data of one to three bytes throws on the missing index.
	 */
	private int getAirQualityid(byte[] data) {
		if (data.length == 0) {
			return 1;
		}
		return Integer.parseInt(String.format("%02x%02x%02x%02x", data[0], data[1], data[2], data[3]), 16);
	}

	/**
	 * 解析空气质量数值，前4个字节之后每4个字节为一项：两字节数值、一字节小数位数
	 */
	private Map<String, Float> getAirQualityValuesMap(byte[] data) {
		// Starts from the values of a new AirQualitySensor, so any reading absent from data keeps
		// that default.
		Map<String, Float> sensorValues = new AirQualitySensor().getSensorValues();
		if (data.length == 0) {
			return sensorValues;
		}
		// Items follow the 4-byte id and are read only while a whole 4-byte item remains. The item
		// index is offset / 4, starting at 1, and reading stops after index 9.
		for (int offset = 4; offset + 4 <= data.length; offset += 4) {
			int index = offset / 4;
			if (index > 9) {
				break;
			}
			// Bytes 0 and 1 form an unsigned big-endian integer, byte 2 gives the number of
			// decimal places, and byte 3 is not read. For example, 0x01, 0x2C, 0x01 gives 300
			// divided once by 10, which is 30.0.
			float value = Integer.parseInt(String.format("%02x%02x", data[offset], data[offset + 1]), 16);
			for (int digits = data[offset + 2]; digits > 0; digits--) {
				value /= 10.0F;
			}
			switch (index) {
				case 1:
					sensorValues.put("ch4", value);
					break;
				case 2:
					sensorValues.put("co", value);
					break;
				case 3:
					sensorValues.put("illuminace", value);
					break;
				case 4:
					sensorValues.put("voc", value);
					break;
				case 5:
					sensorValues.put("hcho", value);
					break;
				case 6:
					sensorValues.put("pm2.5", value);
					break;
				case 7:
					sensorValues.put("TEMP", value);
					break;
				case 8:
					sensorValues.put("co2", value);
					break;
				case 9:
					sensorValues.put("RH", value);
					break;
				default:
					break;
			}
		}
		return sensorValues;
	}

	/**
	 * 恢复出厂设置
	 * 
	 * @return
	 */
	public boolean resetController() {
		return true;
	}

	/**
	 * 恢复出厂设置
	 * 
	 * @param controllerId
	 * @return
	 */
	public boolean resetController(int controllerId) {
		return true;
	}

	/**
	 * 备份数据
	 * 
	 * @return
	 */
	public boolean backupData() {
		return false;
	}

	/**
	 * 同步恢复现场数据
	 * 
	 * @param controllerId
	 * @return
	 */
	public boolean SyncRecoverData(int controllerId) throws Exception {
		return false;
	}
	/**
	 * 恢复现场数据
	 * 
	 * @return
	 */
	public boolean RecoverData() {
		return true;
	}

	/**
	 * 恢复现场数据
	 * 
	 * @param controllerId
	 * @return
	 */
	public boolean RecoverData(int controllerId) {
		return true;
	}

	/**
	 * 同步备份数据
	 * 
	 * @return
	 */
	public boolean SyncBackupData(int controllerId) throws Exception {
		return false;
	}

	/**
	 * 备份数据
	 * 
	 * @param controllerId
	 * @return
	 */
	public boolean backupData(int controllerId) {
		return false;
	}

	/**
	 * 重启控制器
	 * 
	 * @return
	 */
	public boolean restartController() {

		return true;
	}

	/**
	 * 重启控制器
	 * 
	 * @param controllerId
	 * @return
	 */
	public boolean restartController(int controllerId) {

		return true;
	}

	/**
	 * 检查连接密码
	 * 
	 * @param controllerId
	 * @param password
	 * @return
	 */
	public boolean checkConnectPassword(int controllerId, String password) {

		return true;
	}

	/**
	 * 检查配置密码
	 * 
	 * @param controllerId
	 * @param password
	 * @return
	 */
	public boolean checkSettingPassword(int controllerId, String password) {

		return true;
	}

	/**
	 * 同步检查连接密码
	 * 
	 * @param controllerId
	 * @param connectPasswod
	 */
	public boolean SyncCheckConnectPassword(int controllerId,
			String connectPasswod) throws Exception {
		return true;
	}

	/**
	 * 同步检查配置密码
	 * 
	 * @return
	 */
	public boolean SyncCheckSettingPassword(int controllerId, String password)
			throws Exception {
		return true;
	}

	/*
	 * 同步设置接入密码 @param 控制器Id @param 接入密码
	 * 
	 * @return true 更改成功 false 更改失败
	 */
	public boolean SyncSetConnectPassword(int controllerId, String password)
			throws Exception {
		return false;
	}

	/**
	 * 同步设置配置密码
	 * 
	 * @param controllerId
	 * @param password
	 * @return
	 */
	public boolean SyncSetSettingPassword(int controllerId, String password)
			throws Exception {
		return false;
	}

	/*
	 * 获取控制器固件版本号 @param controllerId 控制器Id @return 成功则返回固件版本号，失败则返回null
	 */
	public String SyncQueryFirmwareVersion(int controllerId) throws Exception {
	return null;
	}

	/**
	 * 同步查询单个空气质量传感器
	 * 
	 * @param sensor
	 * @return
	 */
	public AirQualitySensor SyncQuerySingleAirQuality(Sensor sensor) throws Exception {
		return null;
	}

	/**
	 * 修改在线或离线传感器状态
	 * 
	 * @param sceneId
	 * @param state
	 * @return
	 */
	public boolean changeSmsOfSensorState(int sceneId, final int state) {
		return true;
	}

	/**
	 * 查询在线或离线传感器
	 * 
	 * @param sceneId
	 * @return
	 */
	public boolean querySmsOfSensorState(int sceneId) {
		return true;
	}

	/**
	 * 查询在线或离线传感器的历史状态
	 * 
	 * @param sceneId
	 * @return
	 */
	public boolean querySmsOfSensorStateOfHistory(int sceneId) {
		return true;
	}

	/**
	 * 触发或取消触发联动
	 * 
	 * @param taskId
	 * @param type
	 * @return
	 */
	public boolean changeTaskState(int taskId, boolean type) {
		return true;
	}

	/**
	 * 查询传感器屏蔽状态
	 * 
	 * @param sensorId
	 * @param state
	 * @return
	 */
	public boolean querySensorShieldState(int sensorId, int state) {
		return true;
	}

	/**
	 * 查询通道屏蔽状态
	 * 
	 * @param channelId
	 * @param state
	 * @return
	 */
	public boolean queryChannelShieldState(int channelId, int state) {
		return true;
	}

	/**
	 * 获取控制器当前时间
	 * 
	 * @return
	 */
	public boolean getControllerTime() {

		return true;
	}

	/**
	 * 查询所有传感器数据
	 * 
	 * @return
	 */
	public boolean querySensorState() {
		return true;
	}

	/**
	 * Callback type that searchSersorByJson hands to ControlBehavior through the
	 * OnSearchSersorListener field.
	 */
	public static interface OnSearchSersorListener {
		public void searchedSersor(String address, int sersorId,
				String connectPassword, String configPassword, String type,
				int channel);

		public void searchedSersorFail();
	}

	/**
	 * Callback type whose instance is stored in onGetcode3Listener.
	 */
	public static interface OnGetcode3Listener {
		public void Getcode3(int code3);
	}

	/**
	 * 查询版本
	 */
	public void QueryVersion() {
		// Copies queryVersionListener onto the behavior before sending, so it must be set through
		// setQueryVersionListener first.
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setQueryVersionListener(queryVersionListener);
		behavior.QueryVersion();
	}

	private OnSearchControllerListener searchControllerListener;

	/**
	 * 遍历搜索控制器(控制器上电复位后，连接的内网有效)
	 */
	public void SearchControllerByJson() {
		// The ...ByJson methods from here on follow one pattern: take the ControlBehavior for cm,
		// hand it the listener stored on this class, then send. They never call notify, so
		// listeners in listenerMap hear none of these results.
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnSearchController(searchControllerListener);
		behavior.searchController(0);
	}

	private OnCallControllerListener onCallControllerListener;

	/**
	 * 定位控制器(控制器上电复位后，连接的内网有效)
	 *
	 * @param address数字地址
	 */
	public void callControllerByJson(String address) {
		// The address is passed as given, so the controller need not be stored locally.
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnCallController(onCallControllerListener);
		behavior.callController(address);
	}


	private OnGetControllerTimeListener onGetControllerTimeListener;

	/**
	 * 设置控制器的地点
	 *
	 * @param Controller_id
	 * @param jsonArgsweizhi_Controller
	 */
	public void setweizhi_controller(int Controller_id,
									 JsonArgsweizhi_Controller jsonArgsweizhi_Controller) {
		ControlBehavior b = ControlBehavior.getInstance(cm);
		// The controller must be stored locally: its address and connect password are read, so a
		// null from GetController throws before anything is sent.
		Controller c = controllerManager.GetController(Controller_id);
		b.setOnSetControllerDidianListener(OnSetControllerDidianListener);
		b.setweizhi_controller(Controller_id, c.getAddress(), c.getConnectPassword(), jsonArgsweizhi_Controller);
	}

	/**
	 * 获取控制器的地点
	 *
	 * @param Controller_id
	 */
	public void getweizhi_controller(int Controller_id) {
		ControlBehavior b = ControlBehavior.getInstance(cm);
		Controller c = controllerManager.GetController(Controller_id);
		b.OngetControllerDidianListener(OngetControllerDidianListener);
		b.getweizhi_controller(Controller_id, c.getAddress(), c.getConnectPassword());
	}

	/**
	 * 设置控制器时间
	 *
	 * @param controllerId控制器id
	 * @param time                 new Time()时间
	 */
	public void setControllerTimeByJson(int controllerId, Time time) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnSetTime(onSetControllerTimeListener);
		// Sends the setting password along with the connect password; the controller id must exist
		// in ControllerManager.
		Controller controller = controllerManager.GetController(controllerId);
		behavior.setControllerTime(controllerId, controller.getAddress(),
				controller.getConnectPassword(),
				controller.getSettingPassword(), time);
	}

	/**
	 * 获取控制器时间
	 *
	 * @param controllerId控制器id
	 */
	public void getControllerTimeByJson(int controllerId) {

		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnGetTime(onGetControllerTimeListener);
		// Only this variant also installs onGetcode3Listener.
		behavior.setOnGetcode3Listener(onGetcode3Listener);
		Controller controller = controllerManager.GetController(controllerId);
		behavior.getControllerTime(controllerId, controller.getAddress(),
				controller.getConnectPassword());
	}

	/**
	 * Uses the given Controller as it is, without a ControllerManager lookup, and installs only
	 * the time listener.
	 */
	public void getControllerTimeByJson2(Controller c) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnGetTime(onGetControllerTimeListener);
		behavior.getControllerTime(c.getControllerId(), c.getAddress(), c.getConnectPassword());
	}


	private OnSetControllerTimeListener onSetControllerTimeListener;
	private OnSetControllerIpConfigListener onSetControllerIpconfigListener;
	private OnGetControllerIpConfigListener onGetControllerIpconfigListener;
	private OnResetWifiListener onResetWifiListener;
	private OnSearchChannelListener onSearchChannelListener;
	private OnPairChannelListener onPairChannelListener;

	/**
	 * 设置控制器的网络配置
	 *
	 * @param controllerId控制器id
	 * @param TCP_IP_Address   通讯方式
	 * @param args             网络参数实例
	 */
	public void setControllerIpconfigByJson(int controllerId,
											String TCP_IP_Address, JsonArgsNetworkAddress args) {

		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnSetIpconfig(onSetControllerIpconfigListener);
		Controller controller = controllerManager.GetController(controllerId);
		// Passes the communication-mode text and network arguments through
		// setControllerIpconfig_2, together with both stored passwords.
		behavior.setControllerIpconfig_2(controllerId,
				controller.getAddress(), controller.getConnectPassword(),
				controller.getSettingPassword(), TCP_IP_Address, args);
	}

	/**
	 * 获取控制器的网络配置
	 *
	 * @param controllerId控制器id
	 */
	public void getControllerIpconfigByJson(int controllerId) {

		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnGetIpconfig(onGetControllerIpconfigListener);
		Controller controller = controllerManager.GetController(controllerId);
		behavior.getControllerIpconfig(controllerId, controller.getAddress(),
				controller.getConnectPassword(),
				controller.getSettingPassword());
	}

	/**
	 * 重置控制器的WIFI
	 *
	 * @param controllerId控制器id
	 */
	public void resetControllerWIFIByJson(int controllerId) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnResetWifi(onResetWifiListener);
		Controller controller = controllerManager.GetController(controllerId);
		behavior.resetControllerWifi(controllerId, controller.getAddress(),
				controller.getConnectPassword());
	}

	/**
	 * 设置访问密码
	 *
	 * @param controllerId控制器id
	 * @param Connection_password           连接密码
	 */
	public void setControllerAccessPasswordByJson(int controllerId,
												  String Connection_password) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnSetAccessPwd(onSetAccessPasswordListener);
		Controller controller = controllerManager.GetController(controllerId);
		// The new connection password is sent together with the current connect and setting
		// passwords from the stored record.
		behavior.setControllerAccessPassword(controllerId,
				controller.getAddress(), controller.getConnectPassword(),
				controller.getSettingPassword(), Connection_password);
	}

	/**
	 * 设置配置密码
	 *
	 * @param controllerId控制器id
	 * @param Configuration_password         配置密码
	 */
	public void setControllerConfigPasswordByJson(int controllerId,
												  String Configuration_password) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnSetConfigPwd(onSetConfigPasswordListener);
		Controller controller = controllerManager.GetController(controllerId);
		behavior.setControllerConfigPassword(controllerId,
				controller.getAddress(), controller.getConnectPassword(),
				controller.getSettingPassword(), Configuration_password);
	}

	private OnSetAccessPasswordListener onSetAccessPasswordListener;
	private OnSetConfigPasswordListener onSetConfigPasswordListener;
	private OnDownloadConfigListener onDownloadConfigListener;
	private OnUploadConfigListener onUploadConfigListener;
	private OnGetConfigVersionListener onGetConfigVersionListener;

	private OnGetChannelStateListener onGetChannelStateListener;

	/**
	 * 获取传感器状态
	 *
	 * @param controllerId  控制器id
	 * @param listener
	 */
	public void getAllSensorStates(String controllerId, OnGetSensorState_Listener listener) {
		// A null listener means none is installed; controllerId is a string here and is passed to
		// geSensorState unchanged.
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		if (listener != null) {
			behavior.setOnGetSensorStateListener(listener);
		}
		behavior.geSensorState(controllerId);
	}

	/**
	 * 下载或者上传配置文件
	 *
	 * @param controllerId  控制器id  upDown为1时下载，否则上传
	 */
	public void download_upload(int controllerId, int upDown, int addr,
								int length) {
		// Resets the shared Common.currentCount and sets Appstore.ifFree to false before the
		// transfer starts.
		Common.currentCount = 0;
		Appstore.ifFree = false;
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnErrorListener(onErrorListener);
		Controller controller = controllerManager.GetController(controllerId);
		// For a download, the controller address comes before the fixed "00000001" argument; for
		// an upload, the two swap places, with the connect password between them.
		if (upDown == 1) {// 下载
			behavior.download_upload(controllerId,
					controller.getAddress(), controller.getConnectPassword(),
					"00000001", addr, length);
		} else {// 上传
			behavior.download_upload(controllerId,
					"00000001", controller.getConnectPassword(),
					controller.getAddress(), addr, length);
		}

	}

	/**
	 * 下载控制器配置文件
	 *
	 * @param controllerId控制器id
	 */
	public void downloadConfigFileByJson(int controllerId) {
		// This overload resets Common.currentCount as well as the behavior buffer; the Controller
		// overload below resets only the buffer.
		Appstore.ifFree = false;
		Common.currentCount = 0;
		resetBuffer();
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnDownloadConfig(onDownloadConfigListener);
		behavior.setOnErrorListener(onErrorListener);
		Controller controller = controllerManager.GetController(controllerId);
		behavior.downloadConfigFile(controllerId, controller.getAddress(),
				controller.getConnectPassword());
	}

	/**
	 * Takes a Controller directly, so it need not be in ControllerManager; unlike the id overload,
	 * it leaves Common.currentCount unchanged.
	 */
	public void downloadConfigFileByJson(Controller controller) {
		Appstore.ifFree = false;
		resetBuffer();
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnDownloadConfig(onDownloadConfigListener);
		behavior.setOnErrorListener(onErrorListener);
		behavior.downloadConfigFile(controller.getControllerId(),
				controller.getAddress(), controller.getConnectPassword());
	}

	/**
	 * The whole controller list and the buffer range go to one uploadConfigFile call.
	 */
	public void uploadConfigFileByJson(List<Controller> controllers,
									   byte[] buffer, int start, int tempNum) {
		Appstore.ifFree = false;
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnUploadConfig(onUploadConfigListener);
		behavior.setOnErrorListener(onErrorListener);
		behavior.uploadConfigFile(controllers, buffer, start, tempNum);
	}

	/**
	 * 获取配置文件的版本号
	 *
	 * @param controllerId控制器id
	 */
	public void getConfigVersionByJson(int controllerId) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnGetConfigVersion(onGetConfigVersionListener);
		Controller controller = controllerManager.GetController(controllerId);
		behavior.getConfigVersion(controllerId, controller.getAddress(),
				controller.getConnectPassword());
	}

	/**
	 * 搜索控制单元
	 *
	 * @param controllerId控制器id
	 * @param type
	 */
	public void searchChannelByJson(int controllerId, int type) {

		// Any exception, including the NullPointerException from an unknown controller id, is
		// caught and dropped, so nothing is sent and nothing is reported.
		try {
			ControlBehavior behavior = ControlBehavior.getInstance(cm);
			behavior.setOnSearchChannel(onSearchChannelListener);
			Controller controller = controllerManager.GetController(controllerId);
			behavior.searchChannel(controllerId,
					controller.getAddress(), controller.getConnectPassword(),
					controller.getSettingPassword(),type);
		} catch (Exception e) {

		}

	}

	/**
	 * 搜索控制传感器
	 *
	 * @param controllerId控制器id
	 */
	public void searchSersorByJson(int controllerId) {
		searchSersorByJson(controllerId, 0);
	}

	/**
	 * 搜索控制传感器
	 *
	 * @param controllerId控制器id
	 * @param addr                 为0时搜索全部
	 */
	public void searchSersorByJson(int controllerId, int addr) {

		try {
			ControlBehavior behavior = ControlBehavior.getInstance(cm);
			behavior.setOnSearchSersorListener(OnSearchSersorListener);
			Controller controller = controllerManager.GetController(controllerId);
			// addr 0 sends the text "null" to search all sensors. Any other addr becomes hex text
			// passed through TouchuanUtil.puJianchaNum with a width of 4; 26 gives "1a" before
			// that step.
			behavior.searchSersor(controllerId,
					controller.getAddress(), controller.getConnectPassword(),
					controller.getSettingPassword(), addr==0?"null":TouchuanUtil.puJianchaNum(Integer.toHexString(addr),4));
		} catch (Exception e) {

		}

	}

	/**
	 * 配对控制单元
	 *
	 * @param controllerId控制器id
	 * @param channel              要配对的通道
	 */
	public void pairChannelByJson(int controllerId, Channel channel) {

		// Failures are swallowed here as in searchChannelByJson; both the error listener and the
		// pairing listener are installed.
		try {
			ControlBehavior behavior = ControlBehavior.getInstance(cm);
			behavior.setOnPairChannel(onPairChannelListener);
			behavior.setOnErrorListener(onErrorListener);
			Controller controller = controllerManager.GetController(controllerId);
			behavior.pairNewChannel(controllerId,
					controller.getAddress(), controller.getConnectPassword(),
					controller.getSettingPassword(), channel);
		} catch (Exception e) {

		}
	}


	/**
	 * 强制配对控制单元
	 *
	 * @param controllerId控制器id
	 * @param channel              要配对的通道
	 */
	public void forcePairChannelByJson(int controllerId, Channel channel) {

		// There is no try here, so an unknown controller id throws to the caller, unlike
		// pairChannelByJson.
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOnPairChannel(onPairChannelListener);
		Controller controller = controllerManager.GetController(controllerId);
		behavior.forcePairChannel(controllerId,
				controller.getAddress(), controller.getConnectPassword(),
				controller.getSettingPassword(), channel);
	}
	
	/**
	 * 调试控制单元(无上句柄、无下句柄、无句柄)
	 *
	 * @param channel调试的通道
	 * @param controller           通道所属控制器
	 */
	
	public void debugChannelByJson(Channel channel, Controller controller) {
		
		boolean isyuancheng=ConfigManager.GetisYuancheng();
		
		// Same gateway gate as changeUnitState. On that route controller is not read, and the JSON
		// carries the channel's address, passage ("1" when empty) and padded hex state.
		if (isyuancheng&&nowcontext!=null&&!Appstore.isYuancheng) {
			GatewayUDPUtil gatewayUDPUtil=new GatewayUDPUtil(nowcontext);
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("addr", channel.getAddress());
			jsonObject.put("channel", StringTool.getIsNull( channel.getPassage())? "1":Integer.valueOf(Integer.parseInt(channel.getPassage())));
			jsonObject.put("state",  TouchuanUtil.puJianchaNum(Integer.toHexString(channel.getState()),8));
			
			String data = jsonObject.toJSONString();
			
			
			DebugLog.E_Z("data=="+data);
			gatewayUDPUtil.Kongzhi(data);
		

		}else {
			ControlBehavior behavior = ControlBehavior.getInstance(cm);
			behavior.debugChannelState(controller.getControllerId(),
					controller.getAddress(), controller.getConnectPassword(),
					channel);
		}
	}

	/**
	 * 控制单元状态改变
	 *
	 * @param channel要控制的通道
	 * @param type
	 */
	
	public void setChannelStateByJson(Channel channel, int type) {

		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		// When BendType is 2 and the channel has no address, the stored channel with the same id
		// supplies one, and that channel must exist.
		if(Appstore.BendType == 2 && commonTool.getIsNull(channel.getAddress())){
			//如果本地绑定的地址为空，则用用户传递的通道对象id去寻找这个通道对象，并且取出自己的绑定地址
			channel.setAddress(channelManager.GetChannel(channel.getChannelId()).getAddress());
		}
		
		Controller controller = controllerManager.GetController(channel
				.getControllerId());
		behavior.setBack_H_Listener( back_H_Listener);
		// Passage defaults to 1 and stays 1 when its text does not parse. The controller must
		// exist, since its address and password are read.
		int intpassage=1;
		if (!StringTool.getIsNull(channel.getPassage())) {

			try {
				intpassage=Integer.parseInt(channel.getPassage());
			} catch (Exception e) {
			
				e.printStackTrace();
			}
		

		}
		
		behavior.setChannelState(channel.getControllerId(),
				controller.getAddress(), controller.getConnectPassword(),
				channel, type,intpassage);
	}

	/**
	 * 区域状态改变
	 *
	 * @param area区域
	 * @param state                状态
	 */
	public void setAreaStateByJson(Area area, int state) {

		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		// Sends the area to every stored controller, unlike changeAreaState, which targets only
		// controllers owning the area's channels. Refreshing controllers here also changes what
		// getController finds.
		controllers = controllerManager.GetAllControllers();
		behavior.setBack_Q_Listener( back_Q_Listener);
		for (Controller controller : controllers) {
			behavior.setAreaState(controller.getControllerId(),
					controller.getAddress(), controller.getConnectPassword(),
					area, state);
		}
	}

	/**
	 * 通道组状态改变
	 *
	 * @param group通道组
	 * @param state                状态
	 */
	public void setGroupStateByJson(ChannelGroup group, int state) {

		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		// Group state goes to every stored controller after back_HZ_Listener is installed.
		behavior.setBack_HZ_Listener( back_HZ_Listener);
		controllers = controllerManager.GetAllControllers();
		for (Controller controller : controllers) {
			behavior.setGroupState(controller.getControllerId(),
					controller.getAddress(), controller.getConnectPassword(),
					group, state);
		}
	}

	/**
	 * 执行场景
	 *
	 * @param id场景id
	 * @param type
	 */
	public void performSceneByJson(int id, int type) {

		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		// The scene id goes to every stored controller with back_C_Listener installed first.
		controllers = controllerManager.GetAllControllers();
		behavior.setBack_C_Listener(back_C_Listener);
		for (Controller controller : controllers) {
			behavior.performScene(controller.getControllerId(),
					controller.getAddress(), controller.getConnectPassword(),
					id, type);
		}
	}

	/**
	 * 获取所有通道状态
	 */

	public void getAllChannelStates() {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		// Installs a callback with an empty body, then asks every stored controller for its
		// channel states.
		behavior.setOnGetChannelState(new OnGetChannelStateListener() {
			@Override
			public void channelStateResult(List<Channel> c) {

			}
		});
		controllers = controllerManager.GetAllControllers();
		for (Controller controller : controllers) {
			behavior.getChannelState(controller.getControllerId(),
					controller.getAddress(), controller.getConnectPassword(),
					null);
		}
	}


	/**
	 * 推送
	 *
	 */

	public void topush(int id, final ControlBehavior.topush_Listener topush_listener
	) {
		// Does nothing when the channel or its controller is not stored; the push carries the
		// channel's address.
		Channel channel = channelManager.GetChannel(id);
		if (channel != null) {
			ControlBehavior behavior = ControlBehavior.getInstance(cm);
			behavior.setTopush_Listener(topush_listener);
			Controller controller = controllerManager.GetController(channel
					.getControllerId());
			if (controller != null) {
				behavior.topush(controller.getControllerId(),
						controller.getAddress(), controller.getConnectPassword(),
						channel.getAddress());
			}
		}
	}

	/**
	 * 推送
	 *
	 */

	public void topush(tuisong tuisongData, int flag, final ControlBehavior.topush_Listener topush_listener
	) {
		// Defaults to chalHonglouTopush 0 and no retransmit listener.
		topush(tuisongData, 0, flag, topush_listener, null);
	}

	public void topush(tuisong tuisongData, int chalHonglouTopush, int flag, final ControlBehavior.topush_Listener topush_listener
			, final TuisongChongchuanListener chongchuanListener) {
		DebugLog.E_Z("tuisongData==" + tuisongData.toString());
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setTopush_Listener(topush_listener);

		// Without a context, the push always goes through ControlBehavior, whatever tuisongData
		// holds.
		if (nowcontext == null) {
			behavior.topush(tuisongData, flag);
		} else {
			String verpreference = SharedPreferencesTool.getString(nowcontext, "firmware_ver", null);//固件版本号
			//===============判断版本号==========
			boolean isup = DuibiVerUtil.isup(verpreference, "2.0.0.4");
			// Config types 2, 3 and 4 force chalHonglouTopush to 1.
			if (chalHonglouTopush != 1 && (tuisongData.getConfig_type() == 2 || tuisongData.getConfig_type() == 3 || tuisongData.getConfig_type() == 4)) {
				chalHonglouTopush = 1;
			}

			// Routing order: tuisongData.flag 1 sends a device list through GatewayShebeiUtil, and
			// flag 2 queries loop state for the address through ChaxunZhixingqiZhuangtaiUtil.
			// Otherwise the push goes to TouchuanBL when isup holds and chalHonglouTopush is 1,
			// and to ControlBehavior in every other case. For example, config type 3 with flag 0
			// and a passing version check goes to TouchuanBL; the flag parameter is used only on
			// the ControlBehavior route.
			if (tuisongData.flag == 1) {
				GatewayShebeiUtil shebeiUtil = new GatewayShebeiUtil(nowcontext);
				shebeiUtil.setListener(topush_listener);
				shebeiUtil.sendTuisongList(tuisongData);
			} else if (tuisongData.flag == 2) {

				ChaxunZhixingqiZhuangtaiUtil chaxunZhixingqiZhuangtaiUtil = new ChaxunZhixingqiZhuangtaiUtil(nowcontext);

				chaxunZhixingqiZhuangtaiUtil.setZhixingqiZhuangtaiListener(tuisongData.getZhixingqiZhuangtaiListener());
				chaxunZhixingqiZhuangtaiUtil.chaxun(tuisongData.getAddr(), 2);
				DebugLog.E_Z("查询回路状态==");
			} else if (isup && chalHonglouTopush == 1) {
				TouchuanBL touchuanBL = TouchuanBL.getInstance(nowcontext);
				touchuanBL.setTopush_listener(topush_listener);
				touchuanBL.setTuisongChongchuanListener(chongchuanListener);
				touchuanBL.ToPush(tuisongData);
			} else {
				behavior.topush(tuisongData, flag);
			}
		}

	}


	/**
	 * 打开存储
	 *
	 */

	public void OpenCunchu(String addr, int channel, final ControlBehavior.OpenChucunListener cunchuListener
	) {

		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setOpenChucunListener(cunchuListener);
		// Same version-gated routing as topush: TouchuanBL when a context exists and isup holds,
		// ControlBehavior otherwise. The second argument is 1 on every route.
		if (nowcontext == null) {
			behavior.OpenCunchu(addr, 1, channel);
		} else {
			String verpreference = SharedPreferencesTool.getString(nowcontext, "firmware_ver", null);//固件版本号

			boolean isup = DuibiVerUtil.isup(verpreference, "2.0.0.4");
			if (isup) {
				TouchuanBL touchuanBL = TouchuanBL.getInstance(nowcontext);
				touchuanBL.setOpenChucunListener(cunchuListener);
				touchuanBL.OpenCunchu(addr, 1, channel);
			} else {

				behavior.OpenCunchu(addr, 1, channel);
			}
		}


	}

	/**
	 * 关闭存储
	 *
	 */

	public void CloseCunchu(String addr, int channel, final ControlBehavior.CloseChucunListener cunchuListener
	) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setCloseChucunListener(cunchuListener);

		// Mirrors OpenCunchu for closing storage, with the same routing and fixed argument.
		if (nowcontext == null) {
			behavior.CloseCunchu(addr, 1, channel);
		} else {
			String verpreference = SharedPreferencesTool.getString(nowcontext, "firmware_ver", null);//固件版本号

			boolean isup = DuibiVerUtil.isup(verpreference, "2.0.0.4");
			if (isup) {
				TouchuanBL touchuanBL = TouchuanBL.getInstance(nowcontext);
				touchuanBL.setCloseChucunListener(cunchuListener);
				touchuanBL.CloseCunchu(addr, 1, channel);
			} else {

				behavior.CloseCunchu(addr, 1, channel);
			}
		}

	}

	/**
	 * 查询云巴IO
	 *
	 */

	public void getYunbaIo(String addr, final ControlBehavior.getyunbaio_Listener cunchuListener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setGetyunbaio_Listener(cunchuListener);
		behavior.getYunbaIo(addr);
	}
	public void setYunbaIo(Map<String, Object> map,final ControlBehavior.setyunbaio_Listener setyunbaio_listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setSetyunbaio_Listener(setyunbaio_listener);
		behavior.setYunbaIo(map);
	}

	// ==========get\set============
	public OnSearchControllerListener getSearchControllerListener() {
		return searchControllerListener;
	}

	public void setSearchControllerListener(
			OnSearchControllerListener searchControllerListener) {
		this.searchControllerListener = searchControllerListener;
	}

	public OnSearchChannelListener getOnSearchChannelListener() {
		return onSearchChannelListener;
	}

	public void setOnSearchChannelListener(
			OnSearchChannelListener onSearchChannelListener) {
		this.onSearchChannelListener = onSearchChannelListener;
	}

	public OnPairChannelListener getOnPairChannelListener() {
		return onPairChannelListener;
	}

	/**
	 * This method and setOnPairChannelListener below store into the same field.
	 */
	public void setPairChannelListener(
			OnPairChannelListener pairChannelListener) {
		this.onPairChannelListener = pairChannelListener;
	}

	public OnResetWifiListener getOnResetWifiListener() {
		return onResetWifiListener;
	}

	public void setOnResetWifiListener(OnResetWifiListener onResetWifiListener) {
		this.onResetWifiListener = onResetWifiListener;
	}

	public OnSetControllerIpConfigListener getOnSetControllerIpconfigListener() {
		return onSetControllerIpconfigListener;
	}

	public void setOnSetControllerIpconfigListener(
			OnSetControllerIpConfigListener onSetControllerIpconfigListener) {
		this.onSetControllerIpconfigListener = onSetControllerIpconfigListener;
	}

	public OnGetControllerIpConfigListener getOnGetControllerIpconfigListener() {
		return onGetControllerIpconfigListener;
	}

	public void setOnGetControllerIpconfigListener(
			OnGetControllerIpConfigListener onGetControllerIpconfigListener) {
		this.onGetControllerIpconfigListener = onGetControllerIpconfigListener;
	}

	public OnGetConfigVersionListener getOnGetConfigVersionListener() {
		return onGetConfigVersionListener;
	}

	public void setOnGetConfigVersionListener(
			OnGetConfigVersionListener onGetConfigVersionListener) {
		this.onGetConfigVersionListener = onGetConfigVersionListener;
	}

	public OnUploadConfigListener getOnUploadConfigListener() {
		return onUploadConfigListener;
	}

	public void setOnUploadConfigListener(
			OnUploadConfigListener onUploadConfigListener) {
		this.onUploadConfigListener = onUploadConfigListener;
	}

	public OnDownloadConfigListener getOnDownloadConfigListener() {
		return onDownloadConfigListener;
	}

	public void setOnDownloadConfigListener(
			OnDownloadConfigListener onDownloadConfigListener) {
		this.onDownloadConfigListener = onDownloadConfigListener;
	}

	public OnSetAccessPasswordListener getOnSetAccessPasswordListener() {
		return onSetAccessPasswordListener;
	}

	public void setOnSetAccessPasswordListener(
			OnSetAccessPasswordListener onSetAccessPasswordListener) {
		this.onSetAccessPasswordListener = onSetAccessPasswordListener;
	}

	public OnSetConfigPasswordListener getOnSetConfigPasswordListener() {
		return onSetConfigPasswordListener;
	}

	public void setOnSetConfigPasswordListener(
			OnSetConfigPasswordListener onSetConfigPasswordListener) {
		this.onSetConfigPasswordListener = onSetConfigPasswordListener;
	}

	public OnGetControllerTimeListener getOnGetControllerTimeListener() {
		return onGetControllerTimeListener;
	}

	public void setOnGetControllerTimeListener(
			OnGetControllerTimeListener onGetControllerTimeListener) {
		this.onGetControllerTimeListener = onGetControllerTimeListener;
	}

	public OnSetControllerTimeListener getOnSetControllerTimeListener() {
		return onSetControllerTimeListener;
	}

	public void setOnSetControllerTimeListener(
			OnSetControllerTimeListener onSetControllerTimeListener) {
		this.onSetControllerTimeListener = onSetControllerTimeListener;
	}

	public OnGetChannelStateListener getOnGetChannelStateListener() {
		return onGetChannelStateListener;
	}

	public void setOnGetChannelStateListener(
			OnGetChannelStateListener onGetChannelStateListener) {
		this.onGetChannelStateListener = onGetChannelStateListener;
	}

	public void setOnPairChannelListener(
			OnPairChannelListener onPairChannelListener) {
		this.onPairChannelListener = onPairChannelListener;
	}

	public OnCallControllerListener getOnCallControllerListener() {
		return onCallControllerListener;
	}

	public void setOnCallControllerListener(
			OnCallControllerListener onCallControllerListener) {
		this.onCallControllerListener = onCallControllerListener;
	}

	public void resetBuffer() {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);

		behavior.resetBuffer();
	}
	
	public void getSpeechCoding(String channel,ControlBehavior.GetSpeechCodingLinstener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setGetSpeechCodingLinstener(listener);
		behavior.getSpeechCoding(channel);
	}
	
	public void actuatorEntersAcceptanceState(String channel,List<String> list,
			ControlBehavior.ActuatorEntersAcceptanceStateLinsener listener) {
		actuatorEntersAcceptanceState(channel,list,0, listener) ;
	}
	
	public void actuatorEntersAcceptanceState(String channel,List<String> list,int topush,
			ControlBehavior.ActuatorEntersAcceptanceStateLinsener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setActuatorEntersAcceptanceStateLinsener(listener);
		// Only topush 1 considers the TouchuanBL route, and then only with a context and a passing
		// version check; every other case goes through ControlBehavior.
		if (topush==1) {
			if (nowcontext==null) {
				behavior.actuatorEntersAcceptanceState(channel, list);
			}else {
				String verpreference = SharedPreferencesTool.getString(nowcontext, "firmware_ver", null);//固件版本号
				boolean isup = DuibiVerUtil.isup(verpreference,"2.0.0.4");
				if (isup) {
					TouchuanBL touchuanBL = TouchuanBL.getInstance(nowcontext);
					touchuanBL.setActuatorEntersAcceptanceStateLinsener(listener);
					touchuanBL.actuatorEntersAcceptanceState(channel,list);
				}else {
					behavior.actuatorEntersAcceptanceState(channel, list);
				}
			}
			
			
		}else {
			behavior.actuatorEntersAcceptanceState(channel, list);
		}
	}
	
	public void transferProfile(byte[]num,ControlBehavior.TransferProfileLinsener listener) {
		
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setTransferProfileLinsener(listener);
		behavior.transferProfile(num);
		
		
	}
	public void sendTransferProfile(byte[]num,int startModule,int endModule,ControlBehavior.TransferProfileLinsener listener) {
		sendTransferProfile(num,startModule,endModule,0,listener);
		
		
	}
	
	public void sendTransferProfile(byte[]num,int startModule,int endModule,int tuisong,ControlBehavior.TransferProfileLinsener listener) {
		
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setTransferProfileLinsener(listener);
		// tuisong 1 enables the same version-gated TouchuanBL route; the overload without that
		// parameter passes 0.
		if (tuisong==1) {
			
			if(nowcontext==null) {
				
				behavior.sendTransferProfile(num,startModule,endModule);
			}else {
				String verpreference = SharedPreferencesTool.getString(nowcontext, "firmware_ver", null);//固件版本号
				boolean isup = DuibiVerUtil.isup(verpreference,"2.0.0.4");
				if (isup) {
					TouchuanBL touchuanBL = TouchuanBL.getInstance(nowcontext);
					touchuanBL.setTransferProfileLinsener(listener);
					touchuanBL.sendTransferProfile(num,startModule,endModule);
				}else {
					behavior.sendTransferProfile(num,startModule,endModule);
				}
			}
			
			
		}else {
			behavior.sendTransferProfile(num,startModule,endModule);
		}
		
	}
	
	
	public void ReadConfigurationFiles(String channel,int index,ControlBehavior.ReadConfigurationFilesLinsener listener) {
		ReadConfigurationFiles(channel, index, 0, listener);
	}
	
	public void ReadConfigurationFiles(String channel,int index,int topush,ControlBehavior.ReadConfigurationFilesLinsener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setReadConfigurationFilesLinsener(listener);
		// topush 1 enables the version-gated TouchuanBL route; the shorter overload passes 0 and
		// goes straight to ControlBehavior.
		if (topush==1) {
			if (nowcontext==null) {
				behavior.ReadConfigurationFiles(channel, index);
			}else {
				String verpreference = SharedPreferencesTool.getString(nowcontext, "firmware_ver", null);//固件版本号
				boolean isup = DuibiVerUtil.isup(verpreference,"2.0.0.4");
				if (isup) {
					TouchuanBL touchuanBL = TouchuanBL.getInstance(nowcontext);
				touchuanBL.setReadConfigurationFilesLinsener(listener);
				touchuanBL.ReadConfigurationFiles(channel, index);
				}else {
					behavior.ReadConfigurationFiles(channel, index);
				}
			}
			
		}else {
			behavior.ReadConfigurationFiles(channel, index);
		}
		
	}
	

	

	
	public void QueryCurrentsystemStatus(String channel,int flag,ControlBehavior.QueryCurrentsystemStatusLinsener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setQueryCurrentsystemStatusLinsener(listener);
		behavior.QueryCurrentsystemStatus(channel,flag);
	}

	public void TriggeringSystemStateStatement(String channel,ControlBehavior.TriggeringSystemStateStatementLinsener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setTriggeringSystemStateStatementLinsener(listener);
		behavior.TriggeringSystemStateStatement(channel);
	}
	
	
	
	public void virtualSwitchControl(JsonXunikaiguan jsonXunikaiguan) {
		virtualSwitchControl(jsonXunikaiguan,0);
	}
	

	public void virtualSwitchControl(JsonXunikaiguan jsonXunikaiguan,int tongbuStatus) {
		boolean isyuancheng=ConfigManager.GetisYuancheng();
		// Same gateway gate as changeUnitState. tongbuStatus reaches only ControlBehavior, while
		// the gateway route sends the JSON text with a fixed second argument of 1.
		if (isyuancheng&&nowcontext!=null&&!Appstore.isYuancheng) {
			GatewayUDPUtil _gatewayUDPUtil=new GatewayUDPUtil(nowcontext);
			_gatewayUDPUtil.Kongzhi(jsonXunikaiguan.putJsonStr(),1);
		}  else {
			ControlBehavior behavior = ControlBehavior.getInstance(cm);
			
			behavior.virtualSwitchControl(jsonXunikaiguan,tongbuStatus);
		}
		
		
		
	}
		
		
	public void QueryPrimaryNode(ControlBehavior.QueryPrimaryNodeLinsener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setQueryPrimaryNodeLinsener(listener);
		behavior.QueryPrimaryNode();
	}
	
	
	public void QueryForwardingDevice(String address,ControlBehavior.QueryForwardingDeviceLinsener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setQueryForwardingDeviceLinsener(listener);
		behavior.QueryForwardingDevice(address);
	}
	
	public void ClearStorageSwitch(String address,int type,ControlBehavior.ClearStorageSwitchLinsener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setClearStorageSwitchLinsener(listener);
		behavior.ClearStorageSwitch(address,type);
	}
	

	
	public void QuerySignalQuality(String address,ControlBehavior.QuerySignalQualityLinsener listener,int proglevel) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setQuerySignalQualityLinsener(listener);
		behavior.QuerySignalQuality(address, proglevel);
	}
	
	
	
	public void QueryServerInformation(String address,ControlBehavior.QueryServerInformationLinsener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setQueryServerInformationLinsener(listener);
		behavior.QueryServerInformation(address);
	}
	
	
	public void SettingupServerInformation(String address,String serveInfo,ControlBehavior.SettingupServerInformationLinsener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setSettingupServerInformationLinsener(listener);
		behavior.SettingupServerInformation(address,serveInfo);
	}

	/**
	 * 批量查询状态
	 *
	 * @param addr 通道地址
	 */
	public void QueryControlUnitStatus(final String addr, final ControlBehavior.QueryControlUnitStatusLinsener linsener){
		boolean isyuancheng=ConfigManager.GetisYuancheng();
		// Unlike the other gateway branches, this one checks only the remote flag, not the context
		// or Appstore.isYuancheng.
		if (isyuancheng) {
			// The gateway is queried with a one-element array holding just the address.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("addr", addr);
			JSONArray jsonArray = new JSONArray();
			jsonArray.add(jsonObject);

			GatewayUDPUtil gatewayUDPUtil = new GatewayUDPUtil(nowcontext);
			gatewayUDPUtil.Chaxun(jsonArray.toJSONString(), new ChaxunZhuangtaiListener() {
				@Override
				public void ChaxunZhuangtai(List<Channel> channels) {

					if (channels != null && channels.size() > 0) {
						Channel channel = channels.get(0);

						if (linsener != null) {
							JSONObject jsonObject1 = new JSONObject();
							jsonObject1.put("addr", channel.getAddress());
							jsonObject1.put("state", channel.statestr);
							jsonObject1.put("Spe_fun", StringTool.getIsNull(channel.getSpare()) ? "00" : channel.getSpare());
							jsonObject1.put("type", Integer.toHexString(channel.getChannelType()));
							jsonObject1.put("version", StringTool.getIsNull(channel.version)?"V0.0.0.0":channel.version);

							linsener.returnQueryControlUnitStatus(0, jsonObject1);

						}
					}
				}
			});
		}else {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setQueryControlUnitStatusLinsener(linsener);
		behavior.QueryControlUnitStatus(addr);
	}
	}
	
	
	public void  searchWangguan() {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.searchWangguan();
	}
	
	public void matchingRemoteController(HongwaiNew hongwai,ControlBehavior.MatchingRemoteControllerLinsener linsener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setMatchingRemoteControllerLinsener(linsener);
		behavior.matchingRemoteController(hongwai);
	}
	
	public void  queryRemoteControllerMatching(HongwaiNew hongwai, final ControlBehavior.QueryRemoteControllerMatchingLinsener linsener) {
	
		// Goes straight to TouchuanBL with nowcontext instead of through ControlBehavior; only the
		// address and device class of hongwai are used.
		TouchuanBL touchuanBL = TouchuanBL.getInstance(nowcontext);
		touchuanBL.GetYaokongMaku(hongwai.getAddr(), hongwai.getDev_class(), linsener);
	}
	
	
	public void setUnmannedRecognitionFunction(UnidentifiedEntity u) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		// Installs the listener stored through setSetUnmannedRecognitionFunctionListener before
		// sending.
		behavior.setSetUnmannedRecognitionFunctionListener(setUnmannedRecognitionFunctionListener);
		behavior.setUnmannedRecognitionFunction(u);
	}
	private SetUnmannedRecognitionFunctionListener setUnmannedRecognitionFunctionListener;
	
	public void setSetUnmannedRecognitionFunctionListener(SetUnmannedRecognitionFunctionListener setUnmannedRecognitionFunctionListener) {
		this.setUnmannedRecognitionFunctionListener=setUnmannedRecognitionFunctionListener;
	}
	
	
	public void queryUnmannedRecognitionFunctio(String addr) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setGetUnmannedRecognitionFunctionListener(getUnmannedRecognitionFunctionListener);
		behavior.queryUnmannedRecognitionFunctio(addr);
	}
	private GetUnmannedRecognitionFunctionListener getUnmannedRecognitionFunctionListener;
	

	public void setGetUnmannedRecognitionFunctionListener(GetUnmannedRecognitionFunctionListener getUnmannedRecognitionFunctionListener) {
		this.getUnmannedRecognitionFunctionListener=getUnmannedRecognitionFunctionListener;
	}
	
	public void emptyConfiguration(String addr) {
		// Uses type 0.
		emptyConfiguration(addr,0);
	}

	
	public void emptyConfiguration(String addr,int type) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setEmptyConfigurationListener(emptyConfigurationListener);
		
		behavior.emptyConfiguration(addr,type);
	}
	private EmptyConfigurationListener emptyConfigurationListener;
	
	public void setEmptyConfigurationListener( EmptyConfigurationListener listener) {
		this.emptyConfigurationListener=listener;
	}
	
	
	public void setUpEquipment(Map m,ControlBehavior.setUpEquipmentListener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setSetUpEquipmentListener(listener);
		behavior.setUpEquipment(m);
	}

	public void QueryDevice(String addr,ControlBehavior.QueryDeviceListListener queryDeviceListListener ) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setQueryDeviceListListener(queryDeviceListListener);
		behavior.QueryDevice(addr);
	}
	
	public void SetScheduledTasks(Map m,ControlBehavior.SetScheduledTasksListListener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setSetScheduledTasksListListener(listener);
		behavior.SetScheduledTasks(m);
	}
	
	public void QueryScheduledTasks(String addr,ControlBehavior.QueryScheduledTasksListListener listener) {
		ControlBehavior behavior = ControlBehavior.getInstance(cm);
		behavior.setQueryScheduledTasksListListener(listener);
		behavior.QueryScheduledTasks(addr);
	}



	public void touchuanSend(String jsonString,MyTouchuanListener myTouchuanListener) {
		// Sends with no url.
		touchuanSend(jsonString, null, myTouchuanListener);
	}
	
	public void touchuanSend(String jsonString, String url,MyTouchuanListener myTouchuanListener) {
		// The gateway route needs remote mode and a context. Otherwise the JSON is wrapped in
		// JsonTouchuan and sent through ControlBehavior, where url is not passed on.
		if(ConfigManager.GetisYuancheng() && nowcontext != null){
			GatewayUDPUtil udp = new GatewayUDPUtil(nowcontext,false);
			udp.Touchuan(jsonString, url, myTouchuanListener);

		} else {
			ControlBehavior behavior = ControlBehavior.getInstance(cm);
			behavior.setMyTouchuanListener(myTouchuanListener);
			JsonTouchuan jsonTouchuan = new JsonTouchuan(jsonString);
			behavior.touchuanSend(jsonTouchuan);
		}
	}
}
