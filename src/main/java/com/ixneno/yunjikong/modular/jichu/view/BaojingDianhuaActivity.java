/*
 * Manages the alarm phone contacts, which the server keeps as one comma-separated string. initdata
 * fetches that string, and updata splits it into ShebeiEntity rows for a swipe list, showing an
 * explanation panel when there are none. Adding (right title icon or save button), editing (tap)
 * and deleting (swipe button or long press) change the in-memory list first. baocun then joins the
 * names back into one string and uploads it. An upload error reloads the server copy, so the
 * screen falls back to what the server holds.
 */
package com.ixneno.yunjikong.modular.jichu.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.adapter.GuzhangLianxirenAdapter;
import com.ixneno.yunjikong.modular.jichu.entity.ShebeiEntity;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.listener.OnRightItemClickListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.ui.Mytoast;
import com.belvira.view.SwipeListView;
import com.belvira.view.XListView;
import com.belvira.view.tianjiachangyong_dialog_view;
import com.belvira.view.xiugai_mingcheng_dialog_view;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:联系人 [电话簿]
 ***/
public class BaojingDianhuaActivity extends MyjichuActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, XListView.IXListViewListener {
    private SwipeListView listView;
    private Button baocunBT;
    private GuzhangLianxirenAdapter adapter;
    private LinearLayout shuomingLL;
    private List<ShebeiEntity> list;
    /**
     * The last contact string, either as loaded from the server or as built for upload.
     */
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jichu_activity_baojingdianhua);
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
        ImageView youbian_ImageView = findViewById(R.id.youbianImageView);
        zhongjian.setText(R.string.ui_jichu_baojingdianhua);
        zuobianImageView.setVisibility(View.VISIBLE);
        zuobianImageView.setOnClickListener(this);
        youbian_ImageView.setImageResource(R.drawable.ic_baseline_add_24);
        youbian_ImageView.setVisibility(View.VISIBLE);
        youbian_ImageView.setOnClickListener(this);
    }

    private void initclick() {
        baocunBT.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setXListViewListener(this);
    }

    private void initview() {
        baocunBT = findViewById(R.id.baocunBT);
        shuomingLL = findViewById(R.id.shuomingLL);
        listView = findViewById(R.id.listView);
        listView.setPullLoadEnable(false);
        int windowsWidth = PhoneTools.getAPPwidth(this);
        // The swipe-revealed button area is one third of the app width.
        listView.setmRightViewWidth(windowsWidth / 3);
    }

    private void initdata() {
        BusinessUtil.getBaojingDianhua(getApplicationContext(), new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object jsonstring) {
                if (listView!=null){
                    listView.stopRefresh();
                }
                // A null response is treated as an empty string, so the list is cleared rather
                // than left stale.
                if (jsonstring!=null){
                    data = (String) jsonstring;
                    updata();
                }else {
                    data = "";
                    updata();
                }
            }

            @Override
            public void Error(Object arg0, int what) {
                if (listView!=null){
                    listView.stopRefresh();
                }
                if (what == 99){
                    Mytoast.show(getApplicationContext(), getResources().getString(R.string.StrFuwuqiwufafangwen));
                }
            }
        });


    }

    private void updata() {
        // A fresh list is built on every load; if StringTool.getIsNull reports the string empty,
        // or it is "null", no rows are made. Example: "111,222" gives two rows named 111 and 222.
        list = new ArrayList<>();
        if (!StringTool.getIsNull(data)&&!"null".equalsIgnoreCase(data)){
            String[] datas =data.split(",");
            for (int i = 0;i<datas.length;i++){
                ShebeiEntity temp = new ShebeiEntity();
                temp.setName(datas[i]);
                list.add(temp);
            }
        }
        // Runs before the adapter update so the explanation panel matches the new list size.
        showShuomingUI();
        if (adapter==null){
            adapter = new GuzhangLianxirenAdapter(this,list);
            listView.setAdapter(adapter);
        }else {
            adapter.updateList(list);
        }
        // The listener is replaced on every load so that its pos lookup uses the current list; it
        // closes the swiped row before asking to delete.
        adapter.setListener(new OnRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int pos) {
                listView.hiddenRight((View) v.getParent(), true);
                showDelete(list.get(pos));
            }
        });
    }

    /**说明界面**/
    private void showShuomingUI() {
        // The explanation panel shows only when there are no contacts.
        if (list.size()>0){
            shuomingLL.setVisibility(View.GONE);
        }else {
            shuomingLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zuobianImageView:
                finish();
                break;
            case R.id.youbianImageView:
            case R.id.baocunBT:
                tianjiaLianxiren(null);
                break;
        }
    }

    /**
     * A null entity means adding a new contact; otherwise the same object is renamed in place,
     * which changes the list entry directly.
     */
    private void tianjiaLianxiren(ShebeiEntity entity) {
        ShowDialog showDialog = new ShowDialog(this);
        xiugai_mingcheng_dialog_view tv = new xiugai_mingcheng_dialog_view(this);
        tv.setEditTextOnphone();
        if (entity==null){
            tv.settitle(true,getResources().getString(R.string.ui_jichu_xinjianlianxiren));
            tv.setedittext("");
        }else {
            tv.settitle(true,getResources().getString(R.string.ui_jichu_xiugailianxiren));
            tv.setedittext(entity.getName());
        }
        tv.setHint(getResources().getString(R.string.ui_jikong_qingshurushoujihao));
        tv.setShuomingTV(getResources().getString(R.string.msg_jikong_lianxiren));
        tv.setMyListener(new xiugai_mingcheng_dialog_view.MYonclickListener() {
            @Override
            public void queding(String Name, int id) {
                // Before any successful load there is no list to check against, so it reloads and
                // leaves the dialog open.
                if (list==null){
                    initdata();
                    return;
                }
                boolean isCunzai = false;
                // A name exactly equal to an existing entry (case-sensitive) is rejected with a
                // toast, and the dialog stays open.
                for (int i =0;i<list.size();i++){
                    if (list.get(i).getName().equals(Name)){
                        isCunzai = true;
                        break;
                    }
                }
                if (isCunzai){
                    Mytoast.show(BaojingDianhuaActivity.this,getResources().getString(R.string.name_exist));
                    return;
                }
                if (entity==null){
                    list.add(new ShebeiEntity(Name));
                }else {
                    entity.setName(Name);
                }
                if (adapter!=null){
                    adapter.updateList(list);
                }
                showShuomingUI();
                // The whole list is uploaded, not just the change, before the dialog closes.
                baocun();
                if (showDialog!=null){
                    showDialog.dismiss();
                }
            }

            @Override
            public void quxiao() {
                if (showDialog!=null){
                    showDialog.dismiss();
                }
            }
        });
        showDialog.setView(tv);
    }

    private void baocun(){
        // Joins the names with commas and no trailing comma: ["111", "222"] becomes "111,222", and
        // an empty list uploads an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0;i<list.size();i++){
            if (stringBuffer.length()!=0){
                stringBuffer.append(",");
            }
            stringBuffer.append(list.get(i).getName());
        }
        data = stringBuffer.toString();
        BusinessUtil.SetBaojingDianhua(getApplicationContext(), data, new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object jsonstring) {

            }

            @Override
            public void Error(Object arg0, int what) {
                if (what == 99){
                    Mytoast.show(getApplicationContext(), getResources().getString(R.string.StrFuwuqiwufafangwen));
                }
                // On any upload failure the list is reloaded to match the server copy; a toast is
                // shown only for error 99.
                initdata();
            }
        });
    }


    private void showDelete(ShebeiEntity entity) {
        ShowDialog showDialog = new ShowDialog(BaojingDianhuaActivity.this);
        String string = getResources().getString(R.string.msg_jichu_shanchu);
        tianjiachangyong_dialog_view tvv = new tianjiachangyong_dialog_view(
                BaojingDianhuaActivity.this, string,
                6);
        tvv.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
            @Override
            public void quxiao() {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }

            @Override
            public void queding() {
                // Removes the entity from the list, refreshes the adapter and panel, then uploads
                // the shortened list.
                list.remove(entity);
                adapter.notifyDataSetChanged();
                showShuomingUI();
                baocun();
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }
        });
        showDialog.setView(tvv);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The reported position is taken as one past the data index; a result of -1 is clamped to
        // the first row, and taps beyond the list are ignored.
        position = position-1;
        if (position<0){
            position =0;
        }
        if (list==null||position>=list.size()){
            return;
        }
        tianjiaLianxiren(list.get(position));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches the string from the server again.
        initdata();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same index shift as a tap. Returning true consumes the long press even when the
        // position is out of range, so no item click follows.
        position = position-1;
        if (position<0){
            position = 0;
        }
        if (list==null||position>=list.size()){
            return true;
        }
        showDelete(list.get(position));
        return true;
    }
}
