/*
 * Shows the public switch entries (PubSensorEntity) fetched through
 * BusinessUtil.getGonggongKaiguan in a pull-to-refresh list, using the same layout as the public
 * scene screen. initdata runs on create and on every refresh. It stops the spinner and, when the
 * result is a non-null list, passes it to updata, which creates the adapter once and then only
 * updates its data. The title bar offers only a back button, and swipe-out on rows is turned off.
 */
package com.ixneno.yunjikong.modular.jikong.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;
import com.ixneno.yunjikong.modular.jikong.adapter.PublicSensorAdapter;
import com.ixneno.yunjikong.modular.jikong.entity.PubSensorEntity;
import com.belvira.icontrol.entities.Scene;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.view.SwipeListView;
import com.belvira.view.XListView;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.List;

public class GonggongKaiguanActivity extends MyjichuActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Set up without load-more and with its ishuadong flag false.
     */
    private SwipeListView listView;
    private PublicSensorAdapter adapter;
    /**
     * Replaced by each successful fetch that returns a non-null list; a null result keeps the
     * previous list.
     */
    private List<PubSensorEntity> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jikong_activity_gonggongchangjing);
        init();
    }

    /**
     * initview has to run before initclick, which registers listeners on listView.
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
        titleTextView.setText(R.string.ui_gonggongkaiguan);
        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setOnClickListener(this);
    }

    private void initclick() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    private void initview() {
        listView = (SwipeListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        listView.ishuadong = false;
    }

    /**
     * Shows no progress dialog. On error it only stops the refresh spinner and keeps the rows
     * already shown.
     */
    private void initdata() {
        BusinessUtil.getGonggongKaiguan(this, new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object object) {
                if (listView != null) {
                    listView.stopRefresh();
                }
                list = (List<PubSensorEntity>) object;
                if (list != null) {
                    updata();
                }
            }

            @Override
            public void Error(Object object, int falg) {
                if (listView != null) {
                    listView.stopRefresh();
                }
            }
        });
    }

    /**
     * Assumes listView is set, which holds between onCreate and destruction, since nothing here
     * clears it.
     */
    private void updata() {
        if (adapter == null) {
            adapter = new PublicSensorAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.updateList(list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zuobianImageView:
                finish();
                break;
        }
    }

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
        tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(this,
                msg, 6);
        if (istishi) {
            view.setgone_quxiao();
        }
        boolean finalIstishi = istishi;
        view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
            @Override
            public void quxiao() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void queding() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!finalIstishi) {
                    RemoveChangjing(changjing);
                }
            }
        });
        dialog.setView(view);
    }

    private void RemoveChangjing(Scene changjing) {
        BusinessUtil.RemoveChangjing(this, changjing.getPublicData(), new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object object) {
                if (object != null) {
                    //应该提示 消息
                    String liandongtishimess = (String) object;
                    showDelete(null, liandongtishimess);
                } else {
                    initdata();
                }
            }

            @Override
            public void Error(Object object, int falg) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions include the list's header, so 1 is subtracted. The first data row reported
        // as position 1 maps to index 0, and a tap on the header, position 0, is clamped to index
        // 0.
        position = position - 1;
        if (position < 0) {
            position = 0;
        }
        PubSensorEntity palData = list.get(position);
    }

    @Override
    public void onRefresh() {
        initdata();
    }

    @Override
    public void onLoadMore() {

    }
}
