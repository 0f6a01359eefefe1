/*
 * Edits one field of the store's profile. The intent extras give the field index "type" and its
 * current value "name", and the title comes from the userinfo string array at that index.
 * Confirming sends Task_updateok, and on a "0000" reply the same type and the new text go back to
 * the caller with RESULT_OK.
 */
package com.beltara.md.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.beltara.md.bean.Store;
import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_updateok;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.LoadingDialog;

/**
 * 个人信息修改
 */
public class Activity_update extends BaseActivity {
	private String[] type;
	private TextView tv_update_info;
	private LogUtil log;

	private EditText et_update;
	/**
	 * Field index as a string. It must parse to an int inside the userinfo array, because onCreate
	 * indexes the array with it.
	 */
	private String types;
	private String name;
	private String edit;
	private LoadingDialog dialog;
	private Store store;

	/**
	 * These start as null, and a submit sets only the one matching types. site_code, province,
	 * city, area and shoptype are never assigned here, so they are passed as null.
	 */
	private String phone;
	private String address;
	private String site_code;
	private String province;
	private String city;
	private String area;
	private String contact;
	private String shoptype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateinfo_info);

		log = LogUtil.getInstance();
		dialog = new LoadingDialog(context);

		findViewById(R.id.btn_regist1_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		type = getResources().getStringArray(R.array.userinfo);

		tv_update_info = (TextView) findViewById(R.id.tv_update_info);
		et_update = (EditText) findViewById(R.id.et_update);
		types = getIntent().getExtras().getString("type");
		String names = getIntent().getExtras().getString("name");
		et_update.setText(names);
		tv_update_info.setText(type[Integer.parseInt(types)]);

		findViewById(R.id.btn_update_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text that is empty after trimming is rejected before any field is set.
				if (!TextUtils.isEmpty(et_update.getText().toString().trim())) {
					edit = et_update.getText().toString().trim();
					if (types.equals("0")) {
						name = edit;//名称
					} else if (types.equals("1")) {
						phone = edit;//电话
					} else if (types.equals("3")) {
						address = edit;//地址
					} else if (types.equals("4")) {
						 //联系人
						if (edit.length()>15) {
							toast("输入姓名长度不超过15");
							return;
						}else {
							contact = edit;
						}
					} else if (types.equals("5")) {

					}
					setNetwork();
				} else {
					toast("输入不能为空");
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.btn_regist1_back || view.getId() == R.id.lin_close) {
			finish();
		}
	}

	private void setNetwork() {
		dialog.show();
		new Task_updateok(this, Config.getLoginId(), name, phone, contact, site_code, province, city, area, address,
				shoptype);
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		// Only code "0000" closes the screen with a result. Any other code leaves the screen open
		// with the dialog dismissed.
		if (response.getCode().equals("0000")) {
			toast("更改成功!");
			Intent intent = new Intent();
			intent.putExtra("type", types);
			// The trimmed text is returned, not the raw input.
			intent.putExtra("name", edit);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());

		// A failed request keeps the screen open so the user can retry.
		dialog.dismiss();
	}

}
