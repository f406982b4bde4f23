/*
 * Shows the entries of one public scene as a swipeable card stack paired with a tab strip and
 * pager, and filters them through a search box. onCreate sets up the title, the views, the data
 * and the listeners in that order. The scene ID and name come from the launching intent, and the
 * entry list arrives asynchronously from BusinessUtil. Each load or search rebuilds the card
 * adapter, the swipe helper and the tab pager through updataUI, while listbuf keeps the last
 * unfiltered list for searching. Swiping a card selects the tab with the same house name.
 */
package com.ixneno.yunjikong.modular.jikong.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.common.ui.cardlayout.CardLayoutManager;
import com.ixneno.yunjikong.common.ui.cardlayout.CardListener;
import com.ixneno.yunjikong.common.ui.cardlayout.ItemTouchHelperCallback;
import com.ixneno.yunjikong.common.ui.viewpager.HorizontalStackTransformerWithRotation;
import com.ixneno.yunjikong.common.view.BaseEditText;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;
import com.ixneno.yunjikong.modular.jikong.adapter.SceneHouseAdapter;
import com.ixneno.yunjikong.modular.jikong.adapter.SceneHouseTitleAdapter;
import com.ixneno.yunjikong.modular.jikong.entity.SceneHouseEntity;
import com.google.android.material.tabs.TabLayout;
import com.belvira.tuisong.tools.MYProgrssDialogNew;
import com.belvira.ui.Mytoast;

import java.util.ArrayList;
import java.util.List;

public class ChangjingXiangqingAcitivity extends MyjichuActivity implements View.OnClickListener, CardListener, TextWatcher {
    /**
     * Scene ID read from the intent extra CHANGJINGGONGGONGID and sent with the request in
     * initData.
     */
    private String changjangID;

    private TextView zhongjianTextView;
    private ImageView zuobianImageView;
    private RecyclerView listView;
    private TabLayout listView_title;
    private ViewPager viewpager;

    private MYProgrssDialogNew progrssDialogNew;
    private List<SceneHouseEntity> list;
    /**
     * Full list from the last load. Searches always filter this list, so clearing the search box,
     * where an empty string matches every name, restores all entries.
     */
    private List<SceneHouseEntity> listbuf;
    /**
     * Copy of the shown list that backs the tab pager. Swipe scans it by house name to find a tab
     * index.
     */
    private List<SceneHouseEntity> listtitle;
    private SceneHouseAdapter adapter;
    private SceneHouseTitleAdapter titleAdapter;
    private ItemTouchHelper itemTouchHelper;

    private boolean isontabselect = false;

    /**
     * Set by beforeTextChanged and cleared by afterTextChanged, so onTextChanged filters only
     * while an edit is in progress.
     */
    private boolean istextchanged = false;

