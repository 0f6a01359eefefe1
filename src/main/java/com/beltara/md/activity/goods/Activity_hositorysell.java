/*
 * Lists records returned by the "/goods/dealer/oldspecial" interface for the logged-in user within
 * a date range, ten per page, in a pull-to-refresh grid. onResume resets to page 1 with a default
 * range from setinitDate. The filter panel lets the user pick two dates and query again. Pull-down
 * reloads page 1 and pull-up asks for the next page while totalPage allows. Each response is
 * parsed and appended to the shared list, then the handler switches between grid, empty and error
 * views. The adapter reads that same list directly, and tapping a cell opens Activity_saleinfo.
 */
package com.beltara.md.activity.goods;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_gethositorydata;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.utils.TimerUtils;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Activity_hositorysell extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

	private LogUtil log;
	/**
	 * Shared by the adapter, getJsonparse's caller and onItemClick. It is cleared on every reset
	 * to page 1, and each page's parsed rows are appended to it.
	 */
	private ArrayList<HashMap<String, String>> list;
	/**
	 * One-based page number passed with every request, always paired with a page size of "10".
	 */
	private int page = 1;
	private InventoryAdapter adapter;
	private PullToRefreshView refresh;
	private GridView gridview_salewarning;
	private LinearLayout linearlayout5;
	private TextView tv_neterror, tv_nocontent, tv_time_begin, tv_time_end, tv_year, tv_yue, tv_year2, tv_yue2;
	/**
	 * Begin date from the first picker; mMonth is zero-based as DatePicker reports it, so it gets
	 * +1 wherever it is shown.
	 */
	private int mYear, mMonth, mDay;
	private int mYear2, mMonth2, mDay2;
	/**
	 * c feeds setinitDate. c1 and c2 only seed the two pickers, so both pickers open at the moment
	 * initView ran, not at the current filter.
	 */
	private Calendar c, c1, c2;
	/**
	 * Raw string from the last parsed response; it stays null until a first successful response
	 * arrives.
	 */
	private String totalPage;
	private LinearLayout line1, line2;
	private Button btn_order_ok;
	private RelativeLayout rel_order_year1;
	/**
	 * filterShown is true while the filter panel replaces the list. beginPicked and endPicked
	 * record that each picker has been confirmed at least once.
	 */
	private boolean filterShown, beginPicked, endPicked;
	private int nDay, nYear, nMonth;
	private String begintime, endtime;
	private CustomProgressDialog dialog;
	/**
	 * First visible grid position saved before loading another page and restored once that page
	 * arrives, so appending does not jump the grid.
	 */
	private int selection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hositorysell);
		log = LogUtil.getInstance();
		dialog = new CustomProgressDialog(context);
		initView();
	}

	private void initView() {
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		c = Calendar.getInstance();
		c1 = Calendar.getInstance();
		c2 = Calendar.getInstance();
		list = new ArrayList<HashMap<String, String>>();
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		gridview_salewarning = (GridView) findViewById(R.id.gridview_salewarning);
		gridview_salewarning.setOnItemClickListener(this);
		adapter = new InventoryAdapter();
		gridview_salewarning.setAdapter(adapter);
		linearlayout5 = (LinearLayout) findViewById(R.id.linearlayout5);
		tv_neterror = (TextView) findViewById(R.id.tv_neterror);
		tv_nocontent = (TextView) findViewById(R.id.tv_nocontent);
		tv_time_begin = (TextView) findViewById(R.id.tv_time_begin);
		tv_time_end = (TextView) findViewById(R.id.tv_time_end);

		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_year2 = (TextView) findViewById(R.id.tv_year2);
		tv_yue2 = (TextView) findViewById(R.id.tv_yue2);
		rel_order_year1 = (RelativeLayout) findViewById(R.id.rel_order_year1);
		findViewById(R.id.line1).setOnClickListener(this);
		findViewById(R.id.line2).setOnClickListener(this);
		findViewById(R.id.btn_order_ok).setOnClickListener(this);
		findViewById(R.id.rel_order_date).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so any range applied through the filter is
		// replaced by the default and the list reloads from page 1.
		setinitDate();
		dialog.show();
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		new Task_gethositorydata(this, Config.getLoginId(), begintime, endtime, page, "10");
	}

	/**
	 * Default range runs from about one month back to today. Calendar.MONTH is zero-based, so
	 * nMonth used as is already names the previous month: with nMonth 4 and nDay 9, begintime is
	 * "year-4-9" and endtime "year-5-9". The query strings are not zero-padded, while the labels
	 * are.
	 */
	private void setinitDate() {
		nYear = c.get(Calendar.YEAR);
		nMonth = c.get(Calendar.MONTH);
		nDay = c.get(Calendar.DAY_OF_MONTH);
		// In January the previous month is month 12 of the prior year, so the year is decremented
		// and the month is fixed at 12.
		if (nMonth + 1 == 1) {// 判断当前月份是否为1月
			tv_year.setText((nYear - 1) + getString(R.string.text_year));
			tv_yue.setText(12 + getString(R.string.text_month) + nDay + getString(R.string.text_day));
			begintime = (nYear - 1) + "-" + 12 + "-" + nDay;
		} else {
			tv_year.setText(nYear + getString(R.string.text_year));
			tv_yue.setText((nMonth < 10 ? ("0" + nMonth) : nMonth) + getString(R.string.text_month)
					+ (nDay < 10 ? ("0" + nDay) : nDay) + getString(R.string.text_day));
			begintime = nYear + "-" + nMonth + "-" + nDay;
		}

		tv_year2.setText(nYear + getString(R.string.text_year));
		tv_yue2.setText(((nMonth + 1) < 10 ? ("0" + (nMonth + 1)) : (nMonth + 1)) + getString(R.string.text_month)
				+ (nDay < 10 ? ("0" + nDay) : nDay) + getString(R.string.text_day));
		// Adding 1 converts the zero-based month to the current month's number.
		endtime = nYear + "-" + (nMonth + 1) + "-" + nDay;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.top_default_back:
		case R.id.lin_close:
			finish();
			break;
		case R.id.line1:// 起始时间
			// The chosen date is written zero-padded into tv_time_begin, and that text is later
			// read back as begintime.
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					mYear = year;
					mMonth = month;
					mDay = day;
					tv_time_begin.setText(mYear + "-" + ((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1))
							+ "-" + (mDay < 10 ? ("0" + mDay) : mDay));
					beginPicked = true;
				}
			}, c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.line2:// 截至时间
			// Same as the begin picker, filling mYear2/mMonth2/mDay2 and tv_time_end.
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					mYear2 = year;
					mMonth2 = month;
					mDay2 = day;
					tv_time_end.setText(mYear2 + "-" + ((mMonth2 + 1) < 10 ? ("0" + (mMonth2 + 1)) : (mMonth2 + 1))
							+ "-" + (mDay2 < 10 ? ("0" + mDay2) : mDay2));
					endPicked = true;
				}
			}, c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH)).show();
			break;
		// The filter panel and the list replace each other.
		case R.id.rel_order_date:// 筛选
			if (!filterShown) {
				refresh.setVisibility(View.GONE);
				gridview_salewarning.setVisibility(View.GONE);
				rel_order_year1.setVisibility(View.VISIBLE);
				filterShown = true;
			} else {
				refresh.setVisibility(View.VISIBLE);
				gridview_salewarning.setVisibility(View.VISIBLE);
				rel_order_year1.setVisibility(View.GONE);
				filterShown = false;
			}
			break;
		case R.id.btn_order_ok:// 确定
			// beginPicked and endPicked are set only by onDateSet and never cleared, so both dates
			// must be picked once before a range can be applied.
			if (beginPicked && endPicked) {
				// The two displayed strings are passed to TimerUtils.compareTime. When it returns
				// false, a toast is shown and no request is sent.
				if (!TimerUtils.compareTime(tv_time_begin.getText().toString(), tv_time_end.getText().toString())) {
					toast(getString(R.string.text_info2));
				} else {
					// Applying a range closes the filter panel if it is open and brings the list
					// back before reloading.
					if (filterShown) {
						rel_order_year1.setVisibility(View.GONE);
						filterShown = false;
						gridview_salewarning.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.VISIBLE);
					}
					// The header labels are rebuilt from the picked values, padded the same way as
					// in setinitDate.
					tv_year.setText(mYear + getString(R.string.year));
					tv_yue.setText(((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + getString(R.string.month)
							+ (mDay < 10 ? ("0" + mDay) : mDay) + getString(R.string.day));

					tv_year2.setText(mYear2 + getString(R.string.year));
					tv_yue2.setText(((mMonth2 + 1) < 10 ? ("0" + (mMonth2 + 1)) : (mMonth2 + 1)) + getString(R.string.month)
							+ (mDay2 < 10 ? ("0" + mDay2) : mDay2) + getString(R.string.day));
					// The query uses the text views' zero-padded form, unlike the unpadded strings
					// from setinitDate.
					begintime = tv_time_begin.getText().toString();
					endtime = tv_time_end.getText().toString();
					log.i("begintime=" + begintime);
					log.i("endtime=" + endtime);
					page = 1;
					list.clear();
					adapter.notifyDataSetChanged();
					dialog.show();
					new Task_gethositorydata(this, Config.getLoginId(), begintime, endtime, page, "10");
				}
			} else {
				toast(getString(R.string.text_info));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// totalPage is assigned only in getJsonparse, so this parse relies on an earlier response
		// having set it. Example: with totalPage "3" and page 2, page 3 is requested; at page 3
		// the footer just completes.
		if (Integer.parseInt(totalPage) >= page + 1) {
			// Position saved before page++ so onConnectionRecieveData can restore it after the new
			// rows are appended.
			selection = gridview_salewarning.getFirstVisiblePosition();
			page++;
			new Task_gethositorydata(this, Config.getLoginId(), begintime, endtime, page, "10");
		} else {
			toast("没有更多数据了");
			refresh.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads from page 1 with the current range. The saved selection keeps its last value.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		new Task_gethositorydata(this, Config.getLoginId(), begintime, endtime, page, "10");
	}

	/** 解析数据 */
	private ArrayList<HashMap<String, String>> getJsonparse(SJKResponse response) {
		// This local list shadows the field. Only the new page's rows are returned, and the caller
		// appends them.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		JSONArray jsonarray = response.getJsonArray("list");
		// Overwritten by every parsed response, so onFooterRefresh always compares against the
		// latest total.
		totalPage = response.getString("totalPage");
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			JSONObject object = jsonarray.getJSONObject(i);
			// Every field is kept as a string. fastjson's getString yields null for a missing key,
			// so absent fields become null map values.
			hashmap.put("special_id", object.getString("special_id"));
			hashmap.put("end_time", object.getString("end_time"));
			hashmap.put("status", object.getString("status"));
			hashmap.put("start_time", object.getString("start_time"));
			hashmap.put("type", object.getString("type"));
			hashmap.put("subject", object.getString("subject"));
			hashmap.put("poster_pic", object.getString("poster_pic"));
			list.add(hashmap);
		}
		return list;
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		// Only this interface's responses update the list; any other response only dismisses the
		// progress dialog.
		if (InterFace.equals("/goods/dealer/oldspecial")) {
			ArrayList<HashMap<String, String>> list_new = getJsonparse(response);
			list.addAll(list_new);
			refresh.onFooterRefreshComplete();
			refresh.onHeaderRefreshComplete();
			// page is only ever set to 1 or incremented, so this holds on every response and the
			// saved selection is reapplied each time.
			if (page > 0) {
				gridview_salewarning.setSelection(selection);
			}
			// Message 0 makes the handler choose between the empty view and the grid based on the
			// list size.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
		// Message 1 hides the grid and shows the network error text. The list keeps whatever rows
		// it already had.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Built with the no-argument constructor while the activity is created, so messages run on
	 * that thread's looper. 0 means data arrived, 1 means an error, and 2 dismisses the dialog and
	 * finishes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (null != list) {
					// An empty result after appending means nothing has loaded at all, so the grid
					// is hidden and the no-content text is shown.
					if (list.size() == 0) {
						refresh.setVisibility(View.GONE);
						gridview_salewarning.setVisibility(View.GONE);
						linearlayout5.setVisibility(View.VISIBLE);
						tv_nocontent.setVisibility(View.VISIBLE);
					} else {
						refresh.setVisibility(View.VISIBLE);
						gridview_salewarning.setVisibility(View.VISIBLE);
						linearlayout5.setVisibility(View.VISIBLE);
						tv_nocontent.setVisibility(View.GONE);
						tv_neterror.setVisibility(View.GONE);
						/** gridview列表适配器，加载下一页时只通知，不回到顶部 */
						if (page == 1) {
							// A fresh adapter on page 1 scrolls the grid back to the top. Later
							// pages only notify, keeping the position restored by setSelection.
							adapter = new InventoryAdapter();
							gridview_salewarning.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					linearlayout5.setVisibility(View.VISIBLE);
					tv_nocontent.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				refresh.setVisibility(View.GONE);
				gridview_salewarning.setVisibility(View.GONE);
				linearlayout5.setVisibility(View.VISIBLE);
				tv_nocontent.setVisibility(View.GONE);
				tv_neterror.setVisibility(View.VISIBLE);
				break;
			case 2:
				dialog.dismiss();
				finish();
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, Activity_saleinfo.class);
		// position indexes straight into the shared list, which the adapter also uses for
		// getCount, so both stay in step.
		intent.putExtra("special_id", list.get(position).get("special_id"));
		intent.putExtra("type", "0");
		startActivity(intent);
	}

	/**
	 * Backed directly by the outer list. getItem returns null and getItemId returns 0, so click
	 * handling goes through list positions instead.
	 */
	class InventoryAdapter extends BaseAdapter {

		public InventoryAdapter() {
			super();
		}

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
		public View getView(int postion, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and reused. The ViewHolder kept in the tag avoids repeating
			// findViewById on recycled views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(Activity_hositorysell.this).inflate(
						R.layout.item_salewarning_grid_layout, null);
				holder.img_pic = (ImageView) convertView.findViewById(R.id.Item_tm_img);
				holder.item_goods_state = (TextView) convertView.findViewById(R.id.item_salewarning_state);
				holder.item_goods_title = (TextView) convertView.findViewById(R.id.item_salewarning_title);
				holder.item_goods_time = (TextView) convertView.findViewById(R.id.Item_Time);
				// The time view is hidden in every row, and the end time is shown in the state
				// view instead.
				holder.item_goods_time.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 加载网络图片
			ImageLoader.getInstance().displayImage(list.get(postion).get("poster_pic"), holder.img_pic,
					SJKApp.getInstance().getOptions(R.drawable.img_default), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						};
					});
			// end_time is formatted by TimerUtils.getCurrentTimer3 and prefixed with a fixed
			// label.
			holder.item_goods_state.setText("结束时间：" + TimerUtils.getCurrentTimer3(list.get(postion).get("end_time")));
			// A null or empty subject shows the placeholder "无" instead of a blank title.
			holder.item_goods_title.setText(TextUtils.isEmpty(list.get(postion).get("subject")) ? "无" : list.get(
					postion).get("subject"));
			return convertView;
		}
	}

	/**
	 * Holds one row's views; it is stored as the row's tag in getView and read back when the row
	 * is recycled.
	 */
	public class ViewHolder {
		ImageView img_pic;
		TextView item_goods_state, item_goods_time, item_goods_title;
	}
}
