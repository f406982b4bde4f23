package com.belvira.ui;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.belvira.icontrol.utilities.DebugLog;

public class MaskFilterView extends View{

	private int  radioRadius = 70;
	private Paint lightPaint ;
	private int centerX;
	private int centerY;

	public MaskFilterView(Context context) {
		super(context);
		init();
	}

	public  MaskFilterView(Context context,AttributeSet attr){
		super(context,attr);
		init();
	}

	private void init(){
		lightPaint = new Paint();
		//BlurMaskFilter不支持硬件加速，需使用软件层
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		lightPaint.setColor(Color.parseColor("#EC3E3E"));
		lightPaint.setMaskFilter(new BlurMaskFilter(radioRadius,  BlurMaskFilter.Blur.OUTER));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed for both dimensions, so the height follows the width
		// constraints.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		// The center is taken from the new measured size, in the view's own coordinates.
		centerX = getMeasuredWidth()/2;
		centerY= getMeasuredHeight()/2;
	}

	/**
	 * 设置滤镜效果
	 * @param type
	 *            索引
	 */
	public void setBlurType(int type) {
		switch (type) {
		case 0:
			lightPaint.setMaskFilter(new BlurMaskFilter(radioRadius,
					BlurMaskFilter.Blur.INNER));
			break;
		case 1:
			lightPaint.setMaskFilter(new BlurMaskFilter(radioRadius,
					BlurMaskFilter.Blur.NORMAL));
			break;
		case 2:
			lightPaint.setMaskFilter(new BlurMaskFilter(radioRadius,
					BlurMaskFilter.Blur.SOLID));
			break;
		case 3:
			lightPaint.setMaskFilter(new BlurMaskFilter(radioRadius,
					BlurMaskFilter.Blur.OUTER));
			break;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The circle uses the mask filter chosen through setBlurType; it is kept and restored
		// after the path is drawn.
		MaskFilter chosenFilter = lightPaint.getMaskFilter();
			// The radius is centerX minus 20, i.e. half the measured width minus 20.
			canvas.drawCircle(centerX,centerY,(int)(centerX-20), lightPaint);

			lightPaint.setColor(Color.parseColor("#FF00FF"));
		Path path = new Path();
		// The path below uses fixed pixel coordinates, so it ignores the view size.
		lightPaint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.SOLID));
		DebugLog.E_Z(centerY+"==="+centerX);
			path.moveTo(100, 100);
			path.quadTo(300, 100, 400, 400);
			path.quadTo(500,700,800,800);
			canvas.drawPath(path,lightPaint);
		lightPaint.setMaskFilter(chosenFilter);
	}
}
