/*
 * Shows one image, whose address comes from the "url" intent extra, in a GestureImageView, loading
 * it through the ImageLoader singleton each time the activity resumes. The back button only
 * finishes the screen.
 */
package com.beltara.md.activity.goods;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.fenlezo.shanjiuke.md.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.utils.LogUtil;

public class Activity_Image extends BaseActivity {

	GestureImageView imgControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tpck);
		imgControl = (GestureImageView) findViewById(R.id.iamge);
		findViewById(R.id.top_default_back).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.getInstance().i(
				"url=" + getIntent().getStringExtra("url"));
		// With no "url" extra nothing is loaded and the view keeps whatever the layout gives it;
		// the extra is read again inside the runnable rather than being cached.
		if (getIntent().getStringExtra("url") != null) {
			// ImageLoader 只能在主线程把图片放进控件
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Display options come from the app's getOptions built with img_default.
					ImageLoader.getInstance().displayImage(
							getIntent().getStringExtra("url"), imgControl,
							SJKApp.getInstance().getOptions(R.drawable.img_default),
							new SimpleImageLoadingListener() {
								// This override only forwards to the superclass and adds no
								// behaviour of its own.
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
								}
							});
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_default_back:
			finish();
			break;
		}
	}
}
