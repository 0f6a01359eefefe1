/*
 * Shows the promotional offers for one goods_id from "/goods/query/specialgoods". The list is
 * paged, with pull-down to reload and pull-up for the next page. The Action field records which
 * kind of request is pending, so the reply either replaces list_goods or appends to it.
 * GoodsAdapter draws each offer with a label chosen by its strategy code. A "/cart/add" reply
 * refreshes key, the totals and list_goods_special, which the confirm dialog sends in its
 * broadcast.
 */
package com.beltara.md.activity.shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beltara.md.bean.TempSp;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_specialgoods;
import com.beltara.md.net.task.Task_updategoods;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists promotional goods for one goods_id, 10 per page. Picking an item returns its special_id
 * and sg_id as the result; btn_add broadcasts the cart state to "com.beltara.md.setorder".
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class Activity_specialgoods extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView refresh;
	private ListView goods_list;
	// Request kinds stored in Action: first load, pull-down reload and pull-up load more.
	public static final int FRIST_GET = 111;
	public static final int REFRESH_GET = 112;
	public static final int LOADMORE_GET = 113;
	// Set just before each Task_specialgoods request and read by both callbacks to decide how to
	// merge the reply or undo the page step.
	public int Action;
	// list_goods backs the adapter. list_goods_special starts empty and is filled only from a
	// "/cart/add" reply.
	private ArrayList<HashMap<String, Object>> list_goods,
			list_goods_special;
	private GoodsAdapter adapter2;
	// page is the last page requested and starts at 1. index is the row the list scrolls to after
	// each reply.
	private int page = 1, totalpage, index;
	private LogUtil log;
	// key comes from the intent and is replaced by each "/cart/add" reply, so the broadcast
	// carries the newest one.
	private String goods_id, key;
	private Button btn_add;
	private ViewGroup anim_mask_layout;
	private List<TempSp> temp = new ArrayList<TempSp>();
	private ImageView buyImg;
	private TextView tv_subamount, tv_amount;
	private String sub_amount;
	private int buyNum = 0;
	private String total_amount = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialgoods);
		log = LogUtil.getInstance();
		goods_id = getIntent().getExtras().getString("goods_id");
		key = getIntent().getExtras().getString("key");
		// This may be null or empty; the header then shows "￥0", and btn_add refuses to continue.
		total_amount = getIntent().getExtras().getString("total_amount");
		initView();
		page = 1;
		Action = FRIST_GET;
		// The page size is passed as the string "10" and stays the same for every request from
		// this screen.
		new Task_specialgoods(this, Config.getLoginId(), goods_id, page, "10");
	}

	private void initView() {
		// Both lists are created before the adapter is attached, because getCount reads list_goods
		// straight away.
		list_goods_special = new ArrayList<HashMap<String, Object>>();
		goods_list = (ListView) findViewById(R.id.goods_list);
		list_goods = new ArrayList<HashMap<String, Object>>();
		adapter2 = new GoodsAdapter();
		goods_list.setAdapter(adapter2);
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_amount.setText("￥"
				+ (TextUtils.isEmpty(total_amount) ? "0" : total_amount));
		tv_subamount = (TextView) findViewById(R.id.tv_subamount);
		btn_add = (Button) this.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.top_default_back:
			finish();
			break;
		case R.id.btn_add:
			// An empty total is treated as nothing chosen; the toast asks the user to pick goods,
			// and no dialog opens.
			if (TextUtils.isEmpty(total_amount)) {
				toast("请选择商品");
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("请确定当前选择活动商品数目？");
			builder.setTitle("提示");
			// Only the neutral "yes" button sends the broadcast and finishes. The negative
			// "cancel" button just closes the dialog and leaves the screen open.
			builder.setNeutralButton("是",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// A broadcast is sent instead of a result. It carries key, the parsed
							// list_goods_special (an ArrayList of HashMaps, which is Serializable)
							// and total_amount.
							Intent intent = new Intent(
									"com.beltara.md.setorder");
							intent.putExtra("key", key);
							intent.putExtra("list_goods_special",
									list_goods_special);
							intent.putExtra("total_amount", total_amount);
							sendBroadcast(intent);
							finish();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}

	private void setNetwork(String special_id, String sg_id, String key,
			String buy_num) {
		// Sends a quantity update for one offer line, using the login id, special_id, sg_id, cart
		// key and the buy_num string.
		new Task_updategoods(this, Config.getLoginId(), special_id, sg_id, key,
				buy_num);
	}

	// 解析购物车中的活动及其商品
	private ArrayList<HashMap<String, Object>> getJsonparseData(
			SJKResponse response) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		JSONArray jsonarray = response.getJsonArray("specials");
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, Object> hashmaps = new HashMap<String, Object>();
			JSONObject object = jsonarray.getJSONObject(i);
			JSONArray jsonarray2 = object.getJSONArray("goodses");
			ArrayList<HashMap<String, Object>> list_goods = new ArrayList<HashMap<String, Object>>();
			for (int j = 0; j < jsonarray2.size(); j++) {
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("goods_status", object.getString("goods_status"));
				hashmap.put("price", object.getString("price"));
				hashmap.put("sub_amount", object.getString("sub_amount"));
				hashmap.put("special_subamount",
						object.getString("special_subamount"));
				hashmap.put("sg_id", object.getString("sg_id"));
				hashmap.put("buy_num", object.getString("buy_num"));
				hashmap.put("min_buy", object.getString("min_buy"));
				hashmap.put("max_buy", object.getString("max_buy"));
				hashmap.put("goods_name", object.getString("goods_name"));
				hashmap.put("total_stock", object.getString("total_stock"));
				hashmap.put("goods_id", object.getString("goods_id"));
				list_goods.add(hashmap);
			}
			hashmaps.put("goodses", list_goods);
			list.add(hashmaps);
		}
		return list;
	}

	// 解析购物车中的活动、活动商品及赠品
	private ArrayList<HashMap<String, Object>> getJsonparseData2(
			SJKResponse response) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		JSONArray jsonarray = response.getJsonArray("specials");
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, Object> hashmaps = new HashMap<String, Object>();
			JSONObject object = jsonarray.getJSONObject(i);
			JSONArray jsonarray2 = object.getJSONArray("goodses");
			ArrayList<HashMap<String, Object>> list_goods = new ArrayList<HashMap<String, Object>>();
			for (int j = 0; j < jsonarray2.size(); j++) {
				// Unlike the parser above, each goods entry here is read from its own JSON object
				// inside "goodses".
				JSONObject json2 = jsonarray2.getJSONObject(j);
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("goods_status", json2.getString("goods_status"));
				hashmap.put("price", json2.getString("price"));
				hashmap.put("sub_amount", json2.getString("sub_amount"));
				hashmap.put("special_subamount",
						json2.getString("special_subamount"));
				hashmap.put("sg_id", json2.getString("sg_id"));
				hashmap.put("buy_num", json2.getString("buy_num"));
				hashmap.put("min_buy", json2.getString("min_buy"));
				hashmap.put("max_buy", json2.getString("max_buy"));
				hashmap.put("goods_name", json2.getString("goods_name"));
				hashmap.put("total_stock", json2.getString("total_stock"));
				hashmap.put("goods_id", json2.getString("goods_id"));
				list_goods.add(hashmap);
			}
			hashmaps.put("goodses", list_goods);
			// Offer-level fields are kept beside the goods list. get("mk_strategy").toString()
			// needs that key to be present in every special.
			hashmaps.put("mk_strategy", object.get("mk_strategy"));
			hashmaps.put("subject", object.get("subject"));
			hashmaps.put("strategy", object.get("strategy"));
			hashmaps.put("status", object.get("status"));
			// For mk_strategy "3", only the first entry of marketing.gift_goods is copied, with
			// its name, price and num. An empty array there would fail on getJSONObject(0).
			if (object.get("mk_strategy").toString().equals("3")) {
				JSONArray jsonarray3 = object.getJSONObject("marketing")
						.getJSONArray("gift_goods");
				hashmaps.put("goods_name", jsonarray3.getJSONObject(0)
						.get("goods_name"));
				hashmaps.put("goods_price", jsonarray3.getJSONObject(0)
						.get("goods_price"));
				hashmaps.put("num", jsonarray3.getJSONObject(0).get("num"));
			}
			list.add(hashmaps);
		}
		return list;
	}

	// 解析活动商品列表
	private ArrayList<HashMap<String, Object>> getJsondata2(
			SJKResponse response) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// The offer list is the top-level JSON array of the reply, not a named field.
		JSONArray jsonarray = response.getJsonArray();
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, Object> hashmap = new HashMap<String, Object>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("goods_name", object.getString("goods_name"));
			hashmap.put("end_time", object.getString("end_time"));
			hashmap.put("price", object.getString("price"));
			hashmap.put("title", object.getString("title"));
			hashmap.put("sg_id", object.getString("sg_id"));
			hashmap.put("subject", object.getString("subject"));
			hashmap.put("strategy", object.getString("strategy"));
			hashmap.put("min_buy", object.getString("min_buy"));
			hashmap.put("brand_id", object.getString("brand_id"));
			hashmap.put("special_id", object.getString("special_id"));
			hashmap.put("max_buy", object.getString("max_buy"));
			hashmap.put("special_subamount",
					object.getString("special_subamount"));
			// Only strategy "3" gets a gift_goods list, with one string per gift: a gift named Cup
			// with num 2 becomes "Cup ×2". GoodsAdapter reads this key only for strategy "3".
			if (object.getString("strategy").equals("3")) {
				JSONArray jsonarrays = object.getJSONArray("gift_goods");
				ArrayList<String> arraylist = new ArrayList<String>();
				for (int j = 0; j < jsonarrays.size(); j++) {
					JSONObject objects = jsonarrays.getJSONObject(j);
					arraylist.add(objects.getString("goods_name") + " " + "×"
							+ objects.getString("num"));
				}
				hashmap.put("gift_goods", arraylist);
			}
			list.add(hashmap);
		}
		return list;
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("Interface=" + InterFace);
		log.i("response=" + response.getResponse());
		// Replies are told apart by interface path. Paths other than these two are only logged.
		if (InterFace.equals("/goods/query/specialgoods")) {
			ArrayList<HashMap<String, Object>> list_new = getJsondata2(response);
			// Pull-up appends the new page. A first load replaces the list. A pull-down reload
			// clears the old list and then switches to the new one.
			if (Action == LOADMORE_GET) {
				list_goods.addAll(list_new);
			} else if (this.Action == FRIST_GET) {
				list_goods = list_new;
			} else if (Action == REFRESH_GET) {
				list_goods.clear();
				list_goods = list_new;
			}
			// index marks where the new page starts. With 10 rows loaded and 10 more appended,
			// index = 20 − 10 = 10, so the list jumps to the first new row; after a first load or
			// a reload, it comes out as 0.
			if (page > 0) {
				index = list_goods.size() - list_new.size();
			}
			// Both finish calls are made because the reply does not say which gesture started it;
			// this ends whichever spinner is showing.
			refresh.onFooterRefreshComplete();
			refresh.onHeaderRefreshComplete();
			goods_list.setVisibility(View.VISIBLE);
			goods_list.setSelection(index);
			adapter2.notifyDataSetChanged();
		} else if (InterFace.equals("/cart/add")) {
			key = response.getString("key");
			// Header totals follow the server's cart reply, and list_goods_special is rebuilt from
			// its specials for the later broadcast.
			total_amount = response.getString("total_amount");
			tv_amount.setText("￥" + total_amount);
			tv_subamount.setText("￥" + response.getString("sub_amount"));
			list_goods_special = getJsonparseData2(response);
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		if (InterFace.equals("/goods/query/specialgoods")) {
			// A failed pull-up gives its page back, so the next pull-up asks for it again.
			if (Action == LOADMORE_GET) {
				page--;
			}
			// Both spinners are stopped, and list_goods is left as it was.
			refresh.onFooterRefreshComplete();
			refresh.onHeaderRefreshComplete();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Action is set before the request goes out. The pre-increment asks for the next page, so
		// page 1 becomes a request for page 2.
		Action = LOADMORE_GET;
		new Task_specialgoods(this, Config.getLoginId(), goods_id, ++page, "10");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A reload starts again at page 1, so the next pull-up asks for page 2.
		page = 1;
		Action = REFRESH_GET;
		new Task_specialgoods(this, Config.getLoginId(), goods_id, page, "10");
	}

	// Rows are built straight from list_goods, and getItem and getItemId return fixed values.
	class GoodsAdapter extends BaseAdapter {
		private int minnum = 0, maxnum;

		@Override
		public int getCount() {
			return list_goods.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so gift lines added
			// to item_gift_name never pile up on a recycled view.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_specialgoods_layout, null);
			TextView item_name = (TextView) view.findViewById(R.id.item_name);
			TextView item_time = (TextView) view.findViewById(R.id.item_time);
			TextView item_price = (TextView) view.findViewById(R.id.item_price);
			TextView item_sub = (TextView) view.findViewById(R.id.item_sub);
			TextView item_subject = (TextView) view
					.findViewById(R.id.item_subject);
			LinearLayout item_gift_name = (LinearLayout) view
					.findViewById(R.id.item_giftgoods_name);
			ImageView item_jia = (ImageView) view.findViewById(R.id.item_add);
			ImageView item_jian = (ImageView) view.findViewById(R.id.item_jian);
			EditText text = (EditText) view.findViewById(R.id.item_num);
			// item_name shows the offer "subject", and item_subject shows its "title".
			item_name.setText(list_goods.get(position).get("subject")
					.toString());
			item_price.setText("￥"
					+ list_goods.get(position).get("price"));
			item_time.setText(list_goods.get(position).get("end_time")
					.toString());
			item_subject.setText(list_goods.get(position).get("title")
					.toString());
			String strategy = list_goods.get(position).get("strategy")
					.toString();
			// The strategy code picks the label. "1" shows the instant discount amount, so
			// special_subamount "5" gives "立减5元". "2" shows a fixed full-reduction label. "3"
			// shows the gift label and one line per gift. Any other code keeps the layout's
			// default text.
			if (strategy.equals("1")) {
				item_sub.setText("立减"
						+ list_goods.get(position).get("special_subamount")
								.toString() + "元");
			} else if (strategy.equals("2")) {
				item_sub.setText("满减");
			} else if (strategy.equals("3")) {
				item_sub.setText("赠");
				@SuppressWarnings("unchecked")
				ArrayList<String> arraylist = (ArrayList<String>) list_goods
						.get(position).get("gift_goods");
				// Each gift string gets its own inflated line at text size 12, added under the
				// row.
				for (int j = 0; j < arraylist.size(); j++) {
					View layout = LayoutInflater.from(context).inflate(
							R.layout.item_qcode_specialgoods_layout, null);
					TextView tv_name = (TextView) layout
							.findViewById(R.id.item_name);
					tv_name.setText(arraylist.get(j));
					tv_name.setTextSize(12);
					item_gift_name.addView(layout);
				}
			}
			item_jian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			item_jia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result intent carries this row's special_id and sg_id as strings, and
					// the activity finishes right after it is set.
					Intent intent = new Intent();
					intent.putExtra("special_id",
							list_goods.get(position).get("special_id")
									.toString());
					intent.putExtra("sg_id", list_goods.get(position)
							.get("sg_id").toString());
					// The chosen special_id and sg_id go back to the caller.
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return view;
		}
	}
}
