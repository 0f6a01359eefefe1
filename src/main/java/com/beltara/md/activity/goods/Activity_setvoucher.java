/*
 * Shows a paged list of store goods for setting vouchers, with a sort panel and a brand panel that
 * hide the list while open. Every fetch goes through Task_goodsstand with the current brandId,
 * type, sort and page, and reports back to onConnectionRecieveData or onConnectionError. The field
 * Action records which kind of fetch is pending, so the reply either replaces or extends the
 * shared list. The handler then redraws the list. A broadcast carrying a brand id, a tap in the
 * sort panel, a resume, or a pull on the list each start a new fetch, and tapping a row opens
 * Activity_voucherinfo.
 */
package com.beltara.md.activity.goods;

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
import com.beltara.md.net.task.Task_goodsstand;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * @portal:设置代金券
 */
public class Activity_setvoucher extends FragmentActivity implements
		AdapterView.OnItemClickListener, NetListenner, View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * The two panel headers lin_apply0 and lin_apply2 disable each other while either panel is
	 * open, so at most one panel covers the list at a time.
	 */
	private LinearLayout lin_apply0, lin_apply1, lin_apply2, lin_apply3,
			lin_mysupplier_five, lin_select1, lin_select2, lin_select3,
			lin_inventorylist_six, linearlayout7;
	private ImageView img_inventorylist_time, img_inventorylist_sum,
			img_inventorylist_sell, img_inventorylist_name, tv_shai_img;
	/**
	 * select_flag is true while the sort panel lin_inventorylist_six is open, and brandPanelOpen
	 * is true while the brand panel linearlayout7 is open.
	 */
	private boolean select_flag, brandPanelOpen;
	private ListView listView;
	/**
	 * Index of the last tapped row in the category list. It is static, so the value outlives this
	 * activity, and it is passed to GoodsInfoFragment whenever the brand panel opens.
	 */
	public static int mPosition;
	private PullToRefreshView refresh;
	private TextView tv_inventorylist_sum, tv_inventorylist_sell,
			tv_inventorylist_name, tv_neterror, tv_nocontent, tv_shuais;
	/**
	 * Both are sent unchanged to Task_goodsstand. They stay null until a sort option or a brand
	 * broadcast sets them, so the first fetch from onResume sends nulls.
	 */
	private String sort, type;
	private boolean[] checkboxlist;
	private Set<String> list_id;
	private InventoryAdapter adapter;
	private String[] strs = { "全部", "白酒", "红酒", "洋酒", "啤酒", "预调酒" };
	private MyAdapter adapters;
	private ListView gys_List;
	/**
	 * Rows shown in gys_List, one map per goods item keyed by the JSON field names copied in
	 * getJsonparse. InventoryAdapter reads this field directly, so reassigning it takes effect on
	 * the next redraw.
	 */
	private ArrayList<HashMap<String, String>> list;
	/**
	 * totalpage comes from the last reply and limits paging. index is the row the list scrolls to
	 * after a redraw.
	 */
	private int totalpage, index;
	/**
	 * Set just before each request to FRIST_GET, REFRESH_GET or LOADMORE_GET, and read when the
	 * reply or error arrives.
	 */
	public int Action;
	public static final int FRIST_GET = 111;
	public static final int REFRESH_GET = 112;
	public static final int LOADMORE_GET = 113;
	/**
	 * Page number of the most recent request, counted from 1. Every request asks for 10 rows per
	 * page.
	 */
	private int page = 1;
	private CustomProgressDialog dialog;
	private Context context;
	private int selection;
	private LogUtil log;
	private GoodsInfoFragment myFragment;
	private String brandId;
	private String ACTION_NAME = "com.beltara.md.update.brandtype";

	/**
	 * Created on the activity's thread, so view updates posted here run on the UI thread. Message
	 * 0 means data arrived, and message 1 means the request failed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Both pull indicators are stopped before the views switch, so a header or footer
				// spinner never stays on screen.
				if (list != null) {
					refresh.onFooterRefreshComplete();
					refresh.onHeaderRefreshComplete();
					tv_neterror.setVisibility(View.GONE);
					if (list.size() == 0) {
						refresh.setVisibility(View.GONE);
						tv_nocontent.setVisibility(View.VISIBLE);
					} else {
						refresh.setVisibility(View.VISIBLE);
						gys_List.setVisibility(View.VISIBLE);
						tv_nocontent.setVisibility(View.GONE);
						// A fresh adapter is attached on every update. After a load-more this
						// jumps the list to index, which is the first newly added row.
						adapter = new InventoryAdapter();
						gys_List.setAdapter(adapter);
						gys_List.setSelection(index); // 设置listView显示在index的地方
						adapter.notifyDataSetChanged();
					}
				} else {
					tv_nocontent.setVisibility(View.VISIBLE);
				}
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
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setvoucher);
		log = LogUtil.getInstance();
		context = this;
		dialog = new CustomProgressDialog(context);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// Registered here and unregistered in onDestroy, so brand picks are received for the whole
		// life of the activity.
		registerReceiver(mBroadcastReceiver, myIntentFilter);
		initView();
	}

	/**
	 * 广播接收器
	 * 
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				brandId = intent.getStringExtra("bandid");
				log.i("brandid=" + brandId);
				refresh.setVisibility(View.VISIBLE);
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
		findViewById(R.id.top_default_back).setOnClickListener(
				Activity_setvoucher.this);
		findViewById(R.id.lin_close).setOnClickListener(
				Activity_setvoucher.this);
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
		// The category list shows the fixed strs labels, and tapping one is handled in onItemClick
		// under R.id.listview.
		adapters = new MyAdapter(Activity_setvoucher.this, strs, 4);
		listView.setAdapter(adapters);
		listView.setOnItemClickListener(this);
		linearlayout7 = (LinearLayout) findViewById(R.id.linearlayout7);
		tv_neterror = (TextView) findViewById(R.id.tv_neterror);
		tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);
		list = new ArrayList<HashMap<String, String>>();
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		gys_List = (ListView) findViewById(R.id.gys_List);
		gys_List.setOnItemClickListener(Activity_setvoucher.this);
		adapter = new InventoryAdapter();
		gys_List.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		dialog.show();
		page = 1;
		Action = FRIST_GET;
		new Task_goodsstand(this, Config.getLoginId(), brandId, type, sort,
				page, "10");
	}

	/**
	 * Both lists share this listener and are told apart by id. A category tap stores its position
	 * and swaps a new GoodsInfoFragment, given that position as a string, into fragment_container.
	 * A goods tap forwards five fields of the tapped row to Activity_voucherinfo.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.listview) {
			mPosition = position;
			// Redraws the category list after mPosition changes.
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
			Intent intent = new Intent(Activity_setvoucher.this,
					Activity_voucherinfo.class);
			intent.putExtra("sub_amount", list.get(position).get("sub_amount"));
			intent.putExtra("goods_id", list.get(position).get("store_goods_id"));
			intent.putExtra("dealer_id", list.get(position).get("dealer_id"));
			intent.putExtra("recommend", list.get(position).get("recommend"));
			intent.putExtra("price", list.get(position).get("price"));
			startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_default_back:
			finish();
			break;
		case R.id.lin_close:
			finish();
			break;
		case R.id.lin_apply0:
			// Opening the sort panel hides the list and both status texts and disables the brand
			// header. Closing it restores them.
			if (!select_flag) {
				tv_neterror.setVisibility(View.GONE);
				tv_nocontent.setVisibility(View.GONE);
				lin_apply2.setEnabled(false);
				img_inventorylist_time.setImageResource(R.drawable.img_select_up);
				lin_inventorylist_six.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				gys_List.setVisibility(View.GONE);
				select_flag = true;
			} else {
				lin_apply2.setEnabled(true);
				img_inventorylist_time.setImageResource(R.drawable.img_select_down);
				lin_inventorylist_six.setVisibility(View.GONE);
				refresh.setVisibility(View.VISIBLE);
				gys_List.setVisibility(View.VISIBLE);
				select_flag = false;
			}
			break;
		case R.id.lin_apply2:
			// Opening the brand panel hides the list, disables the sort header and loads
			// GoodsInfoFragment for the stored mPosition. Choosing a brand there arrives through
			// the broadcast receiver.
			if (!brandPanelOpen) {
				tv_neterror.setVisibility(View.GONE);
				tv_nocontent.setVisibility(View.GONE);
				refresh.setVisibility(View.GONE);
				gys_List.setVisibility(View.GONE);
				linearlayout7.setVisibility(View.VISIBLE);
				brandPanelOpen = true;
				img_inventorylist_sum.setImageResource(R.drawable.img_select_up);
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

		// The three sort options differ only in type ("1", "2", "3"). Each closes the panel and
		// starts over from page 1 with sort "1".
		case R.id.lin_select1:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);
			refresh.setVisibility(View.VISIBLE);
			gys_List.setVisibility(View.VISIBLE);
			select_flag = false;
			sort = "1";
			type = "1";
			page = 1;
			dialog.show();
			Action = FRIST_GET;
			new Task_goodsstand(this, Config.getLoginId(), brandId, type, sort,
					page, "10");
			break;
		case R.id.lin_select2:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);
			refresh.setVisibility(View.VISIBLE);
			gys_List.setVisibility(View.VISIBLE);
			select_flag = false;
			sort = "1";
			type = "2";
			page = 1;
			dialog.show();
			Action = FRIST_GET;
			new Task_goodsstand(this, Config.getLoginId(), brandId, type, sort,
					page, "10");
			break;
		case R.id.lin_select3:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);
			refresh.setVisibility(View.VISIBLE);
			gys_List.setVisibility(View.VISIBLE);
			select_flag = false;
			sort = "1";
			type = "3";
			page = 1;
			dialog.show();
			Action = FRIST_GET;
			new Task_goodsstand(this, Config.getLoginId(), brandId, type, sort,
					page, "10");
			break;
		default:
			break;
		}
	}

	/**
	 * Resets to sort "1", type "1" and page 1 and fetches again. Only the brand receiver calls
	 * this, after brandId has changed.
	 */
	private void setNetwork() {
		sort = "1";
		type = "1";
		page = 1;
		dialog.show();
		Action = FRIST_GET;
		new Task_goodsstand(this, Config.getLoginId(), brandId, type, sort,
				page, "10");
	}

	/**
	 * Reads the activity's list field directly, so getCount follows whatever list currently holds.
	 */
	class InventoryAdapter extends BaseAdapter {

		public InventoryAdapter() {

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Reuses the row view and its ViewHolder tag when given one, and inflates a new row only
		 * when view is null.
		 */
		@Override
		public View getView(final int postion, View view, ViewGroup arg2) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(Activity_setvoucher.this).inflate(
						R.layout.item_setvoucher_layout, null);
				holder.img_pic = (ImageView) view
						.findViewById(R.id.item_goods_img);
				holder.item_goods_name = (TextView) view
						.findViewById(R.id.item_goods_names);
				holder.item_goods_address = (TextView) view
						.findViewById(R.id.item_goods_address);
				holder.item_goods_money = (TextView) view
						.findViewById(R.id.item_goods_money);
				holder.item_goods_subamount = (TextView) view
						.findViewById(R.id.item_goods_subamount);
				holder.item_goods_set = (TextView) view
						.findViewById(R.id.btn_setvoucher_set);
				holder.tv_jian = (TextView) view.findViewById(R.id.tv_jian);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			ImageLoader.getInstance().displayImage(
					list.get(postion).get("cover_img"), holder.img_pic,
					SJKApp.getInstance().getOptions(R.drawable.img_default),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
			holder.item_goods_name.setText(list.get(postion).get("goods_name"));
			holder.item_goods_address.setText(list.get(postion).get("name"));
			holder.item_goods_money.setText("￥"
					+ list.get(postion).get("price"));
			String sub_amount = list.get(postion).get("sub_amount");
			log.i("sub_amount="+sub_amount);
			// Sub_amount "0" hides both the amount and the tv_jian label. Any other value, for
			// example "5", shows "5元".
			if(sub_amount.equals("0")){
				holder.item_goods_subamount.setVisibility(View.GONE);
				holder.tv_jian.setVisibility(View.GONE);
			}else{
				holder.item_goods_subamount.setVisibility(View.VISIBLE);
				holder.tv_jian.setVisibility(View.VISIBLE);
				holder.item_goods_subamount.setText(list.get(postion).get("sub_amount") + "元");
			}
			// Recommend "0" gives an empty label, and any other value shows "已推荐".
			if (list.get(postion).get("recommend").equals("0")) {
				holder.item_goods_set.setText("");
			} else {
				holder.item_goods_set.setText("已推荐");
			}
			return view;
		}
	}

	public class ViewHolder {
		ImageView img_pic;
		TextView item_goods_name, item_goods_address, item_goods_money,
				item_goods_subamount, item_goods_set, tv_jian;
	}

	// 获取集合数据
	private ArrayList<HashMap<String, String>> getJsonparse(SJKResponse response) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		totalpage = response.getInteger("totalPage");
		JSONArray jsonarray = response.getJsonArray("list");
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("real_price", object.getString("real_price"));
			hashmap.put("sub_amount", object.getString("sub_amount"));
			hashmap.put("name", object.getString("name"));
			hashmap.put("goods_name", object.getString("goods_name"));
			hashmap.put("store_goods_id", object.getString("store_goods_id"));
			hashmap.put("cover_img", object.getString("cover_img"));
			hashmap.put("price", object.getString("price"));
			hashmap.put("dealer_id", object.getString("dealer_id"));
			hashmap.put("recommend", object.getString("recommend"));
			list.add(hashmap);
		}
		return list;
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		if (InterFace.equals("/goods/stand")) {
			ArrayList<HashMap<String, String>> list_new = getJsonparse(response);
			if (Action == LOADMORE_GET) {
				list.addAll(list_new);
			} else if (Action == FRIST_GET) {
				list = list_new;
			} else if (Action == REFRESH_GET) {
				list.clear();
				list = list_new;
			}
			// The scroll target is the number of rows that were there before. Example: with 10
			// rows shown, a load-more of 10 gives 20 rows and index 10. A first load or refresh
			// makes list the same object as list_new, so index is 0.
			if (page > 0) {
				index = list.size() - list_new.size();
			}
			handler.sendEmptyMessage(0);
		}

	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
		// Undoes the ++page from onFooterRefresh, so the next pull asks for the same page again.
		if (Action == LOADMORE_GET) {
			page--;
		}
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Action = LOADMORE_GET;
		// Example: with totalpage 3, page 2 asks for page 3, but page 3 shows the no-more-data
		// toast and only stops the footer spinner.
		if (totalpage >= page + 1) {
			this.selection = gys_List.getSelectedItemPosition();
			new Task_goodsstand(this, Config.getLoginId(), brandId, type, sort,
					++page, "10");
		} else {
			Toast.makeText(context, "没有更多数据了", Toast.LENGTH_LONG).show();
			refresh.onFooterRefreshComplete();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		 // A pull on the header keeps brand, type and sort, refetches page 1, and replaces the
		 // rows on reply.
		 page = 1;
		 Action = REFRESH_GET;
		 new Task_goodsstand(this, Config.getLoginId(), brandId, type, sort,
		 page, "10");
	}
}
