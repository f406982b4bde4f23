/*
 * A list view whose height is always measured in AT_MOST mode against a near-maximal limit, so
 * wrap_content grows to fit every row instead of a scrolling window.
 */
package com.belvira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoListView extends ListView {

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置大小为2的29次方减一
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		/** 然后wrap_content时的值就为最大，作用实现wrap_content */
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
