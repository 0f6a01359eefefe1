/*
 * SMS-code login screen. The code button checks that the phone field has text, starts a 60-second
 * countdown on itself and sends Task_quickcode. OK checks the phone and the code, shows vd and
 * sends Task_quicklogin. Both replies arrive in onConnectionRecieveData, which tells them apart by
 * the InterFace path: "/store/logincode" only shows a toast, while "/store/quicklogin" saves the
 * step, store id and phone to Config and routes by step. The code field is capped at charMaxNum
 * characters through the TextWatcher callbacks.
 */
package com.beltara.md.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_quickcode;
import com.beltara.md.net.task.Task_quicklogin;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;
import com.beltara.md.view.XEditText;

public class Activity_login_smscode extends BaseActivity implements
		TextWatcher {

	/** phone **/
	private XEditText et_login_name;
	/** smscode **/
	private EditText et_login_smscode;
	/** ok **/
	private Button btn_login_ok;
	private String phonenum;

	private TextView tv_login_regist;

	private Button btn_login_smscode;

	private LogUtil log;

	/**
	 * The code button stays disabled until onFinish, so only one countdown started from this
	 * screen is running at any time.
	 */
	private CountDownTimer timer;
	// 记录输入的内容
	private CharSequence temp;
	// 最后光标位置
	private int editStart;
	private int editEnd;
	/**
	 * Longest code accepted in the code field; longer input is cut back in afterTextChanged.
	 */
	private final int charMaxNum = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_smscode);
		log = LogUtil.getInstance();
		initView();
	}

	private void initView() {
		et_login_name = (XEditText) findViewById(R.id.et_login_name);
		et_login_name.setPattern(new int[] { 3, 4, 4 });
		et_login_name.setSeparator("-");

		et_login_smscode = (EditText) findViewById(R.id.et_login_smscode);
		et_login_smscode.addTextChangedListener(this);

		btn_login_ok = (Button) findViewById(R.id.btn_login_ok);
		btn_login_ok.setOnClickListener(this);

		tv_login_regist = (TextView) findViewById(R.id.tv_login_regist);
		tv_login_regist.setOnClickListener(this);

		findViewById(R.id.tv_login_password).setOnClickListener(this);

		btn_login_smscode = (Button) findViewById(R.id.btn_login_smscode);
		btn_login_smscode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login_ok:
			// Kept in a field because the quicklogin reply stores this phone in Config.
			phonenum = et_login_name.getNonSeparatorText();
			String smscode = et_login_smscode.getText().toString().trim();
			if (TextUtils.isEmpty(phonenum)) {
				toast(getResources().getString(R.string.registphone));
			} else if (TextUtils.isEmpty(smscode)) {
				toast(getResources().getString(R.string.password_empty));
			} else {
				// 验证码由服务器在登录时核对
				vd.show();
				Util.closeKeyboard(this);
				new Task_quicklogin(this, phonenum, smscode);
			}
			break;
		case R.id.tv_login_regist:
			startActivity(new Intent(Activity_login_smscode.this,
					Activity_regist1.class));
			finish();
			break;
		case R.id.btn_login_smscode:
			// The empty check uses the formatted text, separators included, but the request sends
			// the separator-free digits.
			if (!TextUtils.isEmpty(et_login_name.getText().toString().trim())) {
				// The countdown starts before the request is sent, so the button stays locked for
				// the full minute even if sending fails.
				setTime();
				new Task_quickcode(this, et_login_name.getNonSeparatorText());
			} else {
				toast(getString(R.string.registphone));
			}
			break;
		case R.id.tv_login_password:
			startActivity(new Intent(Activity_login_smscode.this,
					Activity_login.class));
			finish();
			break;
		}
	}

	private void setTime() {
		btn_login_smscode.setEnabled(false);
		// The timer runs 60000 ms and ticks every 1000 ms. A tick with 45300 ms left shows
		// "(45)验证码", because integer division drops the remainder. onFinish restores the label and
		// enables the button again.
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btn_login_smscode.setText("(" + millisUntilFinished / 1000
						+ ")" + "验证码");
			}

			@Override
			public void onFinish() {
				btn_login_smscode.setText("发送验证码");
				btn_login_smscode.setEnabled(true);
			}
		};
		timer.start();
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("onConnectionRecieveData=" + response.getResponse());
		// vd is dismissed for both replies before the path is checked.
		vd.dismiss();
		if (InterFace.equals("/store/logincode")) {
			toast(getString(R.string.smscodeinfo));
		} else if (InterFace.equals("/store/quicklogin")) {
			String id = response.getString("store_id");
			String step = response.getString("step");
			response.getString("auth");
			// The step is saved before branching, so it is stored even when no branch matches and
			// the user stays on this screen.
			Config.setLoginstep(step);

			// Step "1" opens Activity_regist4 and step "2" opens Activity_sendcertificate; both
			// show a toast and pass store_id. Steps "3" and "4" open the tab screen. Each branch
			// saves the store id and phone, finishes the Config.task activities and then finishes
			// itself.
			if (step.equals("1")) {
				toast(getString(R.string.shop_regist_error));
				Config.setLoginId(id);
				Config.setLoginphone(phonenum);
				Intent intent = new Intent(Activity_login_smscode.this,
						Activity_regist4.class);
				intent.putExtra("store_id", id);
				startActivity(intent);
				for (int i = 0; i < Config.task.size(); i++) {
					Config.task.get(i).finish();
				}
				finish();
				return;
			} else if (step.equals("2")) {
				toast(getString(R.string.shop_regist_error2));
				Config.setLoginId(id);
				Config.setLoginphone(phonenum);
				Intent intent = new Intent(Activity_login_smscode.this,
						Activity_sendcertificate.class);
				intent.putExtra("store_id", id);
				startActivity(intent);
				for (int i = 0; i < Config.task.size(); i++) {
					Config.task.get(i).finish();
				}
				finish();
				return;
			} else if (step.equals("3") || step.equals("4")) {
				Intent intent = new Intent(Activity_login_smscode.this,
						TabActivity.class);
				startActivity(intent);
				// Called right after startActivity, so the left and right animations apply to the
				// move to the tab screen.
				this.overridePendingTransition(R.anim.activity_left,
						R.anim.activity_right);
				Config.setLoginId(id);
				Config.setLoginphone(phonenum);
				for (int i = 0; i < Config.task.size(); i++) {
					Config.task.get(i).finish();
				}
				finish();
				return;
			}
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("onConnectionError=" + response.getResponse());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 获取光标位置
		editStart = et_login_smscode.getSelectionStart();
		editEnd = et_login_smscode.getSelectionEnd();
		// When temp is longer than charMaxNum, a toast is shown, the character before the cursor
		// is deleted and the cursor is put back at its old start position.
		if (temp.length() > charMaxNum) {
			toast(getString(R.string.registphonecodelength));
			s.delete(editStart - 1, editEnd);
			int tempSelection = editStart;
			et_login_smscode.setText(s);
			et_login_smscode.setSelection(tempSelection);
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
