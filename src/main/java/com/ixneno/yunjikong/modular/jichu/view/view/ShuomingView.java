/*
 * Simple notice panel: it inflates a title-and-content layout, lets the caller fill both texts
 * through setTitle_TV, and hands clicks on the confirm button straight to a listener the caller
 * supplies.
 */
package com.ixneno.yunjikong.modular.jichu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;

public class ShuomingView extends FrameLayout implements View.OnClickListener {

    private TextView title_TV;
    private TextView neirong_TV;
    private View.OnClickListener clickListener;
    private Button queding_BT;
    private Context context;

    public ShuomingView(Context context) {
        super(context);
        init(context);
    }

    public ShuomingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShuomingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.jichu_view_tishi_shuoming, this);
        initView();
        initData();
        initClick();
    }

    private void initClick() {

    }

    private void initData() {


    }

    /**
     * Sets the title and the body together. The views are looked up during construction, so this
     * works on any instance.
     */
    public void setTitle_TV(String titile, String content) {
        title_TV.setText(titile);
        neirong_TV.setText(content);
    }

    private void initView() {
        title_TV = findViewById(R.id.title_TV);
        neirong_TV = findViewById(R.id.neirong_TV);
    }

    /**
     * The caller's listener goes directly onto the confirm button, bypassing this class's onClick;
     * a later call replaces it.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        findViewById(R.id.queding_BT).setOnClickListener(this.clickListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
