/*
 * Lays out TV infrared commands as a grid of toggle items and keeps a four-slot hex state code in
 * step with what is lit. The view is built in one of two modes. In control mode (iskongzhi true)
 * each tap is sent through BusinessUtil.Control to the channel's address. In selection mode taps
 * only toggle items, and the code shown in the title is copied to the channel when the button is
 * pressed. When pipeiflag is 1, taps go to the matching handlers, which in selection mode ask an
 * XuanzeClickListener to accept each new code. All handlers share the grid items, the states slots
 * and the guanji flag. Device replies arrive through the two ControlBehavior callbacks and are
 * posted to the UI thread with title.post before they touch views or data.
 */
package com.ixneno.yunjikong.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.belvira.adapter.WenkongqiNewAdapter;
import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.component.AslidingGridView;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.jsonentities.HongwaiNew;
import com.belvira.listener.XuanzeClickListener;
import com.belvira.tools.HongwaiTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.WenkongqiEntity;
import com.belvira.tuisong.entity.WenkongqiNewEntity;
import com.belvira.tuisong.entity.ZhixingqiZhuangtaientity;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.ui.Mytoast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the button, the grid items and both device callbacks, so all
 * input ends in the handlers below.
 */
public class DianshiDialogViewNew extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener, ControlBehavior.MatchingRemoteControllerLinsener, ControlBehavior.QueryControlUnitStatusLinsener {

    private Context context;
    private AslidingGridView hongwai_GV;
    private TextView title;

    private ChannelManager channelManager;

    private WenkongqiNewAdapter adapter;
    /**
     * True selects the six-command control layout, where taps are sent at once; false selects the
     * eight-command selection layout, which only builds a code. initData reads it, so it must be
     * set before init runs.
     */
    private boolean iskongzhi = true;

    /**
     * Hex slots of the state code. Slot 0 holds the power byte. In most handlers slot 1 holds the
     * channel byte and slot 2 the volume or mute byte, but onItemClick writes volume to slot 1 and
     * mute to slot 0. Slot 3 is only ever cleared.
     */
    private String[] states = new String[4];
    private LinearLayout biaotiLL;
    private Channel channel;

    /**
     * Grid positions: 0 is the power item and 5 the mute item in control mode. FENGLIANG, also 5,
     * bounds the volume range 3..4 and names the item that is cleared when volume changes.
     */
    private static final int SWITCHGEARID = 0;
    private static final int PIPEIMODEID = 3;
    private static final int UNLOCKINGSCREENID = 5;
    private static final int FENGLIANG = 5;
    private List<WenkongqiNewEntity> list;
    /**
     * Set by toguanji and cleared by tokaiji or by unlighting the off item. While it is set, taps
     * on items other than the power items only play the shake animation.
     */
    private boolean guanji;
    private boolean suoping;

    private MYProgrssDialog progrssDialog;

    private Button queding_BT;

    private long ClickLongtiemJian = 0;

    /**
     * 1 means matching mode. The four-argument constructor sets it before init, so the tokaiji
     * calls inside setState see it; setPipeiflag can change it later without rebuilding the grid.
     */
    private int pipeiflag = 0;
    private XuanzeClickListener xuanzeClickListener;
    /**
     * Timeout timer started by sendPipei and cancelled by returnMatchingRemoteController.
     */
    private Timer timer;

    /**
     * Fields are assigned before init because initData and setState read iskongzhi, channel and
     * pipeiflag during construction.
     */
    public DianshiDialogViewNew(Context context, Channel channel, boolean iskongzhi, int pipeiflag) {
        super(context);
        this.iskongzhi = iskongzhi;
        this.channel = channel;
        this.pipeiflag = pipeiflag;
        init(context);
    }

    public DianshiDialogViewNew(Context context, Channel channel, boolean iskongzhi) {
        super(context);
        this.iskongzhi = iskongzhi;
        this.channel = channel;
        init(context);
    }

    public DianshiDialogViewNew(Context context, Channel channel) {
        super(context);
        this.channel = channel;
        init(context);
    }

