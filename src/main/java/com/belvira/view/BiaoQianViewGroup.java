/*
 * Adds nothing to TagFlowLayout: it gives the same wrapping flow of children, and its three
 * standard view constructors pass straight through.
 */
package com.belvira.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvira.ui.TagFlowLayout;

/**
 * 修改名称对话框的标签区：与 TagFlowLayout 相同的流式布局
 */
public class BiaoQianViewGroup extends TagFlowLayout {

	public BiaoQianViewGroup(Context context) {
		super(context);
	}

	public BiaoQianViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BiaoQianViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
