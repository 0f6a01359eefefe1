/*
 * Shows the areas of one city in a list and, when one is tapped, sends the full address back to
 * Activity_regist4. onCreate reads city, city_id, province and flag from the launching Intent.
 * Each onResume shows vd and starts Task_getArea for city_id. The reply arrives in
 * onConnectionRecieveData, which replaces data and refreshes the adapter. onItemClick builds the
 * address from the province, the city and the chosen area.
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

import cn.beltara.md.bean.Area;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getArea;
import com.beltara.md.utils.LogUtil;

import java.util.ArrayList;

/**
 * 类描述:选择地区
 */
public class Activity_regist4_shoptaddress3 extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener{
	/**
	 * The adapter reads data directly, so notifyDataSetChanged must follow each replacement of
	 * that list.
	 */
	private ShoptypeAdapter adapter;
	private LogUtil log;
	private String city;
	private String city_id;
	private String flag;
	private String province;
	/**
	 * Areas from the latest reply, in server order; row positions index into it.
	 */
	private ArrayList<Area> data;
	/* 头部 */
	private ImageView btn_shoptype_back;
	private TextView tv_shoptype_back,default_text;
	
	/* 地区列表 */
	private ListView listview_shoptype_select;
	private LinearLayout lin_list;
	/* 店铺类型数组 */
	private String[] shoptype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist4_shoptype);
		log = LogUtil.getInstance();
		initView();
		
		Intent intent=getIntent();
		// The extras must be present; getExtras() returning null makes these reads throw.
		city=intent.getExtras().getString("city");
		city_id=intent.getExtras().getString("city_id");
		province=intent.getExtras().getString("province");
		flag=intent.getExtras().getString("flag");
	}

	/**
	 * 描述:查找各个控件
	 */
	private void initView() {
		default_text=(TextView)findViewById(R.id.default_text);
		default_text.setText(getResources().getString(R.string.shopaddress));
		btn_shoptype_back = (ImageView) findViewById(R.id.btn_shoptype_back);
		btn_shoptype_back.setOnClickListener(this);
		tv_shoptype_back = (TextView) findViewById(R.id.tv_shoptype_back);
		tv_shoptype_back.setOnClickListener(this);
		listview_shoptype_select = (ListView) findViewById(R.id.listview_shoptype_select);
		lin_list=(LinearLayout)findViewById(R.id.lin_list);
		// Empty until the first reply, so the list starts with no rows.
		data=new ArrayList<Area>();
		adapter=new ShoptypeAdapter();
		listview_shoptype_select.setAdapter(adapter);
		listview_shoptype_select.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_shoptype_back:// 返回上一页
		case R.id.tv_shoptype_back:
			finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		vd.show();
		// Reloads on every resume; city_id was set in onCreate, which runs first.
		new Task_getArea(this, city_id);
	}
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse res) {
		super.onConnectionRecieveData(InterFace, res);
		log.i("res="+res.getResponse());
		// jsonParser both sets and returns data; an empty array gives size 0 and the next branch
		// hides the list.
		data=jsonParser(res);
		vd.dismiss();
		if(data.size()==0){
			// The adapter is left untouched when the list is hidden.
			lin_list.setVisibility(View.GONE);
		}else{
			lin_list.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Each object contributes its "id", "area" and "city_id" strings; the raw object is also
	 * logged for every entry.
	 */
	public ArrayList<Area> jsonParser(SJKResponse res){
		data=new ArrayList<Area>();
		JSONArray jsonArray=res.getJsonArray();
		for(int i=0;i<jsonArray.size();i++){
			JSONObject jsonObject=jsonArray.getJSONObject(i);
			log.i("jsonobject="+jsonObject.toJSONString());
			Area area=new Area();
			area.setId(jsonObject.getString("id"));
			area.setArea(jsonObject.getString("area"));
			area.setCity_id(jsonObject.getString("city_id"));
			data.add(area);
		}
		return data;
	}
	/**
	 * 描述:点击listview触发事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.setClass(this, Activity_regist4.class);
		Bundle bundle=new Bundle();
		// The address is a plain concatenation with no separators: province "P", city " C " and
		// area "A" give "PCA". city must be non-null because trim is called on it.
		bundle.putString("address", province+city.trim()+data.get(position).getArea());
		bundle.putString("province",province);
		bundle.putString("city",city.trim());
		bundle.putString("area",data.get(position).getArea());
		// The city_id sent back is the one in the tapped area's own record, not the city_id
		// received in the extras.
		bundle.putString("city_id",data.get(position).getCity_id());
		// A fixed "3" is sent as type with every selection from this screen.
		bundle.putString("type","3");
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing means Back from Activity_regist4 does not return to the area list.
		finish();
	}

	/**
	 * 类描述:activity适配器
	 */
	class ShoptypeAdapter extends BaseAdapter{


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
			// A new row is inflated on every call without reusing convertView; it shows only the
			// area name.
			View v= LayoutInflater.from(context).inflate(R.layout.item_shoptype_layout, null);
			TextView item_name=(TextView)v.findViewById(R.id.item_shoptype_name);
			item_name.setText(data.get(postion).getArea());
			return v;
		}
		
	}

}
