/*
 * Fills the whole view with a linear gradient from borderColor to gradientBlackColor, running
 * top-down or left-right, and animates both colors from an old value to a new one. setNewColor and
 * setGradientBlackColor only store targets. toRefresh or toggle applies them. Each animation frame
 * calls calculateEffect, which blends each old/new pair through toColor and posts a redraw. draw
 * then rebuilds the shader from the blended colors and the progress fraction.
 */
package com.belvira.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class GradualChangeLayout extends View {
	private Paint paint;
	// 渐变色
	private int borderColor = Color.parseColor("#4ebb7f");
	private int oldColor = Color.parseColor("#4ebb7f");
	private int newColor = Color.parseColor("#ffffff");

	/**
	 * Blended color drawn at the gradient's far end, recomputed from the old/new pair below on
	 * every animation frame.
	 */
	private int gradientBlackColor = Color.parseColor("#ff000000");

	private int oldGradientBlackColor = Color.parseColor("#ff000000");
	private int newGradientBlackColor = Color.parseColor("#ffffff");
	private RectF rect = new RectF();
	private boolean defaultAnimate = true;
	private int orientation = VERTICAL;
	/**
	 * Fraction of the view's length the gradient spans; past it CLAMP fills the rest with
	 * gradientBlackColor. Setting it does not request a redraw.
	 */
	private float progress = 1;// 进度

	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 0;

	private GradualChangeLayout(Context context) {
		super(context);
	}

	public GradualChangeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(attrs);
	}

	public GradualChangeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setup(attrs);
	}

	public void setup(AttributeSet attrs) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeCap(Paint.Cap.ROUND);// 圆形帽

	}

	/**
	 * true animates from the stored old colors, which only toRefresh updates, to the targets;
	 * false jumps straight to the targets.
	 */
	public void toggle(boolean animate) {// 是否动画

		takeEffect(animate);
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setProgress(float progress) {
		this.progress = progress;// 进度

	}

	public void setGradientBlackColor(int newColor) {// 显示灰色值
		this.newGradientBlackColor = newColor;
	}

	public void setNewColor(int newColor) {
		this.newColor = newColor;
	}

	/**
	 * Copies the colors now on screen into the old fields, so the fade starts from what is shown
	 * rather than from earlier start values.
	 */
	public void toRefresh() {

		this.oldGradientBlackColor = this.gradientBlackColor;
		this.oldColor = this.borderColor;
		takeEffect(true);
	}

	private void takeEffect(boolean animateAlways) {// ture有动画
		if (animateAlways) {
			slide();
		} else {
			// Position 1 yields exactly the target colors, with no animation.
			calculateEffect(1f);

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		Resources r = Resources.getSystem();
		// Wrap-content or unconstrained specs become a fixed 50dp by 30dp (100 by 60 pixels at
		// density 2); exact specs pass through unchanged.
		if (widthMode == MeasureSpec.UNSPECIFIED
				|| widthMode == MeasureSpec.AT_MOST) {
			widthSize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50,
					r.getDisplayMetrics()); // 50dp
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
					MeasureSpec.EXACTLY);
		}
		if (heightMode == MeasureSpec.UNSPECIFIED
				|| heightMode == MeasureSpec.AT_MOST) {
			heightSize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30,
					r.getDisplayMetrics()); // 30dp
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void slide() {// 颜色渐变动画

		Animation animation = new Animation() {// /抽象类，通过这个类你可以创建自己的动画效果

			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {

				calculateEffect(interpolatedTime);
			}
		};
		// Over 500 ms each frame hands the interpolated time 0..1 to calculateEffect;
		// clearAnimation drops a fade already running so the new one starts at once.
		animation.setDuration(500);
		clearAnimation();
		startAnimation(animation);
	}

	private int clamp(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}

	@Override
	public void draw(Canvas canvas) {

		super.draw(canvas);
		// rect is reused across draws, but a new shader is built each time because colors and
		// progress may change between frames.
		rect.set(0, 0, getWidth(), getHeight());
		if (orientation == VERTICAL) {
			// With progress 0.5 and height 60 the gradient ends at y=30 and the lower half is
			// solid gradientBlackColor.
			paint.setShader(new LinearGradient(0, 0, 0, getHeight() * progress,//progress是百分比

					borderColor, gradientBlackColor, Shader.TileMode.CLAMP));

		} else {
			
			paint.setShader(new LinearGradient(0, 0, getWidth() * progress, 0,

					borderColor, gradientBlackColor, Shader.TileMode.CLAMP));
		}

		canvas.drawRect(rect, paint);

	}

	private void calculateEffect(double pos) {// 计算动画效果

		borderColor = toColor(oldColor, newColor, pos);
		gradientBlackColor = toColor(oldGradientBlackColor,
				newGradientBlackColor, pos);
		// postInvalidate queues the redraw and may be called from any thread.
		postInvalidate();

	}

	private int toColor(int oldColor, int newColor, double pos) {// 将值转换为某个渐变色的某个点

		int ab = Color.blue(newColor);
		int ar = Color.red(newColor);
		int ag = Color.green(newColor);

		int bb = Color.blue(oldColor);
		int br = Color.red(oldColor);
		int bg = Color.green(oldColor);

		// Inverting pos makes 0 give the old color and 1 the new one. Green with old 187 and new
		// 255 at pos 0.25: inverted 0.75 gives 255 + 0.75*(187-255) = 204. Alpha is dropped, since
		// Color.rgb returns an opaque color.
		pos = 1 - pos;

		int b = (int) mapValueFromRangeToRange(pos, 0, 1, ab, bb);
		int r = (int) mapValueFromRangeToRange(pos, 0, 1, ar, br);
		int g = (int) mapValueFromRangeToRange(pos, 0, 1, ag, bg);

		// Each channel is truncated by the cast, then held within 0..255.
		return Color.rgb(clamp(r, 0, 255), clamp(g, 0, 255),
				clamp(b, 0, 255));

	}

	public boolean isAnimate() {
		return defaultAnimate;
	}

	public void setAnimate(boolean animate) {
		this.defaultAnimate = animate;
	}

	public static double mapValueFromRangeToRange(

	double value, double fromLow, double fromHigh, double toLow,
			double toHigh) {

		// Linear rescale: 0.25 from 0..1 onto 100..200 gives 125. If fromLow equals fromHigh, the
		// double division yields NaN or infinity.
		return toLow + ((value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow));

	}
}
