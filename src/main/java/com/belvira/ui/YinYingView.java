/*
 * Draws a round button: a dark outline circle, a fill circle in colorInt on top, an optional gray
 * drop shadow and an optional white label centered on it, read from the mText XML attribute.
 * Setters store the value and call invalidate, and onDraw recomputes all geometry from the current
 * width and height on each pass.
 */
package com.belvira.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belvira.R;

@SuppressLint("NewApi")
public class YinYingView extends View {
	private float YinYingsize = 8.0f;
	private float miaobiansize = 1.0f;
	private int colorInt = Color.parseColor("#ffccdd");
	private Paint mPaint;
	private Paint bianPaint;
	private int mHeight, mWidth;
	/**
	 * When false, onDraw sets YinYingsize to 0, and that zero stays after a later
	 * setIsxianshi(true) until setYinYingsize is called again.
	 */
	private boolean isxianshi = false;
	private boolean select = false;
	private String text = null;
	private Paint wenziPaint;

	public YinYingView(Context context) {
		super(context);

		mPaint = new Paint();
		bianPaint = new Paint();
		bianPaint.setColor(Color.parseColor("#333333"));
		bianPaint.setAntiAlias(true);
		mPaint.setColor(colorInt);
		mPaint.setAntiAlias(true);
		// 关闭硬件加速
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public YinYingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttrs(attrs);
	}

	public YinYingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttrs(attrs);
	}

	public void setSelect(boolean select) {
		this.select = select;
		invalidate();
	}

	/**
	 * Only the attribute constructors reach this, so a view built with the one-argument
	 * constructor has no text paint and a null label, and onDraw skips the label for it.
	 */
	public void setAttrs(AttributeSet attrs) {
		mPaint = new Paint();
		bianPaint = new Paint();
		bianPaint.setColor(Color.parseColor("#333333"));
		bianPaint.setAntiAlias(true);
		mPaint.setColor(colorInt);
		mPaint.setAntiAlias(true);
		wenziPaint = new Paint();
		wenziPaint.setColor(Color.parseColor("#ffffff"));
		wenziPaint.setAntiAlias(true);
		// 关闭硬件加速
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.YinYingView);
		text = array.getString(R.styleable.YinYingView_mText);
	}

	public float getYinYingsize() {
		return YinYingsize;
	}

	/**
	 * 外边框距离
	 * 
	 * @param YinYingsize
	 */
	public void setYinYingsize(float YinYingsize) {
		this.YinYingsize = YinYingsize;
		invalidate();
	}

	public int getColorInt() {
		return colorInt;
	}

	/**
	 * 中间填充色
	 * 
	 * @param colorInt
	 */
	public void setColorInt(int colorInt) {
		this.colorInt = colorInt;
		mPaint.setColor(colorInt);
		invalidate();
	}

	public void setIsxianshi(boolean isxianshi) {
		this.isxianshi = isxianshi;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mHeight = getHeight();
		mWidth = getWidth();
		if (isxianshi) {
			mPaint.setShadowLayer(10.0f, YinYingsize, YinYingsize,
					Color.GRAY);
		} else {
			YinYingsize = 0f;
		}

		if (select) {
			mPaint.clearShadowLayer();
			// With width 100, YinYingsize 8 and miaobiansize 1, the outline is centered at 41.5
			// with radius 41 and the fill at 49.5 with radius 35. The fill is always 6 px smaller,
			// so a dark ring marks the selected state.
			canvas.drawCircle((mWidth - YinYingsize * 2 - miaobiansize) / 2,
					(mHeight - YinYingsize * 2 - miaobiansize) / 2, mWidth / 2
							- YinYingsize - miaobiansize, bianPaint);
			canvas.drawCircle((mWidth - miaobiansize) / 2,
					(mHeight - miaobiansize) / 2, mWidth / 2 - miaobiansize
							- YinYingsize - 6, mPaint);
		} else {
			canvas.drawCircle((mWidth - YinYingsize * 2) / 2,
					(mHeight - YinYingsize * 2) / 2, mWidth / 2 - YinYingsize
							- miaobiansize, bianPaint);
			canvas.drawCircle(
					(mWidth - YinYingsize * 2 - miaobiansize) / 2,
					(mHeight - YinYingsize * 2 - miaobiansize) / 2,
					mWidth / 2 - YinYingsize - miaobiansize, mPaint);

		}

		if (text != null) {
			// With the origin at the center, a negative half width centers the label horizontally.
			// Half of the absolute ascent+descent lowers the baseline so the glyphs sit vertically
			// centered. Both coordinates then move up-left by YinYingsize.
			canvas.translate(getWidth() / 2, getHeight() / 2);

			wenziPaint.setTextSize(dip2px(14));
			float Xlength = wenziPaint.measureText(text);
			float Xpianyi = Math.abs(wenziPaint.ascent()
					+ wenziPaint.descent()) / 2;
			canvas.drawText(text, -Xlength / 2 - YinYingsize, Xpianyi
					- YinYingsize, wenziPaint);

		}

	}

	/**
	 * 根据 dp 返回值
	 */
	public int dip2px(float dpValue) {
		final float scale = this.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest pixel: 14 dp at density 1.75 gives
		// 24.5 + 0.5, which becomes 25.
		return (int) (dpValue * scale + 0.5f);
	}
}
