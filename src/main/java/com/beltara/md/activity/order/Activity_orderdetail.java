/*
 * Shows one order's detail, fills its header views and line-item list, and turns one action button
 * into the next step for that order. onCreate reads the order id, and each onResume shows a
 * progress dialog and starts Task_getOrderDetail with this activity as the callback. A successful
 * response is flattened by getData into hashmap and message 0 is posted to the handler. The
 * handler fills the views and caches receive_type, pay_result, status, money and buyphone. An
 * error posts message 1 instead. onClick reads the cached values to open one of four follow-up
 * screens, and only for admin logins.
 */
package com.beltara.md.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getOrderDetail;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.CustomProgressDialog;
import com.beltara.md.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单详情页
 */
public class Activity_orderdetail extends BaseActivity {

	private TextView tv_orderdetail_phone, tv_orderdetail_address, tv_orderdetail_receipt, tv_orderdetail_receipttype, ddxq_sf, tv_shop_receipt;
	private TextView tv_orderdetail_num, tv_orderdetail_sub,tv_orderdetail_paystate;

	private TextView tv_orderdetail_money, tv_neterror, tv_nocontent;
	private ScrollListView order_List;
	/**
	 * Line items for the list view. It starts empty and is replaced by the response's
	 * orderdetaillist when message 0 is handled, together with a new adapter.
	 */
	private ArrayList<HashMap<String, Object>> list;
	private OrderAdapter adapter;
	private String id;
	private String buyphone;
	/**
	 * The flattened order from getData. The handler reads every header value from it, and onClick
	 * reads addr_id from it.
	 */
	private HashMap<String, Object> hashmap;
	private LogUtil log;
	private Button btn_orderdetail_ok;
	private LinearLayout lin_orderdetail_all,linearlayout5;
	private CustomProgressDialog dialog;

	/**
	 * Cached from the last handled response. onClick branches on receive_type, status and
	 * pay_result, so these stay null until a detail response has been shown.
	 */
	private String receive_type;
	/**
	 * Fixed delivery type passed to the logistics screen. Nothing in this class changes it.
	 */
	private String type_deliver = "2";
	private String status;

	private String money;
	/**
	 * Loaded from resources in initView. pay_results is indexed by the numeric pay_result string,
	 * so a value of "1" shows pay_results[1].
	 */
	private String[] receipt_types;
	private String[] pay_results;
	private String pay_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		dialog = new CustomProgressDialog(context);

