/*
 * Feeds a ViewPager with one inflated page per FuwuqiEntity, shaping each page by the entity's
 * server flag. Taps on every page go to one shared click listener. Each page view serves as its
 * own key object: it is added in instantiateItem and removed in destroyItem.
 */
package com.ixneno.yunjikong.modular.jichu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.entity.FuwuqiEntity;

import java.util.ArrayList;
import java.util.List;

public class FuwuqiPagerAdapter extends PagerAdapter {
    /**
     * addAll swaps in a copy of the given list, so later changes to the caller's list do not reach
     * the pager.
     */
    private List<FuwuqiEntity> list = new ArrayList<>();


    /**
     * Read when each page is built, so pages created before setClickListener keep the listener
     * present at that moment.
     */
    private View.OnClickListener clickListener;


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View viewItem = null;
        //用于子view显示数据，它负责所在viewpager中每一个item的显示,
        // //参数：context上下文，parent父控件，attachToRoot是否要将产生的布局对象加载到父控件
        viewItem = LayoutInflater.from(container.getContext()).inflate(R.layout.view_denglu_fuwuqi,
                container, false);

        TextView titleTV1 = viewItem.findViewById(R.id.xiabiaoTV1);
        TextView titleTV2 = viewItem.findViewById(R.id.xiabiaoTV2);
        LinearLayout yidaLL = viewItem.findViewById(R.id.yidaLL);
        ImageView yingIV = viewItem.findViewById(R.id.yingIV2);
        LinearLayout zhuLL = viewItem.findViewById(R.id.zhu_LL);

        // Flag 0 hides both labels, 1 fills them with fixed text, and 2 hides yidaLL and yingIV;
        // other values leave the layout as inflated.
        switch (list.get(position).getServerflag()){
            case 0:
                titleTV1.setVisibility(View.GONE);
                titleTV2.setVisibility(View.GONE);
                break;
            case 1:
                titleTV1.setText("test" );
                titleTV2.setText( "test");
                break;
            case 2:
                yidaLL.setVisibility(View.GONE);
                yingIV.setVisibility(View.GONE);
                break;
            default:
        }
        // The position in the tag lets the shared listener tell which page was tapped.
        zhuLL.setTag(position);
        zhuLL.setOnClickListener(clickListener);

        //将view放入容器中
        container.addView(viewItem);
        return viewItem;
    }

    /**
     * //销毁一个page，参数为要销毁的page的位置以及要销毁的page
     *
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void addAll(List<FuwuqiEntity> list) {
        this.list = new ArrayList<>(list);
    }


    @Nullable
    @Override
    public String getPageTitle(int position) {
        return "";
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
