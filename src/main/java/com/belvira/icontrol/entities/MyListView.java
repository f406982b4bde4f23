/*
 * Changes only measurement: the height spec is replaced and the width spec passes through
 * unchanged.
 */
package com.belvira.icontrol.entities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * MeasureSpec keeps the size in the low 30 bits, so Integer.MAX_VALUE >> 2 is the largest size
	 * that fits beside the mode bits.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// let the list take as much height as it needs so all items show
		int expandSpec = MeasureSpec.makeMeasureSpec(
		Integer.MAX_VALUE >> 2,
		MeasureSpec.AT_MOST);
		// Prints the built spec to standard output on every measure pass.
		System.out.println("expandSpec = " + expandSpec);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
