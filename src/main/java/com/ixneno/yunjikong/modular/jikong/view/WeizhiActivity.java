/*
 * Manages a list of named positions: the screen loads them through BusinessUtil, fills a swipeable
 * list from WeizhiService, and lets the user add, rename or delete entries through dialogs. Each
 * add, rename or delete is sent to the server and, on success, calls initdata again, so the
 * visible list is re-read from the database rather than patched by the server reply. The list
 * field is shared by the adapter, the click handlers and the duplicate-name check, and is replaced
 * on every reload. Pull-to-refresh uses the same initdata path, and load-more is turned off.
 */
package com.ixneno.yunjikong.modular.jikong.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.entity.WeizhiEntity;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.listener.OnRightItemClickListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;
import com.ixneno.yunjikong.modular.jikong.adapter.WeizhiAdapter;
import com.ixneno.yunjikong.sql.WeizhiService;
import com.belvira.tools.PhoneTools;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.ui.Mytoast;
import com.belvira.view.SwipeListView;
import com.belvira.view.XListView;
import com.belvira.view.tianjiachangyong_dialog_view;
import com.belvira.view.xiugai_mingcheng_dialog_view;

import java.util.List;

/**
 * 位置管理
 */
public class WeizhiActivity extends MyjichuActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, XListView.IXListViewListener {
    /**
     * Swipe list whose right-hand view holds the delete action; the click handlers treat its
     * positions as one past the list index.
     */
    private SwipeListView listView;
    private WeizhiAdapter adapter;
    /**
     * Rows from the last updata call; the adapter and every click handler index into this same
     * list, so it must match what the adapter shows.
     */
    private List<WeizhiEntity> list;
    private WeizhiService weizhiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jikong_activity_gonggongchangjing);
        // Order matters: initview must run before initdata because the response callbacks use
        // listView and updata uses weizhiService, and initclick hooks listeners onto the list that
        // initview found.
        init();
    }

    private void init() {
        inititle();
        initview();
        initdata();
        initclick();
    }

    private void inititle() {
        TextView zhongjianTextView = findViewById(R.id.zhongjianTextView);
        ImageView zuobianImageView = findViewById(R.id.zuobianImageView);
        ImageView youbianImageView = findViewById(R.id.youbianImageView);
        zhongjianTextView.setText(R.string.ui_jichu_weizhiguanli);
        zuobianImageView.setVisibility(View.VISIBLE);
        zuobianImageView.setOnClickListener(this);
        youbianImageView.setImageResource(R.drawable.ic_baseline_add_24);
        youbianImageView.setVisibility(View.VISIBLE);
        youbianImageView.setOnClickListener(this);
    }

    private void initclick() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private void initview() {
        listView = findViewById(R.id.listView);
        // Only pull-to-refresh is used, which is why onLoadMore is empty.
        listView.setPullLoadEnable(false);
        //删除控件
        int width = PhoneTools.getAPPwidth(getApplicationContext());
        // The revealed delete area is a third of the app width, e.g. a width of 1080 gives 360.
        listView.setmRightViewWidth(width / 3);
        //数据库
        weizhiService = new WeizhiService(this);
    }

    /**
     * Fetches positions from the server, then rebuilds the list from the local database in
     * updata(). On error a pending pull-to-refresh header is stopped.
     */
    private void initdata() {
        BusinessUtil.getWeizhi(this, new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object data) {
                if (listView != null) {
                    // Ends the refresh header whether this load came from onRefresh, the first
                    // load, or a successful add, rename or delete.
                    listView.stopRefresh();
                }
                updata();
            }

            @Override
            public void Error(Object errMsg, int code) {
                if (listView != null) {
                    listView.stopRefresh();
                }
            }
        });
    }

    private void updata() {
        list = weizhiService.getAllData();
        // The adapter is created once and reused; later loads only hand it the new list.
        if (adapter == null) {
            adapter = new WeizhiAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.updateList(list);
        }
        // The listener is set again on every reload and reads the list field at click time, so
        // positon indexes the rows now shown; hiddenRight closes the swiped row (the tapped view's
        // parent) before the confirm dialog opens.
        adapter.setListener(new OnRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int positon) {
                listView.hiddenRight((View) v.getParent(), true);
                WeizhiEntity entity = list.get(positon);
                showDelete(entity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps inside the base class's double-click window are dropped, so one gesture cannot open
        // two add dialogs.
        if (isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.zuobianImageView:
                finish();
                break;
            case R.id.youbianImageView:
                // Passing null selects the new-position mode of the shared add/rename dialog.
                tianjiaGonggong(null);
                break;
            default:
                break;
        }
    }

    /**
     * One dialog serves both add (entity null) and rename (entity given, its current name
     * prefilled); since it is not cancelable, only its two buttons close it.
     */
    private void tianjiaGonggong(WeizhiEntity entity) {
        final ShowDialog showDialog = new ShowDialog(this);
        xiugai_mingcheng_dialog_view view = new xiugai_mingcheng_dialog_view(getApplicationContext());
        if (entity == null) {
            view.settitle(true, getResources().getString(R.string.ui_jikong_xinjianweizhi));
        } else {
            view.settitle(true, getResources().getString(R.string.ui_jikong_xiugaiweizhi));
            view.setedittext(entity.getPositionName());
        }
        view.setHint(getResources().getString(R.string.ui_jikong_qingshuruweizhi));
        view.setShuomingTV(getResources().getString(R.string.msg_jikong_weizhishuoming));
        view.setMyListener(new xiugai_mingcheng_dialog_view.MYonclickListener() {
            @Override
            public void quxiao() {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }

            @Override
            public void queding(String name, int episNumber) {
                boolean exist = false;
                // The check is exact and case-sensitive against the loaded rows; because the
                // entity being renamed is itself in the list, confirming with its unchanged name
                // is reported as an existing name.
                for (int i = 0; list != null && i < list.size(); i++) {
                    WeizhiEntity weizhiEntity = list.get(i);
                    if (weizhiEntity.getPositionName().equals(name)) {
                        exist = true;
                        break;
                    }
                }
                if (exist) {
                    Mytoast.show(WeizhiActivity.this, getResources().getString(R.string.name_exist));
                    // Returning before dismiss keeps the dialog open so the name can be corrected.
                    return;
                } else {
                    // The rename goes into the entity before the server answers; if the request
                    // fails the list is reloaded from the database.
                    if (entity == null) {
                        // A new entity is not put into list; it appears only after the server call
                        // succeeds and initdata reloads.
                        WeizhiEntity weizhiEntity = new WeizhiEntity();
                        weizhiEntity.setPositionName(name);
                        AddWeizhi(weizhiEntity);
                    } else {
                        entity.setPositionName(name);
                        XiugaiWeizhi(entity);
                    }
                    if (adapter != null) {
                        // For a rename this shows the new name at once, because the edited entity
                        // is the object held in list.
                        adapter.updateList(list);
                    }
                }

                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }
        });
        showDialog.setCancelable(false);
        showDialog.setView(view);
    }

    private void AddWeizhi(WeizhiEntity entity) {
        // Only the name is sent; on error nothing is reloaded and no message is shown.
        BusinessUtil.AddWeizhi(this, entity.getPositionName(), new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object data) {
                initdata();
                Mytoast.show(WeizhiActivity.this, getResources().getString(R.string.str_setup_succeed));
            }

            @Override
            public void Error(Object errMsg, int code) {
            }
        });
    }

    private void XiugaiWeizhi(WeizhiEntity entity) {
        BusinessUtil.XiugaiWeizhi(this, entity.getPositionName(), entity.getPositionId(), new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object data) {
                initdata();
                Mytoast.show(WeizhiActivity.this, getResources().getString(R.string.str_setup_succeed));
            }

            @Override
            public void Error(Object errMsg, int code) {
                // Reloading from the database discards the in-memory rename made before the
                // request.
                updata();
            }
        });
    }

    private void showDelete(final WeizhiEntity entity) {
        final ShowDialog showDialog = new ShowDialog(this);
        String msg = getResources().getString(R.string.msg_jichu_shanchu);
        tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(this, msg, 6);
        view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
            @Override
            public void quxiao() {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }

            @Override
            public void queding() {
                // The dialog closes right after the request is sent, without waiting for the
                // answer.
                shanchuweizhi(entity);
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }
        });
        showDialog.setView(view);
    }

    private void shanchuweizhi(WeizhiEntity entity) {
        // On success the list is reloaded; on error the row stays and no message appears.
        BusinessUtil.ShanchuWeizhi(this, entity.getPositionId(), new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object data) {
                initdata();
                Mytoast.show(WeizhiActivity.this, getResources().getString(R.string.str_setup_succeed));
            }

            @Override
            public void Error(Object errMsg, int code) {
            }
        });
    }

    @Override
    public void onRefresh() {
        initdata();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isFastDoubleClick()) {
            return;
        }
        // Adapter position 3 maps to list.get(2); position 0 is clamped to the first entry instead
        // of indexing -1.
        int p = position - 1;
        if (p < 0) {
            p = 0;
        }
        WeizhiEntity entity = list.get(p);
        tianjiaGonggong(entity);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same position mapping as onItemClick; returning true consumes the long press so no item
        // click follows.
        int p = position - 1;
        if (p < 0) {
            p = 0;
        }
        WeizhiEntity entity = list.get(p);
        showDelete(entity);
        return true;
    }
}
