/*
 * Lists the stored bank cards of the logged-in account and lets the user make one the default or
 * delete one. The list is requested on each resume. All server replies come back through one
 * callback that branches on the request path. A list reply replaces the backing list and posts
 * message 0 so the handler refreshes the adapter. A delete reply removes the row whose index was
 * saved when the delete was sent, and a set-default reply closes the screen. Rows are SlideView
 * wrappers around the card layout, each with its own delete button.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beltara.md.bean.StoreBank;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_deletebank;
import com.beltara.md.net.task.Task_getBankcard;
import com.beltara.md.net.task.Task_setBankcarddefault;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.ListViewCompat;
import com.beltara.md.view.SlideView;

import java.util.ArrayList;
import java.util.List;

public class Activity_bankcard extends BaseActivity implements SlideView.OnSlideListener {
	private ListView yhk_List;
	private Button yhk_bcxg;
	private SlideAdapter adapters;
	boolean isBj;
	private TextView yhk_bj;
	private TextView yhk_qx;
	private LogUtil log;
	private List<StoreBank> parseArray;
	private StoreBank storebank = new StoreBank();
	private ListViewCompat mListView;
	/**
	 * Index of the row whose delete request is in flight. Only one is kept, so a second delete
	 * sent before the first reply overwrites it. For example, pressing delete on row 3 stores 3,
	 * and the del reply later removes parseArray entry 3.
	 */
	private int tempposition;
	private LinearLayout linear1_add;
	private String ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yhk);
		log = LogUtil.getInstance();
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		findViewById(R.id.yhk_add).setOnClickListener(this);
		linear1_add = (LinearLayout) findViewById(R.id.linear1_add);
		linear1_add.setOnClickListener(this);
		parseArray = new ArrayList<StoreBank>();
		mListView = (ListViewCompat) findViewById(R.id.yhk_List);
		adapters = new SlideAdapter();
		mListView.setAdapter(adapters);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap sends the set-default request for that row's card id only while isBj is
				// false. The screen finishes once the server confirms.
				if (!isBj) {
					vd.show();
					new Task_setBankcarddefault(Activity_bankcard.this,
							Config.getLoginId(), parseArray.get(position)
									.getId());
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		vd.show();
		new Task_getBankcard(this, Config.getLoginId());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.top_default_back:
			finish();
			break;
		// Opens the add-card screen. When it returns, onResume fetches the list again, so a new
		// card appears.
		case R.id.linear1_add:
			startActivity(new Intent(context, Activity_addbankcard.class));
			overridePendingTransition(R.anim.activity_left,
					R.anim.activity_right);
			break;
		default:
			break;
		}
	}

	/**
	 * Caches the four row views found inside a SlideView. It is built once per new SlideView and
	 * stored as that view's tag.
	 */
	private static class ViewHolder {
		public TextView title;
		public TextView msg;
		public Button deleteHolder;
		public TextView defaultCard;

		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.itemview_yhk_yhmc);
			msg = (TextView) view.findViewById(R.id.itemview_yhk_yhhm);
			deleteHolder = (Button) view.findViewById(R.id.btn_delete);
			defaultCard = (TextView) view.findViewById(R.id.itemView_default);
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		log.i("InterFace=" + InterFace);
		vd.dismiss();
		if ("/store/bank/list".equals(InterFace)) {
			try {
				// 有错误就返回空
				String jsonstring = response.getJsonArray().toJSONString();
				log.i("jsonstring=" + jsonstring);
				parseArray = JSONArray
						.parseArray(jsonstring, StoreBank.class);
				log.i("parsearray=" + parseArray.size());
			} catch (Exception e) {
				// 无拦所数据的话 返回空
				parseArray = new ArrayList<StoreBank>();
			}
			// The list is attached as msg.obj, but the handler reads only msg.what and redraws
			// from the parseArray field.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = parseArray;
			handler.sendMessage(msg);
		} else if (InterFace.equals("/store/bank/del")) {
			// This relies on tempposition still naming the same row, so the list must not have
			// been replaced between the delete request and this reply.
			parseArray.remove(tempposition);
			adapters.notifyDataSetChanged();
		} else if (InterFace.equals("/store/bank/setdefault")) {
			finish();
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("InterFace=" + InterFace);
		log.i("response=" + response.getResponse());
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			log.i("msg.what=" + msg.what);
			// 刷新列表，空列表也要刷新
			if (msg.what == 0) {
				adapters.notifyDataSetChanged();
			}
		};
	};

	private void deleteBankcard(int position, String bank_id) {
		tempposition = position;
		vd.show();
		new Task_deletebank(this, Config.getLoginId(), bank_id);
	}

	@Override
	public void onSlide(View view, int status) {

	}

	private class SlideAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		SlideAdapter() {
			super();
			mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return parseArray.size();
		}

		@Override
		public Object getItem(int position) {
			return parseArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are the positions themselves.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			SlideView slideView = (SlideView) convertView;
			ViewHolder holder;
			if (slideView == null) {
				View itemView = mInflater.inflate(
						R.layout.itemview_yhk_new, null);
				slideView = new SlideView(Activity_bankcard.this);
				slideView.setContentView(itemView);
				holder = new ViewHolder(slideView);
				slideView.setOnSlideListener(Activity_bankcard.this);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			// Links the card bean to the view now showing it and calls shrink() on every bind,
			// including on recycled views.
			final StoreBank storebank = parseArray.get(position);
			storebank.slideView = slideView;
			storebank.slideView.shrink();
			holder.title.setText(storebank.getOpen_branch());
			holder.msg.setText(getString(R.string.text_yinhangka)
					+ storebank.getBank_card());
			// Cards whose is_default is 1 show the default label, and any other value shows two
			// spaces.
			holder.defaultCard
					.setText(storebank.getIs_default() == 1 ? getString(R.string.text_isdefault)
							: "  ");

			// A new listener is set on every bind so the captured position and card id match the
			// row currently shown.
			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteBankcard(position, storebank.getId());
				}
			});
			return slideView;
		}
	}
}
