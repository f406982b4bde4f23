/*
 * Shows a grid of state codes for one channel, and either sends a tapped code straight away or
 * lets the user pick up to four codes that are returned as one string. init inflates the layout
 * and binds the views, then builds the grid rows from a string-array resource and restores the
 * current selection from the channel's state. In selection mode, onItemClick keeps xuanzhonglist
 * and each row's xuanze flag in step. onClick joins xuanzhonglist into an upper-case hex string,
 * stores it on the channel and passes it to hongwaiListener. setZhuLL switches to an embedded mode
 * where each pick is first checked through XuanzeClickListener.
 */
package com.ixneno.yunjikong.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.belvira.adapter.hongwai_adapter;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.component.AslidingGridView;
import com.belvira.icontrol.entities.Channel;
import com.belvira.listener.XuanzeClickListener;
import com.belvira.tools.HongwaiTools;
import com.belvira.tools.StringTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.hongwai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能窗状态选择与控制
 */
public class ZhinengChuangView extends FrameLayout implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener{

	private Context context;

	private AslidingGridView hongwai_GV;
	private hongwai_adapter adapter;
	private List<hongwai> list;
	/**
	 * xuanzhonglist holds the selected codes as ints and must match the rows whose xuanze is 1.
	 */
	private List<Integer> xuanzhonglist,xuanzhonglist2;
	private hongwaiListener hongwaiListener;
	/**
	 * When true, tapping a row sends its code at once and the confirm button is hidden; when
	 * false, taps toggle a selection.
	 */
	private boolean iskongzhi = false;
	private boolean isdouble = false;

	private Channel channel;
	private ChannelManager channelManager;

	private TextView title_TV,title_TV2;

	private ImageView guanbiTV;
	
	private ScrollView scrollView;
	private LinearLayout zhuLL;
	
	/**
	 * Codes that onClick puts at the end of the assembled state string.
	 */
	private int anmostates[] = { 0xb1, 0xd1, 0xe1, 0xe2, 0x28, 0x29, 0x2a,	0x2c, 0x2e, 0x2f };
	/**
	 * Codes that onClick puts in the middle; codes in neither array go first.
	 */
	private int jiaodustates[] = { 0xa1, 0xa2, 0xa3, 0xa4, 0xc1, 0xc2, 0xc3, 0xc4, 0x25, 0x27, 0x31 };
	private XuanzeClickListener xuanzeClickListener;


	/**
	 * Set by setZhuLL; only then does setXuanze consult xuanzeClickListener.
	 */
	private boolean isOtherflag = false;

	/**
	 * Leaves iskongzhi false, so the view opens in selection mode.
	 */
	public ZhinengChuangView(Context context,Channel c) {
		super(context);
		this.channel = c;
		isdouble = false;
		init(context);
	}

	public ZhinengChuangView(Context context,Channel c,boolean iskongzhi) {
		super(context);
		this.iskongzhi = iskongzhi;
		this.channel = c;
		isdouble = false;
		init(context);
	}

	/**
	 * Order matters: initview must bind the grid and create the selection lists before initData
	 * builds rows and setxuanze fills xuanzhonglist.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.dlalog_hongwai, this);
		initview();
		iniclick();
		initData();
	}

	private void iniclick() {
		findViewById(R.id.quedingTextView).setOnClickListener(this);
	}

	private void initview() {
		title_TV = (TextView) findViewById(R.id.title_TV);
		title_TV2 = (TextView) findViewById(R.id.title_TV2);
		hongwai_GV = (AslidingGridView) findViewById(R.id.hongwai_GV);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		zhuLL = (LinearLayout) findViewById(R.id.zhuLL);
		guanbiTV = (ImageView) findViewById(R.id.guanbiTV);
		xuanzhonglist = new ArrayList<Integer>();
		xuanzhonglist2 = new ArrayList<Integer>();
		channelManager = new ChannelManager(context);
		guanbiTV.setVisibility(View.VISIBLE);
		if (channel!=null) {
			title_TV.setText( channel.getName());
			// A channel without an address takes it from the copy ChannelManager returns for the
			// same channel ID.
			if (channel.getAddress()==null) {
				Channel c =channelManager.GetChannel(channel.getChannelId());
				channel.setAddress(c.getAddress());
			}
		}
	}

	/**
	 * 方法介绍: 初始化状态列表
	 */

