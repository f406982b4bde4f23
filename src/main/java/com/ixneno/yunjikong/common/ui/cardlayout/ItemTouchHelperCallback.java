/*
 * Lets only the card at adapter position 0 be swiped left or right, and turns a finished swipe
 * into removing that item from the shared list. Dragging to reorder is turned off entirely. The
 * listener is called before the adapter is told about the removal, and only while cards remain.
 */
package com.ixneno.yunjikong.common.ui.cardlayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 卡片滑动：只有最上面的卡片（位置 0）能左右滑走；滑走后从 list 里移除、通知 adapter，
 * 再告诉 CardListener。list 必须是 adapter 显示的同一个列表。
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final List<?> list;
    private final RecyclerView.Adapter<?> adapter;
    private CardListener cardListener;

    public ItemTouchHelperCallback(List<?> list, RecyclerView.Adapter<?> adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    public void setCardListener(CardListener cardListener) {
        this.cardListener = cardListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Every card below the top one gets no movement flags, so it cannot be swiped.
        if (viewHolder.getAdapterPosition() != 0) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reordering is never allowed.
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Fires when a swipe begins; when the selection ends the holder is null, and that call is
        // skipped.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && viewHolder != null && cardListener != null) {
            cardListener.startSwipe(viewHolder);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getLayoutPosition();
        list.remove(position);
        // 还有卡片时才通知：回调用 holder 的位置去取新的最上面一张
        if (cardListener != null && position < list.size()) {
            cardListener.Swipe(viewHolder);
        }
        // The adapter is told after the list has changed, so its item count already matches.
        adapter.notifyItemRemoved(position);
    }
}
