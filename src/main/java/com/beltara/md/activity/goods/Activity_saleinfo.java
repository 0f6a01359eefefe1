/*
 * Shows the detail of one special for a dealer: a header with dealer name, address, phone,
 * strategy and start and end times, a paged list of goods with their application state, and a list
 * of gift goods. Each load (on resume, on pull-down or on pull-up) builds a Task_dealerspecialinfo
 * for the current page. onConnectionRecieveData parses the reply with getJsonparse, which
 * overwrites the header fields and list_special and returns the goods rows that are appended to
 * list. Message 0 on the handler then fills the header and refreshes both adapters.
 * InventoryAdapter holds the same list object as the activity and reads the activity's nowstatus,
 * so both must be current before a row is bound.
 */
package com.beltara.md.activity.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_dealerspecialinfo;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.utils.TimerUtils;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专题详情页
 *
 */
public class Activity_saleinfo extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView refresh;
	private ListView listview;
	private InventoryAdapter adapter;
	private LogUtil log;
	private CustomProgressDialog dialog;
	/**
	 * Goods rows accumulated across pages; the same instance is handed to InventoryAdapter, so it
	 * is only ever cleared or appended in place, never reassigned.
	 */
	private ArrayList<HashMap<String, String>> list;
	/**
	 * One-based page number: onResume and pull-down set it to 1, pull-up pre-increments it, and a
	 * failed request steps it back while it is above 1, so it never drops below 1.
	 */
	private int page = 1;
	/**
	 * List position saved before a pull-up load and restored with setSelection once the reply is
	 * merged.
	 */
	private int selection;// 列表选中位置
	private TextView tv_saleinfo_name;
	private TextView tv_saleinfo_address;
	private TextView tv_saleinfo_phone;
	private TextView tv_saleinfo_subject;
	private TextView tv_saleinfo_begin;
	private TextView tv_saleinfo_end;
	private ListView listview_special;
	private SpecialAdapter adapters;
	/**
	 * Gift rows; getJsonparse replaces this object on every reply, and SpecialAdapter reads the
	 * field on each call, so it always sees the latest replacement.
	 */
	private ArrayList<HashMap<String, String>> list_special;
	// 经销商id
	private String dealer_id;
	private String dealer_name;
	private String company_address;
	private String company_tel;
	private String strategy;
	private String start_time;
	private String end_time;
	private String special_id;
	/**
	 * Special's status string from the last reply; InventoryAdapter compares it with "0" and "2"
	 * to choose each goods row's look.
	 */
	private String nowstatus;
	private String totalPage;
	private String status;
	private String type;
	private RelativeLayout rel1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saleinfo);
		log = LogUtil.getInstance();
		dialog = new CustomProgressDialog(context);
		// The launching Intent must carry extras holding special_id, which every request sends;
		// type is copied only when that extra is present.
		special_id = getIntent().getExtras().getString("special_id");
		if (getIntent().getExtras().getString("type") != null) {
			type = getIntent().getExtras().getString("type");
		}
		initView();
	}

	private void initView() {
		rel1 = (RelativeLayout) findViewById(R.id.rel1);
		// The header block stays hidden until the handler gets a reply with at least one goods
		// row.
		rel1.setVisibility(View.GONE);
		findViewById(R.id.top_default_back).setOnClickListener(this);// 返回
		findViewById(R.id.lin_close).setOnClickListener(this);// 关闭
		list = new ArrayList<HashMap<String, String>>();
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);// 上拉加载
		refresh.setOnHeaderRefreshListener(this);// 下拉刷新
		listview = (ListView) findViewById(R.id.listview);
		adapter = new InventoryAdapter(list);
		listview.setAdapter(adapter);
		tv_saleinfo_name = (TextView) findViewById(R.id.tv_saleinfo_name);
		tv_saleinfo_address = (TextView) findViewById(R.id.tv_saleinfo_address);
		tv_saleinfo_phone = (TextView) findViewById(R.id.tv_saleinfo_phone);
		tv_saleinfo_phone.setOnClickListener(this);
		tv_saleinfo_subject = (TextView) findViewById(R.id.tv_saleinfo_subject);
		tv_saleinfo_begin = (TextView) findViewById(R.id.tv_saleinfo_begin);
		tv_saleinfo_end = (TextView) findViewById(R.id.tv_saleinfo_end);
		listview_special = (ListView) findViewById(R.id.listview_special);
		list_special = new ArrayList<HashMap<String, String>>();
		adapters = new SpecialAdapter();
		listview_special.setAdapter(adapters);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1, so goods states changed on the apply
		// screen show when the user comes back.
		dialog.show();
		page = 1;
		// The list is emptied and the adapter told before the request, so stale rows are not shown
		// or bound while the reply is pending.
		list.clear();
		adapter.notifyDataSetChanged();
		log.i("specialid="+special_id);
		// The task is not kept; its reply is matched by interface name in onConnectionRecieveData
		// or reported to onConnectionError.
		new Task_dealerspecialinfo(Activity_saleinfo.this,
				Config.getLoginId(),
				special_id,
				page,
				"10");
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_default_back:// 返回
		case R.id.lin_close:// 关闭
			finish();
			break;
		case R.id.tv_saleinfo_phone://拨打电话
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call;
			// company_tel is whatever the latest reply carried.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:"+ company_tel);
			intent.setData(data);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	/**
	 * Binds goods rows; it reads the list it was constructed with, which is the activity's list,
	 * so appends there show after notifyDataSetChanged.
	 */
	class InventoryAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> list ;
		public InventoryAdapter(ArrayList<HashMap<String, String>> data){
			this.list=data;
		}
		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int postion, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A row view is inflated and its child views looked up only once; recycled rows get
			// the cached ViewHolder from the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(Activity_saleinfo.this).inflate(
						R.layout.item_saleinfo_layout, null);
				holder.img_pic = (ImageView) convertView
						.findViewById(R.id.item_goods_img);
				holder.item_goods_name = (TextView) convertView
						.findViewById(R.id.item_goods_names);
				holder.item_goods_price = (TextView) convertView
						.findViewById(R.id.item_goods_money);
				holder.item_goods_sellnum = (TextView) convertView
						.findViewById(R.id.item_goods_sellnum);
				holder.item_goods_count = (TextView) convertView
						.findViewById(R.id.item_goods_count);
				holder.item_goods_sellnum0 = (TextView) convertView
						.findViewById(R.id.item_goods_sellnum0);
				holder.item_goods_count0 = (TextView) convertView
						.findViewById(R.id.item_goods_count0);
				holder.item_apply = (Button) convertView
						.findViewById(R.id.item_goods_apply);
				holder.item_goods_status = (TextView) convertView
						.findViewById(R.id.item_goods_status);
				holder.item_subject_state = (TextView) convertView
						.findViewById(R.id.item_subject_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Loads the cover image into the recycled ImageView with the default drawable from the
			// app's options; the listener only calls through to its parent.
			ImageLoader.getInstance().displayImage(
					list.get(postion).get("cover_img"), holder.img_pic,
					SJKApp.getInstance().getOptions(R.drawable.img_default),
					new SimpleImageLoadingListener() {
						public void onLoadingComplete(
								String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});

			holder.item_goods_name.setText(list.get(postion).get("goods_name"));

			holder.item_goods_price.setText("￥"+list.get(postion).get("real_price"));

			// Cleared on every bind so a recycled row never keeps text from an earlier item.
			holder.item_subject_state.setText("");

			String state = list.get(postion).get("sale_flag");

			// The row's look depends on the special's nowstatus together with this item's
			// sale_flag. With sale_flag "3", the apply button shows only when nowstatus is "0";
			// otherwise the row reads "未参与". With "1", sold and stock counts show. With "0", the
			// status view reads "审核中", or "未参与" when nowstatus is "2". With
			// "2", the row reads "未通过". Each branch sets every view's visibility because rows are
			// recycled and would otherwise keep a previous item's state.
			if ("0".equals(nowstatus) && state.equals("3")) {
				holder.item_apply.setVisibility(View.VISIBLE);
				// A new listener is set on each bind so it captures this row's position and sends
				// this row's special, goods and dealer ids and purchase limits to
				// Activity_addspecialgoods.
				holder.item_apply.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(Activity_saleinfo.this,
										Activity_addspecialgoods.class);
								intent.putExtra("special_id",list.get(postion).get("special_id"));
								intent.putExtra("goods_id", list.get(postion).get("goods_id"));
								intent.putExtra("dealer_id", list.get(postion).get("dealer_id"));
								intent.putExtra("max_purchase", list.get(postion).get("max_purchase"));
								intent.putExtra("min_purchase", list.get(postion).get("min_purchase"));
								startActivity(intent);
							}
				});
				holder.item_goods_status.setVisibility(View.GONE);
				holder.item_goods_sellnum.setVisibility(View.GONE);
				holder.item_goods_count.setVisibility(View.GONE);
				holder.item_goods_sellnum0.setVisibility(View.GONE);
				holder.item_goods_count0.setVisibility(View.GONE);
			} else if (!"0".equals(nowstatus) && state.equals("3")) {
				holder.item_apply.setVisibility(View.GONE);
				holder.item_goods_status.setVisibility(View.VISIBLE);
				holder.item_goods_status.setText("未参与");
				holder.item_goods_sellnum.setVisibility(View.GONE);
				holder.item_goods_count.setVisibility(View.GONE);
				holder.item_goods_sellnum0.setVisibility(View.GONE);
				holder.item_goods_count0.setVisibility(View.GONE);
			} else if (state.equals("1")) {	 //审核通过
				holder.item_apply.setVisibility(View.GONE);
				holder.item_goods_status.setVisibility(View.GONE);
				holder.item_goods_sellnum.setVisibility(View.VISIBLE);
				holder.item_goods_count.setVisibility(View.VISIBLE);
				holder.item_goods_sellnum0.setVisibility(View.VISIBLE);
				holder.item_goods_count0.setVisibility(View.VISIBLE);
				// Sold and stock values are shown as the raw strings from the reply.
				holder.item_goods_sellnum.setText(list.get(postion).get("sale_num"));
				holder.item_goods_count.setText(list.get(postion).get("total_stock"));
			} else if (!"2".equals(nowstatus) && state.equals("0")) {
				holder.item_apply.setVisibility(View.GONE);
				holder.item_goods_status.setVisibility(View.VISIBLE);
				holder.item_goods_status.setText("审核中");
				holder.item_goods_sellnum.setVisibility(View.GONE);
				holder.item_goods_count.setVisibility(View.GONE);
				holder.item_goods_sellnum0.setVisibility(View.GONE);
				holder.item_goods_count0.setVisibility(View.GONE);
			} else if ("2".equals(nowstatus) && state.equals("0")) {
				holder.item_apply.setVisibility(View.GONE);
				holder.item_goods_status.setVisibility(View.VISIBLE);
				holder.item_goods_status.setText("未参与");
				holder.item_goods_sellnum.setVisibility(View.GONE);
				holder.item_goods_count.setVisibility(View.GONE);
				holder.item_goods_sellnum0.setVisibility(View.GONE);
				holder.item_goods_count0.setVisibility(View.GONE);
			} else if (state.equals("2")) {
				holder.item_apply.setVisibility(View.GONE);
				holder.item_goods_status.setVisibility(View.VISIBLE);
				holder.item_goods_status.setText("未通过");
				holder.item_goods_sellnum.setVisibility(View.GONE);
				holder.item_goods_count.setVisibility(View.GONE);
				holder.item_goods_sellnum0.setVisibility(View.GONE);
				holder.item_goods_count0.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Caches the child views of one goods row so getView does not repeat findViewById on recycled
	 * rows.
	 */
	public class ViewHolder {
		ImageView img_pic; // 图标
		TextView item_goods_name; // 商品名称
		TextView item_goods_price; // 商品价格
		TextView item_goods_sellnum0;
		TextView item_goods_sellnum; // 已售数量
		TextView item_goods_count0;
		TextView item_goods_count; // 总库存
		Button item_apply; // 报名
		TextView item_goods_status; // 显示未参与

		TextView item_subject_state;
	}

	/**
	 * Binds gift rows straight from the list_special field rather than a stored reference, because
	 * getJsonparse swaps that field for a new list on every reply.
	 */
	class SpecialAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_special.size();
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
		public View getView(int postion, View convertView, ViewGroup parent) {
			final ViewHolder2 holder;
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(Activity_saleinfo.this).inflate(
								R.layout.item_saleinfo_special_layout, null);
				holder.img_pic = (ImageView) convertView.findViewById(R.id.item_goods_img);
				holder.item_goods_names = (TextView) convertView.findViewById(R.id.item_goods_names);
				holder.item_goods_money = (TextView) convertView.findViewById(R.id.item_goods_money);
				holder.item_goods_subamount = (TextView) convertView.findViewById(R.id.item_goods_subamount);
				holder.item_goods_count = (TextView) convertView.findViewById(R.id.item_goods_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			// The discount view is hidden on every bind, so no gift row shows it.
			holder.item_goods_subamount.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(list_special.get(postion).get("cover_img"),
					holder.img_pic, SJKApp.getInstance().getOptions(R.drawable.img_default),
					new SimpleImageLoadingListener() {
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
			holder.item_goods_names.setText(list_special.get(postion).get("goods_name"));//商品名称
			holder.item_goods_money.setText("￥"+ list_special.get(postion).get("goods_price"));//商品价格
			// The gift's upper value is shown with a "×" prefix as a quantity.
			holder.item_goods_count.setText("×"+list_special.get(postion).get("upper"));//商品数量
			return convertView;
		}
	}

	/**
	 * Cached child views of one gift row, stored as the row view's tag.
	 */
	public class ViewHolder2 {
		ImageView img_pic; // 图标
		TextView item_goods_names; // 商品名称
		TextView item_goods_money; // 商品价格
		TextView item_goods_subamount; // 立减
		TextView item_goods_count0;
		TextView item_goods_count; // 商品数量
		TextView item_goods_sellnum0;
	}

	/**
	 * Pull-up asks for the next page: page goes from 1 to 2 before the request, and the reply is
	 * appended after the rows already in list.
	 */
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		//获取列表选中位置
		selection = listview.getSelectedItemPosition();
		new Task_dealerspecialinfo(Activity_saleinfo.this,
				Config.getLoginId(),
				special_id,
				++page,
				"10");
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Pull-down restarts from page 1 and empties the list first, so the reply replaces rather
		// than extends the rows.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		new Task_dealerspecialinfo(Activity_saleinfo.this,
				Config.getLoginId(),
				special_id,
				page,
				"10");
	}

	/**
	 * Created on the activity's thread, so the UI work below runs there after the reply has been
	 * merged into list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(list!=null){
					// Both indicators are stopped whichever refresh started the load, because the
					// same message serves pull-up, pull-down and the first load.
					refresh.onFooterRefreshComplete();
					refresh.onHeaderRefreshComplete();
					// With no goods rows the whole refresh area is hidden; the header block keeps
					// whatever visibility it had.
					if (list.size() == 0) {
						refresh.setVisibility(View.GONE);
					} else {
						rel1.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.VISIBLE);
						listview.setVisibility(View.VISIBLE);
						tv_saleinfo_name.setText(dealer_name);
						tv_saleinfo_address.setText(company_address);
						tv_saleinfo_phone.setText(company_tel);
						tv_saleinfo_subject.setText(strategy);
						tv_saleinfo_begin.setText(TimerUtils.getCurrentTimer4(start_time));
						tv_saleinfo_end.setText(TimerUtils.getCurrentTimer4(end_time));
						// Both adapters are refreshed together because one reply updates list and
						// list_special at once.
						adapter.notifyDataSetChanged();
						adapters.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				// Message 2 dismisses the progress dialog and closes the screen.
				dialog.dismiss();
				finish();// 关闭Activity
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Besides returning the goods rows of this reply, it overwrites the header fields and
	 * nowstatus and replaces list_special; on a pull-up the gift list is therefore the one from
	 * the latest page, not a union of all pages.
	 */
	private ArrayList<HashMap<String, String>> getJsonparse(SJKResponse response) {
		ArrayList<HashMap<String, String>>list = new ArrayList<HashMap<String, String>>();
		list_special = new ArrayList<HashMap<String, String>>();
		JSONArray jsonarray = response.getJsonArray("goodslist");
		dealer_id = response.getString("dealer_id");
		end_time = response.getString("end_time");
		strategy = response.getString("strategy");
		company_tel = response.getString("company_tel");
		start_time = response.getString("start_time");
		nowstatus = response.getString("nowstatus");
		company_address = response.getString("company_address");
		dealer_name = response.getString("dealer_name");
		totalPage = response.getString("totalPage");
		// Each goods object becomes a map of strings holding the keys that InventoryAdapter and
		// the apply screen read.
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String , String> hashmap = new HashMap<String,String>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("sale_num", object.getString("sale_num"));
			hashmap.put("min_purchase", object.getString("min_purchase"));
			hashmap.put("dealer_id", object.getString("dealer_id"));
			hashmap.put("goods_name", object.getString("goods_name"));
			hashmap.put("real_price", object.getString("real_price"));
			hashmap.put("cover_img", object.getString("cover_img"));
			hashmap.put("total_stock", object.getString("total_stock"));
			hashmap.put("sale_flag", object.getString("sale_flag"));
			hashmap.put("goods_id", object.getString("goods_id"));
			hashmap.put("special_id", object.getString("special_id"));
			hashmap.put("max_purchase", object.getString("max_purchase"));
			list.add(hashmap);
		}
		JSONArray jsonarray2 = response.getJsonArray("giftslist");
		// Gift objects keep gift_goods_id as well, though SpecialAdapter shows only name, price,
		// quantity and image.
		for (int i = 0; i < jsonarray2.size(); i++) {
			HashMap<String , String> hashmap = new HashMap<String,String>();
			JSONObject object = jsonarray2.getJSONObject(i);
			hashmap.put("goods_name", object.getString("goods_name"));
			hashmap.put("upper", object.getString("upper"));
			hashmap.put("goods_price", object.getString("goods_price"));
			hashmap.put("cover_img", object.getString("cover_img"));
			hashmap.put("gift_goods_id", object.getString("gift_goods_id"));
			list_special.add(hashmap);
		}
		return list;
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response="+response.getResponse());
		// The dialog is dismissed before parsing so it closes even when parsing throws.
		dialog.dismiss();
		if (InterFace.equals("/goods/dealer/specialinfo")) {
			try {
				// getJsonparse sets nowstatus before the new rows reach list, so rows bound
				// afterwards use the current status.
				ArrayList<HashMap<String, String>> list_new = getJsonparse(response);
				list.addAll(list_new);
				log.i("list.size="+list.size());
				// page never drops below 1, so the saved position is restored on every reply; on
				// the first load selection still holds its initial 0, which scrolls to the top.
				if (page>0) {//恢复列表位置
					listview.setSelection(selection);
				}
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		log.i("response="+response.getResponse());
		dialog.dismiss();
		// Both refresh indicators are stopped here directly, since no message 0 follows an error.
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
		// 上拉加载失败时退回页码，下次仍加载这一页
		if (page > 1) {
			page--;
		}
		handler.sendEmptyMessage(1);
	}
}
