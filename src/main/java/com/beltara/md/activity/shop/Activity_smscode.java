/*
 * Collects an SMS verification code before a password change, then passes it on to
 * Activity_updatepassword. The phone number comes from the "phone" extra, and each onResume
 * requests a code for it. If that extra is null, requests use Config.getLoginphone() instead.
 * Tapping get-code disables itself for a 60 second countdown and requests again. OK accepts a code
 * of at least four characters, forwards it with the phone, and finishes.
 */
package com.beltara.md.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getSmsCodeforpassword;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;
import com.beltara.md.view.PasswordInputView;

public class Activity_smscode extends BaseActivity {
	private Button btn_ok;
	private ImageView btn_regist2_back;
	private TextView tv_regist2_back, tv_regist2_getcode, tv_regist2_phone,
			tv_regist2_codenum;
	private LogUtil log;
	/**
	 * Holds the countdown started by the most recent get-code tap; each tap builds a new one.
	 */
	private CountDownTimer timer;
	/**
	 * Read from the "phone" extra. When it is null, both code requests use Config.getLoginphone()
	 * instead, but the bundle passed to Activity_updatepassword still carries this field as it is.
	 */
	private String phone;
	private PasswordInputView pv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist2);
		log = LogUtil.getInstance();
		initView();
		// initView must run first, because the next line writes into tv_regist2_phone, which
		// initView looks up.
		phone = getIntent().getExtras().getString("phone");
		this.tv_regist2_phone.setText(phone);
	}

	private void initView() {
		btn_ok = (Button) findViewById(R.id.btn_regist2_ok);
		btn_ok.setOnClickListener(this);
		btn_regist2_back = (ImageView) findViewById(R.id.btn_regist2_back);
		btn_regist2_back.setOnClickListener(this);
		pv = (PasswordInputView) findViewById(R.id.et_password_text);
		tv_regist2_phone = (TextView) findViewById(R.id.tv_regist2_phone);
		tv_regist2_getcode = (TextView) findViewById(R.id.tv_regist2_getcode);
		tv_regist2_getcode.setOnClickListener(this);
		tv_regist2_codenum = (TextView) findViewById(R.id.tv_regist2_codenum);
		tv_regist2_back = (TextView) findViewById(R.id.tv_regist2_back);
		tv_regist2_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when the user comes back to this screen, so each return sends another
		// code request, apart from the get-code button.
		new Task_getSmsCodeforpassword(this, phone == null ? Config
				.getLoginphone() : phone);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_regist2_back:
		case R.id.tv_regist2_back:
			finish();
			break;
		case R.id.btn_regist2_ok:
			// The code is read from the custom PasswordInputView rather than a plain EditText.
			String smscode = pv.getTextString();
			log.i("smscode=" + smscode);
			if (TextUtils.isEmpty(smscode)) {
				toast(getResources().getString(R.string.registphonecode));
				return;
			}
			// Only the lower bound is checked: "12" shows the length toast, while "1234" or
			// anything longer moves on.
			if (smscode.length() < 4) {
				toast(getResources().getString(R.string.registphonecodelength));
				return;
			}
			// The keyboard is closed before leaving so it does not stay open over the next screen.
			Util.closeKeyboard(this);
			Intent intent = new Intent(context, Activity_updatepassword.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("sms_code", smscode);
			mBundle.putString("phone", phone);
			intent.putExtras(mBundle);
			startActivity(intent);
			// Finishing here means going back from the password screen skips this one.
			finish();
			break;
		case R.id.tv_regist2_getcode:
			// The countdown starts before the request is sent, so the button is disabled at once,
			// even if the request later fails.
			setTime();
			new Task_getSmsCodeforpassword(this, phone == null ? Config.getLoginphone() : phone);
			break;
		}
	}

	private void setTime() {
		tv_regist2_getcode.setEnabled(false);
		// The countdown runs 60000 ms with a tick every 1000 ms. Integer division shows whole
		// seconds, so millisUntilFinished 59400 is shown as "(59)".
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				tv_regist2_codenum.setVisibility(View.VISIBLE);
				tv_regist2_codenum.setText("(" + millisUntilFinished / 1000
						+ ")");
			}

			@Override
			public void onFinish() {
				// When the countdown ends, the counter is hidden and get-code can be tapped again.
				tv_regist2_codenum.setVisibility(View.GONE);
				tv_regist2_getcode.setEnabled(true);
			}
		};
		timer.start();
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse res) {
		super.onConnectionRecieveData(InterFace, res);
		log.i("InterFace=" + InterFace);
		log.i("recieveData=" + res.getResponse());
		// The same "code sent" toast appears for every successful reply, whether the request came
		// from onResume or from the get-code button.
		toast("验证码发送成功");
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse mSJKResponse) {
		// Errors go only to the base class; the countdown keeps running and no message is added
		// here.
		super.onConnectionError(InterFace, mSJKResponse);
	}
}
