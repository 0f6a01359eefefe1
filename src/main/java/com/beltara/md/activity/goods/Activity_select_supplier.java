/*
 * Lists the suppliers returned for the logged-in account and opens Activity_addinventory for the
 * tapped row, passing its dealer and brand ids. Each onResume shows the progress dialog and starts
 * Task_myudealer. A '/goods/dealer' reply is parsed into a new list of string maps, and handler
 * message 0 binds a fresh SupplierAdapter to it on the activity's thread. Both the back button and
 * the system back key call TabActivity.toSp() instead of the default back handling.
 */
package com.beltara.md.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beltara.md.bean.GYSLB;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.activity.myinfo.TabActivity;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_myudealer;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 供应商列表
 * 
 */
public class Activity_select_supplier extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	List<GYSLB.GYSITEM> data = new ArrayList<GYSLB.GYSITEM>();
	GYSLB gyslb = new GYSLB();
	private ListView gys_List;

	public static boolean isMine = false;
	public static boolean toKC = false;
	private LinearLayout linearlayout5;

	private TextView default_text;
	private int selection = -1;
	private SupplierAdapter adapter;
	private PullToRefreshView refresh;
	private int toPage = 0;
	private CustomProgressDialog dialog;
	private ArrayList<HashMap<String, String>> list;
	private LogUtil log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplierlist);
		log = LogUtil.getInstance();
		dialog = new CustomProgressDialog(context);
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		gys_List = (ListView) findViewById(R.id.gys_List);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		gys_List.setOnItemClickListener(this);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		linearlayout5 = (LinearLayout) findViewById(R.id.linearlayout5);
		linearlayout5.setVisibility(View.GONE);
		default_text = (TextView) findViewById(R.id.default_text);
		default_text.setText(getResources().getString(R.string.selectsupplier));
		// Starts empty, so the list shows no rows until the first '/goods/dealer' reply replaces
		// this field.
		list = new ArrayList<HashMap<String, String>>();
		adapter = new SupplierAdapter(list);
		gys_List.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so the default back handling does not finish this
		// activity here. Navigation is left to TabActivity.toSp().
		TabActivity.toSp();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_default_back:
			TabActivity.toSp();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once shown, the dialog is dismissed by handler message 0, by a '/goods/dealer/del'
		// reply, or by any connection error.
		dialog.show();
		new Task_myudealer(this, Config.getLoginId());
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the field list, the same object the current adapter was built on, so
		// each tapped row maps to its own entry. For example, tapping row 2 sends list.get(2)'s
		// dealer_id. The brand id is sent under the key "bandid", while the map key is "brand_id",
		// so the receiving screen must read "bandid".
		startActivity(new Intent(Activity_select_supplier.this, Activity_addinventory.class).putExtra("dealer_id", list.get(position).get("dealer_id")).putExtra("bandid", list.get(position).get("brand_id")));
	}

	/**
	 * The local list shadows the field and becomes the field only when the caller assigns it. Each
	 * JSON object yields one map with six keys. For example, [{"id":"7","name":"A"}] gives one map
	 * whose four absent keys hold null, because fastjson's getString returns null for a missing
	 * key.
	 */
	private ArrayList<HashMap<String, String>> getJsonparse(SJKResponse response) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		JSONArray jsonarray = response.getJsonArray("list");
		log.i("jsonarray=" + jsonarray.toJSONString());
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("id", object.getString("id"));
			hashmap.put("company_tel", object.getString("company_tel"));
			hashmap.put("name", object.getString("name"));
			hashmap.put("company_address", object.getString("company_address"));
			hashmap.put("dealer_id", object.getString("dealer_id"));
			hashmap.put("brand_id", object.getString("brand_id"));
			list.add(hashmap);
		}
		return list;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A new adapter is needed because onConnectionRecieveData swaps in a new list
				// object rather than refilling the old one; an empty list empties the rows too.
				adapter = new SupplierAdapter(list);
				gys_List.setAdapter(adapter);
				if (list.size() == 0) {
					dialog.dismiss();
				} else {
					dialog.dismiss();
				}
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		if (InterFace.equals("/goods/dealer")) {
			// The list is replaced before message 0 is sent, so the handler sees the new rows when
			// it rebuilds the adapter.
			list = getJsonparse(response);
			handler.sendEmptyMessage(0);
		} else if (InterFace.equals("/goods/dealer/del")) {
			// A '/goods/dealer/del' reply closes the dialog, calls TabActivity.toSp(), and then
			// finishes this activity.
			dialog.dismiss();
			TabActivity.toSp();
			finish();
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		// The dialog is dismissed for every failing interface. The rows already shown stay
		// unchanged.
		dialog.dismiss();
	}

	/**
	 * Keeps the list reference it is given, without copying it, and reports its size as the row
	 * count. Row data is read straight from the maps by position.
	 */
	class SupplierAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> data;

		public SupplierAdapter(ArrayList<HashMap<String, String>> datas) {
			this.data = datas;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Nothing in the shown code calls getItem or getItemId; onItemClick reads the field
			// list directly by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when there is no recycled view. Its checkbox and button are
			// hidden once at creation, and because nothing shows them again, recycled rows keep
			// them hidden.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_choosesupplier_layout, null);
				viewHolder.item_name = (TextView) convertView.findViewById(R.id.ppd_spName);
				viewHolder.item_address = (TextView) convertView.findViewById(R.id.ppd_address);
				viewHolder.item_phone = (TextView) convertView.findViewById(R.id.ppd_phone);
				viewHolder.item_check = (CheckBox) convertView.findViewById(R.id.item_choosesupplier_select);
				viewHolder.item_check.setVisibility(View.GONE);
				viewHolder.item_seebtn = (Button) convertView.findViewById(R.id.item_choosesupplier_btn);
				viewHolder.item_seebtn.setVisibility(View.GONE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// TextView.setText treats a null CharSequence as empty text, so a key that was missing
			// in the JSON shows an empty field.
			viewHolder.item_name.setText(data.get(position).get("name"));
			viewHolder.item_address.setText(data.get(position).get("company_address"));
			viewHolder.item_phone.setText(data.get(position).get("company_tel"));

			return convertView;
		}

	}

	/**
	 * Caches a row's five child views in its tag so getView avoids repeated findViewById calls on
	 * recycled rows.
	 */
	public class ViewHolder {
		public TextView item_name;
		public TextView item_address;
		public TextView item_phone;
		public Button item_seebtn;
		public CheckBox item_check;

	}
}
