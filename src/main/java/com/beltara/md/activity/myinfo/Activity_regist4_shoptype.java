/*
 * Lets the user pick a shop type from the string array R.array.shoptype and returns the chosen row
 * index to the calling screen. The list is static, so no request is made. A tap puts the position
 * into the result Intent under "position", sets result code 2 and finishes. The caller receives
 * this in onActivityResult.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.utils.LogUtil;

/**
 * 类描述:店铺类型选择页面
 */
public class Activity_regist4_shoptype extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener{
	private LogUtil log;
	private String city_id;
	/* 头部 */
	private ImageView btn_shoptype_back;
	private TextView tv_shoptype_back;
	
	/* 店铺类型列表 */
	private ListView listview_shoptype_select;
	
	/* 店铺类型数组 */
	private String[] shoptype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist4_shoptype);
		log = LogUtil.getInstance();
		// getExtras() must be non-null, so this screen has to be started with extras even though
		// only city_id is read here.
		city_id=getIntent().getExtras().getString("city_id");
		initView();
	}

	/**
	 * 描述:查找各个控件
	 */
	private void initView() {
		btn_shoptype_back = (ImageView) findViewById(R.id.btn_shoptype_back);
		btn_shoptype_back.setOnClickListener(this);
		tv_shoptype_back = (TextView) findViewById(R.id.tv_shoptype_back);
		tv_shoptype_back.setOnClickListener(this);
		listview_shoptype_select = (ListView) findViewById(R.id.listview_shoptype_select);
		// lin_list is shown explicitly because the shared layout is also used by the address
		// screens, which hide it when their lists are empty; this list always comes from
		// resources.
		findViewById(R.id.lin_list).setVisibility(View.VISIBLE);
		// Row order follows the resource array, and the returned position is an index into it.
		shoptype = getResources().getStringArray(R.array.shoptype);
		ShoptypeAdapter adapter = new ShoptypeAdapter(shoptype);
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

	/**
	 * 描述:点击listview触发事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// With setResult the target class in this Intent does not decide delivery; the Intent
		// simply goes back to whichever activity started this one for a result.
		Intent intent=new Intent(this,Activity_regist4.class);
		Bundle bundle=new Bundle();
		// The zero-based row index: tapping the second row returns 1.
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		// Result code 2 is used instead of RESULT_OK, so the caller must check for 2 to recognise
		// a type choice.
		setResult(2, intent);
		finish();
	}

	/**
	 * 类描述:activity适配器
	 */
	class ShoptypeAdapter extends BaseAdapter{
		
		private String[] typename;
		
		public ShoptypeAdapter(String[] type){
			typename=type;
			
		}

		@Override
		public int getCount() {
			return typename.length;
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
		public View getView(final int postion, View convertView, ViewGroup parent) {
			View v= LayoutInflater.from(context).inflate(R.layout.item_shoptype_layout, null);
			TextView item_name=(TextView)v.findViewById(R.id.item_shoptype_name);
			// Row text is the array entry at that index; a new view is inflated for each call.
			item_name.setText(typename[postion]);
			return v;
		}
		
	}

}
