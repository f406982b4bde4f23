/*
 * Shows a Dialog and then restyles its window with a transparent background, full width, content
 * height, a gravity and a window animation chosen by showStyle. setView shows the dialog, applies
 * these attributes and makes the caller's view the window content. PutWindow does the same without
 * setting content, always centred and with the first animation. showStyle is read only while
 * setView runs, so setShowStyle must be called before it. Both methods return this, so calls can
 * be chained.
 */
package com.belvira.tuisong.showtools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvira.R;

public class ShowDialog  extends Dialog {
	
	public ShowDialog(Context context, int theme) {
		super(context, theme);
	}
	
	protected ShowDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public ShowDialog(Context context) {
		super(context);
	}
	private Context context;
        /**
         * Values 0, 1 and 2 pick one of three animation styles in setView; any other value leaves
         * the window's animation as it was.
         */
        private int showStyle=0;
        public void setShowStyle(int showStyle){
            this.showStyle=showStyle;
        }
	/**
	 * 居中显示
	 */
	public ShowDialog setView(View relativeLayout) {
		return setView(relativeLayout,Gravity.CENTER);
	
	}

        public ShowDialog setView(View relativeLayout,int gravity) {
		try {
                    show();
			Window dialogWindow = this.getWindow();
                        // Colour 0 is fully transparent, so only the supplied view's own drawing
                        // is seen.
                        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

			// These params are edited in place and take effect only at setAttributes below, after
			// gravity and animation are set.
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// 设置显示位置
			dialogWindow.setGravity(gravity);
                        if(showStyle==0){
                            dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style); // 添加动画
                        }else  if(showStyle==1){
                            dialogWindow.setWindowAnimations(R.style.mypopwindow_dibu_anim_style); // 添加动画
                        }else if(showStyle==2){
                            dialogWindow.setWindowAnimations(R.style.mypopwindow_dibudanchu_anim_style); // 添加动画
                        }

			dialogWindow.setAttributes(params);
	
			dialogWindow.setContentView(relativeLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	
	}
	public ShowDialog PutWindow(){
		try {
			show();
			Window dialogWindow = this.getWindow();
                        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// 设置显示位置
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style); // 添加动画
			dialogWindow.setAttributes(params);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
		
	}
	

}
