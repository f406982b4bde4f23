/*
 * Screen for adding, editing or viewing a timer that runs a list of scenes. It is filled from the
 * launching intent, lets the user set the mode (single, daily, weekly), the type (plain clock time
 * or an offset from sunrise or sunset), the hour and minute, the weekdays and the scenes, and
 * sends the result through BusinessUtil. Mode, type, weekday flags, hour, minute and selected
 * scenes are all kept in fields that the click handlers, the popup and the wheel callbacks change
 * and that baocun reads when saving. init must run before click, because inititle binds the title
 * view that initview writes to.
 */
package com.ixneno.yunjikong.modular.jikong.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.common.view.BaseEditText;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;
import com.ixneno.yunjikong.modular.jikong.adapter.Timer2Adapter;
import com.ixneno.yunjikong.modular.jikong.entity.DingshiqiEntity;
import com.belvira.entity.PaiXu_entity;
import com.belvira.entity.changyong_entity;
import com.belvira.icontrol.businesslogic.ScenePublicManager;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.TimerContentItem;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.tools.DateUtil;
import com.belvira.ui.Mytoast;
import com.belvira.view.SelectItemView;
import com.belvira.view.tianjiahuilu_dialog_view;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 定时器设置
 */
public class DingshiqiTianjiaActivity extends MyjichuActivity implements View.OnClickListener, SelectItemView.SelectItemListener {

    /**
     * Labels for the three modes, indexed by tankuang; initview fills it in the order single,
     * daily, weekly.
     */
    private ArrayList<String> fangshiList = new ArrayList<String>();
    /**
     * Labels for the five types, indexed by dingshi_type in the order of the comment on
     * dingshi_type.
     */
    private ArrayList<String> leixingList = new ArrayList<String>();
    private ArrayList<String> kongzhiqilist = new ArrayList<String>();
    // 定时方式：0单次 1每天 2每周
    private int tankuang = -1;

    // 定时类型：0普通 1日出前 2日出后 3日落前 4日落后
    private int dingshi_type = 0;

    private LinearLayout shezhi_dingshi_nameLL, shezhi_dingshi_fangshiLL,
            shezhi_dingshi_leixingLL, shezhi_dingshi_kongzhiqiL;
    private TextView shezhi_dingshi_fangshiTV, tiaozhong_dsq_TV,
            dsq_zhou1_TV, dsq_zhou2_TV, dsq_zhou3_TV, dsq_zhou4_TV,
            dsq_zhou5_TV, dsq_zhou6_TV, dsq_zhou7_TV;
    private BaseEditText shezhi_dingshi_nameET;
    private ImageView shezhi_dingshi_fangshiIV;
    /**
     * The seven weekday buttons in the same order as xuanzezhou: index 0 is Sunday and 6 is
     * Saturday.
     */
    private TextView[] TVs;
    private TextView shezhi_dingshi_leixingTV, shezhi_dingshi_kongzhiqiTV, shiTV, fenTV;
    private ImageView shezhi_dingshi_leixingIV, shezhi_dingshi_kongzhiqiIV;
    private Button baocunBT;
    private SelectItemView dingshi_shi_STV, dingshi_fen_STV;
    private Timer2Adapter adapter;
    private ListView ListView;
    /**
     * Index of the day most recently picked or loaded. huifu_ALL uses it to restore a single-day
     * selection, and -1 makes huifu_ALL do nothing.
     */
    private int xuanzezhoumo = -1;//选择星期几

    /**
     * Selected hour and minute. They are filled from the intent and then kept current by
     * ItemChange. They hold a clock time for plain timers and the parts of an offset for sunrise
     * or sunset timers.
     */
    private int hour;
    private int min;

    /**
     * Scenes attached to the timer, one item per scene. Items normally hold the scene name, or the
     * raw address when the intent gave an address that matched no known scene.
     */
    private List<TimerContentItem> timerContentItem;

    private List<Scene> currentCheckedSceneList;
    private ArrayList<changyong_entity> lists = new ArrayList<changyong_entity>();
    /**
     * One flag per row of the scene dialog. The dialog's item listener writes to it, and
     * saveCurrentCheckedChannelsToCatch reads it on confirm.
     */
    private boolean[] checkFlag;
    /**
     * Selected weekdays, Sunday first. Single mode keeps one entry true, daily mode keeps all
     * seven true, and weekly mode toggles each entry on its own.
     */
    private boolean[] xuanzezhou = new boolean[]{false, false, false, false, false, false, false};
    private Map<String, List<Scene>> mapSceneTop = new HashMap<String, List<Scene>>();
    private int count = 0;
    private ScenePublicManager scenePublicManager;
    /**
     * 0 opens the screen read-only. Any other value, including the default 1 when the extra is
     * missing, leaves it editable.
     */
    private int DingshiqiFlag;// 0 查看
    /**
     * -1 (the default when no id extra is given) marks a new timer. baocun sends an update only
     * when the id is above 0 and sends an add in every other case.
     */
    private int dingshiId;// 定时器ID
    TextView zhongjianTextView;
    private SelectItemView.SelectItemAdapter shiadapter;
    private SelectItemView.SelectItemAdapter fenadapter;

