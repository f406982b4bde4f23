/*
 * ListView adapter using the ViewHolder pattern. The first getView for a row inflates
 * jikong_item_dingshiqi_changjing and stores the looked-up TextView in the view's tag, and later
 * calls for a recycled row reuse that holder. Only the scene name of each TimerContentItem is
 * shown.
 */
package com.ixneno.yunjikong.modular.jikong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.belvira.icontrol.entities.TimerContentItem;

import java.util.List;

/**
 * List adapter for the scenes a timer runs. Each row shows one scene name.
 */
public class Timer2Adapter extends BaseAdapter {
    private Context context;
    private List<TimerContentItem> list;

    public Timer2Adapter(Context context, List<TimerContentItem> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only replaces the list; the caller calls notifyDataSetChanged.
     */
    public void setList(List<TimerContentItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) return 0;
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
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout_ attributes of the XML root are not applied as
            // ListView layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.jikong_item_dingshiqi_changjing, null);
            holder = new ViewHolder();
            holder.nameTV = convertView.findViewById(R.id.nameTV);
            // The tag is what lets the else branch skip findViewById on recycled rows; without it
            // getTag would return null there.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TimerContentItem item = list.get(position);
        // A null item leaves the recycled row's previous name in place.
        if (item != null) {
            holder.nameTV.setText(item.getName());
        }
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its enclosing adapter.
     */
    class ViewHolder {
        public TextView nameTV;
    }
}
