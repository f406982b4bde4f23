/*
 * Queries the default gateway for its Wi-Fi and server configuration, but only when the stored
 * firmware version passes DuibiVerUtil.isup against 2.0.0.4. Starting a query shows an optional
 * progress dialog and a one-second polling timeout. The reply comes back through the TouchuanBL
 * listener and is posted to the handler as message 1, while the timeout posts message 2. Both
 * paths stop the timeout, close the dialog and report a result code to the GatewayPeizhiListener.
 * The flags run and currentCount are shared between showUI, hindUI and the timeout runnable.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvira.entity.YunbaIo;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.entities.Controller;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.YuyanUtil;
import com.belvira.tools.commonTool;
import com.belvira.ui.Mytoast;

public class GatewayPeizhiUtil implements TouchuanBL.ChaxunWangguanWifiFuwuqiXinxiListener {
    final String PUTONGVERSION = "2.0.0.4";
    private Context context;
    private ControllerManager controllerManager;
    private boolean isShowprogress = true;
    private MYProgrssDialog progressDialog;
    private boolean isQuxiaoxianzhi;
    private TouchuanBL touchuanBL;

    public GatewayPeizhiUtil(Context context) {
        this.context = context;
        touchuanBL = TouchuanBL.getInstance(context);
        controllerManager = new ControllerManager(context);
    }

    /**
     * True when either stored string is null or empty as judged by commonTool, or is shorter than
     * 4 characters. The null checks come first, so length() is never called on null.
     */
    public boolean isGengxinChaxun() {
        String WIfidata = ConfigManager.GetWIFIdata();
        String Serverdata = ConfigManager.GetServerdata();
        return commonTool.getIsNull(WIfidata)
                || commonTool.getIsNull(Serverdata)
                || WIfidata.length() < 4 || Serverdata.length() < 4;
    }

    /**
     * 查询网关配置信息
     *
     * @param isQuxiaoxianzhi 是否取消版本限制
     */
    public void chaxunWIFIfuwuqi(boolean isQuxiaoxianzhi) {
        this.isQuxiaoxianzhi = isQuxiaoxianzhi;

        //获取网关的固件版本
        String versionString = SharedPreferencesTool.getString(context, "firmware_ver", null);
        // For firmware that fails this check, no query is sent, and only a caller that cancelled
        // the limit hears back (result 3).
        if (DuibiVerUtil.isup(versionString, PUTONGVERSION)) {
            if (!isQuxiaoxianzhi) {
                boolean flag = SharedPreferencesTool.getBoolean(context, "ZUIHUIFUTUISONGFALG", true);
                // When the app version is "2", the query always proceeds. Otherwise the stored
                // flag decides, and it defaults to true.
                boolean isplus = !"2".equals(ConfigManager.GetAPPVersion()) ? flag : true;
                if (!isplus) {
                    // Returns without any listener callback, so the caller gets no result at all.
                    return;
                }
            }

            showUI();

            //查询网关的配置信息
            Controller controller = controllerManager.GetDefaultController();
            // Only an 8-character address is queried. Otherwise the timeout started by showUI
            // keeps running, and the caller receives result 2 once it expires.
            if (controller.getAddress() != null && controller.getAddress().length() == 8) {
                touchuanBL = TouchuanBL.getInstance(context);
                // This object is registered before the request is sent, so the reply reaches
                // returnChaxunWangguanWifiFuwuqiXinxi.
                touchuanBL.setChaxunWangguanWifiFuwuqiXinxiListener(GatewayPeizhiUtil.this);
                touchuanBL.ChaxunWangguanWifiFuwuqiXinxi(controller.getAddress());
            }
            return;
        }
        if (isQuxiaoxianzhi && gatewayPeizhiListener != null) {
            gatewayPeizhiListener.returnGatewayPeizhi(3, null);
        }
    }

    /**
     * 查询网关配置信息
     */
    public void chaxunWIFIfuwuqi() {
        chaxunWIFIfuwuqi(false);
    }

    public boolean isShowprogress() {
        return isShowprogress;
    }

    public void setShowprogress(boolean showprogress) {
        this.isShowprogress = showprogress;
    }

    private boolean run = false;
    private int MaxNum = 5;


    private int currentCount = 0;
    private Handler timeoutHandler = new Handler();
    /**
     * Starting from showUI, the first run happens at once with currentCount 0, and each run
     * reposts itself one second later. The runs at 0 to 4 seconds raise the count to 5. The run at
     * about 5 seconds then sends message 2.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // hindUI clears run, so a run that was already queued stops without rescheduling.
            if (!run) {
                currentCount = 0;
                return;
            }
            if (currentCount >= MaxNum) {
                currentCount = 0;
                handler.sendEmptyMessage(2);
            } else {
                timeoutHandler.postDelayed(this, 1000);
                currentCount++;
            }
        }
    };

    /**
     * Setting run and resetting the counter must happen before posting, or the first run would
     * quit immediately.
     */
    private void showUI() {
        run = true;
        currentCount = 0;
        timeoutHandler.post(myRunnable);

        if (isShowprogress) {
            String title = null;
            title = (!YuyanUtil.GetIsZhong(context))
                    ? "Querying the gateway configuration information, please make sure your gateway can work normally, please wait..."
                    : "正在查询网关配置信息中，请确定您的网关可以正常工作，请稍后...";
            progressDialog = MYProgrssDialog.createProgrssDialog(context);
            progressDialog.shows(progressDialog, title,0,0 );

        }
    }

    /**
     * Removing the pending runnable keeps a late timeout from reporting result 2 after a reply has
     * already been handled.
     */
    private void hindUI() {
        run = false;
        currentCount = 0;
        if (timeoutHandler != null && myRunnable != null) {
            timeoutHandler.removeCallbacks(myRunnable);
        }

        if (isShowprogress) {
            if (progressDialog != null)
                progressDialog.dismiss();
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * results and toasts are delivered on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2://超时
                    hindUI();

                    if (gatewayPeizhiListener != null)
                        gatewayPeizhiListener.returnGatewayPeizhi(2, null);

                    // Toasts appear only when the progress UI is enabled and the version limit was
                    // not cancelled. Quiet callers get the listener result alone.
                    if (isShowprogress&&!isQuxiaoxianzhi) {
                        if (YuyanUtil.GetIsZhong(context))
                            Mytoast.show(context, "查询网关配置信息超时");
                        else
                            Mytoast.show(context, "Timeout querying gateway configuration information");
                    }

                    break;

                case 1:
                    hindUI();

                    // Result 0 means success, and obj is cast to YunbaIo. Any other Result is
                    // reported to the listener as failure code 1 with a null payload.
                    if (msg.arg1 == 0) {
                        YunbaIo io = (YunbaIo) msg.obj;

                        if (isShowprogress&&!isQuxiaoxianzhi) {
                            if (YuyanUtil.GetIsZhong(context))
                                Mytoast.show(context, "查询网关配置信息成功");
                            else
                                Mytoast.show(context, "Query gateway configuration information successfully");
                        }

                        if (gatewayPeizhiListener != null)
                            gatewayPeizhiListener.returnGatewayPeizhi(0, io);
                    } else {

                        if (gatewayPeizhiListener != null)
                            gatewayPeizhiListener.returnGatewayPeizhi(1, null);

                        if (isShowprogress&&!isQuxiaoxianzhi) {
                            if (YuyanUtil.GetIsZhong(context))
                                Mytoast.show(context, "查询网关配置信息失败");
                            else
                                Mytoast.show(context, "Failed to query gateway configuration information");
                        }
                    }

                    break;

            }
        }

    };

    private GatewayPeizhiListener gatewayPeizhiListener;

    public void setGatewayPeizhiListener(GatewayPeizhiListener gatewayPeizhiListener) {
        this.gatewayPeizhiListener = gatewayPeizhiListener;
    }

    @Override
    public void returnChaxunWangguanWifiFuwuqiXinxi(int Result, Object obj) {
        // The reply is turned into message 1, with the result code in arg1 and the payload in obj,
        // so it is processed through the handler.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = Result;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * 网关配置接口
     */
    public interface GatewayPeizhiListener {

        /**
         * 主要返回网关配置信息,主要回调的几种状态,如下
         * 0、获取网关配置信息成功 1、获取网关配置信息失败 2、获取网关配置信息超时 3、固件版本过低（仅在取消版本限制时回调） result为int 如果为
         * 0，那么 yunba为YunbaIo类
         * 如果为1，那么yunba为空 如果为2，那么yunba为空 如果为3，那么yunba也为空
         *
         * @param result
         * @param yunba
         */
        public void returnGatewayPeizhi(int result, YunbaIo yunba);
    }

}
