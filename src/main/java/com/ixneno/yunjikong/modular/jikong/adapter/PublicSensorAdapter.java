/*
 * Feeds a ListView of public switches. getCount sizes the list from the held List, and getView
 * reuses or creates a KaiguanXiangqingView and binds the entry at that position. updateList swaps
 * the list and triggers a redraw, so the adapter never copies or edits the data it is given.
 */
package com.ixneno.yunjikong.modular.jikong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixneno.yunjikong.modular.jikong.entity.PubSensorEntity;
import com.ixneno.yunjikong.modular.jikong.view.view.KaiguanXiangqingView;

import java.util.List;

/**
 * List adapter for public switches. Each row is a KaiguanXiangqingView: the sensor's name,
 * address, room and type, and under it one line per key with the scenes it runs.
 */
public class PublicSensorAdapter extends BaseAdapter {
    private Context context;
    private List<PubSensorEntity> list;

    public PublicSensorAdapter(Context context, List<PubSensorEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List<PubSensorEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always 0, so a click handler that receives
        // these gets nothing useful and must look up the entity by position in its own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KaiguanXiangqingView itemView;
        if (convertView == null) {
            itemView = new KaiguanXiangqingView(context);
        } else {
            // The cast relies on every recycled row having come from this adapter, which is true
            // because getView only ever returns KaiguanXiangqingView rows.
            itemView = (KaiguanXiangqingView) convertView;
        }
        // bind runs on both new and recycled rows, so every field a previous entry set on a reused
        // row is overwritten here.
        itemView.bind(list.get(position));
        return itemView;
    }
}
