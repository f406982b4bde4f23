/*
 * Lists the public scenes fetched through BusinessUtil in a swipeable, pull-to-refresh list, and
 * lets the user add, rename, open and delete them. Each server call passes an HttpResponseListener
 * that is stored in the shared httpResponseListener field; every new request replaces it, and
 * onDestroy clears it. Successful add, rename and delete calls all end in initdata, which
 * refetches the whole list and hands it through updata to the adapter. Row actions come back from
 * PublicSceneAdapter: the right swipe view leads to the delete dialog, and the long-click callback
 * carries 0 for rename or any other value for the details screen.
 */
package com.ixneno.yunjikong.modular.jikong.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.listener.OnMyItemLongClickListener;
import com.ixneno.yunjikong.modular.jichu.listener.OnRightItemClickListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;
import com.ixneno.yunjikong.modular.jikong.adapter.PublicSceneAdapter;
import com.belvira.icontrol.entities.Scene;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.tools.MYProgrssDialogNew;
import com.belvira.ui.Mytoast;
import com.belvira.view.SwipeListView;
import com.belvira.view.XListView;
import com.belvira.view.tianjiachangyong_dialog_view;
import com.belvira.view.xiugai_mingcheng_dialog_view;

import java.util.List;

/**
 * 云智能界面的管理公共场景界面
 */
