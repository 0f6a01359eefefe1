/*
 * Loads one goods item's details into four editable fields (market price, cost price, sale price,
 * stock) and shows its images in a banner, then submits the edited values. onResume starts a
 * detail request, and the base class routes the reply to onConnectionRecieveData. For
 * "/goods/info", getJsonparse fills the fields and the image list, then posts message 1 so the
 * handler rebuilds the banner. Confirming sends the four trimmed strings through Task_addgoods. A
 * "/goods/add" reply closes the screen, and an error on that path shows a toast.
 */
package com.beltara.md.activity.goods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beltara.md.bean.Advertisement;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_addgoods;
import com.beltara.md.net.task.Task_goodsdetail;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.AdGallery;
import com.beltara.md.view.AdGalleryHelper;

import java.util.ArrayList;

/**
 * 商品更新库存
 */
public class Activity_updatestock extends BaseActivity {
	private ViewPager viewPager; // android-support-v4中的滑动组件
	private TextView tv_title_stock;
	private int currentItem = 0; // 当前图片的索引号
	private AdGallery Main_Banner; // 广告图片组件
	private ArrayList<Advertisement> adList = new ArrayList<Advertisement>(); // 广告图片链接数组
	private LogUtil log;
	private String goods_id;
	private String goods_name;
	private RelativeLayout adContainer;
	private EditText et_voucher_num, et_voucher_num2, et_voucher_num3,
			et_voucher_num4;
	private TextView tv_goods_name;
	private ArrayList<String> mArrayList2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchgoods_add);
		log = LogUtil.getInstance();
		/*************** 接收传值 ******************/
		goods_id = getIntent().getExtras().getString("goods_id");

		initView();
	}

	private void initView() {
		tv_title_stock = (TextView) findViewById(R.id.tv_title_stock);
		tv_title_stock.setText("更改库存");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		Main_Banner = (AdGallery) findViewById(R.id.Main_Banner);
		adContainer = (RelativeLayout) findViewById(R.id.ad_container);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		et_voucher_num4 = (EditText) findViewById(R.id.et_voucher_num4);
		et_voucher_num3 = (EditText) findViewById(R.id.et_voucher_num3);
		et_voucher_num2 = (EditText) findViewById(R.id.et_voucher_num2);
		et_voucher_num = (EditText) findViewById(R.id.et_voucher_num);
		findViewById(R.id.btn_voucher_ok).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only after onCreate, so coming back to the screen reloads
		// the details and overwrites anything typed into the fields.
		new Task_goodsdetail(this, goods_id, Config.getLoginId());
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				viewPager.setCurrentItem(currentItem);
				break;
			case 1:
				tv_goods_name.setText(goods_name);
				// Message 1 is posted only after getJsonparse has set goods_name and mArrayList2.
				// adList is cleared first so that a reload replaces the images instead of
				// appending to them.
				adList.clear();
				for (int i = 0; i < mArrayList2.size(); i++) {
					Advertisement adv = new Advertisement(mArrayList2.get(i));
					adList.add(adv);
				}
				if (!adList.isEmpty()) {
					AdGalleryHelper adGalleryHelper = new AdGalleryHelper(
							context, adList, 5000, true);
					// The helper's layout replaces whatever the container held. Main_Banner is
					// then repointed to the helper's gallery, so the view looked up in initView is
					// no longer the one shown.
					adContainer.removeAllViews();
					adContainer.addView(adGalleryHelper.getLayout());
					Main_Banner = adGalleryHelper.getAdGallery();
					Main_Banner.onAdSelected(0);
					Main_Banner.setVisibility(View.VISIBLE);
					adContainer.setVisibility(View.VISIBLE);
					Main_Banner
							.setAdOnItemClickListener(new AdGallery.OnAdItemClickListener() {
								@Override
								public void setItemClick(int pos) {
								}
							});
				} else {
					// With no image URLs, both the banner and its container are hidden.
					Main_Banner.setVisibility(View.GONE);
					adContainer.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_voucher_ok:// 更改库存
			String etvouchernum = et_voucher_num.getText().toString().trim();// 市场价格
			String etvouchernum2 = et_voucher_num2.getText().toString().trim();// 成本价格
			String etvouchernum3 = et_voucher_num3.getText().toString().trim();// 销售价格
			String etvouchernum4 = et_voucher_num4.getText().toString().trim();// 库存
			// All four fields must be non-empty after trimming. No numeric check is made, so the
			// strings are sent as typed, in the order market, cost, sale price, stock, followed by
			// goods_id and the login id.
			if (!TextUtils.isEmpty(etvouchernum)
					&& !TextUtils.isEmpty(etvouchernum2)
					&& !TextUtils.isEmpty(etvouchernum3)
					&& !TextUtils.isEmpty(etvouchernum4)) {
				new Task_addgoods(this, etvouchernum, etvouchernum2,
						etvouchernum3, etvouchernum4,goods_id,Config.getLoginId());
			} else {
				toast("价格数目输入不能为空");
			}
			break;
		default:
			break;
		}
	}

	private ArrayList<String> getJsonparse(SJKResponse response) {
		mArrayList2 = new ArrayList<String>();
		// goods_id is overwritten with the server's value, and that value is the one a later
		// submit sends.
		goods_id = response.getString("goods_id");
		goods_name = response.getString("name");
		String price = response.getString("price");
		String purchase_price = response.getString("purchase_price");
		String real_price = response.getString("real_price");
		String real_stock = response.getString("stock");
		et_voucher_num.setText(price);
		et_voucher_num2.setText(purchase_price);
		et_voucher_num3.setText(real_price);
		et_voucher_num4.setText(real_stock);
		JSONArray jsonarray2 = response.getJsonArray("img");
		// Each element of the "img" array is stored through toString, so the list holds one string
		// per image.
		for (int i = 0; i < jsonarray2.size(); i++) {
			Object object = jsonarray2.get(i);
			mArrayList2.add(object.toString());
		}
		return mArrayList2;
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		if (InterFace.equals("/goods/info")) {
			mArrayList2 = getJsonparse(response);
			handler.sendEmptyMessage(1);
		} else if (InterFace.equals("/goods/add")) {
			finish();
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		// Only a failed submit gets user feedback; a failed detail load is just logged.
		if (InterFace.equals("/goods/add")) {
			toast("添加失败");
		}
	}
}
