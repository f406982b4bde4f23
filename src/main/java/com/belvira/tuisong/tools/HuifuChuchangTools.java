/*
 * Restores a list of addressed loops to factory configuration one address at a time, showing
 * progress and then the outcome. qingKong starts a run: it shows a progress dialog, registers this
 * object as the ControlBL listener and sends emptyConfiguration for the first address. Each reply
 * arrives in retrunEmptyconfig, and each silent address is given up by the one-second watchdog.
 * Both post message 0 to handler, which retries the address or moves position on and sends the
 * next request. When the list is done, message 1 closes the dialog and either reports success or
 * lists the failed loops, from which the user can start a new run for those loops alone.
 */
package com.belvira.tuisong.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.belvira.R;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.datainterface.EmptyConfigurationListener;
import com.belvira.lanya.entity.tuisong;
import com.belvira.listener.ShezhiListener;
import com.belvira.state.Appstore;
import com.belvira.tools.YuyanUtil;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.exitm;
import com.belvira.tuisong.entity.huilu;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.showtools.Showlist;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HuifuChuchangTools implements EmptyConfigurationListener {
    private ControlBL controlBL;
    //总设备
    private List<tuisong> tuisongs;
    private Context context;
    private int position;
    private ShowView ShowView;
    private List<huilu> list;
    private ShezhiListener shezhiListener;

    //进度条
    private MYProgrssDialog progressDialog;
    /**
     * True while the current address awaits a reply or timeout; the watchdog stops itself once it
     * is false, and qingKong will not start a second run while it is set.
     */
    private boolean run = false;

    /**
     * The watchdog first runs at once, so a request is given up on the tick that finds 4, about
     * four seconds after sending.
     */
    private int currentCount = 0;
    private int progressid;
    /**
     * Only 0 lets Success show the toast and notify the listener; any other value keeps success
     * silent.
     */
    private int type = 0;
    private Handler timeoutHandler = new Handler();
    // Timeout watchdog: after 4 ticks without a reply, the current address is given up
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            if (!run) {
                currentCount = 0;
                return;
            }
            if (currentCount >= 4) {
                currentCount = 0;
                // Clearing the pending mark lets handler take this message as the end of the
                // request; no error code is stored, so setErrorcode later reports 99 for this
                // address.
                mapdate.remove(addr);
                handler.sendEmptyMessage(0);

            } else {
                timeoutHandler.postDelayed(this, 1000);
                currentCount++;
                setprogressMessage();

            }
        }
    };
    /**
     * Replies carry no address, so retrunEmptyconfig files each result under this value.
     */
    private String addr;
    /**
     * Holds addresses that answered with result 0; its size is compared with tuisongs to decide
     * whether the run fully succeeded.
     */
    private Map<String, Object> succeeds;
    private Map<String, Integer> errorcodes;
    /**
     * Holds addresses whose request is still pending; the reply and the watchdog both remove the
     * current address before posting message 0, so handler ignores any message 0 while it is still
     * here. The first address of a run is not added.
     */
    private Map<String, Object> mapdate;
    /**
     * Set by a successful reply and cleared before each send, so handler knows whether the address
     * just handled succeeded.
     */
    private boolean ischongfa;
    /**
     * -1 while no retry is in progress, otherwise the position being retried.
     */
    private int chongfanum = -1;
    /**
     * Marks that the last address already got one extra wait under BendType 2, so the next message
     * 0 finishes the run.
     */
    private boolean lastbool = false;
    private int tuisongnum;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds one tuisong per huilu, in list order, carrying only its address.
     */
    public HuifuChuchangTools(Context context, List<huilu> list) {
        this.context = context;
        this.list = list;
        ShowView = new ShowView(context);
        controlBL = ControlBL.getInstance(context);
        tuisongs = new ArrayList<tuisong>();
        for (int i = 0; i < list.size(); i++) {
            tuisong tuisong = new tuisong();
            tuisong.setAddr(list.get(i).getDizhi());
            tuisongs.add(tuisong);
        }

    }

    public void qingKong() {
        if (list == null || list.size() == 0) {
            return;
        }
        if (run) {
            return;
        }
        yuanshiQingkong();
    }

    /**
     * Resets position and the per-run maps before the first request, so results from an earlier
     * run do not carry over; the watchdog is posted before sending, so a silent first address
     * still times out.
     */
    private void yuanshiQingkong() {
        if (list == null || list.size() == 0) {
            return;
        }
        if (run) {
            return;
        }
        run = true;
        currentCount = 0;
        position = 0;
        timeoutHandler.post(myRunnable);
        progressDialog = MYProgrssDialog.createProgrssDialog(context);
        progressDialog.shows(progressDialog, context.getString(R.string.StrHuifuchuchangzhong) + "...", 1);
        succeeds = new HashMap<String, Object>();
        errorcodes = new HashMap<String, Integer>();
        mapdate = new HashMap<String, Object>();
        iscode8tuisong = false;
        // Must be registered before emptyConfiguration, since the reply is delivered to this
        // object.
        controlBL.setEmptyConfigurationListener(this);
        addr = tuisongs.get(position).getAddr();
        controlBL.emptyConfiguration(tuisongs.get(position).getAddr());
    }

    public void setShezhiListener(ShezhiListener shezhiListener) {
        this.shezhiListener = shezhiListener;
    }

    /**
     * If the toast or the listener throws, the same success text is shown in a dialog instead.
     */
    private void Success() {
        if (type == 0) {
            try {
                jichuActivity.showToast(context, context.getResources().getString(R.string.StrHuifuchenggong));
                if (shezhiListener != null) {
                    shezhiListener.Shezhireturn(1);
                }

            } catch (Exception e) {
                e.printStackTrace();
                showD(context.getResources().getString(R.string.StrHuifuchenggong));
            } finally {

            }

        }
    }

    public void showD(String str) {
        showD(str, null);
    }

    /**
     * Shows a non-cancelable, full-width, centred message with only a confirm button; when data is
     * given, confirming opens the list of those failed loops.
     */
    public void showD(String str, final List<huilu> data) {
        final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MY_dialogCustom)).create();
        dlg.show();
        dlg.setCancelable(false);
        final Window window = dlg.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setGravity(Gravity.CENTER);
        tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context, str, 5);
        view.setgone_quxiao();

        view.setListener(new tianjiachangyong_dialog_view.Listener() {
            @Override
            public void quexiao() {
                dlg.dismiss();
                if (data != null) {
                    show(data);
                }
            }
        });
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setContentView(view);


    }

    /**
     * Lists each failed loop as "name  ( address )" with a failure text. Confirming starts a fresh
     * instance over just these loops with the same listener but the default type 0; cancelling
     * reports 2 to the listener.
     */
    private void show(final List<huilu> data) {
        Showlist showlist = new Showlist(context);
        ArrayList<exitm> list = new ArrayList<exitm>();
        for (huilu am : data) {
            exitm gs = new exitm();
            gs.ID = "" + am.getId();
            gs.name = am.getName() + "  ( " + am.getDizhi() + " )";
            gs.errorstr = context.getResources().getString(R.string.str_setup_fail);
            gs.isxianshi = false;
            list.add(gs);
        }
        showlist.setList(list);
        showlist.setTitle_text(context.getResources().getString(R.string.StrTuisongWeiChenggongQingkong));
        showlist.setOnclick_quedingquxiao_Listener(new OnclickQuedingquxiaoListener() {

            @Override
            public void queding(Object object) {
                if (ShowView.dlg != null && ShowView.dlg.isShowing()) {
                    ShowView.dlg.dismiss();
                }
                HuifuChuchangTools cTools = new HuifuChuchangTools(context, data);
                cTools.setShezhiListener(shezhiListener);
                cTools.qingKong();
            }

            @Override
            public void quxiao() {
                if (ShowView.dlg != null && ShowView.dlg.isShowing()) {
                    ShowView.dlg.dismiss();
                }
                if (shezhiListener != null) {
                    shezhiListener.Shezhireturn(2);
                }
            }
        });
        ShowView.showDialog(showlist);


    }

    public void setprogressMessage() {
        if (!iscode8tuisong && progressDialog != null && progressDialog.isShowing()) {
        }


    }

    /**
     * An address with no recorded error code, such as one that only timed out, gets 99; code 8
     * becomes 98 when the address is not in ids, the set of succeeded addresses.
     */
    public void setErrorcode(huilu gs, Map<String, huilu> ids) {
        if (errorcodes.containsKey(gs.getDizhi())) {
            gs.errorid = errorcodes.get(gs.getDizhi());
            if (gs.errorid == 8 && (ids == null || !ids.containsKey(gs.getDizhi()))) {
                gs.errorid = 98;
            }
        } else {
            gs.errorid = 99;
        }


    }

    private boolean iscode8tuisong = false;


    /**
     * Message 0 means the current request ended by reply or timeout; message 1 means the run is
     * over. Exceptions are printed and dropped.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        run = false;
                        currentCount = 0;


                        // Under BendType 2 the last address gets no retry. If some address is
                        // still missing from succeeds, the watchdog runs one more timeout period
                        // so late replies can still count, and the next message 0 then finishes
                        // through lastbool.
                        if (Appstore.BendType == 2) {
                            if (position + 1 >= tuisongs.size()) {
                                if (tuisongs.size() != succeeds.size() && !lastbool) {
                                    lastbool = true;
                                    run = true;
                                    timeoutHandler.post(myRunnable);
                                } else {
                                    lastbool = false;
                                    progressDialog.setprogress(100, true, true);
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.sendEmptyMessage(1);
                                        }
                                    }, 100);
                                }

                                return;
                            }
                        }

                        if (mapdate.containsKey(addr)) {
                            return;
                        }
                        // The first failure of an address is retried once before moving on
                        if (ischongfa || chongfanum != -1) {
                            // A success sets ischongfa and moves on at once; a second failure
                            // finds chongfanum set, resets it to -1 and moves to the next
                            // position.
                            chongfanum = -1;
                            position++;
                        } else {
                            // Example: address 0 fails, so chongfanum becomes 0 and position stays
                            // 0, so address 0 is sent again.
                            chongfanum = position;
                        }
                        if (position >= tuisongs.size()) {
                            progressDialog.setprogress(100);
                            handler.sendEmptyMessage(1);
                            return;
                        }
                        // The old watchdog is removed before reposting, so only one chain of ticks
                        // counts toward the timeout.
                        timeoutHandler.removeCallbacks(myRunnable);
                        run = true;
                        timeoutHandler.post(myRunnable);
                        ischongfa = false;
                        // Example: position 2 of 5 addresses gives 2 * 100 / 5 = 40 percent.
                        progressid = position * 100 / tuisongs.size();
                        progressDialog.setprogress(progressid);
                        addr = tuisongs.get(position).getAddr();
                        mapdate.put("" + addr, tuisongs.get(position));
                        controlBL.emptyConfiguration(addr);
                        break;
                    case 1:

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            timeoutHandler.removeCallbacks(myRunnable);

                            // Failures are only checked under BendType 2; otherwise the run is
                            // reported as a success whatever the replies were.
                            if (Appstore.BendType == 2) {
                                if (tuisongs.size() != succeeds.size()) {
                                    StringBuffer sb = new StringBuffer();
                                    List<huilu> list1 = new ArrayList<huilu>();
                                    if (Appstore.BendType == 2) {
                                        Map<String, Integer> ok = new HashMap<String, Integer>();
                                        Map<String, huilu> ids = new HashMap<String, huilu>();
                                        // ok collects failed addresses and ids succeeded ones;
                                        // both maps serve only as sets, so duplicate addresses
                                        // collapse.
                                        for (int i = 0; i < tuisongs.size(); i++) {
                                            if (!succeeds.containsKey(tuisongs.get(i).getAddr())) {

                                                if (!ok.containsKey(tuisongs.get(i).getAddr())) {
                                                    ok.put(tuisongs.get(i).getAddr(), null);
                                                }
                                            } else {
                                                if (!ids.containsKey(tuisongs.get(i).getAddr())) {
                                                    ids.put(tuisongs.get(i).getAddr(), null);
                                                }
                                            }
                                        }
                                        for (String str : ok.keySet()) {
                                            // Each failed address is matched case-insensitively to
                                            // its first huilu, which gets its error code and joins
                                            // the list shown to the user; sb gathers the
                                            // addresses, comma-separated and without repeats.
                                            for (huilu gsM : list) {
                                                if (str.equalsIgnoreCase(gsM.getDizhi())) {
                                                    setErrorcode(gsM, ids);
                                                    list1.add(gsM);
                                                    if (sb.length() == 0) {
                                                        if (!sb.toString().contains(gsM.getDizhi())) {
                                                            sb.append(gsM.getDizhi());
                                                        }
                                                    } else {

                                                        if (!sb.toString().contains(gsM.getDizhi())) {
                                                            sb.append("," + gsM.getDizhi());
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }


                                    }


                                    // sb is also empty when no failed address matched a huilu, and
                                    // that case is treated as success.
                                    if (sb.length() == 0) {
                                        Success();
                                    } else {
                                        if (YuyanUtil.GetIsZhong(context)) {
                                            showD("恢复数量:" + list.size() + " 回路" + sb.toString() + " 不能恢复成功", list1);
                                        } else {
                                            showD("Number of Restorations:" + list.size() + "," + "Loop " + sb.toString() + " No Restore success", list1);
                                        }
                                    }
                                } else {
                                    Success();
                                }
                            } else {
                                Success();
                            }

                            position = 0;
                        } else {

                        }

                        break;
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {

            }
        }

    };

    /**
     * Type 0 carries a JSON reply whose result 0 counts as success; any other outcome stores the
     * callback type as the error code of the current address. The pending mark is then cleared and
     * message 0 lets handler decide whether to retry or advance.
     */
    @Override
    public void retrunEmptyconfig(int type, Object object) {
        try {
            if (type == 0) {
                JSONObject jsonObject = (JSONObject) object;
                int result = jsonObject.getInteger("result");
                if (result == 0) {
                    ischongfa = true;
                    if (!succeeds.containsKey(addr)) {
                        succeeds.put(addr, addr);
                    }
                } else {
                    errorcodes.put(addr, type);
                }
            } else {
                errorcodes.put(addr, type);
            }

            if (mapdate.containsKey(addr)) {
                mapdate.remove(addr);
            }

            handler.sendEmptyMessage(0);

        } catch (Exception e) {
            e.printStackTrace();


        }

    }


}
