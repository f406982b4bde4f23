/*
 * Shows each tianjiahuilu_entity as a check box labelled with its name and ticked from
 * isxuanzhong. Each click passes the row position and its entity to an optional ItemClickListener.
 * The adapter never changes the entity itself, and the tick is read again from isxuanzhong on
 * every redraw, so a row shows the stored value unless the listener updates it.
 */
package com.belvira.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.entity.tianjiahuilu_entity;

import java.util.ArrayList;

public class tianjiahuilu_adapter extends BaseAdapter {

	private ArrayList<tianjiahuilu_entity> list;
	private Context context;
	private ItemClickListener itemClickListener;

	public tianjiahuilu_adapter(Context aContext,ArrayList<tianjiahuilu_entity> aList){
		context = aContext;
		list = aList;
	}
	
	@Override
	public int getCount() {
		// The list must not be null, because its size is read without a check.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The layout is inflated only when there is no recycled view, and its lookups are kept in
		// a ViewHolder stored as the view's tag.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_tianjiahuilu, null);
			viewHolder.nameTextView=(TextView)convertView.findViewById(R.id.tianjiahuiluTextView);
			viewHolder.xuanzhongImageView=(ImageView)convertView.findViewById(R.id.tianjiahuiluImageView);
			viewHolder.tianjiahuiluLinearLayout=(LinearLayout)convertView.findViewById(R.id.tianjiahuiluLinearLayout);
			viewHolder.checkBox=(CheckBox)convertView.findViewById(R.id.checkBox);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// A null or empty name gives a blank label, which clears text left over from a recycled
		// row.
		if (TextUtils.isEmpty(list.get(position).name)) {
			viewHolder.checkBox.setText("");
		}else{
			viewHolder.checkBox.setText(list.get(position).name);
		}
		
		viewHolder.checkBox.setChecked(list.get(position).isxuanzhong);
		// The tag is reset on every bind, so the listener always gets the position this view shows
		// at that moment.
		viewHolder.checkBox.setTag(position);
		viewHolder.checkBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position comes from the clicked view's tag, not from the getView parameter
				// of the same name.
				int position=(Integer)v.getTag();
				if (itemClickListener!=null) {
					// The listener receives the entity object held in the list, so any change it
					// makes is seen by this adapter on the next redraw.
					itemClickListener.ItemClick(position, list.get(position));
				}
			}
		});
		
		return convertView;
	}
	
	public final class ViewHolder{
		public TextView nameTextView;
		public ImageView xuanzhongImageView;
		public LinearLayout tianjiahuiluLinearLayout;
		public CheckBox checkBox;
	}

	public void setItemClickListener(ItemClickListener aItemClickListener) {
		itemClickListener = aItemClickListener;
	}
	
	/**
	 * Implemented by the caller to handle check box clicks; it is set through
	 * setItemClickListener.
	 */
	public interface ItemClickListener{
		abstract void ItemClick(int position,tianjiahuilu_entity listdata);
	}
}
