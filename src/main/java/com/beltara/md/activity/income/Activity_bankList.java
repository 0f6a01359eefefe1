/*
 * Lets the user pick one bank from a server-supplied list and returns the choice to the caller as
 * an activity result. Each resume re-requests the list. The response callback swaps in the parsed
 * list and posts to a handler, which redraws the grid. A tap records the bank's name and code and
 * the tapped index, and the confirm button returns the last recorded pair.
 */
package com.beltara.md.activity.income;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beltara.md.bean.Bank;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_selectbank;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class Activity_bankList extends BaseActivity {
	private GridView bank_List;
	private List<Bank> list;
	/**
	 * These are the extra keys under which the chosen bank's name and code go into the result
	 * intent.
	 */
	public static final String bankName = "bankName";
	public static final String bankId = "bankId";
	private LogUtil log;
	private BandklistAdapter adapter;
	String img;
	private LoadingDialog dialog;
	/**
	 * Index of the highlighted cell, where -1 highlights none. It is not reset when the list is
	 * fetched again, so after a reload it points at the same position in the new list while name
	 * and bh still hold the earlier bank.
	 */
	private int selection = -1;
	String name;
	String bh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banklist);
		log = LogUtil.getInstance();
		dialog = new LoadingDialog(this);
		list = new ArrayList<Bank>();
		bank_List = (GridView) findViewById(R.id.bank_List);
		adapter = new BandklistAdapter();
		bank_List.setAdapter(adapter);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		findViewById(R.id.Button).setOnClickListener(this);
		bank_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				name = list.get(position).getName();
				bh = list.get(position).getBank_code();
				selection = position;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_default_back:
		case R.id.lin_close:
			finish();
			break;
		// If no cell was tapped, name and bh are still null and the result carries null extras.
		case R.id.Button:
			Intent back = new Intent();
			back.putExtra(bankName, name);
			back.putExtra(bankId, bh);
			setResult(RESULT_OK, back);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		dialog.show();
		// The bank list is fetched again on every resume. The loading dialog stays open until
		// handler message 0 arrives with a non-null list, or the request fails.
		new Task_selectbank(this);
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		// Replaces the list object rather than filling it. The adapter reads the field on every
		// call, so the next notify shows the new rows.
		list = JSONArray.parseArray(response.getJsonArray().toJSONString(),
				Bank.class);
		log.i("list=" + list.size());
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		dialog.dismiss();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0 && list != null) {
				dialog.dismiss();
				adapter.notifyDataSetChanged();
			}
		}
	};

	class BandklistAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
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
			// A new cell is inflated on each call, so every cell's image and text are set here
			// from scratch.
			View item = LayoutInflater.from(context).inflate(
					R.layout.itemview_bank, null);
			ImageView bankRadioBt = (ImageView) item
					.findViewById(R.id.bankRadioBt);
			// Exactly one of the two branches applies. With selection 2, cell 2 gets radiobt_01
			// and every other cell gets radiobt_02; with -1, all cells get radiobt_02.
			if (selection == position) {
				bankRadioBt.setImageDrawable(res
						.getDrawable(R.drawable.radiobt_01));
			}
			if (selection != position) {
				bankRadioBt.setImageDrawable(res
						.getDrawable(R.drawable.radiobt_02));
			}
			TextView Name = (TextView) item.findViewById(R.id.bankName);
			Name.setText(list.get(position).getName());
			return item;
		}

	}
}