    private BaseEditText sousuoET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jikong_activity_changjingxiangqing);
        init();
    }

    /**
     * The order matters. inititle finds the title view that inintent writes, initView reads the
     * scene ID before initData sends it, and initClick needs the search box found in initView.
     */
    private void init() {
        inititle();
        initView();
        initData();
        initClick();
    }

    private void inititle() {
        zhongjianTextView = (TextView) findViewById(R.id.zhongjianTextView);
        zuobianImageView = (ImageView) findViewById(R.id.zuobianImageView);
        // Placeholder title, which inintent replaces with the scene name from the intent.
        zhongjianTextView.setText(R.string.ui_jichu_gonggongchangjing);
        zuobianImageView.setVisibility(View.VISIBLE);
        zuobianImageView.setOnClickListener(this);
    }

    private void initClick() {
        sousuoET.addTextChangedListener(this);
    }

    private void initData() {
        if (progrssDialogNew == null) {
            progrssDialogNew = new MYProgrssDialogNew(this);
        }
        // Shown until either callback below dismisses it.
        progrssDialogNew.shows("请稍后...", 0);
        BusinessUtil.getGonggongChangjingPeizhi(getApplicationContext(), changjangID, new HttpResponseListener() {
            @Override
            public void onHttpSuccess(Object data) {
                if (progrssDialogNew != null) {
                    progrssDialogNew.dismiss();
                }
                List<SceneHouseEntity> list = (List<SceneHouseEntity>) data;
                updataUI(list);
            }

            @Override
            public void Error(Object data, int reason) {
                if (progrssDialogNew != null) {
                    progrssDialogNew.dismiss();
                }
                // Only reason 99 shows a toast. Any other failure just closes the dialog and
                // leaves the lists empty.
                if (reason == 99) {
                    Mytoast.show(getApplicationContext(), getResources().getString(R.string.StrFuwuqiwufafangwen));
                }
            }
        });
    }

    private void updataUI(List<SceneHouseEntity> list) {
        updataUI(list, 0);
    }

    /**
     * With type 1, the given list is filtered by the trimmed search text using a case-sensitive
     * substring match. For example, Hall and Bedroom with the text "Bed" leave only Bedroom. Any
     * other type shows the list as given and also saves a copy of it in listbuf.
     */
    private void updataUI(List<SceneHouseEntity> list, int type) {
        if (type == 1) {
            List<SceneHouseEntity> buflist = new ArrayList<>();
            String srt = sousuoET.getText().toString().trim();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getHousename().contains(srt)) {
                    buflist.add(list.get(i));
                }
            }
            list = buflist;
        }
        this.list = list;
        if (type != 1) {
            listbuf = new ArrayList<>();
            listbuf.addAll(list);
        }
        // The layout manager, the adapter and the swipe helper are created anew on every call,
        // replacing the previous ones.
        listView.setLayoutManager(new CardLayoutManager(listView));
        adapter = new SceneHouseAdapter(getApplicationContext(), this.list);
        listView.setAdapter(adapter);

        // The old helper is detached first, so only the new callback, built on the current list,
        // handles swipes on this RecyclerView.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(list, adapter);
        ((ItemTouchHelperCallback) callback).setCardListener(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(listView);
        // The tabs get their own copy of the shown list. setupWithViewPager then creates one tab
        // per pager page.
        listtitle = new ArrayList<>();
        listtitle.addAll(list);
        titleAdapter = new SceneHouseTitleAdapter(getApplicationContext(), listtitle);
        viewpager.setAdapter(titleAdapter);
        viewpager.setPageTransformer(true, new HorizontalStackTransformerWithRotation(viewpager));
        listView_title.setupWithViewPager(viewpager);
    }

    private void initView() {
        inintent();
        listView = (RecyclerView) findViewById(R.id.listView);
        listView_title = (TabLayout) findViewById(R.id.listView_title);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        sousuoET = (BaseEditText) findViewById(R.id.sousuoET);
    }

    private void inintent() {
        Intent intent = getIntent();
        changjangID = intent.getStringExtra("CHANGJINGGONGGONGID");
        String name = intent.getStringExtra("CHANGJINGGONGGONGNAME");
        zhongjianTextView.setText(name);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zuobianImageView) {
            finish();
        }
    }

    private void setTitleAdapter(int intValue) {
        TabLayout.Tab tab = listView_title.getTabAt(intValue);
        listView_title.selectTab(tab);
    }

    @Override
    public void startSwipe(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void Swipe(RecyclerView.ViewHolder holder) {
        // The swiped card's layout position indexes this.list. The first tab whose house name is
        // equal gets selected, or tab 0 if none matches. For example, with Hall, Bedroom and Study
        // shown, a swipe on Bedroom at position 1 selects tab 1.
        SceneHouseEntity style = list.get(holder.getLayoutPosition());
        int index = 0;
        for (int i = 0; i < listtitle.size(); i++) {
            if (style.getHousename().equals(listtitle.get(i).getHousename())) {
                index = i;
                break;
            }
        }
        setTitleAdapter(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes a still-visible dialog as the activity is destroyed. Any exception thrown
            // while dismissing is only printed.
            if (progrssDialogNew != null && progrssDialogNew.isShowing()) {
                progrssDialogNew.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        istextchanged = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // listbuf stays null until the first successful load, so typing before then has no effect.
        if (istextchanged && listbuf != null) {
            updataUI(listbuf, 1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        istextchanged = false;
    }
}
