/*
 * Shows the cities of one province in a list and passes the chosen city on to the next address
 * step. onCreate reads province, province_id and flag from the launching Intent. Each onResume
 * shows vd and starts Task_getCity for province_id. The reply arrives in onConnectionRecieveData,
 * which parses it into data and refreshes the adapter. A row tap forwards city_id, city, province
 * and flag to Activity_regist4_shoptaddress4 when flag is "1", otherwise to
 * Activity_regist4_shoptaddress3, and then closes this screen.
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

import cn.beltara.md.bean.City;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getCity;
import com.beltara.md.utils.LogUtil;

import java.util.ArrayList;

/**
 * 类描述:选择城市
 */
public class Activity_regist4_shoptaddress2 extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener{
	/**
	 * The adapter reads the data field directly, so every replacement of data must be followed by
	 * notifyDataSetChanged before the list shows it.
	 */
	private ShoptypeAdapter adapter;
	private String province;
	private String province_id;
	private LogUtil log;
	private String flag;
	/**
	 * Cities from the latest reply; onItemClick indexes it by row position.
	 */
	private ArrayList<City> data;
	/* 头部 */
	private ImageView btn_shoptype_back;
	private TextView tv_shoptype_back,default_text;
	
	/* 城市列表 */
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
		// The launching Intent must carry extras; getExtras() returns null without them and these
		// lines then throw.
		province=intent.getExtras().getString("province");
		province_id=intent.getExtras().getString("province_id");
		// Used only in onItemClick, to choose the next screen, and it is passed on unchanged.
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
		// Starts empty so getCount returns 0 until the first reply.
		data=new ArrayList<City>();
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
		// Runs on every resume, so coming back to this screen reloads the list; province_id is
		// already set because onCreate runs before onResume.
		new Task_getCity(this,province_id);
	}
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse res) {
		super.onConnectionRecieveData(InterFace, res);
		log.i("res="+res.getResponse());
		// jsonParser assigns the field and also returns it; a reply of [{"id":"5","city":"A"}]
		// yields one City with id "5" and name "A".
		data=jsonParser(res);
		vd.dismiss();
		// An empty reply hides the whole list container, and the adapter is not notified in that
		// branch.
		if(data.size()==0){
			lin_list.setVisibility(View.GONE);
		}else{
			lin_list.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Builds a fresh list from the response's JSON array, reading only "id" and "city" from each
	 * object; fastjson's getString gives null for a missing key.
	 */
	public ArrayList<City> jsonParser(SJKResponse res){
		data=new ArrayList<City>();
		JSONArray jsonArray=res.getJsonArray();
		for(int i=0;i<jsonArray.size();i++){
			JSONObject jsonObject=jsonArray.getJSONObject(i);
			City city=new City();
			city.setId(jsonObject.getString("id"));
			city.setCity(jsonObject.getString("city"));
			data.add(city);
		}
		return data;
	}
	/**
	 * 描述:点击listview触发事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		// flag comes from the extras and must be non-null here.
		if(flag.equals("1")){
			intent.setClass(this, Activity_regist4_shoptaddress4.class);//修改资料，进入该界面
		}else{
			intent.setClass(this, Activity_regist4_shoptaddress3.class);//注册进入该界
		}
		Bundle bundle=new Bundle();
		// position indexes data directly, the same way getView fills row text, so row n shows and
		// sends the nth parsed city.
		bundle.putString("city_id", data.get(position).getId());
		bundle.putString("city", data.get(position).getCity());
		bundle.putString("province", province);
		bundle.putString("flag", flag);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so Back on the next screen skips the
		// city list.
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
			// A new row is inflated on every call and convertView is not reused; the row shows the
			// city name only.
			View v= LayoutInflater.from(context).inflate(R.layout.item_shoptype_layout, null);
			TextView item_name=(TextView)v.findViewById(R.id.item_shoptype_name);
			item_name.setText(data.get(postion).getCity());
			return v;
		}
		
	}

}
