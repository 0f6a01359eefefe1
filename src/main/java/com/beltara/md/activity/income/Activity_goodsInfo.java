/*
 * Shows the detail records of one item whose display name and id arrive as the "name" and "id"
 * intent extras. Each resume re-requests the records for that id and the logged-in account.
 * getJsonparse flattens the reply into a list of string maps, which is stored in the list field,
 * and message 1 tells the handler to refresh the adapter. Each row shows a record's time, unit
 * price, quantity, total and store amount.
 */
package com.beltara.md.activity.income;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.beltara.md.bean.Goodscount;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getGoodsDetail;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.TimerUtils;
import com.beltara.md.utils.Util;
import com.beltara.md.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_goodsInfo extends BaseActivity {
	private ListView goodsinfo_List;
	private String name;
	private String id;
	private LogUtil log;
	private TextView tv_title_name;
	private ArrayList<HashMap<String, String>> list;
	private LoadingDialog dialog;
	private GoodsInfoAdapter adapter;
	private Goodscount goodscount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsinfo);
		log = LogUtil.getInstance();
		dialog = new LoadingDialog(context);
		// getExtras() is dereferenced directly, so the activity must be started with an extras
		// bundle. A missing "name" or "id" key yields null.
		name = getIntent().getExtras().getString("name");
		id = getIntent().getExtras().getString("id");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		dialog.show();
		new Task_getGoodsDetail(this, Config.getLoginId(), id);
	}

	private void initView() {
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		// Starts empty, so the adapter reports zero rows until the first reply arrives.
		list = new ArrayList<HashMap<String, String>>();
		goodsinfo_List = (ListView) findViewById(R.id.goodsinfo_List);
		adapter = new GoodsInfoAdapter();
		goodsinfo_List.setAdapter(adapter);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText(name);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_default_back:
		case R.id.lin_close:
			finish();
			break;
		default:

			break;
		}
	}

	class GoodsInfoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Views are recycled. A new row is inflated and its five child views cached in a
			// ViewHolder only when convertView is null; otherwise the holder comes back from the
			// tag.
			ViewHolder localViewHolder;
			if (convertView == null) {
				localViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(Activity_goodsInfo.this)
						.inflate(R.layout.item_goodsinfo_layout, null);
				localViewHolder.goodsinfo_time = (TextView) convertView
						.findViewById(R.id.item_goodsinfo_tv_time);
				localViewHolder.goodsinfo_price = (TextView) convertView
						.findViewById(R.id.item_goodsinfo_tv_price);
				localViewHolder.goodsinfo_type = (Button) convertView
						.findViewById(R.id.item_goodsinfo_btn_type);
				localViewHolder.goodsinfo_num = (TextView) convertView
						.findViewById(R.id.item_goodsinfo_tv_num);
				localViewHolder.goodsinfo_sum = (TextView) convertView
						.findViewById(R.id.item_goodsinfo_tv_sum);
				convertView.setTag(localViewHolder);
			} else {
				localViewHolder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> hashMap = list.get(position);
			localViewHolder.goodsinfo_time.setText(TimerUtils
					.getCurrentTimer2s(hashMap.get("create_time")));
			// The price goes through Util.parseMoney before the currency sign is added, while
			// sumprice is shown as received.
			localViewHolder.goodsinfo_price.setText("￥"
					+ Util.parseMoney(hashMap.get("price")));
			// Quantity gets a multiplication sign in front, so buy_num "3" shows as ×3.
			localViewHolder.goodsinfo_num.setText("×" + hashMap.get("buy_num"));
			localViewHolder.goodsinfo_sum.setText(hashMap.get("sumprice"));
			// The button label is the gooddetailinfo string followed by ￥ and the store_subamount
			// value.
			localViewHolder.goodsinfo_type.setText(getString(R.string.gooddetailinfo)
					+ "￥" + hashMap.get("store_subamount"));
			return convertView;
		}
	}

	/**
	 * There is one holder per recycled row view, holding the views getView fills for each record.
	 */
	public class ViewHolder {
		TextView goodsinfo_time;
		TextView goodsinfo_price;
		Button goodsinfo_type;
		TextView goodsinfo_num;
		TextView goodsinfo_sum;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<HashMap<String, String>> getJsonparse(
			SJKResponse response) {
		ArrayList array = new ArrayList();
		HashMap<String, String> hashmap = null;
		// Reads the array under the "list" key of the reply. Each element becomes one map with six
		// string entries, added in array order.
		JSONArray jsonarray = response.getJsonArray("list");
		log.i("jsonarray=" + jsonarray.toJSONString());
		for (int i = 0; i < jsonarray.size(); i++) {
			hashmap = new HashMap<String, String>();
			JSONObject object = jsonarray.getJSONObject(i);
			// Each field is read with getString, so numbers in the reply are stored as their text
			// form.
			hashmap.put("price", object.getString("price"));
			hashmap.put("name", object.getString("name"));
			hashmap.put("sumprice", object.getString("sumprice"));
			hashmap.put("store_subamount", object.getString("store_subamount"));
			hashmap.put("buy_num", object.getString("buy_num"));
			hashmap.put("create_time", object.getString("create_time"));
			array.add(hashmap);
		}
		return array;
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		// The dialog closes before parsing, and the new list is drawn only once the handler
		// handles message 1.
		dialog.dismiss();
		// Replaces the list object. The adapter reads the field on every call, so it needs no
		// other update.
		list = getJsonparse(response);
		handler.sendEmptyMessage(1);

	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		dialog.dismiss();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		};
	};
}
