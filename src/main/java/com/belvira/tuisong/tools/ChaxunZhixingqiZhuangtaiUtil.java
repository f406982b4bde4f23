/*
 * Runs a status query for one address through ControlBL, guarded by a timeout and an optional
 * progress dialog. chaxun clears the last result, arms a Timer (3 s, or 5 s when flag is 1) and
 * calls QueryControlUnitStatus. The reply callback parses the JSON into a ZhixingqiZhuangtaientity
 * and posts message 1; a failure code or the timer posts 39321. The Handler stops the timer and
 * dialog, then reports to whichever of the two listeners are set. A new chaxun overwrites addr,
 * flag and entity of any earlier query.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvira.R;
import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tuisong.entity.ZhixingqiZhuangtaientity;
import com.belvira.tuisong.listener.ZhixingqiZhuangtaiListener;

import java.util.Timer;
import java.util.TimerTask;

public class ChaxunZhixingqiZhuangtaiUtil implements ControlBehavior.QueryControlUnitStatusLinsener {
    private Context context;
    private MYProgrssDialog progressDialog;
    private Timer timer;
    private ControlBL controlBL;
    private int flag;//2时不显示进度框
    private ZhixingqiZhuangtaientity entity;
    private ChaxunZhixingqiLinsener chaxunZhixingqiLinsener;
    private ZhixingqiZhuangtaiListener zhixingqiZhuangtaiListener;
    private String addr;
    /**
     * Once flag 2 sets this to false, it stays false for later queries unless setShowflag turns it
     * back on.
     */
    private boolean showflag = true;

    public interface ChaxunZhixingqiLinsener{
        void returnChaxunZhixingqi(int flag);
    }

    public ChaxunZhixingqiZhuangtaiUtil(Context context) {
        this.context = context;
        controlBL = ControlBL.getInstance(context);
    }

    public void chaxun(String addr){
        chaxun(addr,0);
    }

    /**
     * Flag 2 hides the dialog and suppresses the ChaxunZhixingqiLinsener callback. Flag 1
     * lengthens the timeout. A nonzero flag shows "please wait" text, and flag 0 shows the dialog
     * in mode 1 with no text.
     */
    public void chaxun(String addr,int flag){
        this.flag = flag;
        this.addr = addr;
        if (flag==2){
            showflag = false;
        }
        // Clearing entity keeps a result from an earlier query from being reported for this one.
        entity = null;
        // The timer is armed before the query goes out, so a query that never answers still ends
        // through message 39321.
        setWaitForUI(true);
        controlBL.QueryControlUnitStatus(addr, this);
    }

    public void setShowflag(boolean showflag) {
        this.showflag = showflag;
    }

    private void setWaitForUI(boolean bShow) {
        try {
            if (bShow) {
                int mscTime = 3 * 1000;
                if (flag==1){
                    mscTime = 5 * 1000;
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        //超时提示
                        message.what = 39321;
                        // Here arg1 -1 marks a timeout. Failures from the reply carry the reply's
                        // own code instead.
                        message.arg1 = -1;
                        //使用handler发送消息
                        handler.sendMessage(message);
                    }
                }, mscTime);



                if (showflag) {
                    progressDialog = MYProgrssDialog.createProgrssDialog(context);
                    if (flag!=0){
                        progressDialog.shows(progressDialog,context.getResources().getString(R.string.str_please_wait) + "...", 0, 0);
                    }else {
                        progressDialog.shows(progressDialog,"", 1);
                    }
                }
            } else {
                if (timer != null)
                    timer.cancel();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChaxunZhixingqiLinsener(ChaxunZhixingqiLinsener chaxunZhixingqiLinsener) {
        this.chaxunZhixingqiLinsener = chaxunZhixingqiLinsener;
    }

    public void setZhixingqiZhuangtaiListener(ZhixingqiZhuangtaiListener zhixingqiZhuangtaiListener) {
        this.zhixingqiZhuangtaiListener = zhixingqiZhuangtaiListener;
    }

    @Override
    public void returnQueryControlUnitStatus(int arg0, Object arg1) {
        boolean bcuo = false;
        // Only code 0 with a non-null object counts as success. Any other code posts 39321 with
        // that code. A JSONException is printed and no message is sent, so the timer later reports
        // -1.
        if (arg0 == 0 && arg1 != null) {
            JSONObject jsonObject = (JSONObject) arg1;
            if (jsonObject != null) {
                DebugLog.E_Z("jsonObject=" + jsonObject.toJSONString());
                try {
                    String addr = jsonObject.getString("addr");
                    String state = jsonObject.getString("state");
                    String passway_num = jsonObject.getString("type");
                    String verstr = jsonObject.getString("version");
                    String speFun = jsonObject.getString("Spe_fun");
                    entity = new ZhixingqiZhuangtaientity();
                    entity.setAddr(addr);
                    entity.setState(state);
                    entity.setType(passway_num);
                    entity.setVersion(verstr);
                    entity.setsys_s(speFun);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = arg0;
                    msg.obj = entity;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            bcuo = true;
        }
        if (bcuo) {
            Message msg = Message.obtain();
            msg.what = 39321;
            msg.arg1 = arg0;
            handler.sendMessage(msg);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object. The timer
     * thread and the reply callback both post to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 1:
                        setWaitForUI(false);
                        // Defaulting to true means a null entity still reports 0.
                        boolean flags = true;
                        if(entity != null){
                            String verstr = entity.getVersion();
                            if (verstr.contains("v")) {
                                verstr = verstr.replace("v", "");
                            }
                            if (verstr.contains("V")) {
                                verstr = verstr.replace("V", "");
                            }
                            flags = DuibiVerUtil.isup(verstr,"5.0.0.0");
                            if (zhixingqiZhuangtaiListener!=null){
                                int arg1 = msg.arg1;
                                zhixingqiZhuangtaiListener.ZhixingqiZhuangtai(arg1,entity);
                            }
                        }
                        if (chaxunZhixingqiLinsener!=null && flag!=2){
                            chaxunZhixingqiLinsener.returnChaxunZhixingqi(flags ? 0 : 2);
                        }

                        break;
                    case 39321:
                        // Timeouts and failures report 1. For flag 2 the status listener gets an
                        // entity carrying only the address; otherwise it gets null.
                        setWaitForUI(false);
                        if (chaxunZhixingqiLinsener!=null && flag!=2){
                            chaxunZhixingqiLinsener.returnChaxunZhixingqi(1);
                        }
                        if (zhixingqiZhuangtaiListener!=null ){
                            int arg1 = msg.arg1;
                            if(flag==2){
                                ZhixingqiZhuangtaientity zhixingqiZhuangtaientity = new ZhixingqiZhuangtaientity();
                                zhixingqiZhuangtaientity.setAddr(addr);
                                zhixingqiZhuangtaiListener.ZhixingqiZhuangtai(arg1,zhixingqiZhuangtaientity);
                            }else {
                                zhixingqiZhuangtaiListener.ZhixingqiZhuangtai(arg1,null);
                            }


                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };
}
