/*
 * Shows a paged list of per-item amounts and quantities for a date range and brand, with a
 * date-range panel and a category filter panel that take turns covering the list. Every load
 * builds a Task_goodcount request from shared fields (firstYear, firstYear2, brandId, page) with
 * this activity as its listener. The reply comes back through onConnectionRecieveData or
 * onConnectionError, where Action decides whether the rows replace or extend the list. The handler
 * then shows the list, the empty view or the error view. A full reload to page 1 happens on every
 * resume, on every brand broadcast and on every confirmed date range.
 */
package com.beltara.md.activity.income;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beltara.md.bean.Goodscount;
import cn.beltara.md.net.base.NetListenner;
import cn.fenlezo.shanjiuke.md.R;
import cn.fenlezo.shanjiuke.md.ui.fragment.GoodsInfoFragment;
import cn.fenlezo.shanjiuke.md.ui.fragment.MyAdapter;

import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_goodcount;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.utils.PullToRefreshView.OnFooterRefreshListener;
import com.beltara.md.utils.PullToRefreshView.OnHeaderRefreshListener;
import com.beltara.md.utils.TimerUtils;
import com.beltara.md.utils.Util;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own click, item-click, pull-to-refresh and network listener, so every
 * request and every reply passes through the shared fields below.
 */
public class Activity_goodscount extends FragmentActivity implements OnItemClickListener,OnClickListener,NetListenner,OnHeaderRefreshListener, OnFooterRefreshListener{

	private PullToRefreshView refresh;// 列表下拉和上拉管理
	private LinearLayout linearlayout5;
	private LinearLayout linearlayout4;
	private TextView tv_neterror;
	private TextView tv_nocontent;
	private ImageView top_default_back;
	private ListView listView;
	private MyAdapter adapter;// 商品分类ListView适配器
	private LinearLayout linearlayout7;
	private LinearLayout linearlayout_shuai;// 筛选布局
	private RelativeLayout rel;//筛选按钮
	private GoodsCountAdapter goodscountadapter;
	private List<Goodscount> list;
	private ListView sptj_List;

	/**
	 * 销量
	 * 月选择界面
	 */
	private RelativeLayout rel_year1;
	
	private TextView tv_shuais;
	
	private ImageView tv_shai_img;
	
