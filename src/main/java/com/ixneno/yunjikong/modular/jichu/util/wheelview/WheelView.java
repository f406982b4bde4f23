/*
 * Draws a vertical picker of VISIBLE_ITEMS rows whose middle band, between two divider lines,
 * marks the selected item. The scroll state is initPosition plus totalScrollY in pixels, and the
 * drawn or reported item is initPosition plus totalScrollY divided by itemHeight, wrapped or
 * clamped by toIndex. Touch moves change totalScrollY directly on the main thread. A fling runs
 * InertiaTimerTask and a snap runs SmoothScrollTask on a shared background scheduler, and messages
 * to the main-thread handler redraw, start a snap or report the selection. Each wheel holds at
 * most one task in mFuture, and starting a new task cancels the previous one.
 */
package com.ixneno.yunjikong.modular.jichu.util.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixneno.yunjikong.modular.jichu.util.wheelview.adapter.WheelAdapter;
import com.ixneno.yunjikong.modular.jichu.util.wheelview.interfaces.IPickerViewItem;
import com.ixneno.yunjikong.modular.jichu.util.wheelview.listener.OnItemSelectedListener;
import com.ixneno.yunjikong.modular.jichu.util.wheelview.timer.InertiaTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择器：显示 VISIBLE_ITEMS 行，中间一行（两条分隔线之间）是选中项。
 * 滚动位置是 totalScrollY（相对 initPosition 的像素偏移，向上滑为正）；拖动直接改它，
 * 甩动交给 InertiaTimerTask，停下后平滑滚到整行并通知 OnItemSelectedListener。
 * 后台任务通过 getHandler() 发消息：1000 重绘，2000 平滑滚到整行，3000 选中。
 */
public class WheelView extends View {

    /**
     * Message codes that handler understands.
     */
    private static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    private static final int WHAT_SMOOTH_SCROLL = 2000;
    private static final int WHAT_ITEM_SELECTED = 3000;

    /**
     * 可见行数（奇数，中间一行为选中项）
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * 行高 = 文字高度 x 行距倍数
     */
    private static final float LINE_SPACING_MULTIPLIER = 2.0f;
    /**
     * Text size in sp, converted to pixels with scaledDensity so the user's font scale applies.
     */
    private static final float TEXT_SIZE_SP = 16f;
    private static final int TEXT_COLOR_OUT = 0xFFA8A8A8;
    private static final int TEXT_COLOR_CENTER = 0xFF2A2A2A;
    private static final int DIVIDER_COLOR = 0xFFD5D5D5;

    /**
     * 甩动和平滑滚动共用一个后台线程（守护线程），每个 WheelView 只持有自己的 mFuture
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        // All wheels share this one daemon thread, so their tasks run one at a time.
        Thread thread = new Thread(r, "WheelView");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler handler;
    private final GestureDetector gestureDetector;
    /**
     * volatile because a background task clears it through cancelFuture while the main thread
     * replaces it.
     */
    private volatile ScheduledFuture<?> mFuture;

    private OnItemSelectedListener onItemSelectedListener;
    private WheelAdapter adapter;

    private final Paint paintOuterText;
    private final Paint paintCenterText;
    private final Paint paintIndicator;

    private boolean isOptions = false;
    private boolean isLoop = true;

    private final float itemHeight;
    private final float textPadding;
    private final float textBaselineOffset;

    /**
     * volatile because background tasks write it and the main thread reads it while drawing and
     * handling touch.
     */
    private volatile float totalScrollY;
    /**
     * The item index that a totalScrollY of 0 corresponds to; setCurrentItem resets both together.
     */
    private int initPosition;
    /**
     * Raw Y of the last touch event, used to compute the delta of each move.
     */
    private float previousY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        float density = context.getResources().getDisplayMetrics().density;

        paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOuterText.setColor(TEXT_COLOR_OUT);
        paintOuterText.setTextSize(TEXT_SIZE_SP * scaledDensity);

        paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenterText.setColor(TEXT_COLOR_CENTER);
        paintCenterText.setTextSize(TEXT_SIZE_SP * scaledDensity);

        paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintIndicator.setColor(DIVIDER_COLOR);
        paintIndicator.setStrokeWidth(density);

        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // The row height comes from the centre paint's font metrics, which also fit the outer
        // paint because both use the same size. Example: an ascent of -40 and a descent of 10 give
        // a textHeight of 50, an itemHeight of 100, and a baseline 25 + 40 = 65 px below the row
        // top.
        itemHeight = textHeight * LINE_SPACING_MULTIPLIER;
        // 文字在一行里垂直居中时，基线离行顶的距离
        textBaselineOffset = (itemHeight - textHeight) / 2 - fm.ascent;
        // Left inset for left-aligned text, and the extra width added on each side when measuring.
        textPadding = 16 * density;

