/*
 * Custom view that draws a hue wheel fading to white at the center and lets the user pick a color
 * by touch. onSizeChanged builds a sweep shader combined with a radial one for the disc. onDraw
 * paints the disc plus a ring marker placed by hue and sat. Touch events map the finger to hue
 * (the angle) and saturation (distance divided by radius), with brightness fixed at 1. setColor
 * works the other way, turning RGB into hue and saturation for the marker, while the stored color
 * is what listeners and getStrColor read.
 */
package com.belvira.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色盘：角度为色相，离圆心的距离为饱和度（圆心为白色）。
 * 拖动时回调 onColorBack，松手时回调 onColorEndBack；getStrColor 返回 "#RRGGBB"。
 */
public class ColorPickerView extends View {

	public interface OnColorBackListener {
		/** 拖动中颜色变化 */
		public void onColorBack(int color, int r, int g, int b);

		/** 拖动结束 */
		public void onColorEndBack();
	}

	private Paint panPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dianPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float centerX, centerY, radius;
	/** 当前色相 0-360 和饱和度 0-1 */
	private float hue = 0f;
	private float sat = 0f;
	/**
	 * Starts as white, which matches sat 0 at the center.
	 */
	private int color = Color.WHITE;
	private OnColorBackListener onColorBackListener;

	public ColorPickerView(Context context) {
		super(context);
		init();
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		dianPaint.setStyle(Paint.Style.STROKE);
		dianPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setOnColorBackListener(OnColorBackListener onColorBackListener) {
		this.onColorBackListener = onColorBackListener;
	}

	/**
	 * 按 r、g、b（数组前三项，0-255）放置取色点
	 */
	public void setColor(int[] colors) {
		if (colors == null || colors.length < 3) {
			return;
		}
		// Each channel is clamped to 0-255 before conversion.
		int r = Math.max(0, Math.min(255, colors[0]));
		int g = Math.max(0, Math.min(255, colors[1]));
		int b = Math.max(0, Math.min(255, colors[2]));
		float[] hsv = new float[3];
		Color.RGBToHSV(r, g, b, hsv);
		// The brightness from RGBToHSV is dropped, so the marker shows only hue and saturation
		// while color keeps the exact RGB. For example, (128,0,0) puts the marker on the rim at
		// hue 0.
		hue = hsv[0];
		sat = hsv[1];
		color = Color.rgb(r, g, b);
		invalidate();
	}

	/** 当前颜色，如 "#FF8000" */
	public String getStrColor() {
		// Alpha is left out of the string.
		return String.format("#%02X%02X%02X", Color.red(color), Color.green(color), Color.blue(color));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 240 dp by default, then makes the view square using the smaller side so the
		// wheel is never stretched.
		int def = (int) (240 * getResources().getDisplayMetrics().density);
		int w = resolveSize(def, widthMeasureSpec);
		int h = resolveSize(def, heightMeasureSpec);
		int size = Math.min(w, h);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2f;
		centerY = h / 2f;
		// Leaves a margin of three stroke widths around the disc for the marker. At density 2 the
		// stroke is 6 px, so a 480 px view gets radius 222.
		radius = Math.min(w, h) / 2f - dianPaint.getStrokeWidth() * 3;
		if (radius <= 0) {
			return;
		}
		// Uses 13 stops from 0 to 360 degrees in 30-degree steps. The last stop equals the first,
		// so the sweep closes without a seam.
		int[] hues = new int[13];
		for (int i = 0; i < hues.length; i++) {
			hues[i] = Color.HSVToColor(new float[]{(i * 30) % 360, 1f, 1f});
		}
		SweepGradient sweep = new SweepGradient(centerX, centerY, hues, null);
		// Goes from white at the center to transparent white at the rim and is laid over the
		// sweep, so the drawn saturation grows with distance, as quse() assumes.
		RadialGradient radial = new RadialGradient(centerX, centerY, radius, Color.WHITE, 0x00FFFFFF,
				Shader.TileMode.CLAMP);
		panPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (radius <= 0) {
			return;
		}
		canvas.drawCircle(centerX, centerY, radius, panPaint);
		// Angles follow the screen's y-down axis, the same as atan2 in quse(), so the marker lands
		// where the finger was.
		double jiaodu = Math.toRadians(hue);
		float x = centerX + (float) (Math.cos(jiaodu) * sat * radius);
		float y = centerY + (float) (Math.sin(jiaodu) * sat * radius);
		// Draws two concentric strokes, white and then dark gray just outside it, so the marker
		// shows on both light and dark areas.
		float dianRadius = dianPaint.getStrokeWidth() * 3;
		dianPaint.setColor(Color.WHITE);
		canvas.drawCircle(x, y, dianRadius, dianPaint);
		dianPaint.setColor(Color.DKGRAY);
		canvas.drawCircle(x, y, dianRadius + dianPaint.getStrokeWidth(), dianPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (radius <= 0) {
			return false;
		}
		switch (event.getAction()) {
			// Stops parent views from taking over the drag. The case falls through to ACTION_MOVE
			// so the touch-down point is picked as well.
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
			case MotionEvent.ACTION_MOVE:
				quse(event.getX(), event.getY());
				if (onColorBackListener != null) {
					onColorBackListener.onColorBack(color, Color.red(color), Color.green(color), Color.blue(color));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The release or cancel point is picked once more before onColorEndBack, and the
				// parent may intercept again afterwards.
				quse(event.getX(), event.getY());
				getParent().requestDisallowInterceptTouchEvent(false);
				if (onColorBackListener != null) {
					onColorBackListener.onColorBack(color, Color.red(color), Color.green(color), Color.blue(color));
					onColorBackListener.onColorEndBack();
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	/** 按触点取色，圆外的点取圆边上的颜色 */
	private void quse(float x, float y) {
		float dx = x - centerX;
		float dy = y - centerY;
		double juli = Math.sqrt(dx * dx + dy * dy);
		// Capped at 1 so points outside the disc map to the rim. With radius 200, a touch 100 px
		// right of center gives sat 0.5 and hue 0.
		sat = (float) Math.min(1d, juli / radius);
		// atan2 returns -180 to 180 degrees, and negative values are moved into 0-360. Straight up
		// (dy < 0) gives -90, which is stored as 270.
		float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
		if (angle < 0) {
			angle += 360;
		}
		hue = angle;
		color = Color.HSVToColor(new float[]{hue, sat, 1f});
		invalidate();
	}
}
