/*
 * The pair of callbacks a card swipe handler calls when the top card starts moving and after a
 * swiped card has been removed.
 */
package com.ixneno.yunjikong.common.ui.cardlayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 卡片滑动回调：startSwipe 在手指开始拖动最上面的卡片时调用，Swipe 在卡片被滑走、
 * 已从列表里移除之后调用（holder 的位置就是新的最上面一张）。
 */
public interface CardListener {
    void startSwipe(RecyclerView.ViewHolder holder);

    void Swipe(RecyclerView.ViewHolder holder);
}
