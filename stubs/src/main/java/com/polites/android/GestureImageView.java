// 替身（stand-in）：com.polites.android.GestureImageView，一个可手势缩放的图片控件库，任何仓库都不提供。
// 这里只是一个 ImageView：显示图片，不做缩放。
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
