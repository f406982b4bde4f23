/*
 * Home screen that shows a grid of feature tiles and sends each tap to the matching screen. On
 * creation it reads the stored project id. With an id, it titles the screen with the default
 * project, requests faults, checks the app version and builds the grid once the fault request
 * ends. Without one, it marks the screen as logged out and builds the grid at once, so a tile tap
 * then offers a login prompt. setData rebuilds the tiles from a string array filtered by the
 * server flag, and onResume calls it again except right after creation. Tapping the title re-runs
 * login and reloads; the exit row clears the project id and returns to login.
 */
package com.ixneno.yunjikong.modular.jichu.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.adapter.ShouyeAdapter;
import com.ixneno.yunjikong.modular.jichu.listener.DengluListener;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;
import com.ixneno.yunjikong.modular.jichu.util.downLoadApk_Util;
import com.ixneno.yunjikong.modular.jikong.view.DingshiqiActivity;
import com.ixneno.yunjikong.modular.jikong.view.GonggongChangjingActivity;
import com.ixneno.yunjikong.modular.jikong.view.GonggongKaiguanActivity;
import com.ixneno.yunjikong.modular.jikong.view.GuanyuActivity;
import com.ixneno.yunjikong.modular.jikong.view.WeizhiActivity;
import com.ixneno.yunjikong.sql.GuzhuangService;
import com.belvira.entity.shezhi_entity;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.exitm;
import com.belvira.tuisong.entity.xiangmu;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.sql.XiangmuManager;
import com.belvira.tuisong.tools.jikong.JikongUtil;
import com.belvira.ui.Mytoast;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页
 */
