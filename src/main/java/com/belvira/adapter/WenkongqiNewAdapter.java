/*
 * Shows a list of WenkongqiNewEntity items as icon-and-label rows. Each row is drawn from
 * getWenkongkai when openflag is 1 and from getWenkongguan otherwise, and that entity's
 * textcolorflag sets the label color. getView caches views in the inner ViewHolder. getItem and
 * getItemId return null and 0 for every position, so callers must read the list directly.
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
import com.belvira.tuisong.entity.WenkongqiEntity;
import com.belvira.tuisong.entity.WenkongqiNewEntity;

import java.util.List;

public class WenkongqiNewAdapter extends BaseAdapter {

    private Context context;

    private List<WenkongqiNewEntity> list;

    /**
     * Keeps the caller's list reference; a null list makes the adapter empty.
     */
    public WenkongqiNewAdapter(Context context, List<WenkongqiNewEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder h = null;
        // A recycled row keeps its previous icon when imageid is 0, and keeps all its content when
        // the entity is null, since those paths set nothing.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_wenkongqi, null);
            h = new ViewHolder();
            h.tubiao_IV = view.findViewById(R.id.tubiao_IV);
            h.hongwai_TV = view.findViewById(R.id.hongwai_TV);
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }

        WenkongqiNewEntity wenkongqiNewEntity = list.get(i);
        if (wenkongqiNewEntity != null) {
            if (wenkongqiNewEntity.openflag == 1) {
                WenkongqiEntity wenkongkai = wenkongqiNewEntity.getWenkongkai();
                h.hongwai_TV.setText(wenkongkai.getName());
                if (wenkongkai.imageid != 0) {
                    h.tubiao_IV.setImageResource(wenkongkai.imageid);
                }
                // Flag 1 uses by_FEC78E, 3 uses huise, and any other value uses by_4CA1FF.
                switch (wenkongkai.textcolorflag) {
                    case 1:
                        h.hongwai_TV.setTextColor(context.getResources().getColor(R.color.by_FEC78E));
                        break;
                    case 3:
                        h.hongwai_TV.setTextColor(context.getResources().getColor(R.color.huise));
                        break;
                    default:
                        h.hongwai_TV.setTextColor(context.getResources().getColor(R.color.by_4CA1FF));
                        break;
                }
            } else {
                WenkongqiEntity wenkongguan = wenkongqiNewEntity.getWenkongguan();
                h.hongwai_TV.setText(wenkongguan.getName());

                if (wenkongguan.imageid != 0) {
                    h.tubiao_IV.setImageResource(wenkongguan.imageid);
                }

                // Flags 1, 2 and 3 map as on the other branch, but other flags fall back to huise
                // here, so a flag of 0 gives by_4CA1FF for getWenkongkai and huise for
                // getWenkongguan.
                switch (wenkongguan.textcolorflag) {
                    case 1:
                        h.hongwai_TV.setTextColor(context.getResources().getColor(R.color.by_FEC78E));
                        break;
                    case 3:
                        h.hongwai_TV.setTextColor(context.getResources().getColor(R.color.huise));
                        break;
                    case 2:
                        h.hongwai_TV.setTextColor(context.getResources().getColor(R.color.by_4CA1FF));
                        break;
                    default:
                        h.hongwai_TV.setTextColor(context.getResources().getColor(R.color.huise));
                        break;
                }
            }
        }
        return view;
    }

    /**
     * This inner holder is the one this adapter uses, in place of the package-level ViewHolder,
     * which has different fields.
     */
    class ViewHolder {
        public ImageView tubiao_IV;
        public TextView hongwai_TV;
    }

}
