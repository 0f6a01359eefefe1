/*
 * Horizontal row that scrolls its own content left to reveal a hidden area of mHolderWidth pixels
 * on the right. ListViewCompat feeds it each touch through onRequireTouchEvent: DOWN resets the
 * gesture, MOVE starts sliding once the motion is clearly horizontal and then follows the finger,
 * and UP or CANCEL snaps the row open or closed and tells the OnSlideListener. ListViewCompat
 * reads mSliding to cancel the list's own handling.
 */
package com.beltara.md.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import cn.fenlezo.shanjiuke.md.R;

/**
 * 可以左滑露出删除按钮的列表行：左边放行的内容，右边是藏在屏幕外的 btn_delete。
 * 由 ListViewCompat 把触摸事件交给 onRequireTouchEvent。
 */
public class SlideView extends LinearLayout {

	private LinearLayout mViewContent;
	private OnSlideListener mOnSlideListener;
	private int mHolderWidth;
	private int mTouchSlop;
	private int mLastX, mLastY;
	/** 本次触摸是否已横向滑动 */
	boolean mSliding;

	public interface OnSlideListener {
		public static final int SLIDE_STATUS_OFF = 0;
		public static final int SLIDE_STATUS_START_SCROLL = 1;
		public static final int SLIDE_STATUS_ON = 2;

		public void onSlide(View view, int status);
	}

	public SlideView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		// Inflates into this view itself, so the layout's children become direct children of the
		// row.
		View.inflate(context, R.layout.activity_listview_delete_slide_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		// 80dp in pixels: the furthest the row can scroll open.
		mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				getResources().getDisplayMetrics()));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		mViewContent.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 收起删除按钮 */
	public void shrink() {
		// Closes the row without notifying mOnSlideListener.
		scrollTo(0, 0);
	}

	/**
	 * 横向拖动时跟着手指移动，松手时滑过按钮宽度的一半就停在打开的位置，否则收起。
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mSliding = false;
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastX;
			// Returning before mLastX and mLastY are updated keeps measuring from the down point.
			// Small moves therefore add up until they exceed the touch slop and are at least twice
			// the vertical distance.
			if (!mSliding && (Math.abs(deltaX) <= mTouchSlop || Math.abs(deltaX) < Math.abs(y - mLastY) * 2)) {
				return;
			}
			mSliding = true;
			// A finger moving left makes deltaX negative and scrollX larger, clamped to
			// 0..mHolderWidth. Example: with a 160 px width, scrollX 100 and a 30 px move left
			// give 130, and a further 50 px gives 160.
			scrollTo(Math.max(0, Math.min(getScrollX() - deltaX, mHolderWidth)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps open only past half the width: with mHolderWidth 160, scrollX 90 opens and 80
			// closes. mSliding stays set until the next DOWN.
			boolean on = getScrollX() > mHolderWidth / 2;
			scrollTo(on ? mHolderWidth : 0, 0);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, on ? OnSlideListener.SLIDE_STATUS_ON
						: OnSlideListener.SLIDE_STATUS_OFF);
			}
			break;
		}
		mLastX = x;
		mLastY = y;
	}
}
