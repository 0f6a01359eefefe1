/*
 * Lists store messages ten per page. onCreate requests page 1, and scrolling to the last row
 * requests the next page while totalPage from the server allows it. A /store/msg/list reply
 * appends rows, or replaces them when the page is 1; each row is kept as a map of msg_id, title,
 * content, create_time and status. Tapping a row shows it in a dialog and, if its status is "0",
 * sends /store/msg/read. On success that same map is flipped to "1", which hides its red dot.
 */
package com.beltara.md.activity.shop;

import java.util.ArrayList;
import java.util.HashMap;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getNews;
import com.beltara.md.net.task.Task_readnews;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;

/**
 * 门店消息列表：滑到底加载下一页；点开一条显示全文，未读的标为已读。
 */
public class Activity_news extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * Shared by the reply handler and NewsAdapter; rows are the maps built from each reply item.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private NewsAdapter adapter;
	/**
	 * page is the last page requested. totalPage starts at 1, so scrolling loads nothing more
	 * until the first reply sets it.
	 */
	private int page = 1, totalPage = 1;
	/**
	 * Blocks a second page request while one is in flight; it is cleared on both success and error
	 * for /store/msg/list.
	 */
	private boolean loading;
	/** 正在标为已读的那条 */
	private HashMap<String, String> reading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		ListView listview_news = (ListView) findViewById(R.id.listview_news);
		adapter = new NewsAdapter();
		listview_news.setAdapter(adapter);
		listview_news.setOnItemClickListener(this);
		listview_news.setOnScrollListener(this);
		vd.show();
		load(1);
	}

	private void load(int p) {
		loading = true;
		// page is set before the reply arrives, so the reply handler can tell whether to clear the
		// list.
		page = p;
		new Task_getNews(this, Config.getLoginId(), p, "10");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.top_default_back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> news = list.get(position);
		new AlertDialog.Builder(context).setTitle(news.get("title")).setMessage(news.get("content"))
				.setPositiveButton("确定", null).show();
		if ("0".equals(news.get("status"))) {
			// Keeps a reference to the row map itself, so the read reply updates exactly the
			// object the adapter draws.
			reading = news;
			new Task_readnews(this, news.get("msg_id"));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires once the last row is visible, e.g. 10 rows with firstVisibleItem 4 and
		// visibleItemCount 6 give 4 + 6 >= 10 and load page + 1. The totalItemCount check keeps an
		// empty list from loading.
		if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && page < totalPage) {
			load(page + 1);
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		LogUtil.getInstance().i("response=" + response.getResponse());
		if (InterFace.equals("/store/msg/list")) {
			loading = false;
			// Taken from every list reply, so a later page can change how far scrolling may go.
			totalPage = response.getInteger("totalPage");
			// A page 1 reply replaces all rows instead of appending.
			if (page == 1) {
				list.clear();
			}
			JSONArray array = response.getJsonArray("list");
			for (int i = 0; i < array.size(); i++) {
				JSONObject object = array.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("msg_id", object.getString("msg_id"));
				map.put("title", object.getString("title"));
				map.put("content", object.getString("content"));
				map.put("create_time", object.getString("create_time"));
				map.put("status", object.getString("status"));
				list.add(map);
			}
			adapter.notifyDataSetChanged();
		} else if (InterFace.equals("/store/msg/read") && reading != null) {
			// Changes the shared map in place; notifyDataSetChanged then redraws the row without
			// its dot.
			reading.put("status", "1");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		LogUtil.getInstance().i("response=" + response.getResponse());
		// Only the list request resets loading; a failed read leaves the row's status as "0".
		if (InterFace.equals("/store/msg/list")) {
			loading = false;
		}
	}

	class NewsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows reuse convertView, and every field below is set on each call, so a recycled row
			// shows nothing from its old message.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_news_layout, parent, false);
			}
			HashMap<String, String> news = list.get(position);
			// 未读的显示红点
			convertView.findViewById(R.id.item_news_img).setVisibility("0".equals(news.get("status")) ? View.VISIBLE : View.INVISIBLE);
			((TextView) convertView.findViewById(R.id.item_news_name)).setText(news.get("title"));
			((TextView) convertView.findViewById(R.id.item_news_time)).setText(news.get("create_time"));
			((TextView) convertView.findViewById(R.id.item_news_content)).setText(news.get("content"));
			return convertView;
		}
	}
}
