/*
 * Asks the server for the configuration version of the current house and compares it with the
 * local configuration version. The outcome goes to ChaxunBanebnListener as one code and, where
 * available, the server's version. chaxunJK sends the GET through a shared Volley queue and starts
 * a 6-second Timer. The run flag lets only the first of the response and the timeout report, and a
 * response also cancels the timer.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.entity.fangjian;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JianchaFangjianXinxiUtil {
    private QieHuan_Util QieHuan_Util;
    private BangdingUtil bangdingUtil;
    private ChaxunBanebnListener chaxunBanebnListener;
    private Context context;
    /**
     * Set when a request is sent; the response or the timeout that finds it false stays silent.
     */
    private boolean run = false;
    private RequestQueue mRequestQueue;

    public JianchaFangjianXinxiUtil(Context context) {
        this.context = context;
        mRequestQueue = MYhttptoolsNew.sharedQueue(context);
        QieHuan_Util = new QieHuan_Util(context);
        bangdingUtil = new BangdingUtil(context);

    }


    private Timer timer;

    /**
     * Reports -3 at once without a current house, house id or token, -1 on a network error, -2
     * after 6 seconds without a response, and otherwise the server code, with a matching version
     * leaving code 0.
     */
    public void chaxunJK() {
        fangjian fangjian = QieHuan_Util.GET_F();
        String token = MYhttptools.totoken(context);
        if (fangjian == null || fangjian.getHouseid() == null || StringTool.getIsNull(token)) {
            if (chaxunBanebnListener != null) {
                chaxunBanebnListener.chaxunBanben(-3, null);
            }
            return;
        }

        run = true;
        final String houseid = fangjian.getHouseid();

        String interfaceURL = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
        String url = interfaceURL + "gatewayhuifu/GetHouseVer.action?houseid=" + houseid + "&token=" + token;

        DebugLog.E_Z("-url-" + interfaceURL + "gatewayhuifu/GetHouseVer.action?houseid=" + houseid);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                if (!run) {
                    return;
                }
                if (timer != null) {
                    timer.cancel();
                }
                run = false;
                DebugLog.E_Z("=====" + object.toString());
                try {


                    int code = object.getInt("code");
                    String message = null;
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("data");
                        object.getString("message");
                        if (data != null) {
                            // Without a terminal value the code stays 0 and the reported version
                            // is null.
                            if (!data.isNull("terminal")) {
                                message = data.getString("terminal");

                                String mver = ConfigManager.GetVersion();
                                // A local version longer than 8 characters is compared from its
                                // ninth character on, so a 12-character version is compared by its
                                // last 4; shorter ones are compared whole.
                                if (!commonTool.getIsNull(ConfigManager.GetVersion()) && ConfigManager.GetVersion().length() > 8) {
                                    mver = ConfigManager.GetVersion().substring(8);
                                }

                                // 99 marks a version mismatch between server and local configuration
                                if (!mver.equalsIgnoreCase(message)) {
                                    code = 99;
                                }

                                DebugLog.E_Z(message + "ver==mver" + mver);
                            } else {

                            }


                        }
                    }

                    if (chaxunBanebnListener != null) {
                        chaxunBanebnListener.chaxunBanben(code, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (chaxunBanebnListener != null) {
                    chaxunBanebnListener.chaxunBanben(-1, null);
                }
            }


        });
        mRequestQueue.add(objectRequest);

        timer = new Timer();


        // TimerTask runs on the Timer's own thread, so a listener receiving -2 is called off the
        // main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!run) {
                    return;
                }

                run = false;


                if (chaxunBanebnListener != null) {
                    chaxunBanebnListener.chaxunBanben(-2, null);
                }
            }
        }, 6000);

    }

    /**
     * type is one of the codes listed at chaxunJK; ver is the server's terminal version when the
     * response carried one.
     */
    public interface ChaxunBanebnListener {

        public void chaxunBanben(int type, String ver);
    }

    public void setChaxunBanebnListener(ChaxunBanebnListener chaxunBanebnListener) {
        this.chaxunBanebnListener = chaxunBanebnListener;
    }

}
