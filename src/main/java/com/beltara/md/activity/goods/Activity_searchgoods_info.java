/*
 * Shows one goods item's name and an image banner, and lets the user submit four number fields for
 * that item. onResume starts Task_goodsdetail with goods_id from the launching Intent and the
 * login id. A '/goods/info' reply is parsed by getJsonparse into the shared fields goods_name and
 * mArrayList2, then handler message 1 builds the banner from them. The confirm button sends the
 * four trimmed fields with Task_addgoods, and a '/goods/add' reply closes the screen.
 */
package com.beltara.md.activity.goods;

import android.annotation.SuppressLint;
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

@SuppressLint("HandlerLeak")
public class Activity_searchgoods_info extends BaseActivity {

	private ViewPager viewPager;
	private int currentItem = 0;

	private String goods_id;
	private String goods_name;
	private TextView tv_goods_name;
	private EditText et_voucher_num;
	private EditText et_voucher_num2;
	private EditText et_voucher_num3;
	private EditText et_voucher_num4;
	private LogUtil log;
	private ArrayList<String> mArrayList2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchgoods_add);
		log = LogUtil.getInstance();
		// The launching Intent must carry extras with goods_id. getExtras() on an Intent with no
		// extras returns null, so this line would throw before initView runs.
		goods_id = getIntent().getExtras().getString("goods_id");
		initView();
	}

	private void initView() {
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

	private AdGallery Main_Banner;
	private RelativeLayout adContainer;

	/**
	 * Created as a field initializer, this Handler binds to the looper of the thread that builds
	 * the activity, so its view updates run there whatever thread delivers the network callback.
	 * Message 1 reads goods_name and mArrayList2, which onConnectionRecieveData writes before
	 * sending it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				viewPager.setCurrentItem(currentItem);
				break;
			case 1:
				tv_goods_name.setText(goods_name);
				// Clearing first matters because the detail request repeats on every resume;
				// without it each return to the screen would append the images again.
				adList.clear();
				for (int i = 0; i < mArrayList2.size(); i++) {
					Advertisement adv = new Advertisement(mArrayList2.get(i));
					adList.add(adv);
				}
				if (!adList.isEmpty()) {
					// Old banner views are removed so only the newest layout is shown. Main_Banner
					// is repointed at the helper's gallery, so a later empty reply hides the
					// banner that is actually on screen.
					AdGalleryHelper adGalleryHelper = new AdGalleryHelper(context, adList, 5000L, true);
					adContainer.removeAllViews();
					adContainer.addView(adGalleryHelper.getLayout());
					Main_Banner = adGalleryHelper.getAdGallery();
					Main_Banner.onAdSelected(0);
					Main_Banner.setVisibility(View.VISIBLE);
					adContainer.setVisibility(View.VISIBLE);
					Main_Banner.setAdOnItemClickListener(new AdGallery.OnAdItemClickListener() {
						@Override
						public void setItemClick(int position) {
						}
					});
				} else {
					// An empty img array hides both the banner and its container instead of
					// leaving a blank area.
					Main_Banner.setVisibility(View.GONE);
					adContainer.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	// define banner ad
	private ArrayList<Advertisement> adList = new ArrayList<Advertisement>();

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only on creation, so returning to the screen reloads the
		// name and images.
		new Task_goodsdetail(this, goods_id, Config.getLoginId());
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.lin_close:
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_voucher_ok:
			final String number = et_voucher_num.getText().toString().trim();
			final String mintinkt = et_voucher_num2.getText().toString().trim();
			final String advicetinkt = et_voucher_num3.getText().toString().trim();
			final String pihuotinkt = et_voucher_num4.getText().toString().trim();
			// trim() makes whitespace-only input count as empty. If any one of the four fields is
			// empty, a toast is shown and no request is sent.
			if (TextUtils.isEmpty(number) || TextUtils.isEmpty(mintinkt) || TextUtils.isEmpty(advicetinkt)
					|| TextUtils.isEmpty(pihuotinkt)) {
				toast("价格数目输入不能为空");
			} else {
				new Task_addgoods(this, number, mintinkt, advicetinkt, pihuotinkt, goods_id, Config.getLoginId());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces mArrayList2 with a new list and overwrites goods_id with the server's value, so a
	 * later add uses that id. Each img element becomes a string through toString(); for example,
	 * img ["a","b"] gives two entries, and handler message 1 turns them into two Advertisements.
	 */
	private ArrayList<String> getJsonparse(SJKResponse response) {
		mArrayList2 = new ArrayList<String>();
		goods_id = response.getString("goods_id");
		goods_name = response.getString("name");
		JSONArray jsonarray2 = response.getJsonArray("img");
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
		// The interface path must match exactly. Replies for other paths reach only the superclass
		// handling.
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
		// Only a failed add shows a toast. A failed detail load leaves the screen as it was.
		if (InterFace.equals("/goods/add")) {
			toast("添加失败");
		}
	}
}
