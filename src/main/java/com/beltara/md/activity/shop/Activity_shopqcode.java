/*
 * Shows the store's picture and name from intent extras, plus a QR image loaded from NC.ADDRESS +
 * NC.getqcode_store + the login id. The back button finishes.
 */
package com.beltara.md.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beltara.md.net.base.NC;
import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.utils.Config;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 门店二维码：门店图片（"img"）、名称（"shop_name"）和服务器按门店 ID 生成的二维码图片。
 */
public class Activity_shopqcode extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopqcode);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_shop_info)).setText(getIntent().getStringExtra("shop_name"));
		// The logo goes through SJKApp.setImg, while the QR image below is loaded directly by
		// ImageLoader.
		SJKApp.setImg((ImageView) findViewById(R.id.img_shop_logo), getIntent().getStringExtra("img"));
		// 二维码是这一页的内容，无图模式下也加载
		ImageLoader.getInstance().displayImage(NC.ADDRESS + NC.getqcode_store + Config.getLoginId(),
				(ImageView) findViewById(R.id.img_shop_qcode));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.top_default_back) {
			finish();
		}
	}
}
