/*
 * Shows the fault records fetched from the server, either current or history depending on a
 * toggle. Phones get a pull-to-refresh list, and tablets get a grid with a refresh text. Each load
 * shows a progress dialog and calls BusinessUtil.getGuzhang. The success callback stores the
 * records, and updata rebuilds what is shown, optionally keeping only records whose device matches
 * the address passed in the intent. When the static ischuli flag is set, leaving by back key or
 * the up arrow reports result code -1 (Activity.RESULT_OK) to the caller.
 */
package com.ixneno.yunjikong.modular.jichu.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.adapter.GuzhangAdapter;
import com.ixneno.yunjikong.modular.jichu.entity.GuzhangEntity;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;
import com.belvira.tools.PhoneTools;
import com.belvira.tuisong.tools.MYProgrssDialogNew;
import com.belvira.ui.Mytoast;
import com.belvira.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:警报
 */
public class BaojingActivity extends MyjichuActivity implements
        View.OnClickListener, XListView.IXListViewListener {
    private ImageView icon;
    private TextView shaixuanBT;
    private List<GuzhangEntity> list;
    private GuzhangAdapter adapter;
    private MYProgrssDialogNew progrssDialogNew;
    /**
     * Selects which data set is requested: true sends 1 to getGuzhang and false sends 0; it is
     * flipped by the toggle in onClick.
     */
    private boolean islishi = false;
    private LinearLayout yonghu_LL;
    private XListView listView;
    /**
     * Static, so it is shared across instances; it is reset to false each time this screen builds
     * its views and read on exit to choose the result code.
     */
    public static boolean ischuli;//是否处理过。。。
    private TextView shuaxin_TV;
    private boolean isshaixuan = false;//是否按地址筛选...
    private String address;
    private GridView gridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jichu_activity_baojing);
        init();
    }

    private void init() {
        inititle();
        initview();
        initdata();
        initclick();
    }

    private void inititle() {
        TextView zhongjian = findViewById(R.id.zhongjianTextView);
        ImageView zuobianImageView = findViewById(R.id.zuobianImageView);
        zhongjian.setText(R.string.ui_jichu_baojing_list);
        zuobianImageView.setVisibility(View.VISIBLE);
        zuobianImageView.setOnClickListener(this);
    }

    private void initclick() {
        listView.setXListViewListener(this);
        yonghu_LL.setOnClickListener(this);
        shaixuanBT.setOnClickListener(this);
        icon.setOnClickListener(this);
        shuaxin_TV.setOnClickListener(this);
    }

    private void initview() {
        Initent();
        listView = findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        yonghu_LL = findViewById(R.id.yonghu_LL);
        shaixuanBT = findViewById(R.id.shaixuanBT);
        icon = findViewById(R.id.icon);
        shuaxin_TV = findViewById(R.id.shuaxin_TV);
        gridView = findViewById(R.id.gridView);
        ischuli = false;

        if (PhoneTools.isTablet(this)){//是否是平板..
            // On tablets the grid replaces the list and the refresh text stands in for
            // pull-to-refresh; updata attaches the adapter to whichever of the two is used.
            shuaxin_TV.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void Initent() {
        Intent intent = this.getIntent();
        // Missing extras leave filtering off and address null.
        isshaixuan = intent.getBooleanExtra("isShaixuan",false);
        address = intent.getStringExtra("address");
    }

    private void initdata() {
        // The dialog is created once and reused for every reload.
        if (progrssDialogNew == null) {
            progrssDialogNew = new MYProgrssDialogNew(this);
        }
        progrssDialogNew.shows("请稍后...", 0);
        BusinessUtil.getGuzhang(getApplicationContext(), islishi?1:0, new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object jsonstring) {
                if (listView!=null){
                    listView.stopRefresh();
                }
                if (progrssDialogNew != null) {
                    progrssDialogNew.dismiss();
                }
                if (jsonstring != null) {
                    // The list is reused and cleared, so a reload replaces the records rather than
                    // appending to them.
                    if (list == null) {
                        list = new ArrayList<>();
                    } else {
                        list.clear();
                    }
                    List<GuzhangEntity> lists1 = ((List<GuzhangEntity>) jsonstring);
                    // Records are stored in reverse server order, and updata reverses them again,
                    // so with no filter the display keeps server order: server [A, B, C] becomes
                    // list [C, B, A] and then tempList [A, B, C].
                    for (int i =lists1.size()-1;i>=0;i--){
                        list.add(lists1.get(i));
                    }
                    updata();
                }
            }

            @Override
            public void Error(Object arg0, int what) {
                if (listView!=null){
                    listView.stopRefresh();
                }
                if (progrssDialogNew != null) {
                    progrssDialogNew.dismiss();
                }
                if (what == 99) {//服务器无法访问
                    Mytoast.show(getApplicationContext(),
                            getResources().getString(R.string.StrFuwuqiwufafangwen));
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (progrssDialogNew != null) {
                if (progrssDialogNew.isShowing()) {
                    progrssDialogNew.dismiss();
                }
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updata() {
        // Guards against a call made before any successful load.
        if (list==null){
            list = new ArrayList<>();
        }
        List<GuzhangEntity> tempList = new ArrayList<>();
        for (int i = list.size()-1;i>=0;i--){
            // With filtering on, only records whose device equals the address, ignoring case, are
            // kept; a null address matches nothing.
            if (isshaixuan){
                if (list.get(i).getDevice().equalsIgnoreCase(address)){
                    tempList.add(list.get(i));
                }
            }else {
                tempList.add(list.get(i));
            }

        }
        // The adapter is made once, from the first filtered list, and bound to the grid or the
        // list by device type; later loads only swap its data.
        if (adapter == null) {
            adapter = new GuzhangAdapter(this, tempList);
            if (PhoneTools.isTablet(this)){
                gridView.setAdapter(adapter);
            }else {
                listView.setAdapter(adapter);
            }

        } else {
            adapter.updateList(tempList);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When something was handled, the result is set and the screen finishes, returning
            // false without the superclass handler; otherwise the screen finishes and the default
            // handling still runs.
            if (ischuli){
                setResult(-1);
                finish();
                return false;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon://内容切换
            case R.id.shaixuanBT:
                // The button and the icon both flip between current and history modes, swapping
                // the label and icon, and then reload the data.
                islishi = !islishi;

                if (islishi){
                    shaixuanBT.setText(R.string.ui_jikong_baojingxinxi);
                    icon.setImageResource(R.drawable.ic_baojingguanli);
                }else {
                    shaixuanBT.setText(R.string.ui_jikong_lishiguzhang);
                    icon.setImageResource(R.drawable.ic_lishishuju);
                }
                initdata();
                break;
            case R.id.zuobianImageView:
                // The up arrow mirrors the back key and reports -1 only if something was handled.
                if (ischuli){
                    setResult(-1);
                }
                finish();
                break;
            case R.id.yonghu_LL://电话维护人员
                startActivity(new Intent(this, BaojingDianhuaActivity.class));
                break;
            case R.id.shuaxin_TV:
                initdata();//平板 刷新按钮
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current mode; loading more is disabled in initview, so
        // onLoadMore does nothing.
        initdata();
    }

    @Override
    public void onLoadMore() {

    }
}
