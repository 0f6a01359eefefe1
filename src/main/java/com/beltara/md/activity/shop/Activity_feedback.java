/*
 * Feedback form that requires both message text and a contact phone, then submits them with the
 * logged-in id while a LoadingDialog is shown. The screen closes only when the reply's code is
 * "0000". An error reply just hides the dialog so the form can be sent again.
 */
package com.beltara.md.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_feedback;
import com.beltara.md.utils.Config;
import com.beltara.md.view.LoadingDialog;

/**
 * 意见反馈
 */
public class Activity_feedback extends BaseActivity {
	private EditText content, et_feedback_phone;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		dialog = new LoadingDialog(context);
		findViewById(R.id.btn_feedback_ok).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		et_feedback_phone = (EditText) findViewById(R.id.et_feedback_phone);
		content = (EditText) findViewById(R.id.content);
		findViewById(R.id.top_default_back).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.top_default_back:
			finish();
			break;
		case R.id.btn_feedback_ok:
			final String contentString = content.getText().toString().trim();
			final String phone = et_feedback_phone.getText().toString().trim();
			// Content is checked first, so when both fields are empty only the content_error
			// message appears.
			if (TextUtils.isEmpty(contentString)) {
				toast(getString(R.string.content_error));
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				toast(getString(R.string.registphone));
				return;
			} else {
				dialog.show();
				new Task_feedback(this, Config.getLoginId(), phone, contentString);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(final String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		// Only code "0000" dismisses the dialog, confirms and closes; any other code leaves the
		// screen as it is.
		if (response.getCode().equals("0000")) {
			dialog.dismiss();
			toast("提交成功");
			finish();
		}

	}

	@Override
	public void onConnectionError(final String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		// Dismissed here so a failed send does not leave the dialog covering the form.
		dialog.dismiss();
	}

}
