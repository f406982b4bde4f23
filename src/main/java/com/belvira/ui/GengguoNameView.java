/*
 * Builds a panel of tappable name tags in a TagFlowLayout inside the inflated gengduo_edit_view
 * layout. initData merges three sources in order: each entry of fuwuzhuangtai as type 1, then each
 * list entry that matches no "name" value of yuanshilist, ignoring case, as type 0, then
 * yuanshiname as type 2; each type gets its own background. Tapping a tag calls GengguoPopListener
 * first, then hands the tag text to MyEditClickListener. Only the list constructor and setList
 * rebuild the tags, so setFuwuzhuangtai must come before setList to take effect.
 */
package com.belvira.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.huilu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GengguoNameView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout GengduoLL;
    private TagFlowLayout tagFlowLayout;
    private LinearLayout tuijianLL;
    private ScrollView scrollView;
    private String[] fuwuzhuangtai;
    private String yuanshiname;
    private List<String> list;
    /**
     * At the default 0, taps on tuijianLL do nothing; onClick handles only 1.
     */
    private int goneflag = 0;
    private MyEditLayout.MyEditClickListener myEditClickListener;
    private List<Map<String, Object>> yuanshilist;

    private GengguoPopListener gengguoPopListener;
    /**
     * Runs initData at once, while fuwuzhuangtai and yuanshilist are still null, so only list and
     * yuanshiname shape the first tags.
     */
    public GengguoNameView(Context context,List<String> list,String yuanshiname) {
        super(context);
        this.list=list;
        this.yuanshiname=yuanshiname;
        init(context);
    }

    /**
     * list stays null here, so no tags are built until setList.
     */
    public GengguoNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public GengguoNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation must come before initView, because findViewById only finds the children that this
     * inflation adds.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.gengduo_edit_view, this);
        initView();
       initData();
        initClick();
    }

    private void initClick() {
        tuijianLL.setOnClickListener(this);
    }

    private void initData() {
        // With a null list the old tags stay; removeAllViews runs only when a rebuild follows.
        if (list!=null){
            tagFlowLayout.removeAllViews();
            List<huilu> huililist = new ArrayList<>();
            if (fuwuzhuangtai!=null){
                for (int i = 0; i < fuwuzhuangtai.length; i++) {
                    String multipleButtonname = fuwuzhuangtai[i];
                    huilu huilu = new huilu();
                    huilu.setName(multipleButtonname);
                    huilu.setConfig_type(1);
                    huililist.add(huilu);
                }
            }
            // Entries are not deduplicated among themselves, so a repeated name gives repeated
            // tags.
            for (int i = 0; i < list.size(); i++) {
                huilu huilu = new huilu();
                huilu.setName(list.get(i));
                huilu.setConfig_type(0);
                boolean cout = false;
                if (yuanshilist!=null){
                    for (int j = 0; j < yuanshilist.size(); j++) {
                        // A missing "name" key gives null, which never equals an entry; a value
                        // that is not a String fails the cast.
                        String multipleButtonname = (String) yuanshilist.get(j).get("name");
                        if (list.get(i).equalsIgnoreCase(multipleButtonname)) {
                            cout = true;
                            break;
                        }
                    }
                }
                if (cout) {
                    continue;
                }
                huililist.add(huilu);
            }
            if (!StringTool.getIsNull(yuanshiname)){
                huilu huilu = new huilu();
                huilu.setName(yuanshiname);
                huilu.setConfig_type(2);
                huililist.add(huilu);
            }


            // Example: fuwuzhuangtai {"X"}, list {"A","b"}, yuanshilist holding name "B",
            // yuanshiname "Y" give the tags X, A, Y in that order.
            for (int i = 0; i < huililist.size(); i++) {
                final huilu huilu = huililist.get(i);
                // Captured per tag, so each click listener reports its own text.
                final String finalStr  = huilu.getName();
                if (StringTool.getIsNull(finalStr)){
                    continue;
                }
                //textView创建一个布局文件
                View view = LayoutInflater.from(context).inflate(
                        R.layout.item_textview, tagFlowLayout, false);
                ((TextView)view.findViewById(R.id.title_TV)).setText(finalStr);
                // A config type outside 0 to 2 would keep the item layout's own background.
                switch (huilu.getConfig_type()){
                    case 0:
                        view.setBackgroundResource(R.drawable.btn_lanse_yuanjiao_selector);
                        break;
                    case 1:
                        view.setBackgroundResource(R.drawable.btn_lvse_yuanjiao_selector);
                        break;
                    case 2:
                        view.setBackgroundResource(R.drawable.btn_huise_yuanjiao_selector);
                        break;
                }

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gengguoPopListener!=null){
                            gengguoPopListener.gengduoPopDis();
                        }
                        if (myEditClickListener!=null){
                            myEditClickListener.myEditClick(finalStr);
                        }
                    }
                });
                tagFlowLayout.addView(view);
            }
        }
    }

    private void initView() {
        GengduoLL  =  (LinearLayout)findViewById(R.id.GengduoLL);

        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tagFlowLayout);
        tuijianLL=  (LinearLayout)findViewById(R.id.tuijianLL);
        scrollView=  (ScrollView)findViewById(R.id.scrollView);
    }

    public void setFuwuzhuangtai(String[] fuwuzhuangtai) {
        this.fuwuzhuangtai = fuwuzhuangtai;
    }

    /**
     * Replaces all three inputs and rebuilds the tags at once.
     */
    public void setList(List<String> list,String yuanshinm,List<Map<String, Object>> yuanshilist) {
        this.list = list;
        yuanshiname=yuanshinm;
        this.yuanshilist=yuanshilist;
        initData();
    }
    public void setMyEditClickListener(MyEditLayout.MyEditClickListener myEditClickListener) {
        this.myEditClickListener = myEditClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only flag 1 reacts, toggling the scroll view between shown and gone.
        switch (goneflag){
            case 1:
                if (scrollView.getVisibility()!=View.VISIBLE){
                    scrollView.setVisibility(View.VISIBLE);
                }else {
                    scrollView.setVisibility(View.GONE);
                }
                break;
        }

    }
    public void setGengguoPopListener(GengguoPopListener gengguoPopListener) {
        this.gengguoPopListener = gengguoPopListener;
    }
    /**
     * Hides the scroll view right away, whatever the flag; with flag 1, a tap on tuijianLL then
     * shows it again.
     */
    public void setGoneflag(int goneflag){
        this.goneflag=goneflag;
        scrollView.setVisibility(GONE);
    }
    public interface GengguoPopListener {
        void gengduoPopDis();
    }
}
