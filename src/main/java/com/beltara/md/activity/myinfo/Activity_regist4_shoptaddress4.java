/*
 * Lists the areas of a city and, when one is tapped, saves it as the store's address through
 * Task_updateok. On success it opens Activity_updateinfo. The screen runs two requests through the
 * one callback, onConnectionRecieveData, which tells them apart by the InterFace path. The area
 * list load uses vd as its progress view. The update uses its own LoadingDialog, which is shown in
 * onItemClick and dismissed on any reply or error. city, city_id and province come from the
 * launching Intent's extras and must be present before onResume starts the load.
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
import com.beltara.md.activity.shop.Activity_updateinfo;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getArea;
import com.beltara.md.net.task.Task_updateok;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.LoadingDialog;

import java.util.ArrayList;

/**
 * 类描述:选择地区并更新店铺地址
 */
public class Activity_regist4_shoptaddress4 extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener{
	private ShoptypeAdapter adapter;
	/**
	 * Read from the extras in onCreate; province and the trimmed city are sent with the update.
	 */
	private String province,city;
	private String city_id;
	private String flag;
	private LogUtil log;
	/**
	 * Covers only the update request; the area list load uses vd instead.
	 */
	private LoadingDialog dialog;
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
		// Created after setContentView and before any request, so onItemClick and the callbacks
		// can always use it.
		dialog=new LoadingDialog(context);
		initView();
		
		Intent intent=getIntent();
		// The Intent must carry extras, or getExtras() returns null and these reads throw.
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
		// Runs on every resume, so returning to this screen refreshes the areas for city_id.
		new Task_getArea(this, city_id);
	}
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse res) {
		super.onConnectionRecieveData(InterFace, res);
		log.i("res="+res.getResponse());
		// Dismissed for every reply, before the branch, so a finished update always clears the
		// dialog; it is harmless when the dialog is not showing.
		dialog.dismiss();
		// Replies are routed by InterFace: the area list path fills the list, the update path
		// leaves the screen, and any other path only clears the dialog.
		if(InterFace.equals("/store/area/list")){
			data=jsonParser(res);
			vd.dismiss();
			// An empty area list hides the container and skips the adapter refresh.
			if(data.size()==0){
				lin_list.setVisibility(View.GONE);
			}else{
				lin_list.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		}else if(InterFace.equals("/store/info/update")){
			Intent intent=new Intent();
			// On a successful update the flow opens Activity_updateinfo and finishes this screen,
			// so Back does not return to the area list.
			intent.setClass(this, Activity_updateinfo.class);
			startActivity(intent);
			finish();
		}
		
	}
	/**
	 * Rebuilds data from the JSON array, taking "id", "area" and "city_id" from each object and
	 * logging each one.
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
		// Shown before the request starts, so a reply or an error must arrive to dismiss it.
		dialog.show();
		// The arguments, in order, are: login id, three blanks, the area's city_id, province,
		// trimmed city, area name, and blanks for the street address (kept as it is) and the type.
		new Task_updateok(this, Config.getLoginId(), "", "", "", data.get(position).getCity_id(),province,city.trim(),data.get(position).getArea(),"", "");
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		// A failed request also closes the update dialog once the base handling has run.
		super.onConnectionError(InterFace, response);
		dialog.dismiss();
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
			// A new row is inflated for each call; the text is the area name at that position.
			View v= LayoutInflater.from(context).inflate(R.layout.item_shoptype_layout, null);
			TextView item_name=(TextView)v.findViewById(R.id.item_shoptype_name);
			item_name.setText(data.get(postion).getArea());
			return v;
		}
		
	}

}
