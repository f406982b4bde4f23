/*
 * Runs one step of fling inertia for a WheelView on each timer tick, moving the view's total
 * scroll offset by a velocity that decays toward zero. The first tick loads the fling velocity,
 * clamped to ±2000. Each tick then shifts the offset by a hundredth of the velocity, slows it by
 * 20 and asks the view's handler to redraw. On a non-looping wheel the offset is kept inside the
 * item range. Once the speed is 20 or less, the task cancels the scheduled work and hands off to
 * the smooth-scroll message.
 */
package com.ixneno.yunjikong.modular.jichu.util.wheelview.timer;

import com.ixneno.yunjikong.modular.jichu.util.wheelview.WheelView;

import java.util.TimerTask;

/**
 * 滑动惯性逻辑
 */
public final class InertiaTimerTask extends TimerTask {

    private float mCurrentVelocityY;
    private final float mFirstVelocityY;
    private final WheelView mWheelView;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
        // Integer.MAX_VALUE marks that the first tick has not yet loaded the starting velocity.
        this.mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        int k = 20;
        int LIMIT_VELOCITY_Y = 2000;
        if (mCurrentVelocityY == Integer.MAX_VALUE){
            if (Math.abs(mFirstVelocityY) > LIMIT_VELOCITY_Y) {
                mCurrentVelocityY = mFirstVelocityY > 0 ? LIMIT_VELOCITY_Y : -LIMIT_VELOCITY_Y;
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }

        if (Math.abs(mCurrentVelocityY) >= 0 && Math.abs(mCurrentVelocityY) <= 20) {
            mWheelView.cancelFuture();
            // 2000: smooth scroll message
            mWheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // Example: a velocity of 2000 moves the offset by 20 this tick, and because the speed
        // drops by 20 on every tick, it takes about 99 ticks to reach the stop threshold.
        int dy = (int) (mCurrentVelocityY / 100f);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy);
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            float top = -mWheelView.getInitPosition() * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
            // Example: with item height 100, init position 2 and five items, top is -200 and
            // bottom is 200. Coming within a quarter item of an edge moves that bound to the
            // previous offset, so the clamp below holds the wheel there. Setting the speed to ±20,
            // which the step after it cuts to 0, makes the next tick end the fling.
            if (mWheelView.getTotalScrollY() - 0.25 * itemHeight < top) {
                top = mWheelView.getTotalScrollY() + dy;
            } else if (mWheelView.getTotalScrollY() + 0.25 * itemHeight > bottom) {
                bottom = mWheelView.getTotalScrollY() + dy;
            }

            if (mWheelView.getTotalScrollY() <= top) {
                mCurrentVelocityY = k;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -k;
            }
        }
        if (mCurrentVelocityY < 0) {
            mCurrentVelocityY += k;
        } else {
            mCurrentVelocityY -= k;
        }
        // 1000: invalidate message
        mWheelView.getHandler().sendEmptyMessage(1000);
    }
}
