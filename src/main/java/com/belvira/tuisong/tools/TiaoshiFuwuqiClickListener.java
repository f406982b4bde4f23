/*
 * Handles the two buttons of a confirm dialog: cancel only closes it, while confirm closes it,
 * writes a control-server URL into preferences under "BENDISERVER" plus the saved projectId, and
 * reports 0 to the optional BaocunListener. Which URL is written depends on the isJianhua value
 * given at construction.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.R;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.listener.BaocunListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.view.tianjiachangyong_dialog_view;

class TiaoshiFuwuqiClickListener implements tianjiachangyong_dialog_view.on_click_Listener {

	final ShowDialog showDialog;
	final boolean  isJianhua;
	final Context context;
	final BaocunListener baocunListener;

	TiaoshiFuwuqiClickListener(ShowDialog dialog,boolean  isJianhua,Context context,BaocunListener listener) {
		this.showDialog = dialog;
		this.isJianhua = isJianhua;
		this.context = context;
		this.baocunListener = listener;
	}


		@Override
		public void quxiao() {
			if (showDialog != null) {
				showDialog.dismiss();
			}
		}

		@Override
		public void queding() {
			if (showDialog != null) {
				showDialog.dismiss();
			}
			if(!isJianhua){
				String addr = SharedPreferencesTool.getString(context, TiaoshiFuwuqiUtil.HUANCUNADDR, null);
				if(!StringTool.getIsNull(addr)){
					String projectid = SharedPreferencesTool.getString(context, "projectId", "");
					String value = "http://"+addr+":8081/ControlServer";
					SharedPreferencesTool.putString(context, "BENDISERVER"+projectid, value);
					jichuActivity.showToast(context, context.getResources().getString(R.string.str_setup_succeed));
					if(baocunListener != null){
						baocunListener.baocun(0);
					}
				}
				else{
					// With no saved address nothing is written and no toast is shown, but the
					// listener still gets 0.
					if(baocunListener != null){
						baocunListener.baocun(0);
					}
				}
			}
			else{
				String projectid = SharedPreferencesTool.getString(context, "projectId", "");
				String value = "http://prod.service.example/ControlServer/";
				SharedPreferencesTool.putString(context, "BENDISERVER"+projectid, value);
				jichuActivity.showToast(context, context.getResources().getString(R.string.str_setup_succeed));
				if(baocunListener != null){
					baocunListener.baocun(0);
				}
			}
		}
	}
