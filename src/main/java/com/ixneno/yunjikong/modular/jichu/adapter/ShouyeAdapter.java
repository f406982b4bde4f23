/*
 * Binds shezhi_entity home items to rows showing an icon chosen by entity id, the entity name and
 * a count badge. getView reuses recycled rows through ViewHolder tags, and each bind sets the
 * badge's text and visibility from that entity's count.
 */
package com.ixneno.yunjikong.modular.jichu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.belvira.entity.shezhi_entity;

import java.util.List;

/**
 * 界面：首页-列表Adapter
 */
public class ShouyeAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount returns 0 and no rows are bound.
     */
    private List<shezhi_entity> list;

    public ShouyeAdapter(Context context, List<shezhi_entity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) return 0;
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
    //绑定视图
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.jichu_item_shouye, null);

            viewHolder = new ViewHolder();
            viewHolder.name_TV = view.findViewById(R.id.name_TV);
            viewHolder.icon = view.findViewById(R.id.icon);
            viewHolder.tishiTV = view.findViewById(R.id.tishiTV);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        shezhi_entity entity = list.get(i);
        if (entity != null) {
            viewHolder.icon.setImageResource(geticonid(entity.id));
            viewHolder.name_TV.setText(entity.name);

            // A zero or negative count hides the badge. This also clears a badge left over on a
            // recycled row.
            if (entity.tishinum > 0) {

                // Counts are capped at two digits. For example, 42 shows "42", 99 shows "99", and
                // 100 or 150 show "99+".
                if (entity.tishinum >= 100) {
                    viewHolder.tishiTV.setText("99+");
                } else {
                    viewHolder.tishiTV.setText(String.valueOf(entity.tishinum));
                }

                viewHolder.tishiTV.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tishiTV.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Maps ids 0 to 5 to their own icons. Any other id, such as 6 or -1, falls back to the same
     * icon as id 0.
     */
    private int geticonid(int id) {
        int iconId = R.drawable.shouye_kongzhiquyu;
        switch (id) {
            case 0:
                iconId = R.drawable.shouye_kongzhiquyu;
                break;
            case 1:
                iconId = R.drawable.shouye_gonggongchangjing;
                break;
            case 2:
                iconId = R.drawable.shouye_gonggongkaiguan;
                break;
            case 3:
                iconId = R.drawable.shouye_dingshiqi;
                break;
            case 4:
                iconId = R.drawable.shouye_weizhi;
                break;
            case 5:
                iconId = R.drawable.shouye_baojing;
                break;
        }
        return iconId;
    }

    /**
     * Cached in the row's tag so rebinding a recycled row needs no view lookups.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView tishiTV;
        public TextView name_TV;
    }
}
