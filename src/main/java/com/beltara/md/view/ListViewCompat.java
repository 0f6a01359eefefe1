/*
 * Hands every touch to the SlideView row pressed on ACTION_DOWN and keeps that row in
 * mFocusedItemView for the rest of the gesture. Once the row reports mSliding, the list gets a
 * cancel instead of the real event, so it drops the press and stops scrolling. Pressing another
 * row first closes the row focused before.
 */
package com.beltara.md.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行是 SlideView 的列表：把触摸事件交给按下的那一行，横向滑动时不再当作点击或竖向滚动。
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			// Positions are adapter indices, so subtracting the first visible position gives the
			// child index among on-screen rows.
			View view = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			// 按下别的行时收起上一行
			if (mFocusedItemView != null && mFocusedItemView != view) {
				mFocusedItemView.shrink();
			}
			// A row that is not a SlideView, or a touch outside any row, leaves nothing focused.
			mFocusedItemView = view instanceof SlideView ? (SlideView) view : null;
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(event);
			if (mFocusedItemView.mSliding) {
				MotionEvent cancel = MotionEvent.obtain(event);
				// The copy keeps the event's coordinates and time but tells the list to abandon
				// the gesture.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
