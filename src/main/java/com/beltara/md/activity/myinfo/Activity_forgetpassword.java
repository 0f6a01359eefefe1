/*
 * Forgotten-password screen that collects a phone number and passes it to the SMS code screen. The
 * phone field formats input as 3-4-4 digit groups joined by "-". This activity watches that field:
 * beforeTextChanged keeps the text in temp, and afterTextChanged checks its length against
 * charMaxNum. Pressing OK locks the button for two seconds, strips the separators, validates the
 * number and opens Activity_smscode with the phone in the extras. The network callbacks dismiss vd
 * and route to the SMS screen or the login screen.
 */
package com.beltara.md.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.activity.shop.Activity_smscode;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.StringUtil;
import com.beltara.md.utils.Util;
import com.beltara.md.view.XEditText;

public class Activity_forgetpassword extends BaseActivity implements
		TextWatcher {

	/** phone **/
	private XEditText et_phone;
	/** ok **/
	private Button btn_ok;
	private String phone;
	private LogUtil log;

	private ImageView btn_regist1_back;
	private TextView tv_regist1_back;
	// 记录输入的内容
	private CharSequence temp;
	// 最后光标位置
	private int editStart;
	private int editEnd;
	/**
	 * The limit of 13 is the 3+4+4 = 11 digits plus the two "-" separators that the pattern
	 * inserts.
	 */
	private final int charMaxNum = 13;

	/**
	 * Used only to re-enable OK once the two-second lockout ends.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpasswrod);
		log = LogUtil.getInstance();

		et_phone = (XEditText) findViewById(R.id.et_regist1_phone);
		et_phone.setPattern(new int[] { 3, 4, 4 });
		et_phone.setSeparator("-");
		et_phone.addTextChangedListener(this);

		btn_ok = (Button) findViewById(R.id.btn_regist1_ok);
		btn_ok.setOnClickListener(this);

		btn_regist1_back = (ImageView) findViewById(R.id.btn_regist1_back);
		btn_regist1_back.setOnClickListener(this);

		tv_regist1_back = (TextView) findViewById(R.id.tv_regist1_back);
		tv_regist1_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_regist1_back:
		case R.id.btn_regist1_back:
			finish();
			break;
		case R.id.btn_regist1_ok:
			// OK is disabled for 2000 ms before validation runs, so repeated taps in that window
			// cannot start the next screen more than once.
			btn_ok.setEnabled(false);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					btn_ok.setEnabled(true);
				}
			}, 2000);
			// The separator-free text is what gets logged, checked with isMobile and placed in the
			// extras under "phone".
			phone = et_phone.getNonSeparatorText();
			log.i("phone=" + phone);
			if (TextUtils.isEmpty(phone)) {
				toast(getResources().getString(R.string.registphone));
			} else {
				if (!StringUtil.isMobile(phone)) {
					toast(getResources().getString(R.string.registphoneinfo));
				} else {
					Util.closeKeyboard(this);
					Intent intent = new Intent(context,
							Activity_smscode.class);
					Bundle b = new Bundle();
					b.putString("phone", phone);
					intent.putExtras(b);
					startActivity(intent);
					// This form finishes after starting the SMS screen, so pressing back there
					// does not return to it.
					finish();
				}
			}
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse res) {
		super.onConnectionRecieveData(InterFace, res);
		log.i("response=" + res.getResponse());
		vd.dismiss();
		// A successful reply also opens Activity_smscode with the current phone, but this screen
		// is not finished.
		Intent intent = new Intent(context, Activity_smscode.class);
		Bundle b = new Bundle();
		b.putString("phone", phone);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse res) {
		super.onConnectionError(InterFace, res);
		vd.dismiss();
		// Error code "1004" opens the login screen with the phone under "phonenum" and "atype" set
		// to "0", then finishes this screen; any other code only dismisses the dialog.
		if ("1004".equals(res.getCode())) {
			Intent intent = new Intent(context, Activity_login.class);
			Bundle b = new Bundle();
			b.putString("phonenum", phone);
			b.putString("atype", "0");
			intent.putExtras(b);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_left,
					R.anim.activity_right);
			finish();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 获取光标位置
		editStart = et_phone.getSelectionStart();
		editEnd = et_phone.getSelectionEnd();
		// When temp is longer than charMaxNum, a toast is shown, the character before the cursor
		// is deleted and the text is set back with the cursor moved to the old start position.
		if (temp.length() > charMaxNum) {
			toast(getString(R.string.regist1_error));
			s.delete(editStart - 1, editEnd);
			int tempSelection = editStart;
			et_phone.setText(s);
			et_phone.setSelection(tempSelection);
			btn_ok.setBackgroundResource(R.drawable.button_shouru_selector);
		}
		// The over-length branch and a text of exactly 13 characters both set the same button
		// background.
		if (temp.length() == charMaxNum) {
			btn_ok.setBackgroundResource(R.drawable.button_shouru_selector);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		temp = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
