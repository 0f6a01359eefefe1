/*
 * Menu screen for the goods section, where each row opens its own activity. The stock row is
 * hidden when the shop type is 3. Back does not close the screen; it switches tabs through
 * TabActivity.toMd.
 */
package com.beltara.md.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.activity.myinfo.TabActivity;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;

public class Activity_goods extends BaseActivity {
	private LinearLayout lin_goods_stock;
	private LogUtil log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_new2);
		log = LogUtil.getInstance();
		lin_goods_stock = (LinearLayout) findViewById(R.id.lin_goods_stock);
		log.i("Config.getshoptype=" + Config.getShopType());
		// For shop type 3 the stock row is hidden and gets no listener, so the lin_goods_stock
		// case in onClick can only be reached for other types.
		if (Config.getShopType() == 3) {
			lin_goods_stock.setVisibility(View.GONE);
		} else {
			lin_goods_stock.setVisibility(View.VISIBLE);
			lin_goods_stock.setOnClickListener(this);
		}
		findViewById(R.id.lin_goods_selled).setOnClickListener(this);
		findViewById(R.id.lin_goods_setstamps).setOnClickListener(this);
		findViewById(R.id.lin_goods_warning).setOnClickListener(this);
		findViewById(R.id.lin_goods_supplierlist).setOnClickListener(this);
		findViewById(R.id.lin_goods_apply).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		LogUtil.getInstance().i("arg0.getId()=" + v.getId());
		Intent intents = null;
		switch (v.getId()) {
		case R.id.lin_goods_supplierlist: // 供应商列表
			intents = new Intent(this, Activity_mysupplier.class);
			startActivity(intents);
			break;
		case R.id.lin_goods_apply: // 申请进货
			Intent intent = new Intent(this, Activity_applyforgoods.class);
			startActivity(intent);
			break;
		case R.id.lin_goods_selled: // 当月销量
			startActivity(new Intent(this, Activity_sold.class));
			break;
		case R.id.lin_goods_setstamps:// 设置印花
			startActivity(new Intent(this, Activity_setvoucher.class));
			break;
		case R.id.lin_goods_warning: // 进货销售预警
			startActivity(new Intent(this, Activity_salewarning.class));
			break;
		case R.id.lin_goods_stock: // 库存查询
			startActivity(new Intent(this, Activity_goodsstock.class));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		TabActivity.toMd();
	}
}
