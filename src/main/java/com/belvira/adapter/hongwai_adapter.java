/*
 * Draws each hongwai item as a text button whose background and text colour depend on its xuanze
 * code, with a label shown when getSiQidong is "T" and an optional icon. The adapter has no click
 * handling. getItem returns null and getItemId returns 0, so callers must read items from their
 * own list.
 */
package com.belvira.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.tuisong.entity.hongwai;

import java.util.List;

public class hongwai_adapter extends BaseAdapter {

	private Context context;
	private List<hongwai> list;

	public hongwai_adapter(Context aContext, List<hongwai> aList) {
		this.context = aContext;
		this.list = aList;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty list of zero rows.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = (LayoutInflater.from(context).inflate(R.layout.item_hongwai, null));
			viewHolder = new ViewHolder();
			viewHolder.hongwai_BT = (TextView) convertView.findViewById(R.id.hongwai_BT);
			viewHolder.daitihuan_TV = (TextView) convertView.findViewById(R.id.daitihuan_TV);
			viewHolder.BiaozhiTV = (ImageView) convertView.findViewById(R.id.BiaozhiTV);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// If the entry is null, the view is returned unchanged, so a recycled view keeps the
		// content of its earlier item.
		hongwai hongwai = list.get(position);
		if (hongwai != null) {
			viewHolder.hongwai_BT.setText(hongwai.getPositionName());
			// The style is set only when isxuanze is true; otherwise the button keeps whatever
			// background and colour it had, including those of a recycled row.
			if (hongwai.isxuanze) {
				// Codes 1, 2 and 3 each pick their own selector; any other value, for example 0,
				// falls through to the grey selector.
				switch (hongwai.xuanze) {
				case 1:
					viewHolder.hongwai_BT.setBackgroundResource(R.drawable.btn_lanse_selector);
					viewHolder.hongwai_BT.setTextColor(context.getResources().getColor(R.color.baise));
					break;
				case 2:
					viewHolder.hongwai_BT.setBackgroundResource(R.drawable.btn_base_selector);
					viewHolder.hongwai_BT.setTextColor(context.getResources().getColor(R.color.baise));
					break;
				case 3:
					viewHolder.hongwai_BT.setBackgroundResource(R.drawable.btn_xiankuang_selector);
					viewHolder.hongwai_BT.setTextColor(context.getResources().getColor(R.color.bi_80000000));
					break;
				default:
					viewHolder.hongwai_BT.setBackgroundResource(R.drawable.btn_huise_selector);
					viewHolder.hongwai_BT.setTextColor(context.getResources().getColor(R.color.baisewenzi));
					break;
				}
			}
			// Matches "T" in either case; with the constant on the left, a null getSiQidong gives
			// false and hides the label.
			if ("T".equalsIgnoreCase(hongwai.getSiQidong())) {  //起動代替状態を表示する。
				viewHolder.daitihuan_TV.setVisibility(View.VISIBLE);
			} else {
				viewHolder.daitihuan_TV.setVisibility(View.GONE);
			}
			// A tubiaoID of 0 means no icon; any other value is used as the drawable resource id.
			if (hongwai.tubiaoID==0) {
				viewHolder.BiaozhiTV.setVisibility(View.GONE);
			}else {
				viewHolder.BiaozhiTV.setVisibility(View.VISIBLE);
				viewHolder.BiaozhiTV.setImageResource(hongwai.tubiaoID);
			}
		}
		return convertView;
	}

	class ViewHolder {
		public TextView hongwai_BT;
		public TextView daitihuan_TV;
		public ImageView BiaozhiTV;
	}
}
