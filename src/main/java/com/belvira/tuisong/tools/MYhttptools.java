/*
 * Sends this app's requests to its configuration server and delivers the results to the UI thread.
 * begin() issues a Volley GET on the instance's url and passes the JSON reply to an on_OKListener.
 * shangchuan() builds an XML configuration for the default project's room and POSTs it with form
 * data on a worker thread through HttpUrlConn, which reports back through the UploadLinsener
 * callbacks. Every outcome, including the 10-second timer, becomes a numbered message on
 * MyHandler, which dismisses the wait dialog, shows toasts or prompts, and updates the local
 * project and room records. Callers create one instance per request with the full URL, set
 * listeners and flags, then call begin() or a shangchuan variant.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvira.R;
import com.belvira.debug.LogFile;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.businesslogic.XmlOrDatabaseOperator;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.state.YT;
import com.belvira.tools.ConfigParamters;
import com.belvira.tools.HttpUrlConn;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.Edzk_xml_entity;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.entity.xiangmu;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.showtools.Showlist;
import com.belvira.tuisong.sql.FangjianManager;
import com.belvira.tuisong.sql.XiangmuManager;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The action paths below are relative and are joined to a server base by callers. An instance
 * sends only to the url passed to its constructor, plus URL_EAN in sendEan. It implements
 * HttpUrlConn.UploadLinsener so the upload started in shangchuan reports its outcome back to this
 * object.
 */
public class MYhttptools implements HttpUrlConn.UploadLinsener {
    /**
     * 添加常用
     */
    public static final String URLTONGYIJIEKOU_ZENGJIAGONGGONGCHANGJING = "admin/developers/addPublicScene.action";
    /**
     * 修改常用
     */
    public static final String URLTONGYIJIEKOU_XIUGAIGONGGONGCHANGJING = "admin/developers/modifyPublicScene.action";
    /**
     * 查询常用
     */
    public static final String URLTONGYIJIEKOU_HUOQUGONGGONGCHANGJING = "admin/developers/getPublicScenes.action";
    /**
     * 故障记录
     */
    public static final String URLTONGYIJIEKOU_GETGUZHANG = "admin/developers/getFaultRecords.action";
    /**
     * 故障处理
     */
    public static final String URLTONGYIJIEKOU_GETGUZHANGCHULI = "admin/developers/closeFaultRecord.action";
    /**
     * 公共常用-删除
     */
    public static final String URLTONGYIJIEKOU_SHANCHUGONGGONGCHANGJING = "admin/developers/deletePublicScene.action";
    /**
     * 公共常用-配置
     */
    public static final String URLTONGYIJIEKOU_GONGGONGCHANGJINGPEIZHI = "admin/developers/getPublicSceneDetail.action";
    /**
     * 添加定时器
     */
    public static final String URLTONGYIJIEKOU_ZENGJIANDINGSHIQI = "admin/developers/addPublicTimer.action";
    /**
     * 获取定时器列表
     */
    public static final String URLTONGYIJIEKOU_HUOQUDINGSHIQI = "admin/developers/getPublicTimers.action";
    /**
     * 修改定时器
     */
    public static final String URLTONGYIJIEKOU_XIUGAIDINGSHIQI = "admin/developers/modifyPublicTimer.action";
    /**
     * 删除定时器
     */
    public static final String URLTONGYIJIEKOU_SHANCHUDINGSHIQI = "admin/developers/removePublicTimer.action";
    /**
     * 停用,启用
     */
    public static final String URLTONGYIJIEKOU_TingyongHuoQiyong = "admin/developers/setPublicTimerEnable.action";
    /**
     * 报警短信-设置
     */
    public static final String URLTONGYIJIEKOU_SETBAOJINGDIANHUA = "admin/developers/setAlertPhones.action";
    /**
     * 报警短信-获取
     */
    public static final String URLTONGYIJIEKOU_GETBAOJINGDIANHUA = "admin/developers/getAlertPhones.action";
    /**
     * 添加位置
     */
    public static final String URLTONGYIJIEKOU_ZENGJIAWEIZHI = "admin/developers/addPosition.action";
    /**
     * 获取位置
     */
    public static final String URLTONGYIJIEKOU_HUOQUWEIZHI = "admin/developers/getPositions.action";
    /**
     * 修改位置
     */
    public static final String URLTONGYIJIEKOU_XIUGAIWEIZHI = "admin/developers/reNamePosition.action";
    /**
     * 删除位置
     */
    public static final String URLTONGYIJIEKOU_SHANCHUWEIZHI = "admin/developers/deletePosition.action";
    /**
     * 查询状态
     */
    public static final String URLTONGYIJIEKOU_GETZHUANGTAI = "admin/developers/queryState.action";
    /**
     * 查询房间
     */
    public static final String URLTONGYIJIEKOU_GETHOUSE = "admin/developers/getHouse.action";
    /**
     * 位置添加区域
     */
    public static final String URLTONGYIJIEKOU_XIUGAIWEIZHI_QUYU = "admin/developers/addHousePosition.action";
    /**
     * 查询位置可控区域
     */
    public static final String URLTONGYIJIEKOU_CHAXUNWEIZHIDEKONGZHIQUYU = "admin/developers/getHouseByProjectAndPosition.action";
    /**
     * 获取全部设备
     */
    public static final String URLTONGYIJIEKOU_GETSHEBEI = "admin/developers/getAllDevices.action";
    /**
     * 集控
     */
    public static final String URLTONGYIJIEKOU_JIKONG = "admin/developers/getPublicSensors.action";
    /**
     * 获取定时器列表
     */
    public static final String URLTONGYIJIEKOU_DINGSHIQI_GETLIST = "admin/developers/getLocalPublicTimers.action";
    /**
     * 设置定时器
     */
    public static final String URLTONGYIJIEKOU_DINGSHIQI_SHEZHI = "admin/developers/addLocalPublicTimer.action";
    /**
     * 启用定时器
     */
    public static final String URLTONGYIJIEKOU_DINGSHIQI_QIYONG = "admin/developers/setLocalPublicTimerEnable.action";
    /**
     * 百度设备查询
     */
    public static final String URLBAIDUGETBAIDUDEVICE = "admin/developers/getBaiduDevice.action";
    /**
     * 百度绑定查询
     */
    public static final String URLBAIDUGETBIND = "admin/developers/getBind.action";
    /**
     * 百度cuid列表
     */
    public static final String URLBAIDUGETCUIDLIST = "admin/developers/getCuidList.action";
    /**
     * 百度欢迎词列表
     */
    public static final String URLBAIDUGETHOLTEL = "admin/developers/getHoltel.action";
    /**
     * 百度推送欢迎词
     */
    public static final String URLBAIDUPUSHWELCOME = "admin/developers/pushWelcome.action";
    /**
     * 百度设置项目欢迎词
     */
    public static final String URLBAIDUWELCOMEBYCUID = "admin/developers/welcomeByCuid.action";
    /**
     * 查询项目参数
     */
    public static final String URLPROJECTPARAM = "admin/developers/getProjectParam.action";
    /**
     * 查询是否开启主动欢迎
     */
    public static final String URLZONGTIHUJIAO = "admin/developers/welcomeCheck.action";
    /**
     * 百度设置房间欢迎词
     */
    public static final String URLBAIDUWELCOMEBYHOUSE = "admin/developers/welcomeByHOuse.action";
    /**
     * 查询中控设备
     */
    public static final String URLGETEQUIPMENT = "speaker/getEquipment.action";
    /**
     * 绑定到设备
     */
    public static final String URLBINDINGTOEQUIPMENT = "speaker/BindingToEquipment.action";
    /**
     * 查询网关是否绑定过中控
     */
    public static final String URLQUERYGATEWAYSPEAKER = "speaker/queryGatewaySpeaker.action";
    /**
     * 绑定
     */
    public static final String URLSPEAKERBINDING = "speaker/Binding.action";
    /**
     * 解绑
     */
    public static final String URLJIEBANGSPEAKER = "speaker/JieBang.action";
    /**
     * 查询权限
     */
    public static final String URLGETGRANTS = "admin/developers/getGrants.action";
    /**
     * 查询项目信息
     */
    public static final String URLHUOQUXIANGMUXINXI = "admin/developers/getProjectInfo.action";
    /**
     * 时间检测接口
     */
    public static final String GETDUTIME = "admin/developers/getDuTime.action";
    /**
     * 最新版本检验接口
     */
    public static final String URLCHAXUNBANBEN = "gatewayhuifu/GetHouseVer.action";
    /**
     * 查询权限
     */
    public static final String URLGETPROJECTPOWER = "project/getProjectPower.action";
    /**
     * 查询时间参数
     */
    public static final String URLCHAXUNTIMEPARAM = "admin/developers/getTimeParam.action";
    /**
     * 统一接口_登陆接口
     */
    public static final String URLTONGYIJIEKOUDENGLU = "admin/developers/login.action";
    /**
     * 获取连接参数
     */
    public static final String URLDATA = "http://www.iot-gateway.example/duserver/IOT/getConnectArgs.action";
    /**
     * 上传模板
     */
    public static final String URL_GET_SHANGCHUAN = "template/UpTemplate.action";
    /**
     * 下载模板
     */
    public static final String URL_GET_XIAZAI = "template/DownloadByAPP.action";

