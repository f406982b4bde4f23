/*
 * Binds DianshiAnniuEntity items to item_shuzianniu rows. A return entry (isIsfanhui) shows only
 * the image, and any other entry shows its name in a colour set by whether it is selected. Row
 * views are recycled through a ViewHolder stored as the view's tag.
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
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.DianshiAnniuEntity;

import java.util.List;

public class AnniuAdapter extends BaseAdapter {

	private List<DianshiAnniuEntity> list;
	private Context context;

	public AnniuAdapter(Context context, List<DianshiAnniuEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so callers must index the
		// list themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views cached in the holder only once; recycled rows take
		// the holder back from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shuzianniu, null);
			holder = new ViewHolder();
			holder.hongwai_TV = (TextView) convertView.findViewById(R.id.hongwai_TV);
			holder.hongwai_IV = (ImageView) convertView.findViewById(R.id.hongwai_IV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DianshiAnniuEntity anniuEntity = list.get(position);
		if(anniuEntity!=null){
			// Return entries show only the image and skip the name and colour handling.
			if(anniuEntity.isIsfanhui()){
				holder.hongwai_TV.setVisibility(View.GONE);
				holder.hongwai_IV.setVisibility(View.VISIBLE);
			}else{
				holder.hongwai_TV.setVisibility(View.VISIBLE);
				holder.hongwai_IV.setVisibility(View.GONE);
				String name = anniuEntity.getName();
				// When StringTool.getIsNull is true for the name, the text is made INVISIBLE
				// rather than GONE, so the cell keeps its space.
				if(!StringTool.getIsNull(name)){
					holder.hongwai_TV.setText(name);
					holder.hongwai_TV.setVisibility(View.VISIBLE);
				}else{
					holder.hongwai_TV.setVisibility(View.INVISIBLE);
				}
				// Both branches set a colour because a recycled row otherwise keeps the colour
				// from its previous item.
				if(anniuEntity.isXuanzhong()){
					holder.hongwai_TV.setTextColor(context.getResources().getColor(R.color.lanse));
				}else{
					holder.hongwai_TV.setTextColor(context.getResources().getColor(R.color.huise));
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		public TextView hongwai_TV;
		ImageView hongwai_IV;
	}

}
