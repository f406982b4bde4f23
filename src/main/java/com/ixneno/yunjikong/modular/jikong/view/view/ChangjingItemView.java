/*
 * Shows one scene row with its name, its address, a side panel and a delete text, and turns taps
 * into callbacks or a device command. Each constructor inflates the layout into this frame and
 * then runs adapterInit, which looks up the child views and wires the click handlers, so bind can
 * only be called after construction. bind records the scene and its list position, and the click
 * handlers read both later, so a reused row reports whatever was bound last. mClear drops the
 * listener and context references.
 */
package com.ixneno.yunjikong.modular.jikong.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.listener.OnMyItemLongClickListener;
import com.ixneno.yunjikong.modular.jichu.listener.OnRightItemClickListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.belvira.icontrol.entities.Scene;
import com.belvira.tools.PhoneTools;

/**
 * Acts as its own click and long-click listener, and onClick branches on the id of the tapped
 * child.
 */
public class ChangjingItemView  extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private Context context;


    private LinearLayout right_LL;
    private TextView shanchuTV;

    private LinearLayout zhuti_LL;

    private int position;

    private TextView nameTV,dizhiTV;

    public ChangjingItemView(Context context) {
        super(context);
        init(context);
    }

    public ChangjingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChangjingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mcontext){
        context = mcontext;
        LayoutInflater mInflater = LayoutInflater.from(mcontext);
        mInflater.inflate(R.layout.jichu_item_changjing, this);

        // Passing this works because inflate with a root attaches the layout as children of this
        // frame, so findViewById on it finds them.
        adapterInit(this);
    }

    public void adapterInit(View view){
        initView(view);
        initData();
        initClick();
    }


    private void initClick(){
        right_LL.setOnClickListener(this);
        shanchuTV.setOnClickListener(this);
        zhuti_LL.setOnClickListener(this);
        // Only the main body gets a long-click handler; the side panel and the delete text react
        // to plain taps only.
        zhuti_LL.setOnLongClickListener(this);



    }

    // 初始化数据
    private void initData(){

    }


    // 初始化view
    private void initView(View view){

        nameTV = view.findViewById(R.id.nameTV);
        dizhiTV = view.findViewById(R.id.dizhiTV);

        shanchuTV = view.findViewById(R.id.shanchuTV);
        right_LL = view.findViewById(R.id.right_LL);
        zhuti_LL = view.findViewById(R.id.zhuti_LL);

    }

    private OnRightItemClickListener listener;

    public void setListener( OnRightItemClickListener listener) {
        this.listener = listener;
    }

    private OnMyItemLongClickListener myItemLongClickListener;
    public void setMyItemLongClickListener(OnMyItemLongClickListener myItemLongClickListener) {
        this.myItemLongClickListener = myItemLongClickListener;
    }

    private Scene entity;

    public void bind(Scene entity,int position){
        this.entity = entity;
        this.position = position;
        // The side panel is set to one third of the width PhoneTools reports, using integer
        // division: a width of 1080 gives 360, and 1000 gives 333.
        int with = PhoneTools.getAPPwidth(context.getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        right_LL.setLayoutParams(params);

        // With a null scene the two text views keep their earlier text, while the position and the
        // panel width are still updated.
        if(entity != null){
            nameTV.setText(entity.getName());
            dizhiTV.setText(entity.getAddr());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_LL:
                if (listener != null) {
                    listener.onRightItemClick(v, position);

                }
                break;
            case R.id.zhuti_LL:
                // A plain tap on the body reports type 1 with the position, and onLongClick
                // reports type 0, so one listener tells taps and long presses apart by that first
                // argument.
                if (myItemLongClickListener != null) {
                    myItemLongClickListener.onMyLongItemClick(1, position);
                }

                break;
            case R.id.shanchuTV:
                // The delete text passes the bound scene's address to BusinessUtil.Control
                // together with the fixed arguments "FF" and 7; no listener is told about it.
                BusinessUtil.Control(context, "FF", entity.getAddr(), 7);
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (myItemLongClickListener != null) {
            myItemLongClickListener.onMyLongItemClick(0, position);
        }
        // Returning true consumes the long click, so normal click handling does not run after it.
        return true;
    }

    /**
     * Only the listener and context references are dropped, while child views and the bound scene
     * stay, so later taps on the body or side panel find null listeners and do nothing.
     */
    public void mClear(){

        if(listener != null ){
            listener = null;
        }

        if(myItemLongClickListener != null){
            myItemLongClickListener = null;
        }


        if(context != null){
            context = null;
        }


    }



}
