/*
 * Draws a filled rounded rectangle whose bottom edge is a quadratic curve; the sign of mArcHeight
 * decides whether the curve bulges down or is carved upward. start() runs a 200 ms animation that
 * moves mArcHeight through one of four phases and requests redraws. Each call advances a four-step
 * status cycle, so successive calls expand, collapse, carve inward and return. Size comes from
 * onMeasure and is taken only from EXACTLY specs.
 */
package com.belvira.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.belvira.R;

/**
 * 弧曲UI
 */
public class ArcView extends View {

    private Paint mPaint;
    /**
     * The sign picks the drawing mode in onDraw; start() keeps the value between -210 and 210.
     */
    private int mArcHeight; //弧曲高度
    private Context mContext;
    private int mWidth;     //控件的宽
    private int mHeight;    //控件的高
    private int mBgColor;   //背景颜色值
    //状态：展开、收起、收起、展开
    private int status = 0;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A missing arcHeight attribute means 0, which draws a flat bottom until start() changes
        // it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        mArcHeight = ta.getDimensionPixelSize(R.styleable.ArcView_arcHeight, 0);
        mBgColor = ta.getColor(R.styleable.ArcView_bgColor, Color.parseColor("#303F9F"));
        this.mContext = context;
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //重置画笔
        mPaint.reset();

        //绘制背景
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);

        // 使用四个值去划定矩形范围  src参考矩形
        canvas.drawRoundRect(new RectF(0, 0, mWidth, mHeight - Math.abs(mArcHeight) + 4),10,10,mPaint);

        //汇出弧曲
        Path path = new Path();
        // The curve starts and ends |mArcHeight| above the bottom. With mHeight 300 and mArcHeight
        // 100, that is y = 200, and the rectangle above reaches y = 204, so the two overlap by 4
        // pixels.
        path.moveTo(0, mHeight - Math.abs(mArcHeight));    //path起点从（0，0）移动到弧曲起点
        // Negative height: the control point is at mHeight - 2|h| (100 for h = -100), so the curve
        // rises above y = 200, and CLEAR erases the rectangle's pixels under the path. Positive
        // height: the control point is at mHeight, so the curve dips below y = 200, and the path
        // is drawn with SRC_ATOP.
        if (mArcHeight < 0) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR ));
            //使用弧画
            path.quadTo(mWidth / 2, mHeight - Math.abs(mArcHeight) * 2,
                    mWidth, mHeight - Math.abs(mArcHeight));//底色凹陷效果
        } else {
            //使用弧画
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            path.quadTo(mWidth / 2, mHeight,
                    mWidth, mHeight - Math.abs(mArcHeight));//底色展开效果
        }

        // 图层混合，注意：只要图层有重叠，不只是颜色相同部分有效果，只要path画出来的在src已经绘制的颜色有重叠就会有效果。
        canvas.drawPath(path, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // For any mode other than EXACTLY, the previous size is kept, which is 0 before the first
        // exact measure.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = width;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = height;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    public void start() {
        // status is advanced right after the animation starts, before any frame runs, so the
        // frames read this copy instead.
        final int step = status;
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                switch (step) {
                    case 0://展开
                        //高度从0到完全展开
                        mArcHeight = (int) (210 * interpolatedTime);
                        break;
                    case 1://收起
                        //从完全展开到0
                        mArcHeight = (int) (210 * (1 - interpolatedTime));
                        break;
                    case 2://收起
                        //由0到完全收起
                        mArcHeight = (int) -(210 * interpolatedTime);
                        break;
                    case 3://展开
                        //由完全收起展开后回到0的展开位置
                        mArcHeight = (int) -(210 * (1 - interpolatedTime));
                        break;
                }
                //弧曲高度不为0，则强制绘制
                if (mArcHeight != 0) postInvalidate();
            }
        };
        // clearAnimation cancels any running phase, so a new call restarts from its own phase.
        anim.setDuration(200);
        ArcView.this.clearAnimation();
        ArcView.this.startAnimation(anim);

        //四个状态切换
        status++;
        // Wraps the cycle, so status is always between 0 and 3.
        if (status > 3) {
            status = 0;
        }
    }

}
