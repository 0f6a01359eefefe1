/*
 * Shows the cart's goods and totals with a QR code whose text comes from /order/qrcode, then polls
 * /order/result until the customer has ordered. Goods and totals come from intent extras, or from
 * the static temp list when only key is given. Polling is a single delayed runnable on the main
 * handler: onResume schedules it, each non-final result reply schedules the next, and onPause
 * removes it. This keeps at most one poll pending and none while the screen is hidden. An error
 * reply does not reschedule, so polling waits for a tap on the state text or the next resume.
 */
package com.beltara.md.activity.shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.beltara.md.bean.TempSp;
import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.adapter.QcodeGoodsListAdapter;
import com.beltara.md.adapter.QcodeSpecialGoodsListAdapter;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getScaninfo;
import com.beltara.md.net.task.Task_getqcode_order;
import com.beltara.md.utils.LogUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 购物车的二维码：列出商品和金额，显示 /order/qrcode 给出的内容生成的二维码供顾客扫码，
 * 打开期间每 3 秒（或点状态栏）查询 /order/result 看顾客是否已下单。
 */
@SuppressWarnings("unchecked")
public class Activity_qcode_order extends BaseActivity {

	/** /order/create/order 的回复设置；只带 key 打开时商品和金额取自这里 */
	public static List<TempSp> temp;

	/**
	 * Delay in milliseconds between the end of one query and the next.
	 */
	private static final long POLL_DELAY = 3000L;
	private String key;
	private ImageView img_qcode;
	private TextView tv_state;
	/**
	 * resumed follows onResume and onPause; ordered turns true on a status "1" reply and is never
	 * reset, stopping all later polls.
	 */
	private boolean resumed, ordered;
	private Handler handler = new Handler();
	private Runnable poll = new Runnable() {
		@Override
		public void run() {
			// Each run sends one query; the next one is scheduled only from the reply handler.
			new Task_getScaninfo(Activity_qcode_order.this, key);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qcode_order);
		Bundle extras = getIntent().getExtras();
		key = extras.getString("key");
		ArrayList<HashMap<String, Object>> general = (ArrayList<HashMap<String, Object>>) extras.getSerializable("list_goods_general");
		ArrayList<HashMap<String, Object>> special = (ArrayList<HashMap<String, Object>>) extras.getSerializable("list_goods_special");
		String total_amount = extras.getString("total_amount");
		String sub_amount = extras.getString("sub_amount");
		// Totals add price × count per TempSp. Two items at 10.0 with sub 1.5 give "20.0" and
		// "3.0", shown as ￥20.0 and 已优惠￥3.0.
		if (general == null) {// 只带 key：由 temp 得出商品和金额
			general = new ArrayList<HashMap<String, Object>>();
			double total = 0, sub = 0;
			// A null temp counts as an empty cart, giving totals of "0.0".
			for (TempSp sp : temp != null ? temp : new ArrayList<TempSp>()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("goods_name", sp.getSpName());
				map.put("price", sp.getPrice());
				map.put("buy_num", sp.getSpNum());
				general.add(map);
				total += sp.getPrice() * sp.getSpNum();
				sub += sp.getSub() * sp.getSpNum();
			}
			total_amount = String.valueOf(total);
			sub_amount = String.valueOf(sub);
		}
		QcodeGoodsListAdapter goodsAdapter = new QcodeGoodsListAdapter(context);
		goodsAdapter.setData(general);
		((ListView) findViewById(R.id.listview_qcode_order)).setAdapter(goodsAdapter);
		QcodeSpecialGoodsListAdapter specialAdapter = new QcodeSpecialGoodsListAdapter(context);
		// A missing special list shows as an empty list instead of failing.
		specialAdapter.setGoodsdata(special != null ? special : new ArrayList<HashMap<String, Object>>());
		((ListView) findViewById(R.id.listview_qcode_order_special)).setAdapter(specialAdapter);
		((TextView) findViewById(R.id.tv_amount)).setText("￥" + total_amount);
		((TextView) findViewById(R.id.tv_submount)).setText("已优惠￥" + sub_amount);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		img_qcode = (ImageView) findViewById(R.id.img_qcode);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_state.setOnClickListener(this);
		vd.show();
		// Sent only once; polling repeats just the result query, not the QR request.
		new Task_getqcode_order(this, key);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		schedulePoll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		handler.removeCallbacks(poll);
	}

	private void schedulePoll() {
		// Removing first keeps at most one pending poll even when called twice in a row.
		handler.removeCallbacks(poll);
		if (resumed && !ordered) {
			handler.postDelayed(poll, POLL_DELAY);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_default_back:
			finish();
			break;
		case R.id.tv_state:// 立即刷新顾客扫码结果
			if (!ordered) {
				handler.removeCallbacks(poll);
				// Queries at once on the UI thread; if the customer has not ordered, the reply
				// restarts the 3 s timer.
				poll.run();
			}
			break;
		}
	}

	private Bitmap createQRCode(String text, int size) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		// Pixels are row-major at index y * size + x, so with size 400 the cell at x 5, y 2 is
		// index 805.
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		LogUtil.getInstance().i("response=" + response.getResponse());
		if (InterFace.equals("/order/qrcode")) {
			try {
				// 400 is the bitmap's width and height in pixels.
				img_qcode.setImageBitmap(createQRCode(response.getString("qrcode"), 400));
				tv_state.setText("请顾客扫码下单");
			} catch (WriterException e) {
				toast("二维码生成失败");
			}
		} else if (InterFace.equals("/order/result")) {
			// Only "1" ends polling; any other status, including null, shows the waiting text and
			// schedules the next query.
			if ("1".equals(response.getString("status"))) {
				ordered = true;
				tv_state.setText("顾客已下单，订单号：" + response.getString("order_id"));
				toast("顾客已下单");
			} else {
				tv_state.setText("等待顾客扫码（点击刷新）");
				schedulePoll();
			}
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		LogUtil.getInstance().i("response=" + response.getResponse());
		// Only result errors change the text, and nothing is rescheduled here.
		if (InterFace.equals("/order/result")) {
			tv_state.setText("查询失败，点击刷新");
		}
	}
}
