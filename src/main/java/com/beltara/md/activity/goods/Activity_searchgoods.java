/*
 * Shows goods search results in a paged grid, either from a keyword search or from a brand search.
 * In keyword mode the first page arrives in the launching Intent; in brand mode it is requested
 * here. The Intent's "type" extra picks the mode once in onCreate. Later pull-down and pull-up
 * requests go through Task_sitesearch with the keyword, or with an empty keyword plus brand_id, at
 * 10 rows per page. Replies are appended to list_goods_key and message 2 rebinds or notifies the
 * grid, so after the first reply the grid and item clicks read list_goods_key.
 */
package com.beltara.md.activity.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_sitesearch;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联想搜索框
 */
@SuppressLint("HandlerLeak")
public class Activity_searchgoods extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener,AdapterView.OnItemClickListener{
	private LogUtil log;
	private PullToRefreshView refresh;
	private GridView goods_gridview;
	/**
	 * Result rows for both modes: replaced by the Intent's list in keyword mode and filled by
	 * replies in brand mode; cleared on pull-down.
	 */
	private ArrayList<HashMap<String, String>> list_goods_key;
	/**
	 * Empty list that the grid is bound to until the first brand reply arrives.
	 */
	private ArrayList<HashMap<String, String>> list_goods;
	/**
	 * Page of the last request; raised before a pull-up and lowered again on failure.
	 */
	private int page = 1;
	private InventoryAdapter adapter;
	/**
	 * Mode from the Intent: "keyword", or any other value for a brand search.
	 */
	private String type;
	private String keyword;
	/**
	 * Set only in brand mode; keyword requests pass it on unchanged.
	 */
	private String brand_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchgoods);
		log=LogUtil.getInstance();
		initView();
		// Expects the launching Intent to carry extras with a "type" value.
		type = getIntent().getExtras().getString("type");
		if (type.equals("keyword")) {
			// In keyword mode the first page is the list passed in the Intent, so no request is
			// made here. The adapter holds that same list object, so later replies that append to
			// list_goods_key reach it.
			list_goods_key = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("list");
			keyword = getIntent().getExtras().getString("keyword");
			adapter = new InventoryAdapter(list_goods_key);
			goods_gridview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else {
			brand_id = getIntent().getExtras().getString("brand_id");
			log.i("brand_id=" + brand_id);
			// In brand mode the first page is fetched with an empty keyword.
			page = 1;
			new Task_sitesearch(this, Config.getLoginId(), "",brand_id, page, "10");
		}
		
	}

	/**
	 * Creates both lists before onCreate reads the Intent and binds the grid to the empty
	 * list_goods, so the grid has an adapter before any data arrives.
	 */
	private void initView() {
		list_goods_key = new ArrayList<HashMap<String,String>>();
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		goods_gridview = (GridView) findViewById(R.id.goods_gridview);
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		list_goods = new ArrayList<HashMap<String,String>>();
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		goods_gridview.setOnItemClickListener(this);
		adapter = new InventoryAdapter(list_goods);
		goods_gridview.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.img_back:
		case R.id.lin_close:
			finish();
			break;

		default:
			break;
		}
	}
			
	/**
	 * Both modes restart at page 1 and clear list_goods_key, and differ only in the keyword sent.
	 * Clearing before the request keeps old rows from staying ahead of the new first page.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (type.equals("keyword")) {
			page = 1;
			list_goods_key.clear();
			adapter.notifyDataSetChanged();
			new Task_sitesearch(this,Config.getLoginId(), keyword, brand_id, page,"10");
		}else {
			page = 1;
			list_goods_key.clear();
			adapter.notifyDataSetChanged();
			new Task_sitesearch(this,Config.getLoginId(), "", brand_id, page,"10");
		}
	}
	
	
	/**
	 * The page is raised before the request, for example from 1 to 2, and onConnectionError takes
	 * it back if the request fails.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (type.equals("keyword")) {
			new Task_sitesearch(this, Config.getLoginId(), keyword,
					brand_id, ++page, "10");
		}else {
			new Task_sitesearch(this, Config.getLoginId(), "",
					brand_id, ++page, "10");
		}
	}
	
	
	/**
	 * Reads goods_id from list_goods_key at the clicked position, which matches the grid once the
	 * grid is bound to that list.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(context, Activity_searchgoods_info.class);
		intent.putExtra("goods_id", list_goods_key.get(position).get("goods_id"));
		startActivity(intent);
	}
	
	
	/**
	 * Copies name, goods_id and cover_img from each entry of the reply's "list" array into a
	 * string map; an empty array gives an empty list.
	 */
	private ArrayList<HashMap<String, String>> getJsonData(
			SJKResponse response) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		JSONArray jsonarray = response.getJsonArray("list");
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("name", object.getString("name"));
			hashmap.put("goods_id", object.getString("goods_id"));
			hashmap.put("cover_img", object.getString("cover_img"));
			list.add(hashmap);
		}
		return list;
	}
	
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		if (InterFace.equals("/goods/search")) {
			ArrayList<HashMap<String, String>> list_new = getJsonData(response);
			// The new rows are appended, then message 2 binds the grid to list_goods_key for a
			// first page, or notifies it of a next page.
			list_goods_key.addAll(list_new);
			refresh.onFooterRefreshComplete();
			refresh.onHeaderRefreshComplete();
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		// On error only the refresh indicators are stopped, and no handler message is sent. A
		// failed pull-up takes the page back, so the next pull-up asks for it again.
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
		if (page > 1) {
			page--;
		}
	}

	
	/**
	 * Posted from the reply callback; message 2 shows or hides the grid according to whether
	 * list_goods_key has any rows.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (list_goods != null) {
					if (list_goods.size()==0) {
						refresh.setVisibility(View.GONE);
					}else {
						refresh.setVisibility(View.VISIBLE);
						goods_gridview.setVisibility(View.VISIBLE);
						adapter = new InventoryAdapter(list_goods);
						goods_gridview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				if (list_goods_key != null) {
					if (list_goods_key.size()==0) {
						refresh.setVisibility(View.GONE);
					}else {
						refresh.setVisibility(View.VISIBLE);
						goods_gridview.setVisibility(View.VISIBLE);
						// A next page is only notified, so the grid keeps its position.
						if (page == 1) {
							adapter = new InventoryAdapter(list_goods_key);
							goods_gridview.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Keeps a reference to the list it is given, so clearing or appending to that list shows after
	 * notifyDataSetChanged. A new instance is needed only to switch lists.
	 */
	class InventoryAdapter extends BaseAdapter {

		ArrayList<HashMap<String, String>> list;

		public InventoryAdapter(ArrayList<HashMap<String, String>> data) {
			this.list = data;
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
		 * Recycles cells through a ViewHolder tag and rebinds the image and name of the row at the
		 * position on every call.
		 */
		@Override
		public View getView(final int postion, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						context).inflate(
						R.layout.item_searchgoods_layout, null);
				holder.img_pic = (ImageView) convertView
						.findViewById(R.id.item_img);
				holder.item_goods_name = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.item_goods_title = (TextView) convertView
						.findViewById(R.id.item_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(
					list.get(postion).get("cover_img"),
					holder.img_pic,
					SJKApp.getInstance().getOptions(R.drawable.img_default),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view,
									loadedImage);
						}
					});
			holder.item_goods_name.setText(list.get(postion).get("name"));
			return convertView;
		}
	}

	/**
	 * Caches one cell's views; it is stored as the cell view's tag.
	 */
	public class ViewHolder {
		ImageView img_pic;
		TextView item_goods_name;
		TextView item_goods_title;
	}


}
