/*
 * Draws a vertical, endlessly wrapping picker whose text comes from a SelectItemAdapter. The
 * position is kept as a pixel offset, mScrollhight. Dragging moves it by twice the finger
 * distance, and each move redraws seven rows around the centre item with the selected text
 * enlarged and the outer rows smaller. Releasing snaps the offset to a whole item, wraps the index
 * into the adapter's range, and reports the old and new index to SelectItemListener. The view is
 * always mItemHeight times mCount tall. An adapter with at least one item must be set before any
 * touch, getSelectItem or setSelectItem, because those dereference it.
 */
package com.belvira.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SelectItemView extends View {

    /********************
     * 控件宽
     *******************/
    private int mWidth;

    /********************
     * 控件高
     *******************/
    private int mHeight;
    /***********共显示几行*******************/
    private int mCount = 5;
    /*************************
     * 控件的值发生变化，的监听
     ***************************/
    private SelectItemListener mListener;
    /***************************
     * 文字画笔
     ******************************/
    private Paint mTextPaint;
    /**************************
     * 文字画笔
     *****************************/
    private Paint mSelectTextPaint;

    /*************************
     * 当前的标签
     **********************/
    private String mLaber;
    /****************************
     * 当前的变化处的坐标
     *********************************/
    private int mKeyX;
    private int mKeyY;

    /**************************
     * 原来的值
     ***********************************/
    private int oldValue;
    /**
     * When it is 0x11, each text is centred on its own width; any other value right-aligns all
     * texts at the widest item's edge.
     */
    private int grivite; //设置文本的位置
    /********************
     * 每一个条目的高度
     ********************/
    private int mItemHeight;

    /**********************
     * 文本的高度
     ******************/
    private int mTextHeight;
    /********************
     * 展示文本的最大长度
     ******************/
    private int mItemText_length;

    /***********************************
     * SelectItemAdapter
     *******************************************/
    private SelectItemAdapter mAdapter;

    /******************底部渐变颜色*********************/
    private int[] mColors = {0xFFF4F4F4, 0x00F4F4F4, 0xFFF4F4F4};
    /******************底部分布值*********************/
    private float[] mPositions = {0.0f, 0.5f, 1.0f};
    /*******************底部画笔*********************/
    private Paint mBeijingPaint;

    /**
     * 16sp converted to pixels for the current display; this initializer runs before init, which
     * builds the paints from it.
     */
    private float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

    /********************
     * 相应的接口
     ****************************/
    public interface SelectItemListener {
        void ItemChange(SelectItemView mSelectItemView, int oldValue,
                        int newValue);
    }

    /*********************
     * SelectItem的适配器
     *************************/
    public static interface SelectItemAdapter {
        public String getItem(int position);

        public int getCount();
    }

    /**
     * Item height is 1.3 times the font's top-to-bottom span; mTextHeight is used to shift text
     * baselines toward the row centre.
     */
    private void init(Context mContext) {
        mTextPaint = new Paint();
        mTextPaint.setColor(0xFF8F8F8F);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mSelectTextPaint = new Paint();
        mSelectTextPaint.setColor(0xFF282828);
        mSelectTextPaint.setTextSize(mTextSize * 3f / 2);
        mSelectTextPaint.setAntiAlias(true);
        mBeijingPaint = new Paint();
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        int height = (int) (fontMetrics.bottom - fontMetrics.top);
        mItemHeight = (int) (1.3 * height);
        mTextHeight = (int) (+fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2f);
    }

    public SelectItemView(Context context) {
        super(context);
        init(context);
    }

    public SelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /*************
     * 滚动的距离
     *******************/
    private int mScrollhight = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without items, which also avoids modulo by zero below.
        if (mAdapter == null || mAdapter.getCount() <= 0)
            return;
        drawText(canvas);
        // The gradient is drawn after the text so that it fades the outer rows.
        drawBeijing(canvas);
    }

    /***********************************
     * 画出标签
     ******************************************/
    private void drawText(Canvas canvas) {
        // The names are crossed: measuredHeight holds the width and measuredWidth holds the
        // height.
        int measuredHeight = this.getWidth();
        int measuredWidth = this.getHeight();

        Paint paint = new Paint();
        paint.setColor(0x99FFFFFF);
        // Translucent band, one item tall, across the vertical centre, behind the selected row.
        Rect rectclear = new Rect(0, measuredWidth/2 - mItemHeight / 2, measuredHeight, measuredWidth/2 + mItemHeight / 2);
        canvas.drawRect(rectclear, paint);

        // Rounds the offset half an item away from zero, so text_y is the shift within the current
        // item. For example, with mItemHeight 40 and mScrollhight 50: mScroll is 70, text_y is
        // 70%40-20=10, item is 1.
        int mScroll = mScrollhight
                + (mItemHeight / 2)
                * (mScrollhight > 0 ? 1 : -1);
        int text_y = mScroll % mItemHeight - mItemHeight
                / 2 * (mScrollhight > 0 ? 1 : -1);
        int item = (mScrollhight + mItemHeight / 2) / mItemHeight;
        if (mScrollhight < -mItemHeight / 2)
            item--;
        // Wraps item into 0..count-1, including negative values; with 5 items, -1 becomes 4.
        int current = (item % mAdapter.getCount() + mAdapter.getCount())
                % mAdapter.getCount();
        // Seven rows, i from -3 to 3; row i shows item current-i and sits i rows above the centre.
        for (int i = -3; i < 4; i++) {
            int _c = (current - i + mAdapter.getCount())
                    % mAdapter.getCount();
            Paint _paint;
            if (i == 0) {
                _paint = mSelectTextPaint;
                if (mLaber != null)
                    canvas.drawText(mLaber, mWidth
                            / 2 + mItemText_length / 2 + 5, mHeight / 2
                            + mTextHeight / 2 - 10, mTextPaint);
            } else {
                _paint = mTextPaint;
                // This changes mTextPaint's size for every later use. With mTextSize 32px, |i|=1
                // gives 30 and |i|=2 gives 17; the label is drawn after row -1 and so gets the
                // |i|=1 size.
                _paint.setTextSize((int)(mTextSize*8/5 / (Math.pow(2, Math.abs(i))) +5));
            }
            float cWidth = mItemText_length;
            if (grivite == 0x11) {
                cWidth = _paint.measureText(mAdapter.getItem(_c));
            }
            // x is mWidth/2 - textWidth + cWidth/2, shifted 10px left per row from the centre, so
            // x+textWidth lands at mWidth/2+cWidth/2 unless grivite centres the text.
            canvas.drawText(mAdapter.getItem(_c),
                    mWidth
                            / 2
                            - _paint.measureText(mAdapter
                            .getItem(_c)) + cWidth / 2f
                            - Math.abs(i) * 10,
                    mHeight / 2 + mTextHeight / 2 - mItemHeight * i
                            - text_y - 0, _paint);
        }
    }

    /*********************
     * 画出背景颜色
     *****************************/
    private void drawBeijing(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        // Vertical gradient, opaque at top and bottom and fully transparent in the middle; a new
        // shader is created on each draw.
        LinearGradient mShader = new LinearGradient(0, 0, 0, height, mColors,
                mPositions, Shader.TileMode.CLAMP);
        mBeijingPaint.setShader(mShader);

        canvas.drawRect(rect, mBeijingPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mKeyX = (int) event.getX();
                mKeyY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                int tmpY = (int) event.getY();
                // A finger moving up gives a positive dy, which raises the offset toward higher
                // indices, at double speed.
                int _dy = mKeyY - tmpY;
                mScrollhight += _dy*2;
                mKeyY = tmpY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Wraps, rounds half away from zero, then truncates to a multiple of mItemHeight.
                // With mItemHeight 40 and 5 items, 230 becomes 30, then 50, then 40, giving item
                // 1. -30 becomes -50, then -40, giving -1, which wraps to 4.
                mScrollhight %= mAdapter.getCount() * mItemHeight;
                mScrollhight += mItemHeight
                        / 2
                        * (mScrollhight > 0 ? 1 : -1);
                mScrollhight = (mScrollhight / mItemHeight) * mItemHeight;
                int _select = mScrollhight / mItemHeight;
                _select = (_select % mAdapter.getCount() + mAdapter
                        .getCount()) % mAdapter.getCount();
                if (mListener != null)
                    mListener.ItemChange(this, oldValue, _select);
                oldValue = _select;
                invalidate();
                break;
            default:
                // Other actions, including cancel, go to the default handling without snapping.
                return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = measureWidth(widthMeasureSpec);
        // Height ignores the spec and always fits mCount rows; setCount takes effect only at the
        // next measure.
        setMeasuredDimension(mWidth, mItemHeight * mCount);
        mHeight = mItemHeight * mCount;
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return size;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        // With no size limit from the parent, the width falls back to 500px.
        return 500;
    }

    /*************************
     * 设置SelectItem的适配器
     *****************************************/
    public void setAdapter(SelectItemAdapter mAdapter) {
        this.mAdapter = mAdapter;
        // Measured with mTextPaint at its size at call time, which drawText changes; nothing is
        // redrawn here.
        for (int i = 0; i < this.mAdapter.getCount(); i++) {
            mItemText_length = (int) Math.max(mItemText_length,
                    mTextPaint.measureText(this.mAdapter.getItem(i)));
        }

    }

    /*******************************
     * 设置数据变化的监听事件
     *********************************************************/
    public void setChangeListener(SelectItemListener mListener) {
        this.mListener = mListener;
    }

    /*****************************
     * 获取当前选择的选项
     *********************************************************/
    public int getSelectItem() {
        // Truncates rather than rounds, which matches the drawn centre only after a release has
        // snapped the offset.
        int _select = mScrollhight / mItemHeight;
        int s = (_select % mAdapter.getCount() + mAdapter
                .getCount()) % mAdapter.getCount();
        return s;
    }

    /*****************************
     * 当前选择的选项
     *********************************************************/
    public void setSelectItem(int st) {
        // Out-of-range values are ignored. oldValue is not updated here, so the next release
        // reports the previous oldValue.
        if (st < mAdapter.getCount() && st >= 0) {
            mScrollhight = st * mItemHeight;
            invalidate();
            if (mListener != null)
                mListener.ItemChange(this, oldValue, st);
        }

    }

    /*****************************
     * 修改当前的标签
     *********************************************************/
    public void setLable(String lable) {
        // Shown right of the centre item at the next redraw; no redraw is requested here.
        this.mLaber = lable;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    public void setGrivite(int grivite) {
        this.grivite = grivite;
    }
}
