/*
 * Backs a ListView of one switch's keys. Each ListItemSensorEntity carries the parent sensor
 * entity, the key and that key's scene list, and getView hands all three to a KaiguanItemView. The
 * adapter has no update method, so it shows the list given at construction.
 */
package com.ixneno.yunjikong.modular.jikong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixneno.yunjikong.modular.jikong.entity.ListItemSensorEntity;
import com.ixneno.yunjikong.modular.jikong.view.view.KaiguanItemView;

import java.util.List;

/**
 * List adapter for the keys of one public switch. Each row is a KaiguanItemView: the key's
 * parameter name and the scenes linked to it.
 */
public class PublicSensorItemAdapter extends BaseAdapter {
    private Context context;
    private List<ListItemSensorEntity> list;

    public PublicSensorItemAdapter(Context context, List<ListItemSensorEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, and getItemId always 0, so callers must index their own list by position to
        // find the entry.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KaiguanItemView itemView;
        if (convertView == null) {
            itemView = new KaiguanItemView(context);
        } else {
            itemView = (KaiguanItemView) convertView;
        }
        ListItemSensorEntity entity = list.get(position);
        // A null entry skips bind, so a recycled row keeps the content of whichever entry it
        // showed before.
        if (entity != null) {
            itemView.bind(entity.getEntity(), entity.getKey(), entity.getList());
        }
        return itemView;
    }
}
