/*
 * Sends commands to controllers and turns their replies into listener callbacks, through one
 * shared instance from getInstance. Outgoing commands are binary frames built with CommandBuilder,
 * JSON requests handed to cm, or JSON text split up by BluetoothSend when Appstore.BendType is 2.
 * Incoming data reaches ControlListener.notify, is queued in msgQueue and drained by rundata.
 * rundata collects bytes in buffer until JsonCommandBuilder reports a full package, then routes it
 * by request id through processResultByJson, or to processDownloadConfigFileByJson for request id
 * 2001. Several senders store what they sent so the matching reply callback can report it, and
 * upload and download progress lives in Common and Appstore fields.
 */
package com.belvira.icontrol.behavior;

import android.text.format.Time;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvira.debug.LogFile;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.communication.Command;
import com.belvira.icontrol.communication.CommunicationArgs;
import com.belvira.icontrol.communication.CommunicationManager;
import com.belvira.icontrol.communication.ICommunicationListener;
import com.belvira.icontrol.dataaccess.ControllerService;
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
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.common.ChannelType;
import com.belvira.icontrol.entities.entities_sensor_state;
import com.belvira.icontrol.jsonentities.HongwaiNew;
import com.belvira.icontrol.jsonentities.JsonArgsChannelDebug;
import com.belvira.icontrol.jsonentities.JsonArgsChannelState;
import com.belvira.icontrol.jsonentities.JsonArgsChannelState_CT;
import com.belvira.icontrol.jsonentities.JsonArgsController;
import com.belvira.icontrol.jsonentities.JsonArgsIpconfig;
import com.belvira.icontrol.jsonentities.JsonArgsNetworkAddress;
import com.belvira.icontrol.jsonentities.JsonArgsPairChannel;
import com.belvira.icontrol.jsonentities.JsonArgsSearchResultChannel;
import com.belvira.icontrol.jsonentities.JsonArgsSensorState;
import com.belvira.icontrol.jsonentities.JsonArgsTime;
import com.belvira.icontrol.jsonentities.JsonArgsweizhi_Controller;
import com.belvira.icontrol.jsonentities.JsonRequestBase;
import com.belvira.icontrol.jsonentities.JsonRequestBaseLong;
import com.belvira.icontrol.jsonentities.JsonResultBase;
import com.belvira.icontrol.jsonentities.JsonResultBaseLong;
import com.belvira.icontrol.jsonentities.JsonXunikaiguan;
import com.belvira.icontrol.jsonentities.UnidentifiedEntity;
import com.belvira.icontrol.standard.DataType;
import com.belvira.icontrol.utilities.Common;
import com.belvira.icontrol.utilities.Convertor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.utilities.YtlAppliction;
import com.belvira.lanya.entity.JsonRequestBaseB;
import com.belvira.lanya.entity.JsonRequestBaseC;
import com.belvira.lanya.entity.JsonSearchChannel;
import com.belvira.lanya.entity.JsonTouchuan;
import com.belvira.lanya.entity.Jsonchannel;
import com.belvira.lanya.entity.tuisong;
import com.belvira.listener.MyTouchuanListener;
import com.belvira.state.Appstore;
import com.belvira.tools.MeThread;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.tools.TuisongReadTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runnable lets run() poll msgQueue on a thread of its own. MeThread.on_isokListener lets cm and
 * MeThread deliver raw data to is_ok. Most replies, though, arrive through the inner
 * ControlListener.
 */
public class ControlBehavior implements Runnable, MeThread.on_isokListener {
    /**
     * Created on the first getInstance call and returned by every later one; nothing in this class
     * clears it.
     */
    private static ControlBehavior instance;
    private CommunicationManager cm;
    private List<IBehaviorListener> listeners;
    /**
     * Static, so one listener is shared by every instance. setControlListener only builds and
     * registers a new one while this is null, and the constructor always sets it.
     */
    private static ControlListener controlListener;
    /**
     * Holds received CommunicationArgs in arrival order until rundata or run takes them. The
     * constructor makes it a LinkedList; only a null queue is replaced with a
     * ConcurrentLinkedQueue.
     */
    private Queue<CommunicationArgs> msgQueue;
    /**
     * Filled by is_ok while Appstore.isYuancheng is set, with the controller id looked up from the
     * sender address.
     */
    private Queue<CommunicationArgs> msgQueue_yuancheng;
    private Thread threadMessage;
    private OnErrorListener onErrorListener;
    private OnSearchControllerListener onSearchController;
    private OnSearchChannelListener onSearchChannel;
    private OnPairChannelListener onPairChannel;
    private OnResetWifiListener onResetWifi;
    private OnSetControllerIpConfigListener onSetIpconfig;
    private OnGetControllerIpConfigListener onGetIpconfig;
    private OnGetConfigVersionListener onGetConfigVersion;
    private OnUploadConfigListener onUploadConfig;
    private OnDownloadConfigListener onDownloadConfig;
    private OnSetAccessPasswordListener onSetAccessPwd;
    private OnSetConfigPasswordListener onSetConfigPwd;
    private OnGetControllerTimeListener onGetTime;
    private OnSetControllerTimeListener onSetTime;
    private OnGetChannelStateListener onGetChannelState;
    private OnCallControllerListener onCallController;
    private ControlBL.OnGetcode3Listener onGetcode3Listener;
    /**
     * Size in bytes of buffer, used by the constructor and by resetBuffer when buffer is null. At
     * 10,000,000 bytes the array is allocated once and kept for the life of the instance.
     */
    private int bufferLength = 10000000;
    
    private OnGetSensorState_Listener OnGetSensorStateListener;
    
    /**
     * Collects the bytes of a JSON package that arrives in several messages. Only the first
     * bufferOffset bytes are valid; each complete package is read from that prefix and then
     * discarded by resetBuffer.
     */
    private byte[] buffer;
    private int bufferOffset = 0;

    private char startFlag = '{';
    private char endFlag = '}';
    /**
     * Last channel-state list sent with request id 3002 through cm. The 3002 reply hands this
     * stored list, not anything parsed from the reply, to back_H_Listener.
     */
    private List<JsonArgsChannelState> channelList_H;
    /**
     * Scene id of the last JSON performScene call, reported back with the 3003 reply.
     */
    private int sceneId_C = 0;
    /**
     * Argument of the last setAreaState call, reported with the 3004 reply. areaState_HZ below
     * does the same for setGroupState and reply 3005.
     */
    private JsonArgsChannelState areaState_Q;
    private JsonArgsChannelState areaState_HZ;

    /**
     * Keeps the data of the last uploadConfigFile call that had data, so a later call with null
     * data uploads the same bytes again.
     */
    private byte[] configFileData;
    
    /**
     * Maps a controller id to the count derived from a code-12 reply to request 2002.
     * uploadConfigFile recreates it per call and stops sending chunks to any controller whose id
     * appears here.
     */
    private Map<Integer,Integer> is_code12_update;
    /**
     * Download packets accepted in sequence order; their hex data fields are joined in this order
     * to rebuild the file.
     */
    List<JsonResultBaseLong> downloadConfigList = new ArrayList<>();
    /**
     * Download packets keyed by their packet number as text, held until every lower number has
     * been appended to downloadConfigList.
     */
    Map<String,JsonResultBaseLong> resultMap = new HashMap<>();
    

    /**
     * Highest packet number appended to downloadConfigList so far. downloadConfigFile resets it to
     * 0, so the first awaited packet is number 1.
     */
    int packNum = 0;
    /**
     * 0 while no missing packet has been requested; otherwise the packet number passed to
     * download_Lack. That value blocks further requests until an in-order packet arrives or
     * download_upload runs.
     */
    int isduandian = 0 ;

	private ControllerService controllerService;

    private EmptyConfigurationListener emptyConfigurationListener;
    private GetUnmannedRecognitionFunctionListener getUnmannedRecognitionFunctionListener;
    private SetUnmannedRecognitionFunctionListener setUnmannedRecognitionFunctionListener;
    private MatchingRemoteControllerLinsener matchingRemoteControllerLinsener;
    private QueryRemoteControllerMatchingLinsener queryRemoteControllerMatchingLinsener;
    private QueryControlUnitStatusLinsener queryControlUnitStatusLinsener;
    private QueryCurrentsystemStatusLinsener queryCurrentsystemStatusLinsener;
    private QueryForwardingDeviceLinsener queryForwardingDeviceLinsener;
    private QueryPrimaryNodeLinsener queryPrimaryNodeLinsener;
    private QueryServerInformationLinsener queryServerInformationLinsener;
    private QuerySignalQualityLinsener querySignalQualityLinsener;
    private ReadConfigurationFilesLinsener readConfigurationFilesLinsener;
    private SettingupServerInformationLinsener settingupServerInformationLinsener;
    private setUpEquipmentListener setUpEquipmentListener;
    private TransferProfileLinsener transferProfileLinsener;
    private TriggeringSystemStateStatementLinsener triggeringSystemStateStatementLinsener;
    private ClearStorageSwitchLinsener clearStorageSwitchLinsener;
    public QueryVersionListener queryVersionListener;


