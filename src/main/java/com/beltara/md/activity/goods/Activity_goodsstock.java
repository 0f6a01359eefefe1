/*
 * Shows a store's stocked goods as a list that loads ten rows per request, with the activity
 * acting as the listener for each Task_goodsstock call. Replies arrive in onConnectionRecieveData,
 * which parses them into string maps and merges them into list according to Action. It then
 * signals the handler, which builds a fresh adapter and switches between the list, empty and error
 * views. Above the list, two panels exclude each other: one offers three type/sort choices that
 * restart at page 1, and the other shows a category list with a GoodsInfoFragment; a brand-id
 * broadcast closes the second and reloads. The add button opens a popup that leads either to a
 * scanner, whose result is looked up by barcode, or to the brand screen.
 */
package com.beltara.md.activity.goods;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beltara.md.net.base.NetListenner;
import cn.fenlezo.shanjiuke.md.R;
import cn.fenlezo.shanjiuke.md.ui.fragment.GoodsInfoFragment;
import cn.fenlezo.shanjiuke.md.ui.fragment.MyAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.activity.shop.MipcaActivityCapture;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_addstoregoods;
import com.beltara.md.net.task.Task_barcode;
import com.beltara.md.net.task.Task_goodsstock;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class Activity_goodsstock extends FragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, NetListenner,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	// Holds the category list and its fragment; it is visible only while brandPanelOpen is true.
	private LinearLayout linearlayout7;
	private LinearLayout lin_select1;
	private LinearLayout lin_select2;
	private LinearLayout lin_select3;
	private LinearLayout lin_apply0;
	// Panel holding the three lin_select choices; it is shown while select_flag is true.
	private LinearLayout lin_inventorylist_six;
	private LinearLayout lin_apply2;

	// Ids collect here as a set, so adding the same goods id twice keeps one entry; button_ok
	// sends the set as a JSON array string.
	private Set<String> list_id;// 记录选中的item商品id
	// True while the lin_inventorylist_six panel is open; while it is, lin_apply2 is disabled so
	// both panels cannot be open at once.
	private boolean select_flag = false;// 时间筛选listview和销量listview的切换按钮
	// True while linearlayout7 is open; while it is, lin_apply0 is disabled, mirroring
	// select_flag.
	private boolean brandPanelOpen = false;// 类型和分类的切换按钮
	private ImageView img_inventorylist_time; // 按时间筛选打开和关闭下拉listview的标识
	private ImageView img_inventorylist_sum; // 按销量筛选打开和关闭下拉listview的标识

	private RelativeLayout jxs_layout01;// popview显示的layout
	private GoodsInfoFragment myFragment;

	private PopupWindow popupWindow;// 菜单选择

	private PullToRefreshView refresh;// 垂直刷新
	private GoodsstockAdapter adapter;// 商品adapter
	private MyAdapter adapters;// 类型adapter

	private boolean[] checkboxlist;// 记录选中的item
	// Public and static, so it keeps the last category tapped across instances and is readable
	// outside this activity; reopening the panel builds the fragment with this value.
	public static int mPosition = 0;// 点击的item

	private ListView gys_List;// 商品列表
	private String sort;
	private String type;
	private TextView tv_neterror;// 网络错误提示tv
	private TextView tv_nocontent;// 无商品提示tv
	private CustomProgressDialog dialog;// 加载动画
	private Context context;// 上下文

	// Can be replaced by a new object on a first load or refresh, not only changed in place, so
	// nothing should keep a long-lived reference to it.
	private ArrayList<HashMap<String, String>> list;// 接口返回list
	// Six labels for the category list.
	private String[] strs = { "全部", "白酒", "红酒", "洋酒", "啤酒", "预调酒" };
	private ImageView img_goods_add;
	// Stays null until the brand broadcast arrives, and it is passed as-is to every stock request.
	private String brandId;
	private LogUtil log;
	// Row the list scrolls to after a load: 0 on a first load, or the first newly added row after
	// loading more.
	private int index;
	public static final int FRIST_GET = 111;// 第一次
	public static final int REFRESH_GET = 112;// 刷新
	public static final int LOADMORE_GET = 113;// 加载
	// Records which kind of request is in flight (FRIST_GET, REFRESH_GET or LOADMORE_GET), so the
	// reply callbacks know whether to replace or append to list and whether to roll back page.
	public int Action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goodsstock);
		log = LogUtil.getInstance();
		dialog = new CustomProgressDialog(this);
		// The receiver is registered here and unregistered in onDestroy; without that pairing the
		// activity would leak the receiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
		initView();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	// Runs on every resume, so it resets type and sort to "1" and "0" and restarts at page 1,
	// discarding any lin_select choice; brandId is kept.
	private void initData() {
		dialog.show();
		type = "1";
		sort = "0";
		page = 1;
		// Clears the old rows before the request goes out; the reply then replaces list because
		// Action is FRIST_GET.
		list.clear();
		Action = FRIST_GET;
		new Task_goodsstock(this, Config.getLoginId(), brandId, type, sort,
				page, "10");
	}

	private String ACTION_NAME = "com.beltara.md.update.brandtype";
	// Handles a brand chosen elsewhere: it stores the "bandid" extra, closes the category panel
	// the same way the closing branch of lin_apply2 does, and reloads with the current type and
	// sort.
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// 在监听的 Broadcast收到广播后被调用
		// 接口函数，必须被重载
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				brandId = intent.getStringExtra("bandid");
				log.i("brandid=" + brandId);
				gys_List.setVisibility(View.VISIBLE);
				linearlayout7.setVisibility(View.GONE);
				brandPanelOpen = false;
				lin_apply0.setEnabled(true);
				img_inventorylist_sum.setImageResource(R.drawable.img_select_down);
				setNetwork();
			}
		}
	};

	private void initView() {
		jxs_layout01 = (RelativeLayout) findViewById(R.id.jxs_layout01);
		img_goods_add = (ImageView) findViewById(R.id.img_goods_add);
		img_goods_add.setOnClickListener(this);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		lin_apply0 = (LinearLayout) findViewById(R.id.lin_apply0);
		lin_apply0.setOnClickListener(this);

		img_inventorylist_time = (ImageView) findViewById(R.id.img_inventorylist_time);

		lin_inventorylist_six = (LinearLayout) findViewById(R.id.lin_inventorylist_six);
		lin_apply2 = (LinearLayout) findViewById(R.id.lin_apply2);
		lin_apply2.setOnClickListener(this);
		img_inventorylist_sum = (ImageView) findViewById(R.id.img_inventorylist_sum);

		lin_select1 = (LinearLayout) findViewById(R.id.lin_select1);
		lin_select1.setOnClickListener(this);

		lin_select2 = (LinearLayout) findViewById(R.id.lin_select2);
		lin_select2.setOnClickListener(this);

		lin_select3 = (LinearLayout) findViewById(R.id.lin_select3);
		lin_select3.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview);
		// MyAdapter receives the labels and the number 5 as passed; how it uses them is decided
		// inside MyAdapter.
		adapters = new MyAdapter(this, strs, 5);
		listView.setAdapter(adapters);
		listView.setOnItemClickListener(this);

		linearlayout7 = (LinearLayout) findViewById(R.id.linearlayout7);
		tv_neterror = (TextView) findViewById(R.id.tv_neterror);
		tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);

		list_id = new HashSet<String>();
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		list = new ArrayList<HashMap<String, String>>();
		gys_List = (ListView) findViewById(R.id.gys_List);
		// Both lists share this activity as item listener, and onItemClick tells them apart by
		// parent id.
		gys_List.setOnItemClickListener(this);
		adapter = new GoodsstockAdapter(list);
		gys_List.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private ListView listView;

	// A tap on the category list records the position and swaps in a new GoodsInfoFragment whose
	// "GoodsInfoFragment" argument is the position as a string, e.g. "3". A tap on the goods list
	// opens Activity_updatestock with that row's goods_id.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.listview) {
			mPosition = position;
			// Refreshes the category rows so they are redrawn after mPosition changes.
			adapters.notifyDataSetChanged();
			myFragment = new GoodsInfoFragment();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_container, myFragment);
			Bundle bundle = new Bundle();
			bundle.putString("GoodsInfoFragment", position + "");
			myFragment.setArguments(bundle);
			fragmentTransaction.commit();
		} else if (parent.getId() == R.id.gys_List) {
			Intent intent = new Intent(this, Activity_updatestock.class);
			intent.putExtra("goods_id", list.get(position).get("goods_id"));
			startActivity(intent);
		}

	}

	private TextView tv_shuais;
	private ImageView tv_shai_img;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lin_close:
		case R.id.top_default_back:
			finish();
			break;
		// Toggles the choice panel: opening it hides the list, the refresh view and both message
		// views; closing it shows the list again. lin_apply2 is disabled while the panel is open.
		case R.id.lin_apply0:
			if (!select_flag) {
				tv_neterror.setVisibility(View.GONE);
				tv_nocontent.setVisibility(View.GONE);
				lin_apply2.setEnabled(false);
				img_inventorylist_time
						.setImageResource(R.drawable.img_select_up);
				lin_inventorylist_six.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				gys_List.setVisibility(View.GONE);
				select_flag = true;
			} else {
				lin_apply2.setEnabled(true);
				img_inventorylist_time
						.setImageResource(R.drawable.img_select_down);
				lin_inventorylist_six.setVisibility(View.GONE);
				refresh.setVisibility(View.VISIBLE);
				gys_List.setVisibility(View.VISIBLE);
				select_flag = false;
			}
			break;
		// Toggles the category panel. Opening it rebuilds the fragment from the stored mPosition,
		// so the last category tapped comes back; lin_apply0 is disabled while it is open.
		case R.id.lin_apply2:
			if (!brandPanelOpen) {
				tv_neterror.setVisibility(View.GONE);
				tv_nocontent.setVisibility(View.GONE);
				refresh.setVisibility(View.GONE);
				gys_List.setVisibility(View.GONE);
				linearlayout7.setVisibility(View.VISIBLE);
				brandPanelOpen = true;
				img_inventorylist_sum
						.setImageResource(R.drawable.img_select_up);
				lin_apply0.setEnabled(false);

				myFragment = new GoodsInfoFragment();
				FragmentTransaction fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_container,
						myFragment);
				Bundle bundle = new Bundle();
				bundle.putString("GoodsInfoFragment", mPosition + "");
				myFragment.setArguments(bundle);
				fragmentTransaction.commit();
			} else {
				refresh.setVisibility(View.VISIBLE);
				gys_List.setVisibility(View.VISIBLE);
				linearlayout7.setVisibility(View.GONE);
				brandPanelOpen = false;
				lin_apply0.setEnabled(true);
				img_inventorylist_sum
						.setImageResource(R.drawable.img_select_down);
			}
			break;

		// The three choices differ only in the strings sent: select1 sends type "1" with sort "1",
		// select2 sends type "2" with sort "0", and select3 sends type "3" with sort "1". Each one
		// closes the panel and reloads from page 1 as a first load.
		case R.id.lin_select1:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);
			gys_List.setVisibility(View.VISIBLE);
			select_flag = false;
			sort = "1";
			type = "1";
			dialog.show();
			page = 1;
			Action = FRIST_GET;
			new Task_goodsstock(this, Config.getLoginId(), brandId, type, sort,
					page, "10");
			break;
		case R.id.lin_select2:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);
			gys_List.setVisibility(View.VISIBLE);
			select_flag = false;
			sort = "0";
			type = "2";
			page = 1;
			Action = FRIST_GET;
			dialog.show();
			new Task_goodsstock(this, Config.getLoginId(), brandId, type, sort,
					page, "10");
			break;
		case R.id.lin_select3:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);
			gys_List.setVisibility(View.VISIBLE);
			select_flag = false;
			sort = "1";
			type = "3";
			dialog.show();
			page = 1;
			Action = FRIST_GET;
			new Task_goodsstock(this, Config.getLoginId(), brandId, type, sort,
					page, "10");
			break;
		case R.id.button_cancell:// 取消
			for (int i = 0; i < list.size(); i++) {
				checkboxlist[i] = false;
			}
			adapter = new GoodsstockAdapter(list);
			gys_List.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		case R.id.button_ok:// 添加到库存
			// fastjson writes the set of ids as a JSON array string, for example ["12","40"], with
			// no fixed order.
			String jsonarray = JSONArray.toJSONString(list_id);
			log.i("jsonarray=" + jsonarray);
			dialog.show();
			new Task_addstoregoods(this, jsonarray);
			break;
		// Opens the scan/add popup anchored to this button.
		case R.id.img_goods_add:
			showPopUp(img_goods_add);
			break;
		}
	}

	// Builds a new PopupWindow on each call and shows it under the given view. Its scan entry
	// starts the scanner with request code 1, which onActivityResult answers; its add entry opens
	// Activity_goodsbrand. Both entries dismiss the popup.
	private void showPopUp(View v) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_layout, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		// Outside touches close the popup only when it has a background drawable, which is why one
		// is set next, even though it is empty.
		popupWindow.setOutsideTouchable(true); // 设置允许在外点击消失

		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationOnScreen(location);

		if (popupWindow != null && !popupWindow.isShowing()) {
			// The x offset is the display width minus the popup view's width minus 20 pixels. The
			// y offset is half the height gap between jxs_layout01 and the add button, e.g. (120 −
			// 40) / 2 = 40.
			popupWindow.showAsDropDown(
					v,
					getWindow().getWindowManager().getDefaultDisplay()
							.getWidth() - view.getWidth() - 20,
					(jxs_layout01.getHeight() - img_goods_add.getHeight()) / 2);
		}
		TextView tv_scan = (TextView) view.findViewById(R.id.tv_scan);
		TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
		tv_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 扫描二维码
				Intent intent = new Intent(Activity_goodsstock.this,
						MipcaActivityCapture.class);
				// Clears any scanner activities above this one from the task before starting a new
				// scanner.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1);
				popupWindow.dismiss();
			}
		});
		tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Activity_goodsstock.this,
						Activity_goodsbrand.class));
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 is the scanner started from the popup; on RESULT_OK its "result" string is sent
		// as a barcode lookup, whose reply arrives under "/goods/barcode".
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				log.i("result——scan=" + bundle.getString("result"));
				String result = bundle.getString("result");
				try {
					// Any exception thrown while starting the lookup is dropped, so the screen
					// stays as it was.
					new Task_barcode(this, result, Config.getLoginId());
				} catch (Exception e) {
				}

			}
			break;

		default:
			break;
		}
	}

	// Reloads for a new brand with the current type and sort; unlike initData, it does not reset
	// them.
	private void setNetwork() {
		list.clear();
		dialog.show();
		Action = FRIST_GET;
		page = 1;
		new Task_goodsstock(this, Config.getLoginId(), brandId, type, sort,
				page, "10");
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Action = LOADMORE_GET;
		new Task_goodsstock(this, Config.getLoginId(), brandId, type, sort,
				++page, "10");
	}

	// Current page number, starting at 1; each request asks for "10" rows.
	private int page = 1;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull-down refetches page 1. The reply replaces list, so rows loaded beyond the first
		// page are dropped.
		page = 1;
		Action = REFRESH_GET;
		new Task_goodsstock(this, Config.getLoginId(), brandId, type, sort,
				page, "10");
	}

	class GoodsstockAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> data;

		public GoodsstockAdapter(ArrayList<HashMap<String, String>> datas) {
			// 用一份拷贝：list 在收到应答时就会变，列表要等 handler 换上新适配器才知道
			data = new ArrayList<HashMap<String, String>>(datas);
		};

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Each row is inflated anew without reusing convertView, and the fields are read from the
		 * adapter's own copy of the rows. The price is shown with a "￥" prefix.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(Activity_goodsstock.this).inflate(
					R.layout.item_goodsstock_layout, null);
			ImageView im = (ImageView) v.findViewById(R.id.item_goods_img);
			TextView item_goods_name = (TextView) v
					.findViewById(R.id.item_goods_name);
			TextView item_goods_money = (TextView) v
					.findViewById(R.id.item_goods_money);
			TextView item_goods_num = (TextView) v
					.findViewById(R.id.item_goods_num);
			SJKApp.setImg(im, data.get(position).get("cover_img"));
			item_goods_money.setText("￥" + data.get(position).get("price"));
			item_goods_num.setText(data.get(position).get("total_stock"));
			item_goods_name.setText(data.get(position).get("goods_name"));
			return v;
		}
	}

	// A Handler built with no Looper argument binds to the thread that creates the activity, so
	// these view changes run there. Message 0 means a stock reply was merged, 1 means the stock
	// request failed, and 2 dismisses the dialog and closes the screen.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The adapter is rebuilt rather than just notified, because list may now be a
				// different object from the one the adapter holds; an empty result empties it too.
				adapter = new GoodsstockAdapter(list);
				gys_List.setAdapter(adapter);
				// An empty result hides the refresh view and shows the no-content text. Otherwise
				// the list scrolls to index, e.g. 10 after a second page is appended to ten rows.
				if (list.size() == 0) {
					dialog.dismiss();
					refresh.setVisibility(View.GONE);
					tv_nocontent.setVisibility(View.VISIBLE);
				} else {
					refresh.setVisibility(View.VISIBLE);
					gys_List.setVisibility(View.VISIBLE);
					tv_nocontent.setVisibility(View.GONE);
					gys_List.setSelection(index);
				}
				adapter.notifyDataSetChanged();
				break;
			case 1:
				tv_nocontent.setVisibility(View.GONE);
				tv_neterror.setVisibility(View.VISIBLE);
				break;
			case 2:
				dialog.dismiss();
				finish();
				break;
			}
		}
	};

	// 解析库存商品列表数据
	private ArrayList<HashMap<String, String>> getJsonparse(SJKResponse response) {
		// Copies seven fields of each entry in the reply's "list" array into a string map. A field
		// missing from an entry becomes null, and an empty array yields an empty list.
		ArrayList<HashMap<String, String>> list_back = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item;
		JSONArray jsonarray = response.getJsonArray("list");
		for (int i = 0; i < jsonarray.size(); i++) {
			item = new HashMap<String, String>();
			JSONObject object = jsonarray.getJSONObject(i);
			item.put("sale_num", object.getString("sale_num"));
			item.put("goods_name", object.getString("goods_name"));
			item.put("price", object.getString("price"));
			item.put("total_stock", object.getString("total_stock"));
			item.put("goods_id", object.getString("goods_id"));
			item.put("create_time", object.getString("create_time"));
			item.put("cover_img", object.getString("cover_img"));
			list_back.add(item);
		}

		return list_back;
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		log.i("InterFace=" + InterFace);
		log.i("response=" + response.getResponse());
		// Both refresh indicators are ended whichever one started the request, so a reply never
		// leaves either spinner running.
		dialog.dismiss();
		refresh.onHeaderRefreshComplete();
		refresh.onFooterRefreshComplete();
		if (InterFace.equals("/goods/apply/list")
				|| InterFace.equals("/goods/apply")) {
			// 申请相关接口无需处理
		} else if (InterFace.equals("/goods/stock")) {
			ArrayList<HashMap<String, String>> list_new = getJsonparse(response);
			// Loading more appends the new rows in place, while a first load or refresh makes list
			// point to the newly parsed object.
			if (Action == LOADMORE_GET) {
				list.addAll(list_new);
			} else if (Action == FRIST_GET) {
				list = list_new;
			} else if (Action == REFRESH_GET) {
				list.clear();
				list = list_new;
			}
			// With page at 1 or more this always runs. After a first load, index is 0; after
			// appending 10 rows to 20, it is 30 − 10 = 20.
			if (page > 0) {
				index = list.size() - list_new.size();
			}
			handler.sendEmptyMessage(0);
		} else if (InterFace.equals("/goods/barcode")) {
			// The barcode reply's data, turned into a string, is passed as the goods_id of the
			// search-result screen.
			String data = response.getData().toString();
			startActivity(new Intent(this, Activity_searchgoods_info.class)
					.putExtra("goods_id", data));
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		// Only stock failures show the error view. Barcode failures show the server's message as a
		// long toast, and failures from other interfaces only dismiss the dialog.
		if (InterFace.equals("/goods/stock")) {
			// 加载更多失败时退回页码，下次上拉仍取这一页
			if (Action == LOADMORE_GET) {
				page--;
			}
			refresh.onHeaderRefreshComplete();
			refresh.onFooterRefreshComplete();
			handler.sendEmptyMessage(1);
		} else if (InterFace.equals("/goods/barcode")) {
			Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
		}

	}

}