		log = LogUtil.getInstance();
		// The launching intent must carry an "id" extra. Loading starts in onResume, not here, so
		// it also reruns after returning from any follow-up screen.
		id = getIntent().getExtras().getString("id");
		initView();
	}

	private void initView() {
		tv_shop_receipt=(TextView) findViewById(R.id.tv_shop_receipt);
		lin_orderdetail_all = (LinearLayout) findViewById(R.id.lin_orderdetail_all);
		tv_neterror = (TextView) findViewById(R.id.tv_neterror);
		tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);
		linearlayout5 = (LinearLayout) findViewById(R.id.linearlayout5);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		receipt_types = getResources().getStringArray(R.array.receipt_type);
		pay_results = getResources().getStringArray(R.array.pay_result);

		hashmap = new HashMap<String, Object>();
		tv_orderdetail_phone = (TextView) findViewById(R.id.tv_orderdetail_phone);
		tv_orderdetail_address = (TextView) findViewById(R.id.tv_orderdetail_address);
		tv_orderdetail_receipt = (TextView) findViewById(R.id.tv_orderdetail_receipt);
		
		tv_orderdetail_receipttype = (TextView) findViewById(R.id.tv_orderdetail_receipttype);
		tv_orderdetail_paystate = (TextView) findViewById(R.id.tv_orderdetail_paystate);
		
		tv_orderdetail_num = (TextView) findViewById(R.id.tv_orderdetail_num);
		tv_orderdetail_sub = (TextView) findViewById(R.id.tv_orderdetail_sub);
		ddxq_sf = (TextView) findViewById(R.id.ddxq_sf);
		tv_orderdetail_money = (TextView) findViewById(R.id.tv_orderdetail_money);
		list = new ArrayList<HashMap<String, Object>>();

		order_List = (ScrollListView) findViewById(R.id.order_List);

		// Bound to the empty list first, so the list view has an adapter before any data arrives.
		adapter = new OrderAdapter(list);
		order_List.setAdapter(adapter);
		btn_orderdetail_ok = (Button) findViewById(R.id.btn_orderdetail_ok);
		btn_orderdetail_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.top_default_back:
			finish();
			break;
		case R.id.btn_orderdetail_ok:// 确认按钮
			// Only admin logins may act. The branches mirror the button labels the handler sets.
			// For example, receive_type "2" with pay_result "1" and status "0" opens the logistics
			// screen with addr_id. An unpaid order of any handled type opens the price-change
			// screen with money. A combination with no branch does nothing.
			if (Config.getLoginadmin()) {
				if (receive_type.equals("1")) {// 自提
					if (pay_result.equals("1")) {// 已支付
						startActivity(new Intent(this, Activity_orderdetail_type1.class).putExtra("order_id", id).putExtra("buyphone", buyphone));
					} else {// 未支付
						startActivity(new Intent(this, Activity_orderdetail_type2.class).putExtra("money", money).putExtra("order_id", id));
					}
				} else if (receive_type.equals("2") || receive_type.equals("3")) {// 门店/达达配送
					if (!pay_result.equals("1")) {// 未支付

						startActivity(new Intent(this, Activity_orderdetail_type2.class).putExtra("money", money).putExtra("order_id", id));

					} else if (pay_result.equals("1")) {// 已支付
						if (status.equals("0")) {// 选择物流
							startActivity(new Intent(this, Activity_orderdetail_type3.class).putExtra("type_deliver", type_deliver).putExtra("order_id", id).putExtra("addr_id", (String) hashmap.get("addr_id")));

						} else if (status.equals("4")) {// 门店/达达配送
							startActivity(new Intent(this, Activity_orderdetail_type4.class).putExtra("receive_type", receive_type).putExtra("order_id", id));

						}
					}

				}
			} else {
				toast("当前用户不为管理员");
			}
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When an existing instance gets a new intent, its id replaces the old one, and the
		// onResume that follows fetches that order.
		id = intent.getExtras().getString("id");
		log.i("come new id=" + id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows progress and starts a fresh fetch on every resume. The task reports back through
		// onConnectionRecieveData or onConnectionError, and both dismiss the dialog.
		dialog.show();
		new Task_getOrderDetail(this, id);
	}

	/**
	 * Copies the header fields into a flat map, renaming recphone to phone and total_goods to
	 * sum_num. Each orderdetaillist entry becomes a map with the keys price, name (taken from
	 * goods_name), buy_num and cover_img, which are the keys the adapter reads.
	 */
	private HashMap<String, Object> getData(SJKResponse res) {
		HashMap<String, Object> hashmap = new HashMap<String, Object>();

		hashmap.put("address", res.getString("address"));
		hashmap.put("receive_type", res.getString("receive_type"));
		hashmap.put("addr_id", res.getString("addr_id"));
		hashmap.put("status", res.getString("status"));
		hashmap.put("pay_result", res.getString("pay_result"));
		hashmap.put("phone", res.getString("recphone"));
		hashmap.put("receiver", res.getString("receiver"));
		hashmap.put("real_amount", res.getString("real_amount"));
		hashmap.put("sum_num", res.getString("total_goods"));
		hashmap.put("buyphone", res.getString("buyphone"));
		hashmap.put("total_subsidy", res.getString("total_subsidy"));
	    hashmap.put("paychannel", res.getString("paychannel"));
		JSONArray detailarr = res.getJsonArray("orderdetaillist");
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// orderdetaillist must be present, because its size is read directly. An empty array
		// yields an empty item list.
		for (int j = 0; j < detailarr.size(); j++) {
			JSONObject object = detailarr.getJSONObject(j);
			HashMap<String, String> listhashmap = new HashMap<String, String>();
			listhashmap.put("price", object.getString("price"));
			listhashmap.put("name", object.getString("goods_name"));
			listhashmap.put("buy_num", object.getString("buy_num"));
			listhashmap.put("cover_img", object.getString("cover_img"));

			list.add(listhashmap);
		}
		hashmap.put("orderdetaillist", list);
		return hashmap;
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		// Parsing happens only when the response carries JSON. The views are filled by the
		// handler, whose handleMessage runs on the thread that created it, the activity's main
		// thread.
		if (response.getJSONObjects() != null) {
			hashmap = getData(response);
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		// Message 1 swaps the order content for the network-error view.
		handler.sendEmptyMessage(1);
		dialog.dismiss();
	}

	/**
	 * Binds each line-item map to a row. getCount follows whichever list the adapter was built
	 * with.
	 */
	class OrderAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> data;

		public OrderAdapter(ArrayList<HashMap<String, Object>> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and then reused through the ViewHolder stored as the view's
			// tag. Every call still rebinds the image, name, price and quantity for the given
			// position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(Activity_orderdetail.this).inflate(R.layout.item_orderdetail_layout, null, false);
				holder.item_goods_img = (ImageView) convertView.findViewById(R.id.item_goods_img);
				holder.tv_name = (TextView) convertView.findViewById(R.id.item_orderdetail_name);
				holder.img_type = (ImageView) convertView.findViewById(R.id.item_goods_img);
				holder.tv_sum = (TextView) convertView.findViewById(R.id.item_orderdetail_sum);
				holder.tv_sum2 = (TextView) convertView.findViewById(R.id.item_orderdetail_sum2);
				holder.tv_num = (TextView) convertView.findViewById(R.id.item_orderdetail_num);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, Object> item = data.get(position);
			// Loads the cover image asynchronously into the row, using display options that SJKApp
			// builds from img_default.
			ImageLoader.getInstance().displayImage(item.get("cover_img").toString(), holder.item_goods_img, SJKApp.getInstance().getOptions(R.drawable.img_default), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			holder.tv_name.setText(item.get("name").toString());
			// Price and quantity are shown as prefixed raw strings. For example, "12.5" and "2"
			// display as ￥12.5 and ×2.
			holder.tv_sum.setText("￥" + item.get("price").toString());
			holder.tv_num.setText("×" + item.get("buy_num").toString());
			return convertView;
		}
	}

	private class ViewHolder {
		ImageView img_type, item_goods_img;
		TextView tv_name, tv_sum, tv_sum2, tv_price, tv_num;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// hashmap was just replaced by getData. A new adapter is set because the parsed
				// list is a different object from the one the old adapter holds.
				if (hashmap != null) {
					lin_orderdetail_all.setVisibility(View.VISIBLE);
					list = (ArrayList<HashMap<String, Object>>) hashmap.get("orderdetaillist");
					log.i("list=" + list.size());
					adapter = new OrderAdapter(list);
					order_List.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					tv_orderdetail_phone.setText(hashmap.get("phone").toString());
					tv_orderdetail_address.setText(hashmap.get("address").toString());
					tv_orderdetail_receipt.setText(hashmap.get("receiver").toString());
					// Any channel other than "alipay" is labelled 微信.
					if(hashmap.get("paychannel").toString().equals("alipay")){
						tv_shop_receipt.setText("支付宝");
					}else{
						tv_shop_receipt.setText("微信");
					}
					
					tv_orderdetail_num.setText(hashmap.get("sum_num").toString());
					tv_orderdetail_sub.setText("￥" + hashmap.get("total_subsidy").toString());
					ddxq_sf.setText("￥" + hashmap.get("real_amount").toString());
					tv_orderdetail_money.setText(hashmap.get("real_amount").toString());
					// These cached values drive onClick. money is passed on to the price-change
					// screen.
					buyphone = hashmap.get("buyphone").toString();
					money = hashmap.get("real_amount").toString();
					status = hashmap.get("status").toString();
					pay_result = hashmap.get("pay_result").toString();
					// pay_result must be a numeric index inside pay_results, or parseInt or the
					// array access throws.
					tv_orderdetail_paystate.setText(pay_results[Integer.parseInt(pay_result)]);
					receive_type = hashmap.get("receive_type").toString();
					// Self-pickup ("1") hides the button when paid with status "1", and otherwise
					// offers manual confirmation. Any other receive_type is labelled store
					// delivery. Paid, it offers logistics choice at status "0", a delivery label
					// picked by receive_type "2" or "3" at status "4", and hides the button at
					// status "1". Unpaid orders of either kind offer a price change.
					if (receive_type.equals("1")) {// 自提
						tv_orderdetail_receipttype.setText("自提");
						if (pay_result.equals("1")) {// 已支付
							if (status.equals("1")) {

								btn_orderdetail_ok.setVisibility(View.INVISIBLE);
							} else {
								btn_orderdetail_ok.setVisibility(View.VISIBLE);
								btn_orderdetail_ok.setText("手动确认");
							}
						} else {// 未支付
							btn_orderdetail_ok.setVisibility(View.VISIBLE);
							btn_orderdetail_ok.setText("更改价格");
						}

					} else {// 门店配送
						tv_orderdetail_receipttype.setText("门店配送");
						if (pay_result.equals("1")) {// 已支付
							log.i("status="+status);
							// A paid status other than "0", "4" and "1" leaves the button's
							// visibility and text as they were before this message.
							if (status.equals("0")) {// 选择物流
								btn_orderdetail_ok.setVisibility(View.VISIBLE);
								btn_orderdetail_ok.setText("选择物流");

							} else if (status.equals("4")) {// 门店/达达配送
								btn_orderdetail_ok.setVisibility(View.VISIBLE);
								if(receive_type.equals("2")){
									btn_orderdetail_ok.setText("门店配送");
								}else if(receive_type.equals("3")){
									btn_orderdetail_ok.setText("达达配送");
								}
								

							} else if (status.equals("1")) {
								btn_orderdetail_ok.setVisibility(View.INVISIBLE);

							}
						} else {
							btn_orderdetail_ok.setVisibility(View.VISIBLE);
							btn_orderdetail_ok.setText("更改价格");
						}
					}

				}
				break;
			case 1:
				// Hides the order content and shows the network-error text inside linearlayout5.
				lin_orderdetail_all.setVisibility(View.GONE);
				linearlayout5.setVisibility(View.VISIBLE);
				tv_neterror.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

}
