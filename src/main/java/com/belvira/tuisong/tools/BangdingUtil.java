/*
 * Binds a gateway address to the current fangjian's house id on a server over HTTP, unbinds it,
 * and then leads the user through follow-up steps. bangdingJK and JiebangJK show a progress dialog
 * and call toHttp on a worker thread. The reply is posted to the handler, which parses the JSON,
 * updates the default Controller and backs it up. yanshigengxin then posts a result code no
 * earlier than Delay ms after the request started. Result codes lead to toasts, an optional UDP
 * gateway query, an upload prompt, and finally ToBingdingListener.toactfinish. If the house id is
 * missing, bangdingJK uploads first, and uploadSucsess re-enters it through message 9.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.belvira.R;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.TuisongFupeizhiListener;
import com.belvira.state.YT;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.ConModelEntity;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.entity.xiangmu;
import com.belvira.tuisong.listener.GatewayTuisongListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.sql.ControlModelManager;
import com.belvira.tuisong.sql.FangjianManager;
import com.belvira.tuisong.sql.XiangmuManager;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as both MYhttptools upload listener and error listener, so upload results
 * arrive in uploadSucsess and Error and are routed through the handler.
 */
public class BangdingUtil implements MYhttptools.uploadSucsessListener, MYhttptools.ErrorListener {
    private Context context;
    private String address;
    /**
     * Refreshed from qieHuan_util.GET_F() in the constructor, in isshangchua and in uploadSucsess;
     * its house id is read into the bind and unbind URLs.
     */
    private fangjian fangjian;
    private RequestQueue mRequestQueue;
    /**
     * Replaced on every request; handler cases dismiss whichever dialog is current, so a second
     * request started before the first finishes leaves the first dialog reachable only through its
     * own reference.
     */
    private MYProgrssDialog progressDialog;
    private FangjianManager fangjianManager;
    private ControllerManager controllerManager;
    private JiebangListenr jiebangListenr;
    /**
     * Set only by setendtoConMode and cancelled only in case 409, which stops the pending 5 second
     * message 407.
     */
    private Timer mytimer;
    private QieHuan_Util qieHuan_util;

    /**
     * When true, completion paths call showshangchuan to offer an upload; when false they end by
     * calling toactfinish instead.
     */
    private boolean changchuanflag = true;
    /**
     * Read only in case 1: false finishes straight after a successful bind, skipping the UDP query
     * and the upload prompt.
     */
    private boolean UDPtuisong = true;

    /**
     * Start time of the current request, stamped by bangdingJK and JiebangJK and read by
     * yanshigengxin to compute the remaining delay.
     */
    private long timelong;
    private long Delay = 1000;

    public void setChangchuanflag(boolean changchuanflag) {
        this.changchuanflag = changchuanflag;
    }

    public void setUDPtuisong(boolean UDPtuisong) {
        this.UDPtuisong = UDPtuisong;
    }

    /**
     * The handler field is initialised before this body runs and binds to the looper of the
     * constructing thread, so this object must be built on a thread with a looper, such as the UI
     * thread.
     */
    public BangdingUtil(Context cx) {
        this.context = cx;
        mRequestQueue = MYhttptoolsNew.sharedQueue(cx);
        qieHuan_util = new QieHuan_Util(cx);
        fangjian = qieHuan_util.GET_F();
        fangjianManager = new FangjianManager(cx);
        controllerManager = new ControllerManager(cx);
    }

    /**
     * 设置网关地址
     */
    public void setAddress(String address) {
        this.address = address;
    }


    /**
     * Returns true when an upload is needed before binding: fangjian is null, or its house id is
     * null, empty or "0". It reloads fangjian as a side effect, so bangdingJK reads the fresh
     * value.
     */
    public boolean isshangchua() {
        fangjian = qieHuan_util.GET_F();
        if (fangjian == null || fangjian.getHouseid() == null || "".equalsIgnoreCase(fangjian.getHouseid())
                || "0".equalsIgnoreCase(fangjian.getHouseid())) {
            return true;
        }
        return false;
    }

