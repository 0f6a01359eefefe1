/*
 * Lets the user pick an express company for an order. Each time the screen resumes it shows a
 * loading dialog and asks the server for the company list. The reply arrives in
 * onConnectionRecieveData, is parsed into list, and message 0 to the handler rebuilds the list
 * view on the UI thread. Each row shows a company name with a checkbox, and a checkbox change
 * sends that company's id with the order, login and address ids. A "0000" reply to that update
 * opens the order detail screen for the same order and closes this one.
 */
package com.beltara.md.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getcompany;
import com.beltara.md.net.task.Task_updatedeliver;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_orderdetail_type3 extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LogUtil log;
	private ListView listview_choosebill_service;
	private BillServiceAdapter adapter;
	private String[] type;

	private LoadingDialog dialog;
	/**
	 * Message 0 means the company list has loaded and message 1 means the request failed; both
	 * hide the loading dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialog.dismiss();
				// An empty or missing reply keeps the current adapter, which after initView is
				// bound to an empty list.
				if (null != list && list.size() != 0) {
					adapter = new BillServiceAdapter(list);
					listview_choosebill_service.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				dialog.dismiss();
				break;

			}
		}
	};
	/**
	 * getData replaces this reference with a new list rather than filling the old one, which is
	 * why the handler builds a new adapter.
	 */
	private ArrayList<HashMap<String, Object>> list;
	private String order_id;
	private String type_deliver;
	private String addr_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_type3);
		log = LogUtil.getInstance();
		dialog = new LoadingDialog(context);
		// All three values come from the intent's extras, so the intent that starts this screen
		// must carry a Bundle; the later parse of type_deliver also needs that extra to be
		// present.
		order_id = getIntent().getExtras().getString("order_id");
		type_deliver = getIntent().getExtras().getString("type_deliver");
		addr_id = getIntent().getExtras().getString("addr_id");


		initView();
	}

	private void initView() {
		findViewById(R.id.btn_choosebill_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		list = new ArrayList<HashMap<String, Object>>();
		listview_choosebill_service = (ListView) findViewById(R.id.listview_choosebill_service);
		adapter = new BillServiceAdapter(list);
		listview_choosebill_service.setAdapter(adapter);
		listview_choosebill_service.setOnItemClickListener(this);
		findViewById(R.id.btn_order_ok).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The company list is fetched again on every resume, not only on first creation, so coming
		// back to the screen reloads it.
		dialog.show();
		new Task_getcompany(this,"query");
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.btn_choosebill_back:
			finish();
			break;

		}
	}

	/**
	 * Sends the chosen company for this order to the server; the reply comes back in
	 * onConnectionRecieveData under "/order/set/express".
	 */
	private void setNetwork(String express_company_id) {
		vd.show();
		new Task_updatedeliver(this,order_id,Config.getLoginId(),addr_id,express_company_id);
	}

	class BillServiceAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> typename;

		public BillServiceAdapter(ArrayList<HashMap<String, Object>> type) {
			typename = type;
		}

		@Override
		public int getCount() {
			return typename.size();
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
		public View getView(final int postion, View convertView,
				ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.item_choosebill_layout, null);
			TextView item_name = (TextView) v
					.findViewById(R.id.item_choosebill_name);
			CheckBox item_checkbox = (CheckBox) v
					.findViewById(R.id.item_choosebill_select);

			item_name.setText(typename.get(postion).get("name").toString());
			// type_deliver is read as a zero-based row index and must parse as an integer. For
			// example, "1" checks the second row and unchecks all the others.
			if(Integer.parseInt(type_deliver) == postion){
				item_checkbox.setChecked(true);
			}else{
				item_checkbox.setChecked(false);
			}
			// The listener is attached only after setChecked, so setting the initial state never
			// sends a request. Any later change, checking or unchecking, sends this row's company
			// id.
			item_checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							setNetwork(typename.get(postion).get(
									"express_company_id").toString());

						}
					});
			return v;
		}

	}

	/**
	 * Copies the id and name of each JSON entry into a map, keeping the server's order, so row
	 * positions match array positions.
	 */
	private ArrayList<HashMap<String, Object>> getData(SJKResponse response) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		JSONArray jsonarray = response.getJsonArray();
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, Object> hashmap = new HashMap<String, Object>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("express_company_id", object.getString("express_company_id"));
			hashmap.put("name", object.getString("name"));
			list.add(hashmap);
		}
		return list;
	}


	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		// Replies are told apart by endpoint path: the company list fills the view, and the
		// delivery update moves on to the detail screen.
		if (InterFace.equals("/order/express/company")) {
			list = getData(response);
			handler.sendEmptyMessage(0);
		}else if (InterFace.equals("/order/set/express")) {
			// Any code other than "0000" leaves the user on this screen.
			if(response.getCode().equals("0000")){
				Intent intent=new Intent(this,Activity_orderdetail.class);
				intent.putExtra("id", order_id);
				startActivity(intent);
				Activity_orderdetail_type3.this.finish();
			}
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		if (InterFace.equals("/order/set/express")) {
			toast("配送选择失败");
		}else if(InterFace.equals("/order/express/company")){
			handler.sendEmptyMessage(1);
		}

	}
}