    /**
     * 修改模板名称
     */
    public static final String URL_GET_XIUGAINAME = "template/ModifyName.action";
    /**
     * 获取云端模板列表
     */
    public static final String URL_GET_MOBANLIST = "template/GetList.action";
    /**
     * 设置研讨项目-设置研讨房间
     */
    public static final String URL_SET_PROJECTSCN = "project/updateScn.action";
    /**
     * 获取常用场景
     */
    public static final String URL_GET_PUBLICSCENE = "admin/developers/getScenes.action";
    /**
     * 底层-关联控制器
     */
    public static final String URL_Binding = "gateway/Binding.action";
    /**
     * 底层-解除关联控制器
     */
    public static final String URL_JieBang = "gateway/JieBang.action";
    /**
     * 底层-查询房间中控配置情况
     */
    public static final String URL_QueryGatewaySpeaker = "gateway/QueryRoomGateway.action";
    /**
     * 底层-主机呼叫
     */
    public static final String URL_Hujiao = "gateway/hujiao.action";

    /**
     * 获取网关
     */
    public static final String URL_GET_GETHOUSEGATEWAT = "project/getProjectHouseGateway.action";
    /**
     * 上传ean
     */
    public static final String URL_SET_EanShangChuan = "admin/link/receiveData.action";

    /**
     * 查询传感器
     */
    public static final String URL_select_Sensor = "project/select_Sensor.action";
    /**
     * 拉云中控
     */
    public static final String URL_HouseDownload_Id = "project/HouseDownload_Id.action";
    /**
     * 拉项目
     */
    public static final String URL_ProjectDownload_Id = "project/ProjectDownload_Id.action";
    /**
     * 登陆页面用户名和密码
     */
    public static final String URL_login = "mobileuser/login.action";
    /**
     * 编辑用户信息
     */
    public static final String URL_Update = "mobileuser/Modify_password.action";
    /**
     * Base addresses that the relative action paths are appended to. Here only TiaoshiFuwuqiUtil
     * supplies a base, which showtishi and showedit use for URL_upconfig.
     */
    public static final String URL_TOP = "https://main.cloud-vendor.example/ConfigureServer/";
    public static final String URL_TOP_YUN = "http://main.cloud-vendor.example/ControlServer/";

