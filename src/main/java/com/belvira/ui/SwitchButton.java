/*
 * Custom toggle view that draws its rounded track and white thumb itself. The on/off state is held
 * in toggleOn, while weizhi (0 to 1) drives both the thumb position and the blend of the track
 * color. moveTo sets weizhi at once or animates it over 200 ms. A click calls toggle(), which
 * flips the state and notifies OnToggleChanged; setToggleOn and setToggleOff change the state and
 * animate without notifying.
 */
package com.belvira.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：自己画圆角底和白色圆钮，开为 onColor，关为灰色。
 * 点击时切换并回调 OnToggleChanged；设了自己的 OnClickListener 时点击交给它处理，
 * 由它调用 setToggleOn / setToggleOff（这两个不回调）。
 */
public class SwitchButton extends View {

	public interface OnToggleChanged {
		public void onToggle(boolean on);
	}

	private boolean toggleOn = false;
	private int onColor = Color.parseColor("#4EBB7F");
	private int offColor = Color.parseColor("#DADBDA");
	private int thumbColor = Color.WHITE;
	/** 圆钮位置，0 为关（左），1 为开（右） */
	private float weizhi = 0f;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private ValueAnimator animator;
	private OnToggleChanged onToggleChanged;

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/** 切换并回调 */
	public void toggle() {
		// toggleOn is flipped before the listener runs, so the callback receives the new state.
		if (toggleOn) {
			setToggleOff(true);
		} else {
			setToggleOn(true);
		}
		if (onToggleChanged != null) {
			onToggleChanged.onToggle(toggleOn);
		}
	}

	/**
	 * The no-argument forms always animate.
	 */
	public void setToggleOn() {
		setToggleOn(true);
	}

	public void setToggleOn(boolean animate) {
		toggleOn = true;
		moveTo(1f, animate);
	}

	public void setToggleOff() {
		setToggleOff(true);
	}

	public void setToggleOff(boolean animate) {
		toggleOn = false;
		moveTo(0f, animate);
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		this.onToggleChanged = onToggleChanged;
	}

	/** 开的颜色 */
	public void setOnColor(int onColor) {
		this.onColor = onColor;
		invalidate();
	}

	private void moveTo(float end, boolean animate) {
		// The running animation is cancelled first so it cannot keep overwriting weizhi. The new
		// one starts from the current weizhi, so reversing halfway stays smooth.
		if (animator != null) {
			animator.cancel();
		}
		if (!animate) {
			weizhi = end;
			invalidate();
			return;
		}
		animator = ValueAnimator.ofFloat(weizhi, end);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				weizhi = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Falls back to 50 x 28 dp when the parent leaves the size open.
		int w = resolveSize((int) (50 * density), widthMeasureSpec);
		int h = resolveSize((int) (28 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		// Half the height gives fully rounded ends.
		float radius = h / 2;
		// 底色：关和开之间按位置过渡
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(blend(offColor, onColor, weizhi));
		rect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 圆钮
		float border = Math.max(2f, h / 14);
		float thumbRadius = radius - border;
		// The thumb center moves from left+radius to left+w-radius. With w 100 and radius 28,
		// weizhi 0.5 gives left + 50.
		float cx = left + radius + (w - 2 * radius) * weizhi;
		paint.setColor(thumbColor);
		canvas.drawCircle(cx, top + radius, thumbRadius, paint);
	}

	/**
	 * Mixes each channel, alpha included, linearly: ratio 0 returns from and ratio 1 returns to.
	 */
	private static int blend(int from, int to, float ratio) {
		float r = 1f - ratio;
		int a = (int) (Color.alpha(from) * r + Color.alpha(to) * ratio);
		int red = (int) (Color.red(from) * r + Color.red(to) * ratio);
		int g = (int) (Color.green(from) * r + Color.green(to) * ratio);
		int b = (int) (Color.blue(from) * r + Color.blue(to) * ratio);
		return Color.argb(a, red, g, b);
	}
}
