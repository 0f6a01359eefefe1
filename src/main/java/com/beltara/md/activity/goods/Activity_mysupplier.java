/*
 * Lists the logged-in user's suppliers with a checkbox on each row and lets the user delete the
 * checked ones. onResume shows a loading dialog and requests the list. The "/goods/dealer" reply
 * is parsed into maps, and the handler then rebuilds a matching flag array, empties the chosen-id
 * set and installs a fresh adapter. Row checkboxes keep those flags and the set of store_dealer_id
 * values in step, and OK sends the set as a JSON array. The "/goods/dealer/del" reply calls
 * TabActivity.toSp() and closes the screen; Cancel clears all choices, and the plus image opens
 * the supplier picker.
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
import com.beltara.md.net.task.Task_deldealer;
import com.beltara.md.net.task.Task_myudealer;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的供应商(商品)
 */
public class Activity_mysupplier extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	public static boolean toKC = false;
	public static boolean isMine = false;
	private int toPage = 0;
	private TextView tv_neterror, tv_nocontent;
	private PullToRefreshView refresh;
	private ListView gys_List;
	List<GYSLB.GYSITEM> data = new ArrayList<GYSLB.GYSITEM>();
	private SupplierAdapter adapter;
	private LogUtil log;
	GYSLB gyslb = new GYSLB();
	private LoadingDialog dialog;
	
	/**
	 * Rows from the latest list reply, one map per supplier; each reply replaces this list rather
	 * than refilling it.
	 */
	private ArrayList<HashMap<String,String>> list;
	/**
	 * Checked flag per row, indexed like list and recreated with the same length whenever a list
	 * reply arrives.
	 */
	private boolean[] checkboxlist;
	/**
	 * store_dealer_id values of the checked rows; being a Set, ticking the same row again keeps a
	 * single entry.
	 */
	private Set<String> list_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysupplier);
		log = LogUtil.getInstance();
		dialog = new LoadingDialog(context);
		initView();
	}

	private void initView() {
		tv_neterror = (TextView) findViewById(R.id.tv_neterror);
		tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);

		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		gys_List = (ListView) findViewById(R.id.gys_List);
		gys_List.setOnItemClickListener(this);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		list_id = new HashSet<String>();
		list = new ArrayList<HashMap<String,String>>();
		adapter = new SupplierAdapter(list);
		gys_List.setAdapter(adapter);
		findViewById(R.id.top_default_back).setOnClickListener(this);//返回
		findViewById(R.id.button_cancell).setOnClickListener(this);
		findViewById(R.id.button_ok).setOnClickListener(this);
		findViewById(R.id.img_sp_addsp).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.top_default_back:// 返回
			finish();
			break;
		case R.id.button_cancell:
			for(int i=0;i<list.size();i++){//取消listView的选中状态,重新生成就行
				checkboxlist[i] = false;
			}
			list_id.clear();
			// A new adapter makes the list view redraw every visible row from the cleared flags,
			// so their checkboxes show unchecked.
			adapter= new SupplierAdapter(list);
			gys_List.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		case R.id.button_ok:
			// For example, checked ids "7" and "9" give ["7","9"], in HashSet order rather than
			// on-screen order; with nothing checked the request carries [].
			String jsonarray = JSONArray.toJSONString(list_id);
			log.i("jsonarray="+jsonarray);
			dialog.show();
			new Task_deldealer(this, Config.getLoginId(),Config.getLoginphone(),jsonarray);
			break;
		case R.id.img_sp_addsp:
			Intent intent1 = new Intent(this, Activity_choosesupplier.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on every return to the foreground, including after the picker or certificate screen
	 * closes, so the list is fetched again each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		dialog.show();
		new Task_myudealer(this, Config.getLoginId());
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	/**
	 * Resets the selection marker, the paging index and the data list, and starts no request.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		selection = -1;
		data.clear();
		adapter.notifyDataSetChanged();
		toPage = 0;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	private int selection = -1;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages run on
	 * the main thread, where the list view and adapter may be changed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Every row starts unchecked, one flag per supplier in this response; an empty
				// result also gets a new adapter, so no earlier rows stay.
				checkboxlist = new boolean[list.size()];
				for(int i=0;i<list.size();i++){
					checkboxlist[i]= false;
				}
				list_id.clear();
				adapter= new SupplierAdapter(list);
				gys_List.setAdapter(adapter);
				if(list.size()!=0){
					dialog.dismiss();
				}else{
					dialog.dismiss();
				}
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};
	
	/**
	 * Copies five string fields from each object in the reply's "list" array into a map under the
	 * same keys; an empty array yields an empty list.
	 */
	private ArrayList<HashMap<String, String>> getJsonparse(SJKResponse response) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		JSONArray jsonarray = response.getJsonArray("list");
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("store_dealer_id", object.getString("store_dealer_id"));//供应商id
			hashmap.put("company_tel", object.getString("company_tel"));
			hashmap.put("name", object.getString("name"));//供应商名字
			hashmap.put("company_address", object.getString("company_address"));
			hashmap.put("dealer_id", object.getString("dealer_id"));
			list.add(hashmap);
		}
		return list;
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response="+response.getResponse());
		if (InterFace.equals("/goods/dealer")) {
			// list now points to a new ArrayList while the current adapter still holds the old
			// one, which is why message 0 installs a new adapter instead of only notifying.
			list = getJsonparse(response);
			handler.sendEmptyMessage(0);
		}else if(InterFace.equals("/goods/dealer/del")){
			// After a delete reply the screen closes instead of reloading, so list_id is not
			// cleared here.
			dialog.dismiss();
			TabActivity.toSp();
			finish();
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response="+response.getResponse());
		// Only the dialog is closed; rows, flags and chosen ids stay as they were.
		dialog.dismiss();
	}

	// 定义一个内部类SupplierAdapter,继承BaseAdapter
	class SupplierAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> datas;

		public SupplierAdapter(ArrayList<HashMap<String, String>> data) {
			this.datas = data;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		// Android系统要为每一个的Item调用一次getView方法，通过一个View返回,
		// 逐行生成条目。返回的View是填张过的View,Android系统把这个View添加到ListView上。
		// 将参数convertView 重用，如果为null,填张一个，否则直接用。

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			// Row views are inflated and looked up only when no recycled view is offered;
			// otherwise the holder saved in the tag is reused.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_choosesupplier_layout, null);
				viewHolder.item_name = (TextView) convertView.findViewById(R.id.ppd_spName);
				viewHolder.item_address = (TextView) convertView.findViewById(R.id.ppd_address);
				viewHolder.item_phone = (TextView) convertView.findViewById(R.id.ppd_phone);
				viewHolder.item_check = (CheckBox) convertView.findViewById(R.id.item_choosesupplier_select);
				viewHolder.item_seebtn = (Button) convertView.findViewById(R.id.item_choosesupplier_btn);
				convertView.setTag(viewHolder);  
            } else {  
                viewHolder = (ViewHolder) convertView.getTag();  
            }  
				// 复用的行也要换成这一行的监听，先换监听再恢复勾选状态
				viewHolder.item_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean check) {//保存CheckBox的状态
						// position is the row this listener was bound for; the flag and the id set
						// change together, e.g. unticking row 2 with id "9" sets checkboxlist[2]
						// to false and removes "9".
						checkboxlist[position] = check;
						String id = datas.get(position).get("store_dealer_id");
						if(check){
							list_id.add(id);
						}else{
							list_id.remove(id);
						}
					}
				});
				viewHolder.item_seebtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						// The certificate screen receives dealer_id, while deletion uses
						// store_dealer_id; the two are read from different fields of the same row.
						Intent intent = new Intent(Activity_mysupplier.this,Activity_showcertificate.class);
						intent.putExtra("dealer_id",datas.get(position).get("dealer_id"));
						startActivity(intent);
					}});
				// checkboxlist is indexed by row position. The handler creates it before setting
				// each new adapter, and the first adapter wraps an empty list, so
				// no row is drawn while the array is still null.
				if(checkboxlist[position]){
					// If setChecked changes the box it fires the listener just bound for this
					// position, which stores the same value again, so restoring the state leaves
					// the choices unchanged; a listener left from the view's earlier position
					// would have written to that old row instead.
					viewHolder.item_check.setChecked(true);
				}else{
					viewHolder.item_check.setChecked(false);
				}
			viewHolder.item_name.setText(datas.get(position).get("name"));
			viewHolder.item_address.setText(datas.get(position).get("company_address"));
			viewHolder.item_phone.setText(datas.get(position).get("company_tel"));
			return convertView;
		}
	}
	/**
	 * 提高listview加载速度
	 */
	public class ViewHolder {
		public TextView item_name;
		public TextView item_address;
		public TextView item_phone;
		public Button item_seebtn;
		public CheckBox item_check;
		
	}
}