public class GonggongChangjingActivity extends MyjichuActivity implements View.OnClickListener, XListView.IXListViewListener, OnRightItemClickListener, OnMyItemLongClickListener {
    /**
     * Swipe list whose right-hand view is a third of the app width. It is set to null in
     * onDestroy, so the asynchronous callbacks check it before use.
     */
    private SwipeListView listView;
    private PublicSceneAdapter adapter;
    /**
     * Scene list from the latest successful fetch, replaced as a whole each time. The row
     * callbacks index into it directly, so their positions must match the adapter's rows.
     */
    private List<Scene> list;
    /**
     * Progress dialog shared by initdata, XiugaiChangjing and RemoveChangjing. Each creates it
     * lazily if it is null, and Dialogclear drops it once it has been dismissed.
     */
    private MYProgrssDialogNew progrssDialogNew;
    /**
     * Holds only the listener of the most recent request, because each request method overwrites
     * it.
     */
    private HttpResponseListener httpResponseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jikong_activity_gonggongchangjing);
        init();
    }

    /**
     * initview must run before initclick, which dereferences listView, and before any fetch result
     * reaches updata.
     */
    private void init() {
        inititle();
        initview();
        initdata();
        initclick();
    }

    private void inititle() {
        TextView titleTextView = (TextView) findViewById(R.id.zhongjianTextView);
        ImageView leftImageView = (ImageView) findViewById(R.id.zuobianImageView);
        ImageView rightImageView = (ImageView) findViewById(R.id.youbianImageView);
        titleTextView.setText(R.string.ui_jichu_gonggongchangjing);
        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setOnClickListener(this);
        rightImageView.setImageResource(R.drawable.ic_baseline_add_24);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(this);
    }

    private void initclick() {
        listView.setXListViewListener(this);

    }

    private void initview() {
        listView = (SwipeListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        // Example: an app width of 1080 px gives a 360 px swipe-out area per row.
        int width = PhoneTools.getAPPwidth(getApplicationContext());
        listView.setmRightViewWidth(width / 3);

    }

    /**
     * Dismisses and forgets the dialog only while it is showing. A dialog that exists but is
     * hidden is kept and reused by the next request.
     */
    public void Dialogclear() {
        if (progrssDialogNew != null && progrssDialogNew.isShowing()) {
            progrssDialogNew.dismiss();
            progrssDialogNew = null;
        }
    }

    /**
     * Runs on create, on pull-to-refresh and after each successful add, rename or delete. It shows
     * the progress dialog and reloads the full list.
     */
    private void initdata() {
        if (progrssDialogNew == null) {
            progrssDialogNew = new MYProgrssDialogNew(this);
        }
        progrssDialogNew.shows("请稍后...", 0);
        httpResponseListener = new HttpResponseListener() {

            @Override
            public void onHttpSuccess(Object obj) {
                Dialogclear();
                if (listView != null) {
                    listView.stopRefresh();
                }
                // Unchecked cast of the callback result. The list may be null, and it is still
                // passed to updata.
                list = (List<Scene>) obj;
                updata();
            }

            @Override
            public void Error(Object obj, int falg) {
                Dialogclear();
                if (listView != null) {
                    listView.stopRefresh();
                }
                // Only falg 99 produces the StrFuwuqiwufafangwen toast. Other error codes just
                // close the dialog and the refresh spinner.
                if (falg == 99) {
                    Mytoast.show(getApplicationContext(), getResources().getString(R.string.StrFuwuqiwufafangwen));
                }
            }
        };
        BusinessUtil.getGonggongChangjing(this.getApplicationContext(), httpResponseListener);
    }

    /**
     * Builds the adapter on the first result and only feeds it new data afterwards. Both row
     * listeners are registered again on every call.
     */
    private void updata() {
        if (listView == null) {
            return;
        }
        if (adapter == null) {
            adapter = new PublicSceneAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.updateList(list);

        }
        adapter.setListener(this);
        adapter.setMyItemLongClickListener(this);
    }

    //查询场景中的设备信息
    private void chaxunXingqing(Scene changjing) {
        if (changjing == null) {
            return;
        }
        //查询公共场景的详情信息
        Intent intent = new Intent(GonggongChangjingActivity.this, ChangjingXiangqingAcitivity.class);
        // The details screen receives the scene's publicData string and its name under these two
        // keys.
        intent.putExtra("CHANGJINGGONGGONGID", changjing.getPublicData());
        intent.putExtra("CHANGJINGGONGGONGNAME", changjing.getName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Clicks that the inherited isFastDoubleClick check rejects are dropped, so a quick double
        // tap cannot open two dialogs.
        if (isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.zuobianImageView:
                finish();
                break;
            case R.id.youbianImageView:
                tianjiaGonggong(null);
                break;
        }
    }

    //添加 公共场景
    private void tianjiaGonggong(Scene changjing) {
        ShowDialog dialog = new ShowDialog(this);

        xiugai_mingcheng_dialog_view view = new xiugai_mingcheng_dialog_view(this);
        if (changjing == null) {
            view.settitle(true, getResources().getString(R.string.ui_jichu_xinjianchangjing));
        } else {
            view.settitle(true, getResources().getString(R.string.ui_jichu_xiugaichangjing));
            view.setedittext(changjing.getName());
        }
        view.setHint(getResources().getString(R.string.ui_jikong_qingshuruchangjingmingcheng));
        String shuoming = getResources().getString(R.string.msg_jikong_gonggongchangjing);
        view.setShuomingTV(shuoming);
        view.setMyListener(new xiugai_mingcheng_dialog_view.MYonclickListener() {

            @Override
            public void quxiao() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void queding(String name, int position) {
                // Compares the name exactly with every loaded scene, including the one being
                // renamed. Saving a rename with an unchanged name is therefore refused as a
                // duplicate.
                boolean isexit = false;
                for (int i = 0; list != null && i < list.size(); i++) {
                    Scene scene = list.get(i);
                    if (scene.getName().equals(name)) {
                        isexit = true;
                        break;
                    }
                }
                if (isexit) {
                    Mytoast.show(GonggongChangjingActivity.this, getResources().getString(R.string.name_exist));
                    return;
                }
                // In create mode a new Scene is built here; the local variable shadows the null
                // captured parameter.
                if (changjing == null) {
                    Scene changjing = new Scene();
                    changjing.setName(name);
                    AddChangjing(changjing);
                } else {
                    changjing.setName(name);
                    XiugaiChangjing(changjing);
                }
                // The list itself has not changed yet at this point. The refreshed data arrives
                // later, when the request's success callback calls initdata.
                if (adapter != null) {
                    adapter.updateList(list);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setView(view);

    }

    /**
     * Sends only the scene name. On success it reloads the list and shows the success toast. It
     * shows no progress dialog and does nothing on error.
     */
    private void AddChangjing(Scene scene) {
        httpResponseListener = new HttpResponseListener() {

            @Override
            public void onHttpSuccess(Object obj) {
                //保存成功
                initdata();
                Mytoast.show(GonggongChangjingActivity.this, getResources().getString(R.string.str_setup_succeed));
            }

            @Override
            public void Error(Object obj, int falg) {

            }
        };
        BusinessUtil.AddChangjing(GonggongChangjingActivity.this, scene.getName(), httpResponseListener);
    }

    /**
     * The scene's publicData must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException otherwise.
     */
    private void XiugaiChangjing(Scene changjing) {
        if (progrssDialogNew == null) {
            progrssDialogNew = new MYProgrssDialogNew(this);
        }
        progrssDialogNew.shows("请稍后...", 0);
        httpResponseListener = new HttpResponseListener() {

            @Override
            public void onHttpSuccess(Object obj) {
                //保存成功
                Dialogclear();
                initdata();
                Mytoast.show(GonggongChangjingActivity.this, getResources().getString(R.string.str_setup_succeed));

            }

            @Override
            public void Error(Object obj, int falg) {
                Dialogclear();
                if (falg == 99) {
                    Mytoast.show(getApplicationContext(), getResources().getString(R.string.StrFuwuqiwufafangwen));
                }
            }
        };
        BusinessUtil.XiugaiChangjing(GonggongChangjingActivity.this,
                changjing.getName(), Integer.parseInt(changjing.getPublicData()), httpResponseListener);

    }

    /**
     * Works in two modes. With a blank liandongruleName it asks the user to confirm deleting
     * changjing. Otherwise it only shows that message with the cancel button hidden, and
     * confirming just closes the dialog, so changjing may then be null.
     */
    private void showDelete(Scene changjing, String liandongruleName) {
        ShowDialog dialog = new ShowDialog(this);
        boolean istishi = false;
        String msg = "";
        if (StringTool.getIsNull(liandongruleName)) {
            msg = "确定要删除“" + changjing.getName() + "”公共场景吗？\n公共场景被删除后，其相关的公共开关、定时器都将无法使用。";
        } else {
            //联动
            istishi = true;
            msg = liandongruleName;
        }
        tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(GonggongChangjingActivity.this,
                msg, 6);
        if (istishi) {
            view.setgone_quxiao();
        }
        // Copied into an effectively final local so the anonymous listener can capture it.
        boolean finalIstishi = istishi;
        view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {

            @Override
            public void queding() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!finalIstishi) {
                    RemoveChangjing(changjing);
                }
            }

            @Override
            public void quxiao() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setView(view);
    }

    /**
     * The cleanup runs after super.onDestroy inside a try block, so an exception thrown while
     * clearing views is printed instead of crashing the teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Dialogclear();
            if (listView != null) {
                listView.mClear();
                listView = null;
            }
            if (adapter != null) {
                adapter.mClear();
                adapter = null;
            }

            httpResponseListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null success result reloads the list. A non-null result is a String, which is shown
     * through showDelete's message-only mode. The progress dialog is dismissed here but not set to
     * null, so the same instance is reused next time.
     */
    private void RemoveChangjing(Scene changjing) {
        if (progrssDialogNew == null) {
            progrssDialogNew = new MYProgrssDialogNew(this);
        }
        progrssDialogNew.shows("请稍后...", 0);
        httpResponseListener = new HttpResponseListener() {

            @Override
            public void onHttpSuccess(Object obj) {
                if (progrssDialogNew != null) {
                    progrssDialogNew.dismiss();
                }
                if (obj != null) {
                    //应该提示 消息
                    String liandongtishimess = (String) obj;
                    showDelete(null, liandongtishimess);
                } else {
                    initdata();
                }
            }

            @Override
            public void Error(Object obj, int falg) {
                if (progrssDialogNew != null) {
                    progrssDialogNew.dismiss();
                }
                if (falg == 99) {
                    Mytoast.show(getApplicationContext(), getResources().getString(R.string.StrFuwuqiwufafangwen));
                }
            }
        };
        BusinessUtil.RemoveChangjing(GonggongChangjingActivity.this,
                changjing.getPublicData(), httpResponseListener);
    }

    @Override
    public void onRefresh() {
        initdata();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRightItemClick(View v, int position) {
        //点击了删除
        listView.hiddenRight((View) v.getParent(), true);
        Scene changjing = list.get(position);
        showDelete(changjing, null);
    }

    @Override
    public void onMyLongItemClick(Object object, int position) {
        //type=0 编辑  type=1 查询详情
        if (position < 0) {
            position = 0;
        }
        if (position >= list.size()) {
            position = list.size() - 1;
        }
        Scene changjing = list.get(position);
        // The object must be a boxed Integer; any other type makes this cast throw
        // ClassCastException.
        if ((int) object == 0) {
            //编辑公共场景
            tianjiaGonggong(changjing);
        } else {
            //查询公共场景的详情
            chaxunXingqing(changjing);
        }
    }
}