	private TextView tv_year;
	private TextView tv_yue;
	private TextView tv_year2;
	private TextView tv_yue2;
	private LinearLayout line1;//开始时间布局
	private LinearLayout line2;//结束时间布局
	private TextView tv_time_begin;// 开始时间
	private TextView tv_time_end;// 结束时间
	private Button button_OK;// 确定
	private GoodsInfoFragment myFragment;
	/**
	 * Set by the two date pickers and never cleared. Once both have been picked, a later confirm
	 * reuses the earlier pick for whichever side was not picked again.
	 */
	private boolean beginPicked;
	private boolean endPicked;
	/**
	 * dateOpen and filterOpen track which panel currently covers the list; onClick flips them in
	 * pairs with the enabled state of the other panel's button.
	 */
	private boolean dateOpen;
	private boolean filterOpen;
	private CustomProgressDialog dialog;
	private LogUtil log;
	private Calendar c;// 获取当前系统日期
	private Calendar c1;//日期选择器起始时间
	private Calendar c2;//日期选择器结束时间
	private String[]strs={
			"全部","白酒","红酒","洋酒","啤酒","预调酒"
	};
	private String brandId;
	private int nYear;
	private int nMonth;
	private int nDay;
	/**
	 * firstYear and firstYear2 are the start and end dates sent with every request. initView fills
	 * them as "yyyy-M-d" without zero padding, and a confirmed range replaces them with the
	 * pickers' zero-padded "yyyy-MM-dd" text.
	 */
	private String firstYear,firstYear2,nextYear,nextYear2;
	/**
	 * Broadcasts with this action carry a new brand id under the extra "bandid" and trigger a
	 * reload.
	 */
	private String ACTION_NAME = "com.beltara.md.update.brandtype";
	private int mYear,mMonth,mDay;
	private int mYear2,mMonth2,mDay2;
	/**
	 * Static, so the chosen category row survives across instances. It is read when the filter
	 * panel opens to build the fragment for that row.
	 */
	public static int mPosition;
	private int page=1;
	/**
	 * Kept as the server's string and parsed only in onFooterRefresh. "0" means nothing is loaded
	 * yet, so paging is refused until a reply arrives.
	 */
	private String totalPage = "0";
	private String allsubmoney;
	private int selection;
	/**
	 * Set before each request and read in the reply callbacks to pick the merge rule, so only the
	 * most recent request's mode applies.
	 */
	public int Action;
	public static final int FRIST_GET=111;//首次加载
	public static final int REFRESH_GET=112;//下拉刷新
	public static final int LOADMORE_GET=113;//翻页
	/**
	 * Created with the activity, so it runs on the main thread. What 0 means success and 1 means a
	 * network error; every UI change after a reply goes through here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// A null list is treated the same as an empty reply: the no-content view is shown.
				if(list!=null){
					dialog.dismiss();
					refresh.onFooterRefreshComplete();
					refresh.onHeaderRefreshComplete();
					
					if (list.size() == 0) {
						linearlayout4.setVisibility(View.GONE);
						linearlayout5.setVisibility(View.VISIBLE);
						tv_nocontent.setVisibility(View.VISIBLE);
					} else {
						linearlayout4.setVisibility(View.VISIBLE);
						linearlayout5.setVisibility(View.GONE);
						goodscountadapter.notifyDataSetChanged();
					}
				}else{
					dialog.dismiss();
					linearlayout4.setVisibility(View.GONE);
					linearlayout5.setVisibility(View.VISIBLE);
					tv_nocontent.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 1) {
				dialog.dismiss();
				linearlayout4.setVisibility(View.GONE);
				linearlayout5.setVisibility(View.VISIBLE);
				tv_neterror.setVisibility(View.VISIBLE);
			}
		};
	};
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. It closes the filter panel in the same
	 * way as a second tap on its button, then reloads page 1 for the new brand.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
          final String action = intent.getAction();  
          if (action.equals(ACTION_NAME)) {
        	brandId = intent.getStringExtra("bandid");
        	log.i("brandid="+brandId);
        	refresh.setVisibility(View.VISIBLE);
	        sptj_List.setVisibility(View.VISIBLE);
	        filterOpen=false;
	        rel.setEnabled(true);
	        linearlayout7.setVisibility(View.GONE);
	        tv_shuais.setTextColor(getResources().getColor(R.color.text_gray));
			tv_shai_img.setImageResource(R.drawable.img_shaixuan_normal);
        	setNetwork();
          }  
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_goodscount);

		log=LogUtil.getInstance();
		dialog=new CustomProgressDialog(Activity_goodscount.this);
		// c1 and c2 are assigned only here, so both date pickers always open on the day the
		// activity was created.
		c1=Calendar.getInstance();
		c2=Calendar.getInstance();
		c=Calendar.getInstance();
		
		//注册监听  
        IntentFilter myIntentFilter = new IntentFilter();  
        myIntentFilter.addAction(ACTION_NAME);  
        registerReceiver(mBroadcastReceiver, myIntentFilter);  
		// Views are bound after the receiver is registered; a broadcast arriving earlier would
		// find refresh still null.
		initView();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private void initView() {
		refresh=(PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		linearlayout5=(LinearLayout) findViewById(R.id.linearlayout5);
		linearlayout4=(LinearLayout) findViewById(R.id.linearlayout4);
		tv_neterror=(TextView) findViewById(R.id.tv_neterror);
		tv_nocontent=(TextView) findViewById(R.id.tv_nocontent);
		
		// The list must exist before the adapter is attached, because getCount reads list.size()
		// straight from this field.
		list=new ArrayList<Goodscount>();
		sptj_List=(ListView) findViewById(R.id.sptj_List);
		goodscountadapter=new GoodsCountAdapter();
		sptj_List.setAdapter(goodscountadapter);
		
		top_default_back=(ImageView) findViewById(R.id.top_default_back);
		top_default_back.setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);

		listView=(ListView) findViewById(R.id.listview);
		// MyAdapter lists the category names in strs; a row's index is what becomes mPosition.
		adapter=new MyAdapter(this, strs,0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		linearlayout7=(LinearLayout) findViewById(R.id.linearlayout7);
		linearlayout_shuai=(LinearLayout) findViewById(R.id.linearlayout_shuai);
		linearlayout_shuai.setOnClickListener(this);
		rel=(RelativeLayout) findViewById(R.id.rel);
		rel.setOnClickListener(this);
		
		sptj_List.setOnItemClickListener(this);
	
		rel_year1=(RelativeLayout) findViewById(R.id.rel_year1);
		tv_shuais=(TextView) findViewById(R.id.tv_shuais);
		tv_shai_img=(ImageView) findViewById(R.id.tv_shai_img);
		tv_shai_img.setImageResource(R.drawable.img_shaixuan_normal);
		tv_year=(TextView) findViewById(R.id.tv_year);
		tv_yue=(TextView) findViewById(R.id.tv_yue);
		tv_year2=(TextView) findViewById(R.id.tv_year2);
		tv_yue2=(TextView) findViewById(R.id.tv_yue2);
		line1=(LinearLayout) findViewById(R.id.line1);
		line1.setOnClickListener(this);
		line2=(LinearLayout) findViewById(R.id.line2);
		line2.setOnClickListener(this);
		tv_time_begin=(TextView) findViewById(R.id.tv_time_begin);
		tv_time_end=(TextView) findViewById(R.id.tv_time_end);
		button_OK=(Button) findViewById(R.id.button_OK);
		button_OK.setOnClickListener(this);
		
		// Calendar.MONTH is zero-based, so each display and request string below adds 1. For
		// example, index 2 becomes "3" in firstYear and "03" on screen.
		nYear=c.get(Calendar.YEAR);
		nMonth=c.get(Calendar.MONTH);
		nDay=c.get(Calendar.DAY_OF_MONTH);
		log.i("nMonth="+nMonth);
		if(nMonth+1==1){
			tv_year.setText( "" + (nYear-1) + getString(R.string.text_year));
			tv_yue.setText("12"+getString(R.string.text_month)+nDay+getString(R.string.text_day));
			firstYear = (nYear-1) + "-" + (12) + "-"+ (nDay);
		}else{
			tv_year.setText("" + nYear+ getString(R.string.text_year));
			tv_yue.setText((nMonth<10?"0"+nMonth:nMonth)+ getString(R.string.text_month) + (nDay<10?"0"+nDay:nDay) + getString(R.string.text_day));
			firstYear = nYear + "-" + nMonth + "-"+ nDay;
		}
		// 起始日期默认为本月1日
		tv_year.setText("" + nYear + getString(R.string.text_year));
		tv_yue.setText((nMonth+1<10?"0"+(nMonth+1):(nMonth+1))
				+ getString(R.string.text_month) + "01"
				+ "日");
		firstYear = nYear + "-" + (nMonth +1)+ "-" + 1;

		tv_year2.setText("" + nYear + getString(R.string.text_year));
		tv_yue2.setText((nMonth+1<10?"0"+(nMonth+1):(nMonth+1))
				+ getString(R.string.text_month) + (nDay<10?"0"+nDay:nDay)
				+ getString(R.string.text_day) );
		// The end date is today, as "yyyy-M-d", for example day 7 of month index 2 gives
		// "yyyy-3-7".
		firstYear2 = nYear + "-" + (nMonth + 1)+ "-" + nDay;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and again on every return, for example from the detail screen, so the
		// list always reloads from page 1.
		setNetwork();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Both lists share this listener, so the parent's id tells a tap on a data row from a tap
		// on a category row.
		if (parent.getId() == R.id.sptj_List) {
			Intent intent=new Intent(Activity_goodscount.this,Activity_goodsInfo.class);
			// Reads the row straight from the backing list, since the adapter's getItem returns
			// null.
			intent.putExtra("id", list.get(position).getId());
			intent.putExtra("name",list.get(position).getName());
			startActivity(intent);
			
		} else if (parent.getId() == R.id.listview) {
			// Stores the category before the fragment is built, so reopening the filter panel
			// later rebuilds it for the same row.
			mPosition=position;
			adapter.notifyDataSetChanged();
			myFragment = new GoodsInfoFragment();
			FragmentManager fragmentManager = getSupportFragmentManager(); // v4 下获取碎片的方法
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_container, myFragment);
			Bundle bundle = new Bundle();
			// The fragment receives the row index as a string under the key "GoodsInfoFragment".
			// Arguments are set before commit, while the fragment is still unattached.
			bundle.putString("GoodsInfoFragment",position + "");
			myFragment.setArguments(bundle);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_default_back:// 顶部返回键
			finish();
			break;
		case R.id.lin_close:
			finish();
			break;
		case R.id.rel:
			// dateOpen tracks whether the date panel is open. The filter button is disabled while it
			// is open, so the two panels never show together.
			if(dateOpen==false){
				refresh.setVisibility(View.GONE);
				sptj_List.setVisibility(View.GONE);
				rel_year1.setVisibility(View.VISIBLE);
				dateOpen=true;
				linearlayout_shuai.setEnabled(false);
			}else{
				refresh.setVisibility(View.VISIBLE);
				sptj_List.setVisibility(View.VISIBLE);
				rel_year1.setVisibility(View.GONE);
				dateOpen=false;
				linearlayout_shuai.setEnabled(true);
			}
			break;
		case R.id.linearlayout_shuai:
			// filterOpen tracks the filter panel and locks the date button the same way. Each open
			// creates a new GoodsInfoFragment for the category in mPosition.
			if(filterOpen==false){
				refresh.setVisibility(View.GONE);
				sptj_List.setVisibility(View.GONE);
				linearlayout7.setVisibility(View.VISIBLE);
				filterOpen=true;
				rel.setEnabled(false);
				tv_shuais.setTextColor(getResources().getColor(R.color.text_red));
				tv_shai_img.setImageResource(R.drawable.img_shaixuan);
	        	
	        	myFragment = new GoodsInfoFragment();
				FragmentManager fragmentManager = getSupportFragmentManager(); // v4 下获取碎片的方法
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_container, myFragment);
				Bundle bundle = new Bundle();
				bundle.putString("GoodsInfoFragment",mPosition + "");
				myFragment.setArguments(bundle);
				fragmentTransaction.commit();
			}else{
				refresh.setVisibility(View.VISIBLE);
				sptj_List.setVisibility(View.VISIBLE);
				linearlayout7.setVisibility(View.GONE);
				filterOpen=false;
				rel.setEnabled(true);
				tv_shuais.setTextColor(getResources().getColor(R.color.text_gray));
				tv_shai_img.setImageResource(R.drawable.img_shaixuan_normal);
			}
			break;
		case R.id.line1:
			// The picker reports monthOfYear zero-based, so 1 is added and both fields are padded
			// to two digits. Month index 8 and day 5 display as "-09-05".
			new DatePickerDialog(this, new OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					mYear=year;
					mMonth=monthOfYear;
					mDay=dayOfMonth;
					Log.i("blueberry", "myear="+mYear);
					Log.i("blueberry", "mMonth"+mMonth);
					Log.i("blueberry", "mDay="+mDay);
					tv_time_begin.setText(mYear+"-"+(mMonth+1<10?("0"+(mMonth+1)):(mMonth+1))+"-"+(mDay<10?("0"+mDay):(mDay)));
					beginPicked=true;
				}
			},c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DATE)).show();
			break;
		case R.id.line2:
			new DatePickerDialog(this, new OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					mYear2=year;
					mMonth2=monthOfYear;
					mDay2=dayOfMonth;
					Log.i("blueberry", "myear="+mYear);
					Log.i("blueberry", "mMonth"+mMonth);
					Log.i("blueberry", "mDay="+mDay);
					tv_time_end.setText(mYear2+"-"+(mMonth2+1<10?("0"+(mMonth2+1)):(mMonth2+1))+"-"+(mDay2<10?("0"+mDay2):(mDay2)));
					endPicked=true;
				}
			}, c2.get(Calendar.YEAR), c2.get(Calendar.MONTH),c2.get(Calendar.DATE)).show();
			break;
		case R.id.button_OK:
			// Both ends must have been picked at least once; otherwise a toast is shown and
			// nothing changes.
			if (beginPicked == true && endPicked == true) {
				// When TimerUtils.compareTime returns false for the two picked strings, the panel
				// stays open and the range is not applied.
				if (!TimerUtils.compareTime(tv_time_begin.getText().toString(), tv_time_end.getText().toString())) {
					Toast.makeText(Activity_goodscount.this,getString(R.string.text_info2), Toast.LENGTH_LONG).show();
					return;
				}
				// Closes the date panel and unlocks the filter button, mirroring the closing
				// branch of the date button.
				if(dateOpen==true){
					refresh.setVisibility(View.VISIBLE);
					sptj_List.setVisibility(View.VISIBLE);
					rel_year1.setVisibility(View.GONE);
					dateOpen=false;
					linearlayout_shuai.setEnabled(true);
				}
				log.i("myear="+mYear);
				log.i("mMonth="+mMonth);
				log.i("mDay="+mDay);
				// The header shows the picked values from the fields, not the start-of-month
				// default set in initView.
				tv_year.setText(mYear+getString(R.string.text_year));
				tv_yue.setText((mMonth+1<10?("0"+(mMonth+1)):(mMonth+1))+getString(R.string.text_month)+(mDay<10?("0"+mDay):(mDay))+getString(R.string.text_day));
				tv_year2.setText(mYear2+getString(R.string.text_year));
				tv_yue2.setText((mMonth2+1<10?("0"+(mMonth2+1)):(mMonth2+1))+getString(R.string.text_month)+(mDay2<10?("0"+mDay2):(mDay2))+getString(R.string.text_day));
				// The confirmed range replaces firstYear/firstYear2, which every request is built
				// from, and the first page is reloaded with it.
				nextYear=tv_time_begin.getText().toString();
				nextYear2=tv_time_end.getText().toString();
				log.i("nextYear="+nextYear);
				log.i("nextYear2="+nextYear2);
				firstYear=nextYear;
				firstYear2=nextYear2;
				setNetwork();
				
			} else {
				Toast.makeText(Activity_goodscount.this, getString(R.string.text_info), Toast.LENGTH_LONG).show();
				return;
			}
			break;
		}
	}
	
	/**
	  * 网络请求
	  */
	private void setNetwork() {
		// Every full load starts again at page 1 with FRIST_GET, so the reply replaces the list
		// rather than appending to it.
		page=1;
		Action=FRIST_GET;
		dialog.show();
		// The page size is sent as the string "10". The reply arrives through
		// onConnectionRecieveData or onConnectionError.
		new Task_goodcount(this, Config.getLoginId(), firstYear,firstYear2,brandId,page,"10");
	}
	
	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Action is set even when no request follows. The else branch only stops the footer
		// indicator.
		Action=LOADMORE_GET;
		// totalPage is the value from the latest response, "0" before any. For example, with page 2
		// and totalPage "3", page 3 is requested; with page 3, the toast is shown instead.
		if(page+1<=Integer.parseInt(totalPage)){
			selection=sptj_List.getSelectedItemPosition();
			dialog.show();
			// The pre-increment makes the field match the requested page; onConnectionError
			// decrements it again if the request fails.
			new Task_goodcount(this, Config.getLoginId(), firstYear, firstYear2,brandId,++page,"10");
		}else{
			Toast.makeText(Activity_goodscount.this, "没有更多数据了", Toast.LENGTH_LONG).show();
			refresh.onFooterRefreshComplete();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Same request as setNetwork, but marked REFRESH_GET, and the pull indicator is already
		// showing.
		page=1;
		Action=REFRESH_GET;
		dialog.show();
		new Task_goodcount(this, Config.getLoginId(), firstYear,firstYear2,brandId,page,"10");
	}
	