    /**
     * Order matters here. The layout must be inflated before initview looks up its views, and
     * queding_BT must be found before iniclick attaches the listener. initData runs last because
     * it fills the grid and calls setState.
     */
    private void init(final Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dlalog_dianshi_new, this);
        initview();
        iniclick();
        initData();
    }

    private void iniclick() {
        findViewById(R.id.quedingTextView).setOnClickListener(this);
        queding_BT.setOnClickListener(this);
    }

    /**
     * Refreshes the title from states except in matching mode, where the title keeps the prompt
     * set by setPipeiflag.
     */
    private void setSendListener(){
        if (pipeiflag == 1) {
            return;
        }
        setTitle();
    }

    private void initview() {
        hongwai_GV = (AslidingGridView) findViewById(R.id.hongwai_GV);
        queding_BT = (Button) findViewById(R.id.queding_BT);
        title = (TextView) findViewById(R.id.title);
        biaotiLL = (LinearLayout) findViewById(R.id.biaotiLL);
        channelManager = new ChannelManager(context);// 对应本地数据库
        // A channel given without an address takes it from the stored channel with the same id,
        // because commands are sent to channel.getAddress().
        if (channel != null && channel.getAddress() == null) {
            Channel c = channelManager.GetChannel(channel.getChannelId());
            channel.setAddress(c.getAddress());
        }
    }

    /**
     * Builds one WenkongqiNewEntity per name, pairing an off entity (guan) and an on entity (kai)
     * that share the key at the same index. openflag 0 shows and sends the off entity, 1 the on
     * entity. The list is created once and cleared on later calls.
     */
    private void initData() {

        if (list == null) {
            list = new ArrayList<WenkongqiNewEntity>();
        } else {
            list.clear();
        }

        String[] strings = this.getResources().getStringArray(R.array.UIhongwaiYuyinList);

        // Second copy of the same names, edited below to give the off labels for power (index 0)
        // and mute (index 5).
        String[] stringsguan = this.getResources().getStringArray(R.array.UIhongwaiYuyinList);

        if (stringsguan.length > 0) {
            stringsguan[0] = this.getResources().getString(R.string.uiHongwaiGuandianshi);
        }
        // Length greater than 0 + 5 means index 5 exists.
        if (stringsguan.length > SWITCHGEARID + UNLOCKINGSCREENID) {
            stringsguan[UNLOCKINGSCREENID] = this.getResources().getString(R.string.uiHongwaiJingyin);
        }

        // Hex keys by grid position. The loop reads kaikeys[i] for every name, so the string array
        // must not have more entries than this array (6 here, 8 in selection mode), or an
        // ArrayIndexOutOfBoundsException is thrown.
        String[] kaikeys = new String[]{"80", "86", "87", "82", "83", "84"};

        int[] guankai = new int[]{

                R.drawable.air_conditioning_guanji,// 关电视
                R.drawable.air_pindaojiano,// 频道+
                R.drawable.air_pindaojiao,// 频道-
                R.drawable.air_yinliangjiao,// 音量+
                R.drawable.air_yinliangjiano, R.drawable.air_jingyinc,// 静音
                R.drawable.air_menlingsiyinshejic};// 门铃

        int[] guankaif = new int[]{
                R.drawable.air_conditioning_kaiji,// 开电视
                R.drawable.air_pindaojianc, R.drawable.air_pindaojiac, R.drawable.air_yinliangjiac,
                R.drawable.air_yinliangjianc, R.drawable.air_jingyino,
                R.drawable.air_menlingsiyinshejio};

        // Selection mode uses eight items: separate on and off power commands, followed by
        // channel, volume, mute and unmute keys, with the same names used for both states.
        if (!iskongzhi) {
            strings = this.getResources().getStringArray(R.array.UIhongwaiYuyinList2);
            stringsguan = this.getResources().getStringArray(R.array.UIhongwaiYuyinList2);// 关闭时的名称

            kaikeys = new String[]{"80", "81", "86", "87", "82", "83", "84", "85"};

            guankai = new int[]{
                    R.drawable.air_conditioning_kaiji,// 开电视
                    R.drawable.air_conditioning_guanji,// 关电视
                    R.drawable.air_pindaojiano,// 频道+
                    R.drawable.air_pindaojiao,// 频道-
                    R.drawable.air_yinliangjiao,// 音量+
                    R.drawable.air_yinliangjiano, R.drawable.air_jingyinc,// 静音
                    R.drawable.air_quxiaojingyino,// 取消静音
            };

            guankaif = new int[]{
                    R.drawable.air_conditioning_kaijic,// 开电视
                    R.drawable.air_conditioning_guanjic,// 关电视
                    R.drawable.air_pindaojianc, R.drawable.air_pindaojiac, R.drawable.air_yinliangjiac,
                    R.drawable.air_yinliangjianc, R.drawable.air_jingyino, R.drawable.air_quxiaojingyinc};
        }
        for (int i = 0; i < stringsguan.length; i++) {
            WenkongqiEntity guan = new WenkongqiEntity(stringsguan[i], kaikeys[i], guankai[i]);

            WenkongqiEntity kai = new WenkongqiEntity(strings[i], kaikeys[i], guankaif[i]);

            WenkongqiNewEntity wenkongqiNewEntity = new WenkongqiNewEntity(0, guan, kai);
            wenkongqiNewEntity.position = i;
            // In control mode the power item starts lit, and its on entity is overridden to state
            // 81, as mute's on entity is to 85. setState matches stored bytes against these on
            // states.
            if (iskongzhi) {
                if (i == SWITCHGEARID) { // 开关挡位
                    wenkongqiNewEntity.openflag = 1;
                    kai.setState("81");

                    kai.textcolorflag = 2;
                    guan.textcolorflag = 1;
                }
                if (i == UNLOCKINGSCREENID) {// 锁屏及静音
                    kai.setState("85");
                    guan.textcolorflag = 1;
                }
            } else {
                // In selection mode item 0 (on) and item 1 (off) are separate items, and item 1
                // starts unlit.
                if (i == 0) {// 开关关
                    guan.textcolorflag = 2;
                } else if (i == 1) {// 开关开
                    wenkongqiNewEntity.openflag = 0;
                    guan.textcolorflag = 1;
                }

            }

            list.add(wenkongqiNewEntity);
        }

        adapter = new WenkongqiNewAdapter(context, list);
        hongwai_GV.setAdapter(adapter);
        hongwai_GV.setOnItemClickListener(this);

        // Both modes load the stored state. Selection mode shows the code in the title and
        // animates the confirm button into view; control mode hides the title.
        if (!iskongzhi) {
            queding_BT.setVisibility(VISIBLE);
            title.setVisibility(VISIBLE);


            setState();
            showAnimation(queding_BT);
        } else {
            setState();
            title.setVisibility(INVISIBLE);
        }

    }

    /**
     * 过滤设置状态后的数据
     */
    private void setState() {
        try {

            // The channel state is turned into lowercase, unpadded hex text and split by
            // HongwaiTools.getnum into pieces that are parsed as hex and compared with item states
            // below.
            String strs = Integer.toHexString(channel.getState());// 转成16进制字符串

            String[] datas = new String[4];
            if (strs != null) {
                datas = HongwaiTools.getnum(strs);
            }

            if (datas != null) {
                for (int i = 0; i < datas.length; i++) {
                    String data = datas[i];
                    // Empty and zero pieces mean nothing is stored in that place and are skipped.
                    if (StringTool.getIsNull(data) || "00".equals(data) || "0".equals(data))
                        continue;
                    int intdata = Integer.parseInt(data, 16);

                    // In control mode a stored 81 first copies the power item's off-state text
                    // into slot 0.
                    if (iskongzhi && 0x81 == intdata) {
                        WenkongqiNewEntity wenkongqiNewEntity = list.get(0);
                        WenkongqiEntity wenkongqra;
                        wenkongqra = wenkongqiNewEntity.getWenkongguan();
                        states[0] = wenkongqra.getState();
                    }
                    // Only the first item whose on-state text equals the piece exactly is lit. Its
                    // byte goes to a slot by range: 86-87 to slot 1, 82-85 to slot 2, 80-81 to
                    // slot 0. For 80 and 81, tokaiji or toguanji also runs, and the flag is then
                    // set back to 1 because toguanji clears it.
                    for (int j = 0; j < list.size(); j++) {
                        WenkongqiNewEntity wenkong = list.get(j);
                        if (data.equals(wenkong.getWenkongkai().getState())) {
                            wenkong.openflag = 1;
                            if (0x84 <= intdata && 0x85 >= intdata) {
                                states[2] = data;
                            }
                            if (0x86 <= intdata && 0x87 >= intdata) {
                                states[1] = data;
                            }
                            if (0x82 <= intdata && 0x83 >= intdata) {
                                states[2] = data;
                            }
                            if (0x80 == intdata) {
                                states[0] = data;
                                tokaiji(wenkong);
                                wenkong.openflag = 1;
                            }
                            if (0x81 == intdata) {
                                states[0] = data;
                                toguanji(wenkong);
                                wenkong.openflag = 1;
                            }
                            break;
                        }
                    }

                }

                // After the scan, a power slot holding 81 in control mode shows everything off.
                // Example: if a piece is "81", item 0 (whose on state is 81) matches and slot 0
                // becomes "81". This block then leaves item 0 at openflag 0 with guanji true, even
                // though the loop had lit it.
                if (iskongzhi && 0x81 == (!StringTool.getIsNull(states[0]) ? Integer.parseInt(states[0], 16) : 0)) {
                    WenkongqiNewEntity wenkongqiNewEntity = list.get(0);
                    toguanji(wenkongqiNewEntity);
                    wenkongqiNewEntity.openflag = 0;
                }
            }

            // Any exception, such as from a null channel or a non-hex piece, jumps to the catch
            // below and skips the adapter refresh and the title update.
            adapter.notifyDataSetChanged();
            setTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the code from slot 3 down to slot 0. Single-digit bytes are padded to two digits and
     * the result is left-padded with zeros to eight characters. Example: slots
     * {"81","86","84",null} give "84"+"86"+"81" = "848681", which becomes "00848681". Longer
     * results are not cut.
     */
    private void setTitle() {
        StringBuffer sb = new StringBuffer();
        for (int i = states.length - 1; i >= 0; i--) {
            if (!StringTool.getIsNull(states[i])) {
                sb.append(states[i].length() == 1 ? "0" + states[i] : states[i]);
            }
        }
        String span2 = sb.toString().toUpperCase();
        int len = span2.length();
        if (len < 8) {
            for (int i = 0; i < 8 - len; i++) {
                span2 = "0" + span2;
            }
        }
        title.setText(span2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quedingTextView:

                break;
            case R.id.queding_BT:// 按钮发送

                // In matching mode the button starts matching; otherwise it stores the code shown
                // in the title on the channel.
                if (pipeiflag == 1) {
                    sendPipei();

                } else {
                    String s = title.getText().toString().trim();
                    channel.statestr = s;
                }
                break;

            default:
                break;
        }
    }

    /**
     * item的动画
     */
    private void showAnimation(View target) {
        // Animation load failures are printed and ignored, so tap handling continues without the
        // effect.
        try {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_item2);
            target.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * item的摇头动画
     */
    private void YaotouAnimation(View target) {
        try {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_yaotou);
            target.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes matching-mode taps to pipeiItemClick and selection-mode taps to initXuanze; what
     * remains is the control-mode tap. ls is the states slot the tapped item writes, and it stays
     * -1 when there is none.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        int ls = -1;
        WenkongqiNewEntity wenkongqiNewEntity = null;
        // A position outside the list leaves the entity null, and the tap is then ignored.
        if (position >= 0 && position < list.size()) {
            wenkongqiNewEntity = list.get(position);
        }

        if (wenkongqiNewEntity == null || channel == null)
            return;

        int hongwaizhuanfa = 1;
        if (pipeiflag == hongwaizhuanfa) {
            pipeiItemClick(arg1, position, wenkongqiNewEntity);
            return;
        }
		if (!iskongzhi) {
			initXuanze(arg1, position, wenkongqiNewEntity);
			return;
		}
        // While the power is off only the power item responds; the others shake.
        if (0 != position) {
            if (guanji) {
                YaotouAnimation(arg1);
                return;
            }
        }
        showAnimation(arg1);

        if (SWITCHGEARID == position) {// 开关
            if (wenkongqiNewEntity.openflag == 1) {
                toguanji(wenkongqiNewEntity);
            } else {
                tokaiji(wenkongqiNewEntity);
            }
            ls = SWITCHGEARID;
        } else if (UNLOCKINGSCREENID == position) {// 锁屏及静音
            if (wenkongqiNewEntity.openflag == 1) {
                wenkongqiNewEntity.openflag = 0;
                suoping = false;
            } else {
                wenkongqiNewEntity.openflag = 1;
                suoping = true;
                if (list.size() >= UNLOCKINGSCREENID) {
                    list.get(FENGLIANG - 2).openflag = 0;
                    list.get(FENGLIANG - 1).openflag = 0;
                }
            }
            ls = SWITCHGEARID;
        } else if (position <= 2) {// 频道
            if (!iskongzhi) {
                if (wenkongqiNewEntity.openflag == 1) {
                    for (int i = 1; i <= 2; i++) {
                        list.get(i).openflag = 0;
                    }
                } else {
                    for (int i = 1; i <= 2; i++) {
                        list.get(i).openflag = 0;
                    }
                    wenkongqiNewEntity.openflag = 1;
                }
            } else {
                for (int i = 1; i <= 2; i++) {
                    list.get(i).openflag = 0;
                }
                wenkongqiNewEntity.openflag = 1;
                ls = SWITCHGEARID + 1;
            }
        } else {// 音量
            suoping = false;

            // A size above 5 means the mute item at index 5 exists.
            if (list.size() > UNLOCKINGSCREENID) {
                list.get(FENGLIANG).openflag = 0;
            }
            if (!iskongzhi) {
                if (wenkongqiNewEntity.openflag == 1) {
                    for (int i = 3; i < FENGLIANG; i++) {
                        list.get(i).openflag = 0;
                    }
                } else {
                    for (int i = 3; i < FENGLIANG; i++) {
                        list.get(i).openflag = 0;
                    }
                    wenkongqiNewEntity.openflag = 1;
                }
            } else {
                for (int i = 3; i < FENGLIANG; i++) {
                    list.get(i).openflag = 0;
                }
                wenkongqiNewEntity.openflag = 1;
                ls = SWITCHGEARID + 1;
            }
        }
        WenkongqiEntity wenkongqra;

        wenkongqra = null;
        // openflag chooses which half of the pair supplies the code: 0 the off entity, 1 the on
        // entity.
        switch (wenkongqiNewEntity.openflag) {
            case 0:
                wenkongqra = wenkongqiNewEntity.getWenkongguan();
                break;
            case 1:
                wenkongqra = wenkongqiNewEntity.getWenkongkai();
                break;
            default:
                break;
        }

        if (iskongzhi) {


            // The state is parsed as hex and printed again with toHexString, which drops leading
            // zeros. For example "86" gives 134 and is sent as "86", while "08" would be sent as
            // "8". If parsing fails, bianhao stays 0 and "0" is sent.
            Random rand = new Random();
            int xl = rand.nextInt(1000);
            int bianhao = 0;
            try {
                bianhao = Integer.parseInt(wenkongqra.getState(), 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ls >= 0 && ls < states.length) {
                states[ls] = wenkongqra.getState();
                // Storing 81 in the power slot empties slots 1-3, in line with toguanji having
                // unlit the other items.
                if (ls == 0)
                    if ("81".equalsIgnoreCase(states[ls])) {
                        states[1] = "";
                        states[2] = "";
                        states[3] = "";
                    }
            }
            // The title is refreshed before the command is sent to the channel address.
            setSendListener();
            BusinessUtil.Control(context, Integer.toHexString(bianhao), channel.getAddress(), 0);

        } else {

            if (wenkongqiNewEntity.position == SWITCHGEARID) {// 开关
                states[0] = wenkongqra.getState();
                if (wenkongqiNewEntity.openflag != 1) {
                    states[1] = "";
                    states[2] = "";
                    states[3] = "";
                }
            } else {
                if (wenkongqiNewEntity.openflag == 1) {// 其他的
                    states[2] = wenkongqra.getState();
                } else {
                    states[2] = "";
                }
            }

            setTitle();

        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Selection-mode tap: toggles items and rewrites states and the title, without sending
     * anything. Items 0 (on) and 1 (off) exclude each other, items 2-3 form the channel group and
     * items 4 onward the volume group. Tapping the lit item of a group unlights the whole group;
     * tapping another item lights only that one.
     */
    private void initXuanze(View arg1, int position, WenkongqiNewEntity wenkongqiNewEntity) {
        // While guanji is set, only items 0 and 1 respond.
        if (0 != position && 1 != position) {
            if (guanji) {
                YaotouAnimation(arg1);
                return;
            }
        }
        showAnimation(arg1);
        if (SWITCHGEARID == position) {// 开
            if (wenkongqiNewEntity.openflag == 1) {
                wenkongqiNewEntity.openflag = 0;
            } else {
                // tokaiji clears guanji and, outside matching mode, unlights item 5 if it exists.
                // Item 1 is then unlit so that on and off stay exclusive.
                tokaiji(wenkongqiNewEntity);
                if (list.size() > 1) {
                    list.get(1).openflag = 0;
                }
                wenkongqiNewEntity.openflag = 1;
            }
        } else if (1 == position) {// 关
            // Unlighting the off item clears guanji, so the other items respond again.
            if (wenkongqiNewEntity.openflag == 1) {
                wenkongqiNewEntity.openflag = 0;

                guanji = false;
                suoping = false;
            } else {
                // toguanji sets guanji and unlights items 1 onward. Item 0 is then unlit by hand
                // and item 1 lit again.
                toguanji(wenkongqiNewEntity);
                if (list.size() > 0) {
                    list.get(0).openflag = 0;
                }
                wenkongqiNewEntity.openflag = 1;
            }

        } else if (position <= 3) {// 频道
            if (wenkongqiNewEntity.openflag == 1) {
                for (int i = 2; i <= 3; i++) {
                    list.get(i).openflag = 0;
                }
            } else {
                for (int i = 2; i <= 3; i++) {
                    list.get(i).openflag = 0;
                }
                wenkongqiNewEntity.openflag = 1;
            }
        } else {// 音量以及其他的
            if (wenkongqiNewEntity.openflag == 1) {
                for (int i = 4; i < list.size(); i++) {
                    list.get(i).openflag = 0;
                }
            } else {
                for (int i = 4; i < list.size(); i++) {
                    list.get(i).openflag = 0;
                }
                wenkongqiNewEntity.openflag = 1;
            }
        }


        WenkongqiEntity wenkongqra;

        wenkongqra = null;
        switch (wenkongqiNewEntity.openflag) {
            case 0:
                wenkongqra = wenkongqiNewEntity.getWenkongguan();
                break;
            case 1:
                wenkongqra = wenkongqiNewEntity.getWenkongkai();
                break;
            default:
                break;
        }
        // Both power items write slot 0. Lighting the off item also empties slots 1-3, so the
        // title then holds only that byte, left-padded to eight characters.
        if (wenkongqiNewEntity.position == SWITCHGEARID) {// 开关
            if (wenkongqiNewEntity.openflag == 1) {
                states[0] = wenkongqra.getState();
            } else {
                states[0] = "";
            }
        } else if (wenkongqiNewEntity.position == 1) {
			if (wenkongqiNewEntity.openflag == 1) {
				states[0] = wenkongqra.getState();
				states[1] = "";
				states[2] = "";
				states[3] = "";
			} else {
				states[0] = "";
			}
        }else if (wenkongqiNewEntity.position <= 3) {// 频道
            if (wenkongqiNewEntity.openflag == 1) {
                states[1] = wenkongqra.getState();
            } else {
                states[1] = "";
            }
        } else {// 音量以及其他的
            if (wenkongqiNewEntity.openflag == 1) {
                states[2] = wenkongqra.getState();
            } else {
                states[2] = "";
            }
        }
        setTitle();
        adapter.notifyDataSetChanged();
    }

    /**
     * Power-on bookkeeping: lights the item and clears guanji and suoping. Outside matching mode
     * it also unlights item 5 when the list has one.
     */
    private void tokaiji(WenkongqiNewEntity wenkongqiNewEntity) {
        if (list.size() > UNLOCKINGSCREENID && pipeiflag != 1) {
            list.get(5).openflag = 0; // 锁屏状态退出。
        }
        wenkongqiNewEntity.openflag = 1;
        guanji = false;
        suoping = false;
    }

    /**
     * Power-off bookkeeping: sets guanji, unlights every item from index 1 on and then the given
     * item. Callers that want that item shown lit set its flag again afterwards.
     */
    private void toguanji(WenkongqiNewEntity wenkongqiNewEntity) {
        guanji = true;
        for (int i = 1; i < list.size(); i++) {
            list.get(i).openflag = 0;
        }
        wenkongqiNewEntity.openflag = 0;
    }

    /**
     * Switches to matching mode after construction by showing the title with a fixed prompt and
     * relabelling the button. Any other value only updates the field. The grid is not rebuilt, so
     * setState has already run with the earlier value.
     */
    public void setPipeiflag(int pipeiflag) {
        this.pipeiflag = pipeiflag;
        if (pipeiflag == 1) {
            title.setVisibility(VISIBLE);
            title.setText(R.string.StrHongwaiDuiKongtiao);
            queding_BT.setVisibility(View.VISIBLE);
            queding_BT.setText(R.string.StrYaokongPipei);
        }
    }

    /**
     * Matching-mode tap in control mode. Power is handled as in onItemClick; items 1-2 are a radio
     * pair writing slot 1, and items 3-5 are a radio group writing slot 2. The state text is sent
     * as is, with no hex round trip. Positions above 5 change no flag and write no slot, yet the
     * code is still sent. setSendListener does nothing here, so the prompt stays in the title.
     */
    private void pipeiItemClick(View arg1, int position, WenkongqiNewEntity wenkongqiNewEntity) {
        if(!iskongzhi){
            pipeiItemClickXuanze(arg1,position,wenkongqiNewEntity);
            return;
        }
        if (0 != position) {
            if (guanji) {
                YaotouAnimation(arg1);
                return;
            }
        }
        showAnimation(arg1);

        int ls = -1;
        if (SWITCHGEARID == position) {// 开关
            if (wenkongqiNewEntity.openflag == 1) {
                toguanji(wenkongqiNewEntity);
            } else {
                tokaiji(wenkongqiNewEntity);
            }
            ls = SWITCHGEARID;
        } else if (2 >= position) {// 频道
            for (int i = 1; i <= 2; i++) {
                list.get(i).openflag = 0;
            }
            wenkongqiNewEntity.openflag = 1;
            ls = SWITCHGEARID + 1;
        } else if (5 >= position) {// 音量及静音
            for (int i = 3; i <= 5; i++) {
                list.get(i).openflag = 0;
            }
            wenkongqiNewEntity.openflag = 1;
            ls = SWITCHGEARID + 2;
        }
        WenkongqiEntity wenkongqra;
        wenkongqra = null;
        switch (wenkongqiNewEntity.openflag) {
            case 0:
                wenkongqra = wenkongqiNewEntity.getWenkongguan();
                break;
            case 1:
                wenkongqra = wenkongqiNewEntity.getWenkongkai();
                break;
            default:
                break;
        }
        if (wenkongqra != null) {
            if (ls >= 0 && ls < states.length) {
                states[ls] = wenkongqra.getState();
            }
            setSendListener();
            BusinessUtil.Control(context, wenkongqra.getState(), channel.getAddress(), 0);
            adapter.notifyDataSetChanged();
        }
    }

    private void pipeiItemClickXuanze(View arg1, int position, WenkongqiNewEntity wenkongqiNewEntity) {
        pipeiItemClickXuanze(arg1, position, wenkongqiNewEntity, false);
    }

    /**
     * quxiao marks the replay made when the listener rejects a code, and it prevents a second
     * replay.
     */
    private void pipeiItemClickXuanze(View arg1, int position, WenkongqiNewEntity wenkongqiNewEntity, boolean quxiao) {
        // For non-negative positions this is the same guard as in initXuanze: with guanji set,
        // only items 0 and 1 respond.
        if (1 < position) {
            if (guanji) {
                YaotouAnimation(arg1);
                return;
            }
        }
        showAnimation(arg1);

        if (SWITCHGEARID == position) {// 开
            if (wenkongqiNewEntity.openflag == 1) {
                wenkongqiNewEntity.openflag = 0;
            } else {
                tokaiji(wenkongqiNewEntity);
                if (list.size() > 1) {
                    list.get(1).openflag = 0;
                }
                wenkongqiNewEntity.openflag = 1;
            }
        } else if (1 == position) {// 关
            if (wenkongqiNewEntity.openflag == 1) {
                wenkongqiNewEntity.openflag = 0;

                guanji = false;
                suoping = false;
            } else {
                toguanji(wenkongqiNewEntity);
                if (list.size() > 0) {
                    list.get(0).openflag = 0;
                }
                wenkongqiNewEntity.openflag = 1;
            }
        } else if (position <= 3) {// 频道
            if (wenkongqiNewEntity.openflag == 1) {
                for (int i = 2; i <= 3; i++) {
                    list.get(i).openflag = 0;
                }
            } else {
                for (int i = 2; i <= 3; i++) {
                    list.get(i).openflag = 0;
                }
                wenkongqiNewEntity.openflag = 1;
            }
        } else {// 音量以及其他的
            if (wenkongqiNewEntity.openflag == 1) {
                for (int i = 4; i < list.size(); i++) {
                    list.get(i).openflag = 0;
                }
            } else {
                for (int i = 4; i < list.size(); i++) {
                    list.get(i).openflag = 0;
                }
                wenkongqiNewEntity.openflag = 1;
            }
        }

        WenkongqiEntity wenkongqra;
        wenkongqra = null;
        switch (wenkongqiNewEntity.openflag) {
            case 0:
                wenkongqra = wenkongqiNewEntity.getWenkongguan();
                break;
            case 1:
                wenkongqra = wenkongqiNewEntity.getWenkongkai();
                break;
            default:
                break;
        }
        if (wenkongqiNewEntity.position == 0) {
            if (wenkongqiNewEntity.openflag == 1) {
                states[0] = wenkongqra.getState();
            } else {
                states[0] = "";
            }
        } else if (wenkongqiNewEntity.position == 1) {
            if (wenkongqiNewEntity.openflag == 1) {
                states[0] = wenkongqra.getState();
                states[1] = "";
                states[2] = "";
                states[3] = "";
            } else {
                states[0] = "";
            }
        } else if (wenkongqiNewEntity.position <= 3) {// 频道
            if (wenkongqiNewEntity.openflag == 1) {
                states[1] = wenkongqra.getState();
            } else {
                states[1] = "";
            }
        } else {// 音量以及其他的
            if (wenkongqiNewEntity.openflag == 1) {
                states[2] = wenkongqra.getState();
            } else {
                states[2] = "";
            }
        }

        // The code just built is read back from the title and offered to the listener with 1. When
        // the listener returns false, the same tap is replayed once with quxiao true. The handlers
        // toggle the tapped item, so the replay reverses that item's own flag, and a toast then
        // reports the four-command limit.
        setTitle();

        // 处理状态
        String strs = title.getText().toString().trim();
        if (pipeiflag == 1) {
            if (xuanzeClickListener != null) {
                boolean flag = xuanzeClickListener.xuanzeClick(strs, 1);
                if (!flag) {
                    // 超出条数时再点一次以撤销本次选择
                    if (!quxiao) {
                        pipeiItemClickXuanze(arg1, position, wenkongqiNewEntity, true);
                    }
                    Mytoast.show(context, "红外转发命令最多只能添加4条控制指令");
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a waiting dialog and starts a 20-second timer (20 * 1000 ms). Unless a matching reply
     * cancels it first, the timer dismisses the dialog and shows a timeout toast.
     */
    private void sendPipei() {
        progrssDialog = MYProgrssDialog.createProgrssDialog(context);// 加载窗
        progrssDialog.shows(progrssDialog, context.getString(R.string.xuexi_dengdaizhongPipei), 0, 0);
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so the dialog and toast are
                // handled in a Runnable posted to the view's UI thread.
                title.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (progrssDialog != null) {
                                progrssDialog.dismiss();
                            }
                            Mytoast.show(context, context.getString(R.string.over_time));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, 20 * 1000);


        HongwaiNew hn = new HongwaiNew();
        hn.setAddr(channel.getAddress());
        hn.setDev_class(1);// 红外转发机的类型号
        hn.setMatch_method(0);
    }

    /**
     * Only requestType 0 with a body is parsed. Keys are read in order with result last, so a
     * missing key stops parsing and leaves the result at -1. That value, like anything other than
     * 0 (success) or 1 (failure), shows the timeout message.
     */
    @Override
    public void returnMatchingRemoteController(final int requestType, Object myObject) {
        int resultDatas = -1;
        String addr = "";
        int Dev_class = 0;
        String Dev_code = "";
        if (0 == requestType) {
            if (myObject != null) {
                JSONObject job = (JSONObject) myObject;
                try {
                    addr = job.getString("addr");
                    Dev_class = job.getInt("Dev_class");
                    Dev_code = job.getString("Dev_code");
                    resultDatas = job.getInt("result");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        final int finalResultdatas = resultDatas;
        title.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Cancelling the timer here stops the timeout toast from also appearing after
                    // the reply.
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (progrssDialog != null) {
                        progrssDialog.dismiss();
                    }
                    String matchResult = context.getString(R.string.over_time);
                    switch (finalResultdatas) {
                        case 0:// 匹配成功
                            matchResult = context.getResources().getString(R.string.StrPipeiChenggong);
                            break;
                        case 1:// 匹配失败
                            matchResult = context.getResources().getString(R.string.StrPipeiShiBai);
                            break;

                        default:
                            break;
                    }
                    Mytoast.show(context, matchResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Hides the title bar and the confirm button.
     */
    public void hindTitle() {
        biaotiLL.setVisibility(View.GONE);
        queding_BT.setVisibility(View.GONE);
    }

    /**
     * Consulted by pipeiItemClickXuanze in matching mode. While it is unset, no selection is
     * rejected.
     */
    public void setXuanzeClickListener(XuanzeClickListener xuanzeClickListener) {
        this.xuanzeClickListener = xuanzeClickListener;
    }

    /**
     * Device status callback. The reply becomes a ZhixingqiZhuangtaientity only when all five keys
     * are present; any JSONException leaves it null and the update is skipped. Otherwise, on the
     * UI thread, the channel state is replaced with the parsed hex value and the grid and slots
     * are rebuilt.
     */
    @Override
    public void returnQueryControlUnitStatus(int requestType, Object myObject) {

        ZhixingqiZhuangtaientity zhuangtai = null;

        if (0 == requestType && myObject != null) {
            JSONObject job = (JSONObject) myObject;
            try {
                String addr = job.getString("addr");
                String state = job.getString("state");
                String type = job.getString("type");
                String version = job.getString("version");
                String sys_s = job.getString("Spe_fun");
                zhuangtai = new ZhixingqiZhuangtaientity();
                zhuangtai.setAddr(addr);
                zhuangtai.setState(state);
                zhuangtai.setType(type);
                zhuangtai.setVersion(version);
                zhuangtai.setsys_s(sys_s);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        final ZhixingqiZhuangtaientity resultDatas = zhuangtai;

        title.post(new Runnable() {

            @Override
            public void run() {
                if (resultDatas != null && !StringTool.getIsNull(resultDatas.getState())) {
                    channel.setState(Integer.parseInt(resultDatas.getState(), 16));
                    channel.statestr = resultDatas.getState();

                    // All flags are reset first, so the grid reflects only the pieces setState
                    // matches in the new state.
                    for (int i = 0; i < list.size(); i++) {
                        WenkongqiNewEntity wenkongqiNewEntity = list.get(i);
                        wenkongqiNewEntity.openflag = 0;
                    }
                    setState();
                    // The title is hidden again, and setSendListener then writes the rebuilt code
                    // into it except in matching mode.
                    title.setVisibility(INVISIBLE);
                    setSendListener();
                }
            }

        });
    }

}
