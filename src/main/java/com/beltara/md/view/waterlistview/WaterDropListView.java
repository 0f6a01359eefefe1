/*
 * Turns vertical finger drags into a pull-down header and a pull-up footer, and calls the
 * listener's refresh or load-more when the drag is released past a threshold. The header content's
 * height is the pulled distance, and that height divided by the refresh height sets how far the
 * water drop stretches. The footer content's bottom margin plays the same role at the end of the
 * list. mRefreshing and mLoading stay set until the caller calls stopRefresh() or stopLoadMore(),
 * which blocks repeated triggers.
 */
package com.beltara.md.view.waterlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

/**
 * 在顶端下拉出水滴、松手刷新，在底端上拉或点尾部加载更多的列表。
 */
public class WaterDropListView extends ListView {

	/** 手指移动距离与头尾拉出距离之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private IWaterDropListViewListener mListener;
	private View mHeaderContent, mFooterContent;
	private WaterDropView mWaterDropView;
	private ProgressBar mHeaderProgressBar, mFooterProgressBar;
	private TextView mHintView;
	/** 拉出这么高松手就刷新，刷新时头部也停在这么高 */
	private int mHeaderHeight;
	/** 尾部拉出这么多松手就加载 */
	private int mLoadDelta;
	/**
	 * -1 means no DOWN has been seen, so the first MOVE only records its Y and moves nothing.
	 */
	private float mLastY = -1;
	private boolean mRefreshing, mLoading, mPullLoadEnable, mFootEnable = true;

	public interface IWaterDropListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public WaterDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		// The thresholds scale with density: at 3 px per dp, the header refreshes at 180 px and
		// the footer loads at 150 px.
		mHeaderHeight = (int) (60 * dp);
		mLoadDelta = (int) (50 * dp);
		LayoutInflater inflater = LayoutInflater.from(context);

		// 头部内容放在一个 LinearLayout 里，靠改内容的高度拉出或收起
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = inflater.inflate(R.layout.waterdroplistview_header, header, false);
		// A content height of 0 keeps the header hidden until a pull.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mWaterDropView = (WaterDropView) mHeaderContent.findViewById(R.id.waterdroplist_waterdrop);
		mHeaderProgressBar = (ProgressBar) mHeaderContent.findViewById(R.id.waterdroplist_header_progressbar);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.waterdroplistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.waterdroplistview_footer_content);
		mFooterProgressBar = (ProgressBar) footer.findViewById(R.id.waterdroplistview_footer_progressbar);
		mHintView = (TextView) footer.findViewById(R.id.waterdroplistview_footer_hint_textview);
		// The footer stays hidden until setPullLoadEnable(true) is called.
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
		mListener = listener;
	}

	/** 是否可以上拉加载更多，不可以时隐藏尾部 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 尾部显示着，但是否还能触发加载 */
	public void setFootEnable(boolean enable) {
		mFootEnable = enable;
	}

	public void setFootText(String text) {
		mHintView.setText(text);
	}

	/** 刷新完成，收起头部 */
	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderProgressBar.setVisibility(View.GONE);
			mWaterDropView.setVisibility(View.VISIBLE);
			setHeaderHeight(0);
		}
	}

	/** 加载完成，尾部回到“查看更多” */
	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterProgressBar.setVisibility(View.GONE);
			mHintView.setText("查看更多");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getY();
			}
			float deltaY = ev.getY() - mLastY;
			mLastY = ev.getY();
			// The header is pulled only when the list's first row is showing, and once it is open
			// it follows the finger both ways. Dividing by 1.8 means a 108 px drag opens it 60 px.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
			} else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// Moving up gives a negative deltaY, so the footer margin grows.
				setFooterMargin((int) (getFooterMargin() - deltaY / OFFSET_RADIO));
			}
			break;
		default:
			// Any action other than DOWN and MOVE, including UP and CANCEL, ends the drag and
			// settles both the header and the footer.
			mLastY = -1;
			if (getHeaderHeight() > 0 && !mRefreshing) {
				// Past the threshold, the header snaps to exactly mHeaderHeight while the progress
				// bar shows. Short of the threshold, it collapses to 0.
				if (getHeaderHeight() >= mHeaderHeight) {
					mRefreshing = true;
					mWaterDropView.setVisibility(View.GONE);
					mHeaderProgressBar.setVisibility(View.VISIBLE);
					setHeaderHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			// The margin is read before it is reset, so the threshold test uses the distance
			// actually pulled.
			int margin = getFooterMargin();
			if (margin > 0) {
				setFooterMargin(0);
				if (margin >= mLoadDelta) {
					startLoadMore();
				}
			}
			break;
		}
		// Every event is still passed on, so the list keeps scrolling and handling clicks during a
		// pull.
		return super.onTouchEvent(ev);
	}

	private boolean canLoadMore() {
		return mPullLoadEnable && mFootEnable && !mLoading;
	}

	private void startLoadMore() {
		if (canLoadMore()) {
			mLoading = true;
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText("正在加载…");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	/** 拉出的高度决定水滴拉长的程度 */
	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Clamped at 0 so that dragging back past closed can't give a negative height. The drop
		// gets height divided by threshold and clamps that ratio to 1 itself.
		params.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(params);
		mWaterDropView.updateComplete((float) params.height / mHeaderHeight);
	}

	private int getFooterMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		params.bottomMargin = Math.max(margin, 0);
		mFooterContent.setLayoutParams(params);
		// The hint switches to "release to load" exactly when a release would trigger loading.
		mHintView.setText(params.bottomMargin >= mLoadDelta ? "松开载入更多" : "查看更多");
	}
}
