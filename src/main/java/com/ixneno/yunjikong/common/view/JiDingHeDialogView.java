/*
 * Shows a remote-control panel for one infrared channel, for one of three device kinds picked by
 * Jidinghetype, each with its own 16-entry code table in sendstate. In control mode (iskongzhi
 * true or pipeiflag 1), each button or disk area maps to a slot index j, and the code at that slot
 * is sent to the channel's address through BusinessUtil.Control. In selection mode, the same taps
 * toggle codes in a four-slot states array, which is parsed from channel.statestr. The array is
 * then reported as a hex string to a XuanzeClickListener, which may refuse the change.
 * Jidinghetype and num pick the active tab, and sendstate, states and xuanzeUI hold the shared
 * state. initview runs first and already calls bianse, which calls initData(1), so the tables and
 * views are ready before iniclick attaches the listeners.
 */
package com.ixneno.yunjikong.common.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.listener.DianshiAnniuDialogListener;
import com.belvira.listener.MySwitchListener;
import com.belvira.listener.XuanzeClickListener;
import com.belvira.tools.HongwaiTools;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.DianshiAnniuEntity;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.uihongwaiyingshe.util.HongwaiYingsheSendUtil;
import com.belvira.ui.DiskMenuViewEight;
import com.belvira.ui.Mytoast;
import com.belvira.view.DialoDianshiYaokongPipeiView;
import com.belvira.view.DianshiAnniuDialogView;

import java.util.ArrayList;
import java.util.List;

/***
 * 机顶盒
 */
