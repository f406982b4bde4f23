package com.belvira.ui;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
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
		// The center is taken from the previous layout's position and measured size, so it lags
		// behind until a second measure pass. Adding getLeft and getTop places it in parent
		// coordinates, even though drawing uses the view's own coordinates.
		centerX = getLeft() + getMeasuredWidth()/2;
		centerY= getTop() + getMeasuredHeight()/2;
		// The width spec is passed for both dimensions, so the height follows the width
		// constraints.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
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
		// Every draw overwrites the mask filter with SOLID, so a type set through setBlurType
		// shows only until the next onDraw.
		lightPaint.setMaskFilter(new BlurMaskFilter(radioRadius,
			 BlurMaskFilter.Blur.SOLID));
			// The radius is centerX minus 20, so it depends on the horizontal position, not on the
			// view size.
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
	}
}