public class ShouyeActivity extends MyjichuActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView zhongjianTextView; //中间
    /**
     * Tiles currently shown, and the same list handed to the adapter, so onItemClick can look up a
     * tapped position in it.
     */
    private List<shezhi_entity> list;
    private GridView listView;
    private ShouyeAdapter adapter;
    private LinearLayout tuichu_LL;
    private LinearLayout yonghu_LL;//用户
    private ImageView icon;
    private GuzhuangService guzhuangService;
    /**
     * Set on the logged-in path of initdata so that the next onResume skips one setData call; that
     * onResume clears it again.
     */
    private boolean issetData = false;
    private XiangmuManager xiangmuManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jichu_activity_shouye);
        init();
    }

    private void init() {
        inititle();
        initview();
        initdata();
        initclick();
    }

    private void inititle() {
        zhongjianTextView = (TextView) findViewById(R.id.zhongjianTextView);
        zhongjianTextView.setText(R.string.ui_shouye);
        zhongjianTextView.setTextSize(18.0f);
    }

    private void initent() {

    }

    private void initclick() {
        listView.setOnItemClickListener(this);
        tuichu_LL.setOnClickListener(this);
        zhongjianTextView.setOnClickListener(this);
        icon.setOnClickListener(this);
    }

    private void initview() {
        initent();
        listView = (GridView) findViewById(R.id.listView);
        tuichu_LL = (LinearLayout) findViewById(R.id.tuichu_LL);
        yonghu_LL = (LinearLayout) findViewById(R.id.yonghu_LL);
        icon = (ImageView) findViewById(R.id.icon);
        // Tablets get a two-column grid with 15-pixel spacing; other devices keep the layout's own
        // settings.
        if (PhoneTools.isTablet(getApplicationContext())) {
            listView.setNumColumns(2);
            listView.setVerticalSpacing(15);
            listView.setHorizontalSpacing(15);
        }
        guzhuangService = new GuzhuangService(ShouyeActivity.this);
        xiangmuManager = new XiangmuManager(ShouyeActivity.this);
    }

    /**
     * Set once initdata finds no project id; while it is set, tile taps open the login prompt and
     * title taps do nothing.
     */
    private boolean wuzhanghaofalg = false;

    private void initdata() {
        // 首先获取项目id，如果为空则进入未登录状态
        String projectId = SharedPreferencesTool.getString(this, "projectId", "");
        if (!StringTool.getIsNull(projectId)) {
            //获取选中的项目名称
            xiangmu xiangmu = xiangmuManager.select_ByDefault();
            // The default project is used without a null check, so one must exist whenever a
            // project id is stored.
            zhongjianTextView.setText(xiangmu.getName());
            // Tells the onResume that follows onCreate to skip its reload, since setData runs when
            // the fault request finishes.
            issetData = true;
            //获取故障
            BusinessUtil.getGuzhang(ShouyeActivity.this, 0, new HttpResponseListener() {
                @Override
                public void onHttpSuccess(Object param) {
                    // The grid is built once the fault request finishes, whether it succeeds or
                    // fails, because the first onResume has already been skipped.
                    setData();
                }

                @Override
                public void Error(Object message, int flag) {
                    setData();
                }
            });
            //同时检查版本
            new downLoadApk_Util(ShouyeActivity.this).JianChaBanBen();
        } else {
            //进入未登录页面
            wuzhanghaofalg = true;
            // No request runs on this path, so the grid is built at once; issetData stays false,
            // so after onCreate the following onResume builds it again.
            setData();
        }
    }

    private void JianchaQuanxian() {
        String phonestr = SharedPreferencesTool.getString(getApplicationContext(), "phone2", "");
        if (ConfigManager.GetFuwuqiFlag() == 1) {
            phonestr = SharedPreferencesTool.getString(getApplicationContext(), "phone_jikong", "");
        }
        final String projectid = SharedPreferencesTool.getString(getApplicationContext(), "projectId", "");
        BusinessUtil.GetGrants(this, phonestr, new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object param) {
                String prower = "";
                if (param != null) {
                    Map<Integer, String> m = (Map<Integer, String>) param;
                    int id = Integer.parseInt(projectid);
                    if (m.containsKey(id)) {
                        prower = m.get(id);
                    }
                } else {
                    prower = "0";
                }
                if (prower != null && (prower.contains("0") || prower.contains("1") || prower.contains("2"))) {

                } else {
                    Mytoast.show(ShouyeActivity.this, getResources().getString(R.string.msg_xiangmuyunxinwuquanxian));
                    startActivity(new Intent(ShouyeActivity.this, DengluActivity.class));
                    finish();
                }

            }

            @Override
            public void Error(Object message, int flag) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true flag means the grid is still waiting on the fault request from initdata, so this
        // pass only clears the flag; otherwise, such as on return from another screen, the grid
        // and its fault count are rebuilt.
        if (issetData) {
            issetData = false;
        } else {
            setData();
        }

    }

    // 加载界面数据
    private void setData() {
        // A fresh list and adapter are made on each call, so the fault tile's count is read again
        // from the local store.
        list = new ArrayList<>();
        int type = ConfigManager.GetFuwuqiFlag();
        boolean ishezi = false;
        // Server flag 0 selects the yunkong icon and a reduced tile set; any other value shows the
        // other icon and more tiles.
        if (type == 0) {
            ishezi = true;

        }
        if (ishezi) {
            icon.setImageResource(R.drawable.yunkong);
        } else {
            icon.setImageResource(R.drawable.yijikong);
        }
        String[] strs = getResources().getStringArray(R.array.shouyestrs);
        for (int i = 0; i < strs.length; i++) {
            shezhi_entity entity = new shezhi_entity();
            entity.name = strs[i];
            entity.id = i;
            // Only the fault tile (id 5) carries a count, taken from the local fault table.
            if (entity.id == 5) {
                entity.tishinum = guzhuangService.GetCount();
            }
            // Ids keep their array index so onItemClick can switch on them after filtering. Index
            // 6 is never shown, and under flag 0 indexes 1 to 4 are dropped too. Example: a
            // seven-entry array gives ids 0 and 5 under flag 0, and ids 0 to 5 otherwise.
            if ((!ishezi || (i != 1 && i != 2 && i != 3 && i != 4)) && i != 6) {
                list.add(entity);
            }
        }
        adapter = new ShouyeAdapter(ShouyeActivity.this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.zhongjianTextView:
                // A logged-out screen has no project to switch.
                if (wuzhanghaofalg) {
                    return;
                }
                // A rapid second tap, as judged by the base class, is dropped before any login
                // request starts.
                if (isFastDoubleClick()) {
                    return;
                }
                qiehuanXiangmu();
                break;
            case R.id.icon:
                startActivity(new Intent(ShouyeActivity.this, GuanyuActivity.class));
                break;
            case R.id.tuichu_LL:
                // With projectId cleared, the next start of this screen takes the logged-out path
                // in initdata.
                SharedPreferencesTool.putString(getApplicationContext(), "projectId", "");
                JikongUtil.Clean(ShouyeActivity.this);
                startActivity(new Intent(ShouyeActivity.this, DengluActivity.class));
                finish();
                break;
        }
    }

    // 切换项目
    private void qiehuanXiangmu() {
        // Credentials come from the phone2/password2 keys, or from the
        // phone_jikong/password_jikong keys when the server flag is 1.
        String phonestr = SharedPreferencesTool.getString(getApplicationContext(), "phone2", "");
        String passwordstr = SharedPreferencesTool.getString(getApplicationContext(), "password2", "");
        if (ConfigManager.GetFuwuqiFlag() == 1) {
            phonestr = SharedPreferencesTool.getString(getApplicationContext(), "phone_jikong", "");
            passwordstr = SharedPreferencesTool.getString(getApplicationContext(), "password_jikong", "");
        }
        // Only onFinish acts: it re-runs initdata, which re-reads projectId and the default
        // project to refresh the title, faults and grid; the project list callback is ignored
        // here.
        BusinessUtil.DengluJK(ShouyeActivity.this, phonestr, passwordstr, new DengluListener() {
            @Override
            public void onShowList(List<exitm> xiangmulist) {

            }

            @Override
            public void onFinish() {
                initdata();
            }

            @Override
            public void onResponseOver(JSONObject jsonObject) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when opening the fault screen; an OK result from it
        // reloads the data, so the fault count reflects what was done there.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            initdata();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (wuzhanghaofalg) {
            TishiDenglu();
            return;
        }
        // The switch uses the tile's stored id, not its position, because setData filters tiles.
        // Example: under flag 0, position 1 is the fault tile with id 5.
        switch (list.get(position).id) {
            case 0: // 控制区域
                startActivity(new Intent(ShouyeActivity.this, KongzhiQuyuActivity.class));
                break;
            case 1:  //公共场景
                startActivity(new Intent(ShouyeActivity.this, GonggongChangjingActivity.class));
                break;
            case 2: // 公共开关
                startActivity(new Intent(ShouyeActivity.this, GonggongKaiguanActivity.class));
                break;
            case 3: // 定时器
                startActivity(new Intent(ShouyeActivity.this, DingshiqiActivity.class));
                break;
            case 4: // 位置
                startActivity(new Intent(ShouyeActivity.this, WeizhiActivity.class));
                break;
            case 5://故障
                // The screen is started for a result so that onActivityResult can reload the data
                // afterwards.
                startActivityForResult(new Intent(ShouyeActivity.this, BaojingActivity.class), 1001);
                break;
        }
    }

    private void TishiDenglu() {
        final ShowDialog showDialog = new ShowDialog(this);
        // The dialog's confirm button leads to login, and its cancel button only dismisses it.
        tianjiachangyong_dialog_view dialogview = new tianjiachangyong_dialog_view(this, "对不起，此功能需要登录后才可以使用。", 6);
        dialogview.setanniu("去登录", "知道了");
        dialogview.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
            @Override
            public void quxiao() {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }

            @Override
            public void queding() {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
                // Finishing before opening login keeps this logged-out home screen off the back
                // stack.
                finish();
                startActivity(new Intent(ShouyeActivity.this, DengluActivity.class));
            }
        });
        showDialog.setView(dialogview);
    }

}
