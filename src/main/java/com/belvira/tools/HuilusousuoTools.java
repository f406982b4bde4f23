/*
 * Runs one channel search through ControlBL and collects the found channels by address until the
 * search completes or a TimeoutTask runs out. send makes this object the search listener, starts
 * the search, resets the map and launches the task with outtime. searchedChannel fills the map,
 * and whichever comes first, searchIsComplete or the timeout, reports the map to ReturnLisenenr.
 */
package com.belvira.tools;

import android.content.Context;

import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.datainterface.OnSearchChannelListener;
import com.belvira.icontrol.entities.Channel;

import java.util.HashMap;

//各个全局搜索的返回
public class HuilusousuoTools implements OnSearchChannelListener {

	private Context context;
	private ControlBL controlBL;
	private HashMap<String, Channel> map = new HashMap<String, Channel>();
	private TimeoutTask mTask;
	/**
	 * 默认8秒超时,
	 */
	private int outtime = 8;
	/**
	 * 回路返回设置
	 */
	private ReturnLisenenr returnLisenenr;
	/**
	 * 标记是否执行
	 */
	private boolean myrun = false;

	public HuilusousuoTools(Context context) {
		this.context = context;
		controlBL = ControlBL.getInstance(context);
	}

	public int getOuttime() {
		return outtime;
	}

	public void setOuttime(int outtime) {
		this.outtime = outtime;
	}

	public void send(int cmd) {
		send(cmd, true);
	}

	/**
	 * @param isshow
	 *            是否对外显示
	 */
	public void send(int cmd, boolean isshow) {
		controlBL.setOnSearchChannelListener(this);
		controlBL.searchChannelByJson(cmd, 0x20);
		// A new map for each search means a map already handed to Timeout is not changed by later
		// results.
		map = new HashMap<String, Channel>();
		myrun = true;
		mTask = new TimeoutTask(context);
		mTask.setIsshow(isshow);
		mTask.setTimeoutLisenenr(new TimeoutTask.TimeoutLisenenr() {
			@Override
			public void Overtime(boolean Cancelled) {
				// 如果到这一步，说明队列中没有更多数据发过来，失败
				if (myrun) {
					if (!Cancelled) {
						if (returnLisenenr != null)
							returnLisenenr.Timeout(map, 0);
					}
				}
			}
		});
		mTask.execute(outtime);
	}

	public void setReturnLisenenr(ReturnLisenenr returnLisenenr) {
		this.returnLisenenr = returnLisenenr;
	}

	@Override
	public void searchedChannel(Channel channel) {
		if (commonTool.getIsNull(channel.getAddress()))
			return;
		if (mTask != null)
			mTask.setNum(0);
		// When an address repeats, the first channel received is kept.
		if (!map.containsKey(channel.getAddress())) {
			map.put(channel.getAddress(), channel);
		}
	}

	@Override
	public void searchIsComplete() {
		myrun = false;
		if (mTask != null) {
			mTask.setRun(false);
		}
		if (returnLisenenr != null) {
			returnLisenenr.Timeout(map, 1);
		}
	}

	public interface ReturnLisenenr {
		/**
		 * type is 1 when the search completed and 0 when the timeout fired first. map is the live
		 * collection field.
		 */
		public void Timeout(HashMap<String, Channel> map, int type);
	}

}
