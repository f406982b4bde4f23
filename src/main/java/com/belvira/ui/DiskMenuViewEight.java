/*
 * Draws a round control split into four ring sectors and a central disk, and reports which part a
 * finger pressed. onMeasure derives the center and both radii from the view size. onDraw then
 * paints, in order, the background disk, the rings, the diagonal dividers, the highlight for the
 * pressed part, and finally the markers and "OK" label, so the label stays above the highlight.
 * onTouchEvent classifies a press with judgeArea, keeps the result in mArea, redraws and tells any
 * ChangeStateListener; any action other than down or move clears mArea. All drawing shares one
 * Paint, and each step sets its color, style and width again.
 */
package com.belvira.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvira.R;

public class DiskMenuViewEight extends View {

	/**
	 * As judgeArea and drawOnclikColor map them, NUMBER_ONE is the top sector, NUMBER_TWO the
	 * left, NUMBER_THREE the bottom, NUMBER_FOUR the right and CENTER the inner disk.
	 */
	public enum AREA {
		NUMBER_ONE,
		NUMBER_TWO,
		NUMBER_THREE,
		NUMBER_FOUR,
		CENTER;
	}

	private Context context;
	//当前按下的区域
	private AREA mArea;

	/**
	 * Set in onMeasure; every draw step and every hit test reads them.
	 */
	private float centerX, centerY, outerCircleRadius, innerCircleRadius;
	//圆环的宽度
	private float innerCircleWidth = 7.0f, outerCircleWidth = 7.0f;

	/**
	 * outerCircleColor paints both rings, the dividers and the pressed highlight; innerCircleColor
	 * is used only for the text.
	 */
	private int outerCircleColor = 0xffd1d1d1, innerCircleColor = 0xff999999;
	/**
	 * Shared by drawCircle, drawLine and drawOnclikColor; each sets what it needs before drawing,
	 * because the previous step leaves its own color, width and style behind.
	 */
	private Paint mPaint;
	/**
	 * A point at radius r on a 45-degree diagonal sits r*mSin45 from the center along each axis;
	 * the dividers and markers use this.
	 */
	private float mSin45 = (float) Math.sin(Math.PI / 4);
	private float mCos45 = (float) Math.cos(Math.PI / 4);


