/*
 * First step of the address picker: on each resume it loads the province list with
 * Task_getProvince and shows it. A tap passes the chosen province's id and name, plus the caller's
 * flag, to Activity_regist4_shoptaddress2 and closes this screen. The shop-type layout is reused
 * with its heading changed to the address title. An empty reply hides the list area.
 */
package com.beltara.md.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beltara.md.bean.Province;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getProvince;
import com.beltara.md.utils.LogUtil;

import java.util.ArrayList;

public class Activity_regist4_shoptaddress extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ImageView btn_shoptype_back;
	private TextView default_text;
	private TextView tv_shoptype_back;
	private ListView listview_shoptype_select;
	private String[] shoptype;
	private ShoptypeAdapter adapter;
	/**
	 * Replaced as a whole by each parsed reply; the adapter reads whatever list it currently
	 * holds.
	 */
	private ArrayList<Province> data;
	private LinearLayout lin_list;
	private LogUtil log;
	/**
	 * Taken from the launching intent and forwarded unchanged to the next step; Activity_regist4
	 * sends "2".
	 */
	private String flag;
	private Province province = new Province();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist4_shoptype);
		log = LogUtil.getInstance();
		// Read before initView, and the launching intent must carry extras because getExtras() is
		// dereferenced.
		flag = getIntent().getExtras().getString("flag");
		initView();
		
	}

	private void initView() {
		default_text = (TextView) findViewById(R.id.default_text);
		// The shared layout's heading is changed to the shop-address title.
		default_text.setText(getResources().getString(R.string.shopaddress));
		btn_shoptype_back = (ImageView) findViewById(R.id.btn_shoptype_back);
		btn_shoptype_back.setOnClickListener(this);
		tv_shoptype_back = (TextView) findViewById(R.id.tv_shoptype_back);
		tv_shoptype_back.setOnClickListener(this);
		listview_shoptype_select = (ListView) findViewById(R.id.listview_shoptype_select);
		lin_list = (LinearLayout) findViewById(R.id.lin_list);
		data = new ArrayList<Province>();
		adapter = new ShoptypeAdapter();
		listview_shoptype_select.setAdapter(adapter);
		listview_shoptype_select.setOnItemClickListener(this);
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
		// The provinces are fetched again on every resume, and the dialog is dismissed in
		// onConnectionRecieveData.
		new Task_getProvince(Activity_regist4_shoptaddress.this);
		
		
	}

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
			View v = LayoutInflater.from(context).inflate(R.layout.item_shoptype_layout, null);
			TextView item_name = (TextView) v.findViewById(R.id.item_shoptype_name);
			item_name.setText(data.get(postion).getProvince());
			return v;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the province id, name and flag move on; the next screen is started normally, not
		// for a result.
		Intent intent = new Intent(Activity_regist4_shoptaddress.this, Activity_regist4_shoptaddress2.class);
		Bundle bundle = new Bundle();
		bundle.putString("province_id", data.get(position).getId());
		bundle.putString("province", data.get(position).getProvince());
		bundle.putString("flag", flag);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing here takes this screen off the back stack, so backing out of the next step
		// does not return to the province list.
		finish();
	}

	public ArrayList<Province> jsonParser(SJKResponse res) {
		// The field is reassigned here, and the caller stores the returned list into it again.
		data = new ArrayList<Province>();
		JSONArray jsonArray = res.getJsonArray();
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Province province = new Province();
			province.setId(jsonObject.getString("id"));
			province.setProvince(jsonObject.getString("province"));
			data.add(province);
		}
		return data;

	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse res) {
		super.onConnectionRecieveData(InterFace, res);
		log.i("recieveData="+res.getResponse());
		data = jsonParser(res);
		vd.dismiss();
		// With no provinces the list area is hidden and the adapter is not notified.
		if (data.size()==0) {
			lin_list.setVisibility(View.GONE);
		}else{
			lin_list.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		// A failed request is only logged here.
		log.i("response="+response.getResponse());
	}

}
