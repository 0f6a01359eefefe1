/*
 * Shows a paged list of withdrawal records for the logged-in account, filtered by a date range and
 * a type, with the total amount above it. Every load creates a Task_withdrawals_detailed with the
 * range strings nextYear and nextYear2, the type string tag, the page number and a page size of
 * ten. Replies reach onConnectionRecieveData, which parses them with getJsonparse, appends rows to
 * datalist and posts message 1 so the handler updates the total, ends the pull gestures and
 * redraws through txmxAdapter. onResume, both panel OK buttons and a header pull start again from
 * page 1 with datalist cleared, while a footer pull appends the next page. Opening the date panel
 * or the type panel hides the list and disables the other panel's header.
 */
package com.beltara.md.activity.income;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_withdrawals_detailed;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.utils.TimerUtils;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 提款明细
 */
@SuppressLint("ViewHolder")
public class Activity_withdrawals_detail extends BaseActivity
		implements
			PullToRefreshView.OnHeaderRefreshListener,
			PullToRefreshView.OnFooterRefreshListener {
	private ListView txmx_List;
	private LogUtil log;
	private CustomProgressDialog dialog;
	/**
	 * Rows shown by txmxAdapter, each a map with amount, status, apply_time and type; cleared
	 * before every page-1 load and appended to by each response.
	 */
	private List<HashMap<String, String>> datalist;
	/**
	 * nextYear and nextYear2 hold the begin and end strings of the range last requested; footer
	 * and header pulls reuse them.
	 */
	private String nextYear;
	private String nextYear2;
	/**
	 * The m fields and their 2 counterparts hold the picked begin and end dates, with months
	 * zero-based as the picker delivers them.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mYear2;
	private int mMonth2;
	private int mDay2;
	/**
	 * Default range built in onResume: from the first of the current month to the day held by c.
	 */
	private String firstYear;
	private String firstYear2;
	private int nYear;
	private int nMonth;
	private int nDay;
	private TextView tv_nocontent;
	private TextView tv_time_begin, tv_time_end;
	private txmxAdapter adapter;
	private TextView tv_yue, tv_year2, tv_yue2;
	private RelativeLayout rel_date, rel_year_layout;
	private LinearLayout line1, rel_shaixuan_layout, line2,
			linearlayout_shuaitype;
	private Button button_OK, button_cancell, button_ok;
	private TextView tv_year;
	private PullToRefreshView refresh;
	/**
	 * dateOpen tracks the date panel and filterOpen the type panel. beginPicked and endPicked record
	 * that each date was picked. checkbox1 and checkbox2 mirror the two type boxes.
	 */
	private boolean beginPicked, endPicked, checkbox1 = true, checkbox2 = true, filterOpen;
	/**
	 * c1 and c2 only seed the pickers' initial dates, and c supplies the default range; all three
	 * are read at creation and never advanced.
	 */
	private Calendar c, c1, c2;
	private CheckBox check_zaixian, check_shangpin;
	/**
	 * Total from the last parsed response, shown in tv_withdrawal_money.
	 */
	private String sumamount;
	private TextView tv_withdrawal_money;
	/**
	 * Type filter sent with each request: "1,2" for both types, or "1" or "2" alone. onResume does
	 * not reset it.
	 */
	private String tag = "1,2";
	private int page = 1;
	/**
	 * Page count from the last response, kept as a string and parsed in onFooterRefresh.
	 */
	private String totalPage = "0";
	private ImageView tv_shai_img;
	private TextView  tv_shuais;
	private boolean dateOpen;
	/**
	 * List position saved before a next-page load and restored once it arrives.
	 */
	private int selection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal_detail);
		log = LogUtil.getInstance();
		dialog = new CustomProgressDialog(this);
		datalist = new ArrayList<HashMap<String, String>>();
		initView();
		// 获取日历的一个对象
		c1 = Calendar.getInstance();
		c2 = Calendar.getInstance();
		c = Calendar.getInstance();
		check_zaixian = (CheckBox) findViewById(R.id.check_zaixian);
		check_shangpin = (CheckBox) findViewById(R.id.check_shangpin);
		// These listeners only mirror the box state into checkbox1 and checkbox2; the filter takes
		// effect when button_ok is pressed.
		check_zaixian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					checkbox1 = true;
				} else {
					checkbox1 = false;

				}

			}
		});
		check_shangpin
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							checkbox2 = true;
						} else {
							checkbox2 = false;
						}
					}
				});
		txmx_List = (ListView) findViewById(R.id.txmx_List);
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		// No request is made here; onResume, which follows onCreate, makes the first load.
		adapter = new txmxAdapter();
		txmx_List.setAdapter(adapter);
	}

	private void initView() {
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		rel_date = (RelativeLayout) findViewById(R.id.rel_date);
		rel_date.setOnClickListener(this);
		linearlayout_shuaitype = (LinearLayout) findViewById(R.id.linearlayout_shuaitype);
		linearlayout_shuaitype.setOnClickListener(this);
		rel_year_layout = (RelativeLayout) findViewById(R.id.rel_year_layout);
		// Both panels start hidden, so the list is shown first.
		rel_year_layout.setVisibility(View.GONE);
		rel_shaixuan_layout = (LinearLayout) findViewById(R.id.rel_shaixuan_layout);
		rel_shaixuan_layout.setVisibility(View.GONE);
		tv_shuais = (TextView) findViewById(R.id.tv_shuais);
		tv_shai_img=(ImageView) findViewById(R.id.tv_shai_img);
		tv_shai_img.setImageResource(R.drawable.img_shaixuan_normal);
		line1 = (LinearLayout) findViewById(R.id.line1);
		line1.setOnClickListener(this);
		line2 = (LinearLayout) findViewById(R.id.line2);
		line2.setOnClickListener(this);
		tv_time_begin = (TextView) findViewById(R.id.tv_time_begin);
		tv_time_end = (TextView) findViewById(R.id.tv_time_end);
		button_OK = (Button) findViewById(R.id.button_OK);
		button_OK.setOnClickListener(this);
		button_cancell = (Button) findViewById(R.id.button_cancell);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_cancell.setOnClickListener(this);
		button_ok.setOnClickListener(this);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_year2 = (TextView) findViewById(R.id.tv_year2);
		tv_yue2 = (TextView) findViewById(R.id.tv_yue2);
		tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);
		tv_withdrawal_money = (TextView) findViewById(R.id.tv_withdrawal_money);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The default range is rebuilt on every resume from c, which holds the creation time, and
		// replaces any range picked through the panels.
		nYear = c.get(Calendar.YEAR); // 获取当前年份
		nMonth = c.get(Calendar.MONTH);// 获取当前月份
		nDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
		log.i("nMonth=" + nMonth);
		tv_year.setText(nYear + getString(R.string.text_year));
		tv_yue.setText((nMonth + 1 < 10
				? "0" + (nMonth + 1)
				: (nMonth + 1)) + getString(R.string.text_month)
				+ "01日");

		// With nMonth 2 and nDay 5, firstYear ends in -3-1 and firstYear2 in -3-5, unpadded, while
		// the header views show 03 and 05.
		firstYear = nYear + "-" + (nMonth + 1) + "-" + 1;
		tv_year2.setText(nYear + getString(R.string.text_year));
		tv_yue2.setText((nMonth + 1 < 10
				? "0" + (nMonth + 1)
				: (nMonth + 1)) + getString(R.string.text_month) + ((nDay < 10)
						? "0" + nDay
						: nDay) + getString(R.string.text_day));

		firstYear2 = nYear + "-" + (nMonth + 1) + "-" + nDay;
		nextYear = firstYear;
		nextYear2 = firstYear2;
		log.i("firstYear=" + firstYear);
		log.i("firstYear2=" + firstYear2);
		log.i("tag=" + tag);
		dialog.show();
		// A resume reload starts over, so stale rows are dropped before the first page arrives.
		page = 1;
		datalist.clear();
		adapter.notifyDataSetChanged();
		new Task_withdrawals_detailed(this, Config.getLoginId(), firstYear,
				firstYear2, tag, page, "10");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.top_default_back :
			case R.id.lin_close :
				finish();
				break;
			// Cancel closes the type panel without touching tag; the boxes keep their ticks for
			// the next opening.
			case R.id.button_cancell :
				if (filterOpen) {
					refresh.setVisibility(View.VISIBLE);
					txmx_List.setVisibility(View.VISIBLE);
					rel_shaixuan_layout.setVisibility(View.GONE);
					filterOpen = false;
					rel_date.setEnabled(true);
					tv_shuais.setTextColor(getResources().getColor(R.color.text_gray));
					tv_shai_img.setImageResource(R.drawable.img_shaixuan_normal);
				}
				break;
			case R.id.button_ok : // 点击确定后检索 交易类型
				// When exactly one box is ticked, only one of the two ifs below matches, so tag
				// becomes that box's value.
				if (checkbox1 && checkbox2) {
					tag = "1,2";
				} else {
					if (checkbox1) {
						tag = "1";
					}
					if (checkbox2) {
						tag = "2";
					}
					// With no box ticked, the toast is shown and break leaves the switch at once:
					// the panel stays open, no reload happens and tag keeps its last value.
					if (!checkbox1 && !checkbox2) {
						toast(getString(R.string.text_check));
						break;
					}
				}
				refresh.setVisibility(View.VISIBLE);
				txmx_List.setVisibility(View.VISIBLE);
				rel_shaixuan_layout.setVisibility(View.GONE);
				filterOpen = false;
				rel_date.setEnabled(true);
				tv_shuais.setTextColor(getResources().getColor(R.color.text_gray));
				tv_shai_img.setImageResource(R.drawable.img_shaixuan_normal);

				// The type OK also reads the date views, so dates picked in the date panel are
				// applied here even if its own OK was never pressed.
				nextYear = tv_time_begin.getText().toString();
				nextYear2 = tv_time_end.getText().toString();
				log.i("nextYear=" + nextYear);
				log.i("nextYear2=" + nextYear2);
				log.i("tag=" + tag);
				// If either view still holds the fixed text compared here, both ends fall back to
				// the default range, not just the unset one.
				if ("起始日期".equals(nextYear) || "结束日期".equals(nextYear2)) {
					nextYear = firstYear;
					nextYear2 = firstYear2;
				}
				dialog.show();
				page = 1;
				datalist.clear();
				adapter.notifyDataSetChanged();
				new Task_withdrawals_detailed(this, Config.getLoginId(),
						nextYear, nextYear2, tag, page, "10");
				break;
			case R.id.line1 : // 选择起始日期
				new DatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								Log.i("blueberry", "myear=" + mYear);
								Log.i("blueberry", "mMonth" + mMonth);
								Log.i("blueberry", "mDay=" + mDay);
								// Written as year-MM-dd with zero padding; this text is what
								// button_OK and button_ok send as the begin date.
								tv_time_begin.setText(mYear + "-"
										+ ((mMonth + 1) < 10
												? "0" + (mMonth + 1)
												: (mMonth + 1))
										+ "-" + ((mDay < 10)
												? "0" + mDay
												: mDay));
								// Stays true once set; nothing here clears it.
								beginPicked = true;
							}
						}, c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),
						c1.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.line2 :// 选择结束日期
				new DatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								mYear2 = year;
								mMonth2 = monthOfYear;
								mDay2 = dayOfMonth;
								Log.i("blueberry", "myear=" + mYear);
								Log.i("blueberry", "mMonth" + mMonth);
								Log.i("blueberry", "mDay=" + mDay);
								tv_time_end.setText(mYear2 + "-"
										+ ((mMonth2 + 1) < 10
												? "0" + (mMonth2 + 1)
												: (mMonth2 + 1))
										+ "-" + ((mDay2 < 10)
												? "0" + mDay2
												: mDay2));
								endPicked = true;
							}
						}, c2.get(Calendar.YEAR), c2.get(Calendar.MONTH),
						c2.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.button_OK :
				nextYear = tv_time_begin.getText().toString();
				nextYear2 = tv_time_end.getText().toString();
				log.i("nextYear=" + nextYear);
				log.i("nextYear2=" + nextYear2);
				// Both dates must have been picked at least once; since the flags are never
				// cleared, later presses need no new pick.
				if (beginPicked && endPicked) {
					// The pair must pass TimerUtils.compareTime; otherwise a toast is shown and
					// nothing is reloaded.
					if (TimerUtils.compareTime(nextYear, nextYear2)) {
						if (dateOpen) {	
							refresh.setVisibility(View.VISIBLE);
							txmx_List.setVisibility(View.VISIBLE);
							rel_year_layout.setVisibility(View.GONE);
							dateOpen=false;
							linearlayout_shuaitype.setEnabled(true);
						}
						log.i("myear=" + mYear);
						log.i("mMonth=" + mMonth);
						log.i("mDay=" + mDay);
						// The headers switch from the default month view to the picked begin and
						// end days.
						tv_year.setText(
								mYear + getString(R.string.text_year));
						tv_yue.setText(((mMonth + 1) < 10
								? "0" + (mMonth + 1)
								: (mMonth + 1)) + getString(R.string.text_month)
										+ ((mDay < 10)
												? "0" + mDay
												: mDay) + getString(
														R.string.text_day));
						tv_year2.setText(
								mYear2 + getString(R.string.text_year));
						tv_yue2.setText(((mMonth2 + 1) < 10
								? "0" + (mMonth2 + 1)
								: (mMonth2 + 1)) + getString(R.string.text_month)
										+ ((mDay2 < 10)
												? "0" + mDay2
												: mDay2) + getString(
														R.string.text_day));
						log.i("tag=" + tag);
						dialog.show();
						page = 1;
						datalist.clear();
						adapter.notifyDataSetChanged();
						new Task_withdrawals_detailed(this, Config.getLoginId(),
								nextYear, nextYear2, tag, page, "10");
					} else {
						toast(getString(R.string.text_info2));
					}
				} else {
					toast(getString(R.string.text_info));
				}
				break;
			// Toggles the date panel; while it is open the type header is disabled so both panels
			// cannot be open together.
			case R.id.rel_date :
				if (!dateOpen) {
					refresh.setVisibility(View.GONE);
					txmx_List.setVisibility(View.GONE);
					rel_year_layout.setVisibility(View.VISIBLE);
					dateOpen=true;
					linearlayout_shuaitype.setEnabled(false);
				}else{
					refresh.setVisibility(View.VISIBLE);
					txmx_List.setVisibility(View.VISIBLE);
					rel_year_layout.setVisibility(View.GONE);
					dateOpen=false;
					linearlayout_shuaitype.setEnabled(true);
				}
			
				break;
			case R.id.linearlayout_shuaitype :// 选择交易类型显示框
				// This header only opens the panel; button_ok and button_cancell close it.
				if (!filterOpen) {
					refresh.setVisibility(View.GONE);
					txmx_List.setVisibility(View.GONE);
					rel_shaixuan_layout.setVisibility(View.VISIBLE);
					filterOpen = true;
					rel_date.setEnabled(false);
					tv_shuais.setTextColor(getResources().getColor(R.color.text_red));
					tv_shai_img.setImageResource(R.drawable.img_shaixuan);
				}
				break;
			default :
				break;
		}
	}

	/**
	 * 解析
	 * @param response 服务器返回参数
	 */
	private List<HashMap<String, String>> getJsonparse(SJKResponse response) {
		// Besides the rows, it overwrites sumamount and totalPage with this response's values, so
		// they describe the latest page fetched.
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		JSONArray jsonarray = response.getJsonArray("list");
		sumamount = response.getString("sumamount");
		totalPage = response.getString("totalPage");
		// Each element is copied into a new map of four string fields; fastjson's getString gives
		// null for a missing field, and that null is stored.
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("amount", object.getString("amount"));
			hashmap.put("status", object.getString("status"));
			hashmap.put("apply_time", object.getString("apply_time"));
			hashmap.put("type", object.getString("type"));
			list.add(hashmap);
		}
		return list;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is requested while it is within totalPage; for example, with totalPage
		// "2" and page 1, page 2 is requested. totalPage comes from the last parsed response ("0"
		// before any) and must parse as an integer.
		if (page + 1 <= Integer.parseInt(totalPage)) {
			// ++page advances page before the request, so page already names the page in flight;
			// onConnectionError steps it back if the load fails.
			selection=txmx_List.getSelectedItemPosition();
			new Task_withdrawals_detailed(this, Config.getLoginId(), nextYear,
					nextYear2, tag, ++page, "10");
		} else {
			toast("没有更多数据了");
			refresh.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before the request keeps a refresh from showing old rows above the new first
		// page.
		page = 1;
		datalist.clear();
		adapter.notifyDataSetChanged();
		// This reloads with the range last shown: the one onResume builds, or the last one chosen
		// through a filter button.
		new Task_withdrawals_detailed(this, Config.getLoginId(), nextYear,
				nextYear2, tag, page, "10");
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		// Rows are appended, not replaced; page-1 loads depend on the earlier datalist.clear().
		dialog.dismiss();
		List<HashMap<String, String>> list_new = getJsonparse(response);
		datalist.addAll(list_new);
		// View changes are left to handler rather than done here.
		handler.sendEmptyMessage(1);

	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
		// A failed pull-up gives its page back, so the next pull-up asks for it again.
		if (page > 1) {
			page--;
		}
	}

	/**
	 * Bound to the looper of the thread that constructed the activity, so handleMessage runs on
	 * the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1 :
					// sumamount is shown as parsed, so a reply without it shows the text null.
					tv_withdrawal_money.setText(sumamount + "元");
					// The pulls end and the list is redrawn in either case. An empty result also
					// shows the no-content text.
					refresh.onFooterRefreshComplete();
					refresh.onHeaderRefreshComplete();
					adapter.notifyDataSetChanged();
					if (datalist.size() == 0) {
						tv_nocontent.setVisibility(View.VISIBLE);
					} else {
						refresh.setVisibility(View.VISIBLE);
						txmx_List.setVisibility(View.VISIBLE);
						// Moves the list to the position saved by the last footer pull; after
						// page-1 loads selection keeps whatever value it last had.
						if (page > 0) {
							txmx_List.setSelection(selection);
						}
						tv_nocontent.setVisibility(View.GONE);
					}
					break;
				default :
					break;
			}
		}
	};

	/**
	 * getItem returns null and getItemId 0, so rows are read from datalist by position only.
	 */
	class txmxAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datalist.size();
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
		public View getView(final int postion, View convertView,
				ViewGroup parent) {
			// A fresh row view is inflated on every call; convertView is not reused.
			View v = LayoutInflater.from(context)
					.inflate(R.layout.itemview_txmx_new, null);
			ImageView im = (ImageView) v.findViewById(R.id.item_txmx_img);
			TextView item_txmx_je = (TextView) v.findViewById(R.id.item_txmx_je);
			TextView item_txmx_ZT = (TextView) v.findViewById(R.id.item_txmx_ZT);
			TextView item_txmx_SJ = (TextView) v.findViewById(R.id.item_txmx_SJ);
			item_txmx_je
					.setText("￥" + datalist.get(postion).get("amount"));
			String status = datalist.get(postion).get("status");
			// Status "4" maps to sr_text11 and "2" or "3" to sr_text12, both gray; any other
			// value, null included, gets sr_text10 in red.
			if ("4".equals(status)) {
				item_txmx_ZT.setTextColor(res.getColor(R.color.text_gray));
				item_txmx_ZT.setText(getString(R.string.sr_text11));
			} else if ("3".equals(status) || "2".equals(status)) {
				item_txmx_ZT.setTextColor(res.getColor(R.color.text_gray));
				item_txmx_ZT.setText(getString(R.string.sr_text12));
			} else {
				item_txmx_ZT.setTextColor(res.getColor(R.color.text_red));
				item_txmx_ZT.setText(getString(R.string.sr_text10));
			}
			String time = datalist.get(postion).get("apply_time");
			item_txmx_SJ.setText(TimerUtils.getCurrentTimer2s(time));
			// Type "1" and "2" pick their icons; any other type keeps the image the row layout
			// defines.
			if ("1".equals(datalist.get(postion).get("type"))) {
				im.setImageDrawable(res.getDrawable(R.drawable.img_type_2));
			}else if("2".equals(datalist.get(postion).get("type"))){
				im.setImageDrawable(res.getDrawable(R.drawable.img_type_3));
			}
			return v;
		}
	}
}
