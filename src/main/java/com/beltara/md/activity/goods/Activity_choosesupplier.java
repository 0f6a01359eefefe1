/*
 * Shows the user's dealers with a checkbox on each row and submits the ticked dealer ids in one
 * request. onResume shows the loading dialog and starts Task_alldealer. Its reply reaches
 * onConnectionRecieveData, which parses it into list and posts message 0 to the handler. The
 * handler clears every tick and installs a fresh adapter. Row checkbox listeners keep checkboxlist
 * and list_id in step by position. The OK button sends list_id as a JSON array through
 * Task_adddealer, and that reply leaves the screen. Because onResume reloads every time, coming
 * back from the certificate screen also clears all ticks.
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
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.beltara.md.bean.GYSLB;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.activity.myinfo.TabActivity;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_adddealer;
import com.beltara.md.net.task.Task_alldealer;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Activity_choosesupplier extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView refresh;
	public static boolean toKC=false;
	private int toPage = 0;
	List<GYSLB.GYSITEM> data = new ArrayList<GYSLB.GYSITEM>();
	private ListView gys_List;
	GYSLB gyslb = new GYSLB();
	/**
	 * One map per dealer row, holding the keys id, company_tel, name, company_address and
	 * dealer_id. Each load replaces the whole list, so the adapter must be rebuilt afterwards, as
	 * the handler does.
	 */
	private ArrayList<HashMap<String, String>> list;
	/** 控件是否被选中的数组 */
	private boolean[] checkboxlist;
	/**
	 * Because this is a set, two rows with the same dealer_id give one entry. Unticking either of
	 * those rows then removes the id even if the other row is still ticked.
	 */
	private Set<String> list_id;// 所有选中的id
	/** 供应商列表适配器 */
	private SupplierAdapter adapter;
	private int selection = -1;
	private LoadingDialog dialog;
	private LogUtil log;
	public static boolean isMine=false;

	/**
	 * Message 0 is the only case handled. It runs after a dealer list has been parsed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// checkboxlist is sized to the new list with every row unticked, so positions
				// line up with the rows being shown; an empty result leaves no rows.
				checkboxlist = new boolean[list.size()];
				for (int k = 0; k < list.size(); k++) {
					checkboxlist[k] = false;
				}
				list_id.clear();
				adapter = new SupplierAdapter(list);
				gys_List.setAdapter(adapter);
				if (list.size() != 0) {
					dialog.dismiss();
				} else {
					dialog.dismiss();
				}
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	/**
	 * 加载布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosesupplier);
		dialog = new LoadingDialog(context);
		log = LogUtil.getInstance();
		findViewById(R.id.button_cancell).setOnClickListener(this);
		findViewById(R.id.button_ok).setOnClickListener(this);
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		gys_List = (ListView) findViewById(R.id.gys_List);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		gys_List.setOnItemClickListener(this);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		list_id = new HashSet<String>();
		list = new ArrayList<HashMap<String, String>>();
		adapter = new SupplierAdapter(list);
		gys_List.setAdapter(adapter);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_default_back:
			finish();
			break;
		case R.id.button_ok:
			// fastjson writes the set as a JSON array, so the ids "7" and "9" become ["7","9"] in
			// the set's own iteration order. With nothing ticked it sends [].
			String jsonarray = JSONArray.toJSONString(list_id);
			log.i("jsonarray=" + jsonarray);
			dialog.show();
			new Task_adddealer(this, Config.getLoginId(),
					Config.getLoginphone(), jsonarray);
			break;
		case R.id.button_cancell:
			// checkboxlist is only created in the handler. Before the first load list is empty, so
			// this loop never indexes it.
			for (int k = 0; k < list.size(); k++) {
				checkboxlist[k] = false;
			}
			list_id.clear();
			// A fresh adapter makes the list draw its rows again, each reading its tick from
			// checkboxlist.
			adapter = new SupplierAdapter(list);
			gys_List.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 加载网络
	 */
	@Override
	protected void onResume() {
		super.onResume();
		dialog.show();
		new Task_alldealer(this, Config.getLoginId());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	/**
	 * 供应商列表数据适配器
	 */
	class SupplierAdapter extends BaseAdapter {
		/**
		 * This holds the list it is given rather than a copy. Replacing the activity's list
		 * therefore needs a new adapter.
		 */
		private ArrayList<HashMap<String, String>> datas;

		public SupplierAdapter(ArrayList<HashMap<String, String>> data) {
			this.datas = data;
		}

		@Override
		public int getCount() {
			return datas.size();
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
			// Rows are recycled: a new row inflates the layout and stores its views in a
			// ViewHolder tag, and a reused row reads them back from that tag.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_choosesupplier_layout, null);
				viewHolder.item_name = (TextView) convertView
						.findViewById(R.id.ppd_spName);
				viewHolder.item_address = (TextView) convertView
						.findViewById(R.id.ppd_address);
				viewHolder.item_phone = (TextView) convertView
						.findViewById(R.id.ppd_phone);
				viewHolder.item_check = (CheckBox) convertView
						.findViewById(R.id.item_choosesupplier_select);
				viewHolder.item_seebtn = (Button) convertView
						.findViewById(R.id.item_choosesupplier_btn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
				// 复用的行也要换成这一行的监听，先换监听再从 checkboxlist 恢复勾选状态
				viewHolder.item_check
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								// position is captured per bind, so the tick and the dealer_id
								// always refer to the row the listener was last bound to.
								checkboxlist[position] = isChecked;
								if (isChecked) {
									list_id.add(datas.get(position).get(
											"dealer_id"));
								} else {
									list_id.remove(datas.get(position).get(
											"dealer_id"));
								}
							}
						});
				viewHolder.item_seebtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								Activity_choosesupplier.this,
								Activity_showcertificate.class);
						intent.putExtra("dealer_id",
								datas.get(position).get("dealer_id"));
						startActivity(intent);
					}
				});
				// setChecked runs after the new listener is attached. If the state changes, the
				// callback fires for this same position and only writes back the value just read.
				if (checkboxlist[position]) {
					viewHolder.item_check.setChecked(true);
				} else {
					viewHolder.item_check.setChecked(false);
				}
			viewHolder.item_name.setText(datas.get(position).get("name")); // 店名
			viewHolder.item_address.setText(datas.get(position).get(
					"company_address")); // 地址
			viewHolder
					.item_phone.setText(datas.get(position).get("company_tel")); // 电话
			return convertView;
		}
	}

	/**
	 * item控件
	 */
	public class ViewHolder {
		public TextView item_name;
		public TextView item_address;
		public TextView item_phone;
		public CheckBox item_check;
		public Button item_seebtn;
	}

	/**
	 * 解析数据
	 */
	private ArrayList<HashMap<String, String>> getJsonparse(SJKResponse response) {
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		JSONArray jsonarray = response.getJsonArray("list");
		log.i("jsonarray=" + jsonarray.toJSONString());
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			JSONObject json = jsonarray.getJSONObject(i);
			hashMap.put("id", json.getString("id"));
			hashMap.put("company_tel", json.getString("company_tel"));
			hashMap.put("name", json.getString("name"));
			hashMap.put("company_address", json.getString("company_address"));
			hashMap.put("dealer_id", json.getString("dealer_id"));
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
		dialog.dismiss();
	}

	/**
	 * 加载成功
	 */
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		// Both replies arrive here and are told apart by interface path. The dealer list refills
		// the rows, and the add reply closes the dialog.
		if (InterFace.equals("/goods/alldealer")) {
			list = getJsonparse(response);
			handler.sendEmptyMessage(0);
		} else if (InterFace.equals("/goods/dealer/add")) {
			dialog.dismiss();
			// On a successful add, TabActivity.toSp runs before this screen finishes.
			TabActivity.toSp();
			finish();
		}
	}
}
