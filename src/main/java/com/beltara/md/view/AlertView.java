/*
 * Builds an overlay from a layout, adds it to the Activity's content view on show, and removes it
 * after the exit animation on dismiss. The buttons list destructive then others in one ListView,
 * with a separate cancel text. Each click reports a position to the listener, then dismisses.
 * isShowing guards show and dismiss against repeated calls. gravity, fixed by the style, sets
 * where the content sits and which animations AlertAnimateUtil picks.
 */
package com.beltara.md.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 盖在当前页面上的提示框：ActionSheet 从底部滑出，Alert 在中间淡入。
 * 点按钮时回调 onItemClick(this, 位置)，先是 destructive 再是 others，从 0 数起；取消为 -1。
 */
public class AlertView {

	public enum Style {
		ActionSheet, Alert
	}

	/**
	 * Position reported when the cancel button is pressed.
	 */
	public static final int CANCELPOSITION = -1;

	private ViewGroup decorView;
	private ViewGroup rootView;
	private ViewGroup contentContainer;
	private int gravity;
	private boolean isShowing;
	private OnItemClickListener onItemClickListener;
	private OnDismissListener onDismissListener;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		gravity = style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER;
		LayoutInflater inflater = LayoutInflater.from(context);
		// context must be an Activity, because the overlay is added to its window's content view.
		decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// Inflated with decorView only for layout params and not attached; show adds it.
		rootView = (ViewGroup) inflater.inflate(R.layout.layout_alertview, decorView, false);
		contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
		((FrameLayout.LayoutParams) contentContainer.getLayoutParams()).gravity = gravity;
		// 点遮罩关闭
		rootView.findViewById(R.id.outmost_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Inflated straight into contentContainer, and the returned view is that container, whose
		// descendants are searched below.
		View content = inflater.inflate(R.layout.layout_alertview_actionsheet, contentContainer);

		TextView tvTitle = (TextView) content.findViewById(R.id.tvAlertTitle);
		TextView tvMsg = (TextView) content.findViewById(R.id.tvAlertMsg);
		tvTitle.setText(title);
		// A null title or message hides its view instead of leaving an empty line.
		tvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
		tvMsg.setText(msg);
		tvMsg.setVisibility(msg == null ? View.GONE : View.VISIBLE);

		// Example: destructive {"Delete"} and others {"Share", "Copy"} list as Delete, Share,
		// Copy, so Share reports position 1.
		List<String> datas = new ArrayList<String>();
		if (destructive != null) {
			datas.addAll(Arrays.asList(destructive));
		}
		if (others != null) {
			datas.addAll(Arrays.asList(others));
		}
		ListView listView = (ListView) content.findViewById(R.id.alertButtonListView);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_alertbutton, R.id.tvAlert, datas));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClickItem(position);
			}
		});

		TextView tvCancel = (TextView) content.findViewById(R.id.tvAlertCancel);
		tvCancel.setText(cancel);
		// A null cancel text hides the cancel button; a visible one reports CANCELPOSITION.
		tvCancel.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickItem(CANCELPOSITION);
			}
		});
	}

	private void onClickItem(int position) {
		if (onItemClickListener != null) {
			// The listener runs before dismiss, while the overlay is still showing.
			onItemClickListener.onItemClick(this, position);
		}
		dismiss();
	}

	public void show() {
		if (isShowing) {
			return;
		}
		isShowing = true;
		// The isShowing check prevents a second addView, which would throw because rootView would
		// already have a parent.
		decorView.addView(rootView);
		contentContainer.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
				AlertAnimateUtil.getAnimationResource(gravity, true)));
	}

	/**
	 * 播完退出动画后从页面上移除。
	 */
	public void dismiss() {
		if (!isShowing) {
			return;
		}
		// Cleared at once, so a second dismiss during the exit animation does nothing.
		isShowing = false;
		Animation out = AnimationUtils.loadAnimation(rootView.getContext(),
				AlertAnimateUtil.getAnimationResource(gravity, false));
		contentContainer.startAnimation(out);
		// Removal waits for the animation's duration, and onDismiss fires only after the view is
		// gone.
		decorView.postDelayed(new Runnable() {
			@Override
			public void run() {
				decorView.removeView(rootView);
				if (onDismissListener != null) {
					onDismissListener.onDismiss(AlertView.this);
				}
			}
		}, out.getDuration());
	}

	public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
		return this;
	}
}
