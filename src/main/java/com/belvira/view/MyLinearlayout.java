/*
 * A row that slides its content left to reveal a side area when dragged left. Moves shorter than
 * two fifths of the app width scroll the content along with the finger. On release, a drag past
 * one seventh of the width snaps it open at two fifths; otherwise it snaps closed. Scrolling goes
 * through a Handler, and the public iscehuatype records the state: 1 while moving, 2 when snapped
 * open, -1 when closed.
 */
package com.belvira.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belvira.tools.PhoneTools;

public class MyLinearlayout extends LinearLayout {
    private Context context;

    public MyLinearlayout(Context context) {
        super(context);
        this.context = context;
    }

    public MyLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyLinearlayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private float xs = 0;
    /**
     * When false, queued scroll messages are dropped and the content stays where it is.
     */
    public boolean iscehua = true;
    public int iscehuatype = -1;

    /**
     * Handler() binds to the looper of the thread that creates the view, so scrollTo runs there in
     * message order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    if (iscehua) {
                        ((View) msg.obj).scrollTo(msg.arg1, 0);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                iscehuatype = 1;
                int aSelf = PhoneTools.getAPPwidth(context);
                // Only leftward drags shorter than the reveal width scroll; e.g. width 1080 gives
                // a limit of 432 px, and a drag from 600 to 450 scrolls by 150.
                if (x - xs < 0 && x - xs > -aSelf / 5 * 2) {
                    Message message = Message.obtain();
                    message.arg1 = (int) (xs - x);
                    message.obj = MyLinearlayout.this;
                    message.what = 1;
                    handler.sendMessage(message);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                Message message = Message.obtain();
                message.arg1 = 0;
                iscehuatype = -1;
                int aself = PhoneTools.getAPPwidth(context);
                // The threshold is one seventh of the width, 154 px at 1080; e.g. down at 600 and
                // up at 400 is -200, so the row opens to 432 and the event is intercepted.
                if (x - xs < -aself / 7) {
                    iscehuatype = 2;
                    message.arg1 = aself / 5 * 2;
                    message.obj = MyLinearlayout.this;
                    message.what = 1;
                    handler.sendMessage(message);
                    return true;
                } else {
                    message.obj = MyLinearlayout.this;
                    message.what = 1;
                    handler.sendMessage(message);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                xs = x;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Snaps the row closed from outside and resets iscehuatype, whether or not it was open.
     */
    public void shouhui() {
        Message message = Message.obtain();
        message.arg1 = 0;
        iscehuatype = -1;
        message.obj = MyLinearlayout.this;
        message.what = 1;
        handler.sendMessage(message);
    }

    private cehuaListener listener;

    public void setListener(cehuaListener listener) {
        this.listener = listener;
    }

    public interface cehuaListener {
        void weiyicehua();
    }
}