	@Override
	public void onConnectionRecieveData(String InterFace,
			SJKResponse response) {
		log.i("response="+response.getResponse());
		// Every reply updates the stored total and totalPage, whatever the Action, so a failed
		// page leaves the last good totalPage in place.
		allsubmoney=response.getString("allsumamount");
		totalPage = response.getString("totalPage");
		// The "incomelist" array is re-serialised and parsed by fastjson into Goodscount objects.
		List<Goodscount>list_new = JSONArray.parseArray(response.getJsonArray("incomelist").toJSONString(),Goodscount.class);
		// LOADMORE_GET appends the next page to the rows already shown; the other two modes
		// replace the whole list.
		if(Action==LOADMORE_GET){
			list.addAll(list_new);
		}else if(Action==FRIST_GET){
			// Reassigning the field is enough, because the adapter reads list on every call and
			// the handler calls notifyDataSetChanged.
			list=list_new;
		}else if(Action==REFRESH_GET){
			list.clear();
			list=list_new;
		}
		// No views are touched here; all UI changes go through the handler.
		handler.sendEmptyMessage(0);
	}
	
	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		log.i("response="+response.getResponse());
		// Both indicators are stopped here, since the handler's error branch only dismisses the
		// dialog and swaps views.
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
		// A failed pull-up gives its page back, so the next pull-up asks for it again.
		if(Action==LOADMORE_GET){
			page--;
		}
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Reads the activity's list field on every call. It needs nothing more than
	 * notifyDataSetChanged after the field is replaced or extended.
	 */
	class GoodsCountAdapter extends BaseAdapter{
		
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

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder vh;
			// Row views are inflated once and their child views are cached in a ViewHolder tag, so
			// recycled rows skip findViewById.
			if(convertView==null){
				vh=new ViewHolder();
				convertView=LayoutInflater.from(Activity_goodscount.this).inflate(R.layout.item_goodscount_layout, null);
				vh.goods_name=(TextView) convertView.findViewById(R.id.item_goods_name);
				vh.goods_price=(TextView) convertView.findViewById(R.id.item_goods_price);
				vh.goods_num=(TextView) convertView.findViewById(R.id.item_goods_num);
				vh.goods_img=(ImageView) convertView.findViewById(R.id.item_goods_img);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			Goodscount goodcount=list.get(arg0);
			log.i("goodcount="+goodcount.toString());
			vh.goods_name.setText(goodcount.getName());
			// The amount is passed to Util.parseMoney as a string and prefixed with a yuan sign;
			// the quantity is shown as "×" plus the count.
			vh.goods_price.setText("￥"+Util.parseMoney(goodcount.getSumamount()+""));
			vh.goods_num.setText("×"+goodcount.getNums());
			// The cover image loads through the app's shared options, with img_default as its
			// placeholder.
			ImageLoader.getInstance().displayImage(goodcount.getCover_img(), vh.goods_img, SJKApp.getInstance().getOptions(R.drawable.img_default),new SimpleImageLoadingListener() {
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Holds one row's child views and is stored as the row view's tag by getView.
	 */
	public class ViewHolder{
		ImageView goods_img;
		TextView goods_name;
		TextView goods_price;
		TextView goods_num;
	}

}
