/*
 * Adds a sideways swipe to each data row of the pull-to-refresh list. Dragging a row sideways
 * scrolls the row's root view left by up to mRightViewWidth, and on release the row snaps fully
 * open or fully closed. onInterceptTouchEvent records the pressed row and the start point on DOWN,
 * panduan decides once per gesture whether the move is horizontal, and onTouchEvent then moves the
 * row, cancels the list's own handling and settles the row. mShownView holds the one open row;
 * pressing another row or scrolling vertically closes it. Swiping stays off until
 * setmRightViewWidth gives a positive width.
 */
package com.belvira.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 行可以左滑的下拉刷新列表：左滑一行露出它右边的按钮区（宽 mRightViewWidth）。
 * 每行的根布局是横向 LinearLayout，第一个子控件占满行宽，按钮区 right_LL 是它后面的子控件，
 * 左滑就是把整行向左滚动 mRightViewWidth。同一时间只有一行是打开的，
 * 按下别的行或再次下拉时收起。ishuadong 为 false 时不能左滑。
 */
public class SwipeListView extends XListView {

	/** 是否可以左滑 */
	public boolean ishuadong = true;
	/** 右边按钮区的宽度 */
	private int mRightViewWidth;

	private final int mTouchSlop;
	private float mFirstX, mFirstY;
	/** 本次手势是否是横向滑动 */
	private boolean isHorizontal = false;
	/** 本次手势是否已判断方向 */
	private boolean isPanduan = false;
	/** 本次横向滑动是否已让列表取消 */
	private boolean isCancelSent = false;
	/** 按下的那一行 */
	private View mCurrentItemView;
	/** 当前打开的那一行 */
	private View mShownView;
	/** 按下时这一行已滚动的距离 */
	private int mDownScrollX;

	public SwipeListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmRightViewWidth(int mRightViewWidth) {
		this.mRightViewWidth = mRightViewWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mFirstX = ev.getX();
				mFirstY = ev.getY();
				isHorizontal = false;
				isPanduan = false;
				isCancelSent = false;
				mCurrentItemView = null;
				// Header rows, including the pull-to-refresh header, are never swipeable.
				// getChildAt takes an index among the visible children, so the first visible
				// position is subtracted.
				int position = pointToPosition((int) mFirstX, (int) mFirstY);
				if (position != INVALID_POSITION && position >= getHeaderViewsCount()) {
					mCurrentItemView = getChildAt(position - getFirstVisiblePosition());
				}
				// 按下的不是打开的那一行，先把打开的收起
				if (mShownView != null && mShownView != mCurrentItemView) {
					hiddenRight(mShownView, true);
				}
				// This start offset lets a drag continue from where the row already is, so an open
				// row can be dragged shut.
				mDownScrollX = mCurrentItemView != null ? mCurrentItemView.getScrollX() : 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (panduan(ev)) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** 判断是否开始横向滑动，是则返回 true */
	private boolean panduan(MotionEvent ev) {
		// The direction is decided once per gesture; later moves reuse the answer until UP or
		// CANCEL clears isPanduan.
		if (isPanduan) {
			return isHorizontal;
		}
		if (!ishuadong || mRightViewWidth <= 0 || mCurrentItemView == null) {
			return false;
		}
		float dx = ev.getX() - mFirstX;
		float dy = ev.getY() - mFirstY;
		// While the move stays inside the touch slop on both axes no decision is made, so small
		// jitters still count as taps.
		if (Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
			return false;
		}
		isPanduan = true;
		// A tie counts as vertical: a move of 10 by 10 is not horizontal.
		isHorizontal = Math.abs(dx) > Math.abs(dy);
		// 上下滚动时收起打开的行，免得行被复用后别的数据也显示成打开
		if (!isHorizontal && mShownView != null) {
			hiddenRight(mShownView, false);
		}
		return isHorizontal;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Returning true keeps the move from reaching XListView, so during a swipe the
				// list neither scrolls nor grows its header.
				if (panduan(ev)) {
					if (!isCancelSent) {
						// 开始横向滑动：让列表放弃这次的点击、长按和上下滚动
						isCancelSent = true;
						sendCancel(ev);
					}
					float dx = ev.getX() - mFirstX;
					// Dragging left gives a negative dx and a larger scroll. Example: with
					// mDownScrollX 0 and a width of 180, a finger moved 60 px left gives scrollX
					// 60; a finger moved 250 px left is clamped to 180.
					int scrollX = (int) (mDownScrollX - dx);
					if (scrollX < 0) {
						scrollX = 0;
					} else if (scrollX > mRightViewWidth) {
						scrollX = mRightViewWidth;
					}
					mCurrentItemView.scrollTo(scrollX, 0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isHorizontal && mCurrentItemView != null) {
					isHorizontal = false;
					isPanduan = false;
					// The row snaps at half the width: with a width of 180, a release at 91 opens
					// it and a release at 90 closes it.
					if (mCurrentItemView.getScrollX() > mRightViewWidth / 2) {
						showRight(mCurrentItemView);
					} else {
						hiddenRight(mCurrentItemView, true);
					}
					// Makes sure the list still receives a cancel for this gesture if none was
					// sent during the moves.
					if (!isCancelSent) {
						sendCancel(ev);
					}
					isCancelSent = false;
					return true;
				}
				// A gesture that was not horizontal clears its decision here and goes on to the
				// list's normal handling.
				isPanduan = false;
				isCancelSent = false;
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void sendCancel(MotionEvent ev) {
		// A copy of the current event is turned into ACTION_CANCEL and passed only to XListView's
		// handler, which drops its pending click, long-press and scroll state; the copy is
		// recycled afterwards.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/** 打开一行，露出右边的按钮区 */
	private void showRight(View view) {
		// The row opens with animation and becomes the tracked open row, so the next press
		// elsewhere closes it.
		gundong(view, mRightViewWidth, true);
		mShownView = view;
	}

	/**
	 * 收起一行
	 * @param view 这一行的根布局（按钮区的父控件）
	 * @param isAnim 是否动画收起
	 */
	public void hiddenRight(View view, boolean isAnim) {
		if (view == null) {
			return;
		}
		gundong(view, 0, isAnim);
		// The tracked row is cleared only when it is the one being closed, so closing some other
		// row leaves the record as it is.
		if (mShownView == view) {
			mShownView = null;
		}
	}

	private void gundong(View view, int toX, boolean isAnim) {
		// Jumps straight to the target when animation is not wanted or the view is already there;
		// otherwise a 200 ms animator drives the view's scrollX property from its current value.
		if (!isAnim || view.getScrollX() == toX) {
			view.scrollTo(toX, 0);
			return;
		}
		ObjectAnimator animator = ObjectAnimator.ofInt(view, "scrollX", view.getScrollX(), toX);
		animator.setDuration(200);
		animator.start();
	}

	/** 界面销毁时放开引用 */
	public void mClear() {
		// Drops the held row views and both listeners; refresh and item-click callbacks stop until
		// the listeners are set again.
		mCurrentItemView = null;
		mShownView = null;
		setXListViewListener(null);
		setOnItemClickListener(null);
	}
}
