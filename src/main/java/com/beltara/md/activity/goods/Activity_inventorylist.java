/*
 * Shows a store's goods stock as a list loaded from the server, with a category panel and a brand
 * panel that each open over the list. onResume and setNetwork both start Task_goodsstock with the
 * current brandId, type and sort. The reply reaches onConnectionRecieveData, which parses it into
 * rows and posts a message to handler, and handler then installs a new InventoryAdapter. Opening
 * either panel disables the other panel's button until it closes. A broadcast carrying a brand id
 * closes the brand panel and reloads, and each row's button opens Activity_editstock for that
 * row's goods.
 */
package com.beltara.md.activity.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beltara.md.net.base.NetListenner;
import cn.fenlezo.shanjiuke.md.R;
import cn.fenlezo.shanjiuke.md.ui.fragment.GoodsInfoFragment;
import cn.fenlezo.shanjiuke.md.ui.fragment.MyAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.activity.myinfo.TabActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_goodsstock;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.TimerUtils;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 现货库存
 * 
 */
public class Activity_inventorylist extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, NetListenner {
	/**
	 * Set by the first tap on lin_apply0 and cleared by the second tap or by any lin_select
	 * choice; it tracks whether lin_inventorylist_six is showing.
	 */
	private boolean select_flag; // 下拉框是否展开
	private ListView gys_List;
	private LinearLayout linearlayout7;
	private TextView tv_neterror, tv_nocontent;
	/**
	 * Static, so it outlives this activity instance; it keeps the last tapped category index and
	 * is passed to GoodsInfoFragment whenever the brand panel opens, e.g. tapping item 2 makes the
	 * next opening pass "2".
	 */
	public static int mPosition = 0;

	private ListView listView;

	/**
	 * Replaced wholesale by each parse result rather than changed in place, so an adapter built on
	 * an older list keeps its old rows.
	 */
	private ArrayList<HashMap<String, String>> list;// 供货商数据
	private CustomProgressDialog dialog;
	private LogUtil log;

	private LinearLayout lin_inventorylist_six, lin_select1, lin_select2,
			lin_select3, lin_apply2, lin_apply0;
	private TextView tv_inventorylist_name, tv_inventorylist_sum,
			tv_inventorylist_time;
	private ImageView img_inventorylist_name, img_inventorylist_sum,
			img_inventorylist_time, tv_shai_img;
	/**
	 * All three go with every request; brandId is only assigned by the broadcast receiver, so
	 * requests before the first broadcast carry null.
	 */
	private String type, sort, brandId;
	private Context context;
	private TextView tv_shuais;

