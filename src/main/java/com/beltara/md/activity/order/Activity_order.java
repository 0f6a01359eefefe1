/*
 * Shows the merchant's orders as a paged list that can be filtered by a tab type, a date range or
 * a customer phone number. Every filter change resets `topage` to 1, clears `list` and starts a
 * `Task_getorder` request with the current `begintime`, `endtime`, `type` and `tel`. Pages are
 * fetched ten rows at a time. Replies arrive in `onConnectionRecieveData`, which appends the
 * orders to `list` for the `ddAdapter`, or in `onConnectionError`. Both then send a message to
 * `handler`, which switches between the list, the empty-content panel and the network-error panel.
 */
package com.beltara.md.activity.order;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beltara.md.bean.Order;
import cn.beltara.md.bean.OrderList;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.beltara.md.activity.myinfo.TabActivity;
import com.beltara.md.activity.shop.Activity_shop;
import com.beltara.md.activity.shop.MipcaActivityCapture;
import com.beltara.md.adapter.ImageAdapter;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getorder;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.utils.PullToRefreshView.OnFooterRefreshListener;
import com.beltara.md.utils.PullToRefreshView.OnHeaderRefreshListener;
import com.beltara.md.utils.StringUtil;
import com.beltara.md.utils.TimerUtils;
import com.beltara.md.utils.Util;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 订单 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class Activity_order extends BaseActivity implements OnItemClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {
	private final static int tag_dcl = 0;
	private final static int tag_ywc = 1;
	// Bound in `onCreate` after `initView`, so click handlers that use it only run once the view
	// is built.
	private ListView dd_List;
	private ddAdapter adapter;
	private LogUtil log;
	private String cust_id;
	private CustomProgressDialog dialog;
	private PullToRefreshView refresh;
	// Backing data for `ddAdapter`. It is only replaced by clearing and appending, so the adapter
	// and `onItemClick` always see the same list instance.
	private List<Order> list;
	private TextView tv_neterror;
	private TextView tv_nocontent;
	private LinearLayout linearlayout5;
	// Current tab filter sent as the `type` parameter. "0" matches the first tab, which is
	// highlighted at start, and "1" matches the second.
	private OrderList orderList = new OrderList();
	private int tag = 0;

	private TextView sp_tag1, sp_tag2;
	private ImageView img_tab, img_tab1, img_order_search;
	private LinearLayout lin_order_tab, lin_order_tab2, lin_order_search,
			line1, line2, lin_order_search3, lin_order_phone;
	private RelativeLayout rel_order_date, rel_order_year1;
	private EditText et_order_phone;
	private TextView tv_time_begin, tv_time_end;
	private Button btn_order_ok;
	private TextView tv_year, tv_yue;

	private TextView tv_year2, tv_yue2;
	// `c` gives `setinitDate` its today; `c1` and `c2` give the initial dates of the begin and end
	// pickers. All three are read only after `onCreate`, so they hold the creation time, not the
	// time of each resume.
	private Calendar c, c1, c2;
	private int mYear, mMonth, mDay, nYear, nMonth, nDay, mYear2, mMonth2,
			mDay2;
	// `beginPicked` and `endPicked` stay true once set, so a later OK press reuses earlier picks
	// even after `onResume` has reset the header labels.
	private boolean datePanelOpen = false, beginPicked = false, endPicked = false;

	// Page number sent to the server as text. Pull-up raises it and a failed pull-up lowers it
	// again.
	private int topage = 1;// 从第几页开始
	// Range sent with every request. `setinitDate` fills it unpadded; the OK button fills it from
	// the zero-padded picker labels.
	private String begintime, endtime;
	private String type = "0";
	// Static, so the value is shared by every instance of this screen. It holds the searched phone
	// and is passed as the phone filter in every list request; onResume clears it.
	public static String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		log = LogUtil.getInstance();
		dialog = new CustomProgressDialog(context);
		initView();
		// 获得当前系统时间
		c = Calendar.getInstance();
		// Separate instances for the two pickers, so both open on the same initial date without
		// sharing one mutable object.
		c1 = Calendar.getInstance();
		c2 = Calendar.getInstance();
		dd_List = (ListView) findViewById(R.id.dd_List);
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		// The add button opens the scanner; its result is handled in `onActivityResult`.
		findViewById(R.id.sp_addsp).setOnClickListener(this);
		list = new ArrayList<Order>();
		adapter = new ddAdapter();
		dd_List.setAdapter(adapter);
		dd_List.setOnItemClickListener(this);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
	}

	private void initView() {
		tv_neterror = (TextView) findViewById(R.id.tv_neterror);
		tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);
		linearlayout5 = (LinearLayout) findViewById(R.id.linearlayout5);

		et_order_phone = (EditText) findViewById(R.id.et_order_phone);
		img_order_search = (ImageView) findViewById(R.id.img_order_search);
		img_order_search.setOnClickListener(this);

		sp_tag1 = (TextView) findViewById(R.id.sp_tag1);
		sp_tag2 = (TextView) findViewById(R.id.sp_tag2);
		// Only the second tab starts gray and its indicator starts hidden, matching the default
		// `type` of "0".
		sp_tag2.setTextColor(getResources().getColor(R.color.text_gray));

		img_tab = (ImageView) findViewById(R.id.sp_tab);
		img_tab1 = (ImageView) findViewById(R.id.sp_tab2);
		img_tab1.setVisibility(View.INVISIBLE);
		lin_order_tab = (LinearLayout) findViewById(R.id.lin_order_tab);
		lin_order_tab2 = (LinearLayout) findViewById(R.id.lin_order_tab1);
		lin_order_tab.setOnClickListener(this);
		lin_order_tab2.setOnClickListener(this);

		lin_order_search = (LinearLayout) findViewById(R.id.lin_order_search);
		// The phone-search entry starts enabled; the date panel disables it while it is open.
		lin_order_search.setEnabled(true);
		lin_order_search.setOnClickListener(this);

		lin_order_search3 = (LinearLayout) findViewById(R.id.lin_order_search3);
		lin_order_search3.setOnClickListener(this);

		lin_order_phone = (LinearLayout) findViewById(R.id.lin_order_phone);

		rel_order_date = (RelativeLayout) findViewById(R.id.rel_order_date);
		rel_order_year1 = (RelativeLayout) findViewById(R.id.rel_order_year1);
		rel_order_date.setOnClickListener(this);

		btn_order_ok = (Button) findViewById(R.id.btn_order_ok);
		btn_order_ok.setOnClickListener(this);
		line1 = (LinearLayout) findViewById(R.id.line1);
		line1.setOnClickListener(this);
		line2 = (LinearLayout) findViewById(R.id.line2);
		line2.setOnClickListener(this);
		tv_time_begin = (TextView) findViewById(R.id.tv_time_begin);
		tv_time_end = (TextView) findViewById(R.id.tv_time_end);

		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_yue = (TextView) findViewById(R.id.tv_yue);

		tv_year2 = (TextView) findViewById(R.id.tv_year2);
		tv_yue2 = (TextView) findViewById(R.id.tv_yue2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a range chosen with the date pickers or a phone search is reset
		// to the first of the month through today whenever the screen comes back.
		setinitDate();
		tel = null;
		dialog.show();
		// A resume always starts over from page 1 with an empty list, dropping any pages loaded by
		// earlier pull-ups.
		topage = 1;
		list.clear();
		adapter.notifyDataSetChanged();

		cust_id = Config.getCustId();
		log.i("custId=" + Config.getCustId());
		log.i("begintime=" + begintime);
		log.i("endtime=" + endtime);
		// Uses the custId just read from `Config`. `onDestroy` clears that stored value.
		new Task_getorder(Activity_order.this, Config.getLoginId(), cust_id,
				begintime, endtime, type, tel, topage + "", "10");
	}

	@Override
	public void onBackPressed() {
		// Calls `TabActivity.toMd()` instead of `super`, so pressing back switches tabs rather
		// than finishing this activity here.
		TabActivity.toMd();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sp_addsp:
			Intent intent = new Intent();
			intent.setClass(this, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 1. `onActivityResult` forwards the code and result to
			// `Activity_shop.onScanResult`.
			startActivityForResult(intent, 1);
			break;

		case R.id.line1:
			new DatePickerDialog(Activity_order.this,
					new OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							mYear = year;
							mMonth = monthOfYear;
							mDay = dayOfMonth;
							// `monthOfYear` is zero-based, so it is shifted by one and padded. For
							// example, month 4 and day 7 give "-05-07" after the year.
							tv_time_begin.setText(mYear
									+ "-"
									+ ((mMonth + 1) < 10 ? "0" + (mMonth + 1)
											: (mMonth + 1))
									+ "-"
									+ (mDay < 10 ? "0" + mDay : mDay));
							// The OK button needs both beginPicked and endPicked.
							beginPicked = true;
						}
					}, c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1
							.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.line2:
			new DatePickerDialog(Activity_order.this,
					new OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							mYear2 = year;
							mMonth2 = monthOfYear;
							mDay2 = dayOfMonth;
							// Same padding as the begin date, so both labels share one format for
							// `TimerUtils.compareTime`.
							tv_time_end.setText(mYear2
									+ "-"
									+ ((mMonth2 + 1) < 10 ? "0"
											+ (mMonth2 + 1) : (mMonth2 + 1))
									+ "-"
									+ (mDay2 < 10 ? "0" + mDay2 : mDay2));
							endPicked = true;
						}
					}, c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2
							.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.rel_order_date:
			// While the date panel is open, the list and refresh view are hidden and the
			// phone-search entry is disabled.
			if (datePanelOpen == false) {
				dd_List.setVisibility(View.GONE);
				rel_order_year1.setVisibility(View.VISIBLE);
				datePanelOpen = true;
				lin_order_search.setEnabled(false);

				refresh.setVisibility(View.GONE);
			} else {
				dd_List.setVisibility(View.VISIBLE);
				rel_order_year1.setVisibility(View.GONE);
				datePanelOpen = false;
				lin_order_search.setEnabled(true);

				refresh.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.btn_order_ok:
			// Both pickers must have been used at least once; otherwise the `text_info` toast is
			// shown and nothing is requested.
			if (beginPicked && endPicked) {
				// The range is used only when `compareTime` accepts the begin and end label texts;
				// otherwise the `text_info2` toast is shown.
				if (TimerUtils.compareTime(tv_time_begin.getText().toString(),
						tv_time_end.getText().toString())) {
					// The date panel is closed here so the results list is visible again.
					if (datePanelOpen) {
						rel_order_year1.setVisibility(View.GONE);
						datePanelOpen = false;
						lin_order_search.setEnabled(true);

						dd_List.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.VISIBLE);

						adapter.notifyDataSetChanged();
					}
					// Header labels are rebuilt from the picker fields with the `year`, `month`
					// and `day` strings. `setinitDate` uses the `text_*` strings instead.
					tv_year.setText(mYear + getString(R.string.year));
					tv_yue.setText(((mMonth + 1) < 10 ? "0" + (mMonth + 1)
							: (mMonth + 1))
							+ getString(R.string.month)
							+ (mDay < 10 ? "0" + mDay : mDay)
							+ getString(R.string.day));
					tv_year2.setText(mYear2 + getString(R.string.year));
					tv_yue2.setText(((mMonth2 + 1) < 10 ? "0" + (mMonth2 + 1)
							: (mMonth2 + 1))
							+ getString(R.string.month)
							+ (mDay2 < 10 ? "0" + mDay2 : mDay2)
							+ getString(R.string.day));

					// The padded label texts become the range sent to the server. `tel` is passed
					// unchanged, so a phone entered after the last resume still filters this date
					// search.
					begintime = tv_time_begin.getText().toString();
					endtime = tv_time_end.getText().toString();
					log.i("begintime=" + begintime);
					log.i("endtime=" + endtime);

					topage = 1;
					list.clear();
					adapter.notifyDataSetChanged();
					dialog.show();
					new Task_getorder(Activity_order.this, Config.getLoginId(),
							Config.getCustId(), begintime, endtime, type, tel,
							topage + "", "10");
				} else {
					toast(getString(R.string.text_info2));
				}
			} else {
				toast(getString(R.string.text_info));
			}
			break;
		case R.id.lin_order_tab:
			img_tab.setVisibility(View.VISIBLE);
			img_tab1.setVisibility(View.INVISIBLE);

			sp_tag1.setTextColor(getResources().getColor(R.color.text_white));
			sp_tag2.setTextColor(getResources().getColor(R.color.text_gray));

			// A tab switch keeps the current date range and phone and changes only `type`, then
			// reloads from page 1.
			type = "0";
			topage = 1;
			list.clear();
			adapter.notifyDataSetChanged();
			dialog.show();
			new Task_getorder(Activity_order.this, Config.getLoginId(),
					Config.getCustId(), begintime, endtime, type, tel, topage
							+ "", "10");

			break;
		case R.id.lin_order_tab1:
			img_tab1.setVisibility(View.VISIBLE);
			img_tab.setVisibility(View.INVISIBLE);

			sp_tag2.setTextColor(getResources().getColor(R.color.text_white));
			sp_tag1.setTextColor(getResources().getColor(R.color.text_gray));

			// Same reload as the first tab, with `type` "1".
			type = "1";
			topage = 1;
			list.clear();
			adapter.notifyDataSetChanged();
			dialog.show();
			new Task_getorder(Activity_order.this, Config.getLoginId(),
					Config.getCustId(), begintime, endtime, type, tel, topage
							+ "", "10");
			break;

		// The search icon and the search bar both only swap the date bar for the phone input; no
		// request is sent until `lin_order_search3` is pressed.
		case R.id.lin_order_search:
		case R.id.img_order_search:
			log.i("click");
			rel_order_date.setVisibility(View.GONE);
			lin_order_search.setVisibility(View.GONE);
			lin_order_phone.setVisibility(View.VISIBLE);
			rel_order_year1.setVisibility(View.GONE);
			break;

		case R.id.lin_order_search3:
			// Surrounding whitespace is trimmed, so input made only of spaces counts as empty and
			// gets the prompt toast.
			String phone = et_order_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				toast("请输入手机号码");
			} else {
				// Restores the date bar and search entry that the search click hid, before the
				// request is sent.
				rel_order_date.setVisibility(View.VISIBLE);
				lin_order_search.setVisibility(View.VISIBLE);
				lin_order_search.setEnabled(true);
				lin_order_phone.setVisibility(View.GONE);
				topage = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				dialog.show();
				Util.closeKeyboard(Activity_order.this);
				// The phone search sends empty dates and the typed number. It stores them in
				// begintime, endtime and tel, so later header or footer refreshes keep the search.
				begintime = endtime = "";
				tel = phone;
				new Task_getorder(Activity_order.this, Config.getLoginId(),
						Config.getCustId(), begintime, endtime, type, tel, topage + "",
						"10");
			}
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, Activity_orderdetail.class);
		// `position` indexes `list` directly; `ddAdapter.getItem` is not used. The detail screen
		// gets the order id, receive type and status as extras.
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra("receive_type", list.get(position).getReceive_type());
		intent.putExtra("status", list.get(position).getStatus());
		startActivity(intent);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Stores the selected row in `selection`; `onConnectionRecieveData` restores it after the
		// next page is appended.
		selection = dd_List.getSelectedItemPosition();
		new Task_getorder(Activity_order.this, Config.getLoginId(),
				Config.getCustId(), begintime, endtime, type, tel,
				++topage + "", "10");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down reloads from page 1 with the current filters. The list is cleared before the
		// request, so the old rows vanish while it loads.
		topage = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		new Task_getorder(Activity_order.this, Config.getLoginId(),
				Config.getCustId(), begintime, endtime, type, tel, topage + "",
				"10");
	}

	// Inner class so it can read `list`, `log`, `res` and `context` of the activity.
	class ddAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position boxed as an `Integer` rather than the `Order`; callers read
			// orders from `list` instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard holder reuse: view lookups happen only when a row is inflated, and recycled
			// rows get their holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(Activity_order.this)
						.inflate(R.layout.item_order_layout, null, false);
				holder.tv_phone = (TextView) convertView
						.findViewById(R.id.item_order_username);
				holder.img_type = (ImageView) convertView
						.findViewById(R.id.item_order_imgtype);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.item_order_time);// 时间
				holder.tv_state = (TextView) convertView
						.findViewById(R.id.item_order_state);// 支付状态
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.item_order_count);// 商品数量
				holder.tv_paid = (TextView) convertView
						.findViewById(R.id.item_order_paid);// 实付
				holder.tv_subsidy = (TextView) convertView
						.findViewById(R.id.item_order_subsidy);// 补贴
				holder.tv_status = (TextView) convertView
						.findViewById(R.id.item_order_status);// 状态

				holder.gridview = (GridView) convertView
						.findViewById(R.id.gridview);
				// The grid's click, pressed and enabled state are set once at inflation, so
				// recycled rows keep them.
				holder.gridview.setClickable(false);
				holder.gridview.setPressed(false);
				holder.gridview.setEnabled(false);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Order order = list.get(position);
			// Logs the image count. `getGoodsimgls()` is also passed to `ImageAdapter` below.
			log.i("img=" + order.getGoodsimgls().size());
			holder.tv_phone.setText(StringUtil.getDisplaystr(order.getPhone()));
			holder.tv_time
					.setText(TimerUtils.friendly_time(order.getCreate_time()));// 时间

			holder.tv_count.setText(order.getTotal_goods());
			holder.tv_paid.setText("￥" + order.getReal_amount());
			holder.tv_subsidy.setText("￥" + order.getTotal_subsidy());
			// Placeholder text; every path below either replaces it or hides the view.
			holder.tv_status.setText("已付款");

			if (order.getReceive_type() == 1) {
				holder.img_type.setImageResource(R.drawable.left_top_01);
			} else if (order.getReceive_type() == 2) {
				holder.img_type.setImageResource(R.drawable.left_top_02);
			}

			// `pay_result` 0 and 2 both show red "unpaid"; 1 shows green "paid".
			if (order.getPay_result() == 0) {
				holder.tv_state.setText("未付款");
				holder.tv_state.setTextColor(res.getColor(R.color.text_red));
			} else if (order.getPay_result() == 1) {
				holder.tv_state.setText("已付款");
				holder.tv_state.setTextColor(res.getColor(R.color.green));
			} else if (order.getPay_result() == 2) {
				holder.tv_state.setText("未付款");
				holder.tv_state.setTextColor(res.getColor(R.color.text_red));
			}

			// Status 1 (done) and 4 (delivering) win over the payment state. Otherwise an unpaid
			// order hides the status, and a paid one shows "not picked up" for receive type 1 or
			// "not shipped" for receive type 2.
			if (order.getStatus() == 1) {
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("已完成");
				holder.tv_status.setTextColor(res.getColor(R.color.green));
			} else if (order.getStatus() == 4) {
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("配送中");
				holder.tv_status.setTextColor(res.getColor(R.color.text_red));
			} else {
				if (order.getPay_result() == 2 || order.getPay_result() == 0) {
					holder.tv_status.setVisibility(View.GONE);
				} else {
					if (order.getReceive_type() == 1) {
						holder.tv_status.setVisibility(View.VISIBLE);
						holder.tv_status.setText("未自提");
						holder.tv_status.setTextColor(res
								.getColor(R.color.text_red));
					} else if (order.getReceive_type() == 2) {
						holder.tv_status.setVisibility(View.VISIBLE);
						holder.tv_status.setText("未发货");
						holder.tv_status.setTextColor(res
								.getColor(R.color.text_red));
					}
				}

			}

			// A new image adapter is built on every bind, so a recycled row always shows the
			// current order's goods images.
			ImageAdapter adapter = new ImageAdapter(context,
					order.getGoodsimgls());
			holder.gridview.setAdapter(adapter);

			return convertView;
		}

	}

	// Caches the row's child views between binds of recycled rows.
	private class ViewHolder {
		public TextView tv_phone, tv_time;
		public TextView tv_state;
		public TextView tv_subsidy;
		public TextView tv_count;
		public TextView tv_paid, tv_status;
		ImageView img_type;
		GridView gridview;
	}

	private void setinitDate() {
		// Reads `c`, which was captured in `onCreate`, so "today" is the moment the screen was
		// created.
		nYear = c.get(Calendar.YEAR);
		nMonth = c.get(Calendar.MONTH);
		nDay = c.get(Calendar.DAY_OF_MONTH);

		log.i("nMonth=" + nMonth);

		if (nMonth + 1 != 1) {
			tv_year.setText(nYear + getString(R.string.text_year));
			tv_yue.setText((nMonth < 10 ? "0" + nMonth : nMonth)
					+ getString(R.string.text_month)
					+ (nDay < 10 ? "0" + nDay : nDay)
					+ getString(R.string.text_day));
			begintime = nYear + "-" + (nMonth) + "-" + nDay;
		}
		// Default range: first day of the current month until today
		tv_year.setText(nYear + getString(R.string.text_year));
		tv_yue.setText((nMonth + 1 < 10 ? "0" + (nMonth + 1) : nMonth + 1)
				+ getString(R.string.text_month) + "01"
				+ getString(R.string.text_day));
		// Values are not zero-padded. For example, zero-based month 2 and day 9 give begin "Y-3-1"
		// and end "Y-3-9", unlike the padded picker format.
		begintime = nYear + "-" + (nMonth + 1) + "-" + 1;

		tv_year2.setText(nYear + getString(R.string.text_year));
		// The end label shows today. The end picker still opens on `c2`'s date.
		tv_yue2.setText((nMonth + 1 < 10 ? "0" + (nMonth + 1) : nMonth + 1)
				+ getString(R.string.text_month)
				+ (nDay < 10 ? "0" + nDay : nDay) + getString(R.string.text_day));

		endtime = nYear + "-" + (nMonth + 1) + "-" + nDay;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the customer id stored in `Config` when the screen is destroyed; `onResume` reads
		// it back from `Config`.
		Config.setCustId("");
	}

	// Runs its view changes through a message to this handler after each reply. It is created on
	// the thread that builds the activity.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// `what` 0 follows a successful reply: an empty `list` shows the no-content panel in
			// place of the pull-to-refresh view; otherwise that panel is hidden.
			if (msg.what == 0) {
				if (list != null) {
					dialog.dismiss();
					if (list.size() == 0) {
						refresh.setVisibility(View.GONE);
						linearlayout5.setVisibility(View.VISIBLE);
						tv_nocontent.setVisibility(View.VISIBLE);
					} else {
						refresh.setVisibility(View.VISIBLE);
						linearlayout5.setVisibility(View.GONE);
					}
				} else {
					dialog.dismiss();
					refresh.setVisibility(View.GONE);
					linearlayout5.setVisibility(View.VISIBLE);
					tv_nocontent.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 1) {
				refresh.setVisibility(View.GONE);
				linearlayout5.setVisibility(View.VISIBLE);
				tv_neterror.setVisibility(View.VISIBLE);
			}
		};
	};
	// Row position saved by `onFooterRefresh` and passed to `setSelection` after each successful
	// reply.
	int selection;

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		// Parses the `list` array of the reply into `Order` objects with fastjson and appends them
		// after any rows from earlier pages.
		List<Order> list_order = JSONArray.parseArray(response.getJsonArray(
				"list").toJSONString(), Order.class);
		log.i("list_order.size=" + list_order.size());
		list.addAll(list_order);
		// Both refresh indicators are completed because either a pull-up or a pull-down may have
		// started this request.
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
		adapter.notifyDataSetChanged();
		if (topage > 0) {
			// `topage` never drops below 1, so this runs after every reply and moves to the saved
			// `selection`.
			dd_List.setSelection(selection);
		}
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		// The dialog may have been shown by `onResume`, the OK button, a tab or a phone search;
		// pull refreshes don't show it, and dismissing then is harmless.
		dialog.dismiss();
		// Only a pull-up asks for pages after 1; a failed one gives its page back, so the next
		// pull-up asks for it again.
		if (topage > 1) {
			topage--;
		}
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataIntent) {
		super.onActivityResult(requestCode, resultCode, dataIntent);
		// Forwards every result, including scans started by the add button with request code 1, to
		// the shared scan handler.
		Activity_shop.onScanResult(context, requestCode, resultCode, dataIntent);
	}
}
