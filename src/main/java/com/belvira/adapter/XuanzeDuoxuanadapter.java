/*
 * Turns a list of tianjiahuilu_entity rows into list items shown in one of two modes: a check box
 * when flag is 0, or a row with a SwitchButton for any other flag. A click on a check box copies
 * the box's new state into the row's isxuanzhong. A click on a switch or its row flips
 * isShangdiankai and redraws the list. Both paths then pass an empty string and the row position
 * to the optional XuanzeClickListener. The adapter keeps the caller's list object and changes its
 * rows in place, so the caller sees every change.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.entity.tianjiahuilu_entity;
import com.belvira.listener.XuanzeClickListener;
import com.belvira.tools.jichuActivity;
import com.belvira.ui.SwitchButton;

import java.util.ArrayList;

/**
 * The adapter is itself the click listener for the switch and row of every switch-mode item, while
 * check boxes get their own anonymous listener.
 */
public class XuanzeDuoxuanadapter extends BaseAdapter implements OnClickListener {

	/**
	 * Must not be null, because getCount reads its size without a check.
	 */
	private ArrayList<tianjiahuilu_entity> list;
	private Context context;
	/**
	 * Optional; while it is null, clicks only update the row data.
	 */
	private XuanzeClickListener xuanzeClickListener;

	public XuanzeDuoxuanadapter(Context aContext,ArrayList<tianjiahuilu_entity> aList){
		context = aContext;
		list = aList;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The layout is inflated only when there is no recycled view, and its lookups are cached
		// in a ViewHolder stored as the view's tag.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_xuanzeduoxuankuang, null);
			viewHolder.checkBox=(CheckBox)convertView.findViewById(R.id.checkBox);
			viewHolder.tianjiahuiluLinearLayout=(LinearLayout)convertView.findViewById(R.id.tianjiahuiluLinearLayout);
			viewHolder.kongzhimoshi_zhuLL=(LinearLayout)convertView.findViewById(R.id.kongzhimoshi_zhuLL);
			viewHolder.name_TV = (TextView) convertView.findViewById(R.id.name_TV);
			viewHolder.switchButton = (SwitchButton) convertView.findViewById(R.id.switchButton);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// A null or empty name writes blank text, so a recycled view does not keep the label of
		// its previous row.
		if (TextUtils.isEmpty(list.get(position).name)) {
			viewHolder.checkBox.setText("");
			viewHolder.name_TV.setText("");
		}else{
			viewHolder.checkBox.setText(list.get(position).name);
			viewHolder.name_TV.setText(list.get(position).name);
		}
		
		// Each branch sets the visibility of both widgets, because a recycled view may last have
		// been drawn in the other mode.
		if (list.get(position).flag == 0) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.kongzhimoshi_zhuLL.setVisibility(View.GONE);
			// A row with isjinyong set is never shown checked, even when isxuanzhong is true.
			if (list.get(position).isxuanzhong&&!list.get(position).isjinyong) {
				viewHolder.checkBox.setChecked(true);
			}else{
				viewHolder.checkBox.setChecked(false);
			}
			
			if (list.get(position).isjinyong) {
				viewHolder.checkBox.setEnabled(false);
				viewHolder.checkBox.setClickable(false);
				viewHolder.checkBox.setTextColor(context.getResources().getColor(R.color.huise));
			}else{
				viewHolder.checkBox.setEnabled(true);
				viewHolder.checkBox.setClickable(true);
				viewHolder.checkBox.setTextColor(context.getResources().getColor(R.color.bi_80000000));//深灰文字－！
				// The current position is stored in the tag, and the listener reads it back from
				// the clicked view when the click happens.
				viewHolder.checkBox.setTag(position);
				viewHolder.checkBox.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							int mposition=(Integer)v.getTag();
							switch (v.getId()) {
							case R.id.checkBox:
								CheckBox checkBox=(CheckBox)v;
								// The CheckBox has already toggled when its click listener runs,
								// so isChecked returns the new state.
								list.get(mposition).isxuanzhong= checkBox.isChecked();
								if (xuanzeClickListener!=null) {
									xuanzeClickListener.xuanzeClick("", mposition);
								}
								break;

							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}else{
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.kongzhimoshi_zhuLL.setVisibility(View.VISIBLE);
			// Only the on-colour depends on isjinyong: beijinglanse when it is set, lvse when it
			// is not.
			if (list.get(position).isjinyong) {
				viewHolder.switchButton.setOnColor(context.getResources().getColor(R.color.beijinglanse));
			}else{
				viewHolder.switchButton.setOnColor(context.getResources().getColor(R.color.lvse));
			}
		
			// Shows the switch on when isShangdiankai is true and off when it is false; both calls
			// pass false.
			if (list.get(position).isShangdiankai) {
				viewHolder.switchButton.setToggleOn(false);
			}else{
				viewHolder.switchButton.setToggleOff(false);
			}
			// The switch and the whole row carry the same position tag and both go to this
			// adapter's onClick.
			viewHolder.switchButton.setTag(position);
			viewHolder.switchButton.setOnClickListener(this);
			viewHolder.kongzhimoshi_zhuLL.setTag(position);
			viewHolder.kongzhimoshi_zhuLL.setOnClickListener(this);
			
		}
		
		
		return convertView;
	}
	
	public final class ViewHolder{
		public  CheckBox checkBox;
		public  LinearLayout tianjiahuiluLinearLayout;
		private LinearLayout kongzhimoshi_zhuLL;
		private TextView name_TV;
		private SwitchButton switchButton;
	}

	public void setXuanzeClickListener(XuanzeClickListener aXuanzeClickListener) {
		xuanzeClickListener = aXuanzeClickListener;
	}

	@Override
	public void onClick(View v) {
		try {
			int position=(Integer)v.getTag();
			switch (v.getId()) {
			case R.id.switchButton:
			case R.id.kongzhimoshi_zhuLL:		//行全体
				// A row with isjinyong set is never toggled; a toast message is shown instead.
				if (list.get(position).isjinyong) {
					jichuActivity.showToast(context, context.getResources().getString(R.string.StrKonzhizuShangdianTongzhi));
				}else{
					// Example: isShangdiankai false becomes true, and notifyDataSetChanged makes
					// getView draw the switch as on before the listener is called.
					list.get(position).isShangdiankai  = !list.get(position).isShangdiankai;
					this.notifyDataSetChanged();
					if (xuanzeClickListener != null ) xuanzeClickListener.xuanzeClick("",position);
					
				}
				break;
				
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
