/*
 * Progress dialog showing the app's loading string that a touch outside does not close.
 */
package com.beltara.md.utils;

import android.app.ProgressDialog;
import android.content.Context;

import cn.fenlezo.shanjiuke.md.R;

/**
 * 所有界面共用的加载对话框。
 */
public class VJSPProcessDialog extends ProgressDialog {

	public VJSPProcessDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.loading));
		setCanceledOnTouchOutside(false);
	}
}
