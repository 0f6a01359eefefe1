/*
 * Password login screen. OK reads the phone without separators and the trimmed password; if both
 * are present, it shows the loading dialog and starts Task_login. The reply comes back through
 * onConnectionRecieveData, which saves the store id, step, auth, admin flag, shop type, phone and
 * AES-encrypted password in Config, then routes by auth and step. Each routing branch starts the
 * next screen, finishes every activity held in Config.task, and then finishes this one. The
 * password length is capped by the TextWatcher pair beforeTextChanged and afterTextChanged.
 */
package com.beltara.md.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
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
import com.beltara.md.net.task.Task_login;
import com.beltara.md.utils.AES;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;
import com.beltara.md.view.LoadingDialog;
import com.beltara.md.view.XEditText;

public class Activity_login extends BaseActivity implements TextWatcher {

	/** phone **/
	private XEditText et_login_name;
	/** password **/
	private EditText et_login_password;
	/** ok **/
	private Button btn_login_ok;
	private String password;

	private TextView tv_login_regist, tv_login_smscode;

	private LogUtil log;

	private LoadingDialog dialog;
	// 记录输入的内容
	private CharSequence temp;
	// 最后光标位置
	private int editStart;
	private int editEnd;
	/**
	 * Longest password accepted in the password field; longer input is cut back in
	 * afterTextChanged.
	 */
	private final int charMaxNum = 20;

	/**
	 * Set on each OK press and read by the reply callback, so the phone saved in Config is the one
	 * sent with the request.
	 */
	private String phonenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		log = LogUtil.getInstance();
		// Created once and reused: it is shown just before Task_login starts and dismissed in both
		// network callbacks.
		dialog = new LoadingDialog(context);
		dialog.setTitle("正在登录");
		initView();
	}

	private void initView() {
		et_login_name = (XEditText) findViewById(R.id.et_login_name);
		et_login_name.setPattern(new int[] { 3, 4, 4 });
		et_login_name.setSeparator("-");

		et_login_password = (EditText) findViewById(R.id.et_login_password);
		et_login_password.addTextChangedListener(this);

		btn_login_ok = (Button) findViewById(R.id.btn_login_ok);
		btn_login_ok.setOnClickListener(this);

		tv_login_regist = (TextView) findViewById(R.id.tv_login_regist);
		tv_login_regist.setOnClickListener(this);

		tv_login_smscode = (TextView) findViewById(R.id.tv_login_smscode);
		tv_login_smscode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login_ok:
			phonenum = et_login_name.getNonSeparatorText();
			// Leading and trailing spaces are dropped before the empty check, so a password made
			// only of spaces counts as empty and no request is sent.
			password = et_login_password.getText().toString().trim();
			if (TextUtils.isEmpty(phonenum)) {
				toast(getResources().getString(R.string.registphone));
			} else if (TextUtils.isEmpty(password)) {
				toast(getResources().getString(R.string.password_empty));
			} else {
				Util.closeKeyboard(this);
				dialog.show();
				new Task_login(this, phonenum, password);
			}
			break;
		case R.id.tv_login_regist:
			// Leaving for registration or password reset finishes the login screen, so pressing
			// back there skips it.
			startActivity(new Intent(Activity_login.this,
					Activity_regist1.class));
			finish();
			break;
		case R.id.tv_login_smscode:
			startActivity(new Intent(Activity_login.this,
					Activity_forgetpassword.class));
			finish();
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("onConnectionRecieveData=" + response.getResponse());
		try {
			// The try covers dismissing the dialog, reading the reply fields and writing Config;
			// any exception ends in a network-error toast.
			dialog.dismiss();
			String id = response.getString("store_id");
			String step = response.getString("step");
			String auth = response.getString("auth");
			String admin = response.getString("admin");
			int type = response.getInteger("type");
			log.i("admin=" + admin);
			Config.setShopType(type);
			Config.setLoginstep(step);
			Config.setLoginId(id);
			Config.setLoginphone(phonenum);
			// The password is stored encrypted; Activity_flash later decrypts it with AES.decrypt
			// for automatic login.
			Config.setLoginps(AES.encrypt(password));
			Config.setLoginadmin(admin);
			Config.setLoginauth(auth);
			// Auth "1" opens the tab screen. Auth "0" with step "1" opens Activity_regist4, and
			// with step "2" opens Activity_sendcertificate; both pass store_id. Any other step
			// only shows a toast, and the reply data stays saved either way.
			if (auth.equals("1")) {
				Intent intent = new Intent(Activity_login.this,
						TabActivity.class);
				startActivity(intent);
				// Every activity listed in Config.task is finished before this screen finishes, so
				// earlier screens do not remain under the new one.
				for (int i = 0; i < Config.task.size(); i++) {
					Config.task.get(i).finish();
				}
				finish();
				return;
			} else if (auth.equals("0")) {
				if (step.equals("1")) {
					toast(getString(R.string.shop_regist_error));
					Intent intent = new Intent(Activity_login.this,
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
					Intent intent = new Intent(Activity_login.this,
							Activity_sendcertificate.class);
					intent.putExtra("store_id", id);
					startActivity(intent);
					for (int i = 0; i < Config.task.size(); i++) {
						Config.task.get(i).finish();
					}
					finish();
					return;
				} else {
					toast(getString(R.string.login_info));
				}
			}
		} catch (Exception e) {
			toast("网络异常，请重试");
		}

	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("onConnectionError=" + response.getResponse());
		// The dialog is dismissed on errors too, so the form can be used again after a failed
		// attempt.
		dialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 获取光标位置
		editStart = et_login_password.getSelectionStart();
		editEnd = et_login_password.getSelectionEnd();
		if (temp.length() > charMaxNum) {
			toast(getString(R.string.password_length_error));
			// Deletes the character just before the cursor and sets the text back, restoring the
			// cursor to where the edit started.
			s.delete(editStart - 1, editEnd);
			int tempSelection = editStart;
			et_login_password.setText(s);
			et_login_password.setSelection(tempSelection);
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
