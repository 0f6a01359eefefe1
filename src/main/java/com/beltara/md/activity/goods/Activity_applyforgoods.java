/*
 * Lists goods the user can apply for, lets the user tick rows and submits the ticked ones.
 * Task_appleygoods is started with the login id, brandId, type and sort. The reply on
 * "/goods/apply/list" is parsed by getJsonparse into the list field. Message 0 to the handler then
 * resets the tick state and rebuilds the adapter. Ticking a row adds its store_goods_id to
 * list_id, and the OK button sends that set through Task_addstoregoods; a reply on "/goods/apply"
 * closes the screen. A broadcast carrying a brand id closes the brand panel and fetches the list
 * again.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_addstoregoods;
import com.beltara.md.net.task.Task_appleygoods;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class Activity_applyforgoods extends FragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener, NetListenner {
	private LinearLayout lin_apply0, lin_apply1, lin_apply2, lin_apply3;
	private LinearLayout lin_inventorylist_six, linearlayout7, lin_select1, lin_select2, lin_select3;
	private ListView listView, gys_List;
	/**
	 * Rows of the side list handed to MyAdapter; the tapped index becomes mPosition, which is
	 * passed on to GoodsInfoFragment.
	 */
	private String[] strs = {"全部", "白酒", "红酒", "洋酒", "啤酒", "预调酒" };
	/**
	 * True while the sort panel lin_inventorylist_six is open; lin_apply0 toggles it and every
	 * lin_select option clears it.
	 */
	private boolean select_flag;// 判断排序
	private ImageView img_inventorylist_name, img_inventorylist_sum,
			img_inventorylist_time, img_inventorylist_sell, tv_shai_img;
	private TextView tv_inventorylist_name, tv_inventorylist_sum,
			tv_inventorylist_sell, tv_shuais;
	private LinearLayout lin_mysupplier_five;// 筛选框
	private String ACTION_NAME = "com.beltara.md.update.brandtype";
	/**
	 * True while the brand panel linearlayout7 is shown; a second tap on lin_apply2 or a brand
	 * broadcast clears it.
	 */
	private boolean brandPanelOpen;// 判断详情
	private MyAdapter adapters;
	private Context context;
	private ArrayList<HashMap<String, String>> list;
	private LogUtil log;
	private CustomProgressDialog dialog;
	/**
	 * Query values passed to each Task_appleygoods call; brandId stays null until a broadcast
	 * supplies one.
	 */
	private String type,sort,brandId;
	private InventoryAdapter adapter;
	/**
	 * store_goods_id of every ticked row; as a Set, ticking the same id twice keeps one entry.
	 */
	private Set<String> list_id;
	/** fragment **/
	private GoodsInfoFragment myFragment;
	/**
	 * Static, so the last side-list position outlives this activity instance and is reused when
	 * the brand panel is reopened.
	 */
	public static int mPosition;
	private TextView tv_neterror,tv_nocontent;//加载失败 / 无内容
  /**
   * Tick state per row, indexed by adapter position; message 0 builds it with list.size() entries
   * at the same moment it builds the adapter, so the two lengths match.
   */
  private boolean[] checkboxlist ;
	/**
	 * Created on the UI thread with no explicit looper, so these view updates run there. Message 0
	 * means a new list arrived, 1 a failed request, 2 a submit that succeeded.
	 */
	Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A fresh all-false array, e.g. five rows give five false entries, so ticks from
				// the old list don't land on new rows.
				checkboxlist=new boolean[list.size()];
				for (int i = 0; i < list.size(); i++) {
					checkboxlist[i]=false;
				}
				// Ids from the previous list are dropped, so a submit sends only rows ticked in
				// the list now shown.
				list_id.clear();
				// The adapter keeps the list reference it was built with.
				// onConnectionRecieveData replaces the list field with a new object, so a new
				// adapter is needed to show the new rows, or none.
				adapter = new InventoryAdapter(list);
				gys_List.setAdapter(adapter);
				// The dialog is dismissed on both paths; an empty reply shows tv_nocontent instead
				// of rows.
				if (list.size()!=0) {
					gys_List.setVisibility(View.VISIBLE);
					tv_nocontent.setVisibility(View.GONE);
					dialog.dismiss();
				}else {
					dialog.dismiss();
					tv_nocontent.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				break;
			case 1:
				// The dialog was already dismissed in onConnectionError before this message was
				// sent.
				tv_nocontent.setVisibility(View.GONE);
				tv_neterror.setVisibility(View.VISIBLE);
				break;
			case 2:
				// Submit accepted: the progress dialog goes and the screen closes.
				dialog.dismiss();
				finish();
			default:
				break;
			}
		
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_applyforgoods);
		 log=LogUtil.getInstance();
		context=this;
		// Created before initView and onResume, because onResume shows it straight away.
		dialog=new CustomProgressDialog(context);
		// 广播接收器
				IntentFilter myIntentFilter = new IntentFilter();
				myIntentFilter.addAction(ACTION_NAME);
				// Stays registered until onDestroy, so brand broadcasts are handled even while the
				// activity is paused.
				registerReceiver(mBroadcastReceiver, myIntentFilter);
		initView();
	}

	@Override
	protected void onDestroy() {
		// 与 onCreate 里的注册成对
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	private void initView() {
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.button_cancell).setOnClickListener(this);
		findViewById(R.id.button_ok).setOnClickListener(this);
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
		// 侧滑筛选
		listView = (ListView) findViewById(R.id.listview);
		adapters = new MyAdapter(this ,strs ,2);
		listView.setAdapter(adapters);
		listView.setOnItemClickListener(this);

		// 筛选详情
		linearlayout7 = (LinearLayout) findViewById(R.id.linearlayout7);
		tv_neterror=(TextView) findViewById(R.id.tv_neterror);
		tv_nocontent=(TextView) findViewById(R.id.tv_nocontent);
		list_id=new HashSet<String>();
		list=new ArrayList<HashMap<String,String>>();
		gys_List=(ListView) findViewById(R.id.gys_List);
		
	    // The list is empty here, so getCount is 0 and getView, which reads checkboxlist, is not
	    // reached before message 0 creates that array.
	    adapter = new InventoryAdapter(list);
		gys_List.setAdapter(adapter);
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    // Each resume resets type to "1" and sort to "0" and fetches again, so a sort picked
	    // earlier is dropped while brandId is kept.
	    dialog.show();
	    type="1";
		sort="0";
		new Task_appleygoods(Activity_applyforgoods.this,Config.getLoginId(),brandId,type,sort);
	}

	// listview item监听
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		// 侧滑Item监听
		case R.id.listview:
			// Kept so that reopening the brand panel through lin_apply2 rebuilds the fragment at
			// this same position.
			mPosition = position;
			adapters.notifyDataSetChanged();
			myFragment=new GoodsInfoFragment();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fragment_container, myFragment);
			Bundle bundle=new Bundle();
			// The position reaches the fragment as a string under the key "GoodsInfoFragment",
			// e.g. 3 becomes "3".
			bundle.putString("GoodsInfoFragment", position+"");
			myFragment.setArguments(bundle);
			fragmentTransaction.commit();
			break;

		}
	}

	@Override
	public void onClick(View ven) {
		switch (ven.getId()) {
		case R.id.top_default_back:
			finish();
			break;
		case R.id.lin_apply0:
			// Opening the sort panel hides the list and both messages and disables lin_apply2, so
			// the two panels are never open together; closing re-enables it.
			if (!select_flag) {
				tv_neterror.setVisibility(View.GONE);
				tv_nocontent.setVisibility(View.GONE);
				lin_apply2.setEnabled(false);
				img_inventorylist_time
						.setImageResource(R.drawable.img_select_up);
				lin_inventorylist_six.setVisibility(View.VISIBLE);
				gys_List.setVisibility(View.GONE);
				
				select_flag = true;
			} else {
				lin_apply2.setEnabled(true);
				img_inventorylist_time
						.setImageResource(R.drawable.img_select_down);
				lin_inventorylist_six.setVisibility(View.GONE);
				gys_List.setVisibility(View.VISIBLE);
				select_flag = false;
			}
			break;
		// 筛选框Button
		case R.id.lin_apply2:
			// Mirrors the sort panel: lin_apply0 is disabled while this is open, and a new
			// GoodsInfoFragment is built each time it opens.
			if (!brandPanelOpen) {
				// 弹开侧滑框

			lin_mysupplier_five.setVisibility(View.GONE);
			tv_neterror.setVisibility(View.GONE);
			tv_nocontent.setVisibility(View.GONE);
			gys_List.setVisibility(View.GONE);
			linearlayout7.setVisibility(View.VISIBLE);

				brandPanelOpen = true;
				img_inventorylist_sum.setImageResource(R.drawable.img_select_up);
				lin_apply0.setEnabled(false);
				myFragment=new GoodsInfoFragment();
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.fragment_container, myFragment);
				Bundle bundle=new Bundle();
				bundle.putString("GoodsInfoFragment", mPosition+"");
				myFragment.setArguments(bundle);
				fragmentTransaction.commit();
			} else {
				lin_mysupplier_five.setVisibility(View.VISIBLE);
				gys_List.setVisibility(View.VISIBLE);
				linearlayout7.setVisibility(View.GONE);
				brandPanelOpen = false;
				lin_apply0.setEnabled(true);
				img_inventorylist_sum
						.setImageResource(R.drawable.img_select_down);
			}
			break;
		// Each option closes the sort panel, sets sort to "1" and type to "1", "2" or "3", and
		// fetches again with the current brandId.
		case R.id.lin_select1:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);
			gys_List.setVisibility(View.VISIBLE);
			select_flag = false;
			sort="1";
			type="1";
			dialog.show();
			new Task_appleygoods(Activity_applyforgoods.this,Config.getLoginId(),brandId,type,sort);
			break;
		case R.id.lin_select2:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);
			gys_List.setVisibility(View.VISIBLE);
			select_flag = false;
			sort="1";
			type="2";
			dialog.show();
			new Task_appleygoods(Activity_applyforgoods.this,Config.getLoginId(),brandId,type,sort);
			break;
		case R.id.lin_select3:
			lin_apply2.setEnabled(true);
			img_inventorylist_time.setImageResource(R.drawable.img_select_down);
			lin_inventorylist_six.setVisibility(View.GONE);
			gys_List.setVisibility(View.VISIBLE);
			select_flag = false;
			sort="1";
			type="3";
			dialog.show();
			new Task_appleygoods(Activity_applyforgoods.this,Config.getLoginId(),brandId,type,sort);
			break;
		case R.id.button_cancell:
			// Clears every tick and the id set; the rebuilt adapter redraws every row unticked.
			for (int i = 0; i < list.size(); i++) {
				checkboxlist[i]=false;
			}
			list_id.clear();
			
			adapter = new InventoryAdapter(list);
			gys_List.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			break;
		case R.id.button_ok://提交
			// fastjson writes the set as a JSON string array, e.g. ids 7 and 9 give ["7","9"] in
			// HashSet order rather than tick order; an empty set gives [].
			String jsonarray=JSONArray.toJSONString(list_id);
			log.i("jsonarray="+jsonarray);
			dialog.show();
			// The reply comes back on "/goods/apply" and leads to message 2.
			new Task_addstoregoods(Activity_applyforgoods.this,jsonarray);
			break;
		}
	
	}

	/**
	 * 广播接收器
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				// The brand id arrives under the extra key "bandid". The panel is then reset
				// exactly as a second tap on lin_apply2 would do.
				brandId= intent.getStringExtra("bandid");
				log.i("brandid="+brandId);
				lin_mysupplier_five.setVisibility(View.VISIBLE);// 筛选栏
				gys_List.setVisibility(View.VISIBLE);// 列表栏
				linearlayout7.setVisibility(View.GONE);// 筛选详情
				brandPanelOpen = false;
				lin_apply0.setEnabled(true);
				img_inventorylist_sum
						.setImageResource(R.drawable.img_select_down);
				// The list is fetched again for the new brand, keeping the current type and sort.
				setNetwork();
			}
		}
	};
	private void setNetwork() {
		dialog.show();
		new Task_appleygoods(Activity_applyforgoods.this,Config.getLoginId(),brandId,type,sort);
	}
	/**
	 * Copies nine fields of each element of the reply's "list" array into a map under the same
	 * keys; fastjson's getString yields null for an absent key, so that entry holds null. The
	 * local list hides the field; the caller assigns the result.
	 */
	private  ArrayList<HashMap<String, String>>  getJsonparse(SJKResponse response){
		 ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
		 JSONArray jsonarray=response.getJsonArray("list");
		 log.i("jsonarray="+jsonarray.toJSONString());
		 for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, String> hashmap=new HashMap<String, String>();
			 JSONObject object=jsonarray.getJSONObject(i);
			 hashmap.put("store_goods_id",object.getString("store_goods_id"));
			 hashmap.put("goods_name",object.getString("goods_name"));
			 hashmap.put("goods_id",object.getString("goods_id"));
			 hashmap.put("name",object.getString("name"));
			 hashmap.put("dealer_id",object.getString("dealer_id"));
			 hashmap.put("sub_amount",object.getString("sub_amount"));
			 hashmap.put("real_price",object.getString("real_price"));
			 hashmap.put("sale_flag",object.getString("sale_flag"));
			 hashmap.put("cover_img",object.getString("cover_img"));
			 list.add(hashmap);
		}
		
		return list;
	}
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		log.i("response="+response.getResponse());
		// Replies are told apart by interface path; any other path is ignored. The field is
		// replaced before message 0 is sent, because that message reads it.
		if (InterFace.equals("/goods/apply/list")) {
			list=getJsonparse(response);
			handler.sendEmptyMessage(0);
		}else if (InterFace.equals("/goods/apply")) {
			
			handler.sendEmptyMessage(2);
		}
		
	}
	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		log.i("response="+response.getResponse());
		dialog.dismiss();
		handler.sendEmptyMessage(1);
	}
	/**
	 * Reads rows from the list it was built with, but tick state from the activity's checkboxlist
	 * and list_id, so both must belong to the same list.
	 */
	class InventoryAdapter extends BaseAdapter{
    private ArrayList<HashMap<String, String>> data;
    		public InventoryAdapter(ArrayList<HashMap<String, String>> datas) {
    			this.data=datas;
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
			public View getView(final int position, View arg1, ViewGroup arg2) {
				// A new row view is inflated on every call; the recycled view is not reused.
				View v=	LayoutInflater.from(context).inflate(R.layout.item_applyforgoods_layout, null);
				
				ImageView im=(ImageView) v.findViewById(R.id.item_goods_img);
				TextView item_goods_name=(TextView) v.findViewById(R.id.item_goods_name);
				TextView item_goods_address=(TextView) v.findViewById(R.id.item_goods_address);
				TextView item_goods_money=(TextView) v.findViewById(R.id.item_goods_money);
				TextView item_goods_count=(TextView) v.findViewById(R.id.item_goods_count);
				TextView item_goods_state=(TextView) v.findViewById(R.id.item_goods_state);
				CheckBox item_choosebill_select=(CheckBox) v.findViewById(R.id.item_choosebill_select);
				// The box is set before its listener is attached, so setting the initial state
				// does not fire the listener.
				if (checkboxlist[position]) {
					item_choosebill_select.setChecked(true);
				}else {
					item_choosebill_select.setChecked(false);
				}
				item_choosebill_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean check) {
					
						// Adding an id already present or removing one that is absent leaves the
						// set unchanged.
						checkboxlist[position]=check;
						if (check) {
						       list_id.add(data.get(position).get("store_goods_id"));
						} else {
						       list_id.remove(data.get(position).get("store_goods_id"));
						}
					}
				});
				SJKApp.setImg(im, data.get(position).get("cover_img"));
				item_goods_name.setText(data.get(position).get("goods_name"));
				item_goods_address.setText(data.get(position).get("name"));
				item_goods_money.setText("￥"+data.get(position).get("real_price"));
				// Both the price and sub_amount get the currency sign in front.
				item_goods_count.setText("￥"+data.get(position).get("sub_amount"));
				// Only sale_flag "0" rows show a checkbox and can be ticked; "1", "2" and "3" hide
				// it and show a status text. Any other value leaves both views as the layout
				// defines them.
				if (data.get(position).get("sale_flag").equals("0")) {
					item_goods_state.setVisibility(View.GONE);
					item_choosebill_select.setVisibility(View.VISIBLE);
				}else if (data.get(position).get("sale_flag").equals("1")) {
					item_goods_state.setVisibility(View.VISIBLE);
					item_choosebill_select.setVisibility(View.GONE);
					item_goods_state.setText("申请成功");
				}else if (data.get(position).get("sale_flag").equals("2")) {
					item_goods_state.setVisibility(View.VISIBLE);
					item_choosebill_select.setVisibility(View.GONE);
					item_goods_state.setText("申请失败");
				}else if (data.get(position).get("sale_flag").equals("3")) {
					item_goods_state.setVisibility(View.VISIBLE);
					item_choosebill_select.setVisibility(View.GONE);
					
					item_goods_state.setText("审核中");
				}
				return v;
			}
   
   }
	

}
