/*
 * Screen for editing a delivery amount: it opens with the value passed in as "moneynum", sends the
 * edited value with the logged-in id, and on reply returns that value to the caller.
 */
package com.beltara.md.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_deliveramount;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;

public class Activity_chooseMoney extends BaseActivity implements View.OnClickListener {
	private ImageView btn_choosemoney_back;
	private EditText et_choosemoney_num;
	private Button btn_choosemoney_ok;
	private LogUtil log;
	private String num;
	private String nums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosemoney);
		log = LogUtil.getInstance();
		// getExtras() returns null when the intent carries no extras, so callers must always start
		// this screen with "moneynum".
		num = getIntent().getExtras().getString("moneynum");
		log.i("num=" + num);
		initView();
	}

	private void initView() {

		findViewById(R.id.lin_close).setOnClickListener(this);
		btn_choosemoney_back = (ImageView) findViewById(R.id.btn_choosemoney_back);
		btn_choosemoney_back.setOnClickListener(this);
		btn_choosemoney_ok = (Button) findViewById(R.id.btn_choosemoney_ok);
		btn_choosemoney_ok.setOnClickListener(this);

		et_choosemoney_num = (EditText) findViewById(R.id.et_choosemoney_num);

		et_choosemoney_num.setText(num);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.btn_choosemoney_back:
			finish();
			break;
		case R.id.btn_choosemoney_ok:
			// Kept in a field because the reply callback reads it again to build the result.
			nums = et_choosemoney_num.getText().toString().trim();
			Util.closeKeyboard(this);
			vd.show();
			// An empty entry is sent as "0"; any other text is sent as typed, so "12.5" goes as
			// "12.5".
			new Task_deliveramount(this, Config.getLoginId(), TextUtils.isEmpty(nums) ? "0" : nums);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(final String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		LogUtil.getInstance().i("response=" + response.getResponse());
		// Result code 9 tells the caller which screen answered. "num" holds the value saved, or
		// "0" if that was empty.
		Intent intent = new Intent(this, Activity_shop.class);
		intent.putExtra("num", TextUtils.isEmpty(nums) ? "0" : nums);
		setResult(9, intent);
		finish();
	}

}
