/*
 * Asks the default controller (id 99) to search for channels and reports the first channel with a
 * non-empty address to the listener on the main thread. send() resets the found flag and registers
 * this object as ControlBL's search listener before the search starts. ControlBL then calls
 * searchedChannel and searchIsComplete, and UI work from them is posted to the main-looper
 * handler. If the search finishes with nothing found, a timeout toast is shown instead.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.datainterface.OnSearchChannelListener;
import com.belvira.icontrol.entities.Channel;
import com.belvira.tools.StringTool;
import com.belvira.ui.Mytoast;

/**
 * 开关查找：让默认控制器（id 99）搜索，用户按下的第一个开关的地址回给 is_OK_faxain_Listener
 */
public class kaiguan_tools implements OnSearchChannelListener {
	private static final int MOREN_KONGZHIQI = 99; // 默认控制器
	private Context context;
	private is_OK_faxain_Listener is_OK_faxain_Listener;
	private boolean isfaxian = false; // 已经回过地址
	private Handler handler = new Handler(Looper.getMainLooper());

	public kaiguan_tools(Context context) {
		this.context = context;
	}

	public void setIs_OK_faxain_Listener(is_OK_faxain_Listener is_OK_faxain_Listener) {
		this.is_OK_faxain_Listener = is_OK_faxain_Listener;
	}

	/**
	 * 开始搜索
	 */
	public void send() {
		isfaxian = false;
		ControlBL controlBL = ControlBL.getInstance(context);
		controlBL.setOnSearchChannelListener(this);
		// 0x20 is passed to searchChannelByJson unchanged.
		controlBL.searchChannelByJson(MOREN_KONGZHIQI, 0x20);
	}

	@Override
	public void searchedChannel(final Channel channel) {
		// Later hits and channels with empty addresses are ignored, so each send() reports at most
		// one address.
		if (isfaxian || StringTool.getIsNull(channel.getAddress())) {
			return;
		}
		isfaxian = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (is_OK_faxain_Listener != null) {
					is_OK_faxain_Listener.is_OK(channel.getAddress());
				}
			}
		});
	}

	@Override
	public void searchIsComplete() {
		if (!isfaxian) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Mytoast.show(context, context.getString(R.string.over_time));
				}
			});
		}
	}

	/**
	 * 找到开关，回传它的地址（String）
	 */
	public interface is_OK_faxain_Listener {
		void is_OK(Object address);
	}
}
