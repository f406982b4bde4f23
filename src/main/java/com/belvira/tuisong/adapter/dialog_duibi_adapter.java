/*
 * Shows rows that compare an old entry with a new one, each row read from a map of strings.
 * getView reuses rows through a holder kept under a keyed tag and reads six keys: name, address,
 * message, new_name, new_addr and new_message. A text view is filled only when
 * StringTool.getIsNull returns false for its value. A null list given to the constructor or to
 * updata becomes an empty one.
 */
package com.belvira.tuisong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.tools.StringTool;

import java.util.ArrayList;
import java.util.Map;

public class dialog_duibi_adapter extends BaseAdapter {
    private ArrayList<Map<String, Object>> list;
    private Context context;

    public dialog_duibi_adapter(ArrayList<Map<String, Object>> list, Context context) {
        this.context = context;
        if (list == null) {
            this.list = new ArrayList<Map<String, Object>>();
        } else {
            this.list = list;
        }
    }


    public void updata(ArrayList<Map<String, Object>> list) {
        if (list == null) {
            this.list = new ArrayList<Map<String, Object>>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the same map that getView reads for this row.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        houdview hv;
        if (convertView == null) {
            hv = new houdview();
            v = LayoutInflater.from(context).inflate(R.layout.item_duibi, null);
            hv.tuisong_item_LL = (LinearLayout) v.findViewById(R.id.tuisong_item_LL);
            hv.saomiaoitem_name_TV = (TextView) v.findViewById(R.id.saomiaoitem_name_TV);//设备名称
            hv.saomiaoitem_dizhi_TV = (TextView) v.findViewById(R.id.saomiaoitem_dizhi_TV);//物理地址

            hv.message_TV = (TextView) v.findViewById(R.id.message_TV);//说明
            hv.xin_dizhi_TV = (TextView) v.findViewById(R.id.xin_dizhi_TV);//物理地址
            hv.xin_name_TV = (TextView) v.findViewById(R.id.xin_name_TV);//设备名称
            hv.new_message_TV = (TextView) v.findViewById(R.id.new_message_TV);//说明

            // The holder is stored under this key id and read back with the same key below when
            // the row is reused.
            v.setTag(R.id.name_item_kongzhi_TV, hv);
        } else {
            hv = (houdview) convertView.getTag(R.id.name_item_kongzhi_TV);
            v = convertView;
        }
        Map<String, Object> map = list.get(position);
        // Each value is cast to String, so a map holding another type under these keys throws
        // ClassCastException here.
        String name = (String) map.get("name");
        // The old address is stored under "address", while the new one uses "new_addr".
        String addr = (String) map.get("address");
        String message = (String) map.get("message");
        String new_name = (String) map.get("new_name");
        String new_addr = (String) map.get("new_addr");
        String new_message = (String) map.get("new_message");
        // Unlike the other fields, the old name view is never hidden; when getIsNull returns true
        // its text is not set, so a reused row keeps the previous row's name.
        if (!StringTool.getIsNull(name)) {
            hv.saomiaoitem_name_TV.setText(name);

        }

        // Each remaining field follows one rule: a value for which getIsNull returns true hides
        // its view with GONE, which closes the gap; for example, a map with only name and new_name
        // shows just those two lines.
        if (!StringTool.getIsNull(addr)) {
            hv.saomiaoitem_dizhi_TV.setText(addr);
            hv.saomiaoitem_dizhi_TV.setVisibility(View.VISIBLE);
        } else {
            hv.saomiaoitem_dizhi_TV.setVisibility(View.GONE);
        }

        if (!StringTool.getIsNull(message)) {
            hv.message_TV.setText(message);
            hv.message_TV.setVisibility(View.VISIBLE);
        } else {
            hv.message_TV.setVisibility(View.GONE);
        }


        if (!StringTool.getIsNull(new_name)) {
            hv.xin_name_TV.setText(new_name);
            hv.xin_name_TV.setVisibility(View.VISIBLE);
        } else {
            hv.xin_name_TV.setVisibility(View.GONE);
        }
        if (!StringTool.getIsNull(new_addr)) {
            hv.xin_dizhi_TV.setText(new_addr);
            hv.xin_dizhi_TV.setVisibility(View.VISIBLE);
        } else {
            hv.xin_dizhi_TV.setVisibility(View.GONE);
        }
        if (!StringTool.getIsNull(new_message)) {
            hv.new_message_TV.setText(new_message);
            hv.new_message_TV.setVisibility(View.VISIBLE);
        } else {
            hv.new_message_TV.setVisibility(View.GONE);
        }

        return v;
    }

    class houdview {
        private LinearLayout tuisong_item_LL;
        private TextView saomiaoitem_name_TV;
        private TextView saomiaoitem_dizhi_TV;

        private TextView message_TV;
        private TextView xin_dizhi_TV;
        private TextView xin_name_TV;
        private TextView new_message_TV;
    }

}