	private void initData() {
		String zhinengchuanglist[] = context.getResources().getStringArray(R.array.zhinengchuanglist);
		// Parallel to the string array: the name at index i belongs to code i, and the loop is
		// bounded by the name count.
		int zhinengchuanglist2[] = {0xa1, 0xa2, 0xa3, 0xa4,0xb1, 0xc1, 0xc2, 0xc3, 0xc4, 0xd1, 0xe1, 0xe2, 0x20, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28, 0x29, 0x2a, 0x2b, 0x2c, 0x2d, 0x2e, 0x2f, 0x30, 0x31};
		// Codes that get no row; the map built from them is used only as a lookup set.
		int n[] = {0x20, 0x21, 0x22, 0x23, 0x26, 0x2b, 0x2d, 0x30};
		Map<Integer, Integer>map = new HashMap<Integer, Integer>();
		//初始化不允许显示状态列表
		for (int i = 0; i < n.length; i++) {
			map.put(n[i], i);
		}
		if(list == null)
			list = new ArrayList<hongwai>();
		else
			list.clear();
		for (int i = 0; i < zhinengchuanglist.length; i++) {
			if (!map.containsKey(zhinengchuanglist2[i])) {
				hongwai h = new hongwai();
				h.setPositionName(zhinengchuanglist[i]);
				// Stored as unpadded hex, e.g. 0xa1 becomes "a1", and parsed back with radix 16
				// wherever the code is needed.
				h.setPositionID(Integer.toHexString(zhinengchuanglist2[i]));
				if (!iskongzhi) {
					h.isxuanze = true;
				}
				list.add(h);
			}
		}
		setxuanze();
		adapter = new hongwai_adapter(context, list);
		hongwai_GV.setAdapter(adapter);
		hongwai_GV.setOnItemClickListener(this);
		if (iskongzhi) {
			findViewById(R.id.quedingTextView).setVisibility(View.GONE);
		}
	}

