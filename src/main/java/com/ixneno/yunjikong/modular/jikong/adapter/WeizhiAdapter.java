/*
 * ListView adapter for WeizhiEntity rows that is also the click listener of every row's right-hand
 * area. getView stores the row position as that area's tag, and onClick reads the tag back and
 * forwards it with the view to the OnRightItemClickListener given through setListener. updateList
 * replaces the list and redraws.
 */
package com.ixneno.yunjikong.modular.jikong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.entity.WeizhiEntity;
import com.ixneno.yunjikong.modular.jichu.listener.OnRightItemClickListener;
import com.belvira.tools.PhoneTools;

import java.util.List;

/**
 * List adapter for positions. Each row shows the position name; the right-hand delete area that a
 * swipe reveals reports its position to OnRightItemClickListener.
 */
public class WeizhiAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<WeizhiEntity> list;
    /**
     * Null until setListener is called; right-hand clicks before that are ignored.
     */
    private OnRightItemClickListener listener;

    public WeizhiAdapter(Context context, List<WeizhiEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List<WeizhiEntity> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.jikong_item_weizhi, null);
            holder = new ViewHolder();
            holder.nameTV = convertView.findViewById(R.id.nameTV);
            holder.right_LL = convertView.findViewById(R.id.right_LL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recomputed on every getView call, recycled rows included. For an app width of 1080 the
        // area is 360 wide; integer division drops any remainder, so 1000 gives 333.
        int w = PhoneTools.getAPPwidth(context.getApplicationContext());
        // The right-hand area is a third of the app width, the width the list swipes open.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w / 3, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.right_LL.setLayoutParams(layoutParams);

        WeizhiEntity entity = list.get(position);
        if (entity != null) {
            holder.nameTV.setText(entity.getPositionName());
        }
        // The tag is reset on every bind, so a recycled area reports the position it now shows,
        // not the one it was first created for.
        holder.right_LL.setTag(position);
        holder.right_LL.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only right_LL views get this listener, and getView tags each of them with an Integer
        // before setting it, so the cast unboxes the row position.
        int position = (int) v.getTag();
        if (v.getId() == R.id.right_LL) {
            if (listener != null) {
                listener.onRightItemClick(v, position);
            }
        }
    }

    public void setListener(OnRightItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        public TextView nameTV;
        public LinearLayout right_LL;
    }
}
