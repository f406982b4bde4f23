/*
 * Shows a single-choice list of exitm items, where each row is either a selectable radio row or a
 * plain label, plus an optional flag image, error text and running mark. getView reuses rows
 * through a holder kept under a keyed tag and sets what each row shows from the item's isxianshi,
 * isflag, errorstr and isRuning fields. A tap selects only the tapped item: it clears isclick on
 * every item, sets it on the tapped one, redraws the list and passes the position to the listener.
 * A running item without grants is refused with a toast and is not selected.
 */
package com.belvira.tuisong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.exitm;
import com.belvira.ui.Mytoast;

import java.util.List;

/**
 * 单选列表adapter
 */
public class showadapter extends BaseAdapter {
	private Context Context;
	private List<exitm> list;
	private on_click_item_Listener on_click_item_Listener;

	public interface on_click_item_Listener {
		void onitem_click(int position);
	}

	public showadapter(Context context, List<exitm> list) {
		init(context, list);
	}

	public showadapter(Context context, List<exitm> list,
			on_click_item_Listener on_click_item_Listener) {
		init(context, list);
		setOn_click_item_Listener(on_click_item_Listener);

	}

	private void init(Context context, List<exitm> list) {
		this.Context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		houdview hv;
		if (convertView == null) {
			convertView = LayoutInflater.from(Context).inflate(
					R.layout.show_item, null);
			hv = new houdview();
			hv.name = (TextView) convertView
					.findViewById(R.id.name_item_kongzhi_TV);
			hv.name_ite_TV = (TextView) convertView
					.findViewById(R.id.name_ite_TV);
			hv.radioButton = (RadioButton) convertView
					.findViewById(R.id.radioButton);
			hv.show_item_LL = (LinearLayout) convertView
					.findViewById(R.id.show_item_LL);
			hv.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			
			hv.error_ite_TV= (TextView) convertView
					.findViewById(R.id.error_ite_TV);
			hv.name_yunxingTV= (TextView) convertView
					.findViewById(R.id.name_yunxingTV);

			hv.name_LL = (LinearLayout) convertView
					.findViewById(R.id.name_LL);
			// The holder is keyed by the same id as the name view and is read back with that key
			// below.
			convertView.setTag(R.id.name_item_kongzhi_TV, hv);
		} else {
			hv = (houdview) convertView
					.getTag(R.id.name_item_kongzhi_TV);
		}

		exitm s = list.get(position);
		hv.name.setText(""+s.name);
		hv.name_ite_TV.setText(""+s.name);
		if(s.isflag){
			hv.imageView.setVisibility(View.VISIBLE);
		}else{
			hv.imageView.setVisibility(View.GONE);
		}
		// isxianshi chooses between two name views: hv.name beside a radio button that shows
		// isclick, or name_ite_TV alone with no radio.
		if (s.isxianshi) {
			hv.radioButton.setChecked(s.isclick);
			hv.radioButton.setVisibility(View.VISIBLE);
			hv.name_ite_TV.setVisibility(View.GONE);
			hv.name.setVisibility(View.VISIBLE);
		} else {
			hv.radioButton.setVisibility(View.GONE);
			hv.name_ite_TV.setVisibility(View.VISIBLE);
			hv.name.setVisibility(View.GONE);
		}
		if(StringTool.getIsNull(s.errorstr)){
			hv.error_ite_TV.setVisibility(View.GONE);
		}else{
			hv.error_ite_TV.setText(s.errorstr);
			hv.error_ite_TV.setVisibility(View.VISIBLE);
		}
		// A running item ("1") shows the running mark; if isGrants() is false, its name takes
		// bi_B0B8C9 instead of bi_282828 and its radio is hidden, which overrides the isxianshi
		// branch above. Any other isRuning value, null included, restores bi_282828.
		if ("1".equals(s.isRuning)) {
			hv.name_yunxingTV.setVisibility(View.VISIBLE);
			if (s.isGrants()) {
				hv.name.setTextColor(Context.getResources().getColor(
						R.color.bi_282828));
			} else {
				hv.name.setTextColor(Context.getResources().getColor(
						R.color.bi_B0B8C9));
				hv.radioButton.setVisibility(View.GONE);
			}

		} else {
			hv.name.setTextColor(Context.getResources().getColor(
					R.color.bi_282828));
			hv.name_yunxingTV.setVisibility(View.GONE);
		}
		
		// The position tag is written again on each bind because the row may be reused for another
		// item.
		hv.show_item_LL.setTag(position);
		hv.show_item_LL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				exitm s = list.get(position);
				// The same rule as in getView: a running item without grants cannot be selected,
				// and the current selection stays as it was.
				if("1".equals(s.isRuning)&& !s.isGrants()){
					Mytoast.show(Context, "该项目已经进入运行状态，您不能调试该项目下的房间，请联系项目管理人员开通权限");
					return;
				}
				
				// Clearing every flag first keeps at most one item selected; for example, tapping
				// row 2 when row 0 was chosen leaves only row 2 with isclick true.
				for (exitm i : list) {
					i.isclick = false;
				}
				list.get(position).isclick = true;
				notifyDataSetChanged();
				if (on_click_item_Listener != null) {
					on_click_item_Listener.onitem_click(position);
				}

			}
		});

		
		return convertView;
	}
	/**
	 * Replaces the list reference and redraws; the selection flags live on the items, so they come
	 * with the new list.
	 */
	public void setList(List<exitm> list){
		this.list = list;
		notifyDataSetChanged();
	}


	public void setOn_click_item_Listener(
			on_click_item_Listener on_click_item_Listener) {
		this.on_click_item_Listener = on_click_item_Listener;
	}

	class houdview {
		LinearLayout name_LL,show_item_LL;
		TextView name;
		ImageView imageView;
		TextView name_ite_TV,error_ite_TV,name_yunxingTV;
		RadioButton radioButton;
	}

}