	public DiskMenuViewEight(Context context) {
		super(context);
		this.context=context;
		init();
	}
	public DiskMenuViewEight(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	public DiskMenuViewEight(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		init();
	}


	int mWidth;
	int mHeight;

	/**
	 * Only stores the two values; it does not recompute the center or radii, and the next
	 * onMeasure overwrites both fields.
	 */
	public void setWidthAndHeight(int mWidth, int mHeight) {
		this.mWidth = mWidth;
		this.mHeight = mHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Integer division happens first, so a width of 201 gives centerX 100.0.
		centerX = mWidth / 2;
		centerY = mHeight / 2;
		// Both radii come from the width alone, so the disk fits vertically only when the height
		// is at least the width. Example: width 200 gives an outer radius of 100 - 7 = 93, so the
		// 7 px ring stroke centered on it ends at 96.5, inside the view; the inner radius is 100 /
		// 3 = 33.33.
		outerCircleRadius = mWidth / 2 - outerCircleWidth;
		innerCircleRadius = mWidth / 2 / 3.0f;
	}




	private void init() {
		mPaint = new Paint();
	}

	public interface ChangeStateListener {
		void onChangeState(AREA area);
	}

	ChangeStateListener mChangeStateListener = null;

	public void setChangeStateListener(ChangeStateListener listener) {
		this.mChangeStateListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The order of the four calls below decides what covers what: the highlight lies over the
		// dividers and the text lies on top.
		mPaint.setAntiAlias(true);

		drawCircle(canvas);
		drawLine(canvas);
		drawOnclikColor(canvas, mArea);
		drawText(canvas);
	}



	/**
	 * Decodes the resource, shrinks it to 30% into a new bitmap, then draws it into a 40 dp square
	 * placed left of and below the center; drawBitmap stretches the source to fit the destination
	 * rectangle, so the scaling only sets the source resolution, not the drawn size.
	 */
	private void drawImageView1(Canvas canvas ){
		Paint p = new Paint();
		p.setAntiAlias(true);
		Bitmap sou = BitmapFactory.decodeResource(getResources(), R.drawable.air_conditioning_guanji);
	/* 设置缩放矩阵 */
		Matrix matrix = new Matrix();
		float scaleWidht = 0.3f;
		float scaleHeight = 0.3f;
		matrix.postScale(scaleWidht, scaleHeight); //设置缩放倍率
		sou = Bitmap.createBitmap(sou, 0, 0, sou.getWidth(), sou.getHeight(), matrix, true);  //进行缩放，制作新的bitmap
		canvas.drawBitmap(sou, null, new RectF(centerX -mSin45* outerCircleRadius / 3-dip2px(20),centerY+outerCircleRadius*0.55f-dip2px(10),centerX - mSin45*outerCircleRadius / 3+dip2px(20), centerY+outerCircleRadius*0.55f+dip2px(30)), p);

	}

	/**
	 * Same as drawImageView1, mirrored to the right of the center.
	 */
	private void drawImageView2(Canvas canvas ){
		Paint p = new Paint();
		p.setAntiAlias(true);
		Bitmap sou = BitmapFactory.decodeResource(getResources(), R.drawable.air_conditioning_guanji);
	/* 设置缩放矩阵 */
		Matrix matrix = new Matrix();
		float scaleWidht = 0.3f;
		float scaleHeight = 0.3f;
		matrix.postScale(scaleWidht, scaleHeight); //设置缩放倍率
		sou = Bitmap.createBitmap(sou, 0, 0, sou.getWidth(), sou.getHeight(), matrix, true);  //进行缩放，制作新的bitmap
		canvas.drawBitmap(sou, null, new RectF(centerX + mSin45*outerCircleRadius / 3-dip2px(20),centerY+outerCircleRadius*0.55f-dip2px(10),centerX + mSin45*outerCircleRadius / 3+dip2px(20), centerY+outerCircleRadius*0.55f+dip2px(30)), p);

	}
	/**
	 * Draws the same resource, shrunk to 40%, into a 60 dp square centered on the disk.
	 */
	private void drawImageViewCenter(Canvas canvas ){
		Paint p = new Paint();
		p.setAntiAlias(true);

// 获得图片
		Bitmap sou = BitmapFactory.decodeResource(getResources(), R.drawable.air_conditioning_guanji);
	/* 设置缩放矩阵 */
		Matrix matrix = new Matrix();
		float scaleWidht = 0.4f;
		float scaleHeight = 0.4f;
		matrix.postScale(scaleWidht, scaleHeight); //设置缩放倍率
		sou = Bitmap.createBitmap(sou, 0, 0, sou.getWidth(), sou.getHeight(), matrix, true);  //进行缩放，制作新的bitmap
		canvas.drawBitmap(sou, null, new RectF(centerX-dip2px(30), centerY-dip2px(30),centerX+dip2px(30), centerY+dip2px(30)), p);

	}


	private void drawText(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		// This size and the 21 px baseline offset below are raw pixels, not scaled by screen
		// density.
		p.setTextSize(60);
		p.setColor(innerCircleColor);
		p.setTextAlign(Paint.Align.CENTER);

		// Left marker: x starts half the outer radius out along the diagonal, then moves a further
		// two-fifths of the ring width left; y sits a fifth of the ring width below center. With
		// radii 93 and 33.33 that gives x = cx - 32.9 - 23.9 = cx - 56.8 and y = cy + 11.9.
		canvas.drawText("·", centerX - mSin45 * (outerCircleRadius / 2) - (outerCircleRadius-innerCircleRadius)*2/5, centerY+(outerCircleRadius-innerCircleRadius)/5, p);
		// Top marker, 0.55 of the outer radius above center: 51.2 px for a radius of 93.
		canvas.drawText("·", centerX , centerY-outerCircleRadius*0.55f , p);
		canvas.drawText("·", centerX + mSin45 * (outerCircleRadius / 2) + (outerCircleRadius-innerCircleRadius)*2/5 ,centerY+(outerCircleRadius-innerCircleRadius)/5,p);

		// The bottom marker uses the sum of the radii, so it lies farther from center than the top
		// one: 69.5 px for radii 93 and 33.33.
		canvas.drawText("·", centerX , centerY+(outerCircleRadius+innerCircleRadius)*0.55f ,p);
		// drawText takes y as the baseline, so moving it 21 px down keeps the label from sitting
		// entirely above the center.
		canvas.drawText("OK", centerX, centerY + 21,p);
	}
	/**
	 * The fill comes first and the stroke after, so the outer ring line stays visible. The final
	 * inner white fill covers the inner half of the 5 px inner ring stroke.
	 */
	private void drawCircle(Canvas canvas) {
		// 画背景
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(centerX, centerY, outerCircleRadius, mPaint);

		// 画外圆环
		mPaint.setColor(outerCircleColor);
		mPaint.setStrokeWidth(outerCircleWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(centerX, centerY, outerCircleRadius, mPaint);

		// 画内圆环
		mPaint.setColor(outerCircleColor);
		mPaint.setStrokeWidth(5.0f);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(centerX, centerY, innerCircleRadius, mPaint);

		// 画内部
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(centerX, centerY, innerCircleRadius, mPaint);
	}

	/**
	 * Each divider runs along a diagonal from the inner circle to the outer one, marking the
	 * 45-degree sector bounds that judgeArea uses.
	 */
	private void drawLine(Canvas canvas) {
		// 设置颜色，笔触的宽度
		mPaint.setColor(outerCircleColor);
		mPaint.setStrokeWidth(3.0f);

		canvas.drawLine(centerX - mSin45 * outerCircleRadius,
				centerY - mSin45 * outerCircleRadius,
				centerX - mSin45 * innerCircleRadius, centerY - mSin45
						* innerCircleRadius, mPaint);

		canvas.drawLine(centerX - mSin45 * outerCircleRadius,
				centerY + mSin45 * outerCircleRadius,
				centerX - mSin45 * innerCircleRadius, centerY + mSin45
						* innerCircleRadius, mPaint);

		canvas.drawLine(centerX - mSin45 * outerCircleRadius,
				centerY + mSin45 * outerCircleRadius,
				centerX - mSin45 * innerCircleRadius, centerY + mSin45
						* innerCircleRadius, mPaint);

		canvas.drawLine(centerX + mSin45 * outerCircleRadius,
				centerY + mSin45 * outerCircleRadius,
				centerX + mSin45 * innerCircleRadius, centerY + mSin45
						* innerCircleRadius, mPaint);

		canvas.drawLine(centerX + mSin45 * outerCircleRadius,
				centerY - mSin45 * outerCircleRadius,
				centerX + mSin45 * innerCircleRadius, centerY - mSin45
						* innerCircleRadius, mPaint);
	}

	private void clearCanvas(Canvas canvas) {
		// 清除 画布背景
		canvas.drawColor(Color.WHITE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getAction keeps the pointer index bits, so secondary-finger events fall into the default
		// branch and clear the highlight.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mDownY = event.getY();

				// The result may be null, for a press outside the disk or one that no sector check
				// accepts; the listener then receives null.
				mArea = judgeArea(mDownX, mDownY);

				invalidate();//会重绘制，得到动画的效果
				if (mChangeStateListener != null) {
					mChangeStateListener.onChangeState(mArea);
				}
				break;
			// Moving keeps the area chosen at the press, even if the finger leaves it.
			case MotionEvent.ACTION_MOVE:
				break;
			default:
				// Any other action, such as up or cancel, drops the highlight.
				mArea = null;
				invalidate();
		}//end switch

		// Returning true claims the gesture; without it the later up event would not arrive here
		// and the highlight would never clear.
		return true;
	}//end onTouchEvent

	float mDownX, mDownY, mUpX, mUpY;

	/**
	 * Compares squared distances to avoid a square root. A point in the ring (farther than the
	 * inner radius, not farther than the outer) is sorted by slope k1 = dy/dx and by the signs of
	 * dx and dy, where |k1| > 1 means mostly vertical and dy < 0 means above, since screen y grows
	 * downward. Example: center (100,100), radii 93 and 33.33, touch (90,50): dx -10, dy -50,
	 * distance about 51, k1 = 5 in the upper-left quarter, so NUMBER_ONE.
	 */
	public AREA judgeArea(float down_x, float down_y) {
		if ((down_x - centerX) * (down_x - centerX) + (down_y - centerY)
				* (down_y - centerY) <= outerCircleRadius * outerCircleRadius
				&& (down_x - centerX) * (down_x - centerX)
				+ (down_y - centerY) * (down_y - centerY) > innerCircleRadius
				* innerCircleRadius) {
			//1 #
			float k1 = (float) ((down_y - centerY) / (down_x - centerX));
			if (k1 > Math.tan(Math.PI / 4) && k1 < Integer.MAX_VALUE && (down_x - centerX) < 0 && (down_y - centerY) < 0) {
				return AREA.NUMBER_ONE;
			}
			// 2 #
			if (k1 > 0 && k1 < Math.tan(Math.PI / 4) && (down_x - centerX) < 0
					&& (down_y - centerY) < 0) {
				return AREA.NUMBER_TWO;
			}
			if (k1 < 0 && k1 > -Math.tan(Math.PI / 4) && (down_x - centerX) < 0
					&& (down_y - centerY) > 0) {
				return AREA.NUMBER_TWO;
			}

			// 3 #
			if (k1 < -Math.tan(Math.PI / 4)
					&& k1 > Integer.MIN_VALUE && (down_x - centerX) < 0
					&& (down_y - centerY) > 0) {
				return AREA.NUMBER_THREE;
			}
			// 3 # 右下角

			if (k1 > Math.tan(Math.PI / 4) && k1 < Integer.MAX_VALUE && (down_x - centerX) > 0 && (down_y - centerY) > 0) {
				return AREA.NUMBER_THREE;
			}
			/* 4 # */
			if (k1 > 0 && k1 < Math.tan(Math.PI / 4) && (down_x - centerX) > 0
					&& (down_y - centerY) > 0) {
				return AREA.NUMBER_FOUR;
			}
			if (k1 > -Math.tan(Math.PI/4) && k1 < 0 && (down_x - centerX) > 0
					&& (down_y - centerY) < 0) {
				return AREA.NUMBER_FOUR;
			}
			/* 1 # */
			if (k1 > Integer.MIN_VALUE && k1 < -Math.tan(Math.PI / 4)
					&& (down_x - centerX) > 0 && (down_y - centerY) < 0) {
				return AREA.NUMBER_ONE;
			}

			// Reached for in-ring points that none of the checks above accept, such as those on an
			// axis through the center.
			return null;
		} else if ((down_x - centerX) * (down_x - centerX) + (down_y - centerY)
				* (down_y - centerY) <= outerCircleRadius * outerCircleRadius) {
			return AREA.CENTER;
		} else {
			return null;
		}
	}

	/**
	 * Paints the pressed sector as one thick arc: the stroke is as wide as the ring and is
	 * centered on a circle of radius (outer - inner) + innerCircleWidth. Screen angles run
	 * clockwise from the positive x axis, so 225 to 315 is the top, 135 to 225 the left, 45 to 135
	 * the bottom and -45 to 45 the right. With radii 93 and 33.33 the arc radius is 66.67 and the
	 * stroke is 59.67, covering about 36.8 to 96.5 from the center.
	 */
	private void drawOnclikColor(Canvas canvas, AREA area) {
		// With no pressed area, only the plain disk shows.
		if (area == null) {
			return;
		}
		mPaint.setColor(outerCircleColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(outerCircleRadius - innerCircleRadius);

		switch (area) {
			case NUMBER_ONE:
				canvas.drawArc(new RectF(centerX
						- (outerCircleRadius - innerCircleRadius)
						- innerCircleWidth, centerY
						- (outerCircleRadius - innerCircleRadius)
						- innerCircleWidth, centerX
						+ (outerCircleRadius - innerCircleRadius)
						+ innerCircleWidth, centerY
						+ (outerCircleRadius - innerCircleRadius)
						+ innerCircleWidth), 225, 90, false, mPaint);
				break;
			case NUMBER_TWO:
				canvas.drawArc(new RectF(centerX
						- (outerCircleRadius - innerCircleRadius)
						- innerCircleWidth, centerY
						- (outerCircleRadius - innerCircleRadius)
						- innerCircleWidth, centerX
						+ (outerCircleRadius - innerCircleRadius)
						+ innerCircleWidth, centerY
						+ (outerCircleRadius - innerCircleRadius)
						+ innerCircleWidth), 135, 90, false,
						mPaint);
				break;

			case NUMBER_THREE:
				canvas.drawArc(new RectF(centerX
						- (outerCircleRadius - innerCircleRadius)
						- innerCircleWidth, centerY
						- (outerCircleRadius - innerCircleRadius)
						- innerCircleWidth, centerX
						+ (outerCircleRadius - innerCircleRadius)
						+ innerCircleWidth, centerY
						+ (outerCircleRadius - innerCircleRadius)
						+ innerCircleWidth), 45, 90, false,mPaint);
				break;

			case NUMBER_FOUR:
				canvas.drawArc(new RectF(centerX
						- (outerCircleRadius - innerCircleRadius)
						- innerCircleWidth, centerY
						- (outerCircleRadius - innerCircleRadius)
						- innerCircleWidth, centerX
						+ (outerCircleRadius - innerCircleRadius)
						+ innerCircleWidth, centerY
						+ (outerCircleRadius - innerCircleRadius)
						+ innerCircleWidth), -45, 90, false,
						mPaint);
				break;

			case CENTER:
				// The center is filled, not stroked, over the white inner fill.
				mPaint.setStrokeWidth(0.0f);
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX, centerY, innerCircleRadius, mPaint);
				break;
		}

	}

	/**
	 * Converts dp to px by screen density, rounding by adding 0.5 before truncation: 15 dp at
	 * density 1.5 gives 22.5 + 0.5 = 23 px. It reads the context that every constructor stores.
	 */
	public  int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}//end DiskMenu
