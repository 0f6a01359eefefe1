/*
 * Shows the dealers for the city_id it was started with, ten per page, fetched with
 * Task_regalldealer. Tapping a row returns that dealer's id and name to the caller with result
 * code 5. onResume and a pull-down both restart from page 1 with an empty list, and a pull-up
 * requests the next page while totalPage allows it. Each reply is parsed and appended to data. A
 * handler message then stops the refresh spinners, scrolls to the first row of the new page and
 * redraws the list.
 */
package com.beltara.md.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_regalldealer;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_regist4_customer extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ImageView btn_shoptype_back;
	private TextView default_text;
	private TextView tv_shoptype_back;
	private ListView listview;
	private String[] shoptype;
	private ShoptypeAdapter adapter;
	/**
	 * Rows gathered across every loaded page, each a map with dealer_id, company_tel, name and
	 * company_address; the adapter and the click handler both read it by position.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LinearLayout lin_list;
	private LogUtil log;
	private PullToRefreshView refresh;
	private String city_id;
	/**
	 * totalPage from the latest reply; the limit checked by onFooterRefresh.
	 */
	private int totalpage;
	/**
	 * Number of the last page requested, counting from 1.
	 */
	private int page;
	/**
	 * Row that the handler scrolls to after a page is appended.
	 */
	private int index;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist4_customer);
		log = LogUtil.getInstance();
		initView();
		Intent intent = getIntent();
		city_id = intent.getExtras().getString("city_id");
		
	}

	private void initView() {
		btn_shoptype_back = (ImageView) findViewById(R.id.btn_shoptype_back);
		btn_shoptype_back.setOnClickListener(this);
		tv_shoptype_back = (TextView) findViewById(R.id.tv_shoptype_back);
		tv_shoptype_back.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview_shoptype_select);
		lin_list = (LinearLayout) findViewById(R.id.lin_list);
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		data = new ArrayList<HashMap<String, String>>();
		adapter = new ShoptypeAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_shoptype_back:
		case R.id.tv_shoptype_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		vd.show();
		// Reloading on every resume resets paging and clears old rows, so returning to this screen
		// never duplicates entries.
		page = 1;
		data.clear();
		adapter.notifyDataSetChanged();
		new Task_regalldealer(Activity_regist4_customer.this, city_id, page, "10");
		
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse res) {
		super.onConnectionRecieveData(InterFace, res);
		log.i("res="+res.getResponse());
		ArrayList<HashMap<String, String>> list_new = jsonParser(res);
		data.addAll(list_new);
		log.i("data.size=" + data.size());
		// scroll position: first item of the newly loaded page
		index = data.size() - list_new.size();
		// The list is refreshed through the handler instead of directly here.
		handler.sendEmptyMessage(1);
		
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response="+response.getResponse());
		vd.dismiss();
		// Both spinners are stopped because either a header or a footer refresh may have been
		// pending.
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
	}

	/**
	 * getItem and getItemId return placeholders; rows are reached only through data and the
	 * position.
	 */
	class ShoptypeAdapter extends BaseAdapter {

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

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(R.layout.item_customer_layout, null);
			TextView item_name = (TextView) v.findViewById(R.id.item_name);
			TextView item_address = (TextView) v.findViewById(R.id.item_address);
			item_name.setText(data.get(postion).get("name"));
			item_address.setText(data.get(postion).get("company_address"));
			return v;
		}

	}

	/**
	 * Builds a fresh list from the reply's "list" array and, as a side effect, updates totalpage;
	 * the local data hides the field.
	 */
	public ArrayList<HashMap<String, String>> jsonParser(SJKResponse res) {
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		JSONArray jsonArray = res.getJsonArray("list");
		totalpage = res.getInteger("totalPage");
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("dealer_id", jsonObject.getString("dealer_id"));
			hashmap.put("company_tel", jsonObject.getString("company_tel"));
			hashmap.put("name", jsonObject.getString("name"));
			hashmap.put("company_address", jsonObject.getString("company_address"));
			data.add(hashmap);
		}
		return data;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The intent only carries the result; Activity_regist4 reads "dealer_id" and "name" when
		// the result code is 5.
		Intent intent = new Intent(Activity_regist4_customer.this, Activity_regist4.class);
		Bundle bundle = new Bundle();
		bundle.putString("dealer_id", data.get(position).get("dealer_id"));
		bundle.putString("name", data.get(position).get("name"));
		intent.putExtras(bundle);
		setResult(5, intent);
		finish();
		
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refresh.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);
				refresh.onFooterRefreshComplete();
				refresh.onHeaderRefreshComplete();
				// The selection is set before notifyDataSetChanged in the same message.
				if (page>0) {
					listview.setSelection(index);
				}
				adapter.notifyDataSetChanged();
				break;

			}
		};
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: totalpage 3 and page 2 gives 3 >= 3, so page 3 is requested and page becomes 3;
		// the next pull checks 3 >= 4 and stops.
		if (totalpage >= page + 1) {
			new Task_regalldealer(Activity_regist4_customer.this, city_id, ++page, "10");
		} else {
			// The toast reads "no more data", and the footer spinner is released by hand because
			// no request will complete it.
			toast("没有更多数据了");
			refresh.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Same reset as onResume: restart at page 1 and empty the list before asking again.
		page = 1;
		data.clear();
		adapter.notifyDataSetChanged();
		new Task_regalldealer(Activity_regist4_customer.this, city_id, page, "10");
	}
}
