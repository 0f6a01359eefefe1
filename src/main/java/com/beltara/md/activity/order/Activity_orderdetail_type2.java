/*
 * Changes an order's amount. The screen shows the current money prefixed with ￥ and prefills an
 * editable field with it. Submitting sends Task_orderupdatnum with the order id, the login id, the
 * login phone and the typed amount. On the "/order/realamount/update" path, success toasts,
 * reopens the detail screen for this order and finishes. Failure only toasts and leaves the screen
 * open.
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
import com.beltara.md.net.task.Task_orderupdatnum;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;

/**
 * 更改价格
 */
public class Activity_orderdetail_type2 extends BaseActivity {
	private TextView tv_orderdetail_type_phone;
	private EditText tv_orderdetail_num;
	private Button btn_orderdetail_ok;
	private String money;
	private String id;

	private LogUtil log;
	private String smscode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_type2);

		log = LogUtil.getInstance();
		// Both extras come from the detail screen. money is the order's current real amount as a
		// string.
		money = getIntent().getExtras().getString("money");
		id = getIntent().getExtras().getString("order_id");
		initView();
	}

	private void initView() {
		tv_orderdetail_type_phone = (TextView) findViewById(R.id.tv_orderdetail_type_phone);
		tv_orderdetail_type_phone.setText("￥" + money);
		tv_orderdetail_num = (EditText) findViewById(R.id.tv_orderdetail_num);
		// The field starts with the current amount, so submitting without editing sends that same
		// value.
		tv_orderdetail_num.setText(money);
		btn_orderdetail_ok = (Button) findViewById(R.id.btn_orderdetail_ok);
		btn_orderdetail_ok.setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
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
		case R.id.btn_orderdetail_ok:
			// Only emptiness is checked before the new amount is sent as typed.
			String amount = tv_orderdetail_num.getText().toString().trim();

			if (TextUtils.isEmpty(amount)) {
				toast("金额输入不为空");
				return;
			}
			new Task_orderupdatnum(this, id, Config.getLoginId(),
					Config.getLoginphone(), amount);
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("INterface=" + InterFace);
		log.i("response=" + response.getResponse());
		// Only the price-update path is acted on. The reopened detail screen reloads the order in
		// its onResume, so it shows the new amount.
		if (InterFace.equals("/order/realamount/update")) {
			toast("更改成功");

			Intent intent = new Intent(this, Activity_orderdetail.class);
			intent.putExtra("id", id);
			startActivity(intent);
			finish();
			
		}
		
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("INterface=" + InterFace);
		log.i("response=" + response.getResponse());
		// On failure the screen stays open with the typed amount, so the user can resubmit it.
		if (InterFace.equals("/order/realamount/update")) {
			toast("价格更改失败");
		}
		
	}

}