        // Bound to the main looper, so messages sent from the scheduler thread are handled on the
        // UI thread, where views may be touched.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_INVALIDATE_LOOP_VIEW:
                        invalidate();
                        break;
                    case WHAT_SMOOTH_SCROLL:
                        // The snap target is computed from totalScrollY at the moment the message
                        // is handled.
                        smoothScrollTo(settledScrollY());
                        break;
                    case WHAT_ITEM_SELECTED:
                        onItemSelected();
                        break;
                    default:
                        break;
                }
            }
        };

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling replaces any running snap or fling; the new task runs every 5 ms on the
                // shared thread with the vertical fling speed.
                cancelFuture();
                mFuture = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY),
                        0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
        // With long press turned off, a finger held still is never reported as a long press.
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * 后台任务（InertiaTimerTask 等）用它把消息送回主线程
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The width depends on the widest item text, so a new adapter needs a new measure pass.
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * true：文字水平居中（选项列表）；false：文字靠左
     */
    public void setIsOptions(boolean options) {
        isOptions = options;
        invalidate();
    }

    /**
     * 是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        // Stops any motion first so a running task cannot move the wheel away from the new item.
        cancelFuture();
        initPosition = currentItem;
        // The new item becomes the zero point of scrolling.
        totalScrollY = 0;
        invalidate();
    }

    /**
     * 当前停在中间一行的项（滚动中取最近的一行）
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest row. Example: initPosition 3, itemHeight 100 and a totalScrollY of
        // 160 give 3 + 2 = 5; with 4 items a looping wheel wraps that to 1, and a non-looping
        // wheel clamps it to 3.
        return toIndex(initPosition + Math.round(totalScrollY / itemHeight), count);
    }

    public void cancelFuture() {
        ScheduledFuture<?> future = mFuture;
        // cancel(true) also interrupts the task if it is running; the field is cleared either way.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
        }
        mFuture = null;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        // Moves the wheel without clamping or redrawing.
        this.totalScrollY = totalScrollY;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * 循环时取模；不循环时限制在 0 到 count-1
     */
    private int toIndex(int index, int count) {
        if (isLoop) {
            // The double modulo keeps negative indices in range: -1 with 5 items gives 4. count
            // must be above 0, and every caller shown checks this first.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    /**
     * 最近的整行位置（不循环时限制在第一项和最后一项之间）
     */
    private float settledScrollY() {
        // Example: with an itemHeight of 100, a totalScrollY of 249 rounds to 200 and 251 rounds
        // to 300.
        float target = Math.round(totalScrollY / itemHeight) * itemHeight;
        if (!isLoop) {
            // top and bottom are the offsets of item 0 and of the last item from initPosition:
            // initPosition 2 with 5 items and a height of 100 gives -200 and 200.
            float top = -initPosition * itemHeight;
            float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
            target = Math.max(top, Math.min(bottom, target));
        }
        return target;
    }

    private void smoothScrollTo(float target) {
        cancelFuture();
        // Steps every 10 ms until SmoothScrollTask reaches the target and cancels itself.
        mFuture = EXECUTOR.scheduleWithFixedDelay(new SmoothScrollTask(target), 0, 10, TimeUnit.MILLISECONDS);
    }

    private void onItemSelected() {
        // Reported on the main thread through WHAT_ITEM_SELECTED; an empty wheel reports nothing.
        if (onItemSelectedListener != null && getItemsCount() > 0) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    /**
     * 平滑滚动：每次走剩余距离的十分之一（至少 1 像素），到位后发选中消息
     */
    private final class SmoothScrollTask implements Runnable {
        private final float target;

        SmoothScrollTask(float target) {
            this.target = target;
        }

        @Override
        public void run() {
            // Runs on the scheduler thread, reading and writing totalScrollY.
            float diff = target - totalScrollY;
            // Within one pixel of the target, the task lands exactly on it, stops, redraws and
            // reports the selection.
            if (Math.abs(diff) <= 1) {
                totalScrollY = target;
                cancelFuture();
                handler.sendEmptyMessage(WHAT_INVALIDATE_LOOP_VIEW);
                handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
                return;
            }
            // Each step covers a tenth of the remaining distance, so the motion slows near the
            // end, and a step under one pixel becomes a whole pixel. Example: from 50 px away the
            // steps are 5, then 4.5, and so on; from 8 px away the step is 1.
            float step = diff * 0.1f;
            if (Math.abs(step) < 1) {
                step = diff > 0 ? 1 : -1;
            }
            totalScrollY += step;
            handler.sendEmptyMessage(WHAT_INVALIDATE_LOOP_VIEW);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            // The width fits the widest item as drawn by the centre paint, and every item is
            // turned into text on each measure.
            maxTextWidth = Math.max(maxTextWidth, paintCenterText.measureText(getContentText(adapter.getItem(i))));
        }
        int desiredWidth = (int) (maxTextWidth + textPadding * 2);
        // The height is exactly VISIBLE_ITEMS rows when the parent allows it.
        int desiredHeight = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int width = getWidth();
        // 中间一行的上下边
        float firstLineY = (getHeight() - itemHeight) / 2;
        float secondLineY = firstLineY + itemHeight;

        // The dividers are drawn even when the wheel has no items.
        canvas.drawLine(0, firstLineY, width, firstLineY, paintIndicator);
        canvas.drawLine(0, secondLineY, width, secondLineY, paintIndicator);
        if (count == 0) {
            return;
        }

        // Splits the scroll into whole rows and a remainder from 0 up to itemHeight; floor keeps
        // the remainder non-negative for negative scrolls, so -30 with a height of 100 gives
        // change -1 and an offset of 70.
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float itemHeightOffset = totalScrollY - change * itemHeight;
        // The item drawn at the top of the centre band before the remainder offset is applied.
        int preCurrentIndex = initPosition + change;
        // Rows to draw on each side, rounded up with one spare so partly visible rows at both
        // edges are filled. Example: a height of 500 with an itemHeight of 100 gives 3 + 1 = 4.
        int half = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;

        // 中间一行用深色，其余用浅色：各画一遍，用裁剪区分开
        canvas.save();
        // The same rows are drawn three times under different clips, so a row that crosses a
        // divider changes colour exactly at the line.
        canvas.clipRect(0, firstLineY, width, secondLineY);
        drawItems(canvas, paintCenterText, preCurrentIndex, half, itemHeightOffset, firstLineY, count);
        canvas.restore();

        canvas.save();
        canvas.clipRect(0, 0, width, firstLineY);
        drawItems(canvas, paintOuterText, preCurrentIndex, half, itemHeightOffset, firstLineY, count);
        canvas.restore();

        canvas.save();
        canvas.clipRect(0, secondLineY, width, getHeight());
        drawItems(canvas, paintOuterText, preCurrentIndex, half, itemHeightOffset, firstLineY, count);
        canvas.restore();
    }

    private void drawItems(Canvas canvas, Paint paint, int preCurrentIndex, int half, float itemHeightOffset,
                           float firstLineY, int count) {
        for (int k = -half; k <= half; k++) {
            int index = preCurrentIndex + k;
            // Without looping, rows before the first item or after the last item are left empty.
            if (!isLoop && (index < 0 || index > count - 1)) {
                continue;
            }
            index = toIndex(index, count);
            String text = getContentText(adapter.getItem(index));
            // Row k sits k rows away from the centre band, shifted up by the part-row offset.
            float top = firstLineY + k * itemHeight - itemHeightOffset;
            float x;
            if (isOptions) {
                // Centred text is measured with the paint in use for this pass.
                x = (getWidth() - paint.measureText(text)) / 2;
            } else {
                x = textPadding;
            }
            canvas.drawText(text, x, top + textBaselineOffset, paint);
        }
    }

    private String getContentText(Object item) {
        if (item == null) {
            return "";
        } else if (item instanceof IPickerViewItem) {
            return ((IPickerViewItem) item).getPickerViewText();
        }
        return item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; it returns true for the UP that ends a fling, and
        // the fling task then takes over instead of the snap below.
        boolean eventConsumed = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap in progress so the finger takes over.
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    // Keeps parent views, such as a scroll container, from taking the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy and increases totalScrollY, which
                // brings later items into the centre.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY = totalScrollY + dy;
                // 不循环时不能拖过第一项和最后一项
                if (!isLoop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    // Clamps the scroll between the offsets of the first and last items.
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any other action ends up here too.
            default:
                if (!eventConsumed) {
                    // 没有甩动：点在别的行上就滚到那一行，否则对齐到最近的整行
                    float firstLineY = (getHeight() - itemHeight) / 2;
                    // Row of the touch relative to the centre band: 0 inside the band, -1 just
                    // above it, 1 just below it.
                    int k = (int) Math.floor((event.getY() - firstLineY) / itemHeight);
                    float target = settledScrollY();
                    // A release within 120 ms of the press counts as a tap and brings the tapped
                    // row into the centre.
                    if (event.getAction() == MotionEvent.ACTION_UP && event.getEventTime() - event.getDownTime() < 120) {
                        target = target + k * itemHeight;
                        if (!isLoop) {
                            float top = -initPosition * itemHeight;
                            float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                            target = Math.max(top, Math.min(bottom, target));
                        }
                    }
                    // A drag released without a fling, or a CANCEL, settles on the nearest row.
                    smoothScrollTo(target);
                }
                break;
        }
        // Redraws on every event so a drag shows at once; the event is always consumed.
        invalidate();
        return true;
    }
}