	private void setxuanze() {
		// Prefers the saved state string and falls back to the numeric state in hex when that
		// string is empty.
		String state = channel.statestr;
		if (StringTool.getIsNull(state)) {
			try {
				state = Integer.toHexString(channel.getState());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (state == null) {
			return;
		}
		String[] ss = HongwaiTools.getnum(state);
		if (ss == null) {
			return;
		}

		// Walks the pieces from last to first, so codes enter xuanzhonglist in reverse; pieces
		// that match no row are dropped.
		for (int i = ss.length - 1; i >= 0; i--) {
			//跳过空值和0
			if (StringTool.getIsNull(ss[i]) || "0".equalsIgnoreCase(ss[i])) {
				continue;
			}
			int positionID = Integer.parseInt(ss[i], 16);
			for (int j = 0; j < list.size(); j++) {
				hongwai h = list.get(j);
				int id = Integer.parseInt(h.getPositionID(), 16);
				if (id == positionID) {
					if (h != null) {
						h.xuanze = 1;
						xuanzhonglist.add(positionID);
					}
					break;
				}
			}
		}
	}

	public void setmClickListener(OnClickListener clickListener) {
		guanbiTV.setOnClickListener(clickListener);
	}
	
	@Override
	public void onClick(View v) {
		// Confirming needs at least one selected code; otherwise the else branch scrolls or shows
		// a toast.
		if(xuanzhonglist.size() > 0 && (!isdouble || (isdouble && xuanzhonglist2.size() > 0))){
			if (hongwaiListener != null) {
				Map<Integer, Integer>map = new HashMap<Integer, Integer>();
				for (int i = 0; i < anmostates.length; i++) {
					map.put(anmostates[i], i);
				}
				Map<Integer, Integer>map2 = new HashMap<Integer, Integer>();
				for (int i = 0; i < jiaodustates.length; i++) {
					map2.put(jiaodustates[i], i);
				}

				/**
				 * 组装状态：其它状态在前，角度状态在中间，活动状态在最后。每种状态都是2个字符
				 */
				//存储活动状态
				String activityState = "";
				//存储角度状态
				String jiaoduState = "";
				//存储其它状态
				String otherState = "";
				// Each code is padded to two digits and prepended to its group. Example: 0x24,
				// 0xa1, 0x2c give otherState "24", jiaoduState "a1", activityState "2c", so koustr
				// is "24A12C".
				for (int i = 0; i < xuanzhonglist.size(); i++) {
					int state = xuanzhonglist.get(i);
					String hexState = Integer.toHexString(xuanzhonglist.get(i));
					if(hexState.length() < 2)
						hexState = "0" + hexState;
					if (map.containsKey(state)) {
						activityState = hexState + activityState;
					}else if(map2.containsKey(state)){
						jiaoduState = hexState + jiaoduState;
					}else{
						otherState = hexState + otherState;
					}
				}
				String koustr = ( otherState + jiaoduState + activityState).toUpperCase();
				// Saving the string on the channel lets setxuanze restore this selection when the
				// view is built again.
				channel.statestr = koustr;
				hongwaiListener.hongwaireturn(koustr + "", channel);
			}
		}else{
			if (isdouble) {
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						if (xuanzhonglist.size()==0) {
							//滑动到最顶部
							scrollView.fullScroll(ScrollView.FOCUS_UP);
						}else {
							scrollView.smoothScrollTo(0, hongwai_GV.getMeasuredHeight());
						}
					}
				});

			}
			else {
				jichuActivity.showToast(context, context.getResources().getString(R.string.StrZhinengchuangZuishaoTianjiaTishi));
			}
		}
	}
	
	public void setHongwaiListener(hongwaiListener hongwaiListener) {
		this.hongwaiListener = hongwaiListener;
	}
	
	public interface hongwaiListener {
		void hongwaireturn(String str,Channel c);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pp, long id) {
		if (iskongzhi) {
			// Control mode sends the row's code for this channel without touching the selection.
			int position = Integer.parseInt(list.get(pp).getPositionID(), 16);
			BusinessUtil.Control(context, Integer.toHexString(position), channel.getChannelId(), 0);
		}else {
			if (list.get(pp).xuanze == 1) {
				int position = Integer.parseInt(list.get(pp).getPositionID(), 16);
				list.get(pp).xuanze = 0;
				for (int i = 0; i < xuanzhonglist.size(); i++) {
					if (position == xuanzhonglist.get(i)) {
						xuanzhonglist.remove(i);
						break;
					}
				}
				setXuanze();
			}else {
				// At most four codes can be selected; a fifth tap only shows a toast.
				if (xuanzhonglist.size() < 4) {
					int position = Integer.parseInt(list.get(pp).getPositionID(), 16);
					xuanzhonglist.add(position);
					list.get(pp).xuanze = 1;
					// The pick is applied first so setXuanze sees it; if setXuanze reports a
					// refusal, the code and the row flag are rolled back.
					if (setXuanze()) {
						for (int i = 0; i < xuanzhonglist.size(); i++) {
							if (position == xuanzhonglist.get(i)) {
								xuanzhonglist.remove(i);
								break;
							}
						}
						list.get(pp).xuanze = 0;
						jichuActivity.showToast(context, context.getResources().getString(R.string.StrZhinengchuangZuidaoTianjiaTishi));
					}
				}else {
					jichuActivity.showToast(context, context.getResources().getString(R.string.StrZhinengchuangZuidaoTianjiaTishi));
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void setZhuLL() {
		isOtherflag = true;
		zhuLL.setBackgroundResource(R.drawable.myselector);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		zhuLL.setLayoutParams(layoutParams);
		title_TV.setVisibility(View.GONE);
		title_TV2.setVisibility(View.GONE);
		findViewById(R.id.quedingTextView).setVisibility(View.GONE);
	}

	/**
	 * Returns true only in embedded mode with a listener set, when xuanzeClick returns false. The
	 * selection is sent with every code padded and prepended, e.g. 0xa1 then 0x2c give "2CA1".
	 */
	private boolean setXuanze() {
		boolean flag = false;
		if (isOtherflag && xuanzeClickListener!=null) {
			String state = "";
			for (int i = 0; i < xuanzhonglist.size(); i++) {
				String hexState = Integer.toHexString(xuanzhonglist.get(i));
				if(hexState.length() < 2)
					hexState = "0" + hexState;
				state = hexState + state;
			}
			state = state.toUpperCase();
			if (xuanzeClickListener.xuanzeClick(state , 1)) {
				flag = false;
			}else {
				flag = true;
			}
		}
		return flag;
	}

	public void setXuanzeClickListener(XuanzeClickListener xuanzeClickListener) {
		this.xuanzeClickListener = xuanzeClickListener;
	}

}
