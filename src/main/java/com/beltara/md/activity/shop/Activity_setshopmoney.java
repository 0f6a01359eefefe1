/*
 * Edits the delivery fee for one range. The title comes from R.array.type2 by the type extra, and
 * the field starts at the money extra. Confirm parses the field as a double and sends it with the
 * login id and type through Task_updatedeliverys. Any success callback sets RESULT_OK and closes
 * the screen; closing or back finishes without setting a result.
 */
package com.beltara.md.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_updatedeliverys;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;

/**
 * 修改一档配送范围（"type" 1 到 4，对应 R.array.type2）的配送费，"money" 为当前值。
 */
public class Activity_setshopmoney extends BaseActivity {

	private EditText et_choosemoney_num;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setshopmoney);
		// type must be "1" to "4": it indexes R.array.type2 at type - 1, so "2" shows the second
		// entry followed by 内配送费.
		type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.tv_choosemoney_title))
				.setText(getResources().getStringArray(R.array.type2)[Integer.parseInt(type) - 1] + "内配送费");
		et_choosemoney_num = (EditText) findViewById(R.id.et_choosemoney_num);
		et_choosemoney_num.setText(getIntent().getStringExtra("money"));
		findViewById(R.id.lin_close).setOnClickListener(this);
		findViewById(R.id.btn_choosemoney_back).setOnClickListener(this);
		findViewById(R.id.btn_choosemoney_ok).setOnClickListener(this);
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
			String num = et_choosemoney_num.getText().toString().trim();
			double money;
			try {
				// 空着按 0 元
				money = TextUtils.isEmpty(num) ? 0 : Double.parseDouble(num);
			} catch (NumberFormatException e) {
				toast("请输入正确的金额");
				// Text such as "1.2.3" stops here with a toast, before the keyboard closes or the
				// progress view shows.
				return;
			}
			Util.closeKeyboard(this);
			vd.show();
			// money is sent as a double, so "8" goes out as 8.0.
			new Task_updatedeliverys(this, Config.getLoginId(), type, money);
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		LogUtil.getInstance().i("response=" + response.getResponse());
		// The reply body is not inspected; any success callback counts as saved.
		setResult(RESULT_OK);
		finish();
	}
}
