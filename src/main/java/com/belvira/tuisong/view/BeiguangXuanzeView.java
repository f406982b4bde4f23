/*
 * Lists the selectable keys of a backlit channel in a grid, checks the ones stored in the
 * channel's passage and disables those outside notGroupPassage. initData builds one entry per key
 * and gives each an id from a fixed per-count order, so grid position and stored key number can
 * differ. BindChannel then sets the flags before the adapter is created. Taps toggle enabled
 * entries; confirm unchecks disabled entries and passes the list to the listener, while cancel
 * only notifies it.
 */
package com.belvira.tuisong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.adapter.XuanzeDuoxuanadapter;
import com.belvira.entity.tianjiahuilu_entity;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.tools.BeiGuangAnjianUtil;
import com.belvira.tuisong.tools.BeiguangTypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 	背光 的按键可选择界面
 *
 */
public class BeiguangXuanzeView extends FrameLayout implements AdapterView.OnItemClickListener,View.OnClickListener{

	private Context context;
	/**
	 * Holds one entry per key in grid order; the same list object is given to the adapter and to
	 * the listener on confirm.
	 */
	private ArrayList<tianjiahuilu_entity> list = new ArrayList<tianjiahuilu_entity>();
	private TextView name_TV,queding_tianjiachangyong_TV,quxiao_tianjiachangyong_TV;
	private GridView xuanzeGV;
	private XuanzeDuoxuanadapter adapter;
	private ImageView YangTuIV;
	private BeiguangTubiaoView tubiaoLL;

	private OnclickQuedingquxiaoListener onclickQuedingquxiaoListener;

	private Channel channel;

