/*
 * Binds device entries to read-only rows that show the device name and a state text.
 * StateUtil.getState builds that text from the device status, padded to 8 characters, and the
 * action type, parsed as hexadecimal. The rows have no click handling.
 */
package com.ixneno.yunjikong.modular.jikong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jikong.entity.HouseDeviceEntity;
import com.belvira.tuisong.tools.StateUtil;

import java.util.List;

public class PublicSceneItemAdapter extends BaseAdapter {
    private Context context;
    private List<HouseDeviceEntity> list;

    public PublicSceneItemAdapter(Context context, List<HouseDeviceEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void updateList(List<HouseDeviceEntity> list){
        this.list=list;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.jichu_item_scene_device, null);
            holder = new ViewHolder();
            holder.nameTV = convertView.findViewById(R.id.nameTV);
            holder.neirong_TV = convertView.findViewById(R.id.neirong_TV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the reused row's old texts in place.
        HouseDeviceEntity entity = list.get(position);
        if (entity != null) {
            holder.nameTV.setText(entity.getName());
            //状态不足8位时在末尾补0
            int type= 0;
            try {
                // The action type is parsed as base 16, so "1A" gives 26.
                type=Integer.parseInt(entity.getActType(),16);
                String status = entity.getStatus();
                int length=status.length();
                // A short status is padded with trailing zeros: "12AB" becomes "12AB0000". A
                // status of 8 or more characters is left as it is.
                if (length<8){
                    for (int i=0;i<8-length;i++){
                        status=status+"0";
                    }
                }
                holder.neirong_TV.setText(StateUtil.getState(context,status,type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    class ViewHolder {
        public TextView nameTV,  neirong_TV;
    }

}
