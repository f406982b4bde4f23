/*
 * Draws a button face with a square or round background, a centred text line and a row of three
 * spots near the bottom. TextGrade and SpotGrade control how strongly the text and the spots are
 * tinted and blurred. The setters store values; the grade setters and setBgflag(..., true) trigger
 * a redraw. Sizes come from onMeasure, taken only from EXACTLY specs, and every shape is scaled
 * from mWidth and mHeight.
 */
package com.belvira.ui;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvira.R;

public class BeiguangAnjianUI extends View
{
	private Paint mPaint;
	private Context context;
	
	private int ringColor = getResources().getColor(R.color.lanse);			// 圆环颜色
	private int mBgColor;		//背景色
	private int mProspectColor;			//前景色
	
	private int bgflag = 0;										// 0：正方形， 其他：圆形
	
	private String text;
	
	/**
	 * For both grades: 0 draws with an INNER blur; 1 to 12 ramp the alpha of a fixed RGB suffix;
	 * 13 and above use the resource colour drawn twice, first with SOLID blur and then with NORMAL
	 * blur.
	 */
	private int TextGrade; 
	private int SpotGrade; 
	
	private int mWidth;					// view宽
	private int mHeight;				// 和高

	public BeiguangAnjianUI(Context context) 
	{
		super(context);
		init(context);
	}
	
	public BeiguangAnjianUI(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}

	public BeiguangAnjianUI(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		this.context = context;
		mPaint = new Paint();
		
		mBgColor = getResources().getColor(R.color.huise);
		mProspectColor = getResources().getColor(R.color.dimgrey);			// dimgrey 深灰
		// Drawing goes through a software layer because BlurMaskFilter and setShadowLayer on
		// shapes are not applied by hardware rendering on older Android versions.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		text = "文字";
	}
	
	public void setTextGrade(int TextGrade)
	{
		this.TextGrade = TextGrade;
		invalidate();
	}
	
	public void setSpotGrade(int SpotGrade)
	{
		this.SpotGrade = SpotGrade;
		invalidate();
	}
	
	/**
	 * Neither this setter nor setRingColor calls invalidate, so the change appears on the next
	 * redraw.
	 */
	public void setText(String text)
	{
		this.text = text;
	}
	
	public void setRingColor(int ringColor)
	{
		this.ringColor = ringColor;
	}
	
