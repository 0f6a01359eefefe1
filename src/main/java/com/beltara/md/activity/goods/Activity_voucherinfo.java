/*
 * Sets a goods item's instant discount amount and its recommended flag. The intent must supply
 * "sub_amount", "goods_id", "dealer_id", "recommend" and "price" as strings. The amount and flag
 * are parsed as numbers in initView, so they must hold numeric text. The switch only flips the
 * local flag, and the OK button validates the amount before sending both values through
 * Task_setsubamount.
 */
package com.beltara.md.activity.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_setsubamount;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;

/**
 * 功能说明：设置商品的立减金额,并为今日推荐
 */

public class Activity_voucherinfo extends BaseActivity {
	private Button btn_voucher_ok;

	private String dealer_id;
	private int state;
	private ImageView img_voucher_select;
	private TextView tv_voucher_type1;
	private EditText et_voucher_num;
	private LogUtil log;
	private String num, goods_id, recommend, price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucherinfo);
		log = LogUtil.getInstance();
		num = getIntent().getExtras().getString("sub_amount");
		goods_id = getIntent().getExtras().getString("goods_id");
		dealer_id = getIntent().getExtras().getString("dealer_id");
		recommend = getIntent().getExtras().getString("recommend");
		price = getIntent().getExtras().getString("price");
		initView();
	}

	private void initView() {
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		tv_voucher_type1 = (TextView) findViewById(R.id.tv_voucher_type1);
		tv_voucher_type1.setOnClickListener(this);
		et_voucher_num = (EditText) findViewById(R.id.et_voucher_num);
		log.i("num=" + num);
		// The field is prefilled only when the current amount is positive, so "0" or "0.00" leaves
		// it empty. A null or non-numeric amount makes parseDouble throw.
		if (Double.parseDouble(num) > 0) {
			et_voucher_num.setText(num);
		}
		img_voucher_select = (ImageView) findViewById(R.id.img_voucher_select);
		img_voucher_select.setOnClickListener(this);
		img_voucher_select
				.setImageResource(Integer.parseInt(recommend) == 0 ? R.drawable.img_switch_off
						: R.drawable.img_switch_on);
		btn_voucher_ok = (Button) findViewById(R.id.btn_voucher_ok);
		btn_voucher_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.top_default_back:
			finish();
			break;
		case R.id.btn_voucher_ok:
			String etvouchernum = et_voucher_num.getText().toString().trim();
			if (TextUtils.isEmpty(etvouchernum)) {
				toast("输入不能为空");
			}else if(Double.parseDouble(etvouchernum)>=Double.parseDouble(price)){//立减金额不应该大于等于销售价格
				toast("立减金额不能大于等于销售价格");
			} else {
				log.i("dealerid=" + dealer_id);
				log.i("goodsid=" + goods_id);
				log.i("recommend=" + recommend);
				// dealer_id is only logged. The request carries goods_id, the amount, the login id
				// and the current flag as an int.
				new Task_setsubamount(this, goods_id, etvouchernum,
						Config.getLoginId(), Integer.parseInt(recommend));
			}
			break;
		case R.id.img_voucher_select:
			// Toggling changes only the image and the local flag; nothing is sent until OK is
			// pressed.
			if (Integer.parseInt(recommend) == 0) {
				img_voucher_select.setImageResource(R.drawable.img_switch_on);
				recommend = "1";
			} else {
				img_voucher_select.setImageResource(R.drawable.img_switch_off);
				recommend = "0";
			}
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		// Every successful reply shows the success toast and closes the screen, whatever its
		// interface.
		toast("更改成功");
		finish();
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
	}
}
