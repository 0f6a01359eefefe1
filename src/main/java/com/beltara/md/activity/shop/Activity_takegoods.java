/*
 * Lists the pending pick-up orders for the logged-in id and customer id from Config in a
 * pull-to-refresh list, and lets the user tick orders and confirm their pick-up. Each page request
 * goes out through Task_takegoods, and the Action field records which kind of load started it, so
 * onConnectionRecieveData knows whether to replace or append the parsed page. getJsonparse turns
 * each response into nested maps and appends one 0 flag per order to list_select, keeping it
 * index-aligned with list. A confirm response triggers a fresh page-1 load. View updates after a
 * load go through the handler, with message 0 for failure and 1 for success.
 */
package com.beltara.md.activity.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.adapter.TakegoodsListAdapter;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_takegoods;
import com.beltara.md.net.task.Task_takegoodsconfirm;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.CustomProgressDialog;
import com.beltara.md.view.waterlistview.WaterDropListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the list's pull listener, the select-all box's listener and the adapter's per-row tick
 * callback, so all three feed the same list_select.
 */
@SuppressLint("HandlerLeak") public class Activity_takegoods extends BaseActivity implements
		WaterDropListView.IWaterDropListViewListener, CompoundButton.OnCheckedChangeListener, TakegoodsListAdapter.Callback {
	private TakegoodsListAdapter adapter;
	private CustomProgressDialog dialog;
	private LogUtil log;

	private String cust_id;
	private String store_id;
	private String phone;
	private ImageView img_error; 
	private TextView tv_error;
	
	private TextView default_text;
	private WaterDropListView waterDropListView;
	
	/**
	 * Rows currently shown, one map per order. It is replaced by a new object on first load,
	 * refresh and after confirm, and appended to on load-more.
	 */
	private ArrayList<HashMap<String, Object>> list;
	
	private int Action=0;                 // 用于区别加载方式
	private int LOADIMG = 0;				// 上拉加载
	private int First_GET = 1;				// 第一次加载
	private int REFRESH = 2;				// 下拉刷新
	private int OkRefresh = 3;				// 确认提货后刷新
	
	/**
	 * Last page requested. It is raised before each load-more and lowered again if that request
	 * fails.
	 */
	private int page;
	
	private boolean loadflag;               // 判断是否都已加载完
	
	/**
	 * Filled from each response's totalPage. Paging below stops on an empty page and does not
	 * compare against this value.
	 */
	private int totalpage;
	
	private CheckBox img_select_all;
	 
	private Button btn_confim;
	
	/**
	 * Selection flags parallel to list: 1 means the order at the same index is ticked, 0 means it
	 * is not. The adapter is given this same list object.
	 */
	private ArrayList<Integer> list_select=new ArrayList<Integer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takegoods);

		log = LogUtil.getInstance();
		dialog=new CustomProgressDialog(context);
		
		cust_id=Config.getCustId();
		store_id=Config.getLoginId();
		
		initView();
		
	}

	private void initView(){
		default_text=(TextView) findViewById(R.id.default_text);	 
		findViewById(R.id.lin_close).setOnClickListener(this);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		img_select_all=(CheckBox) findViewById(R.id.img_select_all);
		img_select_all.setOnCheckedChangeListener(this);
		
		btn_confim=(Button) findViewById(R.id.btn_confirm);
		btn_confim.setOnClickListener(this);
		
		img_error=(ImageView) findViewById(R.id.img_error);
		tv_error=(TextView) findViewById(R.id.tv_error);
		
		list = new ArrayList<HashMap<String, Object>>();
		
		waterDropListView=(WaterDropListView) findViewById(R.id.waterdrop_listview);
		// Hidden until a load returns at least one order (handler message 1).
		waterDropListView.setVisibility(View.GONE);
		adapter=new TakegoodsListAdapter(context);
		adapter.setCallback(this);
		adapter.setData(list);
		adapter.setSelectData(list_select);
		waterDropListView.setAdapter(adapter);
		waterDropListView.setWaterDropListViewListener(this);
		waterDropListView.setPullLoadEnable(true);
	}
	
	/**
	 * Runs on every resume, so returning to the screen always restarts from page 1 with page size
	 * "10". The dialog is dismissed when the page response arrives.
	 */
	protected void onResume() {
		super.onResume();
		dialog.show();
		Action = First_GET;
		page = 1;
		list.clear();
		new Task_takegoods(this, store_id, cust_id, page, "10");
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.top_default_back:
			finish();
			break;
		case R.id.btn_confirm:
			// Collects the order_id of every row whose flag is 1. With flags [0,1,1] the ids of
			// rows 1 and 2 are sent; with nothing ticked an empty array is still sent.
			JSONArray ja=new JSONArray(); 
			for (int i = 0; i < list.size(); i++) {
				if(list_select.get(i)==1){
					ja.add(list.get(i).get("order_id"));
				}
			}
			log.i("ja="+ja.toJSONString());
			new Task_takegoodsconfirm(this, ja);
			break;
		default:
			break;
		}

	}
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean check) {
		log.i("check="+check);
		if(check){
			for (int i = 0; i < list.size(); i++) {
				list_select.set(i, 1);
			}
		}else{
			for (int i = 0; i < list.size(); i++) {
				list_select.set(i, 0);
			}
			
		}
		adapter.setSelectData(list_select);
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public void onRefresh() {
		// Hands the page-1 request to a new single-thread executor instead of issuing it on the
		// calling thread.
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				 try {
					onrefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 下拉刷新用
	 */
	protected void onrefresh() {
		// Action is set before the request so the response is handled as a refresh.
		Action = REFRESH;
		page = 1;
		new Task_takegoods(this, store_id, cust_id, page, "10");
	}
	
	@Override
	public void onLoadMore() {
		// Once a load-more response has come back empty, further pull-ups only stop the footer and
		// do not request again until page 1 is loaded anew.
		if (!loadflag) {
			ExecutorService executorService = Executors.newSingleThreadExecutor();
			executorService.execute(new Runnable() {

				@Override
				public void run() {
					 try {
						onLoadmore();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			waterDropListView.stopLoadMore();
			waterDropListView.setFootText("全部数据已加载完");
		}
	}

	
	 /**
	  * 上拉加载用
	  */
	protected void onLoadmore() {
		Action=LOADIMG;
		// ++page advances before the request, so from page 1 the first pull-up asks for page 2.
		// onConnectionError undoes this on failure.
		new Task_takegoods(this, store_id, cust_id, ++page, "10");
	}
	

	/**
	 * 解析json
	 */
	private ArrayList<HashMap<String, Object>> getJsonparse(SJKResponse response){
		// Besides returning the rows, this stores totalPage and phone and appends one 0 flag per
		// order to list_select. Each order holds its fields as strings plus a goodslist of item
		// maps, and each item carries its own giftgoodslist, which is empty when the server sends
		// none.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		totalpage = response.getInteger("totalPage");
		phone=response.getString("phone");
		JSONArray jsonarray = response.getJsonArray("list");

		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, Object> hashmap=new HashMap<String, Object>();
			JSONObject object = jsonarray.getJSONObject(i);
			
			hashmap.put("receive_type", object.getString("receive_type"));
			hashmap.put("status", object.getString("status"));
			hashmap.put("order_id", object.getString("order_id"));
			hashmap.put("total_goods", object.getString("total_goods"));
			hashmap.put("total_subsidy", object.getString("total_subsidy"));
			hashmap.put("real_amount", object.getString("real_amount"));
			hashmap.put("create_time", object.getString("create_time"));
			
			// The "select" key is only initialised here; ticks are tracked in list_select.
			hashmap.put("select", 0);
			list_select.add(0);
			
			JSONArray jsonarray2 = object.getJSONArray("goodslist");
			ArrayList<HashMap<String, Object>> list2 = new ArrayList<HashMap<String,Object>>();
			for (int j = 0; j < jsonarray2.size(); j++) {
				JSONObject json2 = jsonarray2.getJSONObject(j);
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("goods_name", json2.getString("goods_name"));
				map.put("price", json2.getString("price"));
				map.put("special_id", json2.getString("special_id"));
				map.put("buy_num", json2.getString("buy_num"));

				JSONArray jsonarray3 = json2.getJSONArray("giftgoodslist");
				ArrayList<HashMap<String, Object>> list3 = new ArrayList<HashMap<String,Object>>();
				
				if(!jsonarray3.isEmpty()){
					for (int k = 0; k < jsonarray3.size(); k++) {
						JSONObject json3 = jsonarray3.getJSONObject(k);
						HashMap<String, Object> map3=new HashMap<String, Object>();
						map3.put("goods_name", json3.getString("goods_name"));
						map3.put("price", json3.getString("price"));
						map3.put("buy_num", json3.getString("buy_num"));
						list3.add(map3);
					}
				}
				map.put("giftgoodslist", list3);
				list2.add(map);
			}
			hashmap.put("goodslist", list2);
			list.add(hashmap);
		}
        return list;
	}
	
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("Interface=" + InterFace);
		log.i("response=" + response.getResponse());
		// Page responses are parsed and merged according to Action; confirm responses start a
		// fresh page-1 load.
		if(InterFace.equals("/order/determined")){
			try {
				dialog.dismiss();
				// 除上拉加载外都换成新的第 1 页，勾选从头记
				if (Action != LOADIMG) {
					list_select.clear();
				}
				// Parsing happens after the clear, so on replacing loads the new flags start at
				// index 0. On load-more they follow the existing ones: with 10 rows shown and 10
				// returned, both lists grow from 10 to 20.
				ArrayList<HashMap<String, Object>> list_new = getJsonparse(response);
				if (Action==First_GET) {
					loadflag = false;
					waterDropListView.setFootEnable(true);
					list=list_new;
				}else if (Action == REFRESH) {
					waterDropListView.stopRefresh();
					loadflag = false;
					waterDropListView.setFootEnable(true);
					list = list_new;
				}else if (Action == LOADIMG) {
					waterDropListView.stopLoadMore();
					// An empty page marks everything as loaded and disables the footer, which
					// onLoadMore then honours.
					if(list_new.size()==0){
						waterDropListView.setFootText("全部数据已加载完");
						loadflag = true;
						waterDropListView.setFootEnable(false);
					}else{
						loadflag = false;
						waterDropListView.setFootEnable(true);
					}
					list.addAll(list_new);
				} else if(Action==OkRefresh){
					list.clear();
					loadflag = false;
					waterDropListView.setFootEnable(true);
					list = list_new;
				}
				handler.sendEmptyMessage(1);
			} catch (Exception e) {
				// Any exception from parsing or merging leaves an empty list and shows the failure
				// state.
				list=new ArrayList<HashMap<String,Object>>();
				handler.sendEmptyMessage(0);
			}
		}else if(InterFace.equals("/order/confirmnew")){
			// This branch checks no response code; it reloads page 1 as OkRefresh.
			dialog.show();
			Action = OkRefresh;
			page = 1;
			new Task_takegoods(this, store_id, cust_id, page, "10");
		}
		
	}
	
	private Handler handler=new Handler(){
		// Message 0 shows the failure state and disables confirm. Message 1 shows the phone header
		// and then either the list or an empty notice.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				default_text.setText("加载失败");
				img_error.setVisibility(View.VISIBLE);
				img_error.setImageResource(R.drawable.img_error);
				tv_error.setVisibility(View.VISIBLE);
				tv_error.setText("数据请求失败");
				btn_confim.setEnabled(false);
				break;
			case 1:
				default_text.setText(phone+"的订单");
				if(list!=null){
					log.i("list.size="+list.size());
					if(list.size()>0){
						btn_confim.setEnabled(true);
						img_error.setVisibility(View.GONE);
						tv_error.setVisibility(View.GONE);
						waterDropListView.setVisibility(View.VISIBLE);
						// Re-pointing the adapter is needed because first load, refresh and
						// confirm replace the list object it was given.
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}else{
						btn_confim.setEnabled(false);
						img_error.setVisibility(View.VISIBLE);
						img_error.setImageResource(R.drawable.img_warn);
						tv_error.setVisibility(View.VISIBLE);
						tv_error.setText("暂无数据");
						waterDropListView.setVisibility(View.GONE);
					}
				}
				break;

			default:
				break;
			}
		};
	};
	
	
	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("Interface=" + InterFace);
		log.i("response=" + response.getResponse());
		// The dialog is dismissed for any failed interface.
		dialog.dismiss();
		if(InterFace.equals("/order/determined")){
			// A failed pull-up gives its page back, so the next pull-up asks for it again.
			if (Action == LOADIMG) {
				// With page 2 failing, page returns to 1, so the next pull-up asks for 2 again.
				page--;
			}
			// Both indicators are stopped because only Action tells which one is running.
			waterDropListView.stopLoadMore();
			waterDropListView.stopRefresh();
			handler.sendEmptyMessage(0);
		}else if(InterFace.equals("/order/confirmnew")){
			// A failed confirm only toasts; the ticks stay as they were.
			toast("确认提货失败");
		}
		
	}

	@Override
	public void onListen(int position, boolean check) {
		log.i("position="+position);
		if(check){
			list_select.set(position, 1);
		}else{
			list_select.set(position, 0);
		}
	}

}
