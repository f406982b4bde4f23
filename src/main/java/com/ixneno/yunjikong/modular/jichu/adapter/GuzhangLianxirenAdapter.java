/*
 * Lists ShebeiEntity names in a ListView, each row with a right-hand area sized to a third of the
 * app width. Taps on that area are forwarded, with the row position, to an
 * OnRightItemClickListener. Rows are recycled through a ViewHolder, and the position travels from
 * getView to onClick in the view tag.
 */
package com.ixneno.yunjikong.modular.jichu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.entity.ShebeiEntity;
import com.ixneno.yunjikong.modular.jichu.listener.OnRightItemClickListener;
import com.belvira.tools.PhoneTools;

import java.util.List;

public class GuzhangLianxirenAdapter extends BaseAdapter implements View.OnClickListener {


    private Context context;
    private List<ShebeiEntity> list;

    public GuzhangLianxirenAdapter(Context context, List<ShebeiEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List<ShebeiEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == list) {
            return 0;
        }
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
            convertView = LayoutInflater.from(context).inflate(R.layout.jichu_item_guzhang_lianxiren, null);
            holder = new ViewHolder();
            holder.nameTV = (TextView) convertView.findViewById(R.id.name_TV);
            holder.right_LL = (LinearLayout) convertView.findViewById(R.id.right_LL);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The width is recomputed on every bind; e.g. an app width of 1080 px gives a right_LL 360
        // px wide that fills the row height.
        int width = PhoneTools.getAPPwidth(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.right_LL.setLayoutParams(layoutParams);
        ShebeiEntity shebeiEntity = list.get(position);
        if (shebeiEntity !=null){
            holder.nameTV.setText(shebeiEntity.getName());
            // The tag and listener are set only for non-null entries; the position in the tag is
            // what onClick reads back.
            holder.right_LL.setTag(position);
            holder.right_LL.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in getView.
        int position = (int) v.getTag();
        switch (v.getId()){
            case R.id.right_LL:
                // Taps are dropped while no listener has been set.
                if(listener!=null){
                    listener.onRightItemClick(v,position);
                }
                break;
        }
    }

    class ViewHolder {
        public TextView nameTV;
        public LinearLayout right_LL;
    }

    /**
     * Set through setListener; it stays null until then.
     */
    private OnRightItemClickListener listener;

    public void setListener(OnRightItemClickListener listener) {
        this.listener = listener;
    }
}
