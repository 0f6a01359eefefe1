/*
 * Title-less dialog with a transparent window and a loading layout. setTitle is redirected to the
 * text view inside that layout, so the usual dialog title call changes the text under the spinner.
 */
package com.beltara.md.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

/**
 * 带文字的加载对话框，setTitle 改变转圈下面的提示文字。
 */
public class LoadingDialog extends Dialog {

	private TextView tv_loading;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loadingdialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Looked up after setContentView, because findViewById searches the content set there.
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Replaces Dialog's window-title behavior; this window has no title feature anyway.
		tv_loading.setText(title);
	}
}
