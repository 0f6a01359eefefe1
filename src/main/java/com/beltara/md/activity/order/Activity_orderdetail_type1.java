/*
 * Confirms an order with an SMS code. A code is requested for the order as soon as the screen
 * opens. The user then types the code, and the button sends it through Task_orderok with the order
 * id and the logged-in user's id. Both tasks report to onConnectionRecieveData, which tells them
 * apart by interface path. A successful confirmation reopens the order detail.
 */
package com.beltara.md.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getOrdersmscode;
import com.beltara.md.net.task.Task_orderok;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.StringUtil;

/**
 * 手动输入
 */
public class Activity_orderdetail_type1 extends BaseActivity {

	private TextView tv_orderdetail_type_phone;
	private EditText tv_orderdetail_num;
	private String buyphone;
	private Button btn_orderdetail_ok;
	private String id;
	private LogUtil log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_type1);
		log = LogUtil.getInstance();

		// Both extras come from the detail screen. buyphone is shown through
		// StringUtil.getDisplaystr.
		id = getIntent().getExtras().getString("order_id");
		buyphone = getIntent().getExtras().getString("buyphone");
		// The code request runs in onCreate, so every new opening of this screen requests another
		// code.
		initView();
		// 发送验证码
		new Task_getOrdersmscode(this, id);

	}

	private void initView() {
		tv_orderdetail_type_phone = (TextView) findViewById(R.id.tv_orderdetail_type_phone);
		tv_orderdetail_type_phone.setText(StringUtil.getDisplaystr(buyphone));
		tv_orderdetail_num = (EditText) findViewById(R.id.tv_orderdetail_num);
		btn_orderdetail_ok = (Button) findViewById(R.id.btn_orderdetail_ok);
		btn_orderdetail_ok.setOnClickListener(this);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.top_default_back:
			finish();
			break;
		case R.id.btn_orderdetail_ok:
			// Only emptiness of the trimmed code is checked before it is sent.
			String code = tv_orderdetail_num.getText().toString().trim();

			if (TextUtils.isEmpty(code)) {
				toast("验证码输入不为空");
				return;
			}
			new Task_orderok(this, id, Config.getLoginId(), code);
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("Interface=" + InterFace);
		log.i("response=" + response.getResponse());
		// The path tells which task succeeded. After a confirmation, the detail screen is reopened
		// with the same id and this screen finishes, so back does not return here. Other paths are
		// only logged.
		if (InterFace.equals("/smsauth/confirmorder")) {
			toast("验证码发送成功");
		} else if (InterFace.equals("/order/confirm")) {
			toast("确认成功");
			Intent intent = new Intent(this, Activity_orderdetail.class);
			intent.putExtra("id", id);
			startActivity(intent);
			finish();
		}
	}
}
