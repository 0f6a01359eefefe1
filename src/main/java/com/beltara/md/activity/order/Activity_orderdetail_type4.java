/*
 * Shows the tracking history of an order's shipment. Each resume shows a progress dialog and
 * requests express info for the order_id passed in the intent. A successful reply is parsed by
 * getJsondata into the carrier, the tracking number and a list of context/time entries. Message 0
 * to the handler then fills the header and rebuilds the list on the UI thread, while an error only
 * dismisses the dialog. The back and close controls finish the activity.
 */
package com.beltara.md.activity.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_queryexpress;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_orderdetail_type4 extends BaseActivity {

	private ListView listview_express;
	private ArrayList<HashMap<String, Object>> list;
	private TextView tv_contact;
	private TextView tv_shop_deliver_amount;
	private String order_id;
	private OrderAdapter adapter;
	private CustomProgressDialog dialog;
	/**
	 * Message 0 fills the header and list from the fields getJsondata set, and message 1 only
	 * hides the dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialog.dismiss();
				// TextUtils.isEmpty is true for both null and "", so a missing tracking number
				// hides its row and only the carrier is shown.
				if(TextUtils.isEmpty(mailno)){
					lin_shop_num.setVisibility(View.GONE);
					tv_contact.setText(carrier);
				}else{
					lin_shop_num.setVisibility(View.VISIBLE);
					tv_contact.setText(carrier);
					tv_shop_deliver_amount.setText(mailno);
				}

				// getJsondata replaced list with a new ArrayList, so the adapter from initView
				// still refers to the old, empty list and must be recreated.
				adapter = new OrderAdapter(list);
				listview_express.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				dialog.dismiss();
				break;
			}
		}
	};
	private LinearLayout lin_shop_num;
	private LinearLayout lin_orderdetail_contact;
	/**
	 * carrier and mailno are written in getJsondata and read in the handler, which runs afterwards
	 * because of the posted message.
	 */
	private String carrier;
	private String mailno;
	private LogUtil log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_type4);
		log = LogUtil.getInstance();
		dialog = new CustomProgressDialog(context);
		initView();
	}

	private void initView() {
		lin_orderdetail_contact = (LinearLayout) findViewById(R.id.lin_orderdetail_contact);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		lin_shop_num = (LinearLayout) findViewById(R.id.lin_shop_num);
		tv_shop_deliver_amount = (TextView) findViewById(R.id.tv_shop_deliver_amount);
		// The intent must carry an extras Bundle holding "order_id".
		order_id = getIntent().getExtras().getString("order_id");
		list = new ArrayList<HashMap<String, Object>>();
		listview_express = (ListView) findViewById(R.id.listview_express);
		adapter = new OrderAdapter(list);
		listview_express.setAdapter(adapter);

		findViewById(R.id.lin_close).setOnClickListener(this);
		findViewById(R.id.btn_choosebill_back).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tracking data is re-queried on every resume, so returning to the screen shows fresh
		// entries.
		dialog.show();
		new Task_queryexpress(this, order_id);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.lin_close:
		case R.id.btn_choosebill_back:
			finish();
			break;

		}
	}

	/**
	 * The array is read from the "logisticsinfo" key, and entries keep the server's order. "time"
	 * is stored for each entry, but rows only display "context".
	 */
	private void getJsondata(SJKResponse response) {
		carrier = response.getString("carrier");
		mailno = response.getString("mailno");
		JSONArray jsonarray = response.getJsonArray("logisticsinfo");
		list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, Object> hashmap = new HashMap<String, Object>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("context", object.getString("context"));
			hashmap.put("time", object.getString("time"));
			list.add(hashmap);
		}
	}

	class OrderAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> data;

		public OrderAdapter(ArrayList<HashMap<String, Object>> list) {
			data = list;
		}

		@Override
		public int getCount() {
			return data.size();
		}


		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses its cached TextView from the tag; only a new row is inflated
			// and looked up.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(Activity_orderdetail_type4.this).inflate(
						R.layout.activity_orderdetail_type4_layout, null, false);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_state);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			} 

			HashMap<String, Object> hashmap = data.get(position);
			holder.tv_name.setText(hashmap.get("context").toString());
			

			return convertView;
		}
	}

	private class ViewHolder {
		TextView tv_name;
		}
	
	
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		// Every successful reply is parsed the same way without checking InterFace, since this
		// screen issues only the express query.
		getJsondata(response);
		handler.sendEmptyMessage(0);
	}
	
	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		handler.sendEmptyMessage(1);
	}
}
