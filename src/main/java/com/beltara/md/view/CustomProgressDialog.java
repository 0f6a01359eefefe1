/*
 * Title-less dialog with a transparent window background, so only its layout's spinner shows; a
 * touch outside does not close it.
 */
package com.beltara.md.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import cn.fenlezo.shanjiuke.md.R;

/**
 * 列表加载数据时显示的转圈对话框。
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
		// Must come before setContentView, after which window features can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_customprogressdialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}
}
