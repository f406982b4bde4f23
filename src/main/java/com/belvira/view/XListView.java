/*
 * A ListView with a pull-down refresh header and a pull-up load trigger. onTouchEvent tracks raw Y
 * between moves. At the top of the list, a downward move grows XListViewHeader by the move divided
 * by OFFSET_RADIO, and releasing past mHeaderViewHeight sets mPullRefreshing and calls onRefresh.
 * At the bottom, an upward move marks mPullUp, and the following UP calls onLoadMore. A Scroller
 * animates the header height back, and computeScroll copies its value into the header on every
 * frame, while the list registers itself as its own scroll listener and forwards events to the
 * listener set through setOnScrollListener.
 */
package com.belvira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 可下拉刷新的 ListView。头部是 XListViewHeader（占列表第 0 个位置），
 * 下拉超过 60dp 松手开始刷新，回调 onRefresh，刷新完调用 stopRefresh 收起。
 * 允许加载更多时，在列表底部向上拉回调 onLoadMore，加载完调用 stopLoadMore；
 * setIsstop(true) 表示没有更多数据，不再回调。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** 下拉距离与头部增高的比例 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Duration in ms of the animation that snaps the header back.
	 */
	private static final int SCROLL_DURATION = 400;

	/**
	 * The last raw Y seen; -1 means no move is being tracked, so the next event starts fresh.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	private XListViewHeader mHeaderView;
	/** 下拉到这个高度松手就刷新 */
	private int mHeaderViewHeight;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsstop = false;
	/** 本次手势在底部向上拉过 */
	private boolean mPullUp = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Calls the superclass setter directly, because this class's own setOnScrollListener only
		// stores the outside listener; the list itself must stay registered to forward scroll
		// events.
		super.setOnScrollListener(this);
		mHeaderView = new XListViewHeader(context);
		// The header is added during construction, so it is always position 0 and every data row
		// is shifted down by one.
		addHeaderView(mHeaderView);
		// 60 dp in pixels; for example, a density of 3 gives 180 px.
		mHeaderViewHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Turning refresh off collapses the header at once.
			mHeaderView.setVisiableHeight(0);
		}
	}

	/** 是否允许加载更多 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	/** true：没有更多数据，不再加载 */
	public void setIsstop(boolean isstop) {
		mIsstop = isstop;
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		// Has no effect unless a refresh is running, including when it is called a second time.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XlistState.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		mPullLoading = false;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		// While refreshing, the header keeps its refreshing state whatever its height.
		if (!mPullRefreshing) {
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XlistState.STATE_READY);
			} else {
				mHeaderView.setState(XlistState.STATE_NORMAL);
			}
		}
		// Keeps the list pinned to the top while the header changes size.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		// An already collapsed header has nothing to animate.
		if (height == 0) {
			return;
		}
		// 正在刷新且头部没有完全拉出时保持不动
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		// The header collapses fully, or, during a refresh, shrinks only to the trigger height.
		// Example: refreshing at 250 px with a trigger of 180 scrolls by -70 and stops at 180.
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		// The Scroller only computes values; computeScroll applies them, and invalidate starts
		// that loop.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void startLoadMore() {
		mPullLoading = true;
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Resetting on DOWN here, before interception or children see the event, gives every
			// gesture a correct start Y even when onTouchEvent never sees its DOWN.
			mLastY = ev.getRawY();
			mPullUp = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event to reach this handler after a reset takes its own Y as the start, so its
		// delta is zero.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// The header grows while the first item is showing and either the header is
				// already open or the finger moves down; an upward move with the header open
				// shrinks it.
				if (mEnablePullRefresh && getFirstVisiblePosition() == 0
						&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
					// Dividing by OFFSET_RADIO makes the header follow more slowly than the
					// finger: a 90 px pull adds 50 px.
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				} else if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
					mPullUp = true;
				}
				break;
			// UP, CANCEL and every other action end the pull.
			default:
				mLastY = -1;
				if (getFirstVisiblePosition() == 0) {
					if (mEnablePullRefresh && !mPullRefreshing
							&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
						// A refresh starts only when the header is released above the trigger
						// height and no refresh is already running.
						mPullRefreshing = true;
						mHeaderView.setState(XlistState.STATE_REFRESHING);
						if (mListViewListener != null) {
							mListViewListener.onRefresh();
						}
					}
					// After any release at the top the header snaps back; during a refresh it
					// settles at the trigger height.
					resetHeaderHeight();
				}
				// More items are loaded only on a real UP, not on CANCEL, and at most once per
				// gesture, because mPullUp is cleared here.
				if (mPullUp && ev.getAction() == MotionEvent.ACTION_UP) {
					mPullUp = false;
					if (mEnablePullLoad && !mPullLoading && !mIsstop) {
						startLoadMore();
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// While the animation runs the header height follows it, and postInvalidate schedules
			// the next frame.
			mHeaderView.setVisiableHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