public class JiDingHeDialogView extends FrameLayout implements View.OnClickListener,
        DiskMenuViewEight.ChangeStateListener {
    private Context context;
    private Channel channel;
    private DiskMenuViewEight diskMV;
    private Button queding_BT;
    private TextView title;
    private LinearLayout BiaotiLL;
    private LinearLayout xiabiao_LL;
    private ImageView ShangjianIV;
    private ImageView XiajianIV;
    private ImageView fanhuiIV;
    private ImageView YinliangJia;
    private ImageView YinliangJian;
    private ImageView caidanIV;
    private ImageView tuichu_TV;
    private ImageView anjianIV;
    private ImageView jiemuIV;
    private TextView diangshiTV;
    private TextView jidingheTV;
    private TextView touyingyiTV;
    private ImageView daohangtiao_saomiao_IV;
    private LinearLayout yinliangLL;
    private LinearLayout pindaoLL;
    private JiDingHeListener jiDingHeListener;
    private ImageView xinhaoyuanIV;
    private ImageView dianyuan_TV;
    /**
     * Code table for the active device kind, rebuilt by initData; the index into it is the button
     * slot j used by onClick and onChangeState.
     */
    private int[] sendstate = null;

    /**
     * Up to four chosen codes; 0 marks an empty slot. Slot order follows the order of the parts in
     * channel.statestr.
     */
    private int[] states = new int[4];
    private LinearLayout xuanzewenziLL;
    private LinearLayout xuanze_LL;
    private TextView liebiaoTV;
    private ImageView tuichu2_TV;
    private ImageView anjian2IV;
    private ImageView jingyin2IV;
    private ImageView fanhui2IV;
    private ImageView jingyinIV;
    /**
     * True means every tap sends a code; false means taps toggle selections instead.
     */
    private boolean iskongzhi = true;
    /**
     * 1 makes taps send codes even when iskongzhi is false, and makes the confirm button open the
     * matching dialog.
     */
    private int pipeiflag = 0;
    private XuanzeClickListener xuanzeClickListener;
    /**
     * Selected flag for each slot of sendstate, the same length as that table, recreated on every
     * initData call.
     */
    private boolean[] xuanzeUI = null;
    private LinearLayout biaotiLL;
    /**
     * 0, 1 or 2 selects the code table, labels and background in initData; the value 3 is only
     * read by the five-argument constructor.
     */
    private int Jidinghetype = 0;

    public JiDingHeDialogView(Context context, Channel channel) {
        super(context);
        this.channel = channel;
        init(context);
    }

    public JiDingHeDialogView(Context context, Channel channel, boolean iskongzhi) {
        super(context);
        this.iskongzhi = iskongzhi;
        this.channel = channel;
        init(context);
    }

    /**
     * A Jidinghetype of 3 is turned into type 0 with isquanxuan set, so the panel starts on the
     * first kind and shows both tab bars.
     */
    public JiDingHeDialogView(Context context, Channel channel, boolean iskongzhi, int pipeiflag, int Jidinghetype) {
        super(context);
        this.iskongzhi = iskongzhi;
        this.channel = channel;
        this.pipeiflag = pipeiflag;
        this.Jidinghetype = Jidinghetype;
        if (Jidinghetype == 3) {
            this.Jidinghetype = 0;
            isquanxuan = true;
        } else {
            isquanxuan = false;
        }
        init(context);
    }

    /**
     * initview must run before iniclick, because iniclick attaches listeners to the views that
     * initview looks up.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dialog_jidinghe, this);

        initview();
        iniclick();
        // initData(0) also parses channel.statestr and picks the tab from the stored codes, which
        // the earlier initData(1) call skipped.
        if (pipeiflag == 1) {
            initData(0);
        } else {
            initData(0);
        }
    }

    private void iniclick() {
        findViewById(R.id.quedingTextView).setOnClickListener(this);
        queding_BT.setOnClickListener(this);
        diskMV.setChangeStateListener(this);
        ShangjianIV.setOnClickListener(this);
        XiajianIV.setOnClickListener(this);
        YinliangJia.setOnClickListener(this);
        YinliangJian.setOnClickListener(this);
        tuichu_TV.setOnClickListener(this);
        fanhuiIV.setOnClickListener(this);
        anjianIV.setOnClickListener(this);
        jingyinIV.setOnClickListener(this);
        dianyuan_TV.setOnClickListener(this);
        xinhaoyuanIV.setOnClickListener(this);
        caidanIV.setOnClickListener(this);
        jiemuIV.setOnClickListener(this);
        diangshiTV.setOnClickListener(this);
        jidingheTV.setOnClickListener(this);
        touyingyiTV.setOnClickListener(this);
        tuichu2_TV.setOnClickListener(this);
        fanhui2IV.setOnClickListener(this);
        anjian2IV.setOnClickListener(this);
        jingyin2IV.setOnClickListener(this);
    }

    private void initview() {
        queding_BT = (Button) findViewById(R.id.queding_BT);
        title = (TextView) findViewById(R.id.title);
        biaotiLL = (LinearLayout) findViewById(R.id.biaotiLL);
        diskMV = (DiskMenuViewEight) findViewById(R.id.diskMV);
        ShangjianIV = (ImageView) findViewById(R.id.ShangjianIV);
        XiajianIV = (ImageView) findViewById(R.id.XiajianIV);
        YinliangJia = (ImageView) findViewById(R.id.YinliangJia);
        YinliangJian = (ImageView) findViewById(R.id.YinliangJian);
        tuichu_TV = (ImageView) findViewById(R.id.tuichu_TV);
        fanhuiIV = (ImageView) findViewById(R.id.fanhuiIV);
        anjianIV = (ImageView) findViewById(R.id.anjianIV);
        jingyinIV = (ImageView) findViewById(R.id.jingyinIV);
        dianyuan_TV = (ImageView) findViewById(R.id.dianyuan_TV);
        xinhaoyuanIV = (ImageView) findViewById(R.id.xinhaoyuanIV);
        caidanIV = (ImageView) findViewById(R.id.caidanIV);
        jiemuIV = (ImageView) findViewById(R.id.jiemuIV);
        liebiaoTV = (TextView) findViewById(R.id.liebiaoTV);
        BiaotiLL = (LinearLayout) findViewById(R.id.BiaotiLL);
        xiabiao_LL = (LinearLayout) findViewById(R.id.xiabiao_LL);
        diangshiTV = (TextView) findViewById(R.id.diangshiTV);
        jidingheTV = (TextView) findViewById(R.id.jidingheTV);
        touyingyiTV = (TextView) findViewById(R.id.touyingyiTV);
        daohangtiao_saomiao_IV = (ImageView) findViewById(R.id.daohangtiao_saomiao_IV);
        yinliangLL = (LinearLayout) findViewById(R.id.yinliangLL);
        pindaoLL = (LinearLayout) findViewById(R.id.pindaoLL);
        xuanzewenziLL = (LinearLayout) findViewById(R.id.xuanzewenziLL);
        xuanze_LL = (LinearLayout) findViewById(R.id.xuanze_LL);
        tuichu2_TV = (ImageView) findViewById(R.id.tuichu2_TV);
        anjian2IV = (ImageView) findViewById(R.id.anjian2IV);
        jingyin2IV = (ImageView) findViewById(R.id.jingyin2IV);
        fanhui2IV = (ImageView) findViewById(R.id.fanhui2IV);
        // snedData needs the channel address, so a channel without one gets the address of the
        // stored channel with the same id.
        channelManager = new ChannelManager(context);
        if (channel != null && channel.getAddress() == null) {
            Channel cccc = channelManager.GetChannel(channel.getChannelId());
            channel.setAddress(cccc.getAddress());
        }

        // The indicator is one third of the tab row: app width minus 60dp, or a fixed 354dp on
        // tablets. For example, 1080px at density 3 gives 1080 - 180 = 900, so the indicator is
        // 300px wide.
        int width = PhoneTools.getAPPwidth(context) - dip2px(60);
        if (PhoneTools.isTablet(context)) {
            width = dip2px(354);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 3,
                LinearLayout.LayoutParams.MATCH_PARENT);
        daohangtiao_saomiao_IV.setLayoutParams(layoutParams);
        // Runs before any listener is attached, so sendstate is already filled when the first
        // click arrives.
        bianse();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; for example, 60dp at density
     * 2.75 gives 165 + 0.5 = 165.5, which becomes 165.
     */
    public int dip2px(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * shuaxinUI 0 also reparses the stored state and re-derives the tab. bianse always calls back
     * with 1, so the chain initData(0) → stateShuaxinUI → bianse → initData(1) stops after one
     * pass.
     */
    private void initData(int shuaxinUI) {
        if (isquanxuan) {
            xiabiao_LL.setVisibility(VISIBLE);
            BiaotiLL.setVisibility(VISIBLE);
        } else {
            xiabiao_LL.setVisibility(GONE);
            BiaotiLL.setVisibility(GONE);
        }
        // Each table holds 16 codes, and the same slot is 0x20 higher for each next kind (0x4a,
        // 0x6a, 0x8a). Slots 0–5 and 11–15 belong to buttons, and slots 6–10 belong to the disk
        // areas.
        switch (Jidinghetype) {
            case 0://电视
                sendstate = new int[]{0x4a, 0x4c, 0x4d, 0x59, 0x58, 0x57, 0x4e, 0x50, 0x4f, 0x51, 0x52, 0x53, 0x54, 0x55, 0x56, 0x4b};
                liebiaoTV.setText(R.string.UIdianshiJiemu);
                jiemuIV.setImageResource(R.drawable.air_conditioning_jiemuliebiaoo);
                findViewById(R.id.zhuLL).setBackgroundColor(getResources().getColor(R.color.beijingbaise));
                break;
            case 1://机顶盒
                sendstate = new int[]{0x6a, 0x6c, 0x6d, 0x79, 0x78, 0x77, 0x6e, 0x70, 0x6f, 0x71, 0x72, 0x73, 0x74, 0x75, 0x76, 0x6b};
                liebiaoTV.setText(R.string.UIdianshiJiemu);
                jiemuIV.setImageResource(R.drawable.air_conditioning_jiemuliebiaoo);
                findViewById(R.id.zhuLL).setBackgroundColor(getResources().getColor(R.color.huisexiantiao));
                break;
            case 2://投影仪
                sendstate = new int[]{0x8a, 0x8c, 0x8d, 0x99, 0x98, 0x97, 0x8e, 0x90, 0x8f, 0x91, 0x92, 0x93, 0x94, 0x95, 0x96, 0x8b};
                liebiaoTV.setText(R.string.UIdianshiShuimian);
                jiemuIV.setImageResource(R.drawable.air_conditioning_shuimiano);
                findViewById(R.id.zhuLL).setBackgroundColor(getResources().getColor(R.color.beijinghuise));
                break;
        }
        // Any selection flags from a previous kind are discarded here; setState and putxuanzhongUI
        // then refill them from states.
        xuanzeUI = new boolean[sendstate.length];
        if (shuaxinUI == 0) {
            setState();
            stateShuaxinUI();
        }
        // Control mode hides the title and confirm button. Otherwise pipeiflag 1 shows the
        // matching header, and any other value switches to the selection layout.
        if (iskongzhi) {
            title.setVisibility(View.INVISIBLE);
            queding_BT.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            if (pipeiflag == 1) {
                setPipeiflag(pipeiflag);
            } else {
                xuanzeDataUI();
                putxuanzhongUI();
                xuanzeUIShuaxin();
            }
        }

    }

    // 把选中的控制数据显示在UI上
    private void putxuanzhongUI() {
        // Marks every slot whose code appears in any of the four states. For example, with type 0
        // and states {0x4c,0,0,0}, only xuanzeUI[1] becomes true.
        for (int j = 0; j < sendstate.length; j++) {
            for (int k = 0; k < states.length; k++) {
                if (sendstate[j] == states[k]) {
                    xuanzeUI[j] = true;
                }
            }
        }

    }

    // 进入选择UI显示
    private void xuanzeDataUI() {
        // Hides the disk and the volume and channel rows, and sets four icons to their unselected
        // images; xuanzeUIShuaxin later swaps in the selected images.
        diskMV.setVisibility(View.GONE);

        yinliangLL.setVisibility(View.GONE);
        pindaoLL.setVisibility(View.GONE);
        xuanzewenziLL.setVisibility(View.VISIBLE);
        xuanze_LL.setVisibility(View.VISIBLE);

        dianyuan_TV.setImageResource(R.drawable.air_conditioning_guanjic);
        xinhaoyuanIV.setImageResource(R.drawable.air_conditioning_xinhaoyuanc);
        caidanIV.setImageResource(R.drawable.air_conditioning_togglec);
        jiemuIV.setImageResource(R.drawable.air_conditioning_jiemuliebiaoc);
    }

    /**
     * Clears all four slots first, so codes removed from channel.statestr do not linger. A null
     * statestr leaves the four-element array of nulls, which the loop skips.
     */
    private void setState() {
        try {
            for (int i = 0; i < states.length; i++) {
                states[i] = 0;
            }
            String statestr = channel.statestr;
            String[] daihao = new String[4];
            if (statestr != null) {
                daihao = HongwaiTools.getnum(statestr);
            }

            if (daihao != null) {
                for (int i = 0; i < daihao.length; i++) {
                    // 当为空或者为0的时候跳过
                    if (StringTool.getIsNull(daihao[i]) || "00".equals(daihao[i]) || "0".equals(daihao[i])) {
                        continue;
                    }
                    // Parts are read as hex. For example, "4C" gives 0x4c, which equals
                    // sendstate[1] for type 0, so that slot's flag is set. A part that fails to
                    // parse is caught below, and the slots filled before it stay set.
                    int number = Integer.parseInt(daihao[i], 16);
                    states[i] = number;
                    if (sendstate != null) {
                        for (int j = 0; j < sendstate.length; j++) {
                            if (sendstate[j] == number) {
                                xuanzeUI[j] = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only by the five-argument constructor; initData uses it to show or hide both tab bars.
     */
    private boolean isquanxuan = false;
    /**
     * Last translationX given to the indicator, used as the start point of the next slide
     * animation.
     */
    int windowx = 0;

    // 导航栏长条状态刷新
    private void stateShuaxinUI() {
        // Only in selection mode, the first nonzero code decides the tab: 0x40–0x5f gives kind 0,
        // 0x60–0x7f gives kind 1, and 0x80 or above gives kind 2. For example, {0, 0x75, 0, 0}
        // selects kind 1, while codes below 0x40 are passed over.
        if (!iskongzhi && states != null) {
            for (int i = 0; i < states.length; i++) {
                if (states[i] != 0) {
                    if (states[i] >= 0x40 && states[i] < 0x60) {
                        Jidinghetype = 0;
                        num = 0;
                        break;
                    } else if (states[i] >= 0x60 && states[i] < 0x80) {
                        Jidinghetype = 1;
                        num = 1;
                        break;
                    } else if (states[i] >= 0x80) {
                        Jidinghetype = 2;
                        num = 2;
                        break;
                    }
                }
            }
        }
        bianse();
    }

    /**
     * 颜色改变， 有封装 只需要用的地方直接调用就行 直接使用
     */
    private void bianse() {
        diangshiTV.setTextColor(getResources().getColor(R.color.bi_80000000));
        jidingheTV.setTextColor(getResources().getColor(R.color.bi_80000000));
        touyingyiTV.setTextColor(getResources().getColor(R.color.bi_80000000));
        pingyi();
        switch (num) {
            case 0:
                diangshiTV.setTextColor(getResources().getColor(R.color.lvse));
                break;
            case 1:
                jidingheTV.setTextColor(getResources().getColor(R.color.lvse));
                break;
            case 2:
                touyingyiTV.setTextColor(getResources().getColor(R.color.lvse));

                break;
        }
        initData(1);
    }

    /**
     * Integer division is applied before multiplying. For example, a non-tablet width of 900 and
     * num 2 give 900 / 3 * 2 = 600. The tablet width here is 414dp.
     */
    private void pingyi() {
        int width = PhoneTools.getAPPwidth(context) - dip2px(60);
        if (PhoneTools.isTablet(context)) {
            width = dip2px(414);
        }
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("translationX", windowx, width / 3 * num);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, 0);
        // Saved before the 80ms animation runs, so the next call starts from this target even if
        // the animation is still playing.
        windowx = width / 3 * num;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(daohangtiao_saomiao_IV, pvhZ, pvhY);
        animator.setDuration(80).start();
    }

    /**
     * Tab index 0–2 that positions the indicator and picks the highlighted label.
     */
    private int num;
    private ChannelManager channelManager;

    @Override
    public void onClick(View v) {
        // The confirm view, the matching button and the three tab labels skip the zoom animation;
        // every other view plays it.
        if (v.getId() == R.id.quedingTextView || v.getId() == R.id.queding_BT || v.getId() == R.id.touyingyiTV
                || v.getId() == R.id.diangshiTV || v.getId() == R.id.jidingheTV) {
        } else {
            showAnimation(v);
        }

        // j stays 0 for the power button and for any unlisted view, so those use slot 0.
        int j = 0;
        switch (v.getId()) {
            case R.id.quedingTextView:
                if (jiDingHeListener != null) {
                    jiDingHeListener.jiDingHeGuanbi(channel);
                }
                return;
            case R.id.queding_BT://配置
                if (pipeiflag == 1) {//如果是从红外选择设备进来的
                    sendPipei();
                } else {
                    // Outside matching, the confirm button copies the title text into
                    // channel.statestr.
                    channel.statestr = title.getText().toString().trim();
                }
                return;

            case R.id.dianyuan_TV:
                break;
            case R.id.xinhaoyuanIV:
                j = 1;
                break;
            case R.id.caidanIV:
                j = 2;
                break;
            case R.id.jiemuIV:
                j = 3;
                break;
            case R.id.tuichu2_TV:
            case R.id.tuichu_TV:
                j = 4;
                break;
            case R.id.fanhui2IV:
            case R.id.fanhuiIV:
                j = 5;
                break;
            case R.id.anjian2IV:
            case R.id.anjianIV:
                // The key button opens the key-count dialog instead of sending or toggling a slot.
                showTishiAnniu();
                return;
            case R.id.ShangjianIV:
                j = 11;
                break;
            case R.id.XiajianIV:
                j = 12;
                break;
            case R.id.YinliangJia:
                j = 13;
                break;
            case R.id.YinliangJian:
                j = 14;
                break;

            case R.id.jingyin2IV:
            case R.id.jingyinIV:
                j = 15;
                break;
            case R.id.diangshiTV:
                // Tab labels switch the device kind; bianse reloads the code table and the labels
                // for it.
                Jidinghetype = 0;
                num = 0;
                bianse();
                return;
            case R.id.jidingheTV:
                Jidinghetype = 1;
                num = 1;
                bianse();
                return;
            case R.id.touyingyiTV:
                Jidinghetype = 2;
                num = 2;
                bianse();
                return;
            default:
                break;
        }
        // Control paths send the code at slot j; selection paths toggle slot j and report the
        // result.
        if (iskongzhi || pipeiflag == 1) {//如果从遥控器和红外匹配过来,就不存在多选一说法.都是发送控制
            if (sendstate != null && j < sendstate.length) {
                snedData(sendstate[j]);
            }
        } else {
            if (xuanzeUI != null && j < xuanzeUI.length) {
                xuanzeUI[j] = !xuanzeUI[j];
                if (xuanzeUI[j]) {
                    boolean isOk = true;
                    // Reloads states from channel.statestr before checking, so the check runs
                    // against the stored selection.
                    setState();
                    boolean isxuanz = false;
                    for (int i = 0; i < states.length; i++) {
                        if (states[i] == sendstate[j]) {
                            isxuanz = true;
                            break;
                        }
                    }
                    // A code not yet stored goes into the first empty slot. If all four slots are
                    // full, the tap is refused.
                    if (!isxuanz) {

                        boolean isManYue = true;
                        for (int i = 0; i < states.length; i++) {
                            if (states[i] == 0) {
                                isManYue = false;
                            }
                        }
                        if (!isManYue) {
                            for (int i = 0; i < states.length; i++) {
                                if (states[i] == 0) {
                                    states[i] = sendstate[j];
                                    break;
                                }

                            }
                        } else {
                            isOk = false;
                        }
                    }
                    if (isOk) {
                        if (xuanzeClickListener != null) {
                            String domi = setTitle();
                            // The listener gets the new hex string and can refuse it by returning
                            // false.
                            isOk = xuanzeClickListener.xuanzeClick(domi, 3);
                        }
                    }

                    // On refusal, the flag is cleared, the code is removed from its slot if this
                    // tap added it, and a toast is shown. For example, with type 0 and states
                    // {0x4a,0x4c,0x59,0x58}, tapping caidanIV (slot 2, code 0x4d) finds no free
                    // slot, so it is refused.
                    if (!isOk) {
                        xuanzeUI[j] = false;
                        if (!isxuanz) {
                            for (int i = 0; i < states.length; i++) {
                                if (states[i] == sendstate[j]) {
                                    states[i] = 0;
                                    break;
                                }
                            }
                        }
                        Mytoast.show(context,
                                context.getResources().getString(R.string.StrWenkongqiZuishaoTishi));
                    }

                } else {
                    // Deselecting clears the first slot holding the code. The listener's answer is
                    // ignored here, so a deselection is never refused.
                    for (int i = 0; i < states.length; i++) {
                        if (states[i] == sendstate[j]) {
                            states[i] = 0;
                            break;
                        }
                    }
                    if (xuanzeClickListener != null) {
                        String domi = setTitle();
                        xuanzeClickListener.xuanzeClick(domi, 3);
                    }
                }
            }
            // Redraws the selection icons after any toggle, whether accepted or refused.
            xuanzeUIShuaxin();
        }
    }

    /**
     * Copies states into a new four-slot array, so later edits do not touch an array saved with
     * clone elsewhere. Each code is then converted with Integer.toHexString, passed to
     * TouchuanUtil.puJianchaNum with 2, joined and uppercased. For example, 0x4a becomes "4a" and
     * is later uppercased.
     */
    private String setTitle() {
        int state[] = new int[4];
        for (int i = 0; i < state.length; i++) {
            if (states[i] != 0) {
                state[i] = states[i];
            }
        }
        states = state;
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < states.length; i++) {
            sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(states[i]), 2));
        }
        String domi = sb.toString().toUpperCase();
        return domi;
    }

    private void xuanzeUIShuaxin() {
        // Only slots 0–5 and 15 have icons here; flags for slots 6–14 change no image.
        for (int i = 0; i < xuanzeUI.length; i++) {
            switch (i) {
                case 1:// 信号源

                    if (xuanzeUI[i]) {
                        xinhaoyuanIV.setImageResource(R.drawable.air_conditioning_xinhaoyuano);
                    } else {
                        xinhaoyuanIV.setImageResource(R.drawable.air_conditioning_xinhaoyuanc);
                    }
                    break;
                case 2:// 菜单
                    if (xuanzeUI[i]) {
                        caidanIV.setImageResource(R.drawable.air_conditioning_toggleo);
                    } else {
                        caidanIV.setImageResource(R.drawable.air_conditioning_togglec);
                    }

                    break;
                case 3:// 节目
                    if (xuanzeUI[i]) {
                        // Kind 2 uses a different image pair for slot 3, matching the icon that
                        // initData set for that kind.
                        if (Jidinghetype == 2) {
                            jiemuIV.setImageResource(R.drawable.air_conditioning_shuimiano);
                        } else {
                            jiemuIV.setImageResource(R.drawable.air_conditioning_jiemuliebiaoo);
                        }
                    } else {
                        if (Jidinghetype == 2) {
                            jiemuIV.setImageResource(R.drawable.air_conditioning_shuimianc);
                        } else {
                            jiemuIV.setImageResource(R.drawable.air_conditioning_jiemuliebiaoc);
                        }
                    }
                    break;

                case 4:// 退出
                    if (xuanzeUI[i]) {
                        tuichu2_TV.setImageResource(R.drawable.air_conditioning_tuichuo);
                    } else {
                        tuichu2_TV.setImageResource(R.drawable.air_conditioning_tuichuc);
                    }
                    break;
                case 5:// 返回

                    if (xuanzeUI[i]) {
                        fanhui2IV.setImageResource(R.drawable.air_conditioning_fanhuio);
                    } else {
                        fanhui2IV.setImageResource(R.drawable.air_conditioning_fanhuic);
                    }
                    break;


                case 0:// 电源
                    if (xuanzeUI[i]) {
                        dianyuan_TV.setImageResource(R.drawable.air_conditioning_guanji);
                    } else {
                        dianyuan_TV.setImageResource(R.drawable.air_conditioning_guanjic);
                    }
                    break;
                case 15:
                    if (xuanzeUI[i]) {
                        jingyin2IV.setImageResource(R.drawable.air_jingyinc);
                    } else {
                        jingyin2IV.setImageResource(R.drawable.air_jingyino);
                    }
                    break;
            }
        }
        shuaxinAnjianUI();
    }


    //刷新选择按键的状态
    private void shuaxinAnjianUI() {
        // Lights anjian2IV when any stored code lies in the active kind's key range: 0x40–0x49 or
        // 0x5a for kind 0, 0x60–0x69 or 0x7a for kind 1, and 0x80–0x89 for kind 2. These codes are
        // outside the sendstate tables, so they can only come from the key-count dialog.
        boolean isch = false;
        for (int i = 0; i < states.length; i++) {
            switch (Jidinghetype) {
                case 0:
                    if ((states[i] >= 0x40 && states[i] <= 0x49) || states[i] == 0x5a) {
                        isch = true;
                    }
                    break;
                case 1:
                    if ((states[i] >= 0x60 && states[i] <= 0x69) || states[i] == 0x7a) {
                        isch = true;
                    }
                    break;
                case 2:
                    if ((states[i] >= 0x80 && states[i] <= 0x89)) {
                        isch = true;
                    }
                    break;
            }
            if (isch) {
                break;
            }
        }
        if (isch) {
            anjian2IV.setImageResource(R.drawable.air_conditioning_anjianxo);
        } else {
            anjian2IV.setImageResource(R.drawable.air_conditioning_anjianxc);
        }
    }

    @Override
    public void onChangeState(DiskMenuViewEight.AREA area) {
        if (area != null) {
            int j = 0;
            switch (area) {
                case CENTER:
                    j = 10;
                    break;
                case NUMBER_FOUR:
                    j = 9;
                    break;
                case NUMBER_ONE:
                    j = 6;
                    break;
                case NUMBER_THREE:
                    j = 8;
                    break;
                case NUMBER_TWO:
                    j = 7;
                    break;
                default:
                    break;
            }
            if (sendstate != null && j < sendstate.length) {
                snedData(sendstate[j]);
            }
        }

    }

    // 发送控制
    private void snedData(int num) {
        // The code goes out as lowercase hex with no padding (0x4a gives "4a"), together with the
        // channel address and 0.
        BusinessUtil.Control(context, Integer.toHexString(num), channel.getAddress(), 0);
    }

    private void YaotouAnimation(View v) {
        try {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.anim_yaotou);// 震动
            v.startAnimation(shake);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Plays the zoom animation on the tapped view; if the animation resource fails to load, the
     * error is printed and the click still goes on.
     */
    private void showAnimation(View v) {
        try {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.anim_item2);// 放大
            v.startAnimation(shake);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called when the view with id quedingTextView is tapped, and receives the channel this panel
     * controls.
     */
    public interface JiDingHeListener {
        void jiDingHeGuanbi(Channel channel);
    }

    public void setJiDingHeListener(JiDingHeListener jiDingHeListener) {
        this.jiDingHeListener = jiDingHeListener;
    }

    /**
     * The flag is stored in every case, but the title, the matching button text and its zoom
     * animation appear only when the flag is 1 and iskongzhi is false. The title text follows
     * Jidinghetype.
     */
    public void setPipeiflag(int pipeiflag) {
        this.pipeiflag = pipeiflag;
        if (pipeiflag == 1 && !iskongzhi) {
            title.setVisibility(View.VISIBLE);
            String titlestr = context.getResources().getString(R.string.StrHongwaiDuiDianshi);
            switch (Jidinghetype) {
                case 0:
                    titlestr = context.getResources().getString(R.string.StrHongwaiDuiDianshi);
                    break;
                case 1:
                    titlestr = context.getResources().getString(R.string.StrHongwaiDuiJidinghe);
                    break;
                case 2:
                    titlestr = context.getResources().getString(R.string.StrHongwaiDuiTouyingyi);
                    break;
            }
            title.setText(titlestr);
            queding_BT.setVisibility(View.VISIBLE);
            queding_BT.setText(R.string.StrYaokongPipei);
            showAnimation(queding_BT);

        }
    }

    /**
     * Opens a matching dialog for this channel and kind. Both the cancel and confirm callbacks
     * dismiss it, and the dialog is marked not cancelable before its view is set.
     */
    private void sendPipei() {
        final ShowDialog showDialog = new ShowDialog(context);
        final DialoDianshiYaokongPipeiView dialoDianshiYaokongPipeiView = new DialoDianshiYaokongPipeiView(
                context, channel, Jidinghetype);
        dialoDianshiYaokongPipeiView.setSwitchListener(new MySwitchListener() {

            @Override
            public void quxiao() {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }

            @Override
            public void queding(Object o) {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
                //查询配置
                if (HongwaiYingsheSendUtil.ischaxun(context, channel)) {
                    new HongwaiYingsheSendUtil(context).BaocunPeizhi(channel);
                }
            }
        });
        showDialog.setCancelable(false);
        showDialog.setView(dialoDianshiYaokongPipeiView);
    }


    /**
     * Hides the title row and the confirm button, for hosts that show this panel without a header.
     */
    public void hindTitle() {
        biaotiLL.setVisibility(GONE);
        queding_BT.setVisibility(View.GONE);
    }

    /**
     * The listener gets the four-slot hex string and 3, and its boolean result decides whether a
     * selection is kept. With no listener set, nothing is refused.
     */
    public void setXuanzeClickListener(XuanzeClickListener xuanzeClickListener) {
        this.xuanzeClickListener = xuanzeClickListener;
    }


    /**
     * 提示按键的个数
     */
    private void showTishiAnniu() {
        // Reloads states before opening the dialog, so the dialog receives the stored selection.
        // Its mode flag is true whenever taps would send codes.
        setState();
        final ShowDialog showDialog = new ShowDialog(context);
        DianshiAnniuDialogView dianshiAnniuDialogView = new DianshiAnniuDialogView(context, channel, pipeiflag == 1 || iskongzhi,
                Jidinghetype);
        dianshiAnniuDialogView.putData(states);
        dianshiAnniuDialogView.setDianshiAnniuDialogListener(new DianshiAnniuDialogListener() {
            @Override
            public boolean onItemAnniuClikc(DianshiAnniuEntity dianshiAnniuEntity, int[] xuanzezhuangtai) {
                if (dianshiAnniuEntity != null) {
                    List<Integer> list = new ArrayList<Integer>();
                    //老的
                    setState();
                    for (int i : states) {
                        boolean islaide = true;
                        if (i != 0) {
                            if ((0x40 <= i && i <= 0x49) || i == 0x5a) {
                                islaide = false;
                            }
                            if ((0x60 <= i && i <= 0x69) || i == 0x7a) {
                                islaide = false;
                            }
                            if ((0x80 <= i && i <= 0x89) || i == 0x9a) {
                                islaide = false;
                            }
                            if (islaide) {
                                list.add(i);
                            }
                        }
                    }
                    //最新的
                    for (int i = xuanzezhuangtai.length - 1; i >= 0; i--) {
                        if (xuanzezhuangtai[i] != 0) {
                            list.add(xuanzezhuangtai[i]);
                        }
                    }
                    // More than four codes cannot fit the four slots, so the dialog's choice is
                    // refused and states stays unchanged.
                    if (list.size() > 4) {
                        return false;
                    }
                    // Cloned before the overwrite, so a refusal by the listener can put back the
                    // previous selection.
                    int oldstate[] = states.clone();
                    for (int i = 0; i < states.length; i++) {
                        if (i < list.size()) {
                            states[i] = list.get(i);
                        } else {
                            states[i] = 0;
                        }
                    }
                    boolean xuanzeshibai = false;

                    if (xuanzeClickListener != null) {
                        String domi = setTitle();
                        boolean isOk = xuanzeClickListener.xuanzeClick(domi, 3);
                        if (!isOk) {
                            states = oldstate;
                            xuanzeshibai = true;
                        }
                    }

                    if (xuanzeshibai) {
                        return false;
                    }

                    shuaxinAnjianUI();
                }
                // A null entity changes nothing and still counts as accepted.
                return true;
            }
        });
        dianshiAnniuDialogView.setQuedingquxiaoListener(new OnclickQuedingquxiaoListener() {

            @Override
            public void queding(Object o) {
                if (showDialog != null) {
                    showDialog.dismiss();
                }

            }

            @Override
            public void quxiao() {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }
        });
        // The dialog is shown with style 1 and anchored to the bottom of the screen.
        showDialog.setShowStyle(1);
        showDialog.setView(dianshiAnniuDialogView,
                Gravity.BOTTOM);
    }

}
