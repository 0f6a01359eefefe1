/*
 * Shows a dealer's three certificate images. Each resume fetches their URLs for the dealer_id
 * passed in the intent, and onConnectionRecieveData stores them in three fields. Tapping one of
 * the three rows opens Activity_Image with the matching URL. Until a reply arrives those fields
 * are null, and a tap forwards that null as the "url" extra.
 */
package com.beltara.md.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getdealerimg;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.LoadingDialog;

public class Activity_showcertificate extends BaseActivity {
	private ImageView btn_showcertificate_back;
	private LinearLayout lin_showcertificate_two, lin_showcertificate_three,
			lin_showcertificate_one;
	private String dealer_id, tax_certificate_pic, busi_license_pic;
	private String wine_license_pic;
	private LoadingDialog dialog;
	private LogUtil log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showcertificate);
		dialog = new LoadingDialog(context);
		log = LogUtil.getInstance();
		// Read from the starting intent's extras. It is the only input to Task_getdealerimg.
		dealer_id = getIntent().getExtras().getString("dealer_id");

		btn_showcertificate_back = (ImageView) findViewById(R.id.btn_showcertificate_back);
		btn_showcertificate_back.setOnClickListener(this);
		lin_showcertificate_two = (LinearLayout) findViewById(R.id.lin_showcertificate_two);
		lin_showcertificate_three = (LinearLayout) findViewById(R.id.lin_showcertificate_three);
		lin_showcertificate_one = (LinearLayout) findViewById(R.id.lin_showcertificate_one);
		lin_showcertificate_one.setOnClickListener(this);
		lin_showcertificate_two.setOnClickListener(this);
		lin_showcertificate_three.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		dialog.show();
		new Task_getdealerimg(this, dealer_id);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_showcertificate_back:
			finish();
			break;
		case R.id.lin_showcertificate_one:
			startActivity(new Intent(Activity_showcertificate.this,
					Activity_Image.class).putExtra("url", tax_certificate_pic));
			break;

		case R.id.lin_showcertificate_two:
			startActivity(new Intent(Activity_showcertificate.this,
					Activity_Image.class).putExtra("url", busi_license_pic));
			break;

		case R.id.lin_showcertificate_three:
			startActivity(new Intent(Activity_showcertificate.this,
					Activity_Image.class).putExtra("url", wine_license_pic));
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace,
			SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		// Each URL replaces the previous value, so a later reply overwrites what an earlier resume
		// fetched.
		tax_certificate_pic = response.getString("tax_certificate_pic");
		busi_license_pic = response.getString("busi_license_pic");
		wine_license_pic = response.getString("wine_license_pic");

	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		dialog.dismiss();
	}
}
