/*
 * Application subclass that, at process start, publishes itself through a static getter, sets up
 * the crash handler and toast defaults, and holds a public list of activities that the other
 * methods read. Those methods finish parts of the list, pick an activity from it to own a popup
 * dialog, or end the process. showDialog2 uses Bluetoothtools.ShowsStyle as a shared flag: it sets
 * 1 once its dialog is built and the dismiss listener sets 0, so a second call returns false until
 * the first dialog closes.
 */
package com.belvira.icontrol.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.toast.ToastUtils;
import com.belvira.R;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.lanya.tools.Bluetoothtools;
import com.belvira.tools.CrashHandler;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.ArrayList;

public class YtlAppliction extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null before then.
	 */
	private static YtlAppliction appInstance;
 
	
	private CrashHandler mCrashHandler;
	/**
	 * Nothing here adds or removes entries, and finishing an activity leaves it in the list.
	 */
	public ArrayList<Activity>list=new ArrayList<Activity>();

	public void onCreate() {		
		super.onCreate();
		DebugLog.E_Z("启动应用");
		
		appInstance = this;

		mCrashHandler = CrashHandler.getInstance();
		mCrashHandler.init(this);
			ToastUtils.init(this);
		     ToastUtils.setGravity(Gravity.BOTTOM, 0, 100);

	}

	public ArrayList<Activity> getlist(){
    	return list;
    }
	/**
	 * Finishes every activity after index 0: with three entries, indices 1 and 2 finish and the
	 * first stays open.
	 */
	public void bank_fanhui(){
		if(list.size()>1){
			for(int i=1;i<list.size();i++){
				list.get(i).finish();
			}
		}	
	}
	
	public Activity bankActivity(){
		if(list.size()>0){
			return list.get(0);
		}
		return null;

	}
	
	public void allActivityFinish(){
		for(int i=0;i<list.size();i++){
			list.get(i).finish();
		}
	}
	
	/**
	 * The second-to-last activity owns the dialog, e.g. index 2 of four; with fewer than two
	 * entries it returns false. The dialog is not cancelable, so only the view's quexiao callback
	 * dismisses it.
	 */
	public boolean showDialog(String message) {
		if (list.size() < 2) {
			return false;
		}
		final Activity curActivity = list.get(list.size()-2);

			final AlertDialog dlg = new AlertDialog.Builder(curActivity).create();
			dlg.show();
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			window.setWindowAnimations(R.style.mypopwindow_anim_style);
			window.setGravity(Gravity.CENTER);
			tianjiachangyong_dialog_view bar_view = new tianjiachangyong_dialog_view(curActivity,message,5);
			bar_view.setgone_quxiao();
			bar_view.setListener(new tianjiachangyong_dialog_view.Listener() {
				@Override
				public void quexiao() {
					dlg.dismiss();
				}
			});

			// 设置窗口的大小
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
			window.setAttributes(lp);

			window.setContentView(bar_view);

			return true;

	}

	/**
	 * Uses the newest activity, so the list must hold at least one entry.
	 */
	public boolean showDialog2(String message,int taiyang) {

		if (Bluetoothtools.ShowsStyle == 1) {
			return false;
		}

		final Activity curActivity = list.get(list.size() - 1);
		if (curActivity == null)
			return false;
		if(taiyang==1){
			ConfigManager.SetYuancheng(false);//关闭遥控器
		}


		ContextThemeWrapper cw = new ContextThemeWrapper(curActivity, R.style.MY_dialogCustom);
		final AlertDialog dlg = new AlertDialog.Builder(cw).create();
		dlg.show();
		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);

		dlg.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				Bluetoothtools.ShowsStyle = 0;
			}
		});
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		tianjiachangyong_dialog_view bar_view = new tianjiachangyong_dialog_view(curActivity, message, 6);
		bar_view.setgone_quxiao();
		bar_view.setListener(new tianjiachangyong_dialog_view.Listener() {
			@Override
			public void quexiao() {
				dlg.dismiss();
			}
		});


		window.setContentView(bar_view);
		Bluetoothtools.ShowsStyle = 1;
		return true;
	}
	
	public static YtlAppliction getInstance() {
		return appInstance;
	}
	
	/**
	 * Finishes each non-null activity before killing this process, so each is told to close first.
	 */
	public void finishActivity() {
		for (Activity activity : list) {
			if(activity!=null)
			{
				activity.finish();
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
	
}
