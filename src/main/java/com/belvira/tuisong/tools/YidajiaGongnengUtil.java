/*
 * Manages the gateway and speakers of the room picked by the default project. It queries, binds
 * and unbinds speakers over HTTP, binds and unbinds the gateway through BangdingUtil, and "calls"
 * the gateway and then polls for its reply to report timings. Speaker and ping responses are held
 * back until at least Delay ms after the request started. They then pass through handler, which
 * reads the message code, closes the shared progress dialog and notifies YinxiangListener. The
 * flows share progressDialog, timelong, stringList and the flags ischaxun8 and ispingbaidu. The
 * timing check runs in order: pingbaidu, then handler case 5, then HujiaoJS(address), then
 * sendHujiao, then getmessage, which polls until data arrives or the poll count reaches 20.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvira.R;
import com.belvira.entity.ChuaxunEntity;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.jsonentities.JsonRequestBase;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.state.YT;
import com.belvira.tools.MeThread;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.YuyanUtil;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.entity.xiangmu;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.sql.FangjianManager;
import com.belvira.tuisong.sql.XiangmuManager;
import com.belvira.ui.Mytoast;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one Context and its own managers, and reuses a single progress dialog and
 * BangdingUtil across calls.
 */
public class YidajiaGongnengUtil {
    private Context context;
    private XiangmuManager xiangmuManager;
    private FangjianManager fangjianManager;
    private ControllerManager controllerManager;
    /**
     * Volley queue shared through MYhttptoolsNew.sharedQueue, so every request from this class
     * goes onto the same queue.
     */
    private RequestQueue mRequestQueue;
    // Minimum time in ms between sending a request and handling its response
    private long Delay = 1000;
    public final static String SHADOWOBJECTS = "88888888";
    /**
     * Two lines of timing text written by handler case 5 after pingbaidu; getmessage reads them
     * back when ispingbaidu is true, so pingbaidu must create the array before they are used.
     */
    private String[] stringList;
    /**
     * Start time of the latest speaker, query or ping request. It is one shared field, so starting
     * another of these requests before the first response arrives resets the start used to compute
     * the delay.
     */
    private long timelong;
    /**
     * Gateway address chosen by the caller; bangdingJK binds to it, and the public HujiaoJS()
     * calls it in preference to the controller's stored address.
     */
    private String newaddr;

    /**
     * Must be called before bangdingJK, which reads newaddr directly; with no address set,
     * jianchaAddr rejects the bind with a toast.
     */
    public void setNewaddr(String newaddr) {
        this.newaddr = newaddr;
    }

