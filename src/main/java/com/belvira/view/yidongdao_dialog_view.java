/*
 * Shows a list of entries, each held in a map under the key "itemTitle" with a changyong_entity
 * value, and reports the chosen map to a Listener through huanwei. Rows built by initData, used by
 * the first two constructors, report a tap immediately and call quexiao as well when flag is 0.
 * Rows built by setyidonglist, which the third constructor relies on, act as a single-choice check
 * list driven by each entity's isopen flag. The confirm button then reports the first map whose
 * entity is open. Row clicks are ignored until setListener has been called.
 */
package com.belvira.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.entity.changyong_entity;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class yidongdao_dialog_view extends FrameLayout {

	private Context context;
	private String[] strings;
	/**
	 * Each map holds one entry under "itemTitle". Row i in listview_yidong shows splitData.get(i),
	 * and the check-mark refresh relies on that order.
	 */
	private List<Map<String, changyong_entity>> splitData;
	private String title;
	private TextView queding_yidong;
	private TextView quxiao_yidong;
	private TextView biaoti_yidong;
	private Listener listeners;
	private LinearLayout listview_yidong;
	/**
	 * 0 by default; with 0 a row tap from initData also calls quexiao after huanwei, while other
	 * values leave that to the caller.
	 */
	private int flag;
	private Kongzhi_Listener kongzhi_Listener;
	/**
	 * Confirm scans splitData for the first entity with isopen set. With none set it shows a
	 * toast, and nothing is reported.
	 */
	private View.OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.quxiao_yidong) {
				if (listeners != null)
					listeners.quexiao();
			} else if (id == R.id.queding_yidong) {
				if (listeners == null)
					return;
				Map<String, changyong_entity> map = null;
				for (Map<String, changyong_entity> ma : splitData) {
					if (ma.get("itemTitle").isopen) {
						map = ma;
						break;
					}
				}

				if (map != null) {
					listeners.huanwei(map);
					listeners.quexiao();
				}
				else{
					jichuActivity.showToast(context,context.getString(R.string.str_select_area));
				}
			}

		}
	};

	/**
	 * Uses the caller's list as given, so isopen flags already set on its entities count when
	 * confirm is pressed.
	 */
	public yidongdao_dialog_view(Context context, String title, List<Map<String, changyong_entity>> splitData) {
		super(context);
		this.context = context;
		this.title = title;
		this.splitData = splitData;

		LayoutInflater.from(context).inflate(R.layout.dialog_yidongdao, this);
		init();
		initData();
		click();

	}

	/**
	 * Wraps each string in a new entity whose seekBarnum is its index, and hides the cancel
	 * button; setQuxiao can show it again.
	 */
	public yidongdao_dialog_view(Context context, String[] strings, String title) {
		super(context);
		this.context = context;
		this.title = title;
		this.strings = strings;
		splitData = new ArrayList<Map<String, changyong_entity>>();
		for (int i = 0; i < strings.length; i++) {
			Map<String, changyong_entity> map = new HashMap<String, changyong_entity>();
			changyong_entity ent = new changyong_entity();
			ent.name = strings[i];
			ent.seekBarnum = i;
			map.put("itemTitle", ent);
			splitData.add(map);
		}

		LayoutInflater.from(context).inflate(R.layout.dialog_yidongdao, this);
		init();
		quxiao_yidong.setVisibility(GONE);
		initData();
		click();
	}

	/**
	 * Builds no rows, so the list stays empty until setyidonglist is called.
	 */
	public yidongdao_dialog_view(Context context, List<changyong_entity> strings, String title) {
		super(context);
		this.context = context;
		this.title = title;
		splitData = new ArrayList<Map<String, changyong_entity>>();
		for (int i = 0; i < strings.size(); i++) {
			Map<String, changyong_entity> map = new HashMap<String, changyong_entity>();
			map.put("itemTitle", strings.get(i));
			splitData.add(map);
		}

		LayoutInflater.from(context).inflate(R.layout.dialog_yidongdao, this);
		init();
		click();
	}

	private void init() {
		biaoti_yidong = (TextView) findViewById(R.id.biaoti_yidong);
		quxiao_yidong = (TextView) findViewById(R.id.quxiao_yidong);
		listview_yidong = (LinearLayout) findViewById(R.id.listview_yidong);
		queding_yidong = (TextView) findViewById(R.id.queding_yidong);
	}

	public void setqueding_Visibility(boolean type) {
		if (type)
			queding_yidong.setVisibility(VISIBLE);
		else
			queding_yidong.setVisibility(GONE);
	}

	/**
	 * A tapped row is ignored if it is already checked. Otherwise every isopen is cleared, the
	 * tapped one is set, and all icons are repainted. Example with three rows and row 0 checked:
	 * tapping row 2 leaves only row 2 with the duigou image.
	 */
	public void setyidonglist() {
		if (!commonTool.getIsNull(title))
			biaoti_yidong.setText(title);
		if (strings != null) {
			biaoti_yidong.setText(title);
		}

		if (splitData != null) {

			for (int i = 0; i < splitData.size(); i++) {
				View view = LayoutInflater.from(context).inflate(R.layout.item_yidong, null);
				ImageView fuxuankuang_IV = (ImageView) view.findViewById(R.id.fuxuankuang_IV);
				fuxuankuang_IV.setVisibility(View.VISIBLE);
				TextView item_yidong_TV = (TextView) view.findViewById(R.id.item_yidong_TV);
				ImageView fuxuankuang = (ImageView) view.findViewById(R.id.fuxuankuang_IV);
				item_yidong_TV.setText(splitData.get(i).get("itemTitle").name);
				if (splitData.get(i).get("itemTitle").isopen) {
					fuxuankuang.setImageResource(R.drawable.duigou);
				} else {
					// Resource id 0 clears the image, leaving the box unchecked.
					fuxuankuang.setImageResource(0);
				}
				view.setTag(i);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listeners == null)
							return;
						int tag = (Integer) v.getTag();

						if (splitData.get(tag).get("itemTitle").isopen)
							return;

						for (Map<String, changyong_entity> map : splitData) {
							map.get("itemTitle").isopen = false;
						}
						splitData.get(tag).get("itemTitle").isopen = true;
						// Child index i is read as splitData index i, which holds when this method
						// added all the children.
						for (int i = 0; i < listview_yidong.getChildCount(); i++) {
							ImageView fuxuankuang = (ImageView) listview_yidong.getChildAt(i).findViewById(R.id.fuxuankuang_IV);
							if (splitData.get(i).get("itemTitle").isopen) {
								fuxuankuang.setImageResource(R.drawable.duigou);
							} else {
								fuxuankuang.setImageResource(0);
							}
						}

					}
				});
				listview_yidong.addView(view);
			}

		}
	}

	private void initData() {
		if (!commonTool.getIsNull(title))
			biaoti_yidong.setText(title);
		if (strings != null) {
			biaoti_yidong.setText(title);
		}
		if (splitData != null) {

			for (int i = 0; i < splitData.size(); i++) {
				View view = LayoutInflater.from(context).inflate(R.layout.item_yidong, null);
				TextView item_yidong_TV = (TextView) view.findViewById(R.id.item_yidong_TV);
				item_yidong_TV.setText(splitData.get(i).get("itemTitle").name);
				view.setTag(i);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listeners == null)
							return;
						int tag = (Integer) v.getTag();
						// Passes the whole map for the tapped row; flag then decides whether the
						// dialog is also closed here.
						listeners.huanwei(splitData.get(tag));
						if (flag == 0)
							listeners.quexiao();
					}
				});
				listview_yidong.addView(view);
			}

		}
	}

	private void click() {
		quxiao_yidong.setOnClickListener(listener);
		queding_yidong.setOnClickListener(listener);
	}

	private void init_data() {

	}

	public void setKongzhi_Listener(Kongzhi_Listener kongzhi_Listener) {
		this.kongzhi_Listener = kongzhi_Listener;
	}

	public void setQuxiao(String string) {
		quxiao_yidong.setText(string);
		quxiao_yidong.setVisibility(View.VISIBLE);
	}

	public void setListener(Listener listener) {
		this.listeners = listener;
	}

	public interface Listener {
		void huanwei(Map<String, changyong_entity> map);

		void quexiao();

	}

	/**
	 * Only read by the row clicks that initData sets up.
	 */
	public void setFlag(int flag2) {
		this.flag = flag2;
	}

	public interface Kongzhi_Listener {

		void quxiao();

		void xaizai();

		void shangchuan();
	}

}