	/**
	 * flash decides whether the new shape is drawn now or waits for the next redraw.
	 */
	public void setBgflag(int flag, boolean flash)
	{
		this.bgflag = flag;
		if(flash)
		{
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 重置画笔
		mPaint.reset();
		
		// 绘制背景
		mPaint.setStyle(Paint.Style.FILL);
		// The reset above clears the shadow layer and colour left from the previous frame.
		// mBgColor is used only by the square's outer rectangle.
		mPaint.setColor(mBgColor);
	
		// Background is drawn first, so the text and the spots paint over it.
		DrawBackground(canvas);
		
		DrawText(canvas);
		
		DrawSpot(canvas);
	}
	
	private void DrawBackground(Canvas canvas)
	{
		// 绘制控件背景
		if(bgflag == 0)																// 正方形
		{
			// Example: mWidth 150 gives padding 5 and corner radius 15; the inner rectangle is
			// inset 5, leaving a 5-pixel mBgColor border.
			int padding = (mWidth / 30);
			canvas.drawRoundRect(new RectF(0, 0, mWidth, mHeight),	 padding * 3, padding * 3, mPaint);	
			mPaint.setColor(mProspectColor);
			canvas.drawRoundRect(new RectF(padding, padding, mWidth - padding, mHeight - padding),	 padding * 3, padding * 3, mPaint);	
		}
		else
		{																			// 圆形
			// The shadow stays on mPaint, so the inner circle is drawn with it as well.
			mPaint.setShadowLayer(4, 2, 2, Color.GRAY);
			mPaint.setColor(ringColor);
			mPaint.setStyle(Paint.Style.FILL);
			// Outer radius mWidth/2 - 1 and inner radius mWidth/2 - 6 leave a 5-pixel ring in
			// ringColor.
			canvas.drawCircle(mWidth / 2 - 1, mHeight / 2 - 1,  mWidth / 2 - 1, mPaint);
			mPaint.setColor(mProspectColor);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(mWidth / 2 - 1, mHeight / 2 - 1,  mWidth / 2 - 6, mPaint);
		}
	}
	
	// 画灯珠
	private void DrawSpot(Canvas canvas)
	{
		// For grade 0, the SOLID blur set here is replaced by INNER. For grades 1 and 2 it
		// remains, so those spots are drawn once with SOLID blur.
		int blurSize =  mWidth / 7;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.baise));
		paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.SOLID));
		if(SpotGrade == 0)
		{
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.INNER));
			DrawCircleTo(canvas, paint);
		}
		else if(SpotGrade < 3)
		{
			// Alpha is grade*40: grade 2 gives 80, hex 50, so "#50FFFFFF". Grades 1 to 12 give
			// alphas from 40 to 254, always two hex digits.
			paint.setColor(Color.parseColor("#" + Integer.toHexString(SpotGrade * 40) + "FFFFFF"));
			DrawCircleTo(canvas, paint);		
		}
		else if(SpotGrade < 7)
		{
			// Grade 3 gives 80 + 30 = 110, hex 6e; grade 6 gives 200. The colour is then drawn
			// once with SOLID blur and once with NORMAL blur.
			paint.setColor(Color.parseColor("#" + Integer.toHexString(80 + (SpotGrade - 2) * 30) + "FFFFFF"));
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.SOLID));
			DrawCircleTo(canvas, paint);
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL ));
			DrawCircleTo(canvas, paint);
		}
		else if(SpotGrade < 13)
		{
			// Grade 7 gives 209; grade 12 gives 254, hex fe.
			paint.setColor(Color.parseColor("#" + Integer.toHexString(200 + (SpotGrade - 6) * 9) + "FFFFFF"));
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.SOLID));
			DrawCircleTo(canvas, paint);
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL ));
			DrawCircleTo(canvas, paint);
		}
		else
		{
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.SOLID));
			DrawCircleTo(canvas, paint);
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL ));
			DrawCircleTo(canvas, paint);
		}
	}
	
	// 画出灯珠
	private void DrawCircleTo(Canvas canvas, Paint paint)
	{
		// Example: mWidth 150 and mHeight 150 give radius 4, y = 21*6 = 126 (integer division
		// first), and x positions 62, 75 and 88.
		int circleWidth = mWidth / 35;
		canvas.drawCircle(mWidth / 2 , mHeight / 7 * 6, circleWidth, paint);
		canvas.drawCircle(mWidth / 2 - mWidth / 11, mHeight / 7 * 6, circleWidth, paint);
		canvas.drawCircle(mWidth / 2 + mWidth / 11, mHeight / 7 * 6, circleWidth, paint);
	}
	
	// 画出文字
	private void DrawText(Canvas canvas)
	{
		int blurSize =  mWidth / 5;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.orange));
		// Text size grows with width: mWidth 150 gives 45.
		paint.setTextSize(15 + mWidth * 0.2f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics top=paint.getFontMetrics();
		float Height=top.bottom-top.top;
		// Centres the font's top-to-bottom box vertically, then lifts the baseline by a tenth of
		// the height.
		float h=mHeight-(mHeight-Height)/2-top.bottom-mHeight / 10;
		if(TextGrade == 0)
		{
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.INNER));
			canvas.drawText(text, mWidth / 2, h, paint);
		}
		else if(TextGrade < 3)
		{
			// Unlike the spots, grades 1 and 2 draw the text once with no mask filter.
			paint.setColor(Color.parseColor("#" + Integer.toHexString(TextGrade * 40) + "FFA500"));
			canvas.drawText(text, mWidth / 2, h, paint);		
		}
		else if(TextGrade < 7)
		{
			paint.setColor(Color.parseColor("#" + Integer.toHexString(80 + (TextGrade - 2) * 30) + "FFA500"));
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.SOLID));
			canvas.drawText(text, mWidth / 2, h, paint);
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL ));
			canvas.drawText(text, mWidth / 2, h, paint);
		}
		else if(TextGrade < 13)
		{
			paint.setColor(Color.parseColor("#" + Integer.toHexString(200 + (TextGrade - 6) * 9) + "FFA500"));
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.SOLID));
			canvas.drawText(text, mWidth / 2, h, paint);
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL ));
			canvas.drawText(text, mWidth / 2, h, paint);
		}
		else
		{
			// Above 12, the R.color.orange colour set above is used unchanged.
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.SOLID));
			canvas.drawText(text, mWidth / 2, h, paint);
			paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL ));
			canvas.drawText(text, mWidth / 2, h, paint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// As in other views here, a size is kept only under EXACTLY; otherwise the previous value,
		// 0 at first, remains.
		if (widthMode == MeasureSpec.EXACTLY) 
		{
			mWidth = width;
		}
		if (heightMode == MeasureSpec.EXACTLY)
		{
			mHeight = height;
		}
		setMeasuredDimension(mWidth, mHeight);
	}
}