    /**
     * Every known scene, as returned by ScenePublicManager. It is refreshed each time the scene
     * dialog opens and is used to convert between scene names and addresses.
     */
    private List<Scene> scenes;

    /**
     * Row counts read by the hour and minute wheel adapters. They are 24 and 60 for plain timers;
     * for sun offsets they are 9 hours, and 1 minute when the hour is 8.
     */
    private int myhour = 24;
    private int mymin = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shezhi_tianjiadingshiqi);
        init();
        click();
    }

    /**
     * The title must be set up first, because initview writes into zhongjianTextView.
     */
    private void init() {
        inititle();
        initview();

    }

    /**
     * Binds the views, then turns the intent extras into field state: name, mode, type, time, days
     * and scenes. After that it paints the controls and applies the read-only layout when
     * DingshiqiFlag is 0.
     */
    private void initview() {
        shezhi_dingshi_fangshiTV = (TextView) findViewById(R.id.shezhi_dingshi_fangshiTV); // 方式及左
        tiaozhong_dsq_TV = (TextView) findViewById(R.id.tiaozhong_dsq_TV); // 调整
        dsq_zhou1_TV = (TextView) findViewById(R.id.dsq_zhou1_TV); // 周日
        dsq_zhou2_TV = (TextView) findViewById(R.id.dsq_zhou2_TV); // 周一
        dsq_zhou3_TV = (TextView) findViewById(R.id.dsq_zhou3_TV); // 周二
        dsq_zhou4_TV = (TextView) findViewById(R.id.dsq_zhou4_TV); // 周三
        dsq_zhou5_TV = (TextView) findViewById(R.id.dsq_zhou5_TV); // 周四
        dsq_zhou6_TV = (TextView) findViewById(R.id.dsq_zhou6_TV); // 周五
        dsq_zhou7_TV = (TextView) findViewById(R.id.dsq_zhou7_TV); // 周六


        shezhi_dingshi_nameET = (BaseEditText) findViewById(R.id.shezhi_dingshi_nameET);// 内部名称
        shezhi_dingshi_fangshiIV = (ImageView) findViewById(R.id.shezhi_dingshi_fangshiIV); // 方式右

        dingshi_shi_STV = (SelectItemView) findViewById(R.id.dingshi_shi_STV);
        dingshi_fen_STV = (SelectItemView) findViewById(R.id.dingshi_fen_STV);

        ListView = (ListView) findViewById(R.id.ListView); //ListView

        shezhi_dingshi_nameLL = (LinearLayout) findViewById(R.id.shezhi_dingshi_nameLL);
        shezhi_dingshi_fangshiLL = (LinearLayout) findViewById(R.id.shezhi_dingshi_fangshiLL);
        shezhi_dingshi_leixingLL = (LinearLayout) findViewById(R.id.shezhi_dingshi_leixingLL);
        shezhi_dingshi_kongzhiqiL = (LinearLayout) findViewById(R.id.shezhi_dingshi_kongzhiqiL);
        shezhi_dingshi_leixingIV = (ImageView) findViewById(R.id.shezhi_dingshi_leixingIV);
        shezhi_dingshi_leixingTV = (TextView) findViewById(R.id.shezhi_dingshi_leixingTV);
        shezhi_dingshi_kongzhiqiIV = (ImageView) findViewById(R.id.shezhi_dingshi_kongzhiqiIV);
        shezhi_dingshi_kongzhiqiTV = (TextView) findViewById(R.id.shezhi_dingshi_kongzhiqiTV);

        shiTV = (TextView) findViewById(R.id.shiTV);
        fenTV = (TextView) findViewById(R.id.fenTV);

        baocunBT = (Button) findViewById(R.id.baocunBT); // 保存按钮

        scenePublicManager = new ScenePublicManager(this);

        timerContentItem = new ArrayList<TimerContentItem>();

        Intent intent = getIntent();

        fangshiList.add(getResources().getString(R.string.str_single_sensor_regularly));
        fangshiList.add(getResources().getString(R.string.str_daily_cycle_sensors));
        fangshiList.add(getResources().getString(R.string.str_weekly_cycle_sensors));

        leixingList.add(getResources().getString(R.string.str_common));
        leixingList.add(getResources().getString(R.string.str_sunrise_before));
        leixingList.add(getResources().getString(R.string.str_sunrise_after));
        leixingList.add(getResources().getString(R.string.str_sunset_before));
        leixingList.add(getResources().getString(R.string.str_sunset_after));

        dingshi_shi_STV.setLable(getResources().getString(R.string.str_hour));
        dingshi_fen_STV.setLable(getResources().getString(R.string.str_minute_l));

        TVs = new TextView[]{dsq_zhou1_TV, dsq_zhou2_TV, dsq_zhou3_TV,
                dsq_zhou4_TV, dsq_zhou5_TV, dsq_zhou6_TV, dsq_zhou7_TV};

        // Extras expected from the caller: DingshiqiFlag, id, name, senseType, Scenes
        // (comma-separated scene addresses), isSunRise, isAdvanced, hour, minute and day (boolean
        // weekday array).
        DingshiqiFlag = intent.getIntExtra("DingshiqiFlag", 1);
        dingshiId = intent.getIntExtra("id", -1);
        shezhi_dingshi_nameET.setText(intent.getStringExtra("name"));
        tankuang = intent.getIntExtra("senseType", 0);
        String Scenes = intent.getStringExtra("Scenes");

        // Each address in Scenes is replaced by the name of the scene with that address, compared
        // case-insensitively; an address with no match is kept as the item name. For example
        // "A1,B2", where only A1 matches a scene named Hall, gives the items Hall and B2.
        scenes = scenePublicManager.GetAllScenes();
        if (!StringTool.getIsNull(Scenes)) {
            String s[] = Scenes.split(",");
            for (int i = 0; i < s.length; i++) {
                TimerContentItem timerContentItem1 = new TimerContentItem();
                timerContentItem1.setName(s[i]);
                for (int j = 0; j < scenes.size(); j++) {
                    Scene mScene = scenes.get(j);
                    if (s[i].equalsIgnoreCase(mScene.getAddr())) {
                        timerContentItem1.setName(mScene.getName());
                        break;
                    }
                }
                timerContentItem.add(timerContentItem1);
            }
        }
        // senseType values 3 to 5 fold onto modes 0 to 2; for example 4 becomes 1 (daily). From
        // here on tankuang is used as an index into fangshiList.
        if (tankuang > 2) {
            tankuang = tankuang - 3;
        }

        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the
        // xuanzezhou index. On a Wednesday (4), index 3 is preselected. A day extra given further
        // down replaces this default.
        if (tankuang == 0) {//单次 默认勾选当天
            try {
                Calendar calendar = Calendar.getInstance();
                int dayw = calendar.get(Calendar.DAY_OF_WEEK);// 获取星期几
                xuanzezhou[dayw - 1] = true;// 获得星期
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // isSunRise 0 means sunrise and 1 means sunset; isAdvanced 0 means before and 1 means
        // after. For example 1 and 0 give type 3 (before sunset). Any other combination leaves the
        // type at 0 (plain time).
        int dingshi_sunrise_flag = intent.getIntExtra("isSunRise", -1);
        int dingshi_f = intent.getIntExtra("isAdvanced", -1);
        //日出日落
        if (dingshi_sunrise_flag == 0) {
            if (dingshi_f == 0) {
                dingshi_type = 1;
            } else if (dingshi_f == 1) {
                dingshi_type = 2;
            }
        } else if (dingshi_sunrise_flag == 1) {
            if (dingshi_f == 0) {
                dingshi_type = 3;
            } else if (dingshi_f == 1) {
                dingshi_type = 4;
            }
        }

        hour = intent.getIntExtra("hour", 0);
        min = intent.getIntExtra("minute", 0);
        // adapterData has to run after dingshi_type is known, because it picks the hour count, and
        // before setAdapter, which needs the adapters it creates.
        adapterData();
        dingshi_shi_STV.setAdapter(shiadapter);
        dingshi_fen_STV.setAdapter(fenadapter);
        dingshi_shi_STV.setChangeListener(this);
        dingshi_fen_STV.setChangeListener(this);
        // Only positions that exist on the 24 by 60 wheels are selected. Values out of range leave
        // the wheels at their default position, although hour and min still hold the raw values.
        if (hour < 24 && min < 60) {
            dingshi_shi_STV.setSelectItem(hour);
            dingshi_fen_STV.setSelectItem(min);
        }
        if (intent.getBooleanArrayExtra("day") != null && intent.getBooleanArrayExtra("day").length > 0) {
            xuanzezhou = intent.getBooleanArrayExtra("day");
        }
        // Highlights every day marked true. The last one marked becomes xuanzezhoumo, so with
        // Monday and Friday loaded it is 5.
        if (xuanzezhou != null && xuanzezhou.length > 0) {
            for (int j = 0; j < xuanzezhou.length; j++) {
                if (xuanzezhou[j]) {
                    xuanzezhoumo = j;
                    TVs[j].setBackgroundResource(R.drawable.xuanzhong_lanse);
                    TVs[j].setTextColor(getResources().getColor(R.color.baisewenzi));
                }
            }
        }
        shezhi_dingshi_fangshiTV.setText("" + fangshiList.get(tankuang));// 方式及左
        shezhi_dingshi_leixingTV.setText("" + leixingList.get(dingshi_type));
        // Called before the list adapter is created so that the shared scene list in mapSceneTop
        // exists and is empty.
        displaySceneArea();
        if (adapter == null) {
            adapter = new Timer2Adapter(DingshiqiTianjiaActivity.this, timerContentItem);
            ListView.setAdapter(adapter);
        } else {
            adapter.setList(timerContentItem);
            adapter.notifyDataSetChanged();
        }

        // In daily mode, huifu_ALL marks all seven days whatever the index, so 0 here only needs
        // to be a valid index.
        if (tankuang == 1) {
            huifu_ALL(0);
        }

        // New timers replace the edit title set in inititle; existing timers keep it.
        if (dingshiId == -1) {//新增
            zhongjianTextView.setText(R.string.dsq_add);
        }

        DingshiqiFlagUI();
    }

    /**
     * For read-only mode it hides the save button and the wheels, disables the name, mode, type,
     * day and scene controls, and shows the chosen time as text. It must run after the wheels are
     * selected, because it reads their current items.
     */
    private void DingshiqiFlagUI() {
        if (DingshiqiFlag == 0) {//0查看
            baocunBT.setVisibility(View.GONE);
            shezhi_dingshi_nameET.setTextColor(getResources().getColor(R.color.bi_282828));
            shezhi_dingshi_nameET.setTextSize(18);
            shezhi_dingshi_nameET.setEnabled(false);

            shezhi_dingshi_nameLL.setBackgroundResource(0);
            shezhi_dingshi_fangshiLL.setEnabled(false);
            shezhi_dingshi_leixingLL.setEnabled(false);

            dsq_zhou1_TV.setEnabled(false);
            dsq_zhou2_TV.setEnabled(false);
            dsq_zhou3_TV.setEnabled(false);
            dsq_zhou4_TV.setEnabled(false);
            dsq_zhou5_TV.setEnabled(false);
            dsq_zhou6_TV.setEnabled(false);
            dsq_zhou7_TV.setEnabled(false);

            dingshi_shi_STV.setVisibility(View.GONE);
            dingshi_fen_STV.setVisibility(View.GONE);

            tiaozhong_dsq_TV.setEnabled(false);

            findViewById(R.id.shijianLL).setVisibility(View.VISIBLE);
            // getSelectItem is read before the hidden wheels can change, so for example hour 7 and
            // minute 5 show as 07时 and 05分 through the zero-padding adapters.
            shiTV.setText(dingshi_shi_STV.getSelectItem() + "时");
            fenTV.setText(dingshi_fen_STV.getSelectItem() + "分");

            tiaozhong_dsq_TV.setBackgroundResource(0);
            tiaozhong_dsq_TV.setTextColor(getResources().getColor(R.color.bi_7B7F92));

            zhongjianTextView.setText("查看定时器");
        }
    }

    /**
     * Binds the title and back arrow. The back arrow's click reaches onClick, where it finishes
     * the activity.
     */
    private void inititle() {
        zhongjianTextView = (TextView) findViewById(R.id.zhongjianTextView);
        ImageView zuobianImageView = (ImageView) findViewById(R.id.zuobianImageView);
        zhongjianTextView.setText(R.string.ui_jichu_xiugaidingshiqi);
        zuobianImageView.setVisibility(View.VISIBLE);
        zuobianImageView.setOnClickListener(this);
    }

    /**
     * Every view registered here sends its clicks to onClick, which tells them apart by id.
     */
    private void click() {
        dsq_zhou1_TV.setOnClickListener(this);
        dsq_zhou2_TV.setOnClickListener(this);
        dsq_zhou3_TV.setOnClickListener(this);
        dsq_zhou4_TV.setOnClickListener(this);
        dsq_zhou5_TV.setOnClickListener(this);
        dsq_zhou6_TV.setOnClickListener(this);
        dsq_zhou7_TV.setOnClickListener(this);
        tiaozhong_dsq_TV.setOnClickListener(this);
        shezhi_dingshi_fangshiLL.setOnClickListener(this);
        shezhi_dingshi_leixingLL.setOnClickListener(this);
        shezhi_dingshi_kongzhiqiL.setOnClickListener(this);
        baocunBT.setOnClickListener(this);
    }

    private void initData() {
        Date date = new Date(System.currentTimeMillis());
        adapterData();
        dingshi_shi_STV.setAdapter(shiadapter);
        dingshi_fen_STV.setAdapter(fenadapter);
        dingshi_shi_STV.setChangeListener(this);
        dingshi_fen_STV.setChangeListener(this);
        if (date.getHours() < 24 && date.getMinutes() < 60) {
            dingshi_shi_STV.setSelectItem(date.getHours());
            dingshi_fen_STV.setSelectItem(date.getMinutes());
            hour = date.getHours();
            min = date.getMinutes();
        }

        SimpleDateFormat format = new SimpleDateFormat("E");
        String weekName = format.format(date);
        if (getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN")) {
            if ("周一".equals(weekName)) {
                xuanzezhoumo = 1;
            } else if ("周二".equals(weekName)) {
                xuanzezhoumo = 2;
            } else if ("周三".equals(weekName)) {
                xuanzezhoumo = 3;
            } else if ("周四".equals(weekName)) {
                xuanzezhoumo = 4;
            } else if ("周五".equals(weekName)) {
                xuanzezhoumo = 5;
            } else if ("周六".equals(weekName)) {
                xuanzezhoumo = 6;
            } else if ("周日".equals(weekName)) {
                xuanzezhoumo = 0;
            }
        } else {
            if ("Mon".equals(weekName)) {
                xuanzezhoumo = 1;
            } else if ("Tue".equals(weekName)) {
                xuanzezhoumo = 2;
            } else if ("Wed".equals(weekName)) {
                xuanzezhoumo = 3;
            } else if ("Thu".equals(weekName)) {
                xuanzezhoumo = 4;
            } else if ("Fri".equals(weekName)) {
                xuanzezhoumo = 5;
            } else if ("Sat".equals(weekName)) {
                xuanzezhoumo = 6;
            } else if ("Sun".equals(weekName)) {
                xuanzezhoumo = 0;
            }
        }
        tankuang = 0;
        dingshi_type = 0;
        shezhi_dingshi_fangshiTV.setText("" + fangshiList.get(tankuang));// 方式及左
        shezhi_dingshi_leixingTV.setText("" + leixingList.get(dingshi_type));
        huifu_ALL(xuanzezhoumo);
    }

    //设置文字
    private void adapterData() {
        // Sun offsets allow 0 to 8 hours. mymin is not reset in that branch, so the one-minute
        // limit set by ItemChange for hour 8 stays. A plain type restores the full 24 by 60 range.
        if (dingshi_type != 0) {
            myhour = 9;
        } else {
            myhour = 24;
            mymin = 60;
        }
        shiadapter = new SelectItemView.SelectItemAdapter() {

            @Override
            public String getItem(int position) {
                if (position < 10) {
                    return "0" + position;
                }
                return "" + position;
            }

            @Override
            public int getCount() {
                return myhour;
            }
        };
        fenadapter = new SelectItemView.SelectItemAdapter() {

            @Override
            public String getItem(int position) {
                if (position < 10) {
                    return "0" + position;
                }
                return "" + position;
            }

            @Override
            public int getCount() {
                return mymin;
            }
        };
    }

    /**
     * Day buttons store their index (0 for Sunday to 6 for Saturday) and pass it to huifu_ALL,
     * which applies the rules of the current mode. The two list rows open the shared popup with
     * type 1 for mode and type 2 for type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zuobianImageView:
                finish();
                break;

            case R.id.dsq_zhou1_TV:// 日
                xuanzezhoumo = 0;
                huifu_ALL(0);
                break;
            case R.id.dsq_zhou2_TV:// 一
                xuanzezhoumo = 1;
                huifu_ALL(1);
                break;
            case R.id.dsq_zhou3_TV: // 二
                xuanzezhoumo = 2;
                huifu_ALL(2);
                break;
            case R.id.dsq_zhou4_TV: // 三
                xuanzezhoumo = 3;
                huifu_ALL(3);
                break;
            case R.id.dsq_zhou5_TV:  // 四
                xuanzezhoumo = 4;
                huifu_ALL(4);
                break;
            case R.id.dsq_zhou6_TV: // 五
                xuanzezhoumo = 5;
                huifu_ALL(5);
                break;
            case R.id.dsq_zhou7_TV:// 六
                xuanzezhoumo = 6;
                huifu_ALL(6);
                break;


            case R.id.tiaozhong_dsq_TV://	调整
                xuanzeChangjing();
                break;
            case R.id.shezhi_dingshi_fangshiLL://	方式及左
                showtankuang(fangshiList, shezhi_dingshi_fangshiTV, shezhi_dingshi_fangshiIV, 1);
                break;
            case R.id.shezhi_dingshi_leixingLL://	类型及左
                showtankuang(leixingList, shezhi_dingshi_leixingTV, shezhi_dingshi_leixingIV, 2);
                break;

            case R.id.baocunBT:// 保存按钮
                baocun();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a checklist of scenes. Scenes already on the timer come first and are checked. After
     * them come all other known scenes, unchecked, with a scene skipped when its name or address
     * equals an existing item, ignoring case. Confirming replaces the timer's scenes with the
     * checked rows; cancelling leaves timerContentItem unchanged.
     */
    private void xuanzeChangjing() {
        scenes = scenePublicManager.GetAllScenes();
        List<PaiXu_entity> list = new ArrayList<PaiXu_entity>();
        if (timerContentItem != null && timerContentItem.size() > 0) {
            for (int i = 0; i < timerContentItem.size(); i++) {
                PaiXu_entity entity = new PaiXu_entity();
                entity.name = timerContentItem.get(i).getName();
                entity.isopen = true;
                list.add(entity);
            }
        }

        // Matching against both name and address stops an item still holding a raw address from
        // being listed a second time under its scene name.
        for (int i = 0; i < scenes.size(); i++) {
            Scene mScene = scenes.get(i);
            boolean isadd = true;
            PaiXu_entity entity = new PaiXu_entity();
            for (int j = 0; j < list.size(); j++) {
                if (mScene.getName().equalsIgnoreCase(list.get(j).name)
                        || mScene.getAddr().equalsIgnoreCase(list.get(j).name)) {
                    isadd = false;
                    break;
                }
            }

            entity.name = mScene.getName();
            if (isadd) {
                list.add(entity);
            }
        }
        // checkFlag and item share indexes with the dialog rows, so position n in item_onclick
        // refers to item[n].
        checkFlag = new boolean[list.size()];
        final PaiXu_entity[] item = new PaiXu_entity[list.size()];
        for (int i = 0; i < checkFlag.length; i++) {
            checkFlag[i] = list.get(i).isopen;
            item[i] = list.get(i);
        }

        final ShowDialog showDialog = new ShowDialog(DingshiqiTianjiaActivity.this);
        tianjiahuilu_dialog_view view = new tianjiahuilu_dialog_view(DingshiqiTianjiaActivity.this, true, item, checkFlag);
        view.setBackgroundResource(R.drawable.baise_yuanjiao);
        view.setitem_onclickListener(new tianjiahuilu_dialog_view.item_onclickListener() {

            @Override
            public void item_onclick(int position, boolean istrue) {
                // Only the flag array changes here; timerContentItem is rebuilt from it when the
                // user confirms.
                checkFlag[position] = istrue;
            }
        });
        view.setTianjiahuiluListener(new tianjiahuilu_dialog_view.tianjiahuiluListener() {

            @Override
            public void quexiao() {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }

            @Override
            public void queding() {
                // Rebuilding the list before refreshing the adapter is required; the adapter
                // otherwise still shows the old scenes.
                saveCurrentCheckedChannelsToCatch(item);
                if (adapter == null) {
                    adapter = new Timer2Adapter(DingshiqiTianjiaActivity.this, timerContentItem);
                    ListView.setAdapter(adapter);
                } else {
                    adapter.setList(timerContentItem);
                    adapter.notifyDataSetChanged();
                }
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }
        });
        showDialog.setView(view);
    }

    /**
     * Rebuilds timerContentItem in place from the checked rows, keeping dialog order: earlier
     * scenes first, then newly ticked ones in the order of the scene list. Every item stores the
     * row's name, which getScene later turns back into an address.
     */
    private void saveCurrentCheckedChannelsToCatch(PaiXu_entity[] item) {
        if (timerContentItem == null) {
            timerContentItem = new ArrayList<TimerContentItem>();
        } else {
            timerContentItem.clear();
        }
        for (int i = 0; i < checkFlag.length; i++) {
            if (checkFlag[i]) {
                TimerContentItem timerContentItem1 = new TimerContentItem();
                timerContentItem1.setName(item[i].name);
                timerContentItem.add(timerContentItem1);
            }
        }
    }

    //保存事件
    private void baocun() {
        String name = shezhi_dingshi_nameET.getText().toString();
        if (StringTool.getIsNull(name)) {
            Mytoast.show(this, getResources().getString(R.string.act_area_editnamewarn));
            return;
        }
        DingshiqiEntity dingshiqiEntity = new DingshiqiEntity();
        dingshiqiEntity.setId(dingshiId);
        dingshiqiEntity.setType(tankuang);
        dingshiqiEntity.setName(name);
        // Single timers send a full date and time built from getTime, which returns seconds and is
        // multiplied back to milliseconds here. Daily and weekly timers send hour and minute
        // joined without padding, for example 7 and 5 give "7:5".
        if (dingshiqiEntity.getType() == 0) {//单次 根据时间
            long l = getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(l * 1000);
            dingshiqiEntity.setTime(DateUtil.startDate2Shifenstr(calendar.getTime()));
        } else {
            dingshiqiEntity.setTime((hour) + ":" + min);
            if (dingshiqiEntity.getType() == 2) {//周 组装星期
                StringBuffer sbDay = new StringBuffer();
                // Sunday is sent as 7 and the other days by index, in array order. Sunday, Monday
                // and Wednesday give "7,1,3".
                for (int i = 0; i < xuanzezhou.length; i++) {
                    if (xuanzezhou[i]) {
                        if (sbDay.length() != 0) {
                            sbDay.append(",");
                        }
                        if (i == 0) {//第一个 日
                            sbDay.append("7");
                        } else {
                            sbDay.append("" + i);
                        }
                    }
                }
                if (sbDay.length() == 0) {
                    Mytoast.show(this, getString(R.string.select_day));
                    return;
                }
                dingshiqiEntity.setDays(sbDay.toString());
            }
        }
        // The offset in minutes for sunrise or sunset types. For example 1 hour 30 with type 1
        // gives "rb:90". Plain timers send an empty sun string.
        int hms = (min + hour * 60);

        String sun_str = "";
        switch (dingshi_type) {
            case 1://	日出前
                sun_str = "rb:" + hms;
                break;
            case 2://	日出后
                sun_str = "ra:" + hms;
                break;
            case 3://	日落前
                sun_str = "sb:" + hms;
                break;
            case 4://	日落后
                sun_str = "sa:" + hms;
                break;
            default:
                break;
        }
        dingshiqiEntity.setSun(sun_str);

        String sceneLable = getScene();
        if (StringTool.getIsNull(sceneLable)) {
            Mytoast.show(DingshiqiTianjiaActivity.this, getResources().getString(R.string.msg_jichu_qingshezhichangjing));
            return;
        }
        dingshiqiEntity.setScene(sceneLable);

        // Ids 0 and below, including the -1 default for a new timer, go to AddDingshiqi.
        if (dingshiqiEntity.getId() > 0) {
            BusinessUtil.UpdataDingshiqi(DingshiqiTianjiaActivity.this, dingshiqiEntity, new HttpResponseListener() {

                @Override
                public void onHttpSuccess(Object o) {
                    //成功设置 RESULT_OK(-1)
                    setResult(-1);
                    finish();
                }

                @Override
                public void Error(Object object, int errorcode) {
                }
            });
        } else {
            BusinessUtil.AddDingshiqi(DingshiqiTianjiaActivity.this, dingshiqiEntity, new HttpResponseListener() {

                @Override
                public void onHttpSuccess(Object o) {
                    //成功设置 RESULT_OK(-1)
                    setResult(-1);
                    finish();
                }

                @Override
                public void Error(Object object, int errorcode) {
                }
            });
        }

    }

    /**
     * Joins the selected scenes into a comma-separated string of addresses. Each item name is
     * replaced by the address of the first scene whose name matches it, ignoring case; names with
     * no match, such as addresses kept from the intent, are sent unchanged. It returns an empty
     * string when no scene is selected.
     */
    private String getScene() {
        StringBuffer scenes = new StringBuffer();
        for (int i = 0; i < timerContentItem.size(); i++) {
            String itemName = timerContentItem.get(i).getName();
            // this.scenes is used because the local StringBuffer hides the field with the same
            // name.
            for (int j = 0; j < this.scenes.size(); j++) {
                Scene scene = this.scenes.get(j);
                if (timerContentItem.get(i).getName().equalsIgnoreCase(scene.getName())) {
                    itemName = scene.getAddr();
                    break;
                }
            }

            if (scenes.length() != 0) {
                scenes.append(",");
            }
            scenes.append(itemName);
        }
        return scenes.toString();
    }

    // 复原 全部
    private void huifu_ALL(int index) {
        if (index == -1) {
            return;
        }
        // In weekly mode the other days are left alone, so that several can stay selected.
        if (tankuang != 2) {
            for (int i = 0; i < 7; i++) {
                TVs[i].setBackgroundResource(R.drawable.weixuanzhong_baise);
                TVs[i].setTextColor(getResources().getColor(R.color.heise));
                if (tankuang == 0) {
                    xuanzezhou[i] = false;
                }

            }
        }
        if (tankuang == 1) {//每天
            for (int i = 0; i < 7; i++) {
                TVs[i].setBackgroundResource(R.drawable.xuanzhong_lanse);
                TVs[i].setTextColor(getResources().getColor(R.color.baisewenzi));
                xuanzezhou[i] = true;
            }
        } else {
            // The highlight is applied first, and in weekly mode the toggle just below then
            // decides the final look. In single mode the highlight stands.
            TVs[index].setBackgroundResource(R.drawable.xuanzhong_lanse);
            TVs[index].setTextColor(getResources().getColor(R.color.baisewenzi));
            if (tankuang == 2) {
                xuanzezhou[index] = !xuanzezhou[index];
                if (xuanzezhou[index]) {
                    TVs[index].setBackgroundResource(R.drawable.xuanzhong_lanse);
                    TVs[index].setTextColor(getResources().getColor(R.color.baisewenzi));
                } else {
                    TVs[index].setBackgroundResource(R.drawable.weixuanzhong_baise);
                    TVs[index].setTextColor(getResources().getColor(R.color.heise));
                }
            } else {
                xuanzezhou[index] = true;
            }
        }

    }

    /**
     * Shows the items of list as a dropdown over the anchor v and rotates arrowView while it is
     * open. type 1 writes the chosen index to tankuang and type 2 writes it to dingshi_type. The
     * popup is focusable and touchable outside, so tapping elsewhere dismisses it, and the dismiss
     * listener rotates the arrow back.
     */
    private void showtankuang(final ArrayList<String> list, final View v, final View arrowView, final int type) {
        arrowView.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotale_left)); // 通过AnimationUtils控件的loadAnimation()方法来加载XML中的动画，返回一个Animation对象

        LayoutInflater inflater1 = LayoutInflater.from(this);
        View view1 = inflater1.inflate(R.layout.dialog_shouye_changyong, null);
        LinearLayout neirong_LL = (LinearLayout) view1.findViewById(R.id.neirong_LL);
        neirong_LL.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            View view2 = inflater1.inflate(R.layout.dialog_shouye_changyong_item, null);
            TextView item_TV = (TextView) view2.findViewById(R.id.item_TV);
            item_TV.setText("" + list.get(i));
            neirong_LL.addView(view2);
        }
        // The popup takes the anchor's width, and its vertical offset of minus the anchor height
        // places it over the row instead of below it.
        final PopupWindow pop = new PopupWindow(view1, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAsDropDown(v, view1.getMeasuredWidth(), -v.getHeight());// 有偏移量的显示
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Animation item_loadAnimation = AnimationUtils.loadAnimation(DingshiqiTianjiaActivity.this, R.anim.rotale_right); // 通过AnimationUtils控件的loadAnimation()方法来加载XML中的动画，返回一个Animation对象
                arrowView.startAnimation(item_loadAnimation);
            }
        });
        View.OnClickListener dialogonclick = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each row's tag is its index in list, set in the loop at the end of showtankuang,
                // so tag equals the mode or type number.
                int tag = (int) view.getTag();

                ((TextView) v).setText("" + list.get(tag));

                if (type == 1) {
                    tankuang = tag;
                    // Switching to weekly clears all days so that the user picks them again. Daily
                    // selects all seven, and single falls back to the last picked day through
                    // huifu_ALL.
                    if (tag == 2) {//周
                        for (int i = 0; i < 7; i++) {
                            TVs[i].setBackgroundResource(R.drawable.weixuanzhong_baise);
                            TVs[i].setTextColor(getResources().getColor(R.color.heise));
                            xuanzezhou[i] = false;
                        }
                    } else if (tag == 1) {//每天
                        for (int i = 0; i < 7; i++) {
                            TVs[i].setBackgroundResource(R.drawable.xuanzhong_lanse);
                            TVs[i].setTextColor(getResources().getColor(R.color.baisewenzi));
                            xuanzezhou[i] = true;
                        }
                    } else {
                        huifu_ALL(xuanzezhoumo);
                    }
                } else if (type == 2) {
                    dingshi_type = tag;
                    // Changing the type updates myhour through adapterData (9 hours for sun
                    // offsets, 24 otherwise). The attached hour adapter reads that field, and its
                    // selection goes back to 0.
                    adapterData();
                    dingshi_shi_STV.setSelectItem(0);
                }

                pop.dismiss();
            }
        };
        for (int i = 0; i < list.size(); i++) {
            neirong_LL.getChildAt(i).setTag(i);
            neirong_LL.getChildAt(i).setOnClickListener(dialogonclick);
        }
    }

    /**
     * 获取单次定时 传递时间（秒）
     */
    private long getTime() {
        TimeZone date_tz = TimeZone.getDefault();
        int date_zone = date_tz.getRawOffset();//本地时区偏移（毫秒）

        Calendar cal = Calendar.getInstance();
        long add = cal.get(Calendar.ZONE_OFFSET);
        int xiandangqianshijian = cal.get(Calendar.DAY_OF_WEEK);

        xiandangqianshijian = xiandangqianshijian - 1;


        boolean iskaishi = false;

        int kaishishijian = 0;
        for (int i = 0; i < xuanzezhou.length; i++) {
            if (xuanzezhou[i]) {//true
                iskaishi = true;
                kaishishijian = i;
                break;
            }
        }

        // Moves the calendar forward to the chosen day. With today Tuesday (index 2): Friday (5)
        // adds 3 days and Sunday (0) adds 0 + 7 - 2 = 5 days. When the chosen day is today, no
        // days are added, even if the time has already passed.
        if (kaishishijian != xiandangqianshijian) {//不一致

            if (kaishishijian > xiandangqianshijian) {
                cal.add(Calendar.DAY_OF_WEEK, kaishishijian - xiandangqianshijian);//当前时间增加到开始时间
            } else {
                cal.add(Calendar.DAY_OF_WEEK, kaishishijian + 7 - xiandangqianshijian);//当前至少增加一天
            }

        }
        DebugLog.E_Z("=hour==" + hour);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        // The zone offset is added to the instant, so a UTC+8 zone adds 28,800,000 ms before the
        // value is turned into seconds.
        long kaishitime = cal.getTime().getTime() + (add);

        if (iskaishi) {
            return kaishitime / 1000;
        } else {
            return 0;
        }
    }

    /**
     * Wheel callback. The hour wheel updates hour and may reshape the minute wheel; any other
     * wheel updates min.
     */
    @Override
    public void ItemChange(SelectItemView v, int id, int position) {
        if (v.getId() == R.id.dingshi_shi_STV) {
            // For sun offsets, hour 8 is the last allowed hour, so the minute wheel is cut to the
            // single entry 00 and the largest offset is 8:00 (480 minutes). Leaving hour 8, or a
            // plain type, brings back 60 minutes. Both branches reset the minute selection to 0.
            if (dingshi_type != 0 && position == 8) {
                mymin = 1;
                adapterData();
                dingshi_fen_STV.setAdapter(fenadapter);
                dingshi_fen_STV.setSelectItem(0);
            } else if (mymin != 60) {
                mymin = 60;
                adapterData();
                dingshi_fen_STV.setAdapter(fenadapter);
                dingshi_fen_STV.setSelectItem(0);
            }
            hour = position;
        } else {
            min = position;
        }
    }

    /**
     * 清空选中的情景列表并放入 mapSceneTop
     */
    private void displaySceneArea() {
        if (currentCheckedSceneList != null) {
            if (currentCheckedSceneList.size() > 0) {
                currentCheckedSceneList.clear();
            }
        } else {
            currentCheckedSceneList = new ArrayList<>();
        }

        mapSceneTop.put("scene", currentCheckedSceneList);
    }
}