    /**
     * 上传配置文件接口
     */
    public static final String URL_upconfig = "file/upconfig.action";
    /**
     * 上传项目信息接口
     */
    public static final String URL_createproject = "project/createproject.action";
    /**
     * 按城市查询项目接口
     */
    public static final String URL_selectprojectbycity = "project/selectprojectbycity.action";
    /**
     * Base for the edService paths. The _test field beside it points at a separate host over plain
     * HTTP.
     */
    public static final String URL_TOP_YIJIKONG = "https://jk.cloud-vendor.example/edService/";

    public static final String URL_TOP_YIJIKONG_test = "http://jktest.cloud-vendor.example/edService/";
    /**
     * 统一接口
     */
    public static final String URL_TOP_YUNTONGYI = "https://main.cloud-vendor.example/edService/";
    public static final String URL_TOP_YUNTONGYI_test = "http://test.cloud-vendor.example/edService/";
    public static final String URL_TOP_YUNBA = "https://main.cloud-vendor.example/Edzk/";
    /**
     * Ean
     */
    public static final String URL_EAN = "http://www.cloud-vendor.example/Ean/";
    /**
     * 查询项目
     */
    public static final String URL_selectproject = "project/selectproject.action";
    /**
     * 请求回调
     */
    private MyHandler handler;
    /**
     * Context used for preferences, string resources, dialogs and the local managers. MyHandler
     * reaches it through the instance it holds weakly.
     */
    private Context Context;
    /**
     * Queue taken from MYhttptoolsNew.sharedQueue. begin() and sendEan() add their Volley requests
     * to it.
     */
    private RequestQueue mRequestQueue;
    private on_OKListener on_OKListener;
    private ErrorListener errorListener;
    /**
     * Full request address: the GET target of begin() and the POST target of the upload.
     */
    private String url;
    /**
     * Chooses which success toast case 0 shows, the cached text or the uploaded text.
     */
    private boolean ishauncun = false;
    /**
     * When true, the upload omits houseid and sends type=2. On success the handler stores the
     * returned id as the room's house id and saves the room locally.
     */
    private boolean isxinjian = false;
    private ShowView ShowView;
    /**
     * Only begin() and the case 0 toast read this. Uploads use showShangchuan to decide whether a
     * dialog is shown.
     */
    private boolean isshowBOX = true;
    private boolean isshowtoast = true;
    private uploadSucsessListener uploadSucsessListener;
    private XiangmuManager xiangmuManager;
    private FangjianManager fangjianManager;
    /**
     * Room being uploaded. The handler reads and updates it after the server answers.
     */
    private com.belvira.tuisong.entity.fangjian fangjian;
    /**
     * Either supplied through setProgressDialog or created by begin() or shangchuan(). It is
     * dismissed by the handler.
     */
    private MYProgrssDialog progressDialog;
    /**
     * Created on each shangchuan call. After 10 s it posts message 5, which only changes the
     * dialog text. The handler cancels it on success or failure.
     */
    private Timer timer;
    private boolean showShangchuan = true;
    /**
     * XML bytes for the upload. When setData has filled it, these bytes are sent instead of XML
     * built from the database.
     */
    private byte[] data = null;

    private boolean isupdata;
    /**
     * When true, a successful upload also downloads the configuration stored under the new id
     * through QieHuan_Util.xiazai_New.
     */
    private boolean isfugai = false;
    /**
     * Start time of the current request in ms, or -1 when begin() runs without a dialog.
     */
    private long timelong;
    /**
     * Minimum time in ms between the start of an upload and its result being posted. For example,
     * a reply after 200 ms makes uploadSucsess sleep 300 ms first.
     */
    private long Delay = 500;
    private QieHuan_Util qieHuan_util;
    private XmlOrDatabaseOperator xmlOperator;


    /**
     * Builds a query string from the stored token and userid. Token "abc" and userid "7" give
     * "token=abc&userid=7"; an empty token gives "userid=7"; an empty userid gives null whatever
     * the token.
     */
    public static String totoken(Context Context) {
        StringBuffer buffer = new StringBuffer();
        String token = SharedPreferencesTool.getString(Context, "token", "");
        String userid = SharedPreferencesTool.getString(Context, "userid", "");

        if (commonTool.getIsNull(userid))
            return null;
        if (!commonTool.getIsNull(token)) {
            buffer.append("token=" + token);
            buffer.append("&");
        }
        buffer.append("userid=" + userid);
        return buffer.toString();
    }

    /**
     * Returns the stored token unchanged, or the string "0" when none is stored.
     */
    public static String getMtoken(android.content.Context Context) {
        StringBuffer buffer = new StringBuffer();
        String token = SharedPreferencesTool.getString(Context, "token", "");
        if (commonTool.getIsNull(token))
            return "0";

        return buffer.append(token).toString();
    }

    /**
     * 设置如果连接失败是否弹窗提示回调
     *
     * @param errorListener 错误回调
     */
    public void setErrorListener(ErrorListener errorListener) {
        // Case 1 of the handler calls the listener with the message text and code. It runs whether
        // or not isshowtoast lets the error dialog appear.
        this.errorListener = errorListener;
    }

    /**
     * 传输长页面需要设置不显示圈圈
     *
     * @param isshowBOX
     */
    public void setIsshowBOX(boolean isshowBOX) {
        // When false, begin() creates no dialog and sets timelong to -1, and case 0 skips its
        // success toast.
        this.isshowBOX = isshowBOX;
    }

