/*
 * Turns Gallery into an image carousel fed by a list of Advertisement. start stores the list,
 * builds one dot per ad, installs the adapter and the selection and click listeners, then
 * schedules auto-advance. One Handler and mSwitchTask drive the timer. startSwitch is the only
 * place that schedules it, window attach restarts it and detach stops it. Before start runs,
 * attach posts nothing because mAds is null.
 */
package com.beltara.md.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.beltara.md.bean.Advertisement;

import com.beltara.md.application.SJKApp;

import java.util.List;

/**
 * 图片轮播：每页一张图片，下面一排圆点标出当前页，可以定时自动翻到下一张。
 */
@SuppressWarnings("deprecation")
public class AdGallery extends Gallery {

	private List<Advertisement> mAds;
	private LinearLayout mMarkLayout;
	private long mSwitchTime;
	private boolean mAutoSwitch;
	private OnAdItemClickListener mListener;
	/**
	 * Bound to the Looper of the thread that constructs the view, so the switch task runs on that
	 * thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable mSwitchTask = new Runnable() {
		@Override
		public void run() {
			// Advances one item and wraps: with 3 ads, position 2 goes to 0. The task then reposts
			// itself, giving one step every mSwitchTime ms until it is removed.
			setSelection((getSelectedItemPosition() + 1) % mAds.size(), true);
			mHandler.postDelayed(this, mSwitchTime);
		}
	};

	/**
	 * Receives the adapter position of the tapped ad.
	 */
	public interface OnAdItemClickListener {
		public void setItemClick(int position);
	}

	public AdGallery(Context context) {
		super(context);
	}

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置图片和圆点，switchTime 毫秒后自动翻页。
	 */
	void start(List<Advertisement> ads, long switchTime, LinearLayout markLayout, boolean autoSwitch) {
		mAds = ads;
		mSwitchTime = switchTime;
		mMarkLayout = markLayout;
		mAutoSwitch = autoSwitch;
		// Dot size is 8dp in pixels, and each dot gets half of that as its left and right margin.
		int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics()));
		// Dots are added in ad order, so child i of markLayout matches ad position i in
		// onAdSelected.
		for (int i = 0; i < ads.size(); i++) {
			View mark = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			markLayout.addView(mark, params);
		}
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mAds.size();
			}

			@Override
			public Object getItem(int position) {
				return mAds.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses convertView when Gallery supplies one; only a new ImageView needs its
				// scale type and full-size layout params set.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(getContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
				}
				// The ad's URL goes to SJKApp.setImg on every bind, because a recycled view may
				// still hold another ad's image.
				SJKApp.setImg(imageView, mAds.get(position).getUrl());
				return imageView;
			}
		});
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Swipes and the timer both end in this selection event, so the dots follow
				// either.
				onAdSelected(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mListener is read at click time, so setAdOnItemClickListener works before or
				// after start.
				if (mListener != null) {
					mListener.setItemClick(position);
				}
			}
		});
		startSwitch();
	}

	/** 选中第 position 张时点亮对应的圆点 */
	public void onAdSelected(int position) {
		// onAdSelected is public and may be called before start, when there is no dot row yet.
		if (mMarkLayout == null) {
			return;
		}
		for (int i = 0; i < mMarkLayout.getChildCount(); i++) {
			// Each dot gets a fresh oval: the one at position gets the selected color, every other
			// dot the unselected one.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? 0xFFFFFFFF : 0x80808080);
			mMarkLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	public void setAdOnItemClickListener(OnAdItemClickListener listener) {
		mListener = listener;
	}

	private void startSwitch() {
		// Removing first keeps at most one task pending, so start followed by attach does not
		// double the switch rate.
		mHandler.removeCallbacks(mSwitchTask);
		// With zero or one ad, or with auto-switch off, nothing is posted.
		if (mAutoSwitch && mAds != null && mAds.size() > 1) {
			mHandler.postDelayed(mSwitchTask, mSwitchTime);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startSwitch();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer so that it does not keep running for a detached view.
		mHandler.removeCallbacks(mSwitchTask);
	}
}
