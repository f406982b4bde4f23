/*
 * A draggable thumb that maps its position inside a rectangle to two percentages, sewen across and
 * liangdu down, each 0 to 100. Dragging moves it by translation and recomputes both values, and
 * releasing reports them through SendListener as 100 minus each. SetPosition does the reverse, so
 * a value passed in comes back unchanged on release, give or take integer rounding. While a finger
 * is down it sets MYViewPager.ISLANJIE so the pager leaves horizontal drags alone.
 */
package com.belvira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.SharedPreferencesTool;

public class MyImageView extends ImageView {
    private Context mContext;

    private int lastX, lastY;

    /**
     * Container width in pixels, read from the stored width preference with 1080 as default; the
     * horizontal range is this minus twice dataW dp and the view's own width.
     */
    private int w;

    private int sewen;
    private int liangdu;
    private int dataH = 200;
    private int dataW = 35;
    boolean isupUI = false;
    private SendListener sendListener;

    public void setW(int w) {
        this.w = w;
        DebugLog.E_Z(dataH + "-w---" + w);
    }

    public void setDataH(int dataH) {
        this.dataH = dataH;
    }

    public void setDataW(int dataW) {
        this.dataW = dataW;
    }

    public MyImageView(Context context) {
        super(context);
        this.mContext = context;
        w = SharedPreferencesTool.getInt(context, "width", 1080);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        w = SharedPreferencesTool.getInt(context, "width", 1080);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int mX = (int) event.getRawX();
        int mY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MYViewPager.ISLANJIE = true;
                break;
            case MotionEvent.ACTION_MOVE:
                MYViewPager.ISLANJIE = true;
                // Deltas are taken against the previous event, since lastX and lastY are updated
                // after every event, so the first move is measured from the down point.
                int dx = mX - lastX;
                int dy = mY - lastY;
                int x = (int) (getTranslationX() + dx);
                int y = (int) (getTranslationY() + dy);
                setTranslation(x, y);
                break;
            case MotionEvent.ACTION_UP:
                MYViewPager.ISLANJIE = false;
                DebugLog.E_Z(sewen + "==sewen and liangdu==" + liangdu);
                // The fields hold position percentages; flipping before send and back after
                // reports 100 minus each, e.g. a thumb at 70% across sends 30.
                if (sendListener != null) {
                    UpsideDown();
                    sendListener.send(sewen, liangdu);
                    UpsideDown();
                }
                break;
            default:
                MYViewPager.ISLANJIE = false;
                break;
        }
        lastX = mX;
        lastY = mY;
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    /**
     * Clamps both inputs to 0 to 100 and inverts them before placing the thumb; e.g. (30, 80)
     * places it at 70% across and 20% down, which a release reports as (30, 80) again. Placement
     * is posted so that getWidth and getHeight are already measured.
     */
    public void SetPosition(int sewen, int liangdu) {
        if (sewen < 0)
            sewen = 0;
        if (sewen > 100)
            sewen = 100;
        if (liangdu < 0)
            liangdu = 0;
        if (liangdu > 100)
            liangdu = 100;
        this.sewen = sewen;
        this.liangdu = liangdu;
        UpsideDown();
        isupUI = true;
        post(new Runnable() {
            @Override
            public void run() {
                int disX = w - dip2px(dataW * 2) - getWidth();
                int disY = dip2px(dataH) - getHeight();
                DebugLog.E_Z(MyImageView.this.sewen + "=====this.liangdu=========" + MyImageView.this.liangdu);
                setTranslation(MyImageView.this.sewen == 0 ? 0 : disX * MyImageView.this.sewen / 100,
                        MyImageView.this.liangdu == 0 ? 0 : disY * MyImageView.this.liangdu / 100);
            }
        });

    }


    private void UpsideDown() {
        sewen = 100 - sewen;
        liangdu = 100 - liangdu;
    }


    // 设置ImageView的位移
    private void setTranslation(int x, int y) {
        // 设置左右边界
        int disX = w - dip2px(2 * dataW) - getWidth();
        // 设置上下边界
        int disY = dip2px(dataH) - getHeight();
        // Example: w 1080, density 3 and dataW 35 give 210 px of margin; with a 90 px thumb disX
        // is 780, so x 390 gives sewen 50 and any x from 780 up pins at 100. Each range check
        // comes before its division, so a zero or negative range never divides.
        if (x >= 0) {
            if (x < w - dip2px(2 * dataW) - getWidth()) {
                setTranslationX(x);
                sewen = x * 100 / disX;
            } else {
                sewen = 100;
                setTranslationX(w - dip2px(2 * dataW) - getWidth());
            }
        } else {
            sewen = 0;
            setTranslationX(0);
        }

        if (y >= 0) {
            if (y < dip2px(dataH) - getHeight()) {
                setTranslationY(y);
                liangdu = y * 100 / disY;
            } else {
                liangdu = 100;
                setTranslationY(dip2px(dataH) - getHeight());
            }
        } else {
            liangdu = 0;
            setTranslationY(0);
        }

    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public interface SendListener {
        void send(int sewen, int liangdu);
    }

    /**
     * Rounds to the nearest pixel; 70 dp at density 2.75 gives 193.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
