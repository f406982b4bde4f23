/*
 * Header view for a pull-to-refresh list: a bottom-aligned container whose height the owner drives
 * through setVisiableHeight while dragging, and whose arrow, progress bar and hint text it
 * switches through setState. setState compares the requested state with the stored mState, so the
 * arrow animation it plays depends on the previous state, and a hint set through setmHintText
 * replaces only the normal-state text.
 */
package com.belvira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvira.R;

/**
 * 可下拉刷新view的header
 * 
 */
public class XListViewHeader extends LinearLayout {
	private LinearLayout mContainer;  
    private ImageView mArrowImageView;//箭头 
    private TextView mHintTextView;//文本提示 
    private ProgressBar mProgressBar;//进度条 
    private Animation mRotateUpAnim;//向上箭头 
    private Animation mRotateDownAnim;//向下箭头
    /**
     * Starts as normal, so a first setState(STATE_NORMAL) call returns early without touching the
     * views.
     */
    private int mState = XlistState.STATE_NORMAL;
    private final int ROTATE_ANIM_DURATION= 180;   
    
   //自定义文字
    private String mHintText;
    //0 显示默认提示文字 1显示自定义文字
    private int type=0;
    
    public XListViewHeader(Context ctx){
    	super(ctx);
    	initView(ctx);
    	
    }
    
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		 initView(context);
	}
	
	/**
	 * 初始化View
	 * @param ctx
	 * */
	
	private void initView(Context ctx){
		 // The container is added with zero height, so the header stays hidden until
		 // setVisiableHeight enlarges it.
		 LayoutParams lp = 
	                new LayoutParams(LayoutParams.FILL_PARENT, 0);  
	        mContainer = (LinearLayout) LayoutInflater.from(ctx)  
	                .inflate(R.layout.xlistview_header, null);  
	        addView(mContainer, lp); 
	        // Bottom gravity keeps the content anchored to the bottom edge as the height grows.
	        setGravity(Gravity.BOTTOM);
	        this.mArrowImageView = (ImageView)this.findViewById(R.id.xlistview_header_arrow);
	        this.mHintTextView = (TextView)this.findViewById(R.id.xlistview_header_hint_textview);
	        mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar); 
	        // Rotates about the arrow's centre from 0 to -180 degrees; setFillAfter keeps the
	        // flipped pose after the animation ends, and mRotateDownAnim reverses it.
	        this.mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,  
	                RotateAnimation.RELATIVE_TO_SELF, 0.5f,  
	                RotateAnimation.RELATIVE_TO_SELF, 0.5f);  
	        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);  
	        mRotateUpAnim.setFillAfter(true); 
	        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,  
	                RotateAnimation.RELATIVE_TO_SELF, 0.5f,  
	                RotateAnimation.RELATIVE_TO_SELF, 0.5f);  
	        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);  
	        mRotateDownAnim.setFillAfter(true);  
	        
	        
	}
    
	/**
	 * 自定义提示文字
	 * **/
	public void setmHintText(String text) {
		this.mHintText =text;
		// From now on the normal state shows this text, and the ready and refreshing states leave
		// the hint text as it is.
		type=1;
	}

	/**
	 * 控制显示状态
	 * **/
	public void setState(int state){
		if(state==mState)
			return ;
		// Refreshing swaps the arrow for the progress bar, and every other state shows the arrow;
		// clearing the animation first drops the kept rotation.
		if(state==XlistState.STATE_REFRESHING){//显示进度条
			mArrowImageView.clearAnimation();  
            mArrowImageView.setVisibility(View.INVISIBLE);  
            mProgressBar.setVisibility(View.VISIBLE);  
		}else{
			mArrowImageView.setVisibility(View.VISIBLE);  
            mProgressBar.setVisibility(View.INVISIBLE);  
		}
		switch(state){  
        case XlistState.STATE_NORMAL:  
            // Only a ready-to-normal change plays the downward flip that undoes the upward one;
            // leaving refreshing resets the arrow without animation.
            if (mState == XlistState.STATE_READY) {  
            	
            	mArrowImageView.startAnimation(mRotateDownAnim);  
            }  
            if (mState == XlistState.STATE_REFRESHING) {  
            	mArrowImageView.clearAnimation();  
            }  
            if(type==0){//type为0时显示默认提示
            	 mHintTextView.setText(R.string.xlistview_header_hint_normal); 
            }else{
            	mHintTextView.setText(mHintText); 
            }
            
            break;  
        case XlistState.STATE_READY:  
            if (mState != XlistState.STATE_READY) {  
            	mArrowImageView.clearAnimation();  
            	mArrowImageView.startAnimation(mRotateUpAnim);  
            	if(type==0){
            	 mHintTextView.setText(R.string.xlistview_header_hint_ready);
            	}
            }  
            break;  
        // STATE_LOADING shares the value 2, so it is handled here as well.
        case XlistState.STATE_REFRESHING:  
        	if(type==0){
            	 mHintTextView.setText(R.string.xlistview_header_hint_loading); 
            }
            
            break;  
        default:  
    }  
    mState = state;  
		
	}
	
	/**
	 * 设置Head显示高度
	 * */
	public void setVisiableHeight(int height){
		// Negative drag distances are clamped to 0, which collapses the header.
		if(height<0){
			height =0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer  
                .getLayoutParams();  
        lp.height = height;  
        mContainer.setLayoutParams(lp);  
	}
	 
	/**
	 * 获得Head显示高度
	 * */
	public int getVisiableHeight(){
		// Returns the height from the last layout pass, so right after setVisiableHeight it can
		// still report the old value until layout runs.
		return mContainer.getHeight();
	}
}