    /**
     * Passed on to BangdingUtil in JiebangJK, so it has to be set through setJiebangListenr before
     * the unbind starts.
     */
    private BangdingUtil.JiebangListenr jiebangListenr;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built this object; Timer threads post here so that dialogs and toasts are handled on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 2 marks a failed speaker or ping request and hands the handler to the
                // shared network-error helper.
                case 2:
                    WangluoUitl.wangluoYichang(context, handler);
                    break;
                // Code 3 carries the JSON reply to a speaker bind; the listener gets type 0, and
                // the server's message is shown as a toast.
                case 3:
                    JSONObject jsonObject;
                    try {
                        // If "code" or "message" is missing, the JSONException skips the listener
                        // and toast, but finally still closes the dialog.
                        jsonObject = (JSONObject) msg.obj;
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        if (yinxiangListener != null) {
                            yinxiangListener.jiebangonPeizhiYinxiang(code, 0, null);
                        }
                        Mytoast.show2(context, "" + message);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                    break;
                // Code 4 carries the reply to a speaker unbind; it is handled like code 3 but
                // reports type 1.
                case 4:
                    jsonObject = (JSONObject) msg.obj;
                    try {
                        int code = jsonObject.getInt("code");
                        if (yinxiangListener != null) {
                            yinxiangListener.jiebangonPeizhiYinxiang(code, 1, null);
                        }
                        Mytoast.show2(context, "" + jsonObject.getString("message"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                    break;
                // Code 5 carries the ping reply from pingbaidu, with msg.arg1 holding the measured
                // round-trip in ms.
                case 5:
                    jsonObject = (JSONObject) msg.obj;
                    // The call step is chosen only when the default controller already holds an
                    // 8-character address; otherwise the ping result is dropped and the dialog
                    // closed.
                    Controller cObject = controllerManager.GetDefaultController();
                    // true when the default controller has a valid 8-character address
                    boolean juti = false;
                    if (!StringTool.getIsNull(cObject.getAddress()) && cObject.getAddress().length() == 8) {
                        juti = true;
                    }
                    boolean hujiao = false;
                    try {
                        // Only code 1 counts as a good ping; any other code, or a missing "data",
                        // ends with the dialog closed and no text shown.
                        if (jsonObject.getInt("code") == 1) {
                            // The server's own reported link time in ms; the app-to-server time is
                            // the round-trip minus this.
                            int baidutime = jsonObject.getInt("data");

                            String s1 = null;
                            String s2 = null;
                            if (YuyanUtil.GetIsZhong(context)) {
                                // Example: arg1 400 and data 150 give 250 ms for app-to-server;
                                // abs keeps the figure positive if the server reports more than
                                // the round-trip.
                                s1 = "APP与服务器的通讯耗时 " + Math.abs(msg.arg1 - baidutime) + " ms";
                                s2 = "配置服务器与百度云服务器通讯耗时 " + baidutime + " ms";
                            } else {
                                s1 = "Communication time between app and server " + Math.abs(msg.arg1 - baidutime) + " ms";
                                s2 = "Communication time between server and Baidu cloud server " + baidutime + " ms";

                            }

                            // When the address is valid, the progress dialog stays open so that
                            // HujiaoJS can reuse it. Whenever HujiaoJS is not called, the finally
                            // block closes it.
                            if (juti) {
                                stringList[0] = s1;
                                stringList[1] = s2;

                                HujiaoJS((cObject.getAddress()));
                                hujiao = true;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // hujiao is set only after HujiaoJS returns, so an exception before that
                        // point still closes the dialog here.
                        if (!hujiao && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    break;
                // Code 2441 carries a ready-made text in msg.obj; the dialog is closed and the
                // text shown as a toast.
                case 2441:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    jichuActivity.showToast(context, "" + msg.obj);
                    break;
            }
        }
    };
    /**
     * Time the call's reply arrived when ischaxun8 is true; getmessage measures the total from
     * this point, not from sending.
     */
    private long longtime = 0;
    /**
     * Same as longtime, but recorded when ischaxun8 is false and used for the timeout-style
     * message.
     */
    private long wuyingzilongtime = 0;
    /**
     * Created lazily by whichever flow runs first, then shared; each flow calls shows() and relies
     * on handler or getmessage to dismiss it.
     */
    private MYProgrssDialogNew progressDialog;
    /**
     * sendHujiao and getmessage each reset this from TiaoshiFuwuqiUtil.SetBitURL before building
     * their URLs.
     */
    private String UrlType = "https://service.example/ConfigureServer/";

    /**
     * The managers are built here, so each instance reads the local store through its own manager
     * objects.
     */
    public YidajiaGongnengUtil(Context context) {
        this.context = context;
        mRequestQueue = MYhttptoolsNew.sharedQueue(context);
        xiangmuManager = new XiangmuManager(context);
        fangjianManager = new FangjianManager(context);
        controllerManager = new ControllerManager(context);
    }

    /**
     * Resolves the room of the default project. A non-numeric room id makes parseInt throw, and a
     * room that is missing or has id 0 yields null.
     */
    public fangjian GET_F() {
        xiangmu xiangmu = xiangmuManager.select_ByDefault();
        fangjian fangjian = null;
        // With an empty room id no lookup happens, fangjian stays null and the method returns
        // null.
        if (!commonTool.getIsNull(xiangmu.getFangjianid())) {
            fangjian = fangjianManager.select_entity(Integer.parseInt(xiangmu.getFangjianid()));
        } else {
            DebugLog.E_Z("QieHuan_Util GET_F() null");
        }
        if (fangjian == null || fangjian.getId() == 0) {
            return null;
        } else {
            return fangjian;
        }
    }

    /**
     * Asks the server which speaker is bound to the gateway of the current room. The default
     * controller's address is updated from the answer, and the result goes to
     * chaxunQuyuYinxiangListener.
     */
    public void chaxunJK() {
        fangjian f = GET_F();
        // With no room or house id, the address saved under "PEIZHI_Address" is copied back to the
        // default controller (empty string if none is saved) and no request is sent.
        if (f == null || f.getHouseid() == null) {
            String saveString = SharedPreferencesTool.getString(context, "PEIZHI_Address", "");
            Controller cObject = controllerManager.GetDefaultController();
            cObject.setAddress(saveString);
            controllerManager.UpdateController(cObject);
            return;
        }
        final String houseid = f.getHouseid();

        // Starts the shared timer although this reply is not delayed; it only affects a delay
        // computed by another request that is still pending.
        timelong = System.currentTimeMillis();
        String fuwuqiURL = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                fuwuqiURL + "speaker/queryGatewaySpeaker.action?houseid=" +
                        houseid, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                DebugLog.E_Z("=====" + jsonObject.toString());
                try {
                    int code = jsonObject.getInt("code");
                    ChuaxunEntity chuaxunEntity = new ChuaxunEntity();
                    chuaxunEntity.code = code;
                    // Code 0 means a binding exists; if "data" is absent, getJSONObject throws,
                    // and the listener is never called for this reply.
                    if (code == 0) {
                        JSONObject objectData = jsonObject.getJSONObject("data");
                        chuaxunEntity.message = jsonObject.getString("message");
                        if (objectData != null) {
                            // Each field is read only when present and non-null, so the entity
                            // keeps its defaults for missing ones.
                            if (!objectData.isNull("addr")) {
                                String addr = objectData.getString("addr");
                                chuaxunEntity.addr = addr;
                                try {
                                    Controller cObject = controllerManager.GetDefaultController();
                                    cObject.setAddress(addr);
                                    controllerManager.UpdateController(cObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            if (!objectData.isNull("equipmentid")) {
                                chuaxunEntity.equipmentid = objectData.getInt("equipmentid");
                            }
                            if (!objectData.isNull("equipmentname")) {
                                chuaxunEntity.equipmentname = objectData.getString("equipmentname");
                            }
                        }
                    } else if (code == 1) {
                        String saveString = SharedPreferencesTool.getString(context, "PEIZHI_Address", "");
                        Controller cObject = controllerManager.GetDefaultController();
                        cObject.setAddress(saveString);
                        controllerManager.UpdateController(cObject);


                    }

                    // Any code other than 0 or 1 is still reported, with an entity holding just
                    // that code.
                    if (chaxunQuyuYinxiangListener != null) {
                        chaxunQuyuYinxiangListener.ChaxunQuyuYinxiang(code, chuaxunEntity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network failures reach the listener as code -1 with a null entity, so the listener
            // must accept null.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (chaxunQuyuYinxiangListener != null) {
                    chaxunQuyuYinxiangListener.ChaxunQuyuYinxiang(-1, null);
                }
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Type 0 asks to confirm a gateway bind and then runs bangdingJK; any other type confirms an
     * unbind and runs Jiebang.
     */
    public void queding(final int type) {
        final ShowView showView = new ShowView(context);
        tianjiachangyong_dialog_view tView = null;
        if (type == 0)
            tView = new tianjiachangyong_dialog_view(context, context.getResources().getString(R.string.ui_bangdingwangguan_tishi), 5);
        else
            tView = new tianjiachangyong_dialog_view(context, context.getResources().getString(R.string.ui_jiebangwangguan_tishi), 6);
        showView.showDialog(tView);
        tView.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
            @Override
            public void quxiao() {
                if (showView.dlg != null) {
                    showView.dlg.dismiss();
                }
            }

            @Override
            public void queding() {
                if (showView.dlg != null) {
                    showView.dlg.dismiss();
                }

                // The dialog is closed before the work starts, so the flows below open their own
                // dialogs or toasts.
                if (type == 0) {
                    bangdingJK();
                } else {
                    Jiebang();
                }
            }

        });
    }

    /**
     * Unbinding the gateway needs a room whose house id has been uploaded; otherwise only a toast
     * is shown.
     */
    public void Jiebang() {
        fangjian f = GET_F();
        // A null, empty or "0" house id counts as not uploaded; the empty check ignores case,
        // which makes no difference for "".
        if (f == null || f.getHouseid() == null || "".equalsIgnoreCase(f.getHouseid()) || "0".equalsIgnoreCase(f.getHouseid())) {
            Mytoast.show2(context, context.getResources().getString(R.string.ui_kongzhiquyu_weishangchuan_shangchuan));
        } else {
            JiebangJK();
        }

    }


    /**
     * Binds the gateway to newaddr through BangdingUtil. On completion the listener gets code 0,
     * type 2 and the new address.
     */
    private void bangdingJK() {
        Controller cObject = controllerManager.GetDefaultController();
        String addressString = cObject.getAddress();
        final String address = newaddr;

        // An address equal to the current one, ignoring case, is refused with a toast; for example
        // "ab12CD34" equals "AB12cd34".
        if (!StringTool.getIsNull(address)) {
            if (address.equalsIgnoreCase(addressString)) {
                jichuActivity.showToast(context, context.getResources().getString(R.string.ui_wangguandizhi_yizhi));
                return;
            }
        }
        // Null or wrong-length addresses stop here; jianchaAddr has already shown the reason.
        if (!jianchaAddr(address)) {
            return;
        }
        // One BangdingUtil is kept and reused for bind and unbind; its address and listener are
        // replaced on every call.
        if (bangdingUtil == null) {
            bangdingUtil = new BangdingUtil(context);
        }

        bangdingUtil.setAddress(address);
        bangdingUtil.setToBingdingListener(new BangdingUtil.ToBingdingListener() {
            @Override
            public void toactfinish() {
                if (yinxiangListener != null) {
                    yinxiangListener.jiebangonPeizhiYinxiang(0, 2, address);
                }
            }

            @Override
            public void getdata(Object object, int type) {
            }
        });
        bangdingUtil.bangdingJK();
    }

    /**
     * Store before calling queding(1) or Jiebang, since JiebangJK passes this value on when it
     * runs.
     */
    public void setJiebangListenr(BangdingUtil.JiebangListenr jiebangListenr) {
        this.jiebangListenr = jiebangListenr;
    }

    private BangdingUtil bangdingUtil;

    /**
     * Unbinds the gateway at the controller's current address. On completion the listener gets
     * code 0, type 3 and that address.
     */
    private void JiebangJK() {
        Controller cObject = controllerManager.GetDefaultController();
        String address = cObject.getAddress();
        if (!jianchaAddr(address)) {
            return;
        }


        if (bangdingUtil == null) {
            bangdingUtil = new BangdingUtil(context);
        }
        bangdingUtil.setAddress(address);
        bangdingUtil.setToBingdingListener(new BangdingUtil.ToBingdingListener() {
            @Override
            public void toactfinish() {
                if (yinxiangListener != null) {
                    yinxiangListener.jiebangonPeizhiYinxiang(0, 3, address);
                }
            }

            @Override
            public void getdata(Object object, int type) {
            }
        });
        // Set on every unbind so that BangdingUtil sees the latest listener, even when the
        // instance was created by an earlier bind.
        bangdingUtil.setJiebangListenr(jiebangListenr);
        bangdingUtil.JiebangJK();
    }

    /**
     * Starts a plain gateway call without a ping. It clears ispingbaidu so that getmessage shows
     * only the call result.
     */
    public void HujiaoJS() {
        if (progressDialog == null) {
            progressDialog = new MYProgrssDialogNew(context);
        }
        progressDialog.shows(context.getResources().getString(R.string.str_please_wait) + "...", 0);
        // newaddr wins; the controller's address is used only when newaddr is empty and the stored
        // address is exactly 8 characters.
        String address = newaddr;
        if (StringTool.getIsNull(address)) {
            Controller cObject = controllerManager.GetDefaultController();
            if (!StringTool.getIsNull(cObject.getAddress()) && cObject.getAddress().length() == 8) {
                address = cObject.getAddress();
            }
        }
        if (!jianchaAddr(address)) {
            progressDialog.dismiss();
            return;
        }
        // These flags must be set before sendHujiao, whose reply and poll read them.
        ischaxun8 = true;
        ispingbaidu = false;
        sendHujiao(address);
    }

    /**
     * Shows the matching toast and returns false when an address can't be used; an empty address
     * gets the not-bound message and any other length the invalid message.
     */
    private boolean jianchaAddr(String address) {
        if (StringTool.getIsNull(address)) {
            jichuActivity.showToast(context, context.getResources().getString(R.string.StrWeibangdingWangguan));
            return false;
        }
        // Only the length is checked, so any 8 characters pass; "1234567" fails, "12345678"
        // passes.
        if (address.length() != 8) {
            jichuActivity.showToast(context, context.getResources().getString(R.string.act_replace_device_address_invalid_warning));
            return false;
        }
        return true;
    }

    /**
     * First attempt, type 0, which allows one token refresh on code 15.
     */
    public void sendHujiao(final String address) {
        sendHujiao(address, 0);
    }

    /**
     * type 0 is a first attempt and type 1 the retry after a token refresh. A second code 15 on
     * the retry falls through to the error toast, so a call is retried at most once.
     */
    private void sendHujiao(final String address, int type) {
        final String uuid = UUID.randomUUID().toString();
        // The same short id goes with the call and is used by getmessage to fetch the gateway's
        // reply.
        final String uId = uuid.replace("-", "").substring(0, 8);
        // The token is added only when one is stored, so the first call can go out with no token
        // at all.
        String tokenString = "";
        String controltoken = SharedPreferencesTool.getString(context, "Controltoken", "");
        if (!StringTool.getIsNull(controltoken)) {
            tokenString = "&token=" + controltoken;
        }
        UrlType = "http://service.example/ControlServer/";
        UrlType = TiaoshiFuwuqiUtil.SetBitURL(context);
        DebugLog.E_Z("--url-" + UrlType + "gateway/hujiao.action?address=" + address + "&uId=" + uId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, UrlType + "gateway/hujiao.action?address=" + address + "&uId=" + uId + tokenString, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Records when the call was accepted; the total later reported runs from this
                // moment to the moment the poll gets data.
                if (ischaxun8) {
                    longtime = System.currentTimeMillis();
                } else {
                    wuyingzilongtime = System.currentTimeMillis();
                }
                YT.L("=====" + jsonObject.toString());
                try {
                    int code = jsonObject.getInt("code");
                    // Code 0 starts polling at attempt 0; the dialog stays open until polling
                    // ends.
                    if (code == 0) {
                        getmessage(uId, 0);
                    } else {
                        // Code 15: token rejected, fetch a new one and retry once
                        if (code == 15 && type == 0) {
                            getControlToken(address);
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            jichuActivity.showToast(context, "" + jsonObject.getString("message"));

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                YT.L("出错了。。。。。" + volleyError.getMessage());
                WangluoUitl.wangluoYichang(context, handler);
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Fetches a new control token on a MeThread and resends the call as type 1 once the token
     * arrives.
     */
    private void getControlToken(final String adds) {
        JsonRequestBase jsonRequestBase = new JsonRequestBase(1001, 1, "null");

        MeThread commandThread = new MeThread();
        commandThread.setUuid("" + UUID.randomUUID());
        commandThread.setMapkey(jsonRequestBase.getRequest_id());
        commandThread.setJsonData(jsonRequestBase);
        commandThread.setTokenListener(new MeThread.getControlTokenListener() {
            @Override
            public void getToken(String string) {
                // Calling the two-argument form with type 1 stops a second refresh if the server
                // answers 15 again.
                sendHujiao(adds, 1);

            }
        });
        commandThread.start();
    }

    // Polls for the gateway's reply to the call, up to 20 retries
    private void getmessage(final String uId, final int num) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The base URL is reset here on a background thread before each poll.
                UrlType = "https://service.example/ConfigureServer/";
                UrlType = TiaoshiFuwuqiUtil.SetBitURL(context);
                try {
                    // Attempts 0–9 wait 50 ms and attempts 10–20 wait 1000 ms. Across all 21
                    // attempts that is 500 + 11000 = 11.5 s of waiting, plus request time.
                    if (num < 10) {
                        Thread.sleep(50);
                    } else {
                        Thread.sleep(1000);
                    }


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String tokenString = "";
                String controltoken = SharedPreferencesTool.getString(context, "Controltoken", "");
                if (!StringTool.getIsNull(controltoken)) {
                    tokenString = "&token=" + controltoken;
                }
                // The project id is appended only when it is stored, after any token.
                String projectId = SharedPreferencesTool.getString(context, "projectId", "");
                if (!StringTool.getIsNull(projectId)) {
                    tokenString = tokenString + "&projectId=" + projectId;
                }
                // A network error during polling goes to the error helper and stops the polling,
                // since no further attempt is queued from this path.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, UrlType + "receiveMsg/receiveMsg.action?uId=" + uId + tokenString, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        boolean isdiao = false;
                        JSONObject j = null;

                        try {
                            // A missing or null "data" means the gateway has not replied yet; only
                            // a non-null object ends the polling with a result.
                            if (!jsonObject.isNull("data")) {
                                j = jsonObject.getJSONObject("data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // When data is still missing at num 20, no further poll is queued and
                            // isdiao stays false, which leads to the timeout toast below.
                            if (j == null) {
                                if (num < 20) {
                                    getmessage(uId, num + 1);
                                    isdiao = true;
                                }
                            } else {
                                // ispingbaidu is set by pingbaidu() and cleared by HujiaoJS(); after
                                // a ping the else branch shows the ping timings with the call result.
                                if (!ispingbaidu) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // With ischaxun8 set, the dialog reports success and the ms
                                    // from the call's acceptance to now.
                                    if (ischaxun8) {
                                        errorTishi(context.getResources().getString(R.string.ui_hujiao_chenggong) + "," + context.getResources().getString(R.string.StrZonghaoshi) + " " + (System.currentTimeMillis() - longtime) + "ms");
                                    } else {
                                        if (YuyanUtil.GetIsZhong(context)) {
                                            errorTishi("呼叫网关超时，服务器与百度云连接的耗时为" + (System.currentTimeMillis() - wuyingzilongtime) + "ms,请检查您的网关是否工作正常！");
                                        } else {
                                            errorTishi("Call gateway timeout, the server and baidu cloud connection time is " + (System.currentTimeMillis() - wuyingzilongtime) + "ms, please check whether your gateway is working properly!");
                                        }

                                    }
                                } else {
                                    String textS1 = context.getResources().getString(R.string.ui_hujiao_chenggong);
                                    String textS2 = context.getResources().getString(R.string.StrZonghaoshi);
                                    // The same total as the success branch, but prefixed with the
                                    // two ping lines from stringList.
                                    long snsDuration = System.currentTimeMillis() - longtime;
                                    if (!ischaxun8) {
                                        if (YuyanUtil.GetIsZhong(context)) {
                                            snsDuration = System.currentTimeMillis() - wuyingzilongtime;
                                        } else {
                                            snsDuration = System.currentTimeMillis() - wuyingzilongtime;
                                        }
                                    }
                                    String texta1 = stringList[0];
                                    String texta2 = stringList[1];
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    errorTishi(texta1 + "\n" + texta2 + "\n" + textS1 + "," + textS2 + " " + snsDuration + "ms");
                                }

                            }
                        }

                        // Reached with num at 20. The dialog is closed and a timeout toast shown
                        // in Chinese or English by the device language.
                        if (!isdiao && num >= 20) {
                            boolean b = ischaxun8;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (YuyanUtil.GetIsZhong(context)) {

                                jichuActivity.showToast(context, "呼叫网关超时，请检查您的网关是否工作正常！");
                            } else {
                                jichuActivity.showToast(context, "Call gateway timeout, please check whether your gateway is working properly!");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        WangluoUitl.wangluoYichang(context, handler);
                        YT.L("出错了。。。。。" + volleyError.getMessage());
                    }
                });
                mRequestQueue.add(request);
            }
        }).start();

    }

    /**
     * Shows text in a one-button dialog, with cancel hidden; both callbacks close it only if it is
     * still showing.
     */
    private void errorTishi(String string) {
        final ShowView showView = new ShowView(context);
        tianjiachangyong_dialog_view tView = new tianjiachangyong_dialog_view(context, "" + string, 6);
        tView.setgone_quxiao();
        showView.showDialog(tView);
        tView.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
            @Override
            public void quxiao() {
                if (showView.dlg != null) {
                    if (showView.dlg.isShowing()) {
                        showView.dlg.dismiss();
                    }
                }
            }

            @Override
            public void queding() {
                if (showView.dlg != null) {
                    if (showView.dlg.isShowing()) {
                        showView.dlg.dismiss();
                    }
                }

            }
        });
    }

    /**
     * Returns true only when a room exists and its house id is non-empty and not "0"; this is the
     * same test that Jiebang uses to refuse unbinding.
     */
    public boolean isErrorHouseid() {
        fangjian fangj = GET_F();
        if (fangj == null || StringTool.getIsNull(fangj.getHouseid())
                || "0".equals(fangj.getHouseid())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Confirms a speaker action with the serial in the text. Type 1 unbinds by equipmentid; any
     * other type binds by the serial bianhao.
     */
    public void quedingBangdingorJiebang(final String bianhao, final int equipmentid, final int type) {
        final ShowView showView = new ShowView(context);
        tianjiachangyong_dialog_view tView = null;
        if (YuyanUtil.GetIsZhong(context)) {
            if (type == 1) {
                tView = new tianjiachangyong_dialog_view(context, "您确定将序列号为“" + bianhao + "”的音箱设备从当前控制区域解绑吗？", 6);
            } else {
                tView = new tianjiachangyong_dialog_view(context, "您确定将序列号为“" + bianhao + "”的音箱设备绑定到当前控制区域吗？", 5);
            }
        } else {
            if (type == 1) {
                tView = new tianjiachangyong_dialog_view(context, "Are you sure to unbind the speaker device with serial number " + bianhao + " from the current control area?", 6);
            } else {
                tView = new tianjiachangyong_dialog_view(context, "Are you sure that the speaker device with serial number " + bianhao + " is bound to the current control area?", 5);
            }
        }

        showView.showDialog(tView);
        tView.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
            @Override
            public void quxiao() {
                if (showView.dlg.isShowing()) {
                    showView.dlg.dismiss();
                }
            }

            @Override
            public void queding() {
                if (showView.dlg.isShowing()) {
                    showView.dlg.dismiss();
                }

                if (type == 1) {
                    jiebangYinxiang(equipmentid);
                } else {
                    BangdingYinxiang(bianhao);
                }

            }
        });
    }

    /**
     * Sends a speaker unbind for the current room. The reply reaches handler as code 4 no earlier
     * than Delay ms after the start, and a failure becomes code 2.
     */
    private void jiebangYinxiang(int equipmentid) {
        try {
            fangjian f = GET_F();
            if (f == null || f.getHouseid() == null) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new MYProgrssDialogNew(context);
            }
            progressDialog.shows(context.getResources().getString(R.string.StrJiebangYinxiangShebei) + "，" + context.getResources().getString(R.string.str_please_wait) + "...", 0);
            timelong = System.currentTimeMillis();
            final String houseid = f.getHouseid();
            String strURL = TiaoshiFuwuqiUtil.getFuwuqiURL(context) + "speaker/JieBang.action?houseid=" + houseid;
            // An equipmentid of 0 leaves the parameter out, so the request names only the house.
            if (equipmentid != 0) {
                strURL = strURL + "&equipmentid=" + equipmentid;
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, strURL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    final Message msg = Message.obtain();
                    msg.what = 4;
                    msg.obj = jsonObject;
                    // Example: a reply after 300 ms gives a delay of 700, so a Timer posts it 700
                    // ms later; a reply after 1200 ms gives -200 and is posted at once.
                    long delay = Delay - (System.currentTimeMillis() - timelong);
                    if (delay > 0) {
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendMessage(msg);
                            }
                        };
                        timer.schedule(task, delay);
                    } else {
                        handler.sendMessage(msg);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The dialog is not closed in this handler case; handling is left to the
                    // shared network-error helper.
                    handler.sendEmptyMessage(2);
                    YT.L("出错了。。。。。" + volleyError.getMessage());
                }
            });
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a speaker by serial to the current room; the reply reaches handler as code 3 after the
     * same minimum delay.
     */
    private void BangdingYinxiang(String bianhao) {
        fangjian f = GET_F();
        if (f == null || f.getHouseid() == null) {
            return;
        }
        // Serials of 50 characters or more are refused before any dialog or request; 49 characters
        // pass.
        if (bianhao.length() >= 50) {
            if (YuyanUtil.GetIsZhong(context)) {
                Mytoast.show(context, "对不起，您的音箱序列号长度过长，请检查序列号是否正确");
            } else {
                Mytoast.show(context, "Sorry, your speaker serial number is too long. Please check if it is correct");
            }
            return;
        }
        if (progressDialog == null) {
            progressDialog = new MYProgrssDialogNew(context);
        }
        progressDialog.shows(context.getResources().getString(R.string.str_please_wait) + "...", 0);

        // Start time for the minimum-delay rule applied when the reply arrives.
        timelong = System.currentTimeMillis();
        final String houseid = f.getHouseid();
        String strURL = TiaoshiFuwuqiUtil.getFuwuqiURL(context) + "speaker/BindingToEquipment.action?";
        DebugLog.E_Z("--" + strURL + "houseid=" + houseid + "&equipment=" + bianhao);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, strURL + "houseid=" + houseid + "&equipment=" + bianhao, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                YT.L("=====" + jsonObject.toString());
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = jsonObject;
                long delay = Delay - (System.currentTimeMillis() - timelong);
                if (delay > 0) {
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendMessage(msg);
                        }
                    };
                    timer.schedule(task, delay);
                } else {
                    handler.sendMessage(msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.sendEmptyMessage(2);
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Measures the round-trip to the configuration server and, through handler case 5, chains into
     * a gateway call whose result is shown together with the timings.
     */
    public void pingbaidu() {
        ispingbaidu = true;
        if (progressDialog == null) {
            progressDialog = new MYProgrssDialogNew(context);
        }
        progressDialog.shows(context.getResources().getString(R.string.str_please_wait) + "...", 0);
        timelong = System.currentTimeMillis();
        // A new array is made on every ping, so text from an earlier ping can't be shown with this
        // one.
        stringList = new String[2];
        String urlString = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
        String controltoken = SharedPreferencesTool.getString(context, "Controltoken", "");
        String tokenstr = "";
        // Here the token is the first query parameter, hence "?" and not "&".
        if (!StringTool.getIsNull(controltoken))
            tokenstr = "?token=" + controltoken;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlString + "admin/developers/getDuTime.action" + tokenstr, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                YT.L("=====" + jsonObject.toString());
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = jsonObject;
                // duTime is the app's round-trip; it goes in arg1, and delay pads the handling up
                // to Delay ms.
                long duTime = System.currentTimeMillis() - timelong;
                long delay = Delay - duTime;
                try {
                    // The int cast keeps the low bits; any round-trip shorter than about 24 days
                    // is unchanged.
                    msg.arg1 = (int) duTime;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (delay > 0) {
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendMessage(msg);
                        }
                    };
                    timer.schedule(task, delay);
                } else {
                    handler.sendMessage(msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handler.sendEmptyMessage(2);
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Set true by both HujiaoJS methods; it chooses whether reply times go to longtime or
     * wuyingzilongtime and which message the poll shows.
     */
    boolean ischaxun8 = false;
    /**
     * True from pingbaidu until the public HujiaoJS() clears it; the private HujiaoJS leaves it
     * set so that the ping lines are shown.
     */
    boolean ispingbaidu = false;

    /**
     * Continues the ping flow. An open dialog only has its text changed, so the user sees one
     * dialog across ping, call and polling; the result is always true.
     */
    private boolean HujiaoJS(String address) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(context.getResources().getString(R.string.StrHuijiaoWangguan));
        } else {
            if (progressDialog == null) {
                progressDialog = new MYProgrssDialogNew(context);
            }
            progressDialog.shows(context.getResources().getString(R.string.str_please_wait) + "...", 0);
        }
        ischaxun8 = true;
        sendHujiao(address);
        return true;
    }

    public void setChaxunQuyuYinxiangListener(ChaxunQuyuYinxiangListener chaxunQuyuYinxiangListener) {
        this.chaxunQuyuYinxiangListener = chaxunQuyuYinxiangListener;
    }

    private ChaxunQuyuYinxiangListener chaxunQuyuYinxiangListener;

    /**
     * Receives the outcome of chaxunJK: the server's code with a filled entity, or -1 with null on
     * a network error.
     */
    public interface ChaxunQuyuYinxiangListener {
        void ChaxunQuyuYinxiang(int code, ChuaxunEntity entity);
    }

    public void setYinxiangListener(YinxiangListener yinxiangListener) {
        this.yinxiangListener = yinxiangListener;
    }

    private YinxiangListener yinxiangListener;

    /**
     * type tells which action ended: 0 speaker bind, 1 speaker unbind, 2 gateway bind and 3
     * gateway unbind; address is set only for types 2 and 3.
     */
    public interface YinxiangListener {
        void jiebangonPeizhiYinxiang(int code, int type, String address);
    }

    /**
     * Closes the shared progress dialog if one was ever created; it does nothing before the first
     * flow builds it.
     */
    public void DialogDismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
