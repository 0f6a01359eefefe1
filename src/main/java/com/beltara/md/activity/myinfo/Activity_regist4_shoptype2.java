/*
 * Lets the user pick a shop type from R.array.shoptype and saves it right away through
 * Task_updateok. A row tap shows a LoadingDialog and sends only the login id and a type code
 * derived from the position. Whatever reply arrives, onConnectionRecieveData closes the dialog,
 * shows a toast and finishes the screen. Unlike Activity_regist4_shoptype, no result is returned
 * to the caller.
 */
package com.beltara.md.activity.myinfo;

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
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_updateok;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.LoadingDialog;

/**
 * 类描述:店铺类型选择页面
 */
public class Activity_regist4_shoptype2 extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener{
	private LogUtil log;
	/**
	 * Created in onCreate before initView; shown per tap and dismissed when the reply arrives.
	 */
	private LoadingDialog dialog;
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
		dialog=new LoadingDialog(context);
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
		findViewById(R.id.lin_list).setVisibility(View.VISIBLE);
		// The list order comes from R.array.shoptype; row 0 is saved as type 3, row 1 as type 2.
		shoptype = getResources().getStringArray(R.array.shoptype);
		// Logs how many type names the resource holds, which is also the row count.
		log.i("shoptype=" + shoptype.length);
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
		// Shown first so the user sees progress until onConnectionRecieveData dismisses it.
		dialog.show();
		// Only the last field carries data: the shop type as registration sends it (row 0 is 3,
		// row 1 is 2). All other fields are left blank.
		new Task_updateok(this,Config.getLoginId(), "", "", "", "","", "", "", "","" + (position == 0 ? 3 : 2));
	}
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		dialog.dismiss();
		// The toast is shown before finish(), so it stays visible after the screen closes.
		toast("更改成功");
		finish();
	}

	/**
	 * 类描述:activity适配器
	 */
	class ShoptypeAdapter extends BaseAdapter {

		private String[] typename;

		public ShoptypeAdapter(String[] type) {
			typename = type;

		}

		@Override
		public int getCount() {
			// The count is the array length; an array with more than two entries gives more rows,
			// and every row past the first saves type 2.
			log.i("typename.length=" + typename.length);
			return typename.length;
		}

		@Override
		public Object getItem(int position) {
			log.i("come3");
			// Returns the position itself rather than the type name.
			return position;
		}

		@Override
		public long getItemId(int position) {
			log.i("come2");
			// The id equals the position, which also arrives as onItemClick's id argument.
			return position;
		}

		@Override
		public View getView(final int postion, View convertView,
				ViewGroup parent) {
			log.i("come");
			View v = LayoutInflater.from(context).inflate(
					R.layout.item_shoptype_layout, null);
			log.i("v=" + v);
			TextView item_name = (TextView) v
					.findViewById(R.id.item_shoptype_name);
			log.i("name=" + typename[postion]);
			// The text comes from the array given to the constructor, which is the same order the
			// type mapping in onItemClick relies on.
			item_name.setText(typename[postion]);
			return v;
		}

	}

}
