/*
 * Inflates the carousel layout, finds its AdGallery and dot row, and starts the gallery inside the
 * constructor. The caller then only places getLayout() in a container.
 */
package com.beltara.md.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.beltara.md.bean.Advertisement;
import cn.fenlezo.shanjiuke.md.R;

import java.util.ArrayList;

/**
 * 生成轮播图的整块布局（图片加圆点），getLayout() 放进页面的容器里。
 */
public class AdGalleryHelper {

	private View galleryLayout;
	private AdGallery mAdGallery;

	public AdGalleryHelper(Context context, ArrayList<Advertisement> ads, long switchTime,
			boolean isAutoSwitch) {
		// Inflated without a parent, so its layout params are set here by hand.
		galleryLayout = LayoutInflater.from(context).inflate(R.layout.adgallery_hellper, null);
		galleryLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mAdGallery = (AdGallery) galleryLayout.findViewById(R.id.gallerypop);
		// Passes a copy of the list, so later changes to the caller's list never reach the
		// adapter.
		mAdGallery.start(new ArrayList<Advertisement>(ads), switchTime,
				(LinearLayout) galleryLayout.findViewById(R.id.home_pop_gallery_mark), isAutoSwitch);
	}

	public View getLayout() {
		return galleryLayout;
	}

	public AdGallery getAdGallery() {
		return mAdGallery;
	}
}
