/*
 * Sets up process-wide singletons in onCreate: the instance itself, the image loader with default
 * drawables, and a Volley request queue. getInstance and getmQueue return null if they are called
 * before onCreate has run.
 */
package com.beltara.md.application;

import android.app.Application;
import android.widget.ImageView;

import cn.fenlezo.shanjiuke.md.R;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.beltara.md.utils.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SJKApp extends Application {

	private static SJKApp instance;
	private static RequestQueue mQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(getOptions(R.drawable.img_default)).build());
		mQueue = Volley.newRequestQueue(this);
	}

	public static SJKApp getInstance() {
		return instance;
	}

	public static RequestQueue getmQueue() {
		return mQueue;
	}

	/**
	 * One drawable covers loading, empty address and failure, and images are cached both in memory
	 * and on disk.
	 */
	public DisplayImageOptions getOptions(int drawableId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(drawableId).showImageForEmptyUri(drawableId)
				.showImageOnFail(drawableId).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** 无图模式下只显示默认图。 */
	public static void setImg(ImageView imageView, String url) {
		// The setting is read on every call, so switching no-image mode affects every image bound
		// afterwards without a restart.
		if (Config.getISLOADING()) {
			imageView.setImageResource(R.drawable.img_default);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView);
		}
	}
}
