/*
 * Screen for choosing the shop's service distance, reusing the bill-choice layout with a new
 * title. The caller's "type" extra holds a distance number, which is matched against the
 * R.array.type2 entries to check the current row. Changing a row's checkbox strips the last
 * character from that entry and uploads the rest with the logged-in id via Task_updaterange. The
 * reply dismisses the loading view and closes the screen with result code 10.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_updaterange;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;

public class Activity_choosedistance extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listview_choosebill_service;
	private TextView default_text;
	private String[] type;
	private int types;
	private int index;
	private LogUtil log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosebill);
		default_text = (TextView) findViewById(R.id.default_text);
		default_text.setText(getResources().getString(R.string.shop_distance));
		log = LogUtil.getInstance();
		type = getResources().getStringArray(R.array.type2);
		Intent intent = getIntent();
		types = intent.getExtras().getInt("type");
		log.i("types=" + types);
		// Each entry is compared with the number followed by "米", so 500 matches "500米". With no
		// match, index keeps its default of 0 and the first row is checked; if two entries match,
		// the last one wins.
		for (int i = 0; i < type.length; i++) {
			if ((types + "米").equals(type[i])) {
				index = i;
			}
		}
		log.i("index=" + index);
		findViewById(R.id.btn_choosebill_back).setOnClickListener(this);
		listview_choosebill_service = (ListView) findViewById(R.id.listview_choosebill_service);
		DistanceAdapter adapter = new DistanceAdapter(type);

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
		case R.id.btn_choosebill_back:
			finish();
			break;
		default:
			break;
		}
	}

	class DistanceAdapter extends BaseAdapter {
		private String[] typename;

		public DistanceAdapter(String[] type) {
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
			// Each row is inflated anew with no listener, and its check state is set before one is
			// attached, so drawing rows sends nothing.
			View v = LayoutInflater.from(context).inflate(R.layout.item_choosebill_layout, null);
			TextView item_name = (TextView) v.findViewById(R.id.item_choosebill_name);
			CheckBox item_checkbox = (CheckBox) v.findViewById(R.id.item_choosebill_select);
			item_name.setText(typename[postion]);

			if (index == postion) {
				item_checkbox.setChecked(true);
			} else {
				item_checkbox.setChecked(false);
			}

			item_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Called when a row's checkbox is checked and also when it is unchecked.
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
		log.i("position=" + position);
		log.i("position=" + type[position].substring(0, type[position].length() - 1));
		vd.show();
		// Drops the final character of the entry, so "500米" is sent as "500"; this relies on every
		// entry ending in a one-character unit.
		new Task_updaterange(this, Config.getLoginId(), type[position].substring(0, type[position].length() - 1));
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		// Unlike the bill screen, this one dismisses vd itself before returning result code 10;
		// the reply content is only logged.
		vd.dismiss();
		Intent intent = new Intent(this, Activity_shop.class);
		setResult(10, intent);
		finish();
	}

}
