/*
 * A grid view that always measures its height in AT_MOST mode with a near-maximal limit, so
 * wrap_content gives a height covering every row.
 */
package com.belvira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AutoGridView extends GridView {

	public AutoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoGridView(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//让GridView去适应Wrap_contant的色数据
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The limit Integer.MAX_VALUE >> 2 fits in the size bits a MeasureSpec leaves beside its
		// two mode bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