    /**
     * 当前的圈圈进程
     *
     * @param
     */
    public void setProgressDialog(MYProgrssDialog progressDialog) {
        // A dialog set here before begin() stops begin() from creating another one. The same
        // object is passed to on_OKListener and dismissed by the handler.
        this.progressDialog = progressDialog;
    }

    /**
     * Each instance builds its own managers and MyHandler. Handler's no-argument constructor binds
     * to the calling thread's Looper, so construct this on a thread that has one, normally the
     * main thread.
     */
    public MYhttptools(android.content.Context Context, String url) {
        this.Context = Context;
        this.url = url;
        mRequestQueue = MYhttptoolsNew.sharedQueue(Context);
        fangjianManager = new FangjianManager(Context);
        xiangmuManager = new XiangmuManager(Context);
        qieHuan_util = new QieHuan_Util(Context);
        handler = new MyHandler(this);

    }

    /**
     * 开始访问接口
     */
    public void begin() {
        // A dialog is created only when none was supplied, and the start time is recorded only
        // when dialogs are enabled.
        if (isshowBOX) {
            timelong = System.currentTimeMillis();
            if (progressDialog == null) {
                progressDialog = MYProgrssDialog.createProgrssDialog(Context);
                progressDialog.shows(progressDialog, Context.getString(R.string.str_please_wait) + "...", 0, 0);
            }
        } else
            timelong = -1;
        // The GET has no body; any parameters must already be in url.
        DebugLog.E_Z("==url==" + url);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject job) {
                        Message message = Message.obtain();
                        message.obj = job;
                        message.what = 4;
                        // Both branches post the same message at once. The elapsed-time test only
                        // decides whether the response is also logged.
                        if (timelong == -1 || Delay - (System.currentTimeMillis() - timelong) <= 0) {
                            handler.sendMessage(message);

                            DebugLog.E_Z("" + job.toString());
                        } else {
                            handler.sendMessage(message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // The error message is posted without text, so case 1 hands it to
                // WangluoUitl.wangluoYichang and shows no error dialog.
                if (progressDialog != null)
                    progressDialog.dismiss();
                handler.sendEmptyMessage(1);
                YT.L("出错了。。。。。" + arg0.getMessage());
            }
        });
        // Allows 25 s per attempt, with Volley's default retry count and backoff.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsonRequest);
    }

    /**
     * 设置请求成功回调
     *
     * @param on_OKListener
     */
    public void setOn_OKListener(on_OKListener on_OKListener) {
        this.on_OKListener = on_OKListener;
    }

    /**
     * Shown after server error code 12, with two buttons. The first opens the rename dialog in
     * showedit. The second re-uploads the room from QieHuan_Util.GET_F under newname with isfugai
     * set, so the new id's configuration is downloaded afterwards.
     */
    private void showtishi(String msg, String newname) {
        if (ShowView == null) {
            ShowView = new ShowView(Context);
        }
        tianjiachangyong_dialog_view dialog = new tianjiachangyong_dialog_view(Context, "" + msg, 5);
        dialog.setanniu(Context.getString(R.string.msg_determine_xiugai), Context.getString(R.string.msg_determine_fugai));
        dialog.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {

            @Override
            public void queding() {
                if (ShowView.dlg != null && ShowView.dlg.isShowing()) {
                    ShowView.dlg.dismiss();
                }
                showedit();
            }

            @Override
            public void quxiao() {
                if (ShowView.dlg != null && ShowView.dlg.isShowing()) {
                    ShowView.dlg.dismiss();
                }
                // The house id is cleared, so the new upload sends no houseid and does not call
                // sendEan.
                final com.belvira.tuisong.entity.fangjian dy = new QieHuan_Util(Context).GET_F();
                dy.setHouseid("");
                dy.setName("" + newname);
                String uRl = TiaoshiFuwuqiUtil.getFuwuqiURL(Context) + URL_upconfig;
                MYhttptools myhttptools = new MYhttptools(Context, uRl);
                myhttptools.setIsfugai(true);
                try {
                    myhttptools.shangchuan(dy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });// 设置按钮回调
        ShowView.showDialog(dialog);
        return;
    }

    /**
     * One-button notice dialog. Both callbacks only dismiss it.
     */
    private void errorTishi(String msg) {

        final ShowView showView = new ShowView(Context);
        tianjiachangyong_dialog_view dialog = new tianjiachangyong_dialog_view(Context, "" + msg, 6);
        dialog.setgone_quxiao();
        dialog.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {

            @Override
            public void queding() {
                if (showView.dlg != null && showView.dlg.isShowing()) {
                    showView.dlg.dismiss();
                }

            }

            @Override
            public void quxiao() {

                if (showView.dlg != null && showView.dlg.isShowing()) {
                    showView.dlg.dismiss();
                }
            }

        });// 设置按钮回调
        showView.showDialog(dialog);
        return;


    }

    /**
     * 上传房间配置
     *
     * @throws Exception
     */
    public void shangchuan(com.belvira.tuisong.entity.fangjian fangjian) throws Exception {
        // Uploads an existing room: not cached, not new, type 0.
        this.shangchuan(fangjian, false, false);
    }

    /**
     * 修改模板
     *
     * @throws Exception
     */
    public void xiugai(com.belvira.tuisong.entity.fangjian fangjian) throws Exception {
        // Same as the plain upload, but sends type=1.
        this.shangchuan(fangjian, false, false, 1);
    }

    /**
     * 上传房间配置
     *
     * @throws Exception
     */
    public void shangchuan(com.belvira.tuisong.entity.fangjian fangjian, boolean isxinjian) throws Exception {
        // Upload without the cached flag. Passing true treats the room as new.
        this.shangchuan(fangjian, false, isxinjian);
    }

    /**
     * 上传房间配置
     *
     * @throws Exception
     */
    public void shangchuan(com.belvira.tuisong.entity.fangjian fangjian, boolean ishauncun, boolean isxinjian) throws Exception {
        this.shangchuan(fangjian, ishauncun, isxinjian, 0);
    }

    /**
     * 设置上传时是否显示等待框
     */
    public void setShowShangchuan(boolean showShangchuan) {
        // When false, shangchuan creates no dialog. Case 0 then returns after the success
        // listener, before its toasts.
        this.showShangchuan = showShangchuan;
    }

    /**
     * xml的文件
     *
     * @param dataxml
     */
    public void setData(byte[] dataxml) {
        // Also marks the data as supplied, so shangchuan skips building XML. The bytes stay in
        // place for later calls on this instance.
        data = dataxml;
        isupdata = true;
    }

    /**
     * 上传房间配置
     *
     * @throws Exception
     */
    public void shangchuan(final com.belvira.tuisong.entity.fangjian fangjian, boolean ishauncun, boolean isxinjian, int type) throws Exception {
        // Stores the flags and room for MyHandler, builds the XML, then starts the POST on a new
        // thread and returns at once. Its outcome arrives later through uploadSucsess or
        // uploadFail.
        this.ishauncun = ishauncun;
        this.isxinjian = isxinjian;
        this.fangjian = fangjian;
        // 未选择项目时提示
        final String projectId = SharedPreferencesTool.
                getString(Context, "projectId", "");
        // Without a selected project, a toast is shown and nothing starts: no timer, dialog or
        // request.
        if (commonTool.getIsNull(projectId)) {
            jichuActivity.showToast(Context, Context.getResources().getString(R.string.mei_xiangmu));
            return;
        }
        // The timer only changes the dialog text (message 5). It does not end the upload.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(5);
            }
        }, 10000L);
        if (showShangchuan) {
            progressDialog = MYProgrssDialog.createProgrssDialog(Context);
            progressDialog.shows(progressDialog, Context.getString(R.string.str_please_wait) + "...", 0, 0);
        }
        xmlOperator = new XmlOrDatabaseOperator(Context);
        final Edzk_xml_entity edzk_xml_entity = new Edzk_xml_entity();
        // Fills project and room fields from the default project. The room comes from fangjian
        // when it has a house id, otherwise from the room record named by the project's
        // fangjianid. Any exception, such as a non-numeric fangjianid, is ignored and leaves those
        // fields unset.
        try {
            xiangmu dy = xiangmuManager.select_ByDefault();
            if (dy != null) {
                edzk_xml_entity.setProjectId(dy.getProjectId());
                edzk_xml_entity.setProjectName(dy.getName());
                if (fangjian != null && !StringTool.getIsNull(fangjian.getHouseid())) {
                    edzk_xml_entity.setHomeId(fangjian.getHouseid());
                    edzk_xml_entity.setHomeName(fangjian.getName());
                } else {

                    com.belvira.tuisong.entity.fangjian dya = fangjianManager.select_entity(Integer.parseInt(dy.getFangjianid()));
                    if (dya != null) {
                        edzk_xml_entity.setHomeId(dya.getHouseid());
                        edzk_xml_entity.setHomeName(dya.getName());
                    }
                }
            }
        } catch (Exception e) {

        }

        // XML is rebuilt from the database unless setData supplied bytes.
        if (!isupdata || data == null) {
            data = xmlOperator.DatabaseToXml(Context, edzk_xml_entity);
        }

        // Restarts the clock that uploadSucsess uses to hold the dialog for at least Delay ms.
        timelong = System.currentTimeMillis();
        // The network call runs off the calling thread. HttpUrlConn reports back through this
        // object's upload callbacks on that worker thread.
        new Thread(new Runnable() {
            public void run() {
                // The hex string from GatewaySCN20PeizhiUtil is converted to bytes and sent as
                // formData next to the XML under fileName.
                String Scn20 = new GatewaySCN20PeizhiUtil(Context).getPeizhi();
                HttpUrlConn conn = new HttpUrlConn();
                HashMap<String, String> mapParam = new HashMap<String, String>();
                mapParam.put("projectid", "" + projectId);

                HashMap<String, byte[]> mapData = new HashMap<String, byte[]>();
                mapData.put("fileName", data);
                byte[] byte_scn = TouchuanUtil.hexStringToBytes(Scn20);
                mapData.put("formData", byte_scn);
                conn.setUploadlinsener(MYhttptools.this);
                String houseName = "";
                try {
                    // The room name is URL-encoded as UTF-8. It is sent as houseName and again
                    // inside conn.job.
                    houseName = URLEncoder.encode(fangjian.getName(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String userid = SharedPreferencesTool.getString(Context, "userid", "");
                mapParam.put("userid", "" + userid);
                mapParam.put("houseName", "" + houseName);
                String urls = url;
                DebugLog.E_Z("userid" + userid);
                DebugLog.E_Z("houseName" + houseName);
                DebugLog.E_Z("urls" + urls);
                // houseid is sent only to update an existing room: not new, not empty, and not the
                // literal text "null".
                if (!isxinjian && !commonTool.getIsNull(fangjian.getHouseid()) && !"null".equals(fangjian.getHouseid())) {
                    mapParam.put("houseid", "" + fangjian.getHouseid());
                    DebugLog.E_Z("@@@@@@@@@@@@@@@@@@@@-fangjian.getHouseid()--" + fangjian.getHouseid());
                }
                DebugLog.E_Z(isxinjian + "-fangjian.getHouseid()--" + fangjian.getHouseid());
                // When both apply, type 1 replaces type 2 because it is put into the map later.
                if (isxinjian) {
                    mapParam.put("type", "2");
                }
                if (type == 1) {
                    mapParam.put("type", "1");
                }


                Map<String, String> mh = new HashMap<String, String>();
                try {
                    mh.put("houseName", URLEncoder.encode(fangjian.getName(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conn.job = new JSONObject(mh);
                // Sends mapParam and mapData to urls by POST.
                conn.getHttpUrlConnInstances(
                        urls,
                        mapParam,
                        mapData,
                        new ConfigParamters(true, true, false, "POST"));
            }
        }).start();
        // For an existing room, the sensor push starts together with the upload, not after it
        // succeeds. New rooms are pushed from case 0 once the server returns their id.
        if (!isxinjian && !commonTool.getIsNull(fangjian.getHouseid()) && !"null".equals(fangjian.getHouseid()))
            sendEan(projectId, fangjian.getHouseid(), fangjian.getName());
    }

    /**
     * Pushes the gateway address and a filtered sensor list for the room to URL_EAN. It returns
     * early when either id is empty or ConfigManager.GetisEan() is false.
     */
    private void sendEan(final String projectId, final String houseid, final String houseName) {
        if (StringTool.getIsNull(projectId) || StringTool.getIsNull(houseid))
            return;
        if (!ConfigManager.GetisEan())
            return;
        new Thread(new Runnable() {

            @Override
            public void run() {
                ControllerManager mger = new ControllerManager(Context);
                Controller controller = mger.GetDefaultController();
                boolean isRun = false;
                // The push runs only when the default controller has an address exactly 8
                // characters long.
                if (controller != null && !StringTool.getIsNull(controller.getAddress()) && controller.getAddress().length() == 8)
                    isRun = true;
                if (!isRun)
                    return;
                final String eanuel = URL_EAN + URL_SET_EanShangChuan;
                // The number comes from phone2, or from phone_jikong when
                // ConfigManager.GetFuwuqiFlag() returns 1.
                String number = SharedPreferencesTool.getString(Context, "phone2", "");
                if (ConfigManager.GetFuwuqiFlag() == 1)
                    number = SharedPreferencesTool.getString(Context, "phone_jikong", "");
                JSONObject eanjob = new JSONObject();
                JSONObject data = new JSONObject();
                JSONObject devices = new JSONObject();
                JSONArray sensors = new JSONArray();

                try {
                    eanjob.put("number", number);
                    eanjob.put("data", data);
                    // projectid and houseid are sent as JSON integers, so both strings must be
                    // numeric.
                    data.put("projectid", Integer.parseInt(projectId));
                    data.put("gatewayAddress", controller.getAddress());
                    data.put("devices", devices);
                    data.put("houseid", Integer.parseInt(houseid));
                    try {
                        data.put("houseName", URLEncoder.encode(houseName, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    devices.put("sensors", sensors);

                    List<Sensor> elist = GetEanData();
                    for (int i = 0; i < elist.size(); i++) {
                        JSONObject tj = new JSONObject();

                        String name = elist.get(i).getName();
                        try {
                            name = URLEncoder.encode(elist.get(i).getName(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        tj.put("sensorName", name);
                        // The type is sent as lowercase hex without a prefix. For example, 262
                        // becomes "106".
                        tj.put("sensorTypeID", Integer.toHexString(elist.get(i).getType()));
                        tj.put("address", elist.get(i).getAddress());
                        sensors.put(tj);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                DebugLog.E_Z("eanjob==" + eanjob.toString());
                JsonObjectRequest jsonRequest = new JsonObjectRequest(
                        Request.Method.POST, eanuel, eanjob,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(final JSONObject job) {
                                DebugLog.E_Z("=response11=" + job.toString());
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        YT.L("出错了。。。。。" + arg0.getMessage());
                    }
                });
                // The request is queued from this worker thread. Its reply and errors are only
                // logged.
                mRequestQueue.add(jsonRequest);
            }
        }).start();
    }

    /**
     * Keeps only the sensors of type 262 and 1537 from SensorManager.GetNotContainTimeSensor.
     */
    private List<Sensor> GetEanData() {
        List<Sensor> list = new ArrayList<Sensor>();
        SensorManager smger = new SensorManager(Context);
        List<Sensor> s_list = smger.GetNotContainTimeSensor();
        for (int i = 0; i < s_list.size(); i++) {
            Sensor sensor = s_list.get(i);
            int type = sensor.getType();
            switch (type) {
                case 262:
                    list.add(sensor);
                    break;
                case 1537:
                    String xxdj = sensor.getDescription();
                    boolean isz = true;
                    // A type 1537 sensor is kept when its description is empty, or when characters
                    // 2 to 3 are "00". "0A00" is kept; "0A01" and the 3-character "0A0" are not.
                    if (!StringTool.getIsNull(xxdj)) {
                        isz = xxdj.length() >= 4 && "00".equalsIgnoreCase(xxdj.substring(2, 4));
                    }
                    if (isz)
                        list.add(sensor);
                    break;
                default:
                    break;
            }
        }

        return list;
    }

    /**
     * The listener receives the room after case 0 has applied the returned id and saved the room.
     */
    public void setUploadSucsessListener(uploadSucsessListener uploadSucsessListener) {
        this.uploadSucsessListener = uploadSucsessListener;
    }

    /**
     * flag is the server's error code, the HTTP response code from uploadFail, or -1 from message
     * 2441.
     */
    public interface ErrorListener {
        public void Error(Object msg, int flag);
    }

    /**
     * Called from the handler on its thread after a successful upload.
     */
    public interface uploadSucsessListener {
        public void uploadSucsess(com.belvira.tuisong.entity.fangjian fangjian);
    }

    /**
     * Runs on the upload thread. It first sleeps until Delay ms have passed since the upload
     * started, then parses a reply of the form {"code", "data", "message"}.
     */
    @Override
    public void uploadSucsess(String response) {
        if (timelong != -1) {
            long remaining = Delay - (System.currentTimeMillis() - timelong);
            if (remaining > 0) {
                try {
                    Thread.sleep(remaining);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }


        Message message = Message.obtain();
        try {


            JSONObject obj = new JSONObject(response);
            // code is read as text and then parsed, so both "0" and 0 in the JSON are read as 0.
            int code = Integer.parseInt(obj.getString("code"));
            // Code 0 posts message 0 with the integer data, which the handler uses as the room's
            // server id. Any other code posts message 1 with the server's message and the code in
            // arg1.
            if (code == 0) {
                message.what = 0;
                int i = obj.getInt("data");
                message.obj = i;
                handler.sendMessage(message);
            } else {
                message.what = 1;
                String re = obj.getString("message");
                message.arg1 = code;
                message.obj = re;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadFail(int responseCode, String msg) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = msg;
        message.arg1 = responseCode;
        handler.sendMessage(message);

    }

    @Override
    public void uploading(double present) {

    }

    /**
     * 回调
     */
    public interface on_OKListener {
        /**
         * The dialog is passed so the listener can use it before case 4 dismisses it.
         */
        public void onResponse(JSONObject response, MYProgrssDialog progressDialog);
    }

    /**
     * Holds its MYhttptools weakly, so queued messages do not keep it alive; a message arriving
     * after collection is dropped. Uploads post 0 and 1, begin() posts 1 and 4, the timer posts 5,
     * and 2441 is turned into a failure.
     */
    private static class MyHandler extends Handler {
        WeakReference<MYhttptools> weakReference;

        public MyHandler(MYhttptools mYhttptools) {
            weakReference = new WeakReference<>(mYhttptools);
        }

        @Override
        public void handleMessage(Message msg) {
            MYhttptools MYhttptools = weakReference.get();
            if (MYhttptools == null)
                return;

            try {
                switch (msg.what) {
                    // Upload succeeded; msg.obj is the id returned by the server.
                    case 0:
                        int id = (int) msg.obj;
                        // The configuration under the returned id is downloaded. When it finishes,
                        // add_SHANGCHUAN is called and 4097 is posted.
                        if (MYhttptools.isfugai) {
                            final QieHuan_Util qieHuan_util = new QieHuan_Util(MYhttptools.Context);
                            qieHuan_util.xiazai_New("" + id, MYhttptools.fangjian.getName(), new HuiFuFile_Util.huifu_Listener() {
                                @Override
                                public void on_wancheng(Object obj) {
                                    qieHuan_util.add_SHANGCHUAN();
                                    MYhttptools.handler.sendEmptyMessage(4097);
                                }
                            });
                        }
                        xiangmu xiang = MYhttptools.xiangmuManager.select_ByDefault();
                        // An existing room only sets the flag on qieHuan_util. A new room takes
                        // the returned id and is linked to the default project below.
                        if (!MYhttptools.isxinjian) {
                            MYhttptools.qieHuan_util.setfalg(true);
                        } else {
                            MYhttptools.sendEan(SharedPreferencesTool.getString(MYhttptools.Context, "projectId", ""), "" + id, MYhttptools.fangjian.getName());
                            MYhttptools.fangjian.setHouseid("" + id);
                            if (xiang != null && xiang.getId() != 0) {
                                MYhttptools.fangjian.setXiangmuid("" + xiang.getId());
                                int fangjianid;
                                // A room with flag 2 keeps its local id. Otherwise it is inserted
                                // and given the id from the insert, and that id becomes the
                                // project's fangjianid.
                                if (MYhttptools.fangjian.getFlag() == 2)
                                    fangjianid = MYhttptools.fangjian.getId();
                                else {
                                    fangjianid = MYhttptools.fangjianManager.add_entity(MYhttptools.fangjian);
                                    MYhttptools.fangjian.setId(fangjianid);
                                }
                                xiang.setFangjianid("" + fangjianid);
                                MYhttptools.xiangmuManager.UpdateXiangmu(xiang);
                                if (MYhttptools.isshowtoast)
                                    jichuActivity.showToast(MYhttptools.Context, MYhttptools.Context.getResources().getString(R.string.StrShangchuanChenggong));
                            }
                            // The flag is reset to 0 and the room saved for every new room, even
                            // when no default project was found.
                            MYhttptools.fangjian.setFlag(0);
                            MYhttptools.fangjianManager.UpdateFangjian(MYhttptools.fangjian);
                        }

                        if (MYhttptools.uploadSucsessListener != null)
                            MYhttptools.uploadSucsessListener.uploadSucsess(MYhttptools.fangjian);
                        // Without a visible dialog the case ends here, so the success toast and
                        // the timer cancel below are skipped.
                        if (MYhttptools.progressDialog == null || !MYhttptools.progressDialog.isShowing())
                            return;
                        MYhttptools.progressDialog.dismiss();

                        // No toast is shown here for a new room; that case has its own toast
                        // above.
                        if (MYhttptools.isshowBOX && !MYhttptools.isxinjian && MYhttptools.isshowtoast) {
                            if (MYhttptools.ishauncun)
                                jichuActivity.showToast(MYhttptools.Context, MYhttptools.Context.getResources().getString(R.string.StrHuancunChenggong));
                            else
                                jichuActivity.showToast(MYhttptools.Context, MYhttptools.Context.getResources().getString(R.string.StrShangchuanChenggong));
                        }
                        MYhttptools.timer.cancel();
                        break;
                    case 1:
                        String msgs = (String) msg.obj;
                        int errocode = msg.arg1;
                        // An empty message, as posted by begin() on error, goes to
                        // WangluoUitl.wangluoYichang, and the error listener and dialogs are
                        // skipped.
                        if (commonTool.getIsNull(msgs)) {
                            WangluoUitl.wangluoYichang(MYhttptools.Context, MYhttptools.handler);
                            break;
                        }
                        msgs = "" + msgs;
                        // The timer is cancelled only when a dialog was still showing.
                        if (MYhttptools.progressDialog != null && MYhttptools.progressDialog.isShowing()) {
                            MYhttptools.progressDialog.dismiss();
                            MYhttptools.timer.cancel();
                        }
                        if (MYhttptools.errorListener != null)
                            MYhttptools.errorListener.Error(msgs, errocode);
                        if (MYhttptools.isshowtoast) {
                            DebugLog.E_Z("msgs==" + msgs);

                            // Code 5 prefixes the upload-failed text to the server message.
                            if (errocode == 5)
                                MYhttptools.errorTishi(MYhttptools.Context.getResources().getString(R.string.UiShangChuanshibai) + "\n" + msgs);
                            else
                                MYhttptools.errorTishi(msgs);
                        }
                        // Code 12 also opens the rename-or-overwrite prompt, after the error
                        // dialog when isshowtoast is set.
                        if (errocode == 12) {
                            MYhttptools.showtishi(msgs, MYhttptools.fangjian.getName());
                            break;
                        }
                        break;
                    // Generic upload failure: dismisses a visible dialog, shows a toast and
                    // cancels the timer.
                    case 2:
                        if (MYhttptools.progressDialog == null || !MYhttptools.progressDialog.isShowing())
                            return;
                        MYhttptools.progressDialog.dismiss();
                        if (MYhttptools.isshowtoast)
                            jichuActivity.showToast(MYhttptools.Context, MYhttptools.Context.getResources().getString(R.string.UiShangChuanshibai));
                        MYhttptools.timer.cancel();
                        break;
                    // Time-out notice: dismisses a visible dialog and shows a toast.
                    case 3:
                        if (MYhttptools.progressDialog == null || !MYhttptools.progressDialog.isShowing())
                            return;
                        MYhttptools.progressDialog.dismiss();
                        if (MYhttptools.isshowtoast)
                            jichuActivity.showToast(MYhttptools.Context, MYhttptools.Context.getString(R.string.over_time));
                        break;
                    // Reply from begin(): written to the log file, given to on_OKListener with the
                    // dialog, and then the dialog is dismissed.
                    case 4:
                        JSONObject obj = (JSONObject) msg.obj;
                        LogFile.tologfile3(obj.toString());
                        if (MYhttptools.on_OKListener != null)
                            MYhttptools.on_OKListener.onResponse(obj, MYhttptools.progressDialog);
                        if (MYhttptools.progressDialog != null)
                            MYhttptools.progressDialog.dismiss();
                        break;
                    // Posted by the 10-second timer. It only changes the text of a still-visible
                    // dialog.
                    case 5:
                        if (MYhttptools.progressDialog != null && MYhttptools.progressDialog.isShowing())
                            MYhttptools.progressDialog.setMessage(MYhttptools.Context.getString(R.string.StrJianceWangluoXinhao));
                        break;
                    // Reposts the payload as a failure with code -1, so it goes through case 1.
                    case 2441:
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = msg.obj;
                        message.arg1 = -1;
                        MYhttptools.handler.sendMessage(message);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Controls toasts and error dialogs. The errorListener and uploadSucsessListener are called
     * either way.
     */
    public void setIsshowtoast(boolean isshowtoast) {
        this.isshowtoast = isshowtoast;
    }

    /**
     * Makes case 0 download the configuration stored under the returned id.
     */
    public void setIsfugai(boolean b) {
        isfugai = b;
    }

    /**
     * Rename dialog filled with the current room name from QieHuan_Util.GET_F.
     */
    private void showedit() {
        final QieHuan_Util Qu_util = new QieHuan_Util(Context);
        fangjian fangjian = Qu_util.GET_F();
        final ShowView showView = new ShowView(Context);
        final Showlist showlist = new Showlist(Context);
        showlist.setType(1);
        showlist.setedittext(fangjian.getName());
        showlist.setName_TV(Context.getResources().getString(R.string.file_name));
        showlist.setOnclick_quedingquxiao_Listener(new OnclickQuedingquxiaoListener() {

            @Override
            public void queding(Object obj) {
                String quname = (String) obj;

                // The unchanged name is rejected with a toast, and the dialog stays open.
                if (fangjian.getName().equals(quname)) {
                    jichuActivity.showToast(Context, Context.getResources().getString(R.string.ui_quyuname_xiangtong));
                    return;
                }
                fangjian.setName("" + quname);
                // The upload goes through a fresh instance with isshowBOX off, so case 0 shows no
                // success toast.
                String uRl = TiaoshiFuwuqiUtil.getFuwuqiURL(Context) + URL_upconfig;
                MYhttptools myhttptools = new MYhttptools(Context, uRl);
                myhttptools.setIsshowBOX(false);
                try {
                    // A room with flag 2 is uploaded as new through shangchuan(fangjian, true).
                    // Otherwise xiugai sends it with type=1.
                    if (fangjian.getFlag() == 2)
                        myhttptools.shangchuan(fangjian, true);
                    else
                        myhttptools.xiugai(fangjian);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes as soon as the upload has started, before any result arrives.
                if (showView != null && showView.dlg != null && showView.dlg.isShowing()) {
                    showView.dlg.dismiss();
                }
            }

            @Override
            public void quxiao() {
                if (showView != null && showView.dlg != null && showView.dlg.isShowing()) {
                    showView.dlg.dismiss();
                }
            }
        });

        showView.showDialog2(showlist);

    }
}
