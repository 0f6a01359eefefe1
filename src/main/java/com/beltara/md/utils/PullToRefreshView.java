/*
 * Adds pull-down-to-refresh and pull-up-to-load-more around one AdapterView or ScrollView child in
 * a vertical container. The header is added first, with a negative top margin equal to its height
 * so it sits above the visible area, and the footer is appended after the content. All movement
 * changes only the header's top margin: raising it toward 0 reveals the header, and lowering it
 * below minus the header height pushes everything up and reveals the footer. onInterceptTouchEvent
 * decides from the child's scroll position whether a drag belongs here. onTouchEvent moves the
 * margin and, on release, either starts a refresh and calls the listener or snaps back. While
 * either state is REFRESHING no new pull is accepted, so the owner must call the matching complete
 * method.
 */
package com.beltara.md.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

/**
 * 下拉刷新、上拉加载的容器：竖直的 LinearLayout，里面放一个 AdapterView 或 ScrollView。
 * 头部以负的上边距藏在顶端，尾部排在列表下面；拖动时改变头部上边距，把头或尾拉出来。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Header and footer states take values from the first three constants, while mPullState takes
	 * the last two, with -1 meaning no direction is chosen yet.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	private View mHeaderView, mFooterView;
	private TextView mHeaderTextView, mFooterTextView;
	private ProgressBar mHeaderProgressBar, mFooterProgressBar;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	private int mHeaderViewHeight, mFooterViewHeight;
	private int mLastMotionY;
	private int mHeaderState = PULL_TO_REFRESH, mFooterState = PULL_TO_REFRESH;
	/**
	 * Set by isRefreshViewScroll, and reset to -1 on every ACTION_DOWN and after every release.
	 */
	private int mPullState = -1;
	private int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// Movement under this many pixels counts as jitter, not a drag.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// The header layout must give a fixed pixel height, because MATCH_PARENT and WRAP_CONTENT
		// are negative constants that would break the margin arithmetic.
		mHeaderViewHeight = mHeaderView.getLayoutParams().height;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// Example: a header 60 px tall gets a top margin of -60, so its bottom edge meets the
		// container's top and it stays hidden.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added here, after the XML children, so it comes below the content; the
		// header was added in init, before them.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterViewHeight = mFooterView.getLayoutParams().height;
		addView(mFooterView);
		// 找出放在里面的列表或滚动视图
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			} else if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start point is remembered here, because the child receives the following moves
			// until this view intercepts.
			mLastMotionY = y;
			mPullState = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Returning true takes over the gesture: the child gets a cancel, and later moves come
			// to onTouchEvent.
			if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// When no direction is chosen yet, for example because no child took the touch, the
			// same test as interception decides whether to act.
			if (mPullState == -1 && (Math.abs(deltaY) <= mTouchSlop || !isRefreshViewScroll(deltaY))) {
				break;
			}
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			// Updating the last position makes each move apply only its own step to the margin.
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// A refresh starts only if the header is fully shown; with a 60 px header that
				// takes roughly 200 px of finger travel at the 0.3 factor.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				// The footer must be fully revealed, for example |margin| of at least 60 + 50 =
				// 110 for a 60 px header and a 50 px footer.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			mPullState = -1;
			break;
		}
		return true;
	}

	/**
	 * 是否由本视图处理这次拖动：列表在顶端往下拉，或在底端往上拉；刷新中不处理。
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// While a refresh or load runs, drags are left to the child.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		if (mAdapterView != null) {
			View child = mAdapterView.getChildAt(0);
			// 列表为空时也能下拉刷新
			if (deltaY > 0) {
				// At the top means the first item is visible and its top is not above the list's
				// top padding.
				if (child == null || (mAdapterView.getFirstVisiblePosition() == 0
						&& child.getTop() >= mAdapterView.getPaddingTop())) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (deltaY < 0) {
				// At the bottom means the last adapter item is visible and its bottom lies within
				// the list's height; an empty list has no last child, so pulling up is never
				// offered there.
				View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				if (last != null && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
						&& last.getBottom() <= mAdapterView.getHeight()) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		// A ScrollView is at the bottom when content height is at most visible height plus scroll
		// offset, for example content 1500, height 800 and scrollY 700.
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			if (deltaY > 0 && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < 0 && (child == null
					|| child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY())) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Text and state change only when the margin crosses 0, so the label is set once per
		// crossing rather than on every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText("松开后刷新");
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText("下拉刷新");
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Uses the same threshold as the release check in onTouchEvent, so the label matches what
		// releasing will do.
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText("松开后加载");
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText("上拉加载更多");
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 按拖动距离的 0.3 倍移动头部：下拉时最多再露出一个头部高，上拉时最多露出整个尾部。
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		// Only 30 percent of finger travel moves the margin; a 100 px move changes it by 30, and
		// the int cast truncates toward zero.
		int newTopMargin = (int) (getHeaderTopMargin() + deltaY * 0.3f);
		if (mPullState == PULL_DOWN_STATE) {
			// The pull-down range is -header to +header, for example -60 to 60; the pull-up range
			// is -(header+footer) to -header, for example -110 to -60.
			newTopMargin = Math.max(Math.min(newTopMargin, mHeaderViewHeight), -mHeaderViewHeight);
		} else {
			newTopMargin = Math.max(Math.min(newTopMargin, -mHeaderViewHeight), -(mHeaderViewHeight + mFooterViewHeight));
		}
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// A margin of 0 keeps the header fully in view while the refresh runs.
		setHeaderTopMargin(0);
		mHeaderTextView.setText("正在刷新…");
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Holds the footer fully in view while the load runs.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterTextView.setText("正在加载…");
		mFooterProgressBar.setVisibility(View.VISIBLE);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/** 下拉刷新完成，收起头部 */
	public void onHeaderRefreshComplete() {
		// Both complete methods restore the same resting margin, minus the header height, because
		// the footer is also revealed by moving the header.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderTextView.setText("下拉刷新");
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderState = PULL_TO_REFRESH;
	}

	/** 上拉加载完成，收起尾部 */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterTextView.setText("上拉加载更多");
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterState = PULL_TO_REFRESH;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
