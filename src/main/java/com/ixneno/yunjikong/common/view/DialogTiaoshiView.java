/*
 * Shows a tuning panel for one device entry and turns the user's input into hex state strings that
 * go out through BusinessUtil.Control. setEntity picks the layout from the entry's address flag
 * and draws the current state on it: a switch plus a two-axis picker for flags 7 and 8, a
 * colour-temperature seek bar for flag 6, and a brightness or curtain seek bar for any other flag.
 * Toggling, picking and releasing the seek bar each rewrite entity.state, send a command only when
 * kongzhiflag is 0, update the entry's open flag and hand the entry to the update listener.
 * setsewenqu instead puts the panel into an initial-value mode with confirm and cancel buttons,
 * where the chosen state is kept in QiShizhi for the confirm callback and for saving. One of these
 * two setters has to run before any handler fires, because the handlers use the entity directly.
 */
package com.ixneno.yunjikong.common.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.belvira.entity.changyong_entity;
import com.belvira.icontrol.businesslogic.CTAreaManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.MY_Seguan_Tools;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.ui.SwitchButton;
import com.belvira.view.MyImageView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for the buttons, the picker, the switch and the seek bar, so every user
 * event lands in one of the methods below and works on the shared entity field.
 */
public class DialogTiaoshiView extends FrameLayout implements View.OnClickListener, MyImageView.SendListener,
        SwitchButton.OnToggleChanged, SeekBar.OnSeekBarChangeListener {
    private Context context;
    private SwitchButton switchButton;
    private LinearLayout jindu_LL;
    private LinearLayout Anniu_LL;
    private Button queding_BT;
    private Button quxiao_BT;
    private SeekBar seguang_LengNuan_SB;
    private TextView sekuai_back;
    // 控制区域管理类
    private CTAreaManager ctAreaManager;
    private ControllerManager controllerManager;
    private MyImageView myimageview;
    private FrameLayout baseFL;
    private LinearLayout fu_LL;
    private changyong_entity entity;
    //  0是开关，1是色温，2是亮度或窗帘
    private int sewentype = 0;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so the setProgress calls in
     * setEntity do not rewrite entity.state through onProgressChanged.
     */
    boolean isShiyong = false;
    private TextView title;
    private TextView text;
    private TextView text2;
    private QuedingQuxiao_Listener quedingQuxiao_listener;
    private TiaoshiUpdataUIListener tiaoshiUpdataUIListener;
    private TiaoshiclickListener tiaoshiclickListener;
    /**
     * Set by setsewenqu; while true, send() records the picked state into QiShizhi and, for flag
     * 8, sends it once, instead of taking the group or two-step paths.
     */
    private boolean ischushizhi = false;
    /**
     * Hex string holding the initial value; it is passed to the confirm callback and parsed back
     * to an int in save().
     */
    private String QiShizhi;
    
    public DialogTiaoshiView(Context context) {
        super(context);
        this.context = context;
        initData(context);
        click();
    }

    //  0是开关，1是色温，2是亮度或窗帘
    public void setEntity(final changyong_entity entity) {
        this.entity = entity;
        DebugLog.E_Z(entity.toString());
        // A blank state is treated as "0", so the hex parse below gets a value and the entry
        // starts as off.
        if (StringTool.getIsNull(entity.state))
            entity.state = "0";

        // For these two se_guang types an 8-digit state is cut to its first two hex digits before
        // it is parsed.
        if (entity.getSe_guang_Type() == 0x1014 || entity.getSe_guang_Type() == 0x1011) {
            if (entity.state.length() == 8) {
                entity.state = entity.state.substring(0, 2);
            }
        }

        // 得到十进制的状态值
        int num10 = Integer.parseInt(entity.state, 16);
        if (entity.getAddressFlag() == 7 || entity.getAddressFlag() == 8) {
            jindu_LL.setVisibility(View.GONE);
            sewentype = 0;
        } else if (entity.getAddressFlag() == 6) {
            sewentype = 1;
            settitle_Title(entity.name);
            sekuai_back.setBackgroundResource(R.drawable.thumb);
            text.setText(context.getString(R.string.title_leng));
            text2.setText(context.getString(R.string.title_nuan));
            baseFL.setVisibility(View.GONE);
            fu_LL.setVisibility(View.GONE);
            jindu_LL.setVisibility(View.VISIBLE);

            if (entity.issenwen1_0) {
                text.setText(context.getString(R.string.title_nuan));
                text2.setText(context.getString(R.string.title_leng));
            }
        } else {
            sewentype = 2;
            settitle_Title(entity.name);
            text.setText(context.getString(R.string.title_an));
            text2.setText(context.getString(R.string.title_liang));
            if (entity.getAddressFlag() == 5) {
                text.setText(context.getString(R.string.curtain_button_close));
                text2.setText(context.getString(R.string.curtain_button_open));
            }

            sekuai_back.setBackgroundResource(R.drawable.thumb2);
            baseFL.setVisibility(View.GONE);
            fu_LL.setVisibility(View.GONE);
            jindu_LL.setVisibility(View.VISIBLE);
        }

        // Switch mode: a nonzero state turns the switch on and, when the state has at least four
        // hex digits, moves the picker; a shorter nonzero state turns the switch on but leaves the
        // picker where it was.
        if (sewentype == 0) {
            if (num10 > 0) {
                try {
                    if (entity.state.length() >= 4) {
                        // 比如ff 1f
                        String aa = entity.state.substring(entity.state.length() - 4, entity.state.length() - 2);
                        String bb = entity.state.substring(entity.state.length() - 2, entity.state.length());
                        // Decoding reverses send(): state "3c6e" gives aa = 0x3c = 60 and bb =
                        // 0x6e = 110, so one = 10; with xiaxian 20 and shangxian 70, two = (60 -
                        // 20) * 100 / 50 = 80, and the picker goes to (80, 10). Any exception is
                        // printed and the picker is left unmoved.
                        int one = Integer.parseInt(bb, 16) - 100;

                        int two = (Integer.parseInt(aa, 16) - entity.getXiaxian()) * 100 / (entity.getShangxian() - entity.getXiaxian());
                        myimageview.SetPosition(two, one);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                switchButton.setToggleOn();
            } else {
                switchButton.setToggleOff();
                myimageview.SetPosition(0, 0);
            }

        } else if (sewentype == 1) {
            // The state value becomes the seek bar percentage, clamped to 0..100. A closed entry
            // shows 0 and keeps its stored seekBarnum.
            if (entity.isopen) {
                entity.seekBarnum = num10;
                if (entity.seekBarnum > 100) {
                    entity.seekBarnum = 100;
                }
                if (entity.seekBarnum < 0) {
                    entity.seekBarnum = 0;
                }
                settitle_Title(entity.name + " " + entity.seekBarnum + "%");
                seguang_LengNuan_SB.setProgress(entity.seekBarnum);
                try {
                    if (entity.issenwen1_0 && MY_Seguan_Tools.isSeGuang(Integer.toHexString(entity.getSe_guang_Type())) && entity.getShangxian() != 0) {

                        // A cached temperature in sewen1_0intnum is reused as it is; otherwise
                        // progress is mapped onto xiaxian..shangxian, e.g. progress 50 with
                        // xiaxian 27 and shangxian 65 gives 50 * 38 / 100 + 27 = 46, shown as
                        // "4600K", and that result is cached.
                        if (entity.sewen1_0intnum != 0) {

                            settitle_Title(entity.name + "(" + entity.sewen1_0intnum + "00K)");
                        } else {
                            int se = entity.seekBarnum * (entity.getShangxian() - entity.getXiaxian()) / 100 + entity.getXiaxian();
                            if (se < entity.getXiaxian())
                                se = entity.getXiaxian();

                            if (se > entity.getShangxian())
                                se = entity.getShangxian();

                            entity.sewen1_0intnum = se;
                            settitle_Title(entity.name + "(" + se + "00K)");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                seguang_LengNuan_SB.setProgress(0);
            }
        } else {

            if (entity.isopen) {
                entity.seekBarnum = num10;
                // For a curtain, 0xFB is the value onStopTrackingTouch writes for the closed
                // position, so it is shown as 0 rather than being clamped to 100.
                if (entity.getAddressFlag() == 5 && num10 == 0xFB) {
                    entity.seekBarnum = 0;
                }
                if (entity.seekBarnum > 100) {
                    entity.seekBarnum = 100;
                }
                if (entity.seekBarnum < 0) {
                    entity.seekBarnum = 0;
                }
                settitle_Title(entity.name + " " + entity.seekBarnum + "%");
                seguang_LengNuan_SB.setProgress(entity.seekBarnum);
            } else {
                seguang_LengNuan_SB.setProgress(0);
            }
        }

        // 如果flag等于1，隐藏掉调试界面的退出按钮
        if (entity.kongzhiflag == 1) {
            findViewById(R.id.tuichu_TV).setVisibility(View.GONE);
        }
    }

    /**
     * Brings the switch back in line with entity.isopen; when the entry is closed the picker also
     * returns to (0, 0). Nothing happens before an entity has been set.
     */
    public void setopen()
    {
        if (entity != null) {
            if(entity.isopen)
            {
                switchButton.setToggleOn();
            }else
            {
                switchButton.setToggleOff();
                myimageview.SetPosition(0, 0);
            }
        }
    }
    private void click() {
        findViewById(R.id.tuichu_TV).setOnClickListener(this);
        this.queding_BT.setOnClickListener(this);
        this.quxiao_BT.setOnClickListener(this);
    }


    /**
     * Inflates the layout, binds the widgets and listeners, creates the area and controller
     * managers, and makes the picker frame a square sized from the screen width.
     */
    private void initData(final Context context) {
        inflate(context, R.layout.dialog_tiaoshi, this);
        baseFL = (FrameLayout) findViewById(R.id.baseFL);
        jindu_LL = (LinearLayout) findViewById(R.id.jindu_LL);
        fu_LL = (LinearLayout) findViewById(R.id.fu_LL);
        text = (TextView) findViewById(R.id.text);
        text2 = (TextView) findViewById(R.id.text2);
        title = (TextView) findViewById(R.id.title);
        seguang_LengNuan_SB = (SeekBar) findViewById(R.id.seguang_LengNuan_SB);
        sekuai_back = (TextView) findViewById(R.id.sekuai_back);
        myimageview = (MyImageView) findViewById(R.id.myimageview);
        myimageview.setSendListener(this);
        switchButton = (SwitchButton) findViewById(R.id.switchButton);
        Anniu_LL = (LinearLayout) findViewById(R.id.Anniu_LL);
        queding_BT = (Button) findViewById(R.id.queding_BT);
        quxiao_BT = (Button) findViewById(R.id.quxiao_BT);

        switchButton.setOnToggleChanged(this);
        seguang_LengNuan_SB.setOnSeekBarChangeListener(this);
        // 初始化控制区域管理
        ctAreaManager = new CTAreaManager(context);
        // 初始化控制管理类
        controllerManager = new ControllerManager(context);

        // 屏幕总体宽度
        int apwidth = PhoneTools.getAPPwidth(context.getApplicationContext());
        // 是否是平板
        if (PhoneTools.isTablet(context.getApplicationContext())) {
            // 是否是横屏
            if (PhoneTools.isLandscape(context.getApplicationContext())) {
                // 横屏按三列计算宽度
                int fenzi = apwidth + dip2px(5);
                // On a landscape tablet the width is split into three columns: with a 1200 px
                // screen at density 2, (1200 + 10) / 3 = 403 px. The frame below is then 403 - 120
                // = 283 px square.
                int fenmu = 3;
                apwidth = fenzi / fenmu;
            } else {
                // 竖屏按两列计算宽度
                int fenzi = apwidth + dip2px(5);
                int fenmu = 2;
                apwidth = fenzi / fenmu;
            }
        }
        int finalApwidth = apwidth;
        final int width = apwidth - dip2px(60);
        LinearLayout.LayoutParams laypar1 = new LinearLayout.LayoutParams(width, width);
        laypar1.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
        baseFL.setLayoutParams(laypar1);
        // Posted so that the picker gets its sizes after the frame's new layout params are queued:
        // the height in dp, a fixed 30, and the column width in px.
        baseFL.post(new Runnable() {

            @Override
            public void run() {
                int a = px2dip(width);
                myimageview.setDataH(a);
                myimageview.setDataW(30);
                // 传递宽度，使比例适应不同手机屏幕
                myimageview.setW(finalApwidth);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tuichu_TV:
                if (tiaoshiclickListener != null)
                    tiaoshiclickListener.Logout();
                break;
            case R.id.queding_BT:

                // Only flag 8 writes the initial value to the area store before the confirm
                // callback gets QiShizhi.
                if (entity.getAddressFlag() == 8)
                    save();
                if (quedingQuxiao_listener != null) {
                    quedingQuxiao_listener.queding(QiShizhi);
                }

                break;
            case R.id.quxiao_BT:
                if (quedingQuxiao_listener != null) {
                    quedingQuxiao_listener.quxiao();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 用来设置整体的标题
     *
     * @param title
     */

    public void settitle_Title(String title) {
        this.title.setText(title);
        this.title.setVisibility(View.VISIBLE);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest unit: at density 2, 283 px becomes (int)
     * 142.0 = 142 dp.
     */
    public int px2dip(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public int dip2px(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2, 60 dp gives (int) 120.5 = 120 px.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void send(int posotion, int shezhidangwei) {
        if (shezhidangwei == 0) shezhidangwei = 1;
        try {
            // With posotion 80, xiaxian 20, shangxian 70 and level 10: 80 * 50 / 100 + 20 = 60 =
            // "3c", 10 + 100 = 110 = "6e", so the state is "3c6e" and state16 is 0x3c6e.
            int num10 = posotion * (entity.getShangxian() - entity.getXiaxian()) / 100 + entity.getXiaxian();
            String sewenstr = Integer.toHexString(num10) + "";

            DebugLog.E_Z("sewenstr==" + sewenstr);
            int num10_light = shezhidangwei + 100;
            entity.state = sewenstr + Integer.toHexString(num10_light);
            final int state16 = Integer.parseInt(entity.state, 16);

            Random random = new Random();
            int seq = random.nextInt(1000);
            // 检测总闸是否开了
            if (!switchButton.isToggleOn()) switchButton.setToggleOn();

            if (entity.kongzhiflag == 0) {

                if (ischushizhi) {
                    QiShizhi = entity.state;
                    if (entity.getAddressFlag() == 8) {
                        BusinessUtil.Control(context, Integer.toHexString(state16), entity.getId(), 0);
                    }
                } else if (entity.isGroup()) {
                    BusinessUtil.Control(context, sewenstr, entity.getId(), 6);
                    // 150毫秒后再发送完整的状态值
                    Timer time = new Timer();
                    time.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            BusinessUtil.Control(context, Integer.toHexString(state16), entity.getId(), 6);
                        }
                    }, 150);
                } else {
                    // A flag-8 entry gets the full value once, by id with mode 0. Any other entry
                    // is addressed by addr and gets the same two-step send as a group.
                    if (entity.getAddressFlag() == 8) {
                        BusinessUtil.Control(context, Integer.toHexString(state16), entity.getId(), 0);
                    } else {
                        BusinessUtil.Control(context, sewenstr, entity.addr, 0);
                        // 150毫秒后再发送完整的状态值
                        Timer time = new Timer();
                        time.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                BusinessUtil.Control(context, Integer.toHexString(state16), entity.addr, 0);
                            }
                        }, 150);
                    }
                }
            }
            // isopen and the listener are updated even when kongzhiflag is not 0 and nothing was
            // sent; an exception skips both.
            entity.isopen = true;
            if (tiaoshiUpdataUIListener != null)
                tiaoshiUpdataUIListener.UpdataUI(entity);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lets a caller push the current entity to the update listener without any user event.
     */
    public void setUpdataUI() {
        if (tiaoshiUpdataUIListener != null)
            tiaoshiUpdataUIListener.UpdataUI(entity);
    }

    @Override
    public void onToggle(boolean on) {
        // The open flag follows the switch before any command is built, so the listener below
        // always sees the new on/off state.
        entity.isopen = on;
        if (entity.kongzhiflag == 0) {
            if (on) {
                int num10 = 0;
                Random random = new Random();
                int seq = random.nextInt(1000);
                if (StringTool.getIsNull(entity.state))entity.state = "0";
                num10 = Integer.parseInt(entity.state, 16);
                // A stored state of 0 would switch the device on at nothing, so 255 (0xff) is sent
                // instead.
                if (num10 == 0) {
                    num10 = 255;
                }
                if (entity.isGroup()) {

                    BusinessUtil.Control(context, Integer.toHexString(num10), entity.getId(), 6);
                } else if (entity.getAddressFlag() == 8) {
                    BusinessUtil.Control(context, Integer.toHexString(num10), entity.getId(), 1);
                } else {

                    // For a se_guang type turned on at 255, the state is rebuilt from num[1] in
                    // hex, made two digits by puJianchaNum, followed by "96"; the picker decoding
                    // reads 0x96 = 150 as level 150 - 100 = 50.
                    if (255 == num10 && MY_Seguan_Tools.isSeGuang(Integer.toHexString(entity.getSe_guang_Type()))) {
                        int[] num = MY_Seguan_Tools.getnum(Integer.toHexString(entity.getSe_guang_Type()));

                        entity.state = TouchuanUtil.puJianchaNum(Integer.toHexString(num[1]), 2)
                                + "96";
                        num10 = Integer.parseInt(entity.state, 16);
                    }

                    BusinessUtil.Control(context, Integer.toHexString(num10), entity.addr, 0);

                }

            } else {
                Random random = new Random();
                int seq = random.nextInt(1000);
                if (entity.isGroup()) {

                    BusinessUtil.Control(context, "00", entity.getId(), 6);
                } else {

                    if (entity.getAddressFlag() == 8) {
                        BusinessUtil.Control(context, "00", entity.getId(), 0);
                    } else {
                        // Only an entry addressed by addr has its stored state cleared to "00";
                        // group and flag-8 entries keep their last state for the next switch-on.
                        entity.state = "00";
                        BusinessUtil.Control(context, "00", entity.addr, 0);
                    }

                }
            }
        }

        if (on) {
            // A cleared state is replaced by shangxian in hex followed by "c8" (200), which the
            // decoding below places at temperature 100 and level 100.
            if ("00".equalsIgnoreCase(entity.state)) {
                entity.state = Integer.toHexString(entity.getShangxian()) + "c8";
            }

            try {
                // A state shorter than four digits, such as "ff" after switching on from 0, leaves
                // the picker where it is.
                if (entity.state.length() >= 4) {
                    // 比如ff 1f
                    String aa = entity.state.substring(entity.state.length() - 4, entity.state.length() - 2);
                    String bb = entity.state.substring(entity.state.length() - 2, entity.state.length());
                    int one = Integer.parseInt(bb, 16) - 100;

                    int two = (Integer.parseInt(aa, 16) - entity.getXiaxian()) * 100 / (entity.getShangxian() - entity.getXiaxian());
                    myimageview.SetPosition(two, one);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            myimageview.SetPosition(0, 0);
        }

        if (tiaoshiUpdataUIListener != null)
            tiaoshiUpdataUIListener.UpdataUI(entity);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Works only while the user drags; progress 0 is raised to 1, and the state becomes the
        // progress in hex, e.g. 75 gives "4b". Nothing is sent until the drag ends.
        if (isShiyong) {
            if (progress == 0) progress = 1;
            entity.seekBarnum = progress;
            settitle_Title(entity.name + " " + entity.seekBarnum + "%");
            try {

                int num10 = (progress) ;
                entity.state = Integer.toHexString(num10);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Same temperature mapping as in setEntity, but always recomputed here and cached
                // in sewen1_0intnum for the title.
                if (entity.issenwen1_0 && MY_Seguan_Tools.isSeGuang(Integer.toHexString(entity.getSe_guang_Type())) && entity.getShangxian() != 0) {

                    int se = entity.seekBarnum * (entity.getShangxian() - entity.getXiaxian()) / 100 + entity.getXiaxian();
                    if (se < entity.getXiaxian())
                        se = entity.getXiaxian();

                    if (se > entity.getShangxian())
                        se = entity.getShangxian();

                    entity.sewen1_0intnum = se;

                    settitle_Title(entity.name + "(" + se + "00K)");

                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isShiyong = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isShiyong = false;
        if (entity.kongzhiflag == 0) {
            // A curtain snaps to the nearest quarter, e.g. 40 becomes 50 and 90 becomes 100; the
            // end stops are written as "FB" for 0 and "FA" for 100 instead of their hex
            // percentages.
            if (entity.getAddressFlag() == 5) {
                int seekBarnum = seekBar.getProgress();
                int num10 = 100;
                if (seekBarnum < 13) {
                    num10 = 0;
                } else if (seekBarnum < 38) {
                    num10 = 25;
                } else if (seekBarnum < 63) {
                    num10 = 50;
                } else if (seekBarnum < 88) {
                    num10 = 75;
                } else {
                    num10 = 100;
                }

                entity.seekBarnum = num10;
                // 校准界面
                seekBar.setProgress(num10);
                settitle_Title(entity.name + " " + entity.seekBarnum + "%");
                try {
                    if (num10 == 0) {
                        entity.state = "FB";
                    } else if (num10 == 100) {
                        entity.state = "FA";
                    } else {
                        entity.state = Integer.toHexString(num10);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            Random random = new Random();
            int seq = random.nextInt(1000);
            // Unlike send() and onToggle, both branches here address the entry by id, with mode 6
            // for a group and 0 otherwise.
            int num10 = Integer.parseInt(entity.state, 16);

            if (entity.isGroup()) {

                BusinessUtil.Control(context, Integer.toHexString(num10), entity.getId(), 6);
            } else {
                BusinessUtil.Control(context, Integer.toHexString(num10), entity.getId(), 0);

            }
        }
        // The entry is marked open and the listener is notified even when kongzhiflag is not 0 and
        // no command was sent.
        entity.isopen = true;
        if (tiaoshiUpdataUIListener != null)
            tiaoshiUpdataUIListener.UpdataUI(entity);
    }

    // 刷新界面的接口
    public interface TiaoshiUpdataUIListener {
        /**
         * Receives the changed entity after a toggle, a picker send, a seek-bar release or a
         * setUpdataUI call.
         */
        void UpdataUI(changyong_entity entity);
    }

    public void setTiaoshiUpdataUIListener(TiaoshiUpdataUIListener tiaoshiUpdataUIListener) {
        this.tiaoshiUpdataUIListener = tiaoshiUpdataUIListener;
    }


    // 监听的接口
    public interface TiaoshiclickListener {
        /**
         * Called when the exit view is clicked; setEntity hides that view when kongzhiflag is 1.
         */
        void Logout();
    }

    public void setTiaoshiclickListener(TiaoshiclickListener tiaoshiclickListener) {
        this.tiaoshiclickListener = tiaoshiclickListener;
    }

    /**
     * Enters initial-value mode: shows the confirm and cancel buttons, stores the entity without
     * re-running setEntity's layout choice, and moves the picker to the saved initial value.
     */
    public void setsewenqu(changyong_entity entity, String tv_title) {
        Anniu_LL.setVisibility(View.VISIBLE);
        fu_LL.setVisibility(View.GONE);
        this.entity = entity;
        if (!StringTool.getIsNull(tv_title)) {
            queding_BT.setText(tv_title);

        }

        ischushizhi = true;
        try {
            // With no saved value, the default is xiaxian in hex followed by "65" (101), which
            // decodes to the lowest temperature at level 1.
            if (entity.getQishizhi() == 0) {

                int xiaxian = entity.getXiaxian();
                String xiaxian_Str = Integer.toHexString(xiaxian);
                QiShizhi = xiaxian_Str + "65";
            } else {
                QiShizhi = Integer.toHexString(entity.getQishizhi());
            }

            if (QiShizhi.length() >= 2) {
                // 比如ff 1f
                String aa = QiShizhi.substring(0, QiShizhi.length() - 2);
                String bb = QiShizhi.substring(QiShizhi.length() - 2, QiShizhi.length());
                if ("".equals(aa)) {
                    aa = "0";
                }
                if ("".equals(bb)) {
                    bb = "0";
                }
                int one = Integer.parseInt(bb, 16) - 100;

                int two = (Integer.parseInt(aa, 16) - entity.getXiaxian()) * 100 / (entity.getShangxian() - entity.getXiaxian());
                myimageview.SetPosition(two, one);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes QiShizhi as the area's initialct under the entry's id and stores its parsed int back
     * on the entity, so a later setsewenqu starts from it.
     */
    private void save() {
        if (ctAreaManager != null && entity != null) {
            Area area = new Area();
            area.setAreaId(entity.getId());

            area.setInitialct(QiShizhi);
            entity.setQishizhi(Integer.parseInt(QiShizhi, 16));
            ctAreaManager.UpdateAreaByinitialct(area);
        }
    }

    // 此接口用来监听“确定”和“取消”按钮被点击
    public interface QuedingQuxiao_Listener {
        /**
         * Receives the initial value as a hex string, after save() when the address flag is 8.
         */
        void queding(String QiShizhi);

        void quxiao();
    }

    /**
     * Only one listener is kept; a later call replaces it, and while it is null the button clicks
     * do nothing beyond the flag-8 save.
     */
    public void setQuedingQuxiao_listener(QuedingQuxiao_Listener quedingQuxiao_listener) {
        this.quedingQuxiao_listener = quedingQuxiao_listener;
    }
}
