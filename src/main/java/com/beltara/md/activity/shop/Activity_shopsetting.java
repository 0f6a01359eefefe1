/*
 * Shows four delivery-range amounts for the logged-in account and opens Activity_setshopmoney to
 * edit any one of them. Each onResume shows the loading dialog and starts Task_querydeliverys, so
 * values changed in the editing screen are read again on return. The reply fills the range fields
 * and their text views in order. A row tap sends that stored string as the "money" extra, with
 * "type" set to the row number. An error only closes the dialog.
 */
package com.beltara.md.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_querydeliverys;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.LoadingDialog;

public class Activity_shopsetting extends BaseActivity {
	private LogUtil log;
	private LoadingDialog dialog;
	private TextView tv_money1, tv_money2, tv_money3, tv_money4;
	/**
	 * The last received amounts, kept so a row tap can pass the current value along; they are null
	 * until the first reply arrives, so a tap before then sends a null "money" extra.
	 */
	private String range1, range2, range3, range4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopsetting);
		log = LogUtil.getInstance();
		// Built once and reused: onResume shows it before each query, and both connection
		// callbacks dismiss it.
		dialog = new LoadingDialog(context);
		initView();
	}

	private void initView() {
		// The four range rows, the back arrow and the close area all use this activity as their
		// listener, so every tap goes through onClick below.
		findViewById(R.id.lin_distance1).setOnClickListener(this);
		findViewById(R.id.lin_distance2).setOnClickListener(this);
		findViewById(R.id.lin_distance3).setOnClickListener(this);
		findViewById(R.id.lin_distance4).setOnClickListener(this);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		tv_money1 = (TextView) findViewById(R.id.tv_money1);
		tv_money2 = (TextView) findViewById(R.id.tv_money2);
		tv_money3 = (TextView) findViewById(R.id.tv_money3);
		tv_money4 = (TextView) findViewById(R.id.tv_money4);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on first start and again on each return from Activity_setshopmoney, so the
		// amounts are re-fetched every time; constructing the task is the only call made here, and
		// its outcome is handled in the two callbacks.
		dialog.show();
		new Task_querydeliverys(this, Config.getLoginId());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The back arrow and the close area both just finish the screen.
		case R.id.top_default_back:
		case R.id.lin_close:
			finish();
			break;
		// Rows 1 to 4 open the same editor; "type" holds the row number as a string from "1" to
		// "4", and "money" holds the matching range value as last received.
		case R.id.lin_distance1:
			startActivity(new Intent(context, Activity_setshopmoney.class)
					.putExtra("type", "1").putExtra("money", range1));
			break;
		case R.id.lin_distance2:
			startActivity(new Intent(context, Activity_setshopmoney.class)
					.putExtra("type", "2").putExtra("money", range2));
			break;
		case R.id.lin_distance3:
			startActivity(new Intent(context, Activity_setshopmoney.class)
					.putExtra("type", "3").putExtra("money", range3));
			break;
		case R.id.lin_distance4:
			startActivity(new Intent(context, Activity_setshopmoney.class)
					.putExtra("type", "4").putExtra("money", range4));
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		// Keys range1 to range4 map in order to tv_money1 to tv_money4. InterFace is not checked,
		// so any successful reply on this screen is read as the delivery-range query.
		range1 = response.getString("range1");
		range2 = response.getString("range2");
		range3 = response.getString("range3");
		range4 = response.getString("range4");
		tv_money1.setText(range1);
		tv_money2.setText(range2);
		tv_money3.setText(range3);
		tv_money4.setText(range4);

	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		// On failure the previous amounts and texts stay as they were; only the loading dialog is
		// closed.
		dialog.dismiss();
	}
}
