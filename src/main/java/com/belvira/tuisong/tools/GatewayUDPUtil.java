/*
 * Runs the app's UDP exchanges with a gateway controller, usually the default one from
 * ControllerManager. Each public entry point builds a GatewayThread with a request id and a
 * payload, attaches this object as its receive listener and, in most cases, its timeout listener,
 * then starts it. Replies arrive in receiveData, which dispatches on the result's request id, or
 * on request.request_id when the gateway pushes a request instead. It also joins multi-packet
 * answers and posts numbered messages to the Handler built in setHandler. That Handler callback
 * drives the flow: it cancels the pending watchdog timer, closes or updates the progress dialog,
 * and chains steps such as system query, report settings, configuration upload, retry prompt and
 * listener callbacks. The fields timer, progressDialog, controller, t and the packet maps are
 * replaced by each new operation, so overlapping operations overwrite one another's state.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvira.R;
import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.communication.UdpUtil;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.jsonentities.GJsonResult;
import com.belvira.icontrol.jsonentities.GJsonResultBase;
import com.belvira.icontrol.jsonentities.GJsonResultBaseLong;
import com.belvira.icontrol.jsonentities.GJsonResultLong;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.ChaxunZhuangtaiListener;
import com.belvira.listener.MyTouchuanListener;
import com.belvira.state.YT;
import com.belvira.tuisong.uimubanxiangmu.util.MubanUtil;
import com.belvira.tools.StringTool;
import com.belvira.tools.YuyanUtil;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.ItemEntity;
import com.belvira.tuisong.entity.SignalEntity;
import com.belvira.tuisong.entity.huilu;
import com.belvira.tuisong.listener.GatewayShangbaoListener;
import com.belvira.tuisong.listener.GatewayShebeiListener;
import com.belvira.tuisong.listener.GatewayTuisongListener;
import com.belvira.tuisong.listener.GatewayXitongChaxunListener;
import com.belvira.tuisong.listener.IOTTuisongListener;
import com.belvira.tuisong.listener.ShebeiXinhaoChaxunListener;
import com.belvira.tuisong.listener.SousuoWangguanListener;
import com.belvira.tuisong.listener.UDPGengXinGujianListener;
import com.belvira.tuisong.listener.UDPTimeoutListener;
import com.belvira.tuisong.listener.XiazaiPeizhiListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.uikongzhimoshi.listener.ChaxunWangguanXitongListener;
import com.belvira.tuisong.uishezhiwangguan_scn.listener.ChaxunSCNZhuangtaiListener;
import com.belvira.tuisong.uixitongzhuangtai.util.IPUtil;
import com.belvira.tuisong.uixitongzhuangtai.util.JianceTongwangUtil;
import com.belvira.ui.Mytoast;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own UDP timeout, receive and firmware-progress listener, so every GatewayThread
 * started here reports back into this instance and from there into one Handler.
 */
public class GatewayUDPUtil implements UDPTimeoutListener, UdpUtil.ReceiveDataListener, UDPGengXinGujianListener {

    private boolean ischongchuan = false;
    /**
     * Set by the 8 s system-query watchdog just before it posts message 8; chaxunxitong checks it
     * and drops a reply that arrives after the timeout was already reported.
     */
    boolean isclose = false;
    private Controller controller;
    private Handler handler;
    private boolean hindDialog = false;
    /**
     * True while an upload (configuration, report settings or remote push) is in flight; Timeout
     * reads it to choose between the retry-prompt path and the plain overtime message 3.
     */
    private boolean ischangchuan = false;
    /**
     * Records that the retry prompt (message 7) was already offered; the next timeout with this
     * set posts message 3 instead. Only shangchuanPeizhi(true) clears it.
     */
    private boolean chongtuiFlag = false;
    private JiantingThread jiantingThread;
    private Context context;
    private ControllerManager controllerManager;
    private Timer timer;
    /**
     * The most recently started GatewayThread; every request replaces it, and xiazai uses it to
     * close the socket once a download is complete.
     */
    private GatewayThread t;
    private XiazaiPeizhiListener xiazaiPeizhiListener;
    /**
     * When true, the report-settings step ends by notifying gatewayShangbaoListener instead of
     * going on to a configuration upload, and Timeout ignores timeouts during uploads.
     */
    private boolean isshangbaoflag = false;
    /**
     * Target of the configuration download; xiazai reuses it for resend requests, so it has to
     * stay set until the download completes.
     */
    private Controller xiazaiController;
    private GatewayTuisongListener gatewayTuisongListener;
    private GatewayXitongChaxunListener gatewayXitongChaxunListener;
    /**
     * Download packets keyed by curr_pktnum; only a non-resend xiazaiPeizhi call creates a fresh
     * map.
     */
    private Map<Integer, GJsonResultBaseLong> map;

    private WifiManager wifiManager;
    private long lastClickTime;
    /**
     * Highest packet number accepted so far in the current download; the gap check in xiazai
     * compares each new packet number against it.
     */
    private int num = 0;
    /**
     * Number of resend requests issued in this download; xiazai stops asking once it reaches 3.
     */
    private int XuchuanNum = 0;
    /**
     * First packet number of the outstanding resend request, or 0 when none is pending.
     */
    private int diubaoNum = 0;
    private SousuoWangguanListener sousuoWangguanListener;
    private GatewayShangbaoListener gatewayShangbaoListener;
    private Timer shengjiTimer;
    private MYProgrssDialog progressDialog;
    /**
     * Channels of the current remote push; messages 257 and 258 update and read each channel's
     * pushed_ret.
     */
    private List<Channel> huilus;
    /**
     * Set by YuanchengTuisong when its channel list is non-empty; message 1 then opens the
     * per-channel waiting view instead of showing the success toast.
     */
    private boolean isYUANCHENGLIST = false;
    /**
     * Tenths of a second elapsed in the ShowDengDaiList wait loop; each message 257 resets it to
     * 0, which restarts the 40 s window.
     */
    private int numWaitFor = 0;
    private MyTouchuanListener myTouchuanListener;
    private ControlBehavior.setUpEquipmentListener setUpEquipmentListener;
    private ControlBehavior.QueryDeviceListListener queryDeviceListListener;
    private MYhttptools.ErrorListener errorListener;
    //标记请求显示等待中
    private boolean showDengdai = false;
    private ShebeiXinhaoChaxunListener shebeiXinhaoChaxunListener;

    //创建用来存放分包的数据
    private Map<Integer, String> fenbaoMaps = null;
    //网络诊断
    private IOTTuisongListener iotTuisongListener;
    private ChaxunZhuangtaiListener chaxunZhuangtaiListener;
    /**
     * Remembers which variant of chauxnWanggaun started the query. chaxunxitong runs later in a
     * callback and uses it to decide between the upload flow and just reporting with message 6.
     */
    private boolean isshangchuan;

    /**
     * Uses the Handler-backed variant, so replies are turned into UI steps.
     */
    public GatewayUDPUtil(Context context) {
        this(context, true);
    }

    /**
     * With ishandler false no Handler exists and every handlerSendMsg call is dropped; only the
     * listener calls made directly from receiveData still reach callers.
     */
    public GatewayUDPUtil(Context context, boolean ishandler) {
        this.context = context;
        controllerManager = new ControllerManager(context);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        isshangbaoflag = false;
        if (ishandler)
            setHandler();
    }

    /**
     * 查询网关
     */
    public void chauxnWanggaun() {
        // Defaults to the upload flow, in which the query result decides whether configuration
        // gets pushed.
        chauxnWanggaun(true);
    }

    public void setHindDialog(boolean hindDialog) {
        // Suppresses the progress dialog and the timeout notice in the query, upload and
        // report-settings steps.
        this.hindDialog = hindDialog;
    }

