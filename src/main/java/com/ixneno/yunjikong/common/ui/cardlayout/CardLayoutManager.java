/*
 * Lays out the first few adapter items as a stack of horizontally centred cards that share one top
 * edge, with each deeper card scaled down and pushed lower so its bottom edge shows. Every layout
 * pass scraps all views and rebuilds the stack from position 0, so when ItemTouchHelperCallback
 * removes the top item, the next item moves up. It provides no scrolling.
 */
package com.ixneno.yunjikong.common.ui.cardlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 卡片堆叠布局：最多叠放 MAX_SHOW_COUNT 张，位置 0 在最上面；下面每一层缩小 SCALE_GAP、
 * 向下错开 TRANS_Y_GAP dp，露出卡片的下边。不滚动，卡片由 ItemTouchHelperCallback 滑走。
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {
    private static final int MAX_SHOW_COUNT = 3;
    private static final float SCALE_GAP = 0.05f;
    private static final int TRANS_Y_GAP = 12;

    private RecyclerView mRecyclerView;

    public CardLayoutManager(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass starts from nothing, and views come back from the scrap.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount == 0) {
            return;
        }
        // With one or two items, only those items are stacked.
        int showCount = Math.min(itemCount, MAX_SHOW_COUNT);
        float density = mRecyclerView.getResources().getDisplayMetrics().density;
        // Converts dp to px, rounded to the nearest pixel: 12 dp at a density of 2.75 gives 33 px.
        int transYGap = (int) (TRANS_Y_GAP * density + 0.5f);
        // 先加最下面的一张，位置 0 最后加入，画在最上面
        for (int position = showCount - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            // 留出下面各层错开的高度
            measureChildWithMargins(view, 0, transYGap * (showCount - 1));
            // 连同外边距：layoutDecoratedWithMargins 会把外边距从给出的范围里扣掉
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // Centred horizontally in the area inside the padding.
            int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
            int top = getPaddingTop();
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);

            // 缩小是以中心为基准的，所以错开量要加上缩掉的一半高度
            float scale = 1 - SCALE_GAP * position;
            // Position 1 is drawn at 0.95 of full size and position 2 at 0.90.
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Example with a measured height of 400 and a 33 px gap: position 1 moves down 33 + 10
            // = 43 px and position 2 moves down 66 + 20 = 86 px, while position 0 stays where it
            // is.
            view.setTranslationY(position == 0 ? 0 : transYGap * position + view.getMeasuredHeight() * SCALE_GAP * position / 2);
        }
    }
}
