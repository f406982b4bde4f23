/*
 * Arranges the visible children from left to right in rows and starts a new row when the next
 * child, with its margins, would pass the content width. onMeasure and onLayout apply the same
 * wrapping test to the same children in the same order, so the rows that are measured are the rows
 * that are placed; if either method changes, the other must change with it. Children marked GONE
 * take no space in either pass. Every child carries MarginLayoutParams, which the
 * generateLayoutParams overrides provide and checkLayoutParams enforces.
 */
package com.belvira.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排，一行放不下就换行（标签用）
 */
public class TagFlowLayout extends ViewGroup {

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit every child fits on one row; otherwise a row may use the spec width
		// minus the left and right padding.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is measured with no width counted as used, so its size does not depend on
			// where it lands in a row.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A row wraps only when it already holds something, so a child that is too wide on its
			// own still takes the first slot of a new row and no empty row is ever produced.
			// Example: maxWidth 300 with children of 120, 120 and 100 gives rows of 240 and 100.
			if (lineWidth + cw > maxWidth && lineWidth > 0) {
				widest = Math.max(widest, lineWidth);
				totalHeight += lineHeight;
				lineWidth = cw;
				lineHeight = ch;
			} else {
				lineWidth += cw;
				lineHeight = Math.max(lineHeight, ch);
			}
		}
		// Closes the last row, which the loop itself never closes.
		widest = Math.max(widest, lineWidth);
		totalHeight += lineHeight;

		// EXACTLY keeps the given width. AT_MOST uses the widest row plus padding, capped at the
		// given width. UNSPECIFIED uses the widest row plus padding.
		int w = widthMode == MeasureSpec.EXACTLY ? widthSize
				: Math.min(widest + getPaddingLeft() + getPaddingRight(),
						widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
		int h = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Right limit for rows in local coordinates, so it matches the widthSize minus padding
		// that onMeasure used when the view is laid out at that width.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Same wrap rule as onMeasure: an x beyond the left padding means the current row is
			// not empty.
			if (x + cw > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			int cl = x + lp.leftMargin;
			int ct = y + lp.topMargin;
			// Margins lie outside the child's box, so the child starts at its margin offset and is
			// sized by its measured width and height only.
			child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
			x += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
