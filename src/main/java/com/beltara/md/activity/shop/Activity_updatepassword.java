/*
 * Lets the user set a new password after an SMS step. The phone number and SMS code arrive as
 * intent extras, and both password fields are validated before Task_updatepassword is sent with
 * all three. The eye icons switch both fields between masked and plain text together. Either
 * server reply, success or error, closes the screen.
 */
package com.beltara.md.activity.shop;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_updatepassword;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;
import com.beltara.md.view.PasswordInputView;

public class Activity_updatepassword extends BaseActivity{
	private ImageView btn_regist3_back;
	private LogUtil log;
	
	private TextView tv_regist3_back;
	private TextView tv_regist3_phone;

	private Button btn_ok;
	private EditText et_regist3_ps;
	private EditText et_regist3_reps;
	private ImageView img_regist3_ps_off;
	private ImageView img_regist3_ps_on;
	
	private String phonenum;
	private String sms_code;
	
	private PasswordInputView pv;
	
	private TextView tv_regist2_getcode;
	private TextView tv_regist2_codenum;
	
	private CountDownTimer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepassword);

		log = LogUtil.getInstance();
		
		initView();
		// Both extras are read after initView, and getExtras must not be null here.
		sms_code=getIntent().getExtras().getString("sms_code");
		phonenum=getIntent().getExtras().getString("phone");
	}

	private void initView(){
		
		btn_ok=(Button) findViewById(R.id.btn_regist3_ok);
		btn_ok.setOnClickListener(this);
		
		btn_regist3_back=(ImageView) findViewById(R.id.btn_regist3_back);
		btn_regist3_back.setOnClickListener(this);
		
		pv=(PasswordInputView) findViewById(R.id.et_password_text);
		
		tv_regist3_phone=(TextView) findViewById(R.id.tv_regist3_phone);
		
		tv_regist3_back=(TextView) findViewById(R.id.tv_regist3_back);
		tv_regist3_back.setOnClickListener(this);
		
		et_regist3_ps=(EditText) findViewById(R.id.et_regist3_ps);
		et_regist3_reps=(EditText) findViewById(R.id.et_regist3_reps);
		
		img_regist3_ps_off=(ImageView) findViewById(R.id.img_regist3_ps_off);
		img_regist3_ps_off.setOnClickListener(this);
		
		img_regist3_ps_on=(ImageView) findViewById(R.id.img_regist3_ps_on);
		img_regist3_ps_on.setOnClickListener(this);
		
		
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_regist3_back:
		case R.id.btn_regist3_back:
			finish();
			break;
		case R.id.img_regist3_ps_off:
		case R.id.img_regist3_ps_on:
			// A visible "on" icon means the text is currently shown, so a click masks both fields;
			// otherwise it unmasks them. Each click swaps which of the two icons is visible.
			if (img_regist3_ps_on.getVisibility() == View.VISIBLE) {
				img_regist3_ps_on.setVisibility(View.GONE);
				img_regist3_ps_off.setVisibility(View.VISIBLE);
				et_regist3_ps.setTransformationMethod(PasswordTransformationMethod.getInstance());
				et_regist3_reps.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				img_regist3_ps_on.setVisibility(View.VISIBLE);
				img_regist3_ps_off.setVisibility(View.GONE);
				et_regist3_ps.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				et_regist3_reps.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

			}
			et_regist3_ps.postInvalidate();
			break;
		case R.id.btn_regist3_ok:
			String password = et_regist3_ps.getText().toString().trim();
			String repassword = et_regist3_reps.getText().toString().trim();
			// Checks run in order: empty fields first, then the 4 to 20 length range on the first
			// field only, then the match. "abc" fails on length, while "abcd" against "abce"
			// passes length and fails the match.
			if (TextUtils.isEmpty(repassword) || TextUtils.isEmpty(password)) {
				toast(getResources().getString(R.string.password_empty));
			} else if (password.length() < 4 || password.length() > 20) {
				toast(getResources().getString(R.string.password_length));
			} else if (!password.equals(repassword)) {
				toast(getResources().getString(R.string.password_error));
			} else {
				Util.closeKeyboard(this);
				vd.show();
				new Task_updatepassword(this, phonenum, password, sms_code);
			}
			break;
		default:
			break;
		}
	
	}
	
	
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		// Finishes without checking the response code, so any reply that reaches here closes the
		// screen.
		finish();
	}
	
	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		// An error also closes the screen, so the user has to repeat the earlier step to try
		// again.
		finish();
	}
	
	 public void onBackPressed() { 
		 super.onBackPressed();
	 }

}
