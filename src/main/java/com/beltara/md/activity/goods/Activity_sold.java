/*
 * Shows a paged list of goods loaded from the "/goods/storesale/goods" interface and lets each row
 * be switched between two sale states through "/goods/store/sale". Every list fetch goes through
 * Task_sold with the current brandId, type, sort and page, and Action (FRIST_GET, REFRESH_GET or
 * LOADMORE_GET) is set first so that onConnectionRecieveData knows whether to replace or extend
 * list. A handler message then rebuilds InventoryAdapter. list_flag keeps one 0/1 entry per row in
 * the same order as list, and the adapter reads it by position, so the two must be cleared and
 * filled together. Two filter panels are toggled from onClick, each disabling the other's button
 * while open, and a brand broadcast reloads the list from page 1.
 */
package com.beltara.md.activity.goods;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.beltara.md.net.base.NetListenner;
import cn.fenlezo.shanjiuke.md.R;
import cn.fenlezo.shanjiuke.md.ui.fragment.GoodsInfoFragment;
import cn.fenlezo.shanjiuke.md.ui.fragment.MyAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_sold;
import com.beltara.md.net.task.Task_updateSolestate;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @说明： 商品销售
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class Activity_sold extends FragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, NetListenner,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	// Action values: FRIST_GET replaces list with the reply, REFRESH_GET clears the old list then
	// replaces it, LOADMORE_GET appends the reply.
	public final static int FRIST_GET = 111;
	public final static int REFRESH_GET = 112;
	public final static int LOADMORE_GET = 113;
	private TextView tv_shuais;
	private ImageView tv_shai_img;
	private ImageView img_inventorylist_sell;
	private TextView tv_inventorylist_sell;
	private ImageView img_inventorylist_time, img_inventorylist_sum;
	private TextView tv_inventorylist_sum;
	private ImageView img_inventorylist_name;
	private TextView tv_inventorylist_name;
	private TextView tv_neterror;
	private TextView tv_nocontent;
	private LinearLayout lin_select1, lin_select2, lin_select3;
	private LinearLayout lin_apply0, lin_apply1, lin_apply2, lin_apply3;
	private LinearLayout lin_inventorylist_six;
	private LinearLayout lin_mysupplier_five, linearlayout7;
	// True while the sort panel lin_inventorylist_six is shown in place of the list.
	private boolean select_flag;
	// True while linearlayout7, which holds the GoodsInfoFragment container, is shown in place of
	// the list.
	private boolean brandPanelOpen;
	private ListView gys_List;
	private Context context;
	private LogUtil log;
	private InventoryAdapter adapter;
	// Stays null until the first brand broadcast arrives, and is passed to Task_sold as it is.
	private String brandId;
	// Query values for Task_sold: sort is "0" after onResume or a header refresh, and "1" after a
	// sort button. type is "1", "2" or "3" according to the button pressed.
	private String sort;
	private String type;
	private MyAdapter adapters;
	// Static, so the last item picked in the category list is kept across instances and handed to
	// the fragment each time the brand panel is reopened.
	public static int mPosition;
	private GoodsInfoFragment myFragment;
	private PullToRefreshView refresh;
	private ListView listView;
	// Labels for the category list, shown through MyAdapter.
	private String[] strs = { "全部", "白酒", "红酒", "洋酒", "啤酒", "预调酒" };
	private int selection;
	// Must match the action of the broadcast that carries the chosen brand.
	private String ACTION_NAME = "com.beltara.md.update.brandtype";// 接收品牌

	// One-based page number. It is raised before a load-more request and lowered again if that
	// request fails.
	private int page = 1;
	// Shared by all list requests and read when the reply arrives, so it must be set before each
	// Task_sold is created.
	public int Action;
	private CustomProgressDialog dialog;
	// Row to scroll to after a load: the first row of the newest page. Example: after 20 rows, a
	// page of 10 gives 30 - 10 = 20.
	private int index;
	/**
	 * 封装商品集合
	 */
	private ArrayList<HashMap<String, String>> list;
	// Taken from the last list reply; onFooterRefresh asks for another page only while page + 1 <=
	// totalPage.
	private int totalPage;
	// One entry per row of list: 0 when the row's status is "0", otherwise 1. The icon and the
	// state sent on a tap both come from it.
	private ArrayList<Integer> list_flag = new ArrayList<Integer>();
	// 正在更改上下架状态的行
	private int statePosition;

	// Builds the views, registers the brand receiver and installs an adapter over an empty list.
	// The first request is left to onResume, which follows onCreate.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature cannot be requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sold);
		/**
		 * 初始化Log
		 */
		log = LogUtil.getInstance();
		context = this;
		// Shown before each request and dismissed by the handler, an error or a state-change
		// reply.
		dialog = new CustomProgressDialog(context);
		// 初始化页面
		initView();

		// 接收广播设置网络
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// Registered here and unregistered in onDestroy, so brand broadcasts are received for the
		// whole life of the activity, including while it is paused.
		registerReceiver(mBroadcastReceiver, myIntentFilter);

		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		list = new ArrayList<HashMap<String, String>>();
		// 初始化商品连接
		gys_List = (ListView) findViewById(R.id.gys_List);
		// Later loads replace the list object itself, which is why the handler builds a fresh
		// adapter instead of reusing this one.
		adapter = new InventoryAdapter(list); // 初始化ADapter
		gys_List.setAdapter(adapter);
	}

	// Only finds views and wires listeners. refresh and gys_List are looked up afterwards in
	// onCreate, so they must not be used here.
	private void initView() {
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		lin_apply0 = (LinearLayout) findViewById(R.id.lin_apply0);
		lin_apply0.setOnClickListener(this);
		img_inventorylist_time = (ImageView) findViewById(R.id.img_inventorylist_time);
		lin_inventorylist_six = (LinearLayout) findViewById(R.id.lin_inventorylist_six);
		lin_apply2 = (LinearLayout) findViewById(R.id.lin_apply2);
		lin_apply2.setOnClickListener(this);
		img_inventorylist_sum = (ImageView) findViewById(R.id.img_inventorylist_sum);

		lin_mysupplier_five = (LinearLayout) findViewById(R.id.lin_mysupplier_five);
		lin_select1 = (LinearLayout) findViewById(R.id.lin_select1);
		lin_select1.setOnClickListener(this);
		lin_select2 = (LinearLayout) findViewById(R.id.lin_select2);
		lin_select2.setOnClickListener(this);
		lin_select3 = (LinearLayout) findViewById(R.id.lin_select3);
		lin_select3.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		adapters = new MyAdapter(this, strs, 3);
		listView.setAdapter(adapters);
		// Clicks on this list go to onItemClick, which checks the parent's id to tell it apart.
		listView.setOnItemClickListener(this);
		linearlayout7 = (LinearLayout) findViewById(R.id.linearlayout7);
		/**
		 * 没网错误提示
		 */
		tv_neterror = (TextView) findViewById(R.id.tv_neterror);
		tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);
	}

	// Each time the activity comes to the front, type, sort and page go back to "1", "0" and 1 and
	// the first page is requested again. brandId is kept.
	@Override
	protected void onResume() {
		super.onResume();
		dialog.show();
		type = "1";
		sort = "0";
		page = 1;
		Action = FRIST_GET;
		// The instance is not kept. The reply is handled under the "/goods/storesale/goods"
		// interface in onConnectionRecieveData or onConnectionError.
		new Task_sold(this, Config.getLoginId(), brandId, type, sort, page, "10");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Close and back both fall through to finish.
		case R.id.lin_close:// 点击关闭
		case R.id.top_default_back:
			/**
			 * 销毁页面
			 */
			finish();
			break;
		// Toggles the sort panel. While it is open, the list, pull-to-refresh and the brand button
		// are hidden or disabled, so both panels cannot be open at once.
		case R.id.lin_apply0:
			if (!select_flag) {
				tv_neterror.setVisibility(View.GONE);
				tv_nocontent.setVisibility(View.GONE);
				lin_apply2.setEnabled(false);
				img_inventorylist_time.setImageResource(R.drawable.img_select_up);
				lin_inventorylist_six.setVisibility(View.VISIBLE);
				gys_List.setVisibility(View.GONE);
				refresh.setVisibility(View.GONE);
				select_flag = true;
			} else {
				lin_apply2.setEnabled(true);
				img_inventorylist_time
						.setImageResource(R.drawable.img_select_down);
				lin_inventorylist_six.setVisibility(View.GONE);
				gys_List.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.VISIBLE);
				select_flag = false;
			}
			break;

		// Toggles the brand panel. Each opening installs a new GoodsInfoFragment and also hides
		// lin_mysupplier_five, which closing shows again.
		case R.id.lin_apply2:
			if (!brandPanelOpen) {
				lin_mysupplier_five.setVisibility(View.GONE);
				tv_neterror.setVisibility(View.GONE);
				tv_nocontent.setVisibility(View.GONE);
				gys_List.setVisibility(View.GONE);
				refresh.setVisibility(View.GONE);
				linearlayout7.setVisibility(View.VISIBLE);
				brandPanelOpen = true;
				img_inventorylist_sum
						.setImageResource(R.drawable.img_select_up);
				lin_apply0.setEnabled(false);
				// 初始化页面
				myFragment = new GoodsInfoFragment();
				FragmentTransaction fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_container, myFragment);

				// 将当前Fragment设置参数，传到myFragment中去
				Bundle bundle = new Bundle();
				// The argument is the stored position as a string; for example, 2 becomes "2".
				bundle.putString("GoodsInfoFragment", mPosition
						+ "");
				myFragment.setArguments(bundle);
				fragmentTransaction.commit();
			} else {
				lin_mysupplier_five.setVisibility(View.VISIBLE);
				gys_List.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.VISIBLE);
				linearlayout7.setVisibility(View.GONE);
				brandPanelOpen = false;
				lin_apply0.setEnabled(true);
				img_inventorylist_sum
						.setImageResource(R.drawable.img_select_down);
			}
			break;
		// Each of the three sort buttons closes the panel as lin_apply0 does and reloads page 1
		// with sort "1" and type "1", "2" or "3". Old rows stay visible until the reply replaces
		// them.
		case R.id.lin_select1:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);
			gys_List.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.VISIBLE);
			select_flag = false;

			sort = "1";
			type = "1";
			dialog.show();
			page = 1;
			Action = FRIST_GET;
			new Task_sold(this, Config.getLoginId(), brandId, type, sort, page,
					"10");
			break;
		case R.id.lin_select2:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);
			gys_List.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.VISIBLE);
			select_flag = false;
			sort = "1";
			type = "2";
			dialog.show();
			page = 1;
			Action = FRIST_GET;
			new Task_sold(this, Config.getLoginId(), brandId, type, sort, page,
					"10");
			break;
		case R.id.lin_select3:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);
			gys_List.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.VISIBLE);
			select_flag = false;
			sort = "1";
			type = "3";
			dialog.show();
			page = 1;
			Action = FRIST_GET;
			new Task_sold(this, Config.getLoginId(), brandId, type, sort, page,
					"10");
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.listview) {
			mPosition = position;

			adapters.notifyDataSetChanged();
			// 加载fragment
			myFragment = new GoodsInfoFragment();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_container, myFragment);

			// 将当前Fragment设置参数，传到myFragment中去
			Bundle bundle = new Bundle();
			bundle.putString("GoodsInfoFragment", position + "");
			myFragment.setArguments(bundle);
			fragmentTransaction.commit();
		}
	}

	/**
	 * 广播接收
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				/**
				 * 获取传递过来的数据
				 */
				brandId = intent.getStringExtra("bandid");

				log.i("brandid=" + brandId);
				gys_List.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.VISIBLE);
				linearlayout7.setVisibility(View.GONE);
				brandPanelOpen = false;
				lin_apply0.setEnabled(true);
				img_inventorylist_sum
						.setImageResource(R.drawable.img_select_down);
				// Cleared here before setNetwork, and again when the FRIST_GET reply arrives.
				list_flag.clear();
				setNetwork();
			}
		}
	};

	// Unlike the sort buttons, this empties list and redraws before the request, so old rows
	// vanish while loading.
	private void setNetwork() {
		dialog.show();
		page = 1;
		Action = FRIST_GET;
		log.i("brand_id="+brandId);
		list.clear();
		adapter.notifyDataSetChanged();
		new Task_sold(this, Config.getLoginId(), brandId, type, sort, page, "10");
	}

	// Sends the login id, goods_id and the new state. The reply comes back under
	// "/goods/store/sale".
	private void setNetwork2(String id, String goods_id, String state) {
		dialog.show();
		new Task_updateSolestate(this, Config.getLoginId(), goods_id, state);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Action = LOADMORE_GET;
		if (totalPage >= page + 1) {
			selection = gys_List.getSelectedItemPosition();
			new Task_sold(this, Config.getLoginId(), brandId, type, sort,
					++page, "10");
		} else {
			Toast.makeText(context, "没有更多数据了", Toast.LENGTH_LONG).show();
			refresh.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		type = "1";
		sort = "0";
		Action = REFRESH_GET;
		log.i("size=" + list_flag.size());
		new Task_sold(this, Config.getLoginId(), brandId, type, sort, page, "10");
	}

	/**
	 * 网络解析
	 */
	private ArrayList<HashMap<String, String>> getJsonparse(SJKResponse response) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		ArrayList<Integer> list_flag_new = new ArrayList<Integer>();
		totalPage = response.getInteger("totalPage");
		JSONArray jsonarray = response.getJsonArray("list");
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("real_price", object.getString("real_price"));
			hashmap.put("status", object.getString("status"));
			// "0" gives 0. Any other status, including a missing one, gives 1.
			if ("0".equals(object.getString("status"))) {
				list_flag_new.add(0);
			} else {
				list_flag_new.add(1);
			}
			hashmap.put("sub_amount", object.getString("sub_amount"));
			hashmap.put("dealer_id", object.getString("dealer_id"));
			hashmap.put("name", object.getString("name"));
			hashmap.put("goods_id", object.getString("goods_id"));
			hashmap.put("goods_name", object.getString("goods_name"));
			hashmap.put("store_goods_id", object.getString("store_goods_id"));
			hashmap.put("cover_img", object.getString("cover_img"));
			hashmap.put("dealer_goods_id", object.getString("dealer_goods_id"));

			list.add(hashmap);
		}
		// Appended rather than assigned, so for a load more the new flags follow the earlier
		// pages' flags in the same order as list.addAll.
		list_flag.addAll(list_flag_new);
		log.i("size1=" + list_flag.size());
		return list;
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		log.i("response=" + response.getResponse());
		if (InterFace.equals("/goods/storesale/goods")) {
			// 重新加载第一页时状态标记与列表一起重置
			if (Action == REFRESH_GET || Action == FRIST_GET) {
				list_flag.clear();
			}
			ArrayList<HashMap<String, String>> list_new = getJsonparse(response);

			if (Action == LOADMORE_GET) {
				list.addAll(list_new);
			} else if (Action == FRIST_GET) {
				// FRIST_GET and REFRESH_GET swap in a new list object. clear() in the refresh case
				// empties the old object, which the previous adapter still holds.
				list = list_new;
			} else if (Action == REFRESH_GET) {
				list.clear();
				list = list_new;
			}
			if (page > 0) {
				// Zero for a first page, since list and list_new are then the same size.
				index = list.size() - list_new.size();
			}

			// Defers the view work to the handler, which was created with the activity and so runs
			// on the main thread.
			handler.sendEmptyMessage(0);

		} else if (InterFace.equals("/goods/store/sale")) {
			// On "0000" the row only needs redrawing, because the click listener has already
			// updated list_flag.
			dialog.dismiss();
			if (response.getCode().equals("0000")) {
				adapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		if (InterFace.equals("/goods/storesale/goods")) {
			refresh.onFooterRefreshComplete();
			refresh.onHeaderRefreshComplete();
			if (Action == LOADMORE_GET) {
				page--;
			}
			// Message 1 shows the network error text and leaves the current rows as they are.
			handler.sendEmptyMessage(1);
		} else if (InterFace.equals("/goods/store/sale")) {
			// 更改未被接受：恢复该行原来的状态
			list_flag.set(statePosition, 1 - list_flag.get(statePosition));
			adapter.notifyDataSetChanged();
		}
		

	}

	// Message 0 follows a successful list load, message 1 a list error, and message 2 closes the
	// dialog and the activity.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				log.i("size=" + list.size());
				refresh.onFooterRefreshComplete();
				refresh.onHeaderRefreshComplete();
				tv_neterror.setVisibility(View.GONE);
				// An empty result shows the no-content text. The adapter is rebuilt on the empty
				// list too, as list_flag was already cleared for it.
				if (list.size() == 0) {
					dialog.dismiss();
					tv_nocontent.setVisibility(View.VISIBLE);
					adapter = new InventoryAdapter(list);
					gys_List.setAdapter(adapter);
				} else {
					// setSelection(index) below scrolls to the first row of the newest page.
					gys_List.setVisibility(View.VISIBLE);
					tv_nocontent.setVisibility(View.GONE);
					dialog.dismiss();
					adapter = new InventoryAdapter(list); // 初始化ADapter
					gys_List.setAdapter(adapter);
					// 跳转指定位置
					gys_List.setSelection(index);
				}
				// Both branches end here and redraw the adapter.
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

			default:
				break;
			}
		}
	};

	// Holds the list it was given and reads the outer list_flag at the same positions, so
	// list_flag must have at least as many entries as data.
	class InventoryAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> data;
		

		@Override
		public int getCount() {
			return data.size();
		}

		public InventoryAdapter(ArrayList<HashMap<String, String>> datas) {
			this.data = datas;
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are read only by position from data in getView. getItem and getItemId return
			// placeholder values.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int postion, View arg1, ViewGroup arg2) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.item_sold_layout, null);
			ImageView im = (ImageView) v.findViewById(R.id.item_goods_img);
			TextView item_goods_name = (TextView) v
					.findViewById(R.id.item_goods_name);
			TextView item_goods_address = (TextView) v
					.findViewById(R.id.item_goods_address);
			TextView item_goods_money = (TextView) v
					.findViewById(R.id.item_goods_money);
			TextView item_goods_count = (TextView) v
					.findViewById(R.id.item_goods_count);
			final ImageView img_regist3_ps_off = (ImageView) v
					.findViewById(R.id.img_regist3_ps_off);
			
			log.i("size="+list_flag.size());
			
			// 0 shows img_close_shop and 1 shows img_open_shop. The value read here also decides
			// which state a tap sends.
			final int flag = list_flag.get(postion);
			img_regist3_ps_off
					.setImageResource(flag == 0 ? R.drawable.img_close_shop
							: R.drawable.img_open_shop);
			img_regist3_ps_off.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button is disabled for 1000 ms, and the handler re-enables it
					// afterwards, so quick repeated taps send one request.
					img_regist3_ps_off.setEnabled(false);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							img_regist3_ps_off.setEnabled(true);
						}
					}, 1000);
					// The icon and list_flag are switched before the server replies, and switched
					// back if the request fails. A row that was closed (0) is sent state "1" and
					// marked 1, and an open row is sent "0".
					statePosition = postion;
					if (flag == 0) {
						img_regist3_ps_off
								.setImageResource(R.drawable.img_open_shop);
						// The row's store_goods_id goes in as id and its dealer_goods_id as
						// goods_id.
						setNetwork2(data.get(postion)
								.get("store_goods_id"), data.get(postion)
								.get("dealer_goods_id"), "1");
						list_flag.set(postion, 1);
					} else {
						img_regist3_ps_off
								.setImageResource(R.drawable.img_close_shop);
						setNetwork2(data.get(postion)
								.get("store_goods_id"), data.get(postion)
								.get("dealer_goods_id"), "0");
						list_flag.set(postion, 0);
					}
				}
			});
			// Loads cover_img with ImageLoader, using the app's options with img_default. The
			// listener only calls the default behaviour.
			ImageLoader.getInstance().displayImage(data.get(postion).get("cover_img"), im, SJKApp.getInstance().getOptions(R.drawable.img_default), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			item_goods_name.setText(data.get(postion).get("goods_name"));
			item_goods_address.setText(data.get(postion).get("name"));
			// Both real_price and sub_amount are shown with a ￥ prefix.
			item_goods_money.setText("￥"
					+ data.get(postion).get("real_price"));
			item_goods_count.setText("￥"
					+ data.get(postion).get("sub_amount"));
			return v;
		}
	}
}