	private InventoryAdapter adapter;
	/**
	 * Labels for listView; the index of the tapped label is what GoodsInfoFragment receives.
	 */
	private String[] strs = new String[] { "全部", "白酒", "红酒", "洋酒", "啤酒", "预调酒" };
	private GoodsInfoFragment myFragment;
	private MyAdapter adapters;
	/**
	 * The filter below listens only for this action, so a sender must use exactly this string.
	 */
	private String ACTION_NAME ="com.beltara.md.update.brandtype";//更新品牌分类ACTION
	// 记录品牌下拉框是否展开
	private boolean brandPanelOpen;
	/** 现货库存不分页，一次取回全部 */
	private static final String ROWS = "1000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventorylist);
		log = LogUtil.getInstance();
		context = Activity_inventorylist.this;
		dialog = new CustomProgressDialog(context);
		// Must run before the receiver is registered, since onReceive uses linearlayout7,
		// lin_apply0 and img_inventorylist_sum set up here.
		initView();
		
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
		// The list view gets an empty adapter at once, so it has something to draw before the
		// first reply arrives.
		list = new ArrayList<HashMap<String, String>>();
		gys_List = (ListView) findViewById(R.id.gys_List);
		adapter = new InventoryAdapter(
				list);
		gys_List.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		// 与 onCreate 里的注册成对
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	//广播更新
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter holds only ACTION_NAME, so this check passes for every broadcast
			// delivered here.
			if(action.equals(ACTION_NAME)){
				// The extra key is read as "bandid", so the sender must use that same key.
				brandId = intent.getStringExtra("bandid");
				log.i("brandid="+brandId);
				gys_List.setVisibility(View.VISIBLE);// 供货商信息
				linearlayout7.setVisibility(View.GONE);
				// Resets the same state as the second tap on lin_apply2 before reloading with the
				// new brand.
				brandPanelOpen = false;
				lin_apply0.setEnabled(true);
				img_inventorylist_sum.setImageResource(R.drawable.img_select_down);
				setNetwork();
			}
		}
	};

	/**
	 * Binds the panel views and click listeners; listView gets MyAdapter over strs with this
	 * activity as its item listener, while gys_List is bound later in onCreate.
	 */
	private void initView() {
		findViewById(R.id.img_sp_addsp).setOnClickListener(this);
		lin_apply0 = (LinearLayout) findViewById(R.id.lin_apply0);
		lin_apply0.setOnClickListener(this);
		img_inventorylist_time = (ImageView) findViewById(R.id.img_inventorylist_time);

		lin_inventorylist_six = (LinearLayout) findViewById(R.id.lin_inventorylist_six);

		lin_apply2 = (LinearLayout) findViewById(R.id.lin_apply2);
		lin_apply2.setOnClickListener(this);

		img_inventorylist_sum = (ImageView) findViewById(R.id.img_inventorylist_sum);
		findViewById(R.id.top_default_back).setOnClickListener(this);

		lin_select1 = (LinearLayout) findViewById(R.id.lin_select1);
		lin_select1.setOnClickListener(this);
		lin_select2 = (LinearLayout) findViewById(R.id.lin_select2);
		lin_select2.setOnClickListener(this);
		lin_select3 = (LinearLayout) findViewById(R.id.lin_select3);
		lin_select3.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview);
		adapters = new MyAdapter(this, strs,1);
		listView.setAdapter(adapters);
		listView.setOnItemClickListener(this);

		tv_neterror = (TextView) findViewById(R.id.tv_neterror);
		tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);

		linearlayout7 = (LinearLayout) findViewById(R.id.linearlayout7);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_default_back:
			TabActivity.toSp();
			break;
		//点击分类按钮
		case R.id.lin_apply0:
			// Opening hides gys_List and disables lin_apply2 so the brand panel cannot be opened
			// at the same time.
			if (!select_flag) {
				lin_apply2.setEnabled(false);
				img_inventorylist_time
						.setImageResource(R.drawable.img_select_up);
				lin_inventorylist_six.setVisibility(View.VISIBLE);// 分类信息
				gys_List.setVisibility(View.GONE);
				select_flag = true;
			} else {
				lin_apply2.setEnabled(true);
				img_inventorylist_time
						.setImageResource(R.drawable.img_select_down);
				lin_inventorylist_six.setVisibility(View.GONE);// 分类信息
				gys_List.setVisibility(View.VISIBLE);// 供货商信息
				select_flag = false;
			}
			break;

		/*
		 * 点击 品牌 后执行的操作
		 */
		case R.id.lin_apply2:
			// Each opening builds a fresh GoodsInfoFragment into fragment_container, with
			// mPosition as its argument.
			if (!brandPanelOpen) {
				gys_List.setVisibility(View.GONE);// 供货商信息
				linearlayout7.setVisibility(View.VISIBLE);
				brandPanelOpen = true;
				img_inventorylist_sum
						.setImageResource(R.drawable.img_select_up);
				lin_apply0.setEnabled(false);
				myFragment = new GoodsInfoFragment();
				FragmentTransaction fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_container, myFragment);// 框架布局设置fragment
				Bundle bundle = new Bundle(); // 实例化bundle
				// The index goes as a string, e.g. 0 becomes "0".
				bundle.putString("GoodsInfoFragment", mPosition + ""); // 设置bundle的信息
				myFragment.setArguments(bundle); // 向fragment传递数据
				fragmentTransaction.commit();
			} else {
				gys_List.setVisibility(View.VISIBLE);// 供货商信息
				linearlayout7.setVisibility(View.GONE);
				brandPanelOpen = false;
				lin_apply0.setEnabled(true);
				img_inventorylist_sum
						.setImageResource(R.drawable.img_select_down);
			}
			break;

		// Each of the three choices closes the category panel the same way as a second tap on
		// lin_apply0, then sets type to 1, 2 or 3 with sort "1" and reloads.
		case R.id.lin_select1:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);// 分类信息
			gys_List.setVisibility(View.VISIBLE);// 供货商信息
			select_flag = false;
			type = "1";
			sort = "1";
			setNetwork();
			break;
		case R.id.lin_select2:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);// 分类信息
			gys_List.setVisibility(View.VISIBLE);// 供货商信息
			select_flag = false;
			type = "2";
			sort = "1";
			setNetwork();
			break;
		case R.id.lin_select3:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);// 分类信息
			gys_List.setVisibility(View.VISIBLE);// 供货商信息
			select_flag = false;
			type = "3";
			sort = "1";
			setNetwork();
			break;
		case R.id.img_sp_addsp: 
			TabActivity.toAddinventory();
			
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();		
		dialog.show();
		 // Runs every time the screen comes back, e.g. after Activity_editstock, resetting type to
		 // "1" and sort to "0" while keeping any brandId already chosen.
		 type="1";
		 sort="0";
		 // Asks for page 1 with ROWS rows, so one reply holds the whole list.
		 new Task_goodsstock(this, Config.getLoginId(), brandId, type, sort, 1, ROWS);
	}

	// 返回键
	@Override
	public void onBackPressed() {
		// The back key goes to TabActivity.toSp, as the top back button does, instead of finishing
		// this activity.
		TabActivity.toSp();
	}

	/**
	 * Builds a new list with one map per element of the reply's "list" array, copying eleven
	 * fields by name as strings; the adapter reads its rows only from these maps.
	 */
	private ArrayList<HashMap<String, String>>getJsonparse(SJKResponse response){
		ArrayList<HashMap<String, String>>list=new ArrayList<HashMap<String, String>>();
		HashMap<String, String>hashmap;
		JSONArray jsonarray=response.getJsonArray("list");
		log.i("jsonarray="+jsonarray.toJSONString());
		for(int i=0;i<jsonarray.size();i++){
			hashmap=new HashMap<String, String>();
			JSONObject object=jsonarray.getJSONObject(i);
			hashmap.put("store_goods_id",object.getString("store_goods_id"));
			hashmap.put("goods_name", object.getString("goods_name"));
			hashmap.put("goods_id",object.getString("goods_id"));
			hashmap.put("name",object.getString("name"));
			hashmap.put("dealer_id",object.getString("dealer_id"));
			hashmap.put("create_time",object.getString("create_time"));
			//总库存
			hashmap.put("total_stock",object.getString("total_stock"));
			//销量
			hashmap.put("salenum",object.getString("salenum"));
			hashmap.put("real_price",object.getString("real_price"));
			//价格
			hashmap.put("price",object.getString("price"));
			//图片
			hashmap.put("cover_img",object.getString("cover_img"));
			list.add(hashmap);
		}
		return list;
	}
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		log.i("response="+response.getResponse());
		// The interface path picks the message: stock data goes to message 0, and "/goods/apply"
		// goes to message 2, which closes the screen; any other path is ignored and the dialog
		// stays showing.
		if (InterFace.equals("/goods/stock")) {
			list=getJsonparse(response);
			// View changes are left to handler, which was created with the activity and so runs
			// its messages on the UI thread.
			handler.sendEmptyMessage(0);
		}else if(InterFace.equals("/goods/apply")){
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		log.i("response="+response.getResponse());
		// The dialog is dismissed here, so message 1 only has to swap the text views.
		dialog.dismiss();
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// Only the category list reacts; the position is kept in mPosition so the next brand panel
		// opening starts from the same category.
		if (parent.getId() == R.id.listview) {
			mPosition = position;
			adapters.notifyDataSetChanged();
			myFragment = new GoodsInfoFragment();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_container, myFragment);// 框架布局设置fragment
			Bundle bundle = new Bundle(); // 实例化bundle
			bundle.putString("GoodsInfoFragment", position + ""); // 设置bundle的信息
			myFragment.setArguments(bundle); // 向fragment传递数据
			fragmentTransaction.commit();
		}
	}

	/**
	 * Message 0 shows freshly parsed rows, 1 shows the network error text, and 2 closes the
	 * screen.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// An empty result also shows the no-content text; either way a new adapter
				// shows the new rows.
				if (list.size() == 0) {
					dialog.dismiss();
					tv_nocontent.setVisibility(View.VISIBLE);
				} else {
					gys_List.setVisibility(View.VISIBLE);
					tv_nocontent.setVisibility(View.GONE);
					dialog.dismiss();
				}
				adapter = new InventoryAdapter(
						list);
				gys_List.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			
			case 1:
				// The no-content text is hidden so only the error text shows after a failed load.
				tv_nocontent.setVisibility(View.GONE);
				tv_neterror.setVisibility(View.VISIBLE);
				break;
			case	2://上架成功
				// Sent for a "/goods/apply" reply; the activity finishes after closing the dialog.
				dialog.dismiss(); 
				finish();
				break;
			}
		};
	};

	private void setNetwork() {
		// The dialog stays up until message 0 or onConnectionError dismisses it.
		dialog.show();
		new Task_goodsstock(this, Config.getLoginId(), brandId, type, sort, 1, ROWS);
	}

	/**
	 * Reads straight from the list it was built with; handler makes a new one for each reply
	 * instead of changing this one's data.
	 */
	class InventoryAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>>data;

		public InventoryAdapter(ArrayList<HashMap<String, String>>datas) {
			data=datas;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int postion, View arg1, ViewGroup arg2) {
			// A new row view is inflated on every call and arg1 is not reused, so every field is
			// set again for each row.
			View v = LayoutInflater.from(context).inflate(
					R.layout.item_inventorylist_layout, null);
			ImageView im = (ImageView) v.findViewById(R.id.item_goods_img);
			// 名称
			TextView item_goods_name = (TextView) v
					.findViewById(R.id.item_goods_name);
			// 地址
			TextView item_goods_address = (TextView) v
					.findViewById(R.id.item_goods_address);
			// 价格
			TextView item_goods_money = (TextView) v
					.findViewById(R.id.item_goods_money);
			// 销量
			TextView item_goods_count = (TextView) v
					.findViewById(R.id.item_goods_count);
			// 时间
			TextView item_goods_time = (TextView) v
					.findViewById(R.id.item_goods_time);
			// 库存
			TextView item_goods_number = (TextView) v
					.findViewById(R.id.item_goods_nums);
			// 上架
			Button item_goods_ok = (Button) v.findViewById(R.id.item_goods_btn);

			item_goods_name.setText(data.get(postion).get("goods_name"));
			item_goods_address.setText(data.get(postion).get("name"));
			item_goods_money.setText(data.get(postion).get("price"));
			item_goods_count.setText(data.get(postion).get("salenum"));
			// The raw create_time string is turned into display text by
			// TimerUtils.getCurrentTimer3.
			item_goods_time.setText(TimerUtils.getCurrentTimer3(data.get(postion).get("create_time")));
			item_goods_number.setText(data.get(postion).get("total_stock"));
			// The listener captures postion, so each button sends its own row's dealer_id and
			// goods_id to Activity_editstock.
			item_goods_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(Activity_inventorylist.this,Activity_editstock.class);
					intent.putExtra("dealer_id", data.get(postion).get("dealer_id"));
					intent.putExtra("goods_id", data.get(postion).get("goods_id"));
					startActivity(intent);
				}
			});
			// The cover_img value is given to SJKApp.setImg to fill the row's image.
			SJKApp.setImg(im, data.get(postion).get("cover_img"));
			
			return v;
		}
	}
}