    /**
     * 查询网关
     */
    public void chauxnWanggaun(boolean isshangchuan) {
        this.isshangchuan = isshangchuan;
        // Re-reads the default controller on each call, so the later steps (setShangBao,
        // jianChaTongWang, message 6) act on the current default.
        controller = controllerManager.GetDefaultController();
        // Clears the static report string so a value from an earlier gateway is not reused;
        // chaxunxitong or the 2209 reply fills it again.
        Controller.shangbao = null;
        // Not a gateway by isGateway's rule: the push listener gets 3 and the error listener gets
        // code 3, with no timer or dialog started.
        if (!isGateway(controller)) {
            if (gatewayTuisongListener != null)
                gatewayTuisongListener.gatewayTuisongWancheng(3);
            if (errorListener != null)
                errorListener.Error(null, 3);
            return;
        }
        DebugLog.E_Z("-hindDialog--" + hindDialog);
        boolean yuancheng = ConfigManager.GetisYuancheng();
        /**==上传设置，并且是远程模式==**/
        if (isshangchuan && yuancheng) {
            // Remote mode with upload skips the system query and the LAN checks and goes straight
            // to message 9, which sends the report settings.
            handlerSendMsg(9);
            return;
        }
        //标记不是远程列表界面跳转
        isYUANCHENGLIST = false;
        // 8 s watchdog that sets isclose before posting message 8, so a late reply is ignored. The
        // Handler cancels the timer held in this field on the next message it processes.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                isclose = true;
                handlerSendMsg(8);
            }
        }, 8000);
        isclose = false;
        // 本地
        if (!hindDialog) {
            progressDialog = MYProgrssDialog.createProgrssDialog(context);
            progressDialog.shows(progressDialog,
                    context.getResources().getString(R.string.StrJianchaWangguanIP), 0, 0);
            progressDialog.showJindu();
        }
        //新通信方式走网络通信
        if (yuancheng) {
            // SendData with isdia false creates a fresh fenbaoMaps; receiveData's 2216 case joins
            // the packets and passes the parsed map to chaxunxitong.
            SendData(null, 2216, false);
        }
        //老通信方式走网络通信
        else {
            // Non-remote path: TouchuanBL runs the system query and hands back a key-indexed map
            // to the same chaxunxitong.
            TouchuanBL touchuanBL = new TouchuanBL(context);
            touchuanBL.setChaxunWangguanXitongListener(new ChaxunWangguanXitongListener() {

                @Override
                public void returnChaxunFankui(String from, Map<Integer, String> map) {
                    chaxunxitong(from, map);

                }
            });
            touchuanBL.ChaxunWangguanXitong(controller.getAddress());
        }

    }

    /**
     * 查询网关系统
     */
    private void chaxunxitong(String from, Map<Integer, String> map) {
        // Map keys as read here: 1 IP, 2 name, 3 firmware version, 4 password, 5 optional report
        // string, 6 optional SCN flag; a missing key yields null and is skipped below.
        String ip = map.get(1);
        String name = map.get(2);
        String version = map.get(3);
        String password = map.get(4);
        String shangbao = null;
        if (map.containsKey(5)) {
            shangbao = map.get(5);
        }
        String scnflag = null;
        if (map.containsKey(6)) {
            scnflag = map.get(6);
        }
        // The 8 s watchdog already fired and message 8 was posted, so a late result is discarded
        // rather than reported a second time.
        if (isclose)
            return;
        String ssid = null;
        // Android returns the SSID wrapped in double quotes, so they are removed before it is
        // compared with the gateway name.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null)
            ssid = wifiInfo.getSSID().replace("\"", "");
        if (!StringTool.getIsNull(ip) && !"0.0.0.0".equalsIgnoreCase(ip)) {
            controller.setIpAddress(ip);
        }
        if (!StringTool.getIsNull(name)) {
            controller.setDescription(name);
        }
        if (!StringTool.getIsNull(version)) {
            controller.setFirmwareVersion(version);
        }
        if (!StringTool.getIsNull(password)) {
            // The password is cut to its first 17 characters; for example, a 20-character value
            // loses its last 3.
            if (password.length() > 17)
                password = password.substring(0, 17);
            controller.setSettingPassword(password);
        }
        if (!StringTool.getIsNull(scnflag)) {
            // Static flag: "00" (case-insensitive) maps to 2 and any other non-empty value to 1;
            // it stays unchanged when key 6 is absent.
            Controller.SCNflag = "00".equalsIgnoreCase(scnflag) ? 2 : 1;
        }
        Controller.shangbao = shangbao;
        // Persists the merged values so later GetDefaultController calls see the new IP, name,
        // version and password.
        controllerManager.UpdateController(controller);
        DebugLog.E_Z(version + "-isshangchuan-" + isshangchuan);
        if (isshangchuan) {//上传
            // Upload path: only when the phone's current SSID equals the name the gateway reported
            // does the flow go on to the connectivity check (message 10).
            if (ssid != null && ssid.equalsIgnoreCase(name)) {//相等上传
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handlerSendMsg(10);
            } else {
                /**没有做过设置*/
                if (!ConfigManager.GetisJianceTongWang()) {
                    // The flag is cleared by a successful push (message 1) and set by overtime (3)
                    // or retry (7); while it is clear, the network prompt is skipped and the
                    // report settings are sent directly.
                    handlerSendMsg(9);
                    return;
                }
                // Otherwise message 5 opens the switch-network dialog, with the gateway's reported
                // name as msg.obj.
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = name;
                handlerSendMsg(msg);
            }
        } else {
            // Query-only path (chaxuanXiazaipeizhi): hands the updated controller to
            // gatewayXitongChaxunListener through message 6.
            handlerSendMsg(6);
        }
    }

    /**
     * 查询网关
     */
    public void chauxnWanggaun(Controller controller2) {
        // Queries an explicitly given controller; it always shows the dialog, always uses the
        // TouchuanBL path and always ends with message 6, whatever the SSID.
        this.controller = controller2;
        Controller.shangbao = null;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handlerSendMsg(8);
            }
        }, 8000);
        progressDialog = MYProgrssDialog.createProgrssDialog(context);
        progressDialog.shows(progressDialog,
                context.getResources().getString(R.string.StrJianchaWangguanIP), 0, 0);
        progressDialog.showJindu();

        TouchuanBL touchuanBL = new TouchuanBL(context);
        touchuanBL.setChaxunWangguanXitongListener(new ChaxunWangguanXitongListener() {

            @Override
            public void returnChaxunFankui(String from, Map<Integer, String> map) {
                String ip = map.get(1);
                String name = map.get(2);
                String version = map.get(3);

                String shangbao = null;
                String password = map.get(4);
                if (map.containsKey(5)) {
                    shangbao = map.get(5);
                }
                String ssid = null;
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null)
                    ssid = wifiInfo.getSSID().replace("\"", "");

                if (!StringTool.getIsNull(ip) && !"0.0.0.0".equalsIgnoreCase(ip)) {
                    controller.setIpAddress(ip);
                }
                if (!StringTool.getIsNull(name)) {
                    controller.setDescription(name);
                }
                if (!StringTool.getIsNull(version)) {
                    controller.setFirmwareVersion(version);
                }
                if (!StringTool.getIsNull(password)) {
                    controller.setSettingPassword(password);
                }
                // Unlike chaxunxitong, this callback does not check isclose, shorten the password,
                // set SCNflag or save the controller through ControllerManager.
                Controller.shangbao = shangbao;
                handlerSendMsg(6);
            }
        });
        touchuanBL.ChaxunWangguanXitong(this.controller.getAddress());

    }

    /**
     * 上传配置
     */
    public void shangchuanPeizhi() {
        // The public entry clears chongtuiFlag, so a fresh upload gets one retry prompt before the
        // flow gives up.
        shangchuanPeizhi(true);
    }

    /**
     * 上传配置
     */
    private void shangchuanPeizhi(boolean ischongchstr) {
        // Uses a local default controller, separate from the controller field that the query and
        // report steps use.
        Controller controller = controllerManager.GetDefaultController();
        if (!isGateway(controller)) {
            return;
        }
        DebugLog.E_Z("controller.getIpAddress()--" + controller.getIpAddress());
        if (ischongchstr)
            chongtuiFlag = false;
        // 30 s watchdog: its first expiry marks chongtuiFlag and posts 7 (retry prompt), a later
        // one posts 3 (overtime); Timeout applies the same rule to UDP timeouts.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (chongtuiFlag)
                    handlerSendMsg(3);
                else {
                    chongtuiFlag = true;
                    handlerSendMsg(7);
                }
            }
        }, 30000);
        // Marks an upload in flight, so Timeout takes the retry path instead of posting overtime
        // directly.
        ischangchuan = true;
        if (!hindDialog) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = MYProgrssDialog.createProgrssDialog(context);
                progressDialog.shows(progressDialog, context.getString(R.string.str_please_wait) + "...",  0, 0);
                progressDialog.showJindu();
            }
        }
        // When YT.isTiaoshiProject(context) is true, GatewayShebeiUtil sends the device list and
        // its sendShebei callback posts message 1; the configuration request below is not sent in
        // that case.
        if (Tuisong2_4Glist())//如果存在2_4G设备
            return;

        GatewaySCN20PeizhiUtil scn20PeizhiUtil = new GatewaySCN20PeizhiUtil(context);
        String peizhi = scn20PeizhiUtil.getPeizhi();

        // Request 2207 carries the configuration text from GatewaySCN20PeizhiUtil; a reply with
        // code 0 posts message 1, and a timeout goes through Timeout.
        t = new GatewayThread(controller.getAddress(), controller.getIpAddress());
        t.setData(peizhi, 2207);
        t.setTimeoutListener(this);
        t.setReceiveDataListener(this);
        t.start();

    }

    /**
     * 升级固件
     *
     * @throws FileNotFoundException
     */
    public void gengXinGujian() throws FileNotFoundException {
        Controller controller = controllerManager.GetDefaultController();
        if (!isGateway(controller)) {
            return;
        }
        // Reuses a visible dialog and resets its progress to 1; otherwise it creates a new dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setprogress(1);
            progressDialog.setMessage(context.getString(R.string.StrGengxinGujian));
        } else {
            progressDialog = MYProgrssDialog.createProgrssDialog(context);
            progressDialog.shows(progressDialog, context.getString(R.string.StrGengxinGujian) + "...",  0, 0);
            progressDialog.setprogress(1);
        }
        // The firmware image is read from test.bin in the app's external files directory, turned
        // into a hex string and sent as request 1204.
        String path = context.getExternalFilesDir(null).getAbsolutePath() + "/test.bin";
        byte[] bs = MubanUtil.getBytesByFile(path);
        t = new GatewayThread(controller.getAddress(), controller.getIpAddress());
        String peizhi = TouchuanUtil.bytesToHexString(bs);
        t.setData(peizhi, 1204);
        t.setTimeoutListener(this);
        t.setReceiveDataListener(this);
        // Per-packet progress arrives in GenxinGujian and the final reply in receiveData's 1204
        // case; both post message 513.
        t.setUdpGengXinGujianListener(this);
        t.start();
    }

    /**
     * Returns true once the device-list push has been handed off, which tells shangchuanPeizhi to
     * skip its own send.
     */
    private boolean Tuisong2_4Glist() {
        //判断是否要推送2_4G设备
        if (YT.isTiaoshiProject(context)) {
            //获取本地文件中工程信息
            GatewayShebeiUtil shebeiUtil = new GatewayShebeiUtil(context);
            shebeiUtil.setGatewayShebeiListener(new GatewayShebeiListener() {

                @Override
                public void sendShebei(int currPktnum, Object obj) {
                    handlerSendMsg(1);
                }

                @Override
                public void ChaxunShebei(int currPktnum, Object obj) {

                }
            });
            shebeiUtil.sendUPList();
            return true;
        }
        return false;
    }

    /**
     * 查询下载配置
     */
    public void chaxuanXiazaipeizhi() {
        // Runs the system query without the upload branch, so it ends in message 6 with the
        // refreshed controller.
        chauxnWanggaun(false);
    }

    /**
     * 下载配置
     */
    public void xiazaiPeizhi() {
        // Clears any controller left from an earlier download, so xiazaiPeizhi(false) falls back
        // to the default one.
        xiazaiController = null;
        xiazaiPeizhi(false);
    }

    public void xiazaiPeizhi(Controller controller) {
        this.xiazaiController = controller;
        xiazaiPeizhi(false);
    }

    /**
     * 下载配置
     */
    private void xiazaiPeizhi(boolean ischong) {
        // Lazily picks the default controller; an explicit one set by the overload is kept.
        if (xiazaiController == null)
            xiazaiController = controllerManager.GetDefaultController();
        // A true argument would keep the existing timer, dialog and packet map; every caller shown
        // here passes false.
        if (!ischong) {
            // Clears the push listener, so an overtime (message 3) during the download does not
            // report to a push caller.
            gatewayTuisongListener = null;
            if (!isGateway(xiazaiController)) {
                return;
            }
            // 20 s watchdog for the whole download; unless a Handler message cancels it first,
            // message 3 shows the overtime toast.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handlerSendMsg(3);
                }
            }, 20000);
            progressDialog = MYProgrssDialog.createProgrssDialog(context);
            progressDialog.shows(progressDialog, context.getString(R.string.str_please_wait) + "...",   0, 0);
            progressDialog.showJindu();
            map = new HashMap<Integer, GJsonResultBaseLong>();
            ischongchuan = false;
        }
        // Resets the gap-detection counters that xiazai uses; ischangchuan false makes any UDP
        // timeout go straight to message 3.
        ischangchuan = false;
        num = 0;
        XuchuanNum = 0;
        diubaoNum = 0;
        DebugLog.E_Z(xiazaiController.getAddress() + "-xiazaiController.getIpAddress()--"
                + xiazaiController.getIpAddress());
        t = new GatewayThread(xiazaiController.getAddress(), xiazaiController.getIpAddress());
        // An empty payload asks for the whole configuration; xiazai later resends with a packet
        // number as the payload.
        t.setData("", 2206);
        t.setTimeoutListener(this);
        t.setReceiveDataListener(this);
        t.start();
    }

    /**
     * Drops every pending Handler message so no queued step runs; timers already scheduled can
     * still post new ones afterwards.
     */
    public void hremoveCallback() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    private void setHandler() {
        // Handler(Callback) binds to the Looper of the thread that calls it, so this object has to
        // be constructed on a thread with a Looper, normally the UI thread.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Every message cancels the current watchdog, including progress messages such as
                // 257 and 513; steps that need another timeout schedule a new one.
                if (timer != null)
                    timer.cancel();
                try {
                    // Codes 1, 4, 9, 257, 258 and 513 keep the dialog because they update it or
                    // pass it on to the next step; every other code closes it first.
                    if (msg.what != 1 && msg.what != 4 && msg.what != 9 && msg.what != 257 && msg.what != 258
                            && msg.what != 513 && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    switch (msg.what) {
                        case 1:
                            // Remote push with channels: the dialog switches to the per-channel
                            // waiting view instead of reporting success, and the results come
                            // later through 257 and 258.
                            if (isYUANCHENGLIST) {//是远程
                                ShowDengDaiList();
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                jichuActivity.showToast(context,
                                        context.getResources().getString(R.string.StrWanggaunpeizhiTuisongChenggong));
                                //清除没有做过设置的标记
                                ConfigManager.SetJianceTongWang(false);
                            }
                            // isFastDoubleClick stops a second message 1 within 400 ms from
                            // notifying the listener twice.
                            if (gatewayTuisongListener != null && !isFastDoubleClick())
                                gatewayTuisongListener.gatewayTuisongWancheng(0);
                            //开启UDP监听
                            if (ConfigManager.GetisUDP()) {
                                // With UDP listening enabled in ConfigManager, each successful
                                // push starts a JiantingThread that receives on the shared
                                // UdpUtil.
                                jiantingThread = new JiantingThread();
                                jiantingThread.start();
                            }

                            break;
                        case 2:
                            String abc = (String) msg.obj;
                            // msg.obj is the configuration text joined from all download packets
                            // by xiazai.
                            if (xiazaiPeizhiListener != null)
                                xiazaiPeizhiListener.xiazaipeizhi(abc);
                            jichuActivity.showToast(context,
                                    context.getResources().getString(R.string.StrWanggaunpeizhiXiazaiChenggong));
                            break;
                        case 3:
                            // Overtime: leaves remote-list mode, records that the next upload
                            // should run the connectivity check, and reports 1 to the push
                            // listener.
                            isYUANCHENGLIST = false;
                            jichuActivity.showToast(context,
                                    context.getResources().getString(R.string.over_time));
                            //标记需要检测通网
                            ConfigManager.SetJianceTongWang(true);
                            if (gatewayTuisongListener != null)
                                gatewayTuisongListener.gatewayTuisongWancheng(1);
                            break;
                        case 4:
                            DebugLog.E_Z("==isshangbaoflag==" + isshangbaoflag);
                            // Reached after the report settings (a 2210 reply or the 6 s timer).
                            // With isshangbaoflag the flow stops and reports 0; otherwise it
                            // relabels the open dialog and starts the configuration upload.
                            if (isshangbaoflag) {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                if (gatewayShangbaoListener != null)
                                    gatewayShangbaoListener.sendShangbao(0, null);
                                return false;
                            }
                            if (progressDialog != null)
                                progressDialog.setMessage(
                                        context.getResources().getString(R.string.StrZhengTuisongHuifuPeizhi) + "...");
                            shangchuanPeizhi();
                            break;
                        case 5:
                            String name = (String) msg.obj;
                            tishiQiehuanwangluo(name);
                            break;
                        case 6:
                            if (gatewayXitongChaxunListener != null)
                                gatewayXitongChaxunListener.gatewayXitongChaxun(controller);
                            break;
                        case 7:// 重推送
                            //标记需要检测通网
                            ConfigManager.SetJianceTongWang(true);
                            // Shows the retry prompt; GetisJianceTongWang is now true, so the next
                            // query takes the connectivity-check path.
                            chongTuisong();
                            break;
                        case 8:
                            // System-query timeout: shows the notice unless dialogs are hidden,
                            // and reports code 1 to the error listener.
                            if (!hindDialog)
                                showTishi(context.getResources().getString(R.string.StrChaxunWangguanXitongChaoshi));
                            if (errorListener != null)
                                errorListener.Error(null, 1);
                            break;
                        case 9:
                            // The dialog stays open (9 is excluded above) and only its text
                            // changes before the report-settings request.
                            if (progressDialog != null)
                                progressDialog.setMessage(context.getResources()
                                        .getString(R.string.StrShezhiWangguanShangbanXinxi) + "...");
                            setShangBao();
                            break;
                        case 10://检查手机与网关是否连通
                            // Only jianChaTongWang posts message 11, carrying the text shown when
                            // the ping fails.
                            jianChaTongWang();
                            break;

                        //升级进度查询状态
                        case 513: {
                            // A new 513 cancels the pending stall timer, so each progress step
                            // restarts the 25 s wait.
                            if (shengjiTimer != null)
                                shengjiTimer.cancel();
                            // arg1 is the code: 0 ends with success, 0x1001 updates the progress
                            // with arg2 as a percentage, and any other value ends with failure.
                            switch (msg.arg1) {
                                case 0:
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                    Mytoast.show(context, "升级成功");
                                    break;
                                case 0x1001:
                                    if (progressDialog != null)
                                        progressDialog.setprogress(msg.arg2);
                                    // If no further 513 arrives within 25 s, this posts 513 with
                                    // arg1 0x1002, which falls into default and reports failure.
                                    shengjiTimer = new Timer();
                                    shengjiTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message msg = Message.obtain();
                                            msg.what = 513;
                                            msg.arg1 = 0x1002;
                                            handlerSendMsg(msg);
                                        }

                                    }, 25000);
                                    break;

                                default:
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                    Mytoast.show(context, "升级失败");
                                    break;
                            }
                            break;
                        }
                        case 257:
                        case 258:
                            try {
                                // No remote push list was set, so there is nothing to track.
                                if (huilus == null) return false;
                                // 257 is a progress report and restarts the 40 s wait in
                                // ShowDengDaiList; 258 comes from that wait running out and forces
                                // completion.
                                if (msg.what == 257)
                                    numWaitFor = 0;
                                List<Map<String, Integer>> list = (List<Map<String, Integer>>) msg.obj;
                                int conut = 0;
                                int xingzheng_conut = 0;
                                for (int i = 0; i < huilus.size(); i++) {
                                    Channel zhishiBean = huilus.get(i);
                                    // pushed_ret changes only when the first map in the list
                                    // contains this channel's address; channels without a match
                                    // keep their previous value.
                                    if (list != null && list.size() >= 1 && list.get(0) != null && list.get(0).containsKey(zhishiBean.getAddress())) {
                                        zhishiBean.pushed_ret = list.get(0).get(zhishiBean.getAddress());
                                    }
                                    // pushed_ret 0 counts as done and 1 as failed; any other
                                    // value, such as -1, counts as still pending.
                                    switch (zhishiBean.pushed_ret) {
                                        case 0: //推送成功
                                            conut++;
                                            break;
                                        case 1: //推送失败
                                            xingzheng_conut++;
                                            break;
                                    }
                                }
                                // For example, 10 channels with 6 done and 2 failed give 8*100/10
                                // = 80% progress; completion needs all 10 answered or a 258.
                                boolean iscomplete = conut + xingzheng_conut == huilus.size() || msg.what == 258;
                                if (!iscomplete) {
                                    int progress = (conut + xingzheng_conut) * 100 / huilus.size();
                                    if (progressDialog != null)
                                        progressDialog.setprogress(progress);
                                }
                                //是否没有返回的报错为98
                                if (iscomplete) {
                                    showDengdai = false;
                                    List<huilu> puList = new ArrayList<huilu>();
                                    for (int i = 0; i < huilus.size(); i++) {
                                        Channel zhishiBean = huilus.get(i);
                                        switch (zhishiBean.pushed_ret) {
                                            case 0: //推送成功

                                                break;
                                            default: //推送失败
                                                huilu entity = new huilu();
                                                // Every non-zero result becomes an error entry; a
                                                // channel still at -1 is reported with error id 98.
                                                entity.errorid = zhishiBean.pushed_ret == -1 ? 98 : zhishiBean.pushed_ret;
                                                entity.setName(zhishiBean.getName());
                                                entity.setDizhi(zhishiBean.getAddress());
                                                entity.setId(zhishiBean.getChannelId());
                                                puList.add(entity);
                                                break;
                                        }
                                    }
                                    // The listener gets 1 with the failed channels, or 0 with null
                                    // when every channel returned 0.
                                    if (puList.size() > 0) {
                                        if (iotTuisongListener != null)
                                            iotTuisongListener.TuisongWanbi(1, puList);
                                    } else {
                                        if (iotTuisongListener != null)
                                            iotTuisongListener.TuisongWanbi(0, null);
                                    }
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                }

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            break;
                        case 1025:
                            // Posted by the 6 s report-settings timer when isshangbaoflag is set;
                            // it reports 1 to the report listener.
                            if (gatewayShangbaoListener != null)
                                gatewayShangbaoListener.sendShangbao(1, null);
                            break;
                        case 11:
                            // msg.obj is the explanation text built in jianChaTongWang.
                            String aab = (String) msg.obj;
                            tishiWangluoYichang(aab);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

    }

    /**
     * 提示网络异常
     */
    private void tishiWangluoYichang(String aab) {
        // Continue skips the failed check and goes on to the report settings (message 9); cancel
        // only closes the dialog and ends the flow.
        final ShowDialog showDialog = new ShowDialog(context);
        final tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context, aab, 6);
        view.setanniu(context.getResources().getString(R.string.msg_tuisong_jixu),
                context.getResources().getString(R.string.cancel));
        view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
            @Override
            public void quxiao() {
                // 取消
                if (showDialog != null)
                    showDialog.dismiss();
            }

            @Override
            public void queding() {
                if (showDialog != null)
                    showDialog.dismiss();
                handlerSendMsg(9);
            }
        });
        showDialog.setView(view);
        // The progress dialog is closed so the choice dialog is the only one on screen.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * 判断网关是否能连通
     */
    private void jianChaTongWang() {
        // Needs the controller loaded by the system query, because the ping and the subnet check
        // both read it.
        if (controller != null) {
            //没有做过设置
            if (!ConfigManager.GetisJianceTongWang()) {
                // No earlier failure recorded, so the ping is skipped and the report settings are
                // sent.
                handlerSendMsg(9);
                return;
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(context.getResources().getString(R.string.StrJianceWangluoXinhao) + "...");
            } else {
                progressDialog = MYProgrssDialog.createProgrssDialog(context);
                progressDialog.shows(progressDialog,
                        context.getString(R.string.StrJianceWangluoXinhao) + "...", 0, 0);
                progressDialog.showJindu();
            }
            // The ping runs on a Timer thread 100 ms later, off the Handler's thread; both
            // outcomes return through the Handler.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    JianceTongwangUtil ljUtil = new JianceTongwangUtil();
                    try {
                        if (!ljUtil.ping(controller)) {
                            String str = "";
                            // When the ping fails, the text depends on whether IPUtil finds the
                            // phone and the gateway on the same subnet.
                            boolean isseame = IPUtil.ischeckNetSegment(controller, context);
                            if (!isseame) {
                                str = "手机与网关不在同一网段，请更换您链接的网络";
                            } else {
                                str = "手机与网关在同一网段，但不能ping通，请检查网关是否已经入网，如已入网请检查网关所在网络是否开启AP隔离，如关闭后重试";
                            }
                            Message msg = Message.obtain();
                            msg.what = 11;
                            msg.obj = str;
                            handler.sendMessage(msg);
                        }
                        // 能ping通
                        else {
                            // The ping succeeded, so the flow continues with the report settings.
                            handlerSendMsg(9);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }, 100);

        }
    }

    public void setIsshangbaoflag(boolean isshangbaoflag) {
        this.isshangbaoflag = isshangbaoflag;
    }

    public void setGatewayShangbaoListener(GatewayShangbaoListener gatewayShangbaoListener) {
        this.gatewayShangbaoListener = gatewayShangbaoListener;
    }

    /**
     * A no-op when the object was built without a Handler, which ends the message-driven flow
     * silently.
     */
    private void handlerSendMsg(int i) {
        if (handler != null)
            handler.sendEmptyMessage(i);
    }

    private void handlerSendMsg(Message msg) {
        if (handler != null)
            handler.sendMessage(msg);
    }

    /**
     * 设置上报
     */
    private void setShangBao() {
        if (!isGateway(controller)) {
            return;
        }
        // 6 s fallback: if no 2210 reply cancels it through the Handler, the flow still advances,
        // to 1025 with isshangbaoflag or to 4 otherwise.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (isshangbaoflag)
                    handlerSendMsg(1025);
                else
                    handlerSendMsg(4);
            }
        }, 6000);
        // Marks an upload in flight; with isshangbaoflag false, a UDP timeout here goes into the
        // retry path.
        ischangchuan = true;
        if (!hindDialog) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = MYProgrssDialog.createProgrssDialog(context);
                progressDialog.shows(progressDialog,
                        context.getString(R.string.str_please_wait) + "...",0, 0);
                progressDialog.showJindu();
            }
        }
        GatewaySCN20PeizhiUtil scn20PeizhiUtil = new GatewaySCN20PeizhiUtil(context);
        String peizhi = scn20PeizhiUtil.getPeizhi();

        // Request 2210 carries the same configuration text as the upload; any 2210 reply, whatever
        // its code, posts message 4.
        t = new GatewayThread(controller.getAddress(), controller.getIpAddress());
        t.setData(peizhi, 2210);
        t.setTimeoutListener(this);
        t.setReceiveDataListener(this);
        t.start();
    }

    /**
     * 是否切换网路
     */
    private void tishiQiehuanwangluo(String name) {
        String waiwang;
        // An empty name or "0000" is treated as unknown and gives the generic mismatch text
        // instead of naming the network.
        if (!StringTool.getIsNull(name) && !"0000".equals(name)) {// AP不为空
            waiwang = YuyanUtil.GetIsZhong(context) ? "您的网关需要推送配置，发现网关所在的网络为“" + name + "”请连接该网络后，再向网关推送配置。"
                    : "You need to push the configuration information to the gateway. If the network of the gateway is "
                    + name + ", please connect the network and push the configuration to the gateway.";
        } else {
            waiwang = YuyanUtil.GetIsZhong(context) ? "您的网关需要推送配置，发现网关所在的网络与当前网络不一致，请重新配网网络后重试。"
                    : "You need to push the configuration information to the gateway. It is found that the network where the gateway is located is inconsistent with the current network. Please redistribute the network and try again.";
        }
        final ShowDialog showDialog = new ShowDialog(context);
        final tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context, waiwang, 5);
        view.setanniu(context.getResources().getString(R.string.StrXiugaiWangluo),
                context.getResources().getString(R.string.cancel));
        view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
            @Override
            public void quxiao() {
                // 取消
                if (showDialog != null)
                    showDialog.dismiss();
                if (gatewayTuisongListener != null)
                    gatewayTuisongListener.gatewayTuisongWancheng(2);
            }

            @Override
            public void queding() {
                if (showDialog != null)
                    showDialog.dismiss();
                // After the user switches networks, confirm re-runs the connectivity check through
                // message 10; cancel reports 2 to the push listener.
                handlerSendMsg(10);
            }
        });
        // Not cancelable, so the user has to choose a button and the push listener always gets an
        // outcome.
        showDialog.setCancelable(false);
        showDialog.setView(view);
    }

    /**
     * 重新推送
     */
    private void chongTuisong() {
        // Errors while building the dialog are swallowed; the flow then simply stops at this
        // point.
        try {
            String waiwang = context.getResources().getString(R.string.StrChongxinTuisong);
            final ShowDialog showDialog = new ShowDialog(context);
            final tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context, waiwang, 6);
            view.setanniu(context.getResources().getString(R.string.msg_tuisong_jixu),
                    context.getResources().getString(R.string.cancel));
            view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
                @Override
                public void quxiao() {
                    // 取消
                    if (showDialog != null)
                        showDialog.dismiss();
                    if (gatewayTuisongListener != null)
                        gatewayTuisongListener.gatewayTuisongWancheng(2);
                }

                @Override
                public void queding() {
                    if (showDialog != null)
                        showDialog.dismiss();
                    // shangchuanPeizhi(false) leaves chongtuiFlag set, so the next timeout ends in
                    // message 3 instead of another prompt.
                    shangchuanPeizhi(false);
                }
            });
            showDialog.setCancelable(false);
            showDialog.setView(view);
        } catch (Exception e) {
        }
    }

    public void setGatewayTuisongListener(GatewayTuisongListener gatewayTuisongListener) {
        this.gatewayTuisongListener = gatewayTuisongListener;
    }

    /**
     * 设置查询系统
     */
    public void setGatewayXitongChaxunListener(GatewayXitongChaxunListener gatewayXitongChaxunListener) {
        this.gatewayXitongChaxunListener = gatewayXitongChaxunListener;
    }

    /**
     * 判断是否是网关
     */
    public boolean isGateway(Controller controller2) {
        // Only an 8-character address counts as a gateway; for example, a null controller or a
        // 6-character or empty address returns false.
        if (controller2 == null || StringTool.getIsNull(controller2.getAddress())
                || controller2.getAddress().length() != 8) {
            return false;
        }
        return true;
    }

    /**
     * 提示关闭
     */
    private void showTishi(String waiwang) {
        // Single-button notice; confirming it reports 1 to the push listener.
        final ShowDialog showDialog = new ShowDialog(context);
        final tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context, waiwang, 5);
        view.setgone_quxiao();
        view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {

            @Override
            public void quxiao() {
                // 取消
                if (showDialog != null)
                    showDialog.dismiss();
            }

            @Override
            public void queding() {
                if (showDialog != null)
                    showDialog.dismiss();

                if (gatewayTuisongListener != null)
                    gatewayTuisongListener.gatewayTuisongWancheng(1);
            }
        });
        showDialog.setCancelable(false);
        showDialog.setView(view);
    }

    @Override
    public void Timeout(Object userData) {
        // During an upload without isshangbaoflag, the first timeout offers a retry (7) and the
        // next one reports overtime (3). With isshangbaoflag the timeout is ignored and the 6 s
        // timer advances the flow. Outside uploads it always posts 3.
        if (ischangchuan) {
            if (!isshangbaoflag) {
                if (chongtuiFlag)
                    handlerSendMsg(3);
                else {
                    chongtuiFlag = true;
                    handlerSendMsg(7);
                }
            }
        } else
            handlerSendMsg(3);
    }

    public void setXiazaiPeizhiListener(XiazaiPeizhiListener xiazaiPeizhiListener) {
        this.xiazaiPeizhiListener = xiazaiPeizhiListener;
    }

    private void xiazai(String string1) {
        if (StringTool.getIsNull(string1)) {
            return;
        }
        // Parsed in the long-result form so that curr_pktnum, total_pktnum and data are available.
        GJsonResultLong json = JSON.parseObject(string1, GJsonResultLong.class);
        GJsonResultBaseLong result = json.getResult();
        // A packet with a non-zero code is dropped and does not advance the download.
        if (result.getCode() != 0)
            return;
        // A duplicate packet number keeps its first copy, so resent packets do not change the map
        // size.
        if (!map.containsKey(result.getCurr_pktnum())) {
            map.put(result.getCurr_pktnum(), result);
        }
        // Complete when the number of distinct packets equals total_pktnum; the join reads keys
        // 1..n, so numbering has to start at 1.
        if (map.size() == result.getTotal_pktnum()) {
            StringBuffer jsonb = new StringBuffer();
            for (int i = 1; i <= map.size(); i++) {
                GJsonResultBaseLong result2 = map.get(i);
                jsonb.append((String) result2.getData());
            }

            DebugLog.E_Z("-string-" + jsonb.toString());
            // Closes the socket of the current thread so no more packets arrive after the text has
            // been assembled.
            if (t != null) {
                UdpUtil udpUtil = t.getUdpUtil();
                if (udpUtil != null)
                    udpUtil.Close();
            }

            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = jsonb.toString();
            handlerSendMsg(msg);

        } else {
            // The packet that was asked for in a resend has arrived, so the pending marker is
            // cleared.
            if (diubaoNum == result.getCurr_pktnum()) {
                diubaoNum = 0;
            }
            // Gap check: for example, with num 3 a packet 6 means 4 and 5 are missing; with fewer
            // than 3 resends so far, a new request asks again from packet 4.
            if (num + 1 != result.getCurr_pktnum() && num + 1 < result.getCurr_pktnum()
                    && XuchuanNum < 3) {
                // While a resend is pending, a packet fewer than 5 numbers past it starts no new
                // request; for example, pending 4 and packet 7 give 7-4 = 3, so nothing is sent.
                if (diubaoNum != 0) {
                    // 已有续传，间隔不大于5
                    if (result.getCurr_pktnum() - diubaoNum < 5) {// 不续传
                        return;
                    }
                }
                XuchuanNum++;
                // The start of the gap becomes the pending marker; num is not advanced on this
                // branch.
                diubaoNum = num + 1;
                // 需要续传
                t = new GatewayThread(xiazaiController.getAddress(), xiazaiController.getIpAddress());
                // The payload is the first missing packet number as a string; for example, num 3
                // sends "4".
                t.setData((num + 1) + "", 2206);
                t.setTimeoutListener(this);
                t.setReceiveDataListener(this);
                t.start();

            } else {
                // num only moves forward, so a late, lower-numbered packet does not pull it back.
                if (num < result.getCurr_pktnum()) {
                    num = result.getCurr_pktnum();
                }
            }
        }

    }

    @Override
    public void receiveData(String path, String from) {
        if (StringTool.getIsNull(path))
            return;
        // Normal replies carry a result object. When it is missing, the text is read as a request
        // the gateway pushed itself and is dispatched on request.request_id.
        GJsonResult gjsonResult = JSON.parseObject(path, GJsonResult.class);
        GJsonResultBase result = gjsonResult.getResult();
        if (result == null) {
            JSONObject jsonObject = JSONObject.parseObject(path);
            JSONObject object = jsonObject.getJSONObject("request");
            int requet_id = object.getIntValue("request_id");
            switch (requet_id) {
                // Pass-through data: ctrl_bytes, rssi and info from arguments go to
                // myTouchuanListener.
                case 4205: {
                    int code = -1;
                    if (object.containsKey("arguments")) {
                        //获取参数
                        JSONObject j_arguments = object.getJSONObject("arguments");
                        if (j_arguments != null) {
                            code = j_arguments.getInteger("ctrl_bytes");
                            String serQulite = j_arguments.getString("rssi");
                            String data = j_arguments.getString("info");
                            if (myTouchuanListener != null)
                                myTouchuanListener.requestTouchuan(code, serQulite, data);
                        }
                    }
                    break;
                }
                // Each arguments entry becomes its own single-entry map of addr to pushed_ret; the
                // whole list goes to message 257.
                case 4208: {
                    List<Map<String, Integer>> puList = new ArrayList<Map<String, Integer>>();
                    if (object.containsKey("arguments")) {
                        JSONArray jsonArray = object.getJSONArray("arguments");
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JSONObject j_channel = jsonArray.getJSONObject(j);
                            String addr = j_channel.getString("addr");
                            String dev_addr = j_channel.getString("type");
                            int pushed_ret = j_channel.getIntValue("pushed_ret");
                            Map<String, Integer> pushMap = new HashMap<>();
                            puList.add(pushMap);
                            pushMap.put(addr, pushed_ret);
                            DebugLog.E_Z(addr + "-dev_addr--" + dev_addr + "==" + pushed_ret);
                        }
                        Message msg = Message.obtain();
                        msg.what = 257;
                        msg.obj = puList;
                        handlerSendMsg(msg);
                    }
                }
            }
        } else
            switch (result.getRequest_id()) {
                // 升级返回
                case 1204: {
                    // Firmware result: the reply code becomes arg1, which message 513 reads as
                    // success, progress or failure.
                    Message msg = Message.obtain();
                    msg.what = 513;
                    msg.arg1 = result.getCode();
                    handlerSendMsg(msg);
                }
                break;
                // 搜索网关返回信息
                case 1203: {
                    // Search reply: with code 0 the controller gets the upper-cased sender
                    // address, the sending IP and an optional firmware version; with any other
                    // code an empty Controller still reaches the listener.
                    try {
                        if (sousuoWangguanListener != null) {
                            JSONObject jsonObject = (JSONObject) result.getData();
                            int code = result.getCode();
                            Controller controller = new Controller();
                            if (code == 0) {
                                controller.setAddress(result.getFrom().toUpperCase());
                                controller.setIpAddress(from);
                                if (jsonObject.containsKey("firmware_ver")) {
                                    controller.setFirmwareVersion(jsonObject.getString("firmware_ver"));
                                }

                            }
                            sousuoWangguanListener.sousuoWangguan(controller);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 2216: {
                    try {
                        // Packets are stored by number, joined in order 1..total once the count
                        // matches, and parsed by GatewayServerUtil into the key map chaxunxitong
                        // reads; replies are ignored while fenbaoMaps is null.
                        if (fenbaoMaps != null) {
                            //取出分包message返回的信息
                            String message = (String) result.getData();
                            //放入到容器中
                            fenbaoMaps.put(result.getCurr_pktnum(), message);
                            if (fenbaoMaps.size() == result.getTotal_pktnum()) { //如果包的数量和返回信息的总数量相等 则解析容器里的东西
                                StringBuffer buffers = new StringBuffer();
                                for (int i = 0; i < fenbaoMaps.size(); i++) {
                                    buffers.append(fenbaoMaps.get(i + 1));
                                }

                                //解析查询systeminfo的地址
                                GatewayServerUtil serverUtil = new GatewayServerUtil();
                                Map<Integer, String> maps = serverUtil.jiexiIPSSID(buffers.toString());
                                chaxunxitong(result.getFrom(), maps);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 2207:
                    //上传配置成功
                    if (result.getCode() == 0) {
                        // Only code 0 counts as success; a non-zero reply leaves the watchdog or
                        // Timeout to end the upload.
                        handlerSendMsg(1);
                    }
                    break;
                // Any 2210 reply advances to message 4, whatever its code.
                case 2210:
                    //设置上报完成
                    handlerSendMsg(4);
                    break;
                case 2209:
                    try {
                        JSONObject jsonObject = (JSONObject) result.getData();
                        // Six report switches become bits with area first and heartbeat last; for
                        // example, heartbeat and channel state on give binary 000101, which is 5.
                        int heartbeat_rpt = jsonObject.getIntValue("heartbeat_rpt");//状态上报
                        int snsrParam = jsonObject.getIntValue("snsr_param_rpt");//传感器数据上报
                        int chan_state_rpt = jsonObject.getIntValue("chan_state_rpt");//回路状态上报
                        int rf_dat_trans = jsonObject.getIntValue("rf_dat_trans");//2_4G设备状态上报
                        int dev_fault_info = jsonObject.getIntValue("dev_fault_info");//网关故障上报
                        int area_state_rpt = jsonObject.getIntValue("area_state_rpt");//区域报警上报
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(area_state_rpt == 0 ? "0" : "1");
                        buffer.append(dev_fault_info == 0 ? "0" : "1");
                        buffer.append(rf_dat_trans == 0 ? "0" : "1");
                        buffer.append(chan_state_rpt == 0 ? "0" : "1");
                        buffer.append(snsrParam == 0 ? "0" : "1");
                        buffer.append(heartbeat_rpt == 0 ? "0" : "1");
                        // The bit string goes to hex (5 becomes "5"), is passed with 8 to
                        // TouchuanUtil.puJianchaNum, then gets the prefix 0004 and is stored in
                        // the static Controller.shangbao.
                        String shangbao = TouchuanUtil.puJianchaNum(Integer.toHexString(Integer.parseInt(buffer.toString(), 2)), 8);
                        shangbao = "0004" + shangbao;
                        if (controller != null)
                            Controller.shangbao = shangbao;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Message 6 is posted even when parsing failed, so the listener still receives
                    // the controller.
                    handlerSendMsg(6);
                    break;
                case 2206:
                    xiazai(path);
                    break;
                // Status list: each entry gives addr and state, plus optional type, special and
                // version; a parse error leaves a partial list, which is still delivered.
                case 3202: {
                    List<Channel> channels = new ArrayList<Channel>();
                    try {
                        JSONArray jsonArray = (JSONArray) result.getData();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JSONObject j_channel = jsonArray.getJSONObject(j);
                            String dev_addr = j_channel.getString("addr");
                            String state = j_channel.getString("state");
                            Channel channel = new Channel();
                            channel.setAddress(dev_addr);
                            channel.statestr = state;
                            if (j_channel.containsKey("type")) {
                                String type = j_channel.getString("type");
                                if (!StringTool.getIsNull(type)) {
                                    // type is read as hexadecimal; for example, "1A" becomes 26.
                                    int channeType = Integer.parseInt(type, 16);
                                    channel.setChannelType(channeType);
                                }
                            }
                            if (j_channel.containsKey("special")) {
                                String special = j_channel.getString("special");
                                if (!StringTool.getIsNull(special)) {
                                    channel.setSpare(special);
                                }
                            }
                            if (j_channel.containsKey("version")) {
                                String version = j_channel.getString("version");
                                if (!StringTool.getIsNull(version)) {
                                    channel.version = version;
                                }
                            }
                            channels.add(channel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (chaxunZhuangtaiListener != null)
                        chaxunZhuangtaiListener.ChaxunZhuangtai(channels);
                }
                break;
                // Same numbered-packet join as 2216, sharing fenbaoMaps, but the joined text is
                // parsed as signal data and only when a listener is set.
                case 2217:
                    try {
                        if (fenbaoMaps != null) {
                            String message = (String) result.getData();
                            fenbaoMaps.put(result.getCurr_pktnum(), message);
                            // Without a listener, packets keep accumulating and the joined text is
                            // never parsed.
                            if (fenbaoMaps.size() == result.getTotal_pktnum() && shebeiXinhaoChaxunListener != null) {
                                StringBuffer buffers = new StringBuffer();
                                for (int i = 0; i < fenbaoMaps.size(); i++) {
                                    buffers.append(fenbaoMaps.get(i + 1));
                                }

                                List<SignalEntity> maps = ShebeiXinhaoUtil.jiexiXinhaoPeizhi(buffers.toString());
                                shebeiXinhaoChaxunListener.returnChaxunShebei(maps);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A remote push accepted with code 0 continues to the report settings through
                // message 9.
                case 2211:
                    //远程推送回路返回
                    if (result.getCode() == 0) {
                        handlerSendMsg(9);
                    }
                    break;

                //局域设备查询
                case 2201: {
                    // Each packet is repackaged as pkall/pkcur/info and passed on by itself, with
                    // no joining here.
                    if (queryDeviceListListener == null) break;

                    try {
                        JSONObject jsonObject = (JSONObject) result.getData();
                        //总包数
                        int total_pktnum = jsonObject.getIntValue("total_pktnum");
                        //当前包数
                        int curr_pktnum = jsonObject.getIntValue("curr_pktnum");
                        //设备列表
                        String dev_list = jsonObject.getString("dev_list");
                        JSONObject js = new JSONObject();
                        js.put("pkall", total_pktnum);
                        js.put("pkcur", curr_pktnum);
                        js.put("info", dev_list);
                        queryDeviceListListener.returntQueryDevice(0, js);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                //设置设备返回
                case 2202: {
                    // The reply to a device setup request completes the setup callback with 0.
                    if (setUpEquipmentListener != null)
                        setUpEquipmentListener.returnSEcomplete(0);
                    break;
                }
            }
    }

    /**
     * 远程推送到网关
     */
    public void YuanchengTuisong(Controller controller, List<Channel> huilus) {
        // A null list returns at once; an empty list still sends the request.
        if (huilus == null)
            return;
        this.controller = controller;
        this.huilus = huilus;
        // The fallback delay grows with the list: for example, 10 channels wait 10*200+5000 = 7000
        // ms before the flow continues with message 9.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handlerSendMsg(9);
            }
        }, huilus.size() * 200 + 5000);
        // An empty list keeps message 1 on the toast path instead of the waiting view.
        isYUANCHENGLIST = huilus.size() != 0 ? true : false;
        ischangchuan = true;
        // 本地
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = MYProgrssDialog.createProgrssDialog(context);
            progressDialog.shows(progressDialog, context.getString(R.string.str_please_wait) + "...", 0, 0);
        }
        t = new GatewayThread(controller.getAddress(), controller.getIpAddress());
        // A 2211 reply with code 0 posts message 9; per-channel results come as 4208 requests,
        // which feed message 257.
        t.setTuisong(2211, huilus);
        t.setTimeoutListener(this);
        t.setReceiveDataListener(this);
        t.start();
    }

    /**
     * 执行透传
     *
     * @param path
     * @param address
     */
    public void Touchuan(String path, String address, MyTouchuanListener myTouchuanListener) {
        this.myTouchuanListener = myTouchuanListener;
        controller = controllerManager.GetDefaultController();
        if (!StringTool.getIsNull(address)) {
            // A non-empty address replaces the address on the in-memory default controller before
            // the request goes out.
            controller.setAddress(address);
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        t = new GatewayThread(controller.getAddress(), controller.getIpAddress());
        t.setData(path, 4205);
        t.setTimeoutListener(this);
        t.setReceiveDataListener(this);
        t.start();
        // returnTouchuan(0) is called right after the thread starts, before any reply; data from
        // the gateway arrives later through the 4205 branch of receiveData.
        if (myTouchuanListener != null)
            myTouchuanListener.returnTouchuan(0, null);
    }

    /**
     * 执行设备控制
     */
    public void Kongzhi(String path) {
        Kongzhi(path, 0);
    }

    /**
     * 执行设备控制
     *
     * @param control 0控制
     */
    public void Kongzhi(String path, int control) {
        controller = controllerManager.GetDefaultController();
        t = new GatewayThread(controller.getAddress(), controller.getIpAddress());
        // control 0 sends request 3201 and any other value sends 3203.
        t.setData(path, control == 0 ? 3201 : 3203);
        t.setTimeoutListener(this);
        t.setReceiveDataListener(this);
        t.start();

    }

    /**
     * 查询执行器实时状态
     */
    public void Chaxun(String path, ChaxunZhuangtaiListener chaxunZhuangtaiListener) {
        this.chaxunZhuangtaiListener = chaxunZhuangtaiListener;
        controller = controllerManager.GetDefaultController();
        t = new GatewayThread(controller.getAddress(), controller.getIpAddress());
        // No timeout listener is attached, so an unanswered status query produces no callback.
        t.setData(path, 3202);
        t.setReceiveDataListener(this);
        t.start();
    }

    /**
     * 显示查询分包列表
     */
    private void ShowDengDaiList() {
        // Only one waiting loop runs at a time; completion in message 257 or 258 clears
        // showDengdai again.
        if (showDengdai)
            return;
        DebugLog.E_Z("ShowDengDaiList===");
        showDengdai = true;
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = MYProgrssDialog.createProgrssDialog(context);
        } else
            progressDialog.hindJindu();
        // Relabels a visible dialog (after hiding its progress part) or a newly created one with
        // the remote-push waiting text.
        progressDialog.shows(progressDialog, context.getString(R.string.StrYuanchengPushStraightControlInformation)
                + "...", 1);
        //简单做个循环

        Timer timer = new Timer();
        // After 3 s, a Timer thread polls every 100 ms for up to 400 ticks (about 40 s). Each 257
        // resets the count, and a dialog still showing at the end triggers message 258.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    //如果显示状态
                    if (progressDialog.isShowing()) {
                        numWaitFor = 0;
                        //最多循环了40秒
                        while (numWaitFor < 400) {
                            Thread.sleep(100);
                            //如果dialog的状态为缩回去了 就跳出循环
                            if (!progressDialog.isShowing())
                                break;
                            numWaitFor++;
                        }
                        if (progressDialog.isShowing()) {
                            //发送消息去取消dialog
                            handlerSendMsg(258);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, 3000);

    }

    /**
     * 网络诊断
     */
    public void setIotTuisongListener(IOTTuisongListener iotTuisongListener) {
        this.iotTuisongListener = iotTuisongListener;
    }

    //查询网关上报信息
    public void ChaxunWangguanShangbao() {
        controller = controllerManager.GetDefaultController();
        // 设置超时
        timer = new Timer();
        // 20 s overtime; a 2209 reply reaches the Handler first with message 6 and cancels this
        // timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handlerSendMsg(3);
            }
        }, 20000);
        progressDialog = MYProgrssDialog.createProgrssDialog(context);
        progressDialog.shows(progressDialog, context.getString(R.string.str_please_wait) + "...",0, 0);
        progressDialog.showJindu();
        // Request 2209 has no payload; receiveData stores the derived report string and posts 6.
        t = new GatewayThread(controller.getAddress(), controller.getIpAddress());
        t.setData(2209);
        t.setReceiveDataListener(this);
        t.start();
    }

    public void setQueryDeviceListListener(ControlBehavior.QueryDeviceListListener queryDeviceListListener) {
        this.queryDeviceListListener = queryDeviceListListener;
    }

    public void setSetUpEquipmentListener(ControlBehavior.setUpEquipmentListener setUpEquipmentListener) {
        this.setUpEquipmentListener = setUpEquipmentListener;
    }

    public void setErrorListener(MYhttptools.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * 远程网关设置
     */
    public void SendData(String msg, int requestid, boolean isdia) {
        controller = controllerManager.GetDefaultController();
        // isdia adds a 20 s overtime timer and a dialog; without it, the request runs silently.
        if (isdia) {
            // 设置超时
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handlerSendMsg(3);
                }
            }, 20000);
            progressDialog = MYProgrssDialog.createProgrssDialog(context);
            progressDialog.shows(progressDialog, context.getString(R.string.str_please_wait) + "...",  0, 0);
            progressDialog.showJindu();
        }
        //创建分包容器
        fenbaoMaps = new HashMap<Integer, String>();

        // A new packet map was just created, so any partial packets from an earlier 2216 or 2217
        // request are discarded.
        t = new GatewayThread(controller.getAddress(), controller.getIpAddress());
        t.setData(msg, requestid);
        t.setReceiveDataListener(this);
        t.start();
        //设置设备请求回调结果
        if (requestid == 2202) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // For 2202 the listener gets returnsetUpEquipment(0) after 100 ms, whatever the reply;
            // the reply itself later triggers returnSEcomplete(0).
            if (setUpEquipmentListener != null)
                setUpEquipmentListener.returnsetUpEquipment(0);
        }


    }

    public void setShebeiXinhaoChaxunListener(ShebeiXinhaoChaxunListener shebeiXinhaoChaxunListener) {
        this.shebeiXinhaoChaxunListener = shebeiXinhaoChaxunListener;
    }

    /**
     * 查询网关识别
     */
    public void SendDataUP(String ip, final ChaxunSCNZhuangtaiListener chaxunSCNZhuangtaiListener) {
        //创建分包容器
        fenbaoMaps = new HashMap<Integer, String>();

        // ip is the thread's address argument, and the second argument is the fixed literal shown.
        t = new GatewayThread(ip, "192.168.124.12");
        t.setData(null, 2216);
        // Uses its own listener instead of this object, so only 2216 replies are handled, and
        // their parsed map goes to the given listener rather than chaxunxitong.
        t.setReceiveDataListener(new UdpUtil.ReceiveDataListener() {

            @Override
            public void receiveData(String path, String from) {
                if (StringTool.getIsNull(path))
                    return;
                GJsonResult gjsonResult = JSON.parseObject(path, GJsonResult.class);
                GJsonResultBase result = gjsonResult.getResult();

                if (result == null) {
                    return;
                } else
                    switch (result.getRequest_id()) {
                        case 2216:
                            try {
                                if (fenbaoMaps != null) {
                                    //取出分包message返回的信息
                                    String message = (String) result.getData();
                                    //放入到容器中
                                    fenbaoMaps.put(result.getCurr_pktnum(), message);

                                    // The packets are joined in order 1..total, as in
                                    // receiveData's 2216 case.
                                    if (fenbaoMaps.size() == result.getTotal_pktnum()) {
                                        StringBuffer buffers = new StringBuffer();
                                        for (int i = 0; i < fenbaoMaps.size(); i++) {
                                            buffers.append(fenbaoMaps.get(i + 1));
                                        }
                                        //解析查询systeminfo的地址
                                        GatewayServerUtil serverUtil = new GatewayServerUtil();
                                        Map<Integer, String> maps = serverUtil.jiexiIPSSID(buffers.toString());
                                        if (chaxunSCNZhuangtaiListener != null)//序列回调
                                            chaxunSCNZhuangtaiListener.chaxunSCNZhuangtai(result.getFrom(), maps);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
            }
        });
        t.start();
    }

    public void setSousuoWangguanListener(SousuoWangguanListener sousuoWangguanListener) {
        this.sousuoWangguanListener = sousuoWangguanListener;
    }

    /**
     * 搜索网关
     */
    public void sousuo() {
        // 广播
        t = new GatewayThread("", "");
        // Empty address and IP; every reply goes to receiveData's 1203 case, which makes one
        // listener call per reply.
        t.setData("", 1203);
        t.setReceiveDataListener(this);
        t.start();

    }

    /**
     * 画校
     */
    public void Huajiao(String add, String ip) {
        t = new GatewayThread(add, ip);
        // Request 1202 has no payload, and receiveData has no case for its reply.
        t.setData("", 1202);
        t.setReceiveDataListener(this);
        t.start();

    }

    @Override
    public void GenxinGujian(ItemEntity entity) {
        Message msg = Message.obtain();
        msg.what = 513;
        msg.arg1 = entity.getCode();
        // Progress as a percentage of packets sent; for example, packet 30 of 120 gives 3000/120 =
        // 25.
        msg.arg2 = entity.getCurrPktnum() * 100 / entity.getTotalPktnum();
        handlerSendMsg(msg);
    }

    class JiantingThread extends Thread {

        @Override
        public void run() {
            // Blocks in getReceive on the shared UdpUtil instance until it returns, logging before
            // and after.
            UdpUtil udpUtil = UdpUtil.getInstance();
            DebugLog.E_Z("--开始监听执行器回馈--");
            udpUtil.getReceive();
            DebugLog.E_Z("--监听结束--");
        }

    }

    /**
     * 检查快速双击
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Only calls that return false update lastClickTime; for example, calls at 0, 300 and 500
        // ms return false, true and false.
        if (timeD < 400) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
