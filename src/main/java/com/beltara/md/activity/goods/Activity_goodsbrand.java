/*
 * Browses goods by category and searches by keyword. onCreate starts Task_sitegoods, and the
 * /goods/site/category reply is parsed into category maps and appended to list_goods. Message 2
 * then refreshes both lists, which share that one data list. Tapping a category stores its index
 * in mPosition and scrolls the goods list to the same index. A search request with the typed
 * keyword opens Activity_searchgoods with the results, or shows a toast when nothing matches.
 */
package com.beltara.md.activity.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.adapter.GoodsGridViewAdapter;
import com.beltara.md.adapter.GoodsListAdapter;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_sitegoods;
import com.beltara.md.net.task.Task_sitesearch;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class Activity_goodsbrand extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView listView;
	private ListView goods_listview;
	/**
	 * Static, so the value outlives this instance. It is set on each category click and not reset
	 * in onCreate.
	 */
	public static int mPosition = 0; // 当前项
	private GoodsListAdapter brandadapter;
	private ArrayList<HashMap<String, Object>> list_brand;
	private ArrayList<HashMap<String, Object>> list_goods;
	private GoodsGridViewAdapter mListViewAdapter;
	private boolean isScroll2Bottom = false;
	private LogUtil log;
	private EditText et_search_allgoods;
	private ImageView img_search_allgoods;
	private String keyword;

	/**
	 * Only message 2 is acted on, and every message is logged. Case 2 refreshes the category list
	 * and rebinds the goods adapter to list_goods.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			log.i("msg.what=" + msg.what);
			switch (msg.what) {
			case 2:
				brandadapter.notifyDataSetChanged();
				mListViewAdapter.setData(list_goods);
				mListViewAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsbrand);
		log = LogUtil.getInstance();
		initView();
		new Task_sitegoods(this, Config.getLoginId());
	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		list_goods = new ArrayList<HashMap<String, Object>>();
		// Both adapters are given the same list_goods. An index in the category list therefore
		// matches the same group in the goods list.
		brandadapter = new GoodsListAdapter(context, list_goods);
		listView.setAdapter(brandadapter);
		listView.setOnItemClickListener(this);
		goods_listview = (ListView) findViewById(R.id.goods_List);
		mListViewAdapter = new GoodsGridViewAdapter(context);
		mListViewAdapter.setData(list_goods);
		goods_listview.setAdapter(mListViewAdapter);
		goods_listview.setOnScrollListener(this);
		et_search_allgoods = (EditText) findViewById(R.id.et_search_allgoods);
		img_search_allgoods = (ImageView) findViewById(R.id.img_search_allgoods);
		img_search_allgoods.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.listview:
			mPosition = position;
			brandadapter.notifyDataSetChanged();
			mListViewAdapter.setData(list_goods);
			mListViewAdapter.notifyDataSetChanged();
			// This relies on the shared list: category i scrolls the goods list to group i.
			goods_listview.setSelection(position);
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.img_back:
		case R.id.lin_close:
			finish();
			break;
		case R.id.img_search_allgoods: // 全部酒搜索
			keyword = et_search_allgoods.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				toast("搜索输入不能为空");
			} else {
				Util.closeKeyboard(Activity_goodsbrand.this);
				new Task_sitesearch(this, Config.getLoginId(), keyword, "", 1,
						"10");
			}
			break;
		}
	}

	/**
	 * Reads the response's top-level array rather than a "list" key. Each element becomes a map
	 * with its name and a brandlist of id and logo maps, so one category with two brands gives one
	 * map holding two entries.
	 */
	private ArrayList<HashMap<String, Object>> getJsonData(SJKResponse response) {
		ArrayList<HashMap<String, Object>> mArrayList = new ArrayList<HashMap<String, Object>>();
		JSONArray jsonarray = response.getJsonArray();
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			JSONObject json = jsonarray.getJSONObject(i);
			hashMap.put("name", json.getString("name"));
			JSONArray jsonarrays = json.getJSONArray("brandlist");
			ArrayList<HashMap<String, String>> mArrayList2 = new ArrayList<HashMap<String, String>>();
			for (int j = 0; j < jsonarrays.size(); j++) {
				JSONObject json2 = jsonarrays.getJSONObject(j);
				HashMap<String, String> hashMap2 = new HashMap<String, String>();
				hashMap2.put("id", json2.getString("id"));
				hashMap2.put("logo", json2.getString("logo"));
				mArrayList2.add(hashMap2);
			}
			hashMap.put("brandlist", mArrayList2);
			mArrayList.add(hashMap);

		}
		return mArrayList;

	}

	// 滑动监听
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Bottom is reached when the last visible index meets the total: first item 5 with 5
		// visible and a total of 10 gives 10 >= 10. The totalItemCount > 0 check keeps an empty
		// list from counting as bottom.
		if (firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > 0) {
			isScroll2Bottom = true;
		} else {
			isScroll2Bottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	// 解析搜索数据
	private ArrayList<HashMap<String, String>> getJsonDatas(SJKResponse response) {
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		JSONArray jsonarray = response.getJsonArray("list");
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			JSONObject json = jsonarray.getJSONObject(i);
			hashMap.put("name", json.getString("name"));
			hashMap.put("goods_id", json.getString("goods_id"));
			hashMap.put("cover_img", json.getString("cover_img"));
			arrayList.add(hashMap);
		}
		return arrayList;
	}

	/**
	 * 加载失败
	 */
	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
	}

	/**
	 * 加载成功
	 */
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		if (InterFace.equals("/goods/search")) {
			// An empty result only shows a toast. Otherwise the parsed rows, the "keyword" type
			// and the keyword are handed to Activity_searchgoods.
			if (response.getJsonArray("list").isEmpty()) {
				toast("当前无此商品");
			} else {
				ArrayList<HashMap<String, String>> list_new = getJsonDatas(response);
				Intent intent = new Intent(context,
						Activity_searchgoods.class);
				intent.putExtra("list", list_new);
				intent.putExtra("type", "keyword");
				intent.putExtra("keyword", keyword);
				startActivity(intent);
			}
		} else if (InterFace.equals("/goods/site/category")) {
			ArrayList<HashMap<String, Object>> list_new = getJsonData(response);
			// addAll appends rather than replaces, so each category reply adds its groups after
			// any already shown.
			list_goods.addAll(list_new);
			if (list_goods != null) {
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * 后台解析分类数据
	 */
	class TaskThread extends Thread {
		private SJKResponse data;

		public TaskThread(SJKResponse recieveData) {
			this.data = recieveData;
		}

		@Override
		public void run() {
			ArrayList<HashMap<String, Object>> list_new = getJsonData(data);
			list_goods.addAll(list_new);
			if (list_goods != null) {
				handler.sendEmptyMessage(2);
			}
		}
	}

}
