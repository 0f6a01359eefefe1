/*
 * Screen for adding an operator to the store in two network steps, both driven by one click
 * handler. The SMS button sends a verification code to the entered phone. The add button checks
 * the form and submits phone, password and code together with the logged-in id. Both requests
 * report back through onConnectionRecieveData or onConnectionError, which tell them apart by the
 * interface path string.
 */
package com.beltara.md.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_addoperator;
import com.beltara.md.net.task.Task_addoperator_smscode;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;

public class Activity_addoperator extends BaseActivity {
	private EditText et_addoperator_smscode;
	private EditText et_addoperator_reps;
	private EditText et_addoperator_ps;
	private EditText et_addoperator_phone;
	private LogUtil log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addoperator);
		log = LogUtil.getInstance();
		initView();
	}

	private void initView() {
		findViewById(R.id.img_title_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		findViewById(R.id.btn_addoperator_smscode).setOnClickListener(this);
		findViewById(R.id.btn_addoperator).setOnClickListener(this);

		et_addoperator_smscode = (EditText) findViewById(R.id.et_addoperator_smscode);
		et_addoperator_reps = (EditText) findViewById(R.id.et_addoperator_reps);
		et_addoperator_ps = (EditText) findViewById(R.id.et_addoperator_ps);
		et_addoperator_phone = (EditText) findViewById(R.id.et_addoperator_phone);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.img_title_back:
			finish();
			break;
		case R.id.btn_addoperator_smscode:
			// 短信验证
			String phones = et_addoperator_phone.getText().toString().trim();
			// The early return leaves onClick entirely, so no request is made for an empty phone.
			if (TextUtils.isEmpty(phones)) {
				toast(getString(R.string.registphone));
				return;
			}
			log.i("phones=" + phones);
			new Task_addoperator_smscode(this, phones);
			break;
		case R.id.btn_addoperator:
			String phone = et_addoperator_phone.getText().toString().trim();
			String passwrod = et_addoperator_ps.getText().toString().trim();
			String repassword = et_addoperator_reps.getText().toString().trim();
			String smscode = et_addoperator_smscode.getText().toString().trim();

			// All four fields must be non-empty after trimming, and only then are the two
			// passwords compared; for example, "abc" and "abd" give password_error and nothing is
			// sent.
			if (TextUtils.isEmpty(passwrod) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(repassword) || TextUtils.isEmpty(smscode)) {
				toast(getString(R.string.inputerror));
				return;
			} else if (!passwrod.equals(repassword)) {
				toast(getString(R.string.password_error));
				return;
			} else {
				// 添加 ---接口
				Util.closeKeyboard(this);
				new Task_addoperator(this, Config.getLoginId(), phone, passwrod, smscode);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(final String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("InterFace=" + InterFace);
		log.i("response=" + response.getResponse());
		// The path decides the outcome: "/smsauth/addoperator" only confirms the code was sent and
		// keeps the screen open, while "/store/addoperator" reports success, returns RESULT_OK to
		// the caller and closes.
		if (InterFace.equals("/smsauth/addoperator")) {
			toast(getString(R.string.smscodeinfo));
		} else if (InterFace.equals("/store/addoperator")) {
			toast(getString(R.string.addsuccess));
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onConnectionError(final String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("InterFace=" + InterFace);
		log.i("response=" + response.getResponse());
		// Failures are matched by the same two paths, and any other path is only logged; the
		// screen stays open so the user can correct the form and retry.
		if (InterFace.equals("/smsauth/addoperator")) {
			toast(getString(R.string.smscodeerror));
		} else if (InterFace.equals("/store/addoperator")) {
			toast(getString(R.string.adderror));
		}

	}

}
