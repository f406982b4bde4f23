/*
 * Binds a list of key-value rows to a row layout, copying each field named in arrFields into the
 * control with the same index in arrControlIds. Rows are tagged with a Message holding their
 * position, so the click and check listeners can map a view back to its row. Row clicks update the
 * selected position and run an optional callback, and getView replays that click for the selected
 * row as rows are built. Check-box state lives in the checkeds array, seeded once per row from the
 * data and then kept by the listener, so setDataSource must be called whenever the list changes.
 */
package com.belvira.icontrol.component;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomAdapter extends BaseAdapter {

	private List<Map<String, ?>> data;
	/**
	 * One Message per row, holding its position; set as the tag on each row view and control so
	 * listeners can find the row.
	 */
	private List<Message> listMsg = new ArrayList<Message>();
	private boolean hasCheckbox = false;
	private int checkBoxId = -1;
	private int[] arrControlIds;
	private String[] arrFields;
	private int itemLayoutId;
	private Context context;
	private int currentSelectIndex = 0;
	private int setupSelectIndex = 0;
	private Runnable clickRunnable;
	private boolean isInitClickTrigger = true;
	private boolean isInit = true;
	private int selectColor = Color.argb(50, 0, 0, 0);
	private View currentView = null;
	/**
	 * Per-row check state; getCheckedItemId reads it, and BindData restores check boxes from it
	 * once they have been seeded.
	 */
	private boolean[] checkeds;
	/**
	 * initeds[row][control] becomes true once that check box has been seeded from its data field,
	 * so later rebinds keep the user's choice.
	 */
	private boolean[][] initeds;

	public CustomAdapter(Context context, List<Map<String, ?>> data,
			int itemLayoutId, String[] arrFields, int[] arrControlIds) {
		// 为每一行创建一个Message对象，记录行号

		for (int i = 0; i < data.size(); i++) {
			Message msg = new Message();
			msg.index = i;
			listMsg.add(msg);
		}
		this.checkeds = new boolean[data.size()];
		this.context = context;
		this.data = data;
		this.itemLayoutId = itemLayoutId;
		this.arrFields = arrFields;
		this.arrControlIds = arrControlIds;
		this.initeds = new boolean[data.size()][arrControlIds.length];
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row view is inflated on each call instead of reusing convertView, so the tag is
		// unset and the row is tagged, given the click listener and checked against the selection.
		convertView = LayoutInflater.from(context).inflate(itemLayoutId, null);// 将布局文件转换成一个view

		convertView.setClickable(true);
		if (convertView.getTag() == null) {
			convertView.setTag(listMsg.get(position));
			convertView.setOnClickListener(itemClickListener);
			// The selected row gets a simulated click so the callback runs; e.g. with
			// setInitClickTrigger(false) the first build of row 0 only clears isInit, and later
			// builds click it.
			if(currentSelectIndex == listMsg.get(position).index){
				if(currentSelectIndex == 0 && isInit && !isInitClickTrigger){
					isInit = false;
				}else{
					itemClickListener.onClick(convertView);
				}
			}else if(this.setupSelectIndex == position){
				if(currentSelectIndex == 0 && isInit && !isInitClickTrigger){
					isInit = false;
				}else{
					itemClickListener.onClick(convertView);
				}
			}
		}

		BindData(convertView, position);

		return convertView;
	}

	private void BindData(View convertView, int position) {

		// Subclasses are tested before their parents (ImageButton before ImageView, CheckBox
		// before Button, Button before TextView); any other order would send controls down the
		// wrong branch.
		for (int i = 0; i < arrControlIds.length; i++) {

			View item = convertView.findViewById(arrControlIds[i]);

			item.setTag(listMsg.get(position));

			if (item instanceof ImageButton) {

				// break leaves the whole loop, so any control past the end of arrFields stays
				// unbound.
				if (i >= arrFields.length) {
					break;
				}
				Map<String, ?> map = data.get(position);
				ImageButton imageButton = (ImageButton) item;

				// The field value must be a drawable resource id; a missing key turns into "null"
				// and Integer.parseInt throws NumberFormatException.
				imageButton.setImageResource(Integer.parseInt(String.valueOf(map
						.get(arrFields[i]))));

			} else if (item instanceof ImageView) {

				if (i >= arrFields.length) {
					break;
				}
				Map<String, ?> map = data.get(position);
				ImageView imageView = (ImageView) item;
				imageView.setImageResource(Integer.parseInt(String.valueOf(map
						.get(arrFields[i]))));
			} else if (item instanceof CheckBox) {
				CheckBox checkBox = (CheckBox) item;
				checkBox.setOnCheckedChangeListener(checkedChangeListener);
				hasCheckbox = true;
				checkBoxId = arrControlIds[i];
				if(initeds[position][i]){
					checkBox.setChecked(checkeds[position]);
				}
				// A check box with no data field is driven only by checkeds, starting unchecked.
				if (i >= arrFields.length) {
					initeds[position][i] = true;
					checkBox.setChecked(checkeds[position]);
					break;
				}
				Map<String, ?> map = data.get(position);
				if(!initeds[position][i]){
					// Boolean.parseBoolean yields true only for "true", ignoring case, so a
					// missing value ("null") leaves the box unchecked.
					checkBox.setChecked(Boolean.parseBoolean(String.valueOf(map
							.get(arrFields[i]))));
					checkeds[position] = Boolean.parseBoolean(String.valueOf(map
							.get(arrFields[i])));
					initeds[position][i] = true;
				}
			} else if (item instanceof Button) {
				if (i >= arrFields.length) {
					break;
				}
				Map<String, ?> map = data.get(position);
				Button button = (Button) item;
				button.setText(String.valueOf(map.get(arrFields[i])));
			} else if (item instanceof TextView) {
				if (i >= arrFields.length) {
					break;
				}
				Map<String, ?> map = data.get(position);
				TextView textView = (TextView) item;
				textView.setText(String.valueOf(map.get(arrFields[i])));
			}
		}
	}

	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			try {
				// If another checked row has the same "id" value, this box is forced off and
				// checkeds is left unchanged.
				Message msg = (Message)buttonView.getTag();
                boolean canAdd = true;
                
                // 同一id只允许勾选一项
                for(int i=0;i<checkeds.length;i++){
                    if(checkeds[i] && i!=msg.index){
                    	if(data.get(i).get("id") == data.get(msg.index).get("id")){
	                        buttonView.setChecked(false);
	                        canAdd = false;
                    	}
                    }
                }
                
                if(canAdd){
			        checkeds[msg.index] = isChecked;
				}
				
			} catch (Exception ex) {

			}
		}
	};

	/**
	 * Resets all check state and row tags for the new list.
	 */
	public void setDataSource(List<Map<String, ?>> data) {
		this.data = data;
		// Both arrays are resized to the new list, but currentSelectIndex and setupSelectIndex are
		// left as they were.
		this.checkeds = new boolean[data.size()];
		this.initeds = new boolean[data.size()][arrControlIds.length];
		listMsg.clear();
		for (int i = 0; i < data.size(); i++) {
			Message msg = new Message();
			msg.index = i;
			listMsg.add(msg);
		}
	}
	public List<Map<String, ?>> getDataSource(){
		return this.data;
	}
	public void setCheckState(int position, boolean isCheck) {
		// position must lie in 0..getCount()-1, or an ArrayIndexOutOfBoundsException is thrown.
		this.checkeds[position] = isCheck;
	}

	public boolean getCheckState(int position){
		return this.checkeds[position];
	}
	
	public int getClickItemId(){
		// Returns the position of the last clicked row, not a value from the data.
		return currentSelectIndex;
	}
	
	public void setClickItemId(int id){
		// Takes effect when that row's view is next built in getView, which then simulates a click
		// on it.
		this.setupSelectIndex = id;
	}

	/**
	 * Returns checked row positions in two passes, counting then filling; e.g. checkeds
	 * {true,false,true} gives [0,2], and an empty array if no check box was bound.
	 */
	public int[] getCheckedItemId() {
		if (!hasCheckbox) {
			return new int[] {};
		}
		int c = 0;
		for (int i = 0; i < checkeds.length; i++) {
			if (checkeds[i]) {
				c++;
			}
		}
		int[] array = new int[c];
		
		for (int i = 0, j = 0; i < checkeds.length; i++) {
			if (checkeds[i]) {
				array[j] = i;
				j++;
			}
		}
		return array;
	}
	
	View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (currentView != null) {
				Message preMsg = (Message) currentView.getTag();
			}
			Message curMsg = (Message) view.getTag();

			// The click sets both selection fields, so getView re-clicks this row when it is
			// rebuilt.
			currentSelectIndex = curMsg.index;
			setupSelectIndex = curMsg.index;

			currentView = view;
			if (clickRunnable != null) {
				clickRunnable.run();
			}
		}
	};
	public void setClickItemRunnable(Runnable clickRunnable){
		this.clickRunnable = clickRunnable;
	}
	public void setInitClickTrigger(boolean initClickTrigger){
		this.isInitClickTrigger = initClickTrigger;
	}

	/**
	 * Row-position holder used as a view tag.
	 */
	public class Message {
		public int index;
	}

}