    /**
     * Registers this object with cm twice: as its isok listener for is_ok, and through
     * controlListener for queued replies. The large receive buffer and both queues are created
     * here. The constructor is private, so getInstance is the only way to get an instance.
     */
    private ControlBehavior(CommunicationManager cm) {
        this.cm = cm;
        if (cm != null) {
            cm.setIsokListener(this);
        }
        this.controlListener = new ControlListener();
        this.cm.RegistListener(controlListener);
        this.buffer = new byte[bufferLength];
        this.listeners = new ArrayList<IBehaviorListener>();
        this.msgQueue = new LinkedList<>();
        this.msgQueue_yuancheng = new LinkedList<>();
        controllerService =new ControllerService();

    }
    /**
     * Sets one channel by its channel id. With BendType 2 and no isYuancheng, the request goes
     * through BluetoothSend: the state argument fills the Jsonchannel channel field and
     * mdChannel.statestr fills its state field. Otherwise a 3002 JSON request with fixed from and
     * password strings goes to cm under id 99, and the list is kept in channelList_H for the
     * reply.
     */
    public boolean setChannelState2(Channel mdChannel, int state) {
        List<JsonArgsChannelState> channelstateList = new ArrayList<>();
        if (Appstore.BendType==2&&!Appstore.isYuancheng) {
        	Jsonchannel aa = new Jsonchannel();
        	aa.setState(mdChannel.statestr);
        	aa.setChannel(state);
        	aa.setAddr(mdChannel.getAddress());
        	JsonRequestBaseB message =new JsonRequestBaseB(3002,1, aa);
    		 BluetoothSend(new String(JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());

		}else{
			channelstateList.add(new JsonArgsChannelState(mdChannel.getChannelId(), state,mdChannel.statestr));
	        Command c = new Command(new JsonRequestBase(3002, 1, "FFFFFFFF", "172168", null, channelstateList));
	        this.channelList_H = channelstateList;
	        this.cm.SendCommand(99, 2, c);
		}
      

        return true;
    }

    public void setTopush_Listener(topush_Listener listener){
    	topush_Listener=listener;
    }
    private topush_Listener topush_Listener;
    public interface topush_Listener{
    	
    	/**
    	 * Called for every 2009 reply; the reply's serial id is passed as needRetry.
    	 */
    	void result(String addr, int result,Object data, int needRetry);
    	
    }
    public void setGetyunbaio_Listener(getyunbaio_Listener listener){
    	getyunbaio_Listener=listener;
    }
    
    private getyunbaio_Listener getyunbaio_Listener;

    public interface getyunbaio_Listener{
    	
    	/**
    	 * Called for 2022 replies with the sender address, code and raw data.
    	 */
    	void result_getyunba(String addr, int code,Object data);
    	
    }

    private setyunbaio_Listener setyunbaio_Listener;
    public void setSetyunbaio_Listener(setyunbaio_Listener listener){
    	setyunbaio_Listener=listener;
    }
    public interface setyunbaio_Listener{
    	
    	/**
    	 * result_setyunba receives 2020 replies. result_querenYunba receives the hex "result"
    	 * field of a 2021 reply parsed to an int, or 0 when that field is missing or unparseable.
    	 */
    	void result_setyunba(String addr, int code);
    	
    	void result_querenYunba(int result);
    }
    
    private lanyadiubao_Listener lanyadiubao_Listener;
    public void setResult_yunbaListener(lanyadiubao_Listener listener){
    	lanyadiubao_Listener=listener;
    }
    public interface lanyadiubao_Listener{
    	
    	void result_yunba(int code,Object data);
    	
    }
    private OpenChucunListener openChucunListener;
    public void setOpenChucunListener(OpenChucunListener listener){
    	openChucunListener=listener;
    }
    public interface OpenChucunListener{
    	
    	/**
    	 * Receives 2011 replies with their code and data.
    	 */
    	void resultOpenChucun(int code,Object data);
    	
    }

    
    private CloseChucunListener closeChucunListener;
    public void setCloseChucunListener(CloseChucunListener listener){
    	closeChucunListener=listener;
    }
    public interface CloseChucunListener{
    	
    	/**
    	 * Receives 2013 replies with their code and data.
    	 */
    	void resultCloseChucun(int code,Object data);
    	
    }
    /**
     * Each Back listener receives the reply to its own request id: 3004 for Q, 3002 for H, 3005
     * for HZ and 3003 for C. It also gets the argument stored when that request was sent and a
     * Controller carrying only the sender address.
     */
    private OnBack_Q_Listener back_Q_Listener;
    private OnBack_H_Listener back_H_Listener;
    private OnBack_HZ_Listener back_HZ_Listener;
    private OnBack_C_Listener back_C_Listener;
    public void setBack_Q_Listener(OnBack_Q_Listener listener) {
        back_Q_Listener = listener;
    }

    public void setBack_H_Listener(OnBack_H_Listener listener) {
        back_H_Listener = listener;
    }

    public void setBack_HZ_Listener(OnBack_HZ_Listener listener) {
        back_HZ_Listener = listener;
    }

    public void setBack_C_Listener(OnBack_C_Listener listener) {
        back_C_Listener = listener;
    }
    
    /**
     * Only called for 1002 replies whose code is non-zero; a zero code goes to onGetTime instead.
     */
    public void setOnGetcode3Listener(ControlBL.OnGetcode3Listener listener){
    	onGetcode3Listener=listener;
    }
    
    
    
    /**
     * Receives the parsed 4007 reply from processReturnSensorState.
     */
    public void setOnGetSensorStateListener(OnGetSensorState_Listener listener) {
    	OnGetSensorStateListener = listener;
    }  
    
    /**
     * Receives the code of 1012 replies, which answer setweizhi_controller.
     */
    private OnSetControllerDidianListener OnSetControllerDidianListener;
    public void setOnSetControllerDidianListener(OnSetControllerDidianListener listener){
    	OnSetControllerDidianListener=listener;
    }
    /**
     * Receives 1011 replies with the parsed JsonArgsweizhi_Controller. It is registered by the
     * method below, whose name repeats the field's name instead of starting with set.
     */
    private OngetControllerDidianListener OngetControllerDidianListener;
    public void OngetControllerDidianListener(OngetControllerDidianListener listener){
    	OngetControllerDidianListener=listener;
    }
    public interface OnSetControllerDidianListener {
        public void isok(int code);

	}
    public interface OngetControllerDidianListener {
        public void isok_getControllerDidian(int code,JsonArgsweizhi_Controller weizhiEntity);

	}
    /**
     * Does nothing once controlListener exists. Since the constructor always sets it, a later
     * getInstance call with another cm keeps the first one. Only a null listener leads to
     * re-registration, and then only with a non-null cm.
     */
    public void setControlListener(CommunicationManager cm) {
        if (this.controlListener == null) {
            this.controlListener = new ControlListener();
            if (cm != null) {
                this.cm = cm;
                this.cm.RegistListener(controlListener);
            }
        }
    }

    /**
     * The first call fixes the cm used by the instance; later calls only go through
     * setControlListener. Any exception there is printed and ignored, so the existing instance is
     * still returned.
     */
    public static ControlBehavior getInstance(CommunicationManager cm) {
        if (instance == null) {
            instance = new ControlBehavior(cm);
        } else {
            try {
                instance.setControlListener(cm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Listeners added here receive every BehaviorResultBase built from binary frames, in the order
     * they were added.
     */
    public void addListener(IBehaviorListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(IBehaviorListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Removes by position, so the indices of later listeners shift down by one.
     */
    public void removeListener(int index) {
        this.listeners.remove(index);
    }

    public int getListenerCount() {
        return this.listeners.size();
    }

    public OnErrorListener getOnErrorListener() {
        return onErrorListener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public OnSearchControllerListener getOnSearchController() {
        return onSearchController;
    }

    public void setOnSearchController(OnSearchControllerListener onSearchController) {
        this.onSearchController = onSearchController;
    }

    public OnSearchChannelListener getOnSearchChannel() {
        return onSearchChannel;
    }

    public void setOnSearchChannel(OnSearchChannelListener onSearchChannel) {
        this.onSearchChannel = onSearchChannel;
    }

    public OnPairChannelListener getOnPairChannel() {
        return onPairChannel;
    }

    public void setOnPairChannel(OnPairChannelListener onPairChannel) {
        this.onPairChannel = onPairChannel;
    }

    public OnResetWifiListener getOnResetWifi() {
        return onResetWifi;
    }

    public void setOnResetWifi(OnResetWifiListener onResetWifi) {
        this.onResetWifi = onResetWifi;
    }

    public OnSetControllerIpConfigListener getOnSetIpconfig() {
        return onSetIpconfig;
    }

    public void setOnSetIpconfig(OnSetControllerIpConfigListener onSetIpconfig) {
        this.onSetIpconfig = onSetIpconfig;
    }

    public OnGetControllerIpConfigListener getOnGetIpconfig() {
        return onGetIpconfig;
    }

    public void setOnGetIpconfig(OnGetControllerIpConfigListener onGetIpconfig) {
        this.onGetIpconfig = onGetIpconfig;
    }

    public OnGetConfigVersionListener getOnGetConfigVersion() {
        return onGetConfigVersion;
    }

    public void setOnGetConfigVersion(OnGetConfigVersionListener onGetConfigVersion) {
        this.onGetConfigVersion = onGetConfigVersion;
    }

    public OnUploadConfigListener getOnUploadConfig() {
        return onUploadConfig;
    }

    public void setOnUploadConfig(OnUploadConfigListener onUploadConfig) {
        this.onUploadConfig = onUploadConfig;
    }

    public OnDownloadConfigListener getOnDownloadConfig() {
        return onDownloadConfig;
    }

    public void setOnDownloadConfig(OnDownloadConfigListener onDownloadConfig) {
        this.onDownloadConfig = onDownloadConfig;
    }

    public OnSetAccessPasswordListener getOnSetAccessPwd() {
        return onSetAccessPwd;
    }

    public void setOnSetAccessPwd(OnSetAccessPasswordListener onSetAccessPwd) {
        this.onSetAccessPwd = onSetAccessPwd;
    }

    public OnSetConfigPasswordListener getOnSetConfigPwd() {
        return onSetConfigPwd;
    }

    public void setOnSetConfigPwd(OnSetConfigPasswordListener onSetConfigPwd) {
        this.onSetConfigPwd = onSetConfigPwd;
    }

    public OnGetControllerTimeListener getOnGetTime() {
        return onGetTime;
    }

    public void setOnGetTime(OnGetControllerTimeListener onGetTime) {
        this.onGetTime = onGetTime;
    }

    public OnSetControllerTimeListener getOnSetTime() {
        return onSetTime;
    }

    public void setOnSetTime(OnSetControllerTimeListener onSetTime) {
        this.onSetTime = onSetTime;
    }

    public OnGetChannelStateListener getOnGetChannelState() {
        return onGetChannelState;
    }

    public void setOnGetChannelState(OnGetChannelStateListener onGetChannelState) {
        this.onGetChannelState = onGetChannelState;
    }

    public OnCallControllerListener getOnCallController() {
        return onCallController;
    }

    public void setOnCallController(OnCallControllerListener onCallController) {
        this.onCallController = onCallController;
    }
    
    public ControlBL.OnSearchSersorListener getOnSearchSersorListener() {
        return OnSearchSersorListener;
    }
    
    private ControlBL.OnSearchSersorListener  OnSearchSersorListener;
    public void setOnSearchSersorListener(ControlBL.OnSearchSersorListener OnSearchSersor) {
    	OnSearchSersorListener = OnSearchSersor;
    }

    /**
     * queryVersionListener is public; it receives the firmware version taken from 1013 replies.
     */
    public void setQueryVersionListener(QueryVersionListener listener) {
        this.queryVersionListener = listener;
    }
    public interface QueryVersionListener {
        public void ReturnVersion(int code, Object object);
    }
   
    /**
     * Only queues the message; it is processed the next time run polls or rundata drains the
     * queue. A null queue is replaced by a ConcurrentLinkedQueue, and the result of offer is
     * written to the log file.
     */
    public void addmsgQueue(CommunicationArgs args) {
        if (this.msgQueue == null) {
            this.msgQueue = new ConcurrentLinkedQueue<>();
        }
        boolean isoffer = this.msgQueue.offer(args);
        LogFile.tologfile2("isoffer" + isoffer);
    }

    /**
     * Appends data at bufferOffset; with clear, the offset first returns to 0 so data starts a new
     * package. If data does not fit after the current offset, earlier bytes are dropped and data
     * is written from 0. Data larger than the whole buffer is ignored. For example, with
     * bufferOffset at 9,999,990 and 20 new bytes, the offset becomes 0 and then 20.
     */
    private void inputBuffer(byte[] data, boolean clear) {
        if (clear) {
            bufferOffset = 0;
        }
        if (data == null) {
            return;
        }
        if (data.length > buffer.length - bufferOffset) {
            bufferOffset = 0;
            if (data.length > buffer.length) {
                return;
            }
        }
        for (int i = 0; i < data.length; i++) {
            buffer[bufferOffset + i] = data[i];
        }
        bufferOffset += data.length;
    }

    /**
     * Tells the error listener, if any, that a buffered package could not be split or parsed.
     */
    private void processResultOfError() {
        OnErrorListener listener = this.getOnErrorListener();
        if (listener == null) {
            return;
        }
        listener.error();
    }

    /**
     * Only moves bufferOffset back to 0. Old bytes stay in the array but are ignored, because
     * readers copy just the first bufferOffset bytes.
     */
    public void resetBuffer() {
        if (buffer == null) {
            DebugLog.E_Z("--buffer is null--");
            buffer = new byte[bufferLength];
        }
        bufferOffset = 0;
    }

    /**
     * Routes one parsed reply by request id to the listener registered for it; a missing listener
     * means the reply is dropped. id is the controller id from args, result is the parsed header,
     * and resultPackage holds the raw bytes of this package. Some handlers parse those bytes again
     * for their arguments.
     */
    private void processResultByJson(int id, JsonResultBase result, byte[] resultPackage, CommunicationArgs args) {
        switch (result.getRequest_id()) {
            // Resends the last text passed to BluetoothSend under its saved request id, then
            // clears it so a second 5001 does not send it again.
            case 5001:
            	if(jsonbuffstr!=null){
                BluetoothSend(jsonbuffstr, jsonRequest_idbuf);
               jsonbuffstr=null;
            	}

                break;
            case 1001:
                processSearchReturnController(id, result, args);
                // Besides reporting the controller, records the current time as its update time in
                // the stored controller data.
                updatetime(result.getFrom());
                break;
            case 1002:
            	
            	if (result.getCode() != 0) { 
            		if (	onGetcode3Listener != null) {
            			onGetcode3Listener.Getcode3(result.getCode());
					}
            	} else {
            		processReturnTime(id, result, args);
				}
            
            	 break;

            case 1003:
                if (onSetTime != null) {
                    Controller controller = new Controller();
                    controller.setAddress(result.getFrom());
                    onSetTime.setControllerTimeComplete(controller, result.getCode() != 0 ? false : true);
                }
                break;
            case 1004:
                processReturnIpconfig(id, result, args);
                break;
            case 1005:
                if (onSetIpconfig != null) {
                    onSetIpconfig.SetControllerIpConfigSuccess(result.getCode());
                }
                break;
            case 1006:
                if (onResetWifi != null) {
                    onResetWifi.ResetComplete();
                }
                break;
            case 1008:
                if (onSetAccessPwd != null) {
                    Controller controller = new Controller();
                    controller.setAddress(result.getFrom());
                    onSetAccessPwd.setAccessPasswordComplete(controller, result.getCode() != 0 ? false : true);
                }
                break;
            case 1009:
                if (onSetConfigPwd != null) {
                    Controller controller = new Controller();
                    controller.setAddress(result.getFrom());
                    onSetConfigPwd.setConfigPasswordComplete(controller, result.getCode() != 0 ? false : true);
                }
                break;
            case 1010:
                processCallController(id, result, args);
                break;
            case 1011:
            	 if (OngetControllerDidianListener  != null) {
            		 String weizhi=JsonCommandBuilder.getResultPackageArgumentsString(args.getData());
             	    DebugLog.E_Z("======="+weizhi);
				JsonArgsweizhi_Controller weizhiEntity = JSON.parseObject(weizhi, JsonArgsweizhi_Controller.class);
				DebugLog.E_Z(weizhiEntity.getTimezone()+"======111======"+weizhiEntity.getCountry());
				OngetControllerDidianListener.isok_getControllerDidian(result.getCode(), weizhiEntity);
				}
            	break;
            case 1012:
            	if (OnSetControllerDidianListener != null) {
					OnSetControllerDidianListener.isok(result.getCode());
				}
            	break;
            // A code of 12 with data records, for controller id, one less than the returned
            // number; for example, data 5 stores 4. That entry makes uploadConfigFile stop the
            // chunk loop for that controller. Other non-zero codes report uploadFail; code 0
            // reports uploadComplete.
            case 2002:
            	DebugLog.E_DPID(result.getFrom()+"=========="+result.getCode());
            	if (result.getCode() != 0) {
            		System.out.println("上传出错，错误码： "+result.getCode());
            		if(result.getCode() ==12){
            			if (result.getData()!=null&&is_code12_update!=null) {
            				int yucunum=((Integer) result.getData()).intValue()-1;
            				is_code12_update.put(id,yucunum);
            				DebugLog.E_DPID(result.getData()+"=================");
            				onUploadConfig.update_12(id,yucunum);			
						}
            		}else{
            			  this.onUploadConfig.uploadFail(result.getFrom(),result.getCode());
            	
            		}
                
                }
                if (result.getCode() == 0) {
                    if (this.onUploadConfig != null) {
                        this.onUploadConfig.uploadComplete(result.getFrom());
                    }
                }
                break;
            case 2003:
                if (this.onGetConfigVersion != null) {
                    // The reply data is passed on in its string form as the version, together with
                    // the sender address.
                    this.onGetConfigVersion.getConfigVersion(result.getData().toString(), result.getFrom());
                }
                break;
            case 1203:
            	DebugLog.E_Z(result.getFrom());
				break;

            case 1013:

                // Reads firmware_ver from the data object and stores it in shared preferences
                // under "firmware_ver" when the application instance exists, then reports it. Any
                // exception, such as data not being a JSONObject, is ignored and no callback is
                // made.
                try {
                    String ver = ((JSONObject)result.getData()).getString("firmware_ver");
                    DebugLog.E_Z("======firmware_ver===="+ver);
                    if (YtlAppliction.getInstance() != null)
                        SharedPreferencesTool.putString(YtlAppliction.getInstance().getApplicationContext(), "firmware_ver", ver);
                    if (queryVersionListener != null)
                    {
                        queryVersionListener.ReturnVersion(result.getCode(), ver);
                    }
                } catch (Exception e) {

                }

                break;

            case 2004:
                processSearchReturnChannel(id, result, resultPackage, args);
                break;
            case 2005:
                if (result.getCode() == 0 && this.onPairChannel != null) {
                    this.onPairChannel.PairSuccess(null);
                } else {
                    this.onPairChannel.PairFailure();
                }
                break;
            // Only a zero code is reported; other codes of a 2006 reply produce no callback.
            case 2006:
                if (result.getCode() == 0) {
                    if (this.onPairChannel != null) {
                        this.onPairChannel.PairSuccess(null);
                    }
                }
                break;
            case 2009:
                if (	topush_Listener != null) {
                	topush_Listener.result(result.getFrom(), result.getCode(),result.getData(), result.getSerial_id());
				}
            
                break;

            case 2007:{

            	// Leaving through return acts the same as break here, since nothing follows the
            	// switch.
            	if (OnSearchSersorListener == null) {
            		return;
				}else {
					if (result.getData()==null) {
					    if (OnSearchSersorListener != null)
						OnSearchSersorListener.searchedSersorFail();
							return;
					}
					String jsonArgString = JsonCommandBuilder.getResultPackageArgumentsString(resultPackage);
					DebugLog.E_Z("--jsonArgString-"+jsonArgString);

					int type=-1;
					String voiceList = null;
					String state=null;
					int rssiS = 0;
					JsonArgsSearchResultChannel sersor = null;
					// With BendType 2 the reply arguments hold one object whose type is hex text.
					// Otherwise they hold an array; its first element is used and its type is
					// decimal text.
					if (Appstore.BendType==2) {
						sersor = JSON.parseObject(jsonArgString, JsonArgsSearchResultChannel.class);
						if (sersor ==null) {
							OnSearchSersorListener.searchedSersorFail();
							return;
						}
					
						try {
							// The type text is read as hex, so "601" becomes 0x601. A parse
							// failure sets type to -1 and state to null.
							type = Integer.parseInt(sersor.getType(), 16);
							if (type==0x601) {
								voiceList = sersor.getVoicelist();
							}
							if (!commonTool.getIsNull(sersor.getState())) {
								state=sersor.getState();
							}
						} catch (Exception e) {
							type = -1;
							state = null;
						}

						if (!StringTool.getIsNull(sersor.getRssi())) {
							int rssi_intValue = 0;
							try {
                                // The rssi text is lower-cased and "dbm" removed before parsing,
                                // so "-67dBm" becomes -67. A value that still fails to parse
                                // leaves 0.
                                rssi_intValue = Integer.parseInt(sersor.getRssi().toLowerCase().replace("dbm", ""));
							} catch (Exception e) {
								e.printStackTrace();

							}

							rssiS = rssi_intValue;
						}

						OnSearchSersorListener.searchedSersor(sersor.getAddr(),type,voiceList,state,sersor.getVersion(),rssiS);
					
					}else {
						List<JsonArgsSearchResultChannel> products = JSON.parseArray(jsonArgString, JsonArgsSearchResultChannel.class);
						if (products==null) {
							OnSearchSersorListener.searchedSersorFail();
							return;
						}
						
						try {
							// Here the type text is read as decimal, so the same text "601" gives
							// 601, which is 0x259, the value checked next. Bad text leaves type
							// -1.
							type = Integer.parseInt(products.get(0).getType());
							if (type==0x259) {
								voiceList = products.get(0).getVoicelist();
							}
							if (!commonTool.getIsNull(products.get(0).getState())) {
								state=products.get(0).getState();
							}
						} catch (Exception e) {
							type = -1;
							state = null;
						}

						// This path never reads rssi, so it always reports 0.
						OnSearchSersorListener.searchedSersor(products.get(0).getAddr(),type,voiceList,state,products.get(0).getVersion(),0);
					}

            	}

            }
                break;
            // Cases 3002 to 3005 report the value stored when the request was sent, not data from
            // the reply, plus the reply code and serial id.
            case 3002:
                if (back_H_Listener != null) {
                    Controller controller = new Controller();
                    controller.setAddress(result.getFrom());
                    back_H_Listener.Back_H_(channelList_H, controller, result.getCode(), result.getSerial_id());
                }
                break;
            case 3003:
                if (back_C_Listener != null) {
                    Controller controller = new Controller();
                    controller.setAddress(result.getFrom());
                    back_C_Listener.Back_C_(sceneId_C, controller, result.getCode(), result.getSerial_id());
                }
                break;
            case 3004:
                if (back_Q_Listener != null) {
                    Controller controller = new Controller();
                    controller.setAddress(result.getFrom());
                    back_Q_Listener.Back_Q_(areaState_Q, controller, result.getCode(), result.getSerial_id());
                }
                break;
            case 3005:
                if (back_HZ_Listener != null) {
                    Controller controller = new Controller();

                    controller.setAddress(result.getFrom());
                    back_HZ_Listener.Back_HZ_(areaState_HZ, controller, result.getCode(), result.getSerial_id());
                }
                break;
            case 4007:
            	processReturnSensorState(result, resultPackage);
                break;
            case 4100:{
                // Forwards 4100 replies. Requests that arrive with no result part go to
                // requestTouchuan inside rundata instead.
                if (myTouchuanListener != null) {
                	myTouchuanListener.returnTouchuan(result.getCode(),result.getData());
                }
            }
            	break;
            case 2014:
            	if(getSpeechCodingLinstener!=null){
            		getSpeechCodingLinstener.ReturnGetCoding(result.getCode(),result.getData());
            	}
            	break;
            case 2015:
            	if(matchingRemoteControllerLinsener!=null){
            		matchingRemoteControllerLinsener.returnMatchingRemoteController(result.getCode(),result.getData());
            	}
            
            	break;
            case 2016:
            	if(queryRemoteControllerMatchingLinsener!=null){
            		queryRemoteControllerMatchingLinsener.returnQueryRemoteControllerMatching(result.getCode(),result.getNext(),result.getData());
            	}
            	break;
            case 2104:
            	if(readConfigurationFilesLinsener!=null){
            		readConfigurationFilesLinsener.returnReadConfig(result.getCode(),result.getData());
            	}
            	break;
            	
            case 2106:
            	if(queryCurrentsystemStatusLinsener!=null){
            		queryCurrentsystemStatusLinsener.returnQueryCurren(result.getCode(),result.getData());
            	}
            	break;
            case 2107:
            	// 2107 reuses the 2106 listener but passes the next field rather than the code.
            	if(queryCurrentsystemStatusLinsener!=null){
            		queryCurrentsystemStatusLinsener.returnErrorCurren(result.getNext(),result.getData());
            	}
            	break;

				case 2020:
            if(setyunbaio_Listener!=null){
				setyunbaio_Listener.result_setyunba(result.getFrom(), result.getCode());
			}
					break;
					case 2021:
					{
						if(setyunbaio_Listener!=null){

							// The data object's "result" text is parsed as hex, so "0A" gives 10.
							// Missing data or a parse failure leaves 0.
							int data = 0;
							if(result.getData() != null) {
								try {
									String temp = ((JSONObject) result.getData()).getString("result");
									data = Integer.parseInt(temp, 16);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							setyunbaio_Listener.result_querenYunba(data);
						}
					}
						break;
					case 2022:
            if(getyunbaio_Listener!=null){
		getyunbaio_Listener.result_getyunba(result.getFrom(), result.getCode(), result.getData());
            }
					break;
					case 2011:
            if(openChucunListener!=null){
            	openChucunListener.resultOpenChucun(result.getCode(),result.getData());
            	
            }
            	break;
					case 2013:
            if (closeChucunListener!=null) {
	 		     closeChucunListener.resultCloseChucun(result.getCode(),result.getData());				
			 }
					break;
            	case 2018:
            		if(emptyConfigurationListener!=null){
                		emptyConfigurationListener.retrunEmptyconfig(result.getCode(), result.getData());
                	}
            		break;
            	case 2028:
            		if(setScheduledTasksListListener!=null){
                		setScheduledTasksListListener.returntSetScheduledTasks(result.getCode(), result.getData());
                	}
            		break;
            	case 2029:
            		if(setScheduledTasksListListener!=null){
                		setScheduledTasksListListener.returnSTaskeEcomplete(result.getCode());
                	}
            		break;
            	case 2024:
            		if(setUpEquipmentListener!=null){
                		setUpEquipmentListener.returnsetUpEquipment(result.getCode());
                	}
            		break;
            	case 2025:
            		if(setUpEquipmentListener!=null){

						// Same parsing as the 2021 case, but the value stays -1 when the data is
						// missing or cannot be parsed.
						int data = -1;
						if(result.getData() != null) {
							try {
								String temp = ((JSONObject) result.getData()).getString("result");
								data = Integer.parseInt(temp, 16);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
                		setUpEquipmentListener.returnSEcomplete(data);
                	}

            		break;
            	case 2030:
            		if(queryScheduledTasksListListener!=null){
                		queryScheduledTasksListListener.returntQueryScheduledTasks(result.getCode(), result.getData());
                	}
            		break;
            	case 2026:
            		if(queryDeviceListListener!=null){
                		queryDeviceListListener.returntQueryDevice(result.getCode(), result.getData());
                	}

            		break;
            	case 2122:
            		if(setUnmannedRecognitionFunctionListener!=null){
            			
                		setUnmannedRecognitionFunctionListener.returnSetUnmanned(result.getCode(), result.getFrom(), result.getData());
                	}
            		break;
            	case 2124:
            		if(getUnmannedRecognitionFunctionListener != null){
            			
            			getUnmannedRecognitionFunctionListener.returnGetUnmanned(result.getCode(), result.getFrom(), result.getData());
            		}
            		
            		break;
            		
            	case 2125:
            		if(getUnmannedRecognitionFunctionListener != null){
    
            			// 2125 replies go to the same listener as 2124, but with the next field
            			// where the code would be.
            			getUnmannedRecognitionFunctionListener.returnGetUnmannedByAC(result.getNext(), result.getFrom(), result.getData());
            		}
            		
            		
            		break;

            	case 2110:
            		if(queryPrimaryNodeLinsener!=null){
    
            			queryPrimaryNodeLinsener.returnQueryPrimaryNode(result.getCode(), result.getData());
            		}
            		break;
            	case 2112:
            		if(queryForwardingDeviceLinsener!=null){
    
            			queryForwardingDeviceLinsener.returnQueryForwardingDevice(result.getCode(),result.getNext(),result.getData());
            		}
            		break;
            	case 2100:
            		if(actuatorEntersAcceptanceStateLinsener!=null){
    
            			actuatorEntersAcceptanceStateLinsener.returnActuatorEnters(result.getCode(), result.getData());
            		}
            		break;
            	case 2102:
            		if(transferProfileLinsener!=null){
    
            			transferProfileLinsener.returnTransferProfile(result.getCode(),  result.getData());
            		}
            		break;
            	case 2103:
            		if(transferProfileLinsener!=null){
    
            			transferProfileLinsener.returnQuren(result.getCode(), result.getData());
            		}
            		break;
            	case 2105:
            		if(readConfigurationFilesLinsener!=null){
    
            			readConfigurationFilesLinsener.returnJinxing(result.getCode(), result.getData());
            		}
            		break;
            	case 2108:
            		if(triggeringSystemStateStatementLinsener!=null){
    
            			triggeringSystemStateStatementLinsener.returnTriggeringSystem(result.getCode(), result.getData());
            		}
            		break;
            	// 2114 and 2115 share one listener, which gets the request id to tell them apart;
            	// 2116 and 2117 below work the same way.
            	case 2114:
            	case 2115:
            		if(clearStorageSwitchLinsener!=null){
            			
            			clearStorageSwitchLinsener.returnClearStorageSwitch(result.getCode(), result.getRequest_id(), result.getData());
            		}
            		break;
            	case 2116:
            	case 2117:
            		if(querySignalQualityLinsener!=null){
    
            			querySignalQualityLinsener.returnQuerySignalQuality(result.getCode(),result.getNext(), result.getData(), result.getRequest_id());
            		}
            		break;
            	case 2118:
            		if(queryServerInformationLinsener!=null){
    
            			queryServerInformationLinsener.returnQueryServerInformation(result.getCode(), result.getData());
            		}
            		break;
            	case 2120:
            		if(settingupServerInformationLinsener!=null){
    
            			settingupServerInformationLinsener.returnSettingupServerInformation(result.getCode(), result.getData());
            		}
            		break;
            	case 4001:
            		if(queryControlUnitStatusLinsener!=null){
    
            			queryControlUnitStatusLinsener.returnQueryControlUnitStatus(result.getCode(),  result.getData());
            		}
            		break;
            	// Request ids not listed here are ignored. That includes 2001, which callers route
            	// elsewhere before reaching this method.
            	default:
            		break;
            	}
    }
    /**
     * Only a zero code is reported, with the sender address; failures produce no callback.
     */
    private void processCallController(int id, JsonResultBase result, CommunicationArgs args) {
        if (this.onCallController == null) {
            return;
        }
        if (result == null) {
            return;
        }
        if (result.getCode() == 0) {
            this.onCallController.success(result.getFrom());
        }
    }

    private void processReturnIpconfig(int id, JsonResultBase result, CommunicationArgs args) {
        if (this.onGetIpconfig == null) {
            return;
        }
        JsonArgsIpconfig jsonArgs;
        // Parses the arguments from args.getData(), the bytes of the message that completed the
        // package, rather than from the split package. A parse that yields null drops the reply.
        jsonArgs = JSON.parseObject(
                JsonCommandBuilder.getResultPackageArgumentsString(args.getData()),
                JsonArgsIpconfig.class);

        if (jsonArgs == null) {
            return;
        }

        Controller controller = new Controller();
        controller.setAddress(result.getFrom());
        this.onGetIpconfig.getControllerIpconfigSuccess(controller, jsonArgs);
    }

    private void processReturnTime(int id, JsonResultBase result, CommunicationArgs args) {
        if (this.onGetTime == null) {
            return;
        }
        // Uses the same source as processReturnIpconfig. Each field is copied one to one into an
        // android.text.format.Time without conversion.
        JsonArgsTime jsonArgs = JSON.parseObject(
                JsonCommandBuilder.getResultPackageArgumentsString(args.getData()),
                JsonArgsTime.class);
        if (jsonArgs == null) {
            return;
        }
        Time time = new Time();
        time.year = jsonArgs.getYear();
        time.month = jsonArgs.getMonth();
        time.monthDay = jsonArgs.getDay();
        time.hour = jsonArgs.getHour();
        time.minute = jsonArgs.getMinute();
        time.second = jsonArgs.getSecond();
        this.onGetTime.getControllerTimeSuccess(time);
    }


    /**
     * rssiss holds the raw bytes of the search reply; they are logged and also parsed for their
     * arguments.
     */
    private void processSearchReturnChannel(int id, JsonResultBase result, byte[] rssiss, CommunicationArgs args) {
        DebugLog.E_Z("#################"+new String(rssiss));
        if (this.onSearchChannel == null) {
            return;
        }
        // A reply with no data reports searchIsComplete to the listener.
        if (result.getData() == null) {
            if(onSearchChannel != null){
                onSearchChannel.searchIsComplete();
            }
        }
        String jsonArgs = JsonCommandBuilder.getResultPackageArgumentsString(rssiss);
        Channel channel = new Channel();

        if (Appstore.BendType==2) {
        	JsonArgsSearchResultChannel searchChannel = null;
        	if (jsonArgs!=null) {
        		searchChannel = JSON.parseObject(jsonArgs, JsonArgsSearchResultChannel.class);			
			}
            if (searchChannel == null) {
                return;
            }
            DebugLog.E_Z(searchChannel.getAddr()+"==="+searchChannel.getType());
            channel.setAddress(searchChannel.getAddr());
            // The type text is read as hex, so "1009" becomes 0x1009. A non-hex type throws;
            // rundata catches that and reports it through processResultOfError.
            channel.setChannelType(Integer.parseInt(searchChannel.getType(), 16));


			channel.setRssiStr(searchChannel.getRssi());
            try {
                // Only the two lowest bits of forward are kept, so 6 becomes 2. A failure here is
                // printed and leaves forward unset.
                channel.setForward(searchChannel.getForward()&3);
            } catch (Exception e) {
                e.printStackTrace();
            }

            channel.version = searchChannel.getVersion();

            // Types 0x1009 and 0x1010 get a default description when status is empty or "0": "20"
            // for 0x1010 and "6" for 0x1009. Any other status text is used as it is.
            if (channel.getChannelType() == 0x1009||channel.getChannelType() == 0x1010) {

                if (commonTool.getIsNull(searchChannel.getStatus())||"0".equalsIgnoreCase(searchChannel.getStatus())) {
                    if (channel.getChannelType() == 0x1010) {
                        channel.setDescription("20");
                    }else {
                        channel.setDescription("6");
                    }
                }else {
                    channel.setDescription(searchChannel.getStatus());
                }
            }
            // Type 4 defaults to "6" only when status is empty; unlike the types above, a status
            // of "0" is kept.
            if (channel.getChannelType() == 4) {
                if (commonTool.getIsNull(searchChannel.getStatus())) {
                    channel.setDescription("6");
                }else {
                    channel.setDescription(searchChannel.getStatus());
                }
            }
		}else{
            // The non-BendType-2 path uses JsonSearchChannel, reads no forward field and gives
            // type 4 no default description.
            JsonSearchChannel searchChannel = JSON.parseObject(jsonArgs, JsonSearchChannel.class);
            if (searchChannel == null) {
                return;
            }
            DebugLog.E_Z(searchChannel.getAddr()+"==="+searchChannel.getType());
            channel.setAddress(searchChannel.getAddr());
            channel.setChannelType(Integer.parseInt(searchChannel.getType(), 16));
            channel.version = searchChannel.getVersion();
            channel.setRssiStr(searchChannel.getRssi());
            if (channel.getChannelType() == 0x1009||channel.getChannelType() == 0x1010) {

                if (commonTool.getIsNull(searchChannel.getStatus())||"0".equalsIgnoreCase(searchChannel.getStatus())) {
                    if (channel.getChannelType() == 0x1010) {
                        channel.setDescription("20");
                    }else {
                        channel.setDescription("6");
                    }
                }else {
                    channel.setDescription(searchChannel.getStatus());
                }
            }
		}

        DebugLog.bh(channel.getChannelType()+"搜索到执行器 > "+channel.getAddress());
        // Only types accepted by ChannelType, plus 290 and 0x10B, reach the listener; other search
        // results produce no callback.
        if (ChannelType.isChannelType(channel.getChannelType())||ChannelType.isWangguanType(channel.getChannelType())||290 == channel.getChannelType()||0x10B == channel.getChannelType()) {
            this.onSearchChannel.searchedChannel(channel);
        }

    }

    private void processSearchReturnController(int id, JsonResultBase result, CommunicationArgs args) {
        if (this.onSearchController == null) {
            return;
        }

        JsonArgsController jsonArgs = JSON.parseObject(
                JsonCommandBuilder.getResultPackageArgumentsString(args.getData()),
                JsonArgsController.class);

        if (jsonArgs == null) {
            return;
        }

        Controller controller = new Controller();
        controller.setAddress(result.getFrom());
        controller.setName(jsonArgs.getName());
        controller.setFirmwareVersion(jsonArgs.getFirmware_ver());
        if (args.getTargetAddress() != null) {
            // The InetAddress text has the form host/address, so the part after "/" is kept as the
            // IP, and the port comes from the same target address. Without a target address
            // neither is set.
            controller.setIpAddress(args.getTargetAddress().getAddress().toString().split("/")[1]);
            controller.setPort(args.getTargetAddress().getPort());
        }

        this.onSearchController.searchedController(controller);
    }

    /**
     * Rebuilds a configuration file from 2001 reply packets. downloadConfigFile must reset
     * resultMap, downloadConfigList, packNum and Appstore.DOW_num first, because all of them carry
     * over between packets.
     */
    private void processDownloadConfigFileByJson(int id, byte[] resultStr, CommunicationArgs args, JsonResultBase result) {
        if (this.onDownloadConfig == null) {

            return;
        }
        // Codes 3 and 4 end the download through download_error without touching the collected
        // packets.
        if (result.getCode() == 3 || result.getCode() == 4) {
            this.onDownloadConfig.download_error(id,result.getCode());
            return;
        }
        int progressnumm = 0;
        // A packet that cannot be parsed is dropped without changing any download state.
        JsonResultBaseLong item = JsonCommandBuilder.ParseToJsonObjectLong(resultStr);
        if (item == null) {
            return;
        }
        // Every parsed packet resets Common.currentCount to 0.
        Common.currentCount=0;
        // Packet number 0 means the whole file came in one packet, so the list is reset to hold it
        // alone and the file is completed at once.
        if (item.getPacket_num() == 0) {

            downloadConfigList.clear();
            downloadConfigList.add(item);
            StringBuilder numbxhBuilder2 = new StringBuilder();
            for (JsonResultBaseLong itemks : this.downloadConfigList) {
                if (itemks.getData() != null)
                    numbxhBuilder2.append(itemks.getData().toString());
                else {
                    System.out.println("^^^^^pak data is null");
                }
            }
            // Packet data fields are hex text; joined in list order, they are turned back into the
            // file bytes.
            byte[] data2 = Convertor.hexStringToBytes(numbxhBuilder2.toString());
            try {
                DebugLog.bh(new String(data2,Appstore.encodingstr));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
    		Appstore.is_show_new="0";
            String address = "";
            // The sender's IP text loses its "/", so the listener receives a bare address; without
            // a target address the address stays empty.
            if (args.getTargetAddress()!=null) {
                address = args.getTargetAddress().getAddress().toString();
                if (address.contains("/")) {
                	DebugLog.E_Z("*****************出现/**********************");
                	address=address.replace("/", "");
				}
            }
            this.onDownloadConfig.downloadComplete(data2, result.getFrom(), address);
        } else {
        	DebugLog.E_Z("======"+item.getPacket_num());

            // A packet number already waiting in resultMap keeps its first copy, so a repeated
            // packet is ignored.
            if (!resultMap.containsKey(String.valueOf(item.getPacket_num()))) {
                this.resultMap.put(String.valueOf(item.getPacket_num()), item);

            }

            // append packets that continue the received sequence in order
            for (String key : this.resultMap.keySet()) {
            	
				// Each key equal to packNum+1 at the moment it is visited is appended. Keys come
				// in HashMap order, so with packNum 1 and keys "2" and "3", "3" may be visited
				// first and then waits in the map for a later packet.
				if (Integer.parseInt(key)== packNum+1) {
					isduandian=0;
					downloadConfigList.add(resultMap.get(key));
					packNum++;
				}							
            }
            // Removes packet numbers packNum down to 1 from the map, since those are already in
            // downloadConfigList.
            for(int i=packNum;i>0;i--){
            	if (resultMap.containsKey(String.valueOf(i))) {
            		 resultMap.remove(String.valueOf(i));
				}
            	
            }

            // Finishes once packNum reaches the packet count from the latest packet. For example,
            // with a count of 3, packets 1, 2 and 3 must all have been appended in order.
            if (packNum >= item.getPacket_count()) {

                StringBuilder numbxhBuilder = new StringBuilder();
                for (JsonResultBaseLong itemk : this.downloadConfigList) {
                    numbxhBuilder.append(itemk.getData().toString());
                }
                byte[] data = Convertor.hexStringToBytes(numbxhBuilder.toString());
                try {
                    DebugLog.bh(new String(data,Appstore.encodingstr));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Appstore.is_show_new="0";
                // Clearing istankuan here undoes the flag set by downloadConfigFile and
                // uploadConfigFile.
                Appstore.istankuan=false;
                String address = "";
                if (args.getTargetAddress()!=null) {
                    address = args.getTargetAddress().getAddress().toString();
                    if (address.contains("/")) {
                    	address=address.replace("/", "");
					}
                }
                this.onDownloadConfig.downloadComplete(data, result.getFrom(), address);

            } else {
            	// packNum stays below the current packet's number only when a lower packet is
            	// missing; for example, packNum is 4 after packet 7 arrives while 5 is absent.
            	if (packNum < item.getPacket_num()) {
            		// After ten calls to download_upload since downloadConfigFile, no more missing
            		// packets are requested.
            		if (Appstore.DOW_num>=10) {
						return;
					}
					// request the first missing packet once
					if ( isduandian==0) {
						// isduandian returns to 0 only after an in-order packet or a
						// download_upload call; until then, later gaps are not requested.
						isduandian=packNum+1;
						 this.onDownloadConfig.download_Lack(id,isduandian,item.getSerial_id());
						 Log.d("zjp", "==========hhhhhhh=========="+isduandian);
					}
				
				}

                // Progress is packNum over the packet count; for example, 30 of 120 gives 25
                // percent.
                progressnumm = packNum;
                setprogressnum(progressnumm,item.getPacket_count());

            }

        }

    }

    /**
     * Copies length bytes starting at currentIndex; a range past the end of sourceData throws.
     */
    private byte[] getAvailableData(byte[] sourceData, int currentIndex, int length) {
        byte[] datas = new byte[length];
        for (int i = 0; i < length; i++) {
            datas[i] = sourceData[i + currentIndex];
        }
        return datas;
    }

    /**
     * Handles a config-file frame: an 8-byte header, whose bytes 7 down to 4 give the content
     * length, followed by the content. A frame shorter than header plus length is left unprocessed
     * and is not kept for later.
     */
    private void ProcessConfigFileData(byte[] resultPackage) {
        if (resultPackage.length <= 8) return;
        String lengthStr = "";
        // Bytes are read from index 7 down to 4, so the length is little-endian: bytes 10 02 00 00
        // give "00000210", which is 528.
        for (int index = 7; index >= 4; index--) {
            lengthStr += String.format("%02x", resultPackage[index]);
        }
        int realDataLength = Integer.parseInt(lengthStr, 16);
        if (resultPackage.length >= realDataLength + 8) {
            Log.d("Behavior", "配置文件数据包长度是完整的");
            int datagramType = resultPackage[2];
            int functionType = resultPackage[3];
            byte[] content = getAvailableData(resultPackage, 8, realDataLength);
            BehaviorResultBase baseResult = new BehaviorResultBase();
            baseResult.setDataType(DataType.ConfigFile);
            baseResult.setSuccess(true);
            baseResult.setData(content);
            baseResult.setCurrentDatagramType(datagramType);
            baseResult.setCurrentFunctionType(functionType);
            this.notify(baseResult);
            // Resets the shared buffer once the complete file has been handed to the listeners.
            bufferOffset = 0;
            try {
                String s = new String(content, Appstore.encodingstr);
                System.out.println(s);
                Log.d("Behavior", "Receive config > " + s);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Works like ProcessConfigFileData, except that the content starts at the offset given by byte
     * 1 instead of after 8 bytes. The content is reported as DataType.SmsOfSensorHistoryState.
     */
    private void ProcessFileData(byte[] resultPackage) {
        if (resultPackage.length <= 8) return;
        String lengthStr = "";
        for (int index = 7; index >= 4; index--) {
            lengthStr += String.format("%02x", resultPackage[index]);
        }
        int realDataLength = Integer.parseInt(lengthStr, 16);
        // Byte 1 is read unsigned, so a stored -16 becomes 240.
        int returnByte = resultPackage[1] < 0 ? resultPackage[1] + 256 : resultPackage[1];
        Log.d("Behavior", "计算通用文件数据包长度是否完整......");
        // Completeness is judged against the byte 1 offset plus the length, where
        // ProcessConfigFileData uses 8 plus the length.
        if (resultPackage.length >= realDataLength + returnByte) {
            int datagramType = resultPackage[2];
            int functionType = resultPackage[3];
            Log.d("Behavior", "通用文件数据包长度是完整的");
            byte[] content = getAvailableData(resultPackage, returnByte, realDataLength);
            BehaviorResultBase baseResult = new BehaviorResultBase();
            baseResult.setDataType(DataType.SmsOfSensorHistoryState);
            baseResult.setSuccess(true);
            baseResult.setData(content);
            baseResult.setCurrentDatagramType(datagramType);
            baseResult.setCurrentFunctionType(functionType);
            Log.d("Behavior", "通知Behavior消息处理器");
            this.notify(baseResult);
            bufferOffset = 0;
        }
    }

    /**
     * Content after the 4-byte header starts with the datagram and function type being answered.
     * Content shorter than two bytes throws, which callProcessFunction catches.
     */
    private void ProcessConfigResult(int id, int functionType, byte[] resultPackage) {
        int datagramType = resultPackage[2];
        byte[] content = this.getContentData(resultPackage);

        BehaviorResultBase baseResult = new BehaviorResultBase();
        baseResult.setSuccess(true);
        baseResult.setId(id);
        baseResult.setDataType(DataType.Config);
        baseResult.setCurrentDatagramType(datagramType);
        baseResult.setCurrentFunctionType(functionType);
        baseResult.setResponseDatagramType(content[0]);
        baseResult.setResponseFunctionType(content[1]);
        baseResult.setData(content);

        this.notify(baseResult);
    }

    /**
     * Walks a buffer of binary frames. Byte 1 of each frame gives its length, and bytes 2 and 3
     * give its datagram and function types. Config-file and file frames (32 with 0x09 or 0x17)
     * take the rest of the buffer and end the walk; other frames go to callProcessFunction one by
     * one.
     */
    private void ProcessResult(int id, byte[] resultPackage) {
        int startIndex = 0;
        int returnByte = resultPackage[1] < 0 ? resultPackage[1] + 256 : resultPackage[1];
        // The walk continues only while a frame of the current declared length still fits in the
        // package.
        while (startIndex + returnByte <= resultPackage.length) {
            byte[] currentPackage = getAvailableData(resultPackage, startIndex, returnByte);
            int datagramType = currentPackage[2];
            int functionType = currentPackage[3];
            if (datagramType == 32 && functionType == 0x09) {
                ProcessConfigFileData(getAvailableData(resultPackage, startIndex, resultPackage.length - startIndex));
                return;
            }
            if (datagramType == 32 && functionType == 0x17) {
                ProcessFileData(getAvailableData(resultPackage, startIndex, resultPackage.length - startIndex));
                return;
            }
            this.callProcessFunction(id, currentPackage);
            // The next frame starts at the first 0x55 after the current one; with none left, the
            // walk ends.
            startIndex = searchStartFlagIndex(resultPackage, startIndex + returnByte);
            if (startIndex < 0) {
                return;
            }
            // A tail too short to hold a header, or shorter than its declared length, is copied
            // into buffer as a new package, and the walk ends until more data comes.
            if (startIndex + 4 > resultPackage.length) {
                inputBuffer(getAvailableData(resultPackage, startIndex, resultPackage.length - startIndex), true);
                return;
            }
            returnByte = resultPackage[startIndex + 1] < 0 ? resultPackage[startIndex + 1] + 256 : resultPackage[startIndex + 1];

            if (startIndex + returnByte > resultPackage.length) {
                inputBuffer(getAvailableData(resultPackage, startIndex, resultPackage.length - startIndex), true);
                return;
            }
            // Whenever bytes remain, they are also copied into buffer, replacing what it held,
            // before the next frame is handled.
            if (startIndex < resultPackage.length) {
                inputBuffer(getAvailableData(resultPackage, startIndex, resultPackage.length - startIndex), true);
            }
        }
    }

    /**
     * Returns the index of the first 0x55 byte at or after startIndex, or -1 when there is none.
     */
    private int searchStartFlagIndex(byte[] resultPackage, int startIndex) {
        for (int ii = startIndex; ii < resultPackage.length; ii++) {
            if (resultPackage[ii] == 0x55) {
                return ii;
            }
        }
        return -1;
    }

    /**
     * Byte 2 picks the handler: 0x10 data, 0x20 config, 0x21 answer, 0x22 verify, 0x23 warning;
     * other types are ignored. Any exception from a handler is printed, so ProcessResult goes on
     * with the next frame.
     */
    private void callProcessFunction(int id, byte[] resultPackage) {
        try {
            Log.d("Behavior", String.format("转换为消息的数据 >%s", Convertor.bytesToHexString(resultPackage, false)));
            int datagramType = resultPackage[2];
            int functionType = resultPackage[3];

            switch (datagramType) {
                case 0x10:
                    this.ProcessDataResult(id, functionType, resultPackage);
                    break;
                case 0x23:
                    this.ProcessWarningResult(id, functionType, resultPackage);
                    break;
                case 0x20:
                    this.ProcessConfigResult(id, functionType, resultPackage);
                    break;
                case 0x21:
                    this.ProcessAnswerResult(id, functionType, resultPackage);
                    break;
                case 0x22:

                    this.ProcessVerifyResult(id, functionType, resultPackage);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the function type to a DataType and notifies listeners with the frame content. Only
     * function 0x02 drops five leading bytes, through getChannelStateData; all others drop the
     * four-byte header. Function types not listed produce no notification.
     */
    private void ProcessDataResult(int id, int functionType, byte[] resultPackage) {
        int datagramType = resultPackage[2];
        if (functionType == 0x02) {

            byte[] content = this.getChannelStateData(resultPackage);
            BehaviorResultBase baseResult = new BehaviorResultBase();
            baseResult.setSuccess(true);
            baseResult.setData(content);
            baseResult.setId(id);
            baseResult.setDataType(DataType.MultiUnitState);
            baseResult.setCurrentDatagramType(datagramType);
            baseResult.setCurrentFunctionType(functionType);
            this.notify(baseResult);
        }
        if (functionType == 0x01) {
            byte[] content = this.getContentData(resultPackage);
            BehaviorResultBase baseResult = new BehaviorResultBase();
            baseResult.setSuccess(true);
            baseResult.setData(content);
            baseResult.setId(id);
            baseResult.setDataType(DataType.MultiUnitState);
            baseResult.setCurrentDatagramType(datagramType);
            baseResult.setCurrentFunctionType(functionType);
            this.notify(baseResult);
        }
        if (functionType == 0x07) {
            Log.d("Password", "Behavior>" + Convertor.bytesToHexString(resultPackage, false));
            byte[] content = this.getContentData(resultPackage);
            BehaviorResultBase baseResult = new BehaviorResultBase();
            baseResult.setSuccess(true);
            baseResult.setData(content);
            baseResult.setId(id);
            baseResult.setDataType(DataType.SensorShieldState);
            baseResult.setCurrentDatagramType(datagramType);
            baseResult.setCurrentFunctionType(functionType);
            this.notify(baseResult);
        }
        if (functionType == 0x09) {
            byte[] content = this.getContentData(resultPackage);
            BehaviorResultBase baseResult = new BehaviorResultBase();
            baseResult.setSuccess(true);
            baseResult.setData(content);
            baseResult.setId(id);
            baseResult.setDataType(DataType.SmsOfSensorState);
            baseResult.setCurrentDatagramType(datagramType);
            baseResult.setCurrentFunctionType(functionType);
            this.notify(baseResult);
        }

        if (functionType == 0x0a) {
            byte[] content = this.getContentData(resultPackage);
            BehaviorResultBase baseResult = new BehaviorResultBase();
            baseResult.setSuccess(true);
            baseResult.setData(content);
            baseResult.setId(id);
            baseResult.setDataType(DataType.SmsOfSensorHistoryState);
            baseResult.setCurrentDatagramType(datagramType);
            baseResult.setCurrentFunctionType(functionType);
            this.notify(baseResult);
        }

        if (functionType == 0x05) {
            byte[] content = this.getContentData(resultPackage);
            BehaviorResultBase baseResult = new BehaviorResultBase();
            baseResult.setSuccess(true);
            baseResult.setData(content);
            baseResult.setId(id);
            baseResult.setDataType(DataType.SensorState);
            baseResult.setCurrentDatagramType(datagramType);
            baseResult.setCurrentFunctionType(functionType);
            this.notify(baseResult);
        }
        if (functionType == 0x0e) {
            byte[] content = this.getContentData(resultPackage);
            BehaviorResultBase baseResult = new BehaviorResultBase();
            baseResult.setSuccess(true);
            baseResult.setData(content);
            baseResult.setId(id);
            baseResult.setDataType(DataType.AirQuality);
            baseResult.setCurrentDatagramType(datagramType);
            baseResult.setCurrentFunctionType(functionType);
            this.notify(baseResult);
        }
        if (functionType == 0x0c) {
            byte[] content = this.getContentData(resultPackage);
            BehaviorResultBase baseResult = new BehaviorResultBase();
            baseResult.setSuccess(true);
            baseResult.setData(content);
            baseResult.setId(id);
            baseResult.setDataType(DataType.ChannelShieldState);
            baseResult.setCurrentDatagramType(datagramType);
            baseResult.setCurrentFunctionType(functionType);
            this.notify(baseResult);
        }
    }

    /**
     * Only function type 0x22 is handled. Three content bytes hold datagram type, function type
     * and result, reported as Verify. One byte is a bare result, reported as Answer with response
     * types 0. A result byte of 0 means success; other content lengths are ignored.
     */
    private void ProcessVerifyResult(int id, int functionType, byte[] resultPackage) {
        int datagramType = resultPackage[2];
        byte[] content = this.getContentData(resultPackage);
        if (functionType == 0x22) {
            if (content.length == 3) {
                if (content[2] == 0) {
                    BehaviorResultBase baseResult = new BehaviorResultBase();
                    baseResult.setDataType(DataType.Verify);
                    baseResult.setSuccess(true);
                    baseResult.setId(id);
                    baseResult.setCurrentDatagramType(datagramType);
                    baseResult.setCurrentFunctionType(functionType);
                    baseResult.setResponseDatagramType(content[0]);
                    baseResult.setResponseFunctionType(content[1]);
                    this.notify(baseResult);
                } else {
                    BehaviorResultBase baseResult = new BehaviorResultBase();
                    baseResult.setDataType(DataType.Verify);
                    baseResult.setId(id);
                    baseResult.setSuccess(false);
                    baseResult.setCurrentDatagramType(datagramType);
                    baseResult.setCurrentFunctionType(functionType);
                    baseResult.setResponseDatagramType(content[0]);
                    baseResult.setResponseFunctionType(content[1]);
                    this.notify(baseResult);
                }
            }
            if (content.length == 1) {
                if (content[0] == 0) {
                    BehaviorResultBase baseResult = new BehaviorResultBase();
                    baseResult.setDataType(DataType.Answer);
                    baseResult.setSuccess(true);
                    baseResult.setId(id);
                    baseResult.setCurrentDatagramType(datagramType);
                    baseResult.setCurrentFunctionType(functionType);
                    baseResult.setResponseDatagramType(0);
                    baseResult.setResponseFunctionType(0);
                    this.notify(baseResult);
                } else {
                    BehaviorResultBase baseResult = new BehaviorResultBase();
                    baseResult.setDataType(DataType.Answer);
                    baseResult.setId(id);
                    baseResult.setSuccess(false);
                    baseResult.setCurrentDatagramType(datagramType);
                    baseResult.setCurrentFunctionType(functionType);
                    baseResult.setResponseDatagramType(0);
                    baseResult.setResponseFunctionType(0);
                    this.notify(baseResult);
                }
            }
        }
    }

    /**
     * Uses the same content layout as ProcessVerifyResult, but only for function type 0. The
     * result is always reported as Answer, and the current datagram and function types are not
     * set.
     */
    private void ProcessAnswerResult(int id, int functionType, byte[] resultPackage) {

        byte[] content = this.getContentData(resultPackage);
        Log.d("Password", "ControlBehavior Id>" + id);
        Log.d("Password", "ControlBehavior FunctionType>" + functionType);
        if (functionType == 0) {
            if (content.length == 3) {
                Log.d("Answer", String.format("Behavior long data   DatagramType  > %02X ,  FunctionType > %02X, Result > %02X", content[0], content[1], content[2]));
                if (content[2] == 0) {
                    BehaviorResultBase baseResult = new BehaviorResultBase();
                    baseResult.setDataType(DataType.Answer);
                    baseResult.setSuccess(true);
                    baseResult.setId(id);
                    baseResult.setResponseDatagramType(content[0]);
                    baseResult.setResponseFunctionType(content[1]);
                    this.notify(baseResult);
                } else {
                    BehaviorResultBase baseResult = new BehaviorResultBase();
                    baseResult.setDataType(DataType.Answer);
                    baseResult.setId(id);
                    baseResult.setSuccess(false);
                    baseResult.setResponseDatagramType(content[0]);
                    baseResult.setResponseFunctionType(content[1]);
                    this.notify(baseResult);
                }
            }
            if (content.length == 1) {
                Log.d("Answer", String.format("Behavior short data   Result > %02X", content[0]));

                if (content[0] == 0) {
                    BehaviorResultBase baseResult = new BehaviorResultBase();
                    baseResult.setDataType(DataType.Answer);
                    baseResult.setSuccess(true);
                    baseResult.setId(id);
                    baseResult.setResponseDatagramType(0);
                    baseResult.setResponseFunctionType(0);
                    this.notify(baseResult);
                } else {
                    BehaviorResultBase baseResult = new BehaviorResultBase();
                    baseResult.setDataType(DataType.Answer);
                    baseResult.setId(id);
                    baseResult.setSuccess(false);
                    baseResult.setResponseDatagramType(0);
                    baseResult.setResponseFunctionType(0);
                    this.notify(baseResult);
                }
            }
        }

    }


    private void ProcessWarningResult(int id, int functionType, byte[] resultPackage) {

    }

    /**
     * Each listener is called inside its own try, so an exception in one is logged and the rest
     * are still notified.
     */
    private void notify(BehaviorResultBase baseResult) {
        for (int index = 0; index < this.listeners.size(); index++) {
            try {
                IBehaviorListener listener = this.listeners.get(index);
                listener.notify(baseResult);
            } catch (Exception e) {
                Log.d("Behavior", String.format("Behavior event notify error : %s", e.getLocalizedMessage()));
                e.printStackTrace();
            }

        }
    }

    /**
     * Drops the four-byte header; a package shorter than four bytes gives a negative length and
     * throws.
     */
    private byte[] getContentData(byte[] resultPackage) {
        int length = resultPackage.length - 4;
        byte[] newPackage = new byte[length];
        for (int i = 0; i < length; i++) {
            newPackage[i] = resultPackage[i + 4];
        }
        return newPackage;
    }

    /**
     * Drops five leading bytes instead of four.
     */
    private byte[] getChannelStateData(byte[] resultPackage) {
        int length = resultPackage.length - 5;
        byte[] newPackage = new byte[length];
        for (int i = 0; i < length; i++) {
            newPackage[i] = resultPackage[i + 5];
        }
        return newPackage;
    }


    /**
     * Binary command: buildHeader(8, 3, 7), then the area id as one byte and the state as two; for
     * example, area 5 and state 1 give "050001". In the fixed-size commands below, the last
     * buildHeader argument matches 4 plus the content bytes, here 4 + 3.
     */
    public boolean changeAreaState(int id, int areaId, int state) {

        String head = CommandBuilder.buildHeader(8, 3, 7);
        String content = String.format("%02X%04X", areaId, state);
        this.cm.SendCommand(id, 2, CommandBuilder.Build(head, content));
        return true;
    }

    public boolean changeUnitState(int id, int unitId, int unitState) {

        String head = CommandBuilder.buildHeader(8, 0, 7);
        String content = String.format("%02X%04X", unitId, unitState);
        this.cm.SendCommand(id, 2, CommandBuilder.Build(head, content));
        return true;
    }

    /**
     * Sends one separate command per unit id, all with the same state, and always returns true.
     */
    public boolean changeUnitState(int id, int[] unitIds, int unitState) {
        for (int item : unitIds) {
            this.changeUnitState(id, item, unitState);
        }
        return true;
    }


    public boolean performScene(int id, int sceneId) {
        String head = CommandBuilder.buildHeader(8, 1, 5);
        String content = String.format("%02X", sceneId);
        this.cm.SendCommand(id, 2, CommandBuilder.Build(head, content));
        return true;
    }

    public boolean restartController(int id) {
        String head = CommandBuilder.buildHeader(8, 2, 4);
        this.cm.SendCommand(id, 1, Convertor.hexStringToBytes(head));
        return true;
    }

    /**
     * After the task id, running a task is sent as 00 and stopping it as FF; triggerTask below
     * sends AA with the same header.
     */
    public boolean changeTaskState(int id, int taskId, boolean runTask) {
        int i = 0;
        if (runTask) {
            i = 0;
        } else {
            i = 0xff;
        }
        String head = CommandBuilder.buildHeader(8, 4, 6);
        String content = String.format("%02X%02X", taskId, i);
        this.cm.SendCommand(id, 2, CommandBuilder.Build(head, content));
        return true;
    }

    public boolean triggerTask(int id, int taskId) {
        int i = 0xAA;
        String head = CommandBuilder.buildHeader(8, 4, 6);
        String content = String.format("%02X%02X", taskId, i);
        this.cm.SendCommand(id, 2, CommandBuilder.Build(head, content));
        return true;
    }

    /**
     * Uses the same header as changeTaskState, with the sensor id and status in place of the task
     * id and action byte.
     */
    public boolean setSensorState(int id, int sersorId, int sersorStatus) {
        String head = CommandBuilder.buildHeader(8, 4, 6);
        String content = String.format("%02X%02X", sersorId, sersorStatus);
        this.cm.SendCommand(id, 2, CommandBuilder.Build(head, content));
        return true;
    }


    public boolean querySensorState(int id) {
        String head = CommandBuilder.buildHeader(16, 4, 10);
        // The content is six zero bytes, matching the header length of 10.
        this.cm.SendCommand(id, 3, CommandBuilder.Build(head, "000000000000"));
        return true;
    }

    public boolean querySensorShieldState(int id,int sersorId) {
        String head = CommandBuilder.buildHeader(16, 6, 5);
        String content = String.format("%02X", sersorId);
        this.cm.SendCommand(id, 3, CommandBuilder.Build(head, content));
        return true;
    }
    public boolean queryChannelShieldState(int id,int channelId) {
        String head = CommandBuilder.buildHeader(16, 11, 8);
        // The channel id is sent as four bytes, eight hex digits.
        String content = String.format("%08X", channelId);
        this.cm.SendCommand(id, 3, CommandBuilder.Build(head, content));
        return true;
    }

    public boolean getUnitState(int id, int statusbase) {
        String head = CommandBuilder.buildHeader(16, 0, 5);
        String content = String.format("%02X", statusbase);
        this.cm.SendCommand(id, 3, CommandBuilder.Build(head, content));
        return true;
    }
    public boolean getAllUnitState(int id) {
        String head = CommandBuilder.buildHeader(16, 0, 5);
            // Sends 00 where getUnitState sends statusbase.
            String content = "00";
        this.cm.SendCommand(id, 3, CommandBuilder.Build(head, content));
        return true;
    }

    /**
     * The header carries the data length as eight hex digits passed through Convertor.hToL. Data
     * under 5120 bytes goes in one send. Larger data is cut into 1024-byte pieces, the first with
     * the header and the rest raw, so 5200 bytes give five pieces of 1024 and one of 80.
     */
    public boolean writeConfigDataToRemote(int id, byte[] configData) {
        String htol = Convertor.hToL(String.format("%08x", configData.length));
        String head = CommandBuilder.buildHeader(32, 8, 8) + htol;
        if (configData.length < 5120) {
            this.cm.SendCommand(id, 1, CommandBuilder.Build(head, configData));
        } else {
            int currentIndex = 0;
            int maxSize = 1024;
            while (currentIndex < configData.length) {
                if ((currentIndex + maxSize) > configData.length) {
                    maxSize = configData.length - currentIndex;
                }
                byte[] datagram = new byte[maxSize];
                for (int ii = 0; ii < datagram.length; ii++) {
                    datagram[ii] = configData[currentIndex + ii];
                }
                if (currentIndex == 0) {
                    this.cm.SendCommand(id, 1, CommandBuilder.Build(head, datagram));
                } else {
                    this.cm.SendCommand(id, 1, datagram);
                }

                currentIndex += maxSize;
            }
        }
        return true;
    }


    public boolean setControllerTime(int id, Time time) {
        String head = CommandBuilder.buildHeader(32, 0, 10);
        // The year is sent as its last two digits and the month plus one, since
        // android.text.format.Time counts months from 0; month 0 is sent as 01.
        String content = String.format("%02X%02X%02X%02X%02X%02X", time.year % 100, time.month + 1, time.monthDay, time.hour, time.minute, time.second);
        this.cm.SendCommand(id, 1, CommandBuilder.Build(head, content));
        return true;
    }

    public boolean getControllerTime(int id) {
        String head = CommandBuilder.buildHeader(32, 1, 4);
        this.cm.SendCommand(id, 2, Convertor.hexStringToBytes(head));
        return true;
    }


    public boolean readConfigDataFromRemote(int id) {
        String head = CommandBuilder.buildHeader(32, 7, 4);
        this.cm.SendCommand(id, 1, Convertor.hexStringToBytes(head));
        return true;
    }

    public boolean resetController(int id) {
        String head = CommandBuilder.buildHeader(32, 3, 4);
        this.cm.SendCommand(id, 1, Convertor.hexStringToBytes(head));
        return true;
    }

    public boolean deleteChannel(int id, int[] ids) {
        // One byte per id, and the length field grows by one per id, so three ids give 7.
        String head = CommandBuilder.buildHeader(32, 11, ids.length + 4);
        StringBuilder builder = new StringBuilder();
        for (int item : ids) {
            builder.append(String.format("%02X", item));
        }
        this.cm.SendCommand(id, 1, CommandBuilder.Build(head, builder.toString()));
        return true;
    }

    public boolean deleteSensor(int id, int sersorId) {
        String head = CommandBuilder.buildHeader(32, 12, 5);
        String content = String.format("%02X", sersorId);
        this.cm.SendCommand(id, 1, CommandBuilder.Build(head, "" + content));
        return true;
    }


    public boolean backupData(int id) {
        String head = CommandBuilder.buildHeader(32, 13, 4);
        this.cm.SendCommand(id, 1, Convertor.hexStringToBytes(head));
        return true;
    }

    public boolean dataBackup(int id) {
        String head = CommandBuilder.buildHeader(32, 14, 4);
        this.cm.SendCommand(id, 1, Convertor.hexStringToBytes(head));
        return true;
    }

    public boolean setConnectPassword(int id, String password) {
        String head = CommandBuilder.buildHeader(32, 15, 12);
        // "00" is prepended as two text characters, and the result is converted with the platform
        // charset. The header length stays 12 whatever the password length.
        byte[] passwordBytes = ("00" + password).getBytes();
        this.cm.SendCommand(id, 1, CommandBuilder.Build(head, passwordBytes));
        return true;
    }

    public boolean setSettingPassword(int id, String password) {

        String head = CommandBuilder.buildHeader(32, 16, 12);
        byte[] passwordBytes = ("00" + password).getBytes();
        // Shorter results are padded with zero bytes to 8; longer ones are sent unchanged.
        if (passwordBytes.length < 8) {
            byte[] temp = new byte[8];
            for (int i = 0; i < passwordBytes.length; i++) {
                temp[i] = passwordBytes[i];
            }
            passwordBytes = temp;
        }
        this.cm.SendCommand(id, 1, CommandBuilder.Build(head, passwordBytes));
        return true;
    }


    public boolean checkConfigDataVersion(int id, String version) {
        String head = CommandBuilder.buildHeader(32, 10, 8);
        String versionTemp = version;
        // Left-pads the version to eight characters before Convertor.hToL, so "1A3" becomes
        // "000001A3".
        if (versionTemp.length() < 8) {
            for (int ii = 0; ii < (8 - version.length()); ii++) {
                versionTemp = "0" + versionTemp;
            }
        }
        versionTemp = Convertor.hToL(versionTemp);
        this.cm.SendCommand(id, 1, CommandBuilder.Build(head, versionTemp));
        return true;
    }

    public boolean checkConnectPassword(int id, String password) {
        String head = CommandBuilder.buildHeader(34, 0, 12);
        byte[] passwordBytes = ("00" + password).getBytes();
        this.cm.SendCommand(id, 1, CommandBuilder.Build(head, passwordBytes));
        return true;
    }

    public boolean checkSettingPassword(int id, String password) {
        String head = CommandBuilder.buildHeader(34, 1, 12);
        byte[] passwordBytes = ("00" + password).getBytes();
        if (passwordBytes.length < 8) {
            byte[] temp = new byte[8];
            for (int i = 0; i < passwordBytes.length; i++) {
                temp[i] = passwordBytes[i];
            }
            passwordBytes = temp;
        }
        this.cm.SendCommand(id, 1, CommandBuilder.Build(head, passwordBytes));
        return true;
    }

    public boolean queryAlert(int id) {
        String head = CommandBuilder.buildHeader(35, 0, 4);
        this.cm.SendCommand(id, 2, Convertor.hexStringToBytes(head));
        return true;
    }

    public boolean queryConfigVersion(int id) {
        String head = CommandBuilder.buildHeader(32, 17, 4);
        this.cm.SendCommand(id, 2, Convertor.hexStringToBytes(head));
        return true;
    }

    public boolean queryFirmwareVersion(int id) {
        String head = CommandBuilder.buildHeader(32, 19, 4);
        this.cm.SendCommand(id, 2, Convertor.hexStringToBytes(head));
        return true;
    }



    public boolean changeSmsOfSensorState(int id, int baseId, int functionId) {
        String head = CommandBuilder.buildHeader(8, 5, 9);
        String content = String.format("%08X%02X", baseId, functionId);
        this.cm.SendCommand(id, 0, CommandBuilder.Build(head, content));
        return true;
    }

    public boolean querySmsOfSensorState(int id, int baseId) {
        String head = CommandBuilder.buildHeader(16, 8, 8);
        String content = String.format("%08X", baseId);
        this.cm.SendCommand(id, 1, CommandBuilder.Build(head, content));
        return true;
    }

    public boolean querySmsOfSensorStateOfHistory(int id, int baseId) {
        String head = CommandBuilder.buildHeader(16, 10, 8);
        String content = String.format("%08X", baseId);
        this.cm.SendCommand(id, 1, CommandBuilder.Build(head, content));
        return true;
    }

    public boolean queryAirData(int id, int baseId) {
        String head = CommandBuilder.buildHeader(16, 13, 8);
        String content = String.format("%08X", baseId);
        this.cm.SendCommand(id, 1, CommandBuilder.Build(head, content));
        return true;
    }


    /**
     * JSON request 1001 with the text "null" as arguments; each reply is handled by
     * processSearchReturnController.
     */
    public boolean searchController(int id) {
        JsonRequestBase sendPackage = new JsonRequestBase(1001, 1, "null");
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }

    /**
     * Sent under id 0 with the target in to; a zero-code 1010 reply calls
     * onCallController.success.
     */
    public boolean callController(String to) {
        JsonRequestBase sendPackage = new JsonRequestBase(1010, 1, "null");
        sendPackage.setTo(to);
        this.cm.SendCommand(0, 2, new Command(sendPackage));
        return true;
    }

    /**
     * The JSON getters and setters below share one pattern. Each builds a JsonRequestBase with the
     * request id that processResultByJson later matches, plus the from address, passwords and
     * arguments, and passes it to cm under the given controller id.
     */
    public boolean getConfigVersion(int id, String from, String connect_password) {
        JsonRequestBase sendPackage = new JsonRequestBase(2003, 1, from, connect_password, null, "null");
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }

    public boolean getControllerTime(int id, String from, String connect_password) {
        JsonRequestBase sendPackage = new JsonRequestBase(1002, 1, from, connect_password, null, "null");
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }

    public boolean setControllerTime(int id, String from, String connect_password, String settingPassword, Time time) {
        JsonRequestBase sendPackage = new JsonRequestBase(1003, 1, from, connect_password, settingPassword, new JsonArgsTime(time));
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }

    public boolean getControllerIpconfig(int id, String from, String connect_password, String settingPassword) {
        JsonRequestBase sendPackage = new JsonRequestBase(1004, 1, from, connect_password, null, "null");
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }

    public boolean setControllerIpconfig(int id, String from, String connect_password, String settingPassword, String ipconfig_mode, JsonArgsNetworkAddress jsonArgsNetworkAddress) {
        JsonArgsIpconfig jsonArgsIpconfig = new JsonArgsIpconfig(ipconfig_mode, jsonArgsNetworkAddress);
        JsonRequestBase sendPackage = new JsonRequestBase(1005, 1, from, connect_password, settingPassword, jsonArgsIpconfig);
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }
    public boolean setControllerIpconfig_2(int id, String from, String connect_password, String settingPassword, String ipconfig_mode, JsonArgsNetworkAddress jsonArgsNetworkAddress) {
        JsonArgsIpconfig jsonArgsIpconfig = new JsonArgsIpconfig(ipconfig_mode, jsonArgsNetworkAddress);
        JsonRequestBase sendPackage = new JsonRequestBase(1005, 1, from, connect_password, settingPassword, jsonArgsIpconfig);
        // Same as setControllerIpconfig, except that from is overwritten with "00000001" after the
        // request is built.
        sendPackage.setFrom("00000001");
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }
    public boolean resetControllerWifi(int id, String from, String connect_password) {
        JsonRequestBase sendPackage = new JsonRequestBase(1006, 1, from, connect_password, null, "null");
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }

    public boolean setControllerWifiConfig(int id, String from, String connect_password, String wifi_config) {
        JsonRequestBase sendPackage = new JsonRequestBase(1007, 1, from, connect_password, null, wifi_config);
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }

    public boolean setControllerAccessPassword(int id, String from, String connect_password, String settingPassword, String access_new_password) {
        JsonRequestBase sendPackage = new JsonRequestBase(1008, 1, from, connect_password, settingPassword, access_new_password);
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }

    public boolean setControllerConfigPassword(int id, String from, String connect_password, String settingPassword, String access_new_password) {
        JsonRequestBase sendPackage = new JsonRequestBase(1009, 1, from, connect_password, settingPassword, access_new_password);
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }

    /**
     * Must be called before any 2001 packet arrives. It clears resultMap, downloadConfigList,
     * packNum and Appstore.DOW_num, which processDownloadConfigFileByJson relies on, and sets
     * Appstore.istankuan until the download completes.
     */
    public boolean downloadConfigFile(int id, String from, String connect_password) {

        Appstore.istankuan=true;
        resultMap.clear();
        downloadConfigList.clear();
        packNum=0;
        JsonRequestBase sendPackage = new JsonRequestBase(2001, 1, from, connect_password, null, "null");
        Appstore.DOW_num=0;
        DebugLog.E_Z("==========="+id);
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }

    /**
     * Only sends when BendType is 2; the 1013 reply is stored and passed to queryVersionListener.
     */
    public boolean QueryVersion() {
        if (Appstore.BendType == 2)
        {
            JsonRequestBaseB message =new JsonRequestBaseB(1013,1, "null");
            BluetoothSend(new String(JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
        }
        return true;
    }
    
    
	/**
	 * With BendType 2, only actuatoradd is sent, through BluetoothSend; otherwise a full
	 * JsonRequestBase with from and password goes to cm. Replies come back as 2009.
	 */
	public boolean topush(int id, String from, String connect_password, String actuatoradd) {
		if (Appstore.BendType == 2) {
			JsonRequestBaseB message =new JsonRequestBaseB(2009,1, actuatoradd);
			BluetoothSend(new String(JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		}else{
			JsonRequestBase sendPackage = new JsonRequestBase(2009, 1, from, connect_password, null, actuatoradd);
			DebugLog.E_Z("actuatoradd: "+actuatoradd);
			this.cm.SendCommand(id, 2, new Command(sendPackage));
		}
		
		return true;
	}
	/**
	 * Returns false only for null input; when BendType is not 2, nothing is sent but true is
	 * returned.
	 */
	public boolean topush(tuisong actuatoradd,int request_id) {
		if (actuatoradd==null) {
			return false;
		}
		if (Appstore.BendType == 2) {
			JsonRequestBaseB message =new JsonRequestBaseB(request_id,2009,1, actuatoradd.getmap());
			BluetoothSend(new String(JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		}
		return true;
	}
	/**
	 * The arguments object replaces the one given to the constructor: key "addr" gets from,
	 * "channel" gets addr and "offset" gets time. CloseCunchu builds the same object for request
	 * 2013.
	 */
	public boolean OpenCunchu(String from, int addr,int time) {
		if (Appstore.BendType == 2) {
			JsonRequestBaseB message =new JsonRequestBaseB(2011,1, from);
			
			JSONObject o=new JSONObject();
			o.put("addr", from);
			o.put("channel", addr);
			o.put("offset", time);
			
			message.setArguments(o);
			BluetoothSend(new String(JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		}
		
		
		return true;
	}
	public boolean CloseCunchu(String from, int addr,int time) {
		if (Appstore.BendType == 2) {
			JsonRequestBaseB message =new JsonRequestBaseB(2013,1, from);
			
			JSONObject o=new JSONObject();
			o.put("addr", from);
			o.put("channel", addr);
			o.put("offset", time);
			
			message.setArguments(o);
			BluetoothSend(new String(JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		}
		
		
		return true;
	}
	/**
	 * Always goes through BluetoothSend, whatever BendType is; the 4007 reply is parsed by
	 * processReturnSensorState.
	 */
	public boolean geSensorState(String from) {
		JsonRequestBaseB message =new JsonRequestBaseB(4007,1, from);
		BluetoothSend(new String(JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		return true;
	}

    /**
     * Requests packet packet_num again with request 2008. Each call counts toward the limit of ten
     * in Appstore.DOW_num and clears isduandian, so the next gap can be requested.
     */
    public boolean download_upload(int id, String from, String connect_password, String from_sendDownload, int packet_num,int status) {

    	Appstore.DOW_num++;
    	isduandian=0;
    	JsonRequestBase sendPackage2 = new JsonRequestBase(2008, 1, from, connect_password, null,packet_num);
    	sendPackage2.setFrom(from_sendDownload);
        this.cm.SendCommand(id, 2, new Command(sendPackage2));

        return true;

    }
    
    public boolean setweizhi_controller(int id, String from, String connect_password,JsonArgsweizhi_Controller args) {
    	JsonRequestBase sendPackage_HZ = new JsonRequestBase(1012, 1,  from, connect_password, null, args);
    	this.cm.SendCommand(id, 2, new Command(sendPackage_HZ));
    	return true;
    }
    public boolean getweizhi_controller(int id, String from, String connect_password) {
    	JsonRequestBase sendPackage_HZ = new JsonRequestBase(1011, 1,  from, connect_password, null, "nul");
    	this.cm.SendCommand(id, 2, new Command(sendPackage_HZ));
    	return true;
    }
	/**
	 * A null map leaves the constructor's arguments in place; otherwise the map is sent as
	 * arguments. Replies come as 2020 and 2021.
	 */
	public boolean setYunbaIo(Map<String, Object> map) {
		JsonRequestBaseC message =new JsonRequestBaseC(2020,1,"null");
		if (map!=null) {
			message.setArguments(map);
		}
		 BluetoothSend(new String(JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		return true;
	}
	/**
	 * Request 2022 with arguments holding only addr.
	 */
	public boolean getYunbaIo(String from) {
		JsonRequestBaseC message =new JsonRequestBaseC(2022,1,from);
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("addr", from);
		message.setArguments(map);
		BluetoothSend(new String(JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		return true;
	}

	/**
	 * Uploads data to each controller in 512-byte chunks as request 2002. With isYuancheng set,
	 * one MeThread per controller does the work instead, and true is returned at once. Otherwise
	 * startIndx is the number of chunks already sent, pNum only affects when Common.currentCount
	 * is reset, and the call blocks about 100 ms per chunk.
	 */
	public boolean uploadConfigFile(List<Controller> controller_list, byte[] data, int startIndx ,int pNum) {
    	Appstore.istankuan=true;
		if (Appstore.isYuancheng)
        {
			for (Controller item : controller_list) {
		    	MeThread meThread = new MeThread();
	        	meThread.setUuid(UUID.randomUUID()+"");
	        	meThread.setMapkey(2002);
	        	meThread.setController(item);
	        	meThread.setData(data);
	        	meThread.setNum(0);
	        	meThread.setIsokListener(this);
	        	meThread.start();
			}
        	
        	return true;
        }
		
		// Recreated on every call, so code-12 stops from an earlier upload do not carry over.
		is_code12_update=new HashMap<Integer, Integer>();

        if (data != null)
            this.configFileData = data;
        else data = this.configFileData;
        // The chunk count rounds up: 1300 bytes give 2 full chunks plus one of 276, so 3.
        int totalIndex = data.length / 512;
        if (data.length % 512 > 0) totalIndex += 1;
        // resume the progress count from the previous run when continuing
        int progressCount = 0;
        if (startIndx!=0) {
			// When resuming, progress restarts from the stored percentage of Common.zongnum; for
			// example, 40 percent of 50 gives 20 chunks.
			progressCount=Common.progressnumm*Common.zongnum/100;
		}
        
        for (Controller item : controller_list) {
        	  int yucun_num=-1;
        	  int currentIndex = startIndx;
        	// currentIndex starts at startIndx and is increased before use, so chunk numbers are
        	// 1-based.
        	while (currentIndex < totalIndex) {
        		byte[] dataTemp = null;
        		currentIndex += 1;
        		// The last chunk holds whatever remains past the final full 512 bytes.
        		if (currentIndex * 512 > data.length) {
        			try {
        				dataTemp = Convertor.bytesToBytes(data, (currentIndex - 1) * 512, data.length - (currentIndex - 1) * 512);
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        		} else {
        			try {
        				dataTemp = Convertor.bytesToBytes(data, (currentIndex - 1) * 512, 512);
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        		}
        		if (dataTemp == null) {
        			return false;

        		}
        		JsonRequestBaseLong sendPackage;
        		// The chunk is turned into text with the platform charset, and a missing setting
        		// password falls back to the connect password. The packet carries the total and
        		// the 1-based chunk number.
        		sendPackage = new JsonRequestBaseLong(2002, 1, item.getAddress(), item.getConnectPassword(), item.getSettingPassword() == null ? item.getConnectPassword() : item.getSettingPassword(), new String(dataTemp), totalIndex, currentIndex);

        		// With pNum 0, yucun_num stays -1 for every chunk and Common.currentCount is never
        		// reset here; with pNum set, every chunk after the first resets it.
        		if(yucun_num==-1){
        			if(pNum!=0)
        			{
        				yucun_num=pNum;
        			}        			
        		}else {
        			Common.currentCount = 0;
        			
        		}
        		
        		// A code-12 reply recorded for this controller ends its loop, leaving the chunks
        		// after currentIndex - 1 unsent.
        		if (is_code12_update!=null&&is_code12_update.containsKey(item.getControllerId())) {
                    System.out.println("****** tingzhi00 "+(currentIndex - 1));
        			break;
				}
        		progressCount+=1;
        		// A total of 0 makes setprogressnum divide by Common.zongnum.
        		setprogressnum(progressCount, 0);

        		// currentIndex travels with the command as its chunk number.
        		this.cm.SendCommand(item.getControllerId(), 2, new Command(sendPackage,currentIndex));
        		// The 100 ms pause runs on the calling thread after every chunk, so the whole
        		// upload blocks the caller.
        		try {
        			Thread.sleep(100);
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	
        		
			}
		}

        return true;
    }
    /**
     * Stores a whole percentage in Common.progressnumm: a over zongn, or over Common.zongnum when
     * zongn is 0, with a zero zongnum first set to 1. Integer division rounds down, so 7 of 20
     * gives 35.
     */
    private void setprogressnum(int a,int zongn) {
    	int progressnumm_last=0;
    	progressnumm_last=Common.progressnumm;
    	if (zongn==0) {
    		if (Common.zongnum==0) {
				Common.zongnum=1;
			}
    		Common.progressnumm=a*100/Common.zongnum;
		}else {
			Common.progressnumm=a*100/zongn;
		}
    		// progress never goes backwards
    		if (progressnumm_last>Common.progressnumm) {
    			Common.progressnumm=progressnumm_last;
			}
    }
    /**
     * Single-target upload with the same 512-byte chunking, always starting from chunk 1, with no
     * progress tracking or code-12 stop. Common.currentCount is reset after every send.
     */
    public boolean uploadConfigFile(int id, String to, String connect_password, String settingPassword, byte[] data) {

        int totalIndex = data.length / 512;
        if (data.length % 512 > 0) totalIndex += 1;
        int currentIndex = 0;
        while (currentIndex < totalIndex) {
            byte[] dataTemp = null;
            currentIndex += 1;
            if (currentIndex * 512 > data.length) {
                try {
                    dataTemp = Convertor.bytesToBytes(data, (currentIndex - 1) * 512, data.length - (currentIndex - 1) * 512);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    dataTemp = Convertor.bytesToBytes(data, (currentIndex - 1) * 512, 512);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dataTemp == null) {
                return false;

            }
            JsonRequestBaseLong sendPackage = new JsonRequestBaseLong(2002, 1, to, connect_password, settingPassword, new String(dataTemp), totalIndex, currentIndex);

            this.cm.SendCommand(id, 2, new Command(sendPackage));
            Common.currentCount = 0;
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return true;
    }

    /**
     * With BendType 2, only the control value is sent, through BluetoothSend; otherwise a 2004
     * JSON request goes to cm. Each result comes back through processSearchReturnChannel.
     */
    public boolean searchChannel(int id, String from, String connect_password, String settingPassword, int control) {
    	if (Appstore.BendType == 2) {
			JsonRequestBaseB message =new JsonRequestBaseB(2004,1,Integer.valueOf(control));
			BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		}else{
			JsonRequestBase sendPackage = new JsonRequestBase(2004, 1, from, connect_password, settingPassword, Integer.valueOf(control));
			this.cm.SendCommand(id, 2, new Command(sendPackage));
		}
        return true;
    }
    /**
     * The JSON path ignores addr and overwrites from with "00000001"; the BendType 2 path sends
     * only addr. Results arrive as 2007 replies.
     */
    public boolean searchSersor(int id, String from, String connect_password, String settingPassword, String addr) {
    	if (Appstore.BendType == 2) {
    		JsonRequestBaseB message =new JsonRequestBaseB(2007,1,addr);
			BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		}else{
			JsonRequestBase sendPackage = new JsonRequestBase(2007, 1, from, connect_password, settingPassword, "null");
            sendPackage.setFrom("00000001");
			this.cm.SendCommand(id, 2, new Command(sendPackage));
		}

        return true;
    }




    public boolean pairNewChannel(int id, String to, String connect_password, String settingPassword, Channel be_paired_unit) {
        // An address that is not exactly eight characters is cut to its first eight, so a
        // ten-character address loses its last two; a shorter address makes substring throw.
        // forcePairChannel below sends the address unchanged, with request 2006.
        JsonRequestBase sendPackage = new JsonRequestBase(2005, 1, to, connect_password, settingPassword, new JsonArgsPairChannel(be_paired_unit.getAddress().length() == 8 ? be_paired_unit.getAddress() : be_paired_unit.getAddress().substring(0, 8), be_paired_unit.getPosition(), be_paired_unit.getChannelId()));
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }

    public boolean forcePairChannel(int id, String to, String connect_password, String settingPassword, Channel be_paired_unit) {
        JsonRequestBase sendPackage = new JsonRequestBase(2006, 1, to, connect_password, settingPassword, new JsonArgsPairChannel(be_paired_unit.getAddress(), be_paired_unit.getPosition(), be_paired_unit.getChannelId()));
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }


    /**
     * Uses the same two-path choice as searchChannel, with the address, state and position packed
     * differently for each path.
     */
    public boolean debugChannelState(int id, String to, String connect_password, Channel channel) {
    	if (Appstore.BendType == 2) {
            JsonRequestBaseB message =new JsonRequestBaseB(3001,1,new Jsonchannel(channel.getAddress(),channel.getState(),channel.getPosition()));
            BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		}else{
			JsonArgsChannelDebug jsonArgs = new JsonArgsChannelDebug(channel.getAddress(), channel.getPosition(), channel.getState());
			JsonRequestBase sendPackage = new JsonRequestBase(3001, 1, to, connect_password, null, jsonArgs);
			this.cm.SendCommand(id, 2, new Command(sendPackage));
		}
        
        return true;
    }


    /**
     * Like setChannelState2, but it uses channelIndex and the unit's address, and sends to cm
     * under the given id with the caller's to and password. Only the cm path updates
     * channelList_H.
     */
    public boolean setChannelState(int id, String to, String connect_password, Channel releated_unit, int state, int channelIndex) {
    	DebugLog.E_DPID("#################"+id);
        List<JsonArgsChannelState> channelstateList = new ArrayList<>();
        if (Appstore.BendType == 2&&!Appstore.isYuancheng) {
            JsonRequestBaseB message =new JsonRequestBaseB(3002,1,new Jsonchannel(releated_unit.getAddress(), releated_unit.getState(),channelIndex));
            BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		}else{
			channelstateList.add(new JsonArgsChannelState(releated_unit.getChannelId(), channelIndex,releated_unit.getState(),releated_unit.getAddress()));
			JsonRequestBase sendPackage = new JsonRequestBase(3002, 1, to, connect_password, null, channelstateList);
			this.channelList_H = channelstateList;
			this.cm.SendCommand(id, 2, new Command(sendPackage));
		} 
        return true;
    }

    /**
     * Keeps sceneID in sceneId_C for the 3003 reply; name is not sent.
     */
    public boolean performScene(int id, String to, String connect_password, int sceneID, int name) {
        JsonRequestBase sendPackage_C = new JsonRequestBase(3003, 1, to, connect_password, null, Integer.valueOf(sceneID));
        sceneId_C = sceneID;
        this.cm.SendCommand(id, 2, new Command(sendPackage_C));
        return true;
    }

    /**
     * The group id and state are stored in areaState_HZ for the 3005 reply; setAreaState below
     * does the same for areas with 3004 and areaState_Q.
     */
    public boolean setGroupState(int id, String to, String connect_password, ChannelGroup channelgroup, int i_type) {
        JsonArgsChannelState channelState_HZ = new JsonArgsChannelState(channelgroup.getChannelGroupId(), channelgroup.getState());
        JsonRequestBase sendPackage_HZ = new JsonRequestBase(3005, 1, to, connect_password, null, channelState_HZ);
        areaState_HZ = channelState_HZ;
        this.cm.SendCommand(id, 2, new Command(sendPackage_HZ));
        return true;
    }

    public boolean setAreaState(int id, String to, String connect_password, Area area, int i_type) {
        JsonArgsChannelState channelState_q = new JsonArgsChannelState(area.getAreaId(), area.getState());
        JsonRequestBase sendPackage_q = new JsonRequestBase(3004, 1, to, connect_password, null, channelState_q);
        areaState_Q = channelState_q;
        this.cm.SendCommand(id, 2, new Command(sendPackage_q));
        return true;
    }


    public boolean getChannelState(int id, String from, String connect_password, Channel channel) {
    	
        // With no channel, the text "null" is sent instead of a channel id. The 4001 reply goes to
        // queryControlUnitStatusLinsener, as it does for QueryControlUnitStatus.
        JsonRequestBase sendPackage = new JsonRequestBase(4001, 1, from, connect_password, null, channel == null ? "null" : Integer.valueOf(channel.getChannelId()));
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }
    

    public boolean getCTareaState(int id, String from, String connect_password, Area area) {
    	JsonArgsChannelState_CT jsonArgsChannelState_CT =new JsonArgsChannelState_CT(area.getAreaId(), area.getState());
        JsonRequestBase sendPackage = new JsonRequestBase(3006, 1, from, connect_password, null, jsonArgsChannelState_CT);
        // to is set to the same value as from.
        sendPackage.setTo(from);
        this.cm.SendCommand(id, 2, new Command(sendPackage));
        return true;
    }


    /**
     * Polls msgQueue every 5 ms, forever. A message whose text contains {"result" starts a new
     * package in buffer; other messages are appended. Once the package is full, 2001 packages go
     * to the download handler, the first other package is dispatched and the rest are skipped, and
     * the buffer is reset.
     */
    @Override
    public void run() {
        try {
            DebugLog.E_Z("-------bufferOffset----------" + bufferOffset);
            CommunicationArgs args;
            while (true) {
                try {
                    if (this.msgQueue == null) {
                        this.msgQueue = new LinkedList<>();
                    }
                    if (!this.msgQueue.isEmpty()) {
                        args = null;
                        try {

                            if (this.msgQueue.size() > 0) {
                                args = this.msgQueue.poll();
                            }

                            if (args != null) {
                                String contentstr=new String(args.getData());
                                if (contentstr.contains("{\"result\"")) {
                                	  inputBuffer(args.getData(), true);
									
								}else {
									inputBuffer(args.getData(), false);
								}
                                boolean isFull = true;
                                try {
                                    isFull = JsonCommandBuilder.packageIsFull(Convertor.bytesToBytes(buffer, 0, bufferOffset));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // wait for the rest of the package without sleeping
                                if (!isFull) {
                                    continue;
                                }
                                try {
                                    List<byte[]> packages = JsonCommandBuilder.getAllPackage(Convertor.bytesToBytes(buffer, 0, bufferOffset));
                                    for (byte[] pack : packages) {
                                        JsonResultBase result = JsonCommandBuilder.ParseToJsonObject(pack);
                                        if (result == null) continue;
                                        if (result.getRequest_id() != 2001) {
                                        	DebugLog.E_Z("Request_id+"+result.getRequest_id()+"====="+result.getCode()+"====="+result.getSerial_id());
                                            // The loop stops after the first non-download package,
                                            // so later packages in the same buffer are not
                                            // dispatched.
                                            processResultByJson(args.getId(), result, pack, args);
                                            break;
                                        }
                                        processDownloadConfigFileByJson(args.getId(), pack, args, result);
                                    }
                                    this.resetBuffer();
                                } catch (Exception exc) {
                                    this.resetBuffer();
                                    DebugLog.bh(String.format("分包JSON出错 >> %s", exc.getMessage()));
                                    exc.printStackTrace();
                                    processResultOfError();
                                    continue;
                                }
                            }

                        } catch (Exception e) {
                            // On an error while handling a message, the next queued message is
                            // taken and buffered.
                            DebugLog.E_Z("=-----msgQueue---error----=" + this.msgQueue);
                            e.printStackTrace();
                            if (this.msgQueue.size() > 0) {
                                args = this.msgQueue.remove();
                                if (args != null) {
                                    String contentstr=new String(args.getData());
                                    if (contentstr.contains("\"result\"")) {
                                    	  inputBuffer(args.getData(), true);
   									
   								}else {
   									inputBuffer(args.getData(), false);
   								}
                                    
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                    Thread.sleep(5);
                } catch (Exception exceptionMsg) {
                    exceptionMsg.printStackTrace();
                    // Any failure outside the inner handlers resets the buffer and replaces the
                    // queue, so every message still waiting is lost.
                    this.resetBuffer();
                    this.msgQueue = new LinkedList<>();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drains msgQueue on the calling thread, which for ControlListener is the thread that
     * delivered the message. Each message is appended to buffer, or starts it anew when it
     * contains {"result" or {"request"; while the package is incomplete, the next message is
     * taken. Returns when the queue is empty, or after one complete buffer has been dispatched and
     * reset, leaving later messages for the next call.
     */
    public void rundata() {
        try {
            CommunicationArgs args;
            if (this.msgQueue == null) {
                this.msgQueue = new LinkedList<>();
            }
            while (true) {
                if (this.msgQueue.isEmpty()) {
                    return;
                }
                try {

                    args = this.msgQueue.poll();
                    if (args != null) {
                        String contentstr = new String(args.getData());
                        if (contentstr.contains("{\"result\"")||contentstr.contains("{\"request\"")) {
                            inputBuffer(args.getData(),true);
                        }else{
                            inputBuffer(args.getData(),false);
                        }
                    } else {
                        return;
                    }

                    boolean isFull = true;
                    try {
                        isFull = JsonCommandBuilder.packageIsFull(Convertor.bytesToBytes(buffer, 0, bufferOffset));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // continue takes the next queued message, so fragments are joined in queue
                    // order.
                    if (!isFull) {
                        continue;
                    }
                    try {
                        List<byte[]> packages = JsonCommandBuilder.getAllPackage(Convertor.bytesToBytes(buffer, 0, bufferOffset));
                        for (byte[] pack : packages) {
                            JsonResultBase result = JsonCommandBuilder.ParseToJsonObject(pack);
                            if (result == null) {
                                // a package without a result may be a transparent-transmission request
                                try {
                                    JSONObject object = JSON.parseObject(JsonCommandBuilder.ParseToJsonString(pack));
                                    if (object!=null) {
                                        JSONObject requestObj = object.getJSONObject("request");
                                        if (requestObj!=null) {
                                            JSONObject argument = requestObj.getJSONObject("arguments");
                                            if (argument!=null) {
                                                // getInteger returns a boxed value, so a missing
                                                // ctr_bytes throws, which the catch below prints.
                                                int ctr_bytes = argument.getInteger("ctr_bytes");
                                                String rssi = argument.getString("rssi");
                                                String info = argument.getString("info");
                                                DebugLog.E_Z(ctr_bytes+"info=="+info);
                                                if (myTouchuanListener != null) {
                                                    myTouchuanListener.requestTouchuan(ctr_bytes,rssi,info);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                continue;
                            }
                            // Download packets never end the loop, so several in one buffer are
                            // all processed.
                            if (result.getRequest_id() == 2001) {
                                processDownloadConfigFileByJson(args.getId(), pack, args, result);
                                continue;
                            }
                            processResultByJson(args.getId(), result, pack, args);
                            // Only the first non-download reply in a buffer is dispatched;
                            // packages after it are discarded with the buffer.
                            break;
                        }
                        this.resetBuffer();
                        return;
                    } catch (Exception exc) {
                        // A split or parse failure clears the buffer, tells the error listener and
                        // goes on with the next queued message.
                        this.resetBuffer();
                        DebugLog.bh(String.format("分包JSON出错 >> %s", exc.getMessage()));
                        exc.printStackTrace();
                        processResultOfError();
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();

                    try {
                        // After an unexpected error, the next queued message is removed too, then
                        // the buffer is reset.
                        if (this.msgQueue != null)this.msgQueue.remove();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.resetBuffer();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            this.resetBuffer();
            // Replaces the queue, so any messages still waiting are lost.
            this.msgQueue = new LinkedList<>();
        }
    }

    /**
     * Builds exactly one entities_sensor_state from the reply's hex state text. It is passed in a
     * one-element list with the sender address, even when state is missing.
     */
    private void processReturnSensorState(JsonResultBase result,byte[] resultPackage) {
    	
    	JsonArgsSensorState jsonArgsSensorState = JSON.parseObject(JsonCommandBuilder.getResultPackageArgumentsString(resultPackage), JsonArgsSensorState.class);
		
		if (jsonArgsSensorState == null) {
			return;
		}
		
    	List<entities_sensor_state> entitie_state =new ArrayList<entities_sensor_state>();
    	entities_sensor_state entitie=new entities_sensor_state();
    		if (jsonArgsSensorState.getState()!=null) {
    			
    			try {
    				// With more than four characters, the first four are a hex value stored with
    				// setDianliang, and over is set when that value exceeds the hex value of the
    				// rest. "01F400C8" gives 500 against 200, so over is true. Bad hex is printed
    				// and ignored.
    				if (jsonArgsSensorState.getState().length()>4) {
					entitie.setDianliang(Integer.parseInt(jsonArgsSensorState.getState().substring(0, 4),16));
					if (Integer.parseInt(jsonArgsSensorState.getState().substring(0, 4),16)>Integer.parseInt(jsonArgsSensorState.getState().substring(4),16)) {
						entitie.setOver(true);
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
    			
    			// The full state text is always stored as well.
    			entitie.setElectricity(jsonArgsSensorState.getState());
		}
		entitie_state.add(entitie);
    	if (OnGetSensorStateListener!=null) {
    		
    		OnGetSensorStateListener.SensorStateResult(entitie_state,result.getFrom());
		}
    	
    	
    }

    /**
     * Looks up the stored controller by address and, when it has an address, saves the current
     * time in milliseconds as text.
     */
    private void  updatetime(String ip)  {
    	Controller controller=controllerService.GetControllerByAddress(ip);
    	if (controller!=null&&!commonTool.getIsNull(controller.getAddress())) {
			 controller.setUpdatetime(System.currentTimeMillis()+"");
			 controllerService.UpdateControllerUpdatetime(controller);
		}
    }
	/**
	 * Acts only while Appstore.isYuancheng is set. The data is wrapped in CommunicationArgs with
	 * the id of the controller stored for ip, or 0 if there is none, and queued on
	 * msgQueue_yuancheng.
	 */
	@Override
	public void is_ok(byte[] data,String ip) {
		Log.e("ceshi", "======"+ip);
		if (Appstore.isYuancheng) {
			CommunicationArgs args=new CommunicationArgs();
			args.setData(data);
			Controller controller=controllerService.GetControllerByAddress(ip);
			if (controller!=null) {
				args.setId(controller.getControllerId());
			}else{
				args.setId(0);
			}
			
			if (msgQueue_yuancheng == null) {
				msgQueue_yuancheng =new LinkedList<>();
			}			
			msgQueue_yuancheng.offer(args);
		}
		
	}
	
	
	// sends the command in 20-character pieces and keeps it for a resend
	private void BluetoothSend(String buff, int RequestId)
	{
		// The piece count is length / 20 + 1, so 45 characters give pieces of 20, 20 and 5, while
		// exactly 40 give 20, 20 and an empty last piece. An empty buff sends one empty piece, and
		// only the first piece is marked isstart.
		int OptimalReadLength=20;
		
		DebugLog.E_DPID("=="+buff);
		// Clears any partially received package before a new request goes out.
		resetBuffer();
        int j = 0;
        if (buff.length() > 0)
        {
            j = buff.length() / OptimalReadLength + 1;
        }
        else {
            j = 1;
        }

        for (int k = 0; k < j; k++)
        {
            String cmd = "";
            if (k == j - 1)
            {
                cmd = buff.substring(OptimalReadLength * k, buff.length());
            }
            else {
                cmd = buff.substring(OptimalReadLength * k, OptimalReadLength * (k + 1));
            }
            Command aa = new Command(cmd, RequestId);
            if (k == 0)
            {
            	aa.isstart = true;
            }
            else {
            	aa.isstart = false;
            }
            // Each piece goes to cm under id 99 with the same RequestId.
            this.cm.SendCommand(99, 2, aa);
        }
        // Kept so a 5001 reply can send the same text again.
        jsonbuffstr = buff;
        jsonRequest_idbuf = RequestId;

	}
	private String jsonbuffstr;
    private int jsonRequest_idbuf;
	
	
	private GetSpeechCodingLinstener getSpeechCodingLinstener;
	/**
	 * Sends request 2014 with addr as text; the reply goes to getSpeechCodingLinstener.
	 */
	public boolean getSpeechCoding(String addr) {
		JsonRequestBaseB message =new JsonRequestBaseB(2014,1, ""+addr);
		BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		return true;
	}
	public void setGetSpeechCodingLinstener(GetSpeechCodingLinstener linstener){
		getSpeechCodingLinstener=linstener;
	}
	 public interface GetSpeechCodingLinstener{
		     public void ReturnGetCoding(int code, Object object);
		 
	 }
	private ActuatorEntersAcceptanceStateLinsener actuatorEntersAcceptanceStateLinsener;
	/**
	 * Arguments hold the version and the address list; the 2100 reply goes to
	 * actuatorEntersAcceptanceStateLinsener.
	 */
	public boolean actuatorEntersAcceptanceState(String ver,List<String> addrlist){
		
	
		JsonRequestBaseC message =new JsonRequestBaseC(2100, 1,  null);
		Map<String, Object> o=new HashMap<String, Object>();
		o.put("ver", ver);
		o.put("addr", addrlist);
		message.setArguments(o);
		BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		return true;
	}
	public void setActuatorEntersAcceptanceStateLinsener(ActuatorEntersAcceptanceStateLinsener linsener){
		actuatorEntersAcceptanceStateLinsener=linsener;
	}
	 public interface ActuatorEntersAcceptanceStateLinsener{
		     public void returnActuatorEnters(int code, Object object);
	 }
	 /**
	  * Sends the configuration in 48-byte pieces, waiting 300 ms after each; 100 bytes give pieces
	  * of 48, 48 and 4. Replies come as 2102 and 2103 to transferProfileLinsener. Returns false if
	  * a piece cannot be copied.
	  */
	 public boolean transferProfile(byte[] Configuration){
		 int totalIndx = Configuration.length / 48;
	        if (Configuration.length % 48 > 0) totalIndx += 1;
	        int currentIndex = 0;
	        while (currentIndex < totalIndx) {
	            byte[] dataTemp = null;
	            currentIndex += 1;
	            if (currentIndex * 48 > Configuration.length) {
	                try {
	                    dataTemp = Convertor.bytesToBytes(Configuration, (currentIndex - 1) * 48, Configuration.length - (currentIndex - 1) * 48);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            } else {
	                try {
	                    dataTemp = Convertor.bytesToBytes(Configuration, (currentIndex - 1) * 48, 48);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	            if (dataTemp == null) {
	                return false;

	            }
	            sendTransferProfile(dataTemp, totalIndx, currentIndex);


	            try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }


	        }
	        return true;
	 }
	 
	 /**
	  * The piece is sent as hex text under "cfg", with the total in "pkall" and the 1-based piece
	  * number in "pkcur".
	  */
	 public void sendTransferProfile(byte[] dataTemp, int totalIndx,
			int currentIndex) {
		 
		 JsonRequestBaseC message =new JsonRequestBaseC(2102, 1,  null);
		 Map<String, Object> o=new HashMap<String, Object>();
		 o.put("cfg", TuisongReadTools.bytesToHexString(dataTemp));
		 o.put("pkall", totalIndx);
		 o.put("pkcur", currentIndex);
		 message.setArguments(o);
			BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		
	}
	public void setTransferProfileLinsener(TransferProfileLinsener linsener){
		transferProfileLinsener=linsener;
	}
	 public interface TransferProfileLinsener{
		     public void returnTransferProfile(int code, Object object);
		     public void returnQuren(int code, Object object);
	 }
	 /**
	  * isAll is sent under "pkt_num"; replies arrive as 2104 and 2105.
	  */
	 public void ReadConfigurationFiles(String addr, int isAll){
		 JsonRequestBaseB message =new JsonRequestBaseB(2104,1, null);
			Map<String, Object> o=new HashMap<String, Object>();
			o.put("addr", addr);
			o.put("pkt_num", isAll);

			message.setArguments(o);
			BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setReadConfigurationFilesLinsener(ReadConfigurationFilesLinsener linsener){
		 readConfigurationFilesLinsener=linsener;
	 }
	 public interface ReadConfigurationFilesLinsener{
		 public void returnReadConfig(int code, Object object);
		 public void returnJinxing(int code, Object object);
	 }
	 /**
	  * Replies arrive as 2106 with a code and as 2107 with a next value.
	  */
	 public void QueryCurrentsystemStatus(String addr, int info_type){
		 JsonRequestBaseC message =new JsonRequestBaseC(2106,1, addr);
			Map<String, Object> o=new HashMap<String, Object>();
			o.put("addr", addr);
			o.put("info_type", info_type);
			message.setArguments(o);
			BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 
	 public void setQueryCurrentsystemStatusLinsener(QueryCurrentsystemStatusLinsener linsener){
		 queryCurrentsystemStatusLinsener=linsener;
	 }
	 public interface QueryCurrentsystemStatusLinsener{
		 public void returnQueryCurren(int code, Object object);
		 public void returnErrorCurren(int next,Object object);
	 }
	 
	 public void TriggeringSystemStateStatement(String addr){
		 JsonRequestBaseC message =new JsonRequestBaseC(2108,1, addr);
			BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setTriggeringSystemStateStatementLinsener(TriggeringSystemStateStatementLinsener linsener){
		 triggeringSystemStateStatementLinsener = linsener;
	 }
	 public interface TriggeringSystemStateStatementLinsener{
		 public void returnTriggeringSystem(int code, Object object);
	 }
	 public void virtualSwitchControl(JsonXunikaiguan message) {
		 // Uses controller id 0.
		 virtualSwitchControl(message, 0);
	 }
	 public void virtualSwitchControl(JsonXunikaiguan message, int controller_id) {
		 // With BendType 2 and no isYuancheng, the message goes through BluetoothSend; otherwise
		 // it goes to cm under id 99, with the controller id in the Command.
		 if (Appstore.BendType == 2&&!Appstore.isYuancheng) {
			 JsonRequestBaseC messages =new JsonRequestBaseC(4002,1,message);
			 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(messages)),messages.getRequest_id());
		 }else{
			 JsonRequestBase message_CAN =new JsonRequestBase(4002,1,message);
			 this.cm.SendCommand(99, 2, new Command(message_CAN, 0, controller_id));
		 }
	 }
	 
	 /**
	  * Replies arrive as 2110.
	  */
	 public void QueryPrimaryNode(){
		 JsonRequestBaseC message=new JsonRequestBaseC(2110, 1, "null");
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setQueryPrimaryNodeLinsener(QueryPrimaryNodeLinsener linsener){
		 queryPrimaryNodeLinsener=linsener;
	 }
	 public interface  QueryPrimaryNodeLinsener{
		 public void returnQueryPrimaryNode(int code, Object object);
	 }
	 /**
	  * Replies arrive as 2112 with a next value.
	  */
	 public void QueryForwardingDevice(String addr){
		 JsonRequestBaseC message=new JsonRequestBaseC(2112,1, addr);
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setQueryForwardingDeviceLinsener(QueryForwardingDeviceLinsener linsener){
		 queryForwardingDeviceLinsener=linsener;
	 }
	 public interface   QueryForwardingDeviceLinsener{
		 public void returnQueryForwardingDevice(int code, int next, Object object);
	 }
	 /**
	  * command is sent as "cmd"; the reply listener is told whether the answer came as 2114 or
	  * 2115.
	  */
	 public void ClearStorageSwitch(String addr, int command){
		 JsonRequestBaseC message=new JsonRequestBaseC(2114,1, "null");
		 Map<String, Object> o=new HashMap<String, Object>();
		 o.put("addr", addr);
		 o.put("cmd", command);
		 message.setArguments(o);
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setClearStorageSwitchLinsener(ClearStorageSwitchLinsener linsener){
		 clearStorageSwitchLinsener=linsener;
	 }
	 public interface  ClearStorageSwitchLinsener{
		 public void returnClearStorageSwitch(int code,int request_id, Object object);
	 }
	 /**
	  * The type is sent under "Rssi_type"; replies come as 2116 or 2117, together with their
	  * request id.
	  */
	 public void QuerySignalQuality(String addr, int rssi_type){
		 JsonRequestBaseC message=new JsonRequestBaseC(2116,1, "null");
		 Map<String, Object> o=new HashMap<String, Object>();
		 o.put("addr", addr);
		 o.put("Rssi_type", rssi_type);
		 message.setArguments(o);
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setQuerySignalQualityLinsener(QuerySignalQualityLinsener linsener){
		 querySignalQualityLinsener=linsener;
	 }
	 public interface QuerySignalQualityLinsener{
		 public void returnQuerySignalQuality(int code, int next,Object object,int requestid);
		 
	 }
	 public void QueryServerInformation(String addr){
		 JsonRequestBaseC message=new JsonRequestBaseC(2118,1, addr);
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setQueryServerInformationLinsener(QueryServerInformationLinsener linsener){
		 queryServerInformationLinsener=linsener;
	 }
	 public interface QueryServerInformationLinsener{
		 public void returnQueryServerInformation(int code,Object object);
	 }
	 public void SettingupServerInformation(String addr,String alias){
		 JsonRequestBaseC message=new JsonRequestBaseC(2120,1, addr);
		 Map<String, Object> o=new HashMap<String, Object>();
			o.put("addr", addr);
			o.put("alias", alias);
			message.setArguments(o);
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setSettingupServerInformationLinsener(SettingupServerInformationLinsener linsener){
		 settingupServerInformationLinsener = linsener;
	 }
	 public interface SettingupServerInformationLinsener{
		 public void returnSettingupServerInformation(int code, Object object);
	 }
	 /**
	  * Uses request id 4001, like getChannelState, so both replies land in
	  * queryControlUnitStatusLinsener.
	  */
	 public void QueryControlUnitStatus(String addr){
		 JsonRequestBaseC message=new JsonRequestBaseC(4001,1, addr);
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setQueryControlUnitStatusLinsener(QueryControlUnitStatusLinsener linsener){
		 queryControlUnitStatusLinsener=linsener;
	 }
	 public interface QueryControlUnitStatusLinsener{
		 public void returnQueryControlUnitStatus(int code, Object object);
	 }
	 
	 /**
	  * The 1203 reply is only logged by processResultByJson.
	  */
	 public boolean searchWangguan(){
		 JsonRequestBase sendPackage_Q = new JsonRequestBase(1203, 1, "null");
			this.cm.SendCommand(99, 2, new Command(sendPackage_Q,1203));
			return true;
	 }
	 /**
	  * Replies arrive as 2015. queryRemoteControllerMatching below gets 2016 replies with a next
	  * value.
	  */
	 public void matchingRemoteController(HongwaiNew entity){
		 JsonRequestBaseC message =new JsonRequestBaseC(2015,1,"null");
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("addr", entity.getAddr());
			map.put("match_method", entity.getMatch_method());
			map.put("Dev_class", entity.getDev_class());
			map.put("Dev_code", entity.getDev_code());
			message.setArguments(map);
			BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setMatchingRemoteControllerLinsener(MatchingRemoteControllerLinsener linsener){
		 matchingRemoteControllerLinsener = linsener;
	 }
	 public interface MatchingRemoteControllerLinsener{
		 public void returnMatchingRemoteController(int code,Object object);
	 }
	 public void queryRemoteControllerMatching(HongwaiNew entity){
		 JsonRequestBaseC message = new JsonRequestBaseC(2016,1,"null");
		 Map<String, Object> map = new HashMap<String, Object>();
		 map.put("addr",entity.getAddr());
		 map.put("Dev_class",entity.getDev_class());
		 message.setArguments(map);
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setQueryRemoteControllerMatchingLinsener(QueryRemoteControllerMatchingLinsener linsener){
		 queryRemoteControllerMatchingLinsener = linsener;
	 }
	 public interface QueryRemoteControllerMatchingLinsener{
		 public void returnQueryRemoteControllerMatching(int code,int next,Object object);
	 }
	 /**
	  * flag and GW are always sent; MC, AC, VS and time are sent only when flag is 1. The 2122
	  * reply goes to setUnmannedRecognitionFunctionListener.
	  */
	 public void setUnmannedRecognitionFunction(UnidentifiedEntity datas){
		 JsonRequestBaseC message = new JsonRequestBaseC(2122,1,datas);
		 Map<String, Object> map = new HashMap<String, Object>();
		 map.put("flag",datas.getFlag());
		 map.put("GW",datas.getGW());
		 if (datas.getFlag()==1) {
		     map.put("MC",datas.getMC());
		     map.put("AC",datas.getAC());
		     map.put("VS",datas.getVS());
		     map.put("time",datas.getTime());
			
		}
		 message.setArguments(map);
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
		
	 }
	 public void setSetUnmannedRecognitionFunctionListener(SetUnmannedRecognitionFunctionListener linsener){
		 setUnmannedRecognitionFunctionListener = linsener;
	 }
	 /**
	  * The listener registered below receives both 2124 and 2125 replies.
	  */
	 public void queryUnmannedRecognitionFunctio(String addr){
		 JsonRequestBaseC message =new JsonRequestBaseC(2124,1,addr);
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setGetUnmannedRecognitionFunctionListener(GetUnmannedRecognitionFunctionListener linsener){
		 getUnmannedRecognitionFunctionListener = linsener;
	 }
	 /**
	  * levels is sent under "flag"; the 2018 reply reaches emptyConfigurationListener.
	  */
	 public void emptyConfiguration(String addr,int levels){
		 JsonRequestBaseC message =new JsonRequestBaseC(2018,1,addr);
		 Map<String, Object> map=new HashMap<String, Object>();
		 map.put("addr", addr);
		 map.put("flag", levels);
		 message.setArguments(map);
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public void setEmptyConfigurationListener(EmptyConfigurationListener linsener){
		 emptyConfigurationListener = linsener;
	 }
	 
	 
	 public void setSetUpEquipmentListener(setUpEquipmentListener linsener){
		 setUpEquipmentListener=linsener;
	 }
	 /**
	  * A null map leaves the constructor's arguments in place. Replies come as 2024 with a code
	  * and as 2025 with a parsed result.
	  */
	 public void setUpEquipment(Map datas){
		 JsonRequestBaseC message=new JsonRequestBaseC(2024,1, "null");
		 if (datas!=null) {
			 message.setArguments(datas);
		}		
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public interface setUpEquipmentListener{
		 public void returnsetUpEquipment(int code);
		 public void returnSEcomplete(int result);
	 }
	 
	 private QueryDeviceListListener queryDeviceListListener;
	 public void setQueryDeviceListListener(QueryDeviceListListener linsener){
		 queryDeviceListListener=linsener;
	 }
	 /**
	  * Request 2026 with only addr; the reply reaches queryDeviceListListener.
	  */
	 public void QueryDevice(String addr){
		 JsonRequestBaseC message=new JsonRequestBaseC(2026,1, "null");
		 Map<String, Object> map=new HashMap<String, Object>();
		 map.put("addr", addr);
		 message.setArguments(map);
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public interface QueryDeviceListListener{
		 public void returntQueryDevice(int code,Object object);
	 }
	 
	 private SetScheduledTasksListListener setScheduledTasksListListener;
	 public void setSetScheduledTasksListListener(SetScheduledTasksListListener linsener){
		 setScheduledTasksListListener=linsener;
	 }
	 
	 /**
	  * Uses the same null-map handling as setUpEquipment; replies arrive as 2028 and 2029.
	  */
	 public void SetScheduledTasks(Map datas){
		 JsonRequestBaseC message=new JsonRequestBaseC(2028,1, "null");
		 if (datas!=null) {
			 message.setArguments(datas);
		}
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public interface SetScheduledTasksListListener{
		 public void returntSetScheduledTasks(int code,Object object);
		 public void returnSTaskeEcomplete(int code);
	 }
	 private QueryScheduledTasksListListener queryScheduledTasksListListener;
	 public void setQueryScheduledTasksListListener(QueryScheduledTasksListListener linsener){
		 queryScheduledTasksListListener=linsener;
	 }
	 
	 /**
	  * Request 2030 with only addr; the reply reaches queryScheduledTasksListListener.
	  */
	 public void QueryScheduledTasks(String addr){
		 JsonRequestBaseC message=new JsonRequestBaseC(2030,1, "null");
		 Map<String, Object> map= new HashMap<String, Object>();
		 map.put("addr", addr);
		 message.setArguments(map);
		 BluetoothSend(new String( JsonCommandBuilder.BuildToBytes(message)),message.getRequest_id());
	 }
	 public interface QueryScheduledTasksListListener{
		 public void returntQueryScheduledTasks(int code,Object object);
	 }
	/**
	 * getCrt_bytes is sent under "ctr_bytes" and the info under "Info" with a capital I; the 4100
	 * reply goes to myTouchuanListener.returnTouchuan.
	 */
	public void touchuanSend(JsonTouchuan act){
		JsonRequestBaseC jsonRequestBaseC = new JsonRequestBaseC(4100,1,"null");
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("type",act.getType());
		map.put("retries",act.getRetries());
		map.put("ctr_bytes",act.getCrt_bytes());
		map.put("Info",act.getInfo());
		jsonRequestBaseC.setArguments(map);
		BluetoothSend(new String(JsonCommandBuilder.BuildToBytes(jsonRequestBaseC)),jsonRequestBaseC.getRequest_id());
	}
	/**
	 * Receives 4100 replies, and also incoming requests that carry ctr_bytes, rssi and info.
	 */
	private MyTouchuanListener myTouchuanListener;
	public void setMyTouchuanListener(MyTouchuanListener myTouchuanListener1){
		myTouchuanListener = myTouchuanListener1;
	}

    // queues every incoming message except type 1 and runs the processing loop on it
    private class ControlListener implements ICommunicationListener {
        @Override
        public void notify(CommunicationArgs args) {
            // Messages of type 1 are dropped before queuing.
            if (args.getMessageType() == 1) {
                return;
            }
            if (ControlBehavior.this.msgQueue == null) {
                ControlBehavior.this.msgQueue = new ConcurrentLinkedQueue<>();
            }
            ControlBehavior.this.msgQueue.offer(args);
            // Processing runs on the thread that called notify, so reply callbacks run on that
            // thread too.
            rundata();
        }
    }
}
