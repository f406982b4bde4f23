/*
 * A ViewPager that stops intercepting a mostly horizontal drag while the static flag ISLANJIE is
 * set, so a child view that sets it, such as MyImageView, keeps the gesture.
 */
package com.belvira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Viewpager 拦截事件
 */

public class MYViewPager extends ViewPager {
    private int startX, startY;
    /**
     * Static, so one value is shared by every instance and set from other views' touch handling.
     */
    public static boolean ISLANJIE;

    public MYViewPager(Context context) {
        super(context);
        initWithContext(context);
    }

    public MYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int endX, endY;
                endX = (int) ev.getRawX();
                endY = (int) ev.getRawY();
                // Distance is measured from the down position in raw screen coordinates; e.g. down
                // at (100, 200) and a move to (160, 210) gives 60 against 10, a horizontal move.
                int disX = Math.abs(endX - startX);
                int disY = Math.abs(endY - startY);
                if (disX > disY) {//当X轴移动距离>Y轴移动距离 判定为左右滑动
                    if (ISLANJIE) {
                        return false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                break;
            }
        }
        // Vertical moves, and any move while the flag is clear, fall through to the pager's normal
        // interception.
        return super.onInterceptTouchEvent(ev);
    }
}
