/*
 * Shows a blocking progress dialog built from one layout, with a message, an optional animation, a
 * percentage bar and two title lines. createProgrssDialog is the only caller of the private
 * constructor and stores each new dialog in the static m_progrssDialog. Several methods act on
 * that static dialog rather than on this, so they reach the most recently created one. The
 * animation mode set through setShowanim or shows is read in onWindowFocusChanged, so it takes
 * effect when the window's focus changes. Setters return the static dialog so calls can be
 * chained.
 */
package com.belvira.tuisong.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.tools.StringTool;

public class MYProgrssDialog extends Dialog {

	private Context context;
	private int showanim=0;// 1旋转动画，2只显示文字，3提示动画，其它显示默认进度圈
	/**
	 * Overwritten by every createProgrssDialog call and null until the first one.
	 */
	public static MYProgrssDialog m_progrssDialog;

	private MYProgrssDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}

	public static MYProgrssDialog createProgrssDialog(Context context) {
		m_progrssDialog = new MYProgrssDialog(context, R.style.MY_pressDialogCustom2);
		m_progrssDialog.setContentView(R.layout.my_view_progress_dialog);
		// Centers the window by editing its attributes in place after the content view is set.
		m_progrssDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return m_progrssDialog;
	}

	public void setShowanim(int showanim) {
		this.showanim=showanim;
	}
	
	/**
	 * Replaces the image view with the default spinner. Does nothing if no dialog has been created
	 * yet.
	 */
	public void showJindu() {
		if(m_progrssDialog==null)return;
		m_progrssDialog.findViewById(R.id.sf_iv_progress_dialog_loading).setVisibility(View.GONE);

		m_progrssDialog.findViewById(R.id.moren_PB).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides both the image and the spinner, leaving the text and any progress row.
	 */
	public void hindJindu() {
		if(m_progrssDialog==null)return;
		m_progrssDialog.findViewById(R.id.sf_iv_progress_dialog_loading).setVisibility(View.GONE);

		m_progrssDialog.findViewById(R.id.moren_PB).setVisibility(View.GONE);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if(m_progrssDialog==null)return;

		
		ImageView iv = (ImageView) m_progrssDialog.findViewById(R.id.sf_iv_progress_dialog_loading);
		if (showanim == 2) {
			iv.setVisibility(View.GONE);
		} else if (showanim == 3) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			findViewById(R.id.progress_LL).setLayoutParams(lp);

			ImageView tishiDonghua_IV = (ImageView) findViewById(R.id.tishiDonghua_IV);
			tishiDonghua_IV.setVisibility(View.VISIBLE);
			findViewById(R.id.beijings_IV).setVisibility(View.VISIBLE);
			iv.setVisibility(View.GONE);


			// 动画开始
			tishiDonghua_IV.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shangxiayidong));

		} else if (showanim == 1) {
			
			iv.setVisibility(View.VISIBLE);
			Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.d);
			iv.startAnimation(loadAnimation);
		
		} else {
			iv.setVisibility(View.GONE);
			m_progrssDialog.findViewById(R.id.moren_PB).setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Values outside 0..100 are ignored, leaving the bar, text and row visibility as they were.
	 * The text differs from the bar at the ends: 0 and 1 read "0%" and 100 reads "99%". isshuaxin
	 * overrides the text with "100%" whatever the value, e.g. (100, true, true) fills the bar and
	 * shows "100%".
	 */
	public MYProgrssDialog setprogress(int progress,boolean isshuaxin,boolean isshow) {
		if(progress>100||progress<0)return m_progrssDialog;
		
		LinearLayout jiduantoaoLL = (LinearLayout)findViewById(R.id.jiduantoaoLL);
		ProgressBar jiduantoao = (ProgressBar)findViewById(R.id.jiduantoao);
		TextView jiduantoaoTV = (TextView)findViewById(R.id.jiduantoaoTV);
		
		// The animated setProgress overload exists only from API 24, so older devices jump
		// straight to the value.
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
		
		return m_progrssDialog;
	}
	
	/**
	 * Returns 0 when the layout has no bar with this id.
	 */
	public int getProgress() {
		ProgressBar jiduantoao = (ProgressBar)findViewById(R.id.jiduantoao);
		if (null == jiduantoao) {
			return 0;
		}
		
		return jiduantoao.getProgress();
	}
	
	public MYProgrssDialog setprogress(int progress) {
			return setprogress(progress, false, true);
	}
	
	public MYProgrssDialog setprogress(int progress,Boolean isshow) {
		return setprogress(progress, false, isshow);
	}

	public MYProgrssDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.sf_tv_progress_dialog_loading);
		if (!TextUtils.isEmpty(strMessage)) {
			tvMsg.setText(strMessage);
		} else {
			tvMsg.setText(context.getString(R.string.str_please_wait));
		}
		return m_progrssDialog;
	}
	/**
	 * 
	 * @param m_progrssDialog1 为空时使用当前对话框
	 * @param strMessage
	 * @param showanim 1旋转动画，2只显示文字，3提示动画，其它显示默认进度圈
	 * @param jindu 
	 */
	public void shows(MYProgrssDialog m_progrssDialog1,String strMessage,int showanim,int jindu) {
		if (null==m_progrssDialog1) {
			m_progrssDialog1=m_progrssDialog;
		}
		
		m_progrssDialog1.setMessage(strMessage);
		// With cancelling off, the back key and outside touches do not close the dialog, so
		// callers must dismiss it in code.
		m_progrssDialog1.setCancelable(false);
		
		
		// Stored on this instance, which is what onWindowFocusChanged reads, not on
		// m_progrssDialog1.
		this.showanim = showanim;
		// Zero hides the progress row and any other value in 0..100 shows it. Values outside that
		// range leave the row as it was.
		if (jindu!=0) {
			m_progrssDialog1.setprogress(jindu);
		}else {
			m_progrssDialog1.setprogress(jindu, false);
		}
		
		
	try {
		// The showing check uses the static dialog, and any exception thrown by show is discarded.
		if (!m_progrssDialog.isShowing()) {
			m_progrssDialog1.show();
		}
	} catch (Exception e) {
	}
		
	}
	/**
	 * Uses mode 2, text only.
	 */
	public void shows(MYProgrssDialog m_progrssDialog1,String strMessage,int jindu) {
		shows(m_progrssDialog1, strMessage, 2, jindu);
	}
	
	public MYProgrssDialog setTitle(String fujiwangguan,String shebeiqu,String changjingqu) {
		TextView title = (TextView) findViewById(R.id.title);
		TextView title2 = (TextView) findViewById(R.id.title2);
		
		
		if (!TextUtils.isEmpty(fujiwangguan)) {
			//附近网关
			title.setText(context.getResources().getString(R.string.StrZhengzaiTuisongde) + fujiwangguan);
			
			// The looping title animation starts only when the title turns visible, so repeated
			// calls during a push update the text without restarting it.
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

		return m_progrssDialog;
	}

	public MYProgrssDialog goneTitle() {
		TextView title = (TextView) findViewById(R.id.title);
		TextView title2 = (TextView) findViewById(R.id.title2);
		
		title.setVisibility(View.GONE);
		title2.setVisibility(View.GONE);
		return m_progrssDialog;
	}
	
	/**
	 * Each time the animation ends it is reset, given a fresh listener and started again, so the
	 * title animation repeats without end.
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
