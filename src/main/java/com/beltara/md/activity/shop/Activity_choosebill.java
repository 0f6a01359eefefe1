/*
 * Screen listing the bill options from R.array.type with one checkbox per row, and the row at
 * index "type" from the caller's extras shown checked. Changing any checkbox uploads that row's
 * index with the logged-in id via Task_updaterecepit. The reply closes the screen with result code
 * 8. Row taps through onItemClick do nothing, so only the checkboxes change the setting.
 */
package com.beltara.md.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_updaterecepit;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;

public class Activity_choosebill extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listview_choosebill_service;
	private String[] type;
	private ImageView btn_choosebill_back;
	private int types;
	private LogUtil log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosebill);
		log = LogUtil.getInstance();
		Intent intent = getIntent();
		// The extra holds the index of the current choice in R.array.type, so 1 checks the second
		// row; an index outside the array checks no row.
		types = intent.getExtras().getInt("type");
		log.i("types=" + types);
		type = getResources().getStringArray(R.array.type);
		btn_choosebill_back = (ImageView) findViewById(R.id.btn_choosebill_back);
		btn_choosebill_back.setOnClickListener(this);

		findViewById(R.id.lin_close).setOnClickListener(this);
		listview_choosebill_service = (ListView) findViewById(R.id.listview_choosebill_service);
		BillServiceAdapter adapter = new BillServiceAdapter(type);

		listview_choosebill_service.setAdapter(adapter);
		listview_choosebill_service.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.btn_choosebill_back:
			finish();
			break;
		default:
			break;
		}
	}

	class BillServiceAdapter extends BaseAdapter {
		private String[] typename;

		public BillServiceAdapter(String[] type) {
			typename = type;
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
			// A fresh row is inflated on every call and convertView is never reused, so each row's
			// checkbox starts with no listener.
			View v = LayoutInflater.from(context).inflate(R.layout.item_choosebill_layout, null);
			TextView item_name = (TextView) v.findViewById(R.id.item_choosebill_name);
			CheckBox item_checkbox = (CheckBox) v.findViewById(R.id.item_choosebill_select);
			item_name.setText(typename[postion]);

			// The check state is set before the listener is attached below, so drawing a row never
			// triggers an upload.
			if (types == postion) {
				item_checkbox.setChecked(true);
			} else {
				item_checkbox.setChecked(false);
			}

			item_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Fires on both checking and unchecking, so unticking the current row also
					// re-sends its index.
					setNetwork(postion);
				}
			});
			return v;
		}
	}

	/**
	 * 数据修改上传
	 * 
	 * @param position
	 */
	private void setNetwork(int position) {
		vd.show();
		// The row index itself is sent as the new value; tapping the third row sends 2.
		new Task_updaterecepit(this, Config.getLoginId(), position);
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		// The reply is not inspected; the caller learns of the change only from result code 8.
		Intent intent = new Intent(this, Activity_shop.class);
		setResult(8, intent);
		finish();
	}

}