	public BeiguangXuanzeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BeiguangXuanzeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * initData reads the channel's type during construction, so this is the constructor that
	 * supplies a channel before init runs.
	 */
	public BeiguangXuanzeView(Context context,Channel channel) {
		super(context);
		this.channel = channel;
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.beiguang_xuanze_view, this);
		initView();
		initData();
		initClick();
	}
	private void initClick() {
		xuanzeGV.setOnItemClickListener(this);
		quxiao_tianjiachangyong_TV.setOnClickListener(this);
		queding_tianjiachangyong_TV.setOnClickListener(this);
	}
	private void initData() {
		// For backlit types the schematic replaces the sample image and is drawn with the default
		// state.
		if (SensorType.isBeiguang(channel.getChannelType())) {// 背光
			tubiaoLL.setVisibility(View.VISIBLE);
			YangTuIV.setVisibility(View.GONE);
			tubiaoLL.PutUI(channel.getChannelType());
		}

		int anjianshu	= BeiguangTypeUtil.GetAnjianNum(channel.getChannelType());
		
		// New-style types order ids differently: 2 keys give ids 2,1; 4 keys give 3,1,4,2; 6 keys
		// give 1 to 6 in order.
		if (SensorType.isNewBeiguang(channel.getChannelType())) {// 转化成 对应的数
			for (int i = 0; i < anjianshu; i++) {
				tianjiahuilu_entity entity = new tianjiahuilu_entity();
				switch (anjianshu) {
				case 1:
					if (i == 0) {
						entity.id = 1;
					}
					break;
				case 2:// 新背光的 双键
					switch (i) {
					case 0:
						entity.id = 2;
						break;
					case 1:
						entity.id = 1;
						break;
					}
					break;
				case 3:// 新背光的 3 键
					switch (i) {
					case 0:
						entity.id = 3;
						break;
					case 1:
						entity.id = 2;
						break;
					case 2:
						entity.id = 1;
						break;
					}
					// 继续执行 case 6
				case 4:
					// This guard is needed because case 3 flows into this label.
					if (anjianshu == 4) {
						switch (i) {
						case 0:
							entity.id = 3;
							break;
						case 1:
							entity.id = 1;
							break;
						case 2:
							entity.id = 4;
							break;
						case 3:
							entity.id = 2;
							break;
						}
						break;
					}

				case 6:
					switch (i) {
					case 0:
						entity.id = 1;
						break;
					case 1:
						entity.id = 2;
						break;
					case 2:
						entity.id = 3;
						break;
					case 3:
						entity.id = 4;
						break;
					case 4:
						entity.id = 5;
						break;
					case 5:
						entity.id = 6;
						break;
					}
					break;
				}

				// Each label comes from BeiGuangAnjianUtil by type and id, so an entry's label
				// follows its id, not its grid position.
				entity.name = BeiGuangAnjianUtil.getXuanzeAnjian(channel.getChannelType(), entity.id);
				list.add(entity);
			}
		}else {
			// Older types use these orders: 2 keys give ids 1,2; 4 give 4,3,2,1; 6 interleave as
			// 1,4,2,5,3,6; 7 give 2 to 7 with 1 last; 8 give 7,5,3,1,4,2,8,6. A count not listed
			// here leaves id as the entity was created.
			for (int i = 0; i < anjianshu; i++) {
				tianjiahuilu_entity entity = new tianjiahuilu_entity();
				switch (anjianshu) {
				case 2:
					switch (i) {
					case 0:
						entity.id = 1;
						break;
					case 1:
						entity.id = 2;
						break;
					}
					break;

				case 4:
					switch (i) {
					case 0:
						entity.id = 4;
						break;
					case 1:
						entity.id = 3;
						break;
					case 2:
						entity.id = 2;
						break;
					case 3:
						entity.id = 1;
						break;
					}
					break;

				case 6:
					switch (i) {
					case 0:
						entity.id = 1;
						break;
					case 1:
						entity.id = 4;
						break;
					case 2:
						entity.id = 2;
						break;
					case 3:
						entity.id = 5;
						break;
					case 4:
						entity.id = 3;
						break;
					case 5:
						entity.id = 6;
						break;
					}
					break;
				case 7:
					switch (i) {
					case 0:
						entity.id = 2;
						break;
					case 1:
						entity.id = 3;
						break;
					case 2:
						entity.id = 4;
						break;
					case 3:
						entity.id = 5;
						break;
					case 4:
						entity.id = 6;
						break;
					case 5:
						entity.id = 7;
						break;
					case 6:
						entity.id = 1;
						break;
					}
					break;
				case 8:
					switch (i) {
					case 0:
						entity.id = 7;
						break;
					case 1:
						entity.id = 5;
						break;
					case 2:
						entity.id = 3;
						break;
					case 3:
						entity.id = 1;
						break;
					case 4:
						entity.id = 4;
						break;
					case 5:
						entity.id = 2;
						break;
					case 6:
						entity.id = 8;
						break;
					case 7:
						entity.id = 6;
						break;
					}
					break;
				}

				entity.name = BeiGuangAnjianUtil.getXuanzeAnjian(channel.getChannelType(), entity.id);

				list.add(entity);
			}
		}

		// The flags must be set before the adapter is built so the grid first draws with them.
		BindChannel();// 绑定通道的勾选情况

		adapter = new XuanzeDuoxuanadapter(context, list);
		xuanzeGV.setAdapter(adapter);
	}
	private void initView() {
		name_TV = (TextView) findViewById(R.id.name_TV);
		xuanzeGV = (GridView) findViewById(R.id.xuanzeGV);
		queding_tianjiachangyong_TV = (TextView) findViewById(R.id.queding_tianjiachangyong_TV);
		quxiao_tianjiachangyong_TV = (TextView) findViewById(R.id.quxiao_tianjiachangyong_TV);
		YangTuIV = (ImageView) findViewById(R.id.YangTuIV);
		tubiaoLL = (BeiguangTubiaoView) findViewById(R.id.tubiaoLL);
	}
	/**
	 * 绑定 通道
	 * 通道的 passage 数据库存储的字符串 转化成 int集合，然后对比，是那个就是勾选
	 */
	private void BindChannel() {
		// passage holds key ids joined by "-", so "1-3" checks the entries with ids 1 and 3. Each
		// part goes through Integer.parseInt, so a non-numeric part throws NumberFormatException.
		if (channel != null) {
			name_TV.setText(channel.getName());

			String passage = channel.getPassage();

			if (!StringTool.getIsNull(passage)) {
				String strings[] = passage.split("-");
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < strings.length; j++) {
						int turn = Integer.parseInt(strings[j]);
						if (turn == (int)list.get(i).id) {
							list.get(i).isxuanzhong = true;
							break;
						}
					}
				}
			}

			// When notGroupPassage is present, every entry whose id is absent from it is disabled
			// and the rest are enabled; a null list leaves the disabled flags as they were
			// created.
			List<Integer> notGroupPassage = channel.notGroupPassage;
			if (notGroupPassage != null) {
				for (int i = 0; i < list.size(); i++) {// 大循环
					boolean isjinyong = true;
					for (int j = 0; j < notGroupPassage.size(); j++) {
						if (list.get(i).id == notGroupPassage.get(j)) {
							isjinyong = false;
							break;
						}
					}
					list.get(i).isjinyong = isjinyong;
				}
			}
		}
	}

	public void setOnclickQuedingquxiaoListener(OnclickQuedingquxiaoListener onclickQuedingquxiaoListener){
		this.onclickQuedingquxiaoListener = onclickQuedingquxiaoListener;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		// The position check ignores clicks beyond the end of the list.
		if (arg2 < list.size()) {
			// Disabled entries ignore taps, while others flip their check and the grid redraws.
			if (!list.get(arg2).isjinyong) {//不是不可用的
				list.get(arg2).isxuanzhong = !list.get(arg2).isxuanzhong;//  反向
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.queding_tianjiachangyong_TV) {
			// A disabled key that passage had checked is unchecked here, so it is not reported as
			// selected.
			for (int i = 0; i < list.size(); i++) {// 点击确定时，把禁用的 改为未选中
				if (list.get(i).isjinyong) {
					list.get(i).isxuanzhong = false;
				}
			}
			if (onclickQuedingquxiaoListener != null) {
				// The listener receives this view's own list, so any change it makes also shows in
				// the grid.
				onclickQuedingquxiaoListener.queding(list);
			}
		} else if (id == R.id.quxiao_tianjiachangyong_TV) {
			if (onclickQuedingquxiaoListener != null) {
				onclickQuedingquxiaoListener.quxiao();
			}
		}
	}
}
