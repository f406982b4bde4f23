/*
 * PagerAdapter whose page keys are the inflated views themselves. instantiateItem builds a page
 * and adds it to the container, isViewFromObject matches pages by identity, and destroyItem
 * removes the same view. getPageTitle supplies the room name for a tab strip.
 */
package com.ixneno.yunjikong.modular.jikong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jikong.entity.SceneHouseEntity;

import java.util.List;

/**
 * Pages (and tab titles) of a public scene's rooms: one page per room with its name and device
 * count. Pages are inflated on every instantiateItem call and removed in destroyItem.
 */
public class SceneHouseTitleAdapter extends PagerAdapter {
    private Context context;
    private List<SceneHouseEntity> list;

    public SceneHouseTitleAdapter(Context context, List<SceneHouseEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the very view it added, so identity comparison is enough to pair
        // a key with its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false and added by hand below, because ViewPager expects
        // instantiateItem itself to put the page into the container.
        View viewItem = LayoutInflater.from(context).inflate(R.layout.jikong_item_changjing_fangjian_title,
                container, false);
        TextView nameTV = viewItem.findViewById(R.id.nameTV);
        TextView neirong_TV = viewItem.findViewById(R.id.neirong_TV);

        SceneHouseEntity entity = list.get(position);
        if (entity != null) {
            nameTV.setText(entity.getHousename());
            // A room with a null device list counts as 0. For example, a room with three devices
            // shows "3个设备".
            int count = entity.getHouseDeviceEntityList() == null ? 0 : entity.getHouseDeviceEntityList().size();
            neirong_TV.setText(count + "个设备");
        }
        container.addView(viewItem);
        return viewItem;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        SceneHouseEntity entity = list.get(position);
        // A null entry yields an empty title, while an entry whose name was never set returns
        // null.
        return entity == null ? "" : entity.getHousename();
    }
}
