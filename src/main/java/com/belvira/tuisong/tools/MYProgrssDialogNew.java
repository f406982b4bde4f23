/*
 * Uses the same layout as MYProgrssDialog, but each instance owns its views. Both constructors set
 * the content and center the window, and every method works on this. shows sets the message,
 * switches to the default spinner, disables cancelling and sets the progress row before showing.
 * No focus-driven animation modes exist here; the title line still loops its animation through
 * ReStartAnimationListener.
 */
package com.belvira.tuisong.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.tools.StringTool;

public class MYProgrssDialogNew extends Dialog {

	private Context context;

	/**
	 * The caller chooses the theme here; the one-argument constructor uses MY_pressDialogCustom2.
	 */
	public MYProgrssDialogNew(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.my_view_progress_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	public MYProgrssDialogNew(Context context) {
		super(context, R.style.MY_pressDialogCustom2);
		this.context = context;
		setContentView(R.layout.my_view_progress_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	public void showJindu() {
		findViewById(R.id.sf_iv_progress_dialog_loading).setVisibility(View.GONE);
		findViewById(R.id.moren_PB).setVisibility(View.VISIBLE);
	}
	
	public void hindJindu() {
		findViewById(R.id.sf_iv_progress_dialog_loading).setVisibility(View.GONE);
		findViewById(R.id.moren_PB).setVisibility(View.GONE);
	}
	
	
	/**
	 * Values outside 0..100 are dropped. 0 or 1 show "0%" and 100 shows "99%", unless isshuaxin
	 * forces "100%".
	 */
	public void setprogress(int progress,boolean isshuaxin,boolean isshow) {
		if(progress>100||progress<0)return;
		
		LinearLayout jiduantoaoLL = (LinearLayout)findViewById(R.id.jiduantoaoLL);
		ProgressBar jiduantoao = (ProgressBar)findViewById(R.id.jiduantoao);
		TextView jiduantoaoTV = (TextView)findViewById(R.id.jiduantoaoTV);
		
		// Before API 24 there is no animated overload, so the value is set directly.
		if (Build.VERSION.SDK_INT >= 24) {
			jiduantoao.setProgress(progress, true);
		} else {
			jiduantoao.setProgress(progress);
		}
		
		if (progress==0||progress==1) {
			
			jiduantoaoTV.setText("0%");
		}else if (progress==100) {
			jiduantoaoTV.setText("99%");
		}else {
			jiduantoaoTV.setText( (progress) + "%");
		}
		
		
		if (isshuaxin) {
			jiduantoaoTV.setText( "100%");
		}
		
		if (isshow) {
			jiduantoaoLL.setVisibility(View.VISIBLE);
		}else {
			jiduantoaoLL.setVisibility(View.GONE);
		}
	}
	
	public int getProgress() {
		ProgressBar jiduantoao = (ProgressBar)findViewById(R.id.jiduantoao);
		if (null == jiduantoao) {
			return 0;
		}
		
		return jiduantoao.getProgress();
	}
	
	public void setprogress(int progress) {
			 setprogress(progress, false, true);
	}
	
	public void setprogress(int progress,Boolean isshow) {
		 setprogress(progress, false, isshow);
	}

	/**
	 * Null or empty text falls back to the please-wait string.
	 */
	public void setMessage(String strMessage) {
		TextView tvMsg = (TextView) this.findViewById(R.id.sf_tv_progress_dialog_loading);
		if (!TextUtils.isEmpty(strMessage)) {
			tvMsg.setText(strMessage);
		} else {
			tvMsg.setText(context.getString(R.string.str_please_wait));
		}
	}
	
	/**
	 * showJindu runs first, so the spinner replaces the loading image on every call. A jindu of 0
	 * hides the progress row; any other value in 0..100 shows it.
	 */
	public void shows(String strMessage,int jindu) {
		setMessage(strMessage);
		showJindu();
		this.setCancelable(false);
		
		if (jindu!=0) {
			setprogress(jindu);
		}else {
			setprogress(jindu, false);
		}
		
		
	// Shows only when not already showing, and any exception from show is discarded.
	try {
		if (!this.isShowing()) {
			this.show();
		}
	} catch (Exception e) {
	}
		
	}
	
	
	public void setTitle(String fujiwangguan,String shebeiqu,String changjingqu) {
		TextView title = (TextView) findViewById(R.id.title);
		TextView title2 = (TextView) findViewById(R.id.title2);
		
		
		// The looping title animation starts only when the title turns visible, so later calls
		// just refresh the text.
		if (!TextUtils.isEmpty(fujiwangguan)) {
			//附近网关
			title.setText(context.getResources().getString(R.string.StrZhengzaiTuisongde) + fujiwangguan);
			
			if (title.getVisibility() != View.VISIBLE) {
				title.setVisibility(View.VISIBLE);
				try {
					Animation loadAnimation2 = AnimationUtils.loadAnimation(context,
							R.anim.amin_showprogrss);
					loadAnimation2.setAnimationListener(new ReStartAnimationListener());
					title.clearAnimation();
					title.startAnimation(loadAnimation2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			
		} 
		
		StringBuffer sb = new StringBuffer();
		sb.append(context.getResources().getString(R.string.StrJijiangTuisongde));
		//设备区
		if (!StringTool.getIsNull(shebeiqu)) {
			sb.append(shebeiqu);
		}
		//场景区
		if (!StringTool.getIsNull(changjingqu)) {
			sb.append("、"+changjingqu);
		}
		
		//区什么也没有
		if (changjingqu==null&&shebeiqu==null) {
			title2.setVisibility(View.GONE);
		}else {
			title2.setVisibility(View.VISIBLE);
			title2.setText(sb);
		}

	}
	
	public void goneTitle() {
		TextView title = (TextView) findViewById(R.id.title);
		TextView title2 = (TextView) findViewById(R.id.title2);
		
		title.setVisibility(View.GONE);
		title2.setVisibility(View.GONE);
	}
	
	/**
	 * Each end resets and restarts the same animation with a fresh listener, so it repeats
	 * indefinitely.
	 */
	private class ReStartAnimationListener implements AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animation.reset();
			animation.setAnimationListener(new ReStartAnimationListener());
			animation.start();
		}
	}

}