    /**
     * Silent upload of the current fangjian with toasts disabled. Success ends in uploadSucsess,
     * which posts 9; failure ends in Error, which posts 2425.
     */
    private void shangchuan() {
        if (fangjian == null) {
            return;
        }
        String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
        url = url + "file/upconfig.action";
        MYhttptools jk_http = new MYhttptools(context, url);
        try {
            jk_http.setUploadSucsessListener(this);
            jk_http.setErrorListener(this);
            jk_http.setIsshowtoast(false);
            jk_http.shangchuan(fangjian, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定服务器接口
     */
    public void bangdingJK() {
        // Defers the bind: clearing istishishangchuan makes case 9 call bangdingJK again after the
        // upload, instead of finishing.
        if (isshangchua()) {
            istishishangchuan = false;
            shangchuan();
            return;
        }
        if (StringTool.getIsNull(address)) {
            jichuActivity.showToast(context, context.getString(R.string.act_replace_device_address_null_warning));
            return;
        }
        progressDialog = MYProgrssDialog.createProgrssDialog(context);
        progressDialog.shows(progressDialog, context.getResources().getString(R.string.str_please_wait) + "...", 0, 0);
        timelong = System.currentTimeMillis();
        // Captured on the calling thread before the worker starts, so the Runnable uses this value
        // even if fangjian is replaced meanwhile.
        String houseid = fangjian.getHouseid();
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
                String userid = SharedPreferencesTool.getString(context, "userid", "");
                // address, houseid and userid are inserted into the query as they are, without URL
                // encoding.
                url = url + "gateway/Binding.action?address=" + address + "&houseid=" + houseid;
                url = url + "&userid=" + userid;
                // toHttp returns null on a non-200 status or an I/O failure, so that case is
                // handled as unreachable.
                String http = toHttp(url);
                if (StringTool.getIsNull(http)) {
                    // Chooses between a server-unreachable and a check-your-network text. Both go
                    // out as code 3 through yanshigengxin, so the minimum delay still applies.
                    if (WangluoUitl.isOnline()) {
                        yanshigengxin(3, context.getResources().getString(R.string.StrFuwuqiwufafangwen));
                    } else {
                        yanshigengxin(3, context.getResources().getString(R.string.check_your_network));
                    }
                } else {
                    // The raw body is posted at once for parsing on the handler's thread; the
                    // delay is applied later, when the parsed result is posted.
                    Message msg = Message.obtain();
                    msg.obj = http;
                    msg.what = 153;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 解绑服务器接口
     */
    public void JiebangJK() {
        // Unbind mirrors bangdingJK but sends no userid and skips the isshangchua check. A failed
        // request posts code 2, the same code as a completed unbind.
        if (StringTool.getIsNull(address)) {
            jichuActivity.showToast(context, context.getString(R.string.act_replace_device_address_null_warning));
            return;
        }
        progressDialog = MYProgrssDialog.createProgrssDialog(context);
        progressDialog.shows(progressDialog, context.getResources().getString(R.string.str_please_wait) + "...", 0, 0);
        timelong = System.currentTimeMillis();
        String houseid = fangjian.getHouseid();
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
                url = url + "gateway/JieBang.action?address=" + address + "&houseid=" + houseid;
                String http = toHttp(url);
                if (StringTool.getIsNull(http)) {
                    if (WangluoUitl.isOnline()) {
                        // Code 2 also runs the unbind completion steps (qingkongFlag, then upload
                        // prompt or finish), so a failed request still leads the user onward.
                        yanshigengxin(2, context.getResources().getString(R.string.StrFuwuqiwufafangwen));
                    } else {
                        yanshigengxin(2, context.getResources().getString(R.string.check_your_network));
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.obj = http;
                    msg.what = 152;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    // 保证从请求开始到发送消息至少间隔 Delay 毫秒
    private void yanshigengxin(int flag, String http) {
        // The Message is built first, so the same instance can be sent later from the Timer
        // thread.
        final Message message2 = Message.obtain();
        message2.what = flag;
        message2.obj = http;
        // Example: response parsed 300 ms after the request gives zyan = 1000 - 300 = 700, so the
        // message is sent by a Timer after 700 ms. After 1200 ms, zyan is -200 and the message is
        // sent immediately.
        long yan = System.currentTimeMillis() - timelong;
        long zyan = Delay - yan;
        if (zyan > 0) {
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.sendMessage(message2);
                }
            }, zyan);
        } else {
            handler.sendMessage(message2);
        }
    }

    /**
     * When true, error and toast paths (49, 2425 except arg1 5, the errorTishi buttons, and
     * showshangchuan failures) also call toactfinish. When false, those paths leave the caller
     * open for a retry.
     */
    private boolean isBangdingshibai = false;

    public boolean isBangdingshibai() {
        return isBangdingshibai;
    }

    public void setBangdingshibai(boolean isBangdingshibai) {
        this.isBangdingshibai = isBangdingshibai;
    }

    /**
     * Runs on the looper captured at construction. Worker threads and timers post here, so all
     * dialogs, toasts and listener calls happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reached only from case 1 after a 500 ms timer. It queries the gateway over UDP;
                // on completion it either offers the upload or finishes.
                case 4: {
                    GatewayUDPUtil udp = new GatewayUDPUtil(context);
                    udp.setGatewayTuisongListener(new GatewayTuisongListener() {

                        @Override
                        public void gatewayTuisongWancheng(Object status) {
                            if (changchuanflag) {
                                showshangchuan();
                            } else {
                                if (toBingdingListener != null) {
                                    toBingdingListener.toactfinish();
                                }
                            }
                        }
                    });
                    udp.chauxnWanggaun();
                }
                break;
                // Bind answered with a code other than 0 or 2: toast the server message, and
                // finish only when isBangdingshibai is set.
                case 49: {
                    try {
                        String http = (String) msg.obj;
                        if (!StringTool.getIsNull(http)) {
                            jichuActivity.showToast(context, http);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isBangdingshibai) {
                        if (toBingdingListener != null) {
                            toBingdingListener.toactfinish();
                        }
                    }
                }
                break;
                // Bind answered with code 2: the message goes to a blocking dialog instead of a
                // toast, and finishing is left to that dialog's buttons.
                case 50: {
                    try {
                        String http = (String) msg.obj;
                        if (!StringTool.getIsNull(http)) {
                            errorTishi(http);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // MYhttptools upload error: arg1 5 shows the text in a dialog; any other value
                // toasts it and finishes only when isBangdingshibai is set.
                case 2425: {
                    try {
                        int arg1 = msg.arg1;
                        String http = (String) msg.obj;
                        if (arg1 == 5) {
                            errorTishi(http);
                        } else {
                            jichuActivity.showToast(context, http);
                            if (isBangdingshibai) {
                                if (toBingdingListener != null) {
                                    toBingdingListener.toactfinish();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Server unreachable, unparsable reply or rejected unbind: only a toast and the
                // dialog dismissal; the listener is not called, so the caller stays open.
                case 3:
                    try {
                        String http = (String) msg.obj;
                        if (!StringTool.getIsNull(http)) {
                            jichuActivity.showToast(context, http);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Unbind done, or its request failed: clears the config flags, then offers the
                // upload or finishes.
                case 2: {
                    try {
                        String http = (String) msg.obj;
                        if (!StringTool.getIsNull(http)) {
                            jichuActivity.showToast(context, http);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        qingkongFlag();
                        if (changchuanflag) {
                            showshangchuan();
                        } else {
                            if (toBingdingListener != null) {
                                toBingdingListener.toactfinish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Bind succeeded: getdata receives the bound address with code 0 before the
                // follow-up step is chosen.
                case 1: {
                    try {
                        String http = (String) msg.obj;
                        if (!StringTool.getIsNull(http)) {
                            jichuActivity.showToast(context, http);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (toBingdingListener != null) {
                            toBingdingListener.getdata(address, 0);
                        }
                        if (!UDPtuisong) {
                            if (toBingdingListener != null) {
                                toBingdingListener.toactfinish();
                            }
                        } else {
                            //判断版本
                            if ("2".equalsIgnoreCase(ConfigManager.GetAPPVersion())) {
                                new Timer().schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(4);
                                    }
                                }, 500);
                            } else {
                                if (changchuanflag) {
                                    showshangchuan();
                                } else {
                                    if (toBingdingListener != null) {
                                        toBingdingListener.toactfinish();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Parses the bind reply. Code 0 stores the address with status "1" on the default
                // controller, backs up, and posts 1. Code 2 posts 50, and any other code posts 49.
                // A JSONException, including a missing "message" after the controller was already
                // saved, posts 3 with the server-unreachable text.
                case 153: {
                    try {
                        String http = (String) msg.obj;
                        JSONObject json = new JSONObject(http);
                        final int code = json.getInt("code");
                        if (code == 0) {
                            Controller controller = controllerManager.GetDefaultController();
                            controller.setAddress(address);
                            controller.setStatus("1");
                            controllerManager.UpdateController(controller);
                            HuiFuFile_Util huiFuFile_Util = new HuiFuFile_Util(context);
                            huiFuFile_Util.beifen(false);
                            yanshigengxin(1, "" + json.getString("message"));
                        } else if (code == 2) {
                            yanshigengxin(50, "" + json.getString("message"));
                        } else {
                            yanshigengxin(49, "" + json.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        yanshigengxin(3, context.getResources().getString(R.string.StrFuwuqiwufafangwen));
                    }

                }
                break;
                // Codes 0 and 4 both count as unbound. If the "PEIZHI_Address" preference is
                // non-empty, the default controller takes that address with its description and
                // setting password cleared, jiebangListenr gets the unbound address, and a backup
                // runs. Otherwise the controller is left as is, but 2 is still posted.
                case 152: {
                    try {
                        String http = (String) msg.obj;
                        JSONObject json = new JSONObject(http);
                        final int code = json.getInt("code");
                        if (code == 0 || code == 4) {
                            String address0 = SharedPreferencesTool.getString(context, "PEIZHI_Address", "");
                            if (!StringTool.getIsNull(address0)) {
                                Controller controller = controllerManager.GetDefaultController();
                                controller.setAddress(address0);
                                controller.setDescription("");
                                controller.setSettingPassword("");
                                controllerManager.UpdateController(controller);
                                if (jiebangListenr != null) {
                                    jiebangListenr.Jiebang(address);
                                }
                                HuiFuFile_Util huiFuFile_Util = new HuiFuFile_Util(context);
                                huiFuFile_Util.beifen(false);
                            }
                            yanshigengxin(2, "" + json.getString("message"));
                        } else {
                            yanshigengxin(3, "" + json.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        yanshigengxin(3, context.getResources().getString(R.string.StrFuwuqiwufafangwen));
                    }
                }
                break;
                // Posted by setendtoConMode's 5 second timer. With changchuanflag false, arg1 1
                // (the binding case) skips toactfinish.
                case 407:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    jichuActivity.showToast(context, context.getResources().getString(R.string.StrChaoshiWangguan));
                    if (changchuanflag) {
                        showshangchuan();
                    } else {
                        if (msg.arg1 != 1) {
                            if (toBingdingListener != null) {
                                toBingdingListener.toactfinish();
                            }
                        }
                    }
                    break;
                // Cancels the pending 407 timer, then follows the same upload-or-finish rule as
                // 407 with a success toast.
                case 409:
                    if (mytimer != null) {
                        mytimer.cancel();
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    jichuActivity.showToast(context, context.getResources().getString(R.string.str_setup_succeed));
                    if (changchuanflag) {
                        showshangchuan();
                    } else {
                        if (msg.arg1 != 1) {
                            if (toBingdingListener != null) {
                                toBingdingListener.toactfinish();
                            }
                        }
                    }
                    break;
                // Posted after an upload succeeds. If istishishangchuan is true, the upload came
                // from the showd prompt, so the flow finishes. If it is false, bangdingJK had
                // deferred the bind, so the bind is retried now.
                case 9:
                    if (istishishangchuan) {
                        if (toBingdingListener != null) {
                            toBingdingListener.toactfinish();
                        }
                    } else {
                        bangdingJK();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Looks up the default xiangmu, then the fangjian for its fangjianid, and offers to upload it.
     * A missing xiangmu or empty id toasts and finishes only under isBangdingshibai. A non-numeric
     * id makes Integer.valueOf throw NumberFormatException.
     */
    private void showshangchuan() {
        // Cleared first, so every early exit leaves case 9 treating a later upload as a deferred
        // bind.
        istishishangchuan = false;
        XiangmuManager xiangmuManager = new XiangmuManager(context);
        xiangmu xiangmu = xiangmuManager.select_ByDefault();
        if (xiangmu == null) {
            jichuActivity.showToast(context, context.getResources().getString(R.string.mei_xiangmu));
            if (isBangdingshibai) {
                if (toBingdingListener != null) {
                    toBingdingListener.toactfinish();
                }
            }
        } else {
            if (commonTool.getIsNull(xiangmu.getFangjianid())) {
                jichuActivity.showToast(context, context.getResources().getString(R.string.mei_xuanze));
                if (isBangdingshibai) {
                    if (toBingdingListener != null) {
                        toBingdingListener.toactfinish();
                    }
                }
                return;
            }
            fangjian fangjians = fangjianManager.select_entity(Integer.valueOf(xiangmu.getFangjianid()));
            // Set before the prompt, so a successful upload from showd ends in case 9 with
            // toactfinish rather than another bind.
            istishishangchuan = true;
            showd(fangjians);
        }
    }

    /**
     * Tells case 9 whether the upload came from the showd prompt (true) or from a bind deferred by
     * isshangchua (false).
     */
    private boolean istishishangchuan = false;

    /**
     * Upload prompt for the chosen fangjian. Cancel dismisses the dialog and always finishes.
     * Confirm uploads f through MYhttptools with this object as both listeners, so the result
     * returns through uploadSucsess or Error.
     */
    private void showd(final fangjian f) {
        final ShowView ShowView = new ShowView(context);

        tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context,
                context.getResources().getString(R.string.ui_tishi_xiugai_wangguan_shangchuan), 5);
        view.setanniu(context.getResources().getString(R.string.act_main_upload),
                context.getResources().getString(R.string.quxiao));
        view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
            @Override
            public void quxiao() {
                if (ShowView.dlg != null) {
                    ShowView.dlg.dismiss();
                }
                if (toBingdingListener != null) {
                    toBingdingListener.toactfinish();
                }
            }

            @Override
            public void queding() {
                if (ShowView.dlg != null) {
                    ShowView.dlg.dismiss();
                }
                String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
                url = url + "file/upconfig.action";
                MYhttptools jk_http = new MYhttptools(context, url);
                try {
                    jk_http.setUploadSucsessListener(BangdingUtil.this);
                    jk_http.setErrorListener(BangdingUtil.this);
                    jk_http.shangchuan(f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
        ShowView.showDialog(view, false);
    }

    /**
     * Single-button dialog (quxiao is hidden) showing the server text. Both click handlers dismiss
     * only a showing dialog and finish only when isBangdingshibai is set.
     */
    private void errorTishi(String http) {
        final ShowView showView = new ShowView(context);
        tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context,
                "" + http, 6);
        view.setgone_quxiao();
        view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {

            @Override
            public void quxiao() {
                if (showView.dlg != null) {
                    if (showView.dlg.isShowing()) {
                        showView.dlg.dismiss();
                    }
                }
                if (isBangdingshibai) {
                    if (toBingdingListener != null) {
                        toBingdingListener.toactfinish();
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
                if (isBangdingshibai) {
                    if (toBingdingListener != null) {
                        toBingdingListener.toactfinish();
                    }
                }
            }
        });
        showView.showDialog(view);
    }

    /**
     * The MYhttptools error text and its code are packed into message 2425 (code in arg1), so the
     * UI reaction runs on the handler's thread.
     */
    @Override
    public void Error(Object error, int i) {
        String http = (String) error;
        Message msg = Message.obtain();
        msg.what = 2425;
        msg.arg1 = i;
        msg.obj = http;
        handler.sendMessage(msg);
    }

    /**
     * Ignores the passed fangjian: it backs up, reloads the current one through a new
     * QieHuan_Util, persists it with flag 0, and posts 9 to decide between finishing and binding.
     */
    @Override
    public void uploadSucsess(fangjian f) {
        HuiFuFile_Util huiFuFile_Util = new HuiFuFile_Util(context);
        huiFuFile_Util.beifen(false);
        fangjian = new QieHuan_Util(context).GET_F();
        if (fangjian != null) {
            fangjian.setFlag(0);
            fangjianManager.UpdateFangjian(fangjian);
        }
        handler.sendEmptyMessage(9);
    }

    /**
     * Single callback target; every null check before use lets the flow run without a listener.
     */
    private ToBingdingListener toBingdingListener;

    public void setJiebangListenr(JiebangListenr jiebangListenr) {
        this.jiebangListenr = jiebangListenr;
    }

    public void setToBingdingListener(ToBingdingListener toBingdingListener) {
        this.toBingdingListener = toBingdingListener;
    }

    /**
     * getdata receives the bound address with code 0 after a successful bind; toactfinish is the
     * end signal sent from most completion, cancel and error paths.
     */
    public interface ToBingdingListener {
        public void getdata(Object status, int code);

        public void toactfinish();
    }

    /**
     * Called from case 152 with the address that was just unbound.
     */
    public interface JiebangListenr {
        public void Jiebang(String status);
    }

    /**
     * Sends a POST with an empty body; all parameters travel in the query string. Returns the
     * response body on HTTP 200 and null on any other status, a malformed URL or an IOException.
     * Connect and read each time out after 20 s.
     */
    private String toHttp(String data) {
        URL url = null;
        HttpURLConnection connection = null;
        InputStream in = null;
        StringBuffer buffer = null;
        try {
            url = new URL(data);
            YT.L(data);
            connection = (HttpURLConnection) url.openConnection();
            // 设置连接和读取超时为20秒
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // 设置请求方式为POST
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Opening and closing an empty body stream sends the POST with no payload;
            // getOutputStream already opens the connection, so the later connect() call has no
            // effect.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());

            out.flush();
            out.close();
            // 打开连接
            connection.connect();
            int responseCode = connection.getResponseCode();
            Log.e("yuancheng", responseCode + "");
            // 判断返回码是否为200
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 获取请求到的流
                in = connection.getInputStream();
                // 以下都是IO操作，将InputStream转换成String
                byte[] btye = new byte[1024];
                int len = 0;
                buffer = new StringBuffer();
                // Collecting raw bytes before the single decode keeps multi-byte characters that
                // straddle two 1024-byte reads intact.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((len = in.read(btye)) != -1) {

                    // Chunks are collected as bytes and decoded once with the platform charset.
                    bytes.write(btye, 0, len);
                }
                buffer.append(bytes.toString());
                if (!commonTool.getIsNull(buffer.toString())) {
                    Log.e("yuancheng", "" + buffer.toString());
                }
            } else {
                String responseMessage = connection.getResponseMessage();
                Log.e("yuancheng", responseMessage + "===" + responseCode);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            YT.L("MalformedURLException");
        } catch (IOException e) {
            e.printStackTrace();
            YT.L("IOException");
        } finally {
            // 连接不为空就断开连接，释放资源
            YT.L("disconnect");
            if (connection != null) {
                connection.disconnect();
            }
        }
        // buffer is created only on the 200 path, so an empty 200 body returns "" while every
        // failure returns null.
        if (buffer == null) {
            return null;
        }
        return buffer.toString();
    }

    /**
     * 判断情景模式是否存在 并弹出是否设置为手动
     */
    private void KongzhiMoshi(boolean bangding, String oldAddress) {
        ControlModelManager controlModelManager = new ControlModelManager(context);
        List<ConModelEntity> conModelEntitys = controlModelManager.GetAllConModelEntitysBy(1);
        ConModelEntity conModelEntity = null;
        if (conModelEntitys != null && conModelEntitys.size() > 0) {
            conModelEntity = conModelEntitys.get(0);
        }
        boolean chuli = true;
        if (bangding) {
            // 情景模式存在，并且是多网关的或者绑定的网关地址和当前设置的网关地址不相同
            if (conModelEntity != null && (("2".equalsIgnoreCase(conModelEntity.getSpare1()))
                    || (!StringTool.getIsNull(oldAddress) && !oldAddress.equalsIgnoreCase(conModelEntity.getGateway())))) {
                chuli = true;
            } else {
                chuli = false;
            }
        } else {
            if (conModelEntity == null) {
                chuli = false;
            }
        }
        if (chuli) {
            final ShowDialog showDialog = new ShowDialog(context);
            String tishi = context.getResources().getString(R.string.StrWurenmoshiTishi);
            // Both branches load the same string resource, so binding and unbinding show the same
            // text.
            if (bangding) {
                tishi = context.getResources().getString(R.string.StrWurenmoshiTishi);
            }
            tianjiachangyong_dialog_view mView = new tianjiachangyong_dialog_view(context, tishi, 5);
            mView.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {

                @Override
                public void queding() {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                    // Confirm hands over to setendtoConMode, which ends through message 407 or
                    // 409.
                    setendtoConMode(controlModelManager, oldAddress, bangding);

                }

                @Override
                public void quxiao() {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                    // Cancel, like the no-prompt branch, offers the upload or finishes; when
                    // changchuanflag is false, finishing happens only for unbinding.
                    if (changchuanflag) {
                        showshangchuan();
                    } else {
                        if (!bangding) {
                            if (toBingdingListener != null) {
                                toBingdingListener.toactfinish();
                            }
                        }
                    }
                }
            });
            showDialog.setView(mView);
        } else {
            if (changchuanflag) {
                showshangchuan();
            } else {
                if (!bangding && toBingdingListener != null) {
                    toBingdingListener.toactfinish();
                }
            }
        }
    }

    /**
     * Shows a progress dialog and schedules message 407 after 5000 ms, with arg1 1 for binding and
     * 0 for unbinding. When unbinding, it deletes the type 1 control modes from the database right
     * away; message 409 is what cancels the timer.
     */
    private void setendtoConMode(ControlModelManager controlModelManager, final String address, final boolean bangding) {
        progressDialog = MYProgrssDialog.createProgrssDialog(context);
        progressDialog.shows(progressDialog, context.getResources().getString(R.string.str_please_wait) + "...", 0, 0);
        mytimer = new Timer();
        mytimer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 407;
                message.obj = address;
                message.arg1 = bangding ? 1 : 0;
                handler.sendMessage(message);
            }
        }, 5000);
        if (!bangding) {
            // 更新数据库
            controlModelManager.delete_entityBymodelType(1);
        }
    }

    /**
     * 服务器指令配置推送
     */
    private void fuPeizhiTuisong() {
        qingkongFlag();
        ConfigManager.UpdateXinzengHuiluFlag("T");
        SCNConfigNewUtil.tishiTuisongFuPeizhi(context, new TuisongFupeizhiListener() {

            @Override
            public void tuisongWancheng(Object status) {
                DebugLog.E_Z("tuisongWancheng===" + changchuanflag);
                ConfigManager.UpdateXinzengHuiluFlag("F");
                if (changchuanflag) {
                    showshangchuan();
                } else {
                    if (toBingdingListener != null) {
                        toBingdingListener.toactfinish();
                    }
                }
            }
        });
    }

    /**
     * Resets the XinzengHuilu flag to "F" and empties the stored WIFI and server data in
     * ConfigManager; case 2 and fuPeizhiTuisong both rely on this reset.
     */
    private void qingkongFlag() {
        ConfigManager.UpdateXinzengHuiluFlag("F");
        ConfigManager.UpdateWIFIdata("");
        ConfigManager.UpdateServerdata("");
    }
}
