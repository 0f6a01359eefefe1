/*
 * Shows the dealer's sale-warning specials in a paged grid. The grid reloads from page 1 on every
 * resume and on pull-down, and a pull-up appends the next page of 10. Each request goes out
 * through Task_getdealerspecial. Its reply comes back to onConnectionRecieveData, which parses the
 * rows into the shared list and posts message 0, and the handler then updates the count, the
 * empty-state text and the grid. The page counter, the list and the saved scroll position are
 * shared by the refresh callbacks, the reply callbacks and the adapter, so a reset clears the list
 * before it sends the page-1 request. Failed requests post message 1 to show the network-error
 * text.
 */
package com.beltara.md.activity.goods;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getdealerspecial;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 销售警告
 */
public class Activity_salewarning extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{
	private LogUtil log;
	private PullToRefreshView refresh;
	private GridView gridview_salewarning;
	/**
	 * Rows of all loaded pages in reply order, read directly by the adapter and by onItemClick;
	 * cleared before each page-1 load and appended to on each reply.
	 */
	private ArrayList<HashMap<String, String>> list;
	private InventoryAdapter adapter;
	/**
	 * Page number of the last request, starting at 1; raised before a pull-up request and lowered
	 * again if that request fails.
	 */
	private int page = 1;
	private TextView tv_neterror, tv_nocontent;
	private CustomProgressDialog dialog;
	/**
	 * First visible grid position, saved on pull-up and reapplied after the reply.
	 */
	private int selection;
	/**
	 * Total count text from the latest reply, shown in tv_salewarning_num whenever the list is not
	 * empty.
	 */
	private String totalCount;
	private TextView tv_salewarning_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salewarning);
		log=LogUtil.getInstance();
		dialog=new CustomProgressDialog(context);
		initView();
	}
	
	private void initView() {
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		tv_salewarning_num = (TextView) findViewById(R.id.tv_salewarning_num);
		findViewById(R.id.btn_salewarning_history).setOnClickListener(this);
		list = new ArrayList<HashMap<String,String>>();
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		gridview_salewarning = (GridView) findViewById(R.id.gridview_salewarning);
		gridview_salewarning.setOnItemClickListener(this);
		adapter = new InventoryAdapter();
		gridview_salewarning.setAdapter(adapter);
		tv_neterror =(TextView)findViewById(R.id.tv_neterror);
		tv_nocontent=(TextView) findViewById(R.id.tv_nocontent);
	}
	
	/**
	 * Reloads from page 1 each time the screen comes to the front, so returning from the detail or
	 * history screen shows fresh data. The list is cleared and the grid notified before the
	 * request, so old rows are not mixed with the new ones. Both reply callbacks dismiss the
	 * progress dialog.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		dialog.show();
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		new Task_getdealerspecial(this, Config.getLoginId(), page, "10");
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.top_default_back:
		case R.id.lin_close:
			finish();
			break;
		case R.id.btn_salewarning_history:
			Intent intent = new Intent(this, Activity_hositorysell.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Runs on the main thread: message 0 redraws after a reply, 1 shows the network-error text,
	 * and 2 closes the dialog and the screen.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tv_neterror.setVisibility(View.GONE);
				if (null != list) {
					// An empty list after a reply hides the grid and shows the no-content text, as
					// for a first page with no specials.
					if (list.size()==0) {
						refresh.setVisibility(View.GONE);
						tv_nocontent.setVisibility(View.VISIBLE);
					}else {
						tv_salewarning_num.setText(totalCount);
						refresh.setVisibility(View.VISIBLE);
						gridview_salewarning.setVisibility(View.VISIBLE);
						tv_nocontent.setVisibility(View.GONE);
						// A fresh adapter is set for a first page only, so a loaded next page
						// keeps the position; either adapter reads the shared list field.
						if (page == 1) {
							adapter = new InventoryAdapter();
							gridview_salewarning.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
					}
				}else {
					tv_nocontent.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				tv_nocontent.setVisibility(View.GONE);
				tv_neterror.setVisibility(View.VISIBLE);
				break;
			case 2:
				dialog.dismiss();
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The first visible position is kept so the grid can return to it once the next page is
		// appended; a grid scrolled by touch has no selected item.
		selection = gridview_salewarning.getFirstVisiblePosition();
		new Task_getdealerspecial(this, Config.getLoginId(), ++page, "10");
	}

	/**
	 * Pull-down works like onResume without the dialog: page 1, a cleared list and a new request.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		new Task_getdealerspecial(this, Config.getLoginId(), page, "10");
	}
	
	/**
	 * Copies ten fields of each entry in the reply's "list" array into a string map, and stores
	 * the reply's totalCount in the field as a side effect. The local list shadows the field, so
	 * the caller appends the result itself. An empty array gives an empty list.
	 */
	private ArrayList<HashMap<String, String>> getJsonparse(SJKResponse response) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
		JSONArray jsonarray = response.getJsonArray("list");
		totalCount = response.getString("totalCount");
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("special_id", object.getString("special_id"));
			hashmap.put("end_time", object.getString("end_time"));
			hashmap.put("status", object.getString("status"));
			hashmap.put("start_time", object.getString("start_time"));
			hashmap.put("isapply", object.getString("isapply"));
			hashmap.put("strategy", object.getString("strategy"));
			hashmap.put("type", object.getString("type"));
			hashmap.put("subject", object.getString("subject"));
			hashmap.put("poster_pic", object.getString("poster_pic"));
			hashmap.put("nowtime", object.getString("nowtime"));
			list.add(hashmap);
		}
		return list;
	}

	/**
	 * Only the "/goods/dealer/special" interface is handled. New rows are appended, so a pull-up
	 * page follows the rows already shown. Both refresh indicators are stopped because either
	 * gesture may have started the request, and the saved position is reapplied before message 0
	 * redraws.
	 */
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		if (InterFace.equals("/goods/dealer/special")) {
			ArrayList<HashMap<String, String>> list_new = getJsonparse(response);
			list.addAll(list_new);
			log.i("list.size=" + list.size());
			refresh.onFooterRefreshComplete();
			refresh.onHeaderRefreshComplete();
			if (page > 0) {
				gridview_salewarning.setSelection(selection);
			}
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
		// Both indicators are stopped here too, so a failed load does not leave a spinner running.
		// A failed pull-up takes the page back, so the next pull-up asks for it again.
		if (page > 1) {
			page--;
		}
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * The grid position indexes the shared list directly, since the adapter's count is the list
	 * size; the row's special_id goes to the detail screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent=new Intent(this, Activity_saleinfo.class);
		intent.putExtra("special_id", list.get(position).get("special_id"));
		startActivity(intent);
	}
	
	/**
	 * Reads the activity's list field on every call, so a new instance shows the same rows. Items
	 * are looked up in the list by position, as onItemClick does, rather than through getItem or
	 * getItemId.
	 */
	class InventoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Inflates the cell layout only when no recycled view is given, and stores its views in a
		 * ViewHolder tag so recycled cells skip findViewById. Every field is then rebound, because
		 * a recycled cell still shows the previous row.
		 */
		@Override
		public View getView(final int postion, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						Activity_salewarning.this).inflate(
						R.layout.item_salewarning_grid_layout, null);
				holder.img_pic = (ImageView) convertView
						.findViewById(R.id.Item_tm_img);
				holder.item_goods_state = (TextView) convertView
						.findViewById(R.id.item_salewarning_state);
				holder.item_goods_title = (TextView) convertView
						.findViewById(R.id.item_salewarning_title);
				holder.item_goods_time = (TextView) convertView
						.findViewById(R.id.Item_Time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.item_goods_time.setText(list.get(postion).get("nowtime"));
			// The poster loads asynchronously with the app's options, using img_default as the
			// default image.
			ImageLoader.getInstance().displayImage(
					list.get(postion).get("poster_pic"),
					holder.img_pic,
					SJKApp.getInstance().getOptions(R.drawable.img_default),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view,
									loadedImage);
						}
					});
			// An isapply of "0" is shown as not joined, in gray; any other value is shown as
			// joined, in red.
			if (list.get(postion).get("isapply").equals("0")) {
				holder.item_goods_state.setText("未参加");
				holder.item_goods_state.setTextColor(getResources().getColor(R.color.text_gray));
			}else {
				holder.item_goods_state.setText("已参加");
				holder.item_goods_state.setTextColor(getResources().getColor(R.color.text_red));
			}
			// An empty or missing subject shows a placeholder instead of a blank title.
			holder.item_goods_title.setText(TextUtils.isEmpty(list.get(
					postion).get("subject")) ? "无" : list.get(postion).get(
					"subject"));
			return convertView;
		}
	}

	/**
	 * Caches one cell's views; it is stored as the cell view's tag.
	 */
	public class ViewHolder {
		ImageView img_pic;
		TextView item_goods_state;
		TextView item_goods_title;
		TextView item_goods_time;
	}



}
