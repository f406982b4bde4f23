/*
 * Builds an AlertDialog around a caller's view, stretched to full width and content height, with a
 * gravity and a window animation. Each showDialog or showDialog2 call creates a new dialog and
 * stores it in dlg, so dlg refers only to the most recent one. showDialog shows the dialog first
 * and then replaces the window content. showDialog2 sets a transparent background, configures the
 * window, passes the view through AlertDialog.setView and shows it last. The dismiss listener is
 * read when each dialog is built, so setDismissListener must be called before showing.
 */
package com.belvira.tuisong.showtools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvira.R;

public class ShowView {
  
	private Context context;
	/**
	 * @param context
	 */
	public ShowView(Context context) {
		super();
		this.context = context;
	}
	
	 public AlertDialog dlg;
	 /**
	  * Null until set; a later change does not reach a dialog that was already built.
	  */
	 private DialogInterface.OnDismissListener dismissListener;
		public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
			this.dismissListener = dismissListener;
		}

	/**
	 * 显示在屏幕中央
	 * 
	 * @param mview
	 */
	public void showDialog(View mview) {
		showDialog(mview,true);
	}

	/**
	 * bo decides whether the dialog can be cancelled; the one-argument form passes true.
	 */
	public void showDialog(View mview, boolean bo) {
		dlg = new AlertDialog.Builder(new ContextThemeWrapper(context,  R.style.MY_dialogCustom)).create();
		dlg.show();
		dlg.setCancelable(bo);
		dlg.setOnDismissListener(dismissListener);
		Window dialogWindow = dlg.getWindow();
		
		WindowManager.LayoutParams params = dialogWindow.getAttributes(); 
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		//设置显示位置
		
		
		    dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style); // 添加动画
		 
		 dialogWindow.setAttributes(params);
	   dialogWindow.setContentView(mview);
	}
	
	

	
	public void showDialog2(View mview) {
		try {
			dlg = new AlertDialog.Builder(new ContextThemeWrapper(context,  R.style.AppBaseTheme)).create();
			dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Window dialogWindow = dlg.getWindow();

			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// 设置显示位置
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style); // 添加动画
			dialogWindow.setAttributes(params);
			dlg.setOnDismissListener(dismissListener);
			dlg.setCancelable(true);
			dlg.setView(mview);
			dlg.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showDialog2(View mview,boolean b) { 
		showDialog2(mview,b,Gravity.CENTER,R.style.mypopwindow_anim_style);
	}
	public void showDialog2(View mview,int g) { 
		// Gravity.BOTTOM picks mypopwindow_dibu_anim_style, and any other gravity gets the default
		// animation; both calls are cancelable.
		if(g==Gravity.BOTTOM)
		showDialog2(mview,true,g,R.style.mypopwindow_dibu_anim_style);
		else 
		showDialog2(mview,true,g,R.style.mypopwindow_anim_style);
	}
	/**
	 * b sets cancelability, g the window gravity, and type an animation style resource that is
	 * applied as given.
	 */
	public void showDialog2(View mview,boolean b,int g,int type) { 
		try {
			dlg = new AlertDialog.Builder(new ContextThemeWrapper(context,  R.style.AppBaseTheme)).create();
			dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			Window dialogWindow = dlg.getWindow();

			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// 设置显示位置
			dialogWindow.setGravity(g);
			dialogWindow.setWindowAnimations(type); // 添加动画
			dialogWindow.setAttributes(params); 
			dlg.setOnDismissListener(dismissListener);
			dlg.setCancelable(b);
			dlg.setView(mview);
			dlg.show();

		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
