/*
 * Shows a list of exitm items as rows with a name and a checkbox, and toggles an item's isclick
 * flag when its box or its row is tapped. getView recycles rows through a holder stored under a
 * keyed tag, writes the row's position into the tags of the box and the row, and binds one
 * listener to both. The list is kept by reference, so the flag changes on the caller's own item
 * objects; the registered MYClickListener then gets the tapped view and the new state. A null list
 * passed to the constructor or to either updata is replaced by an empty one.
 */
package com.belvira.tuisong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.tuisong.entity.exitm;

import java.util.ArrayList;
import java.util.List;

/**
 * 可勾选的条目列表
 */
public class check_box_adapter extends BaseAdapter {
    private List<exitm> list;
    private Context Context;
    private Shezhi_Sousuo_Tianjia_adapter.MYClickListener MYClickListener;

    public check_box_adapter(List<exitm> list, Context context) {
        Context = context;
        if (list == null) {
            this.list = new ArrayList<exitm>();
        } else {
            this.list = list;
        }
    }

    /**
     * An ArrayList argument selects this overload, which behaves the same as the List overload
     * below.
     */
    public void updata(ArrayList<exitm> list2) {
        if (list2 == null) {
            this.list = new ArrayList<exitm>();
        } else {
            this.list = list2;
        }
        notifyDataSetChanged();

    }

    public void updata(List<exitm> list2) {
        if (list2 == null) {
            this.list = new ArrayList<exitm>();
        } else {
            this.list = list2;
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and no id; row data is reached only through the position tags set in
        // getView.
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
            convertView = LayoutInflater.from(Context).inflate(R.layout.item_tuisong, null);
            hv = new houdview();
            hv.tuisong_item_LL = (LinearLayout) convertView.findViewById(R.id.tuisong_item_LL);
            hv.checkBox3 = (CheckBox) convertView.findViewById(R.id.checkBox3);
            hv.saomiaoitem_name_TV = (TextView) convertView.findViewById(R.id.saomiaoitem_name_TV);
            hv.saomiaoitem_leixing_TV = (TextView) convertView.findViewById(R.id.saomiaoitem_leixing_TV);
            hv.saomiaoitem_dizhi_TV = (TextView) convertView.findViewById(R.id.saomiaoitem_dizhi_TV);
            hv.tuisong_IV = (ImageView) convertView.findViewById(R.id.tuisong_IV);
            // The holder is stored under this keyed tag and read back with the same key when the
            // row is recycled.
            convertView.setTag(R.id.name_item_kongzhi_TV, hv);

        } else {
            hv = (houdview) convertView.getTag(R.id.name_item_kongzhi_TV);
        }
        exitm s = list.get(position);
        hv.saomiaoitem_name_TV.setText("" + s.name);
        // The type label is hidden on every bind.
        hv.saomiaoitem_leixing_TV.setVisibility(View.GONE);
        hv.checkBox3.setChecked(s.isclick);
        // Positions are written again on each bind because a recycled row may now show a different
        // item; the listener reads them back to find its item.
        hv.checkBox3.setTag(position);
        hv.tuisong_item_LL.setTag(position);
        final View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                int id = v.getId();
                if (id == R.id.checkBox3) {
                    // A tapped CheckBox has already flipped its own checked state, so flipping the
                    // flag keeps the two in step without a redraw.
                    list.get(position).isclick = !list.get(position).isclick;

                    if (MYClickListener != null) {
                        MYClickListener.click(v, list.get(position).isclick);
                    }
                } else if (id == R.id.tuisong_item_LL) {
                    list.get(position).isclick = !list.get(position).isclick;

                    // A tap on the row does not change the checkbox, so the list is redrawn to
                    // show the new flag.
                    notifyDataSetChanged();

                    if (MYClickListener != null) {
                        MYClickListener.click(v, list.get(position).isclick);
                    }
                }


            }
        };


        hv.checkBox3.setOnClickListener(o);
        hv.tuisong_item_LL.setOnClickListener(o);

        return convertView;
    }

    public void setMYClickListener(Shezhi_Sousuo_Tianjia_adapter.MYClickListener MYClickListener) {
        this.MYClickListener = MYClickListener;
    }

    class houdview {
        private LinearLayout tuisong_item_LL;
        private CheckBox checkBox3;
        private TextView saomiaoitem_name_TV;
        private TextView saomiaoitem_leixing_TV;
        private TextView saomiaoitem_dizhi_TV;
        private ImageView tuisong_IV;
    }

}
