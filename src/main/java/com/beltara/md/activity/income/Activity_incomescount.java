/*
 * Shows a paged, pull-to-refresh list of income rows for the logged-in account between a start and
 * an end date, with a date panel and a filter panel that each take the list's place when open.
 * Every load is a Task_getShouru call with the login id, the two dates, a 1-based page and page
 * size 10. Page-1 loads (onResume, a header pull, either confirm button) clear orderlist first,
 * while a footer pull asks for the next page if totalpage allows it. Replies are parsed on a
 * TaskThread by one of three parsers picked by tag, and the handler appends the rows on the UI
 * thread and chooses between the list, an empty notice and a network-error notice. tag also
 * decides how srlsAdapter draws each row's amount and icon.
 */
package com.beltara.md.activity.income;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import android.widget.Toast;

import cn.beltara.md.bean.Goods;
import cn.beltara.md.bean.OrderListNow;
import cn.beltara.md.bean.SRMX;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getShouru;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.utils.Util;
import com.beltara.md.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Receives both pull directions of PullToRefreshView, and every clickable view below is registered
 * with this activity, so all taps arrive in onClick.
 */
public class Activity_incomescount extends BaseActivity  implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private ListView srls_List;
	private srlsAdapter adapter;
	private RelativeLayout rel_year1;
	private RelativeLayout rel;  
	private PullToRefreshView refresh;
	private TextView tv_time_begin;
	private TextView tv_shuais;
	private ImageView tv_year1_img;
	private ImageView tv_year2_img;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mYear2;
	private int mMonth2;
	private int mDay2;
	private TextView tv_year;
	private TextView tv_yue;
	private TextView tv_year2;
	private TextView tv_yue2;
	private ImageView img_yue;
	private ImageView tv_shai_img;
	private LinearLayout rel_shaixuan;
	/**
	 * Rows currently shown; only the handler appends to it, and every page-1 load clears it and
	 * notifies the adapter before sending the request.
	 */
	private List<OrderListNow> orderlist;
	/**
	 * True while the date panel (rel_year1) replaces the list; the filter tab is disabled for that
	 * time, as rel is while the filter panel is open, so at most one panel is open at once.
	 */
	private boolean dateOpen=false;
	/**
	 * Set only by the start-date picker and never cleared, so once both this and endPicked are
	 * true, button_OK keeps accepting the texts in tv_time_begin and tv_time_end.
	 */
	private boolean beginPicked=false;                   //起始时间
	private boolean endPicked=false;                   //结束时间
	private boolean filterOpen=false;                   //筛选
	private SRMX srmx = new SRMX();
	private Button button_cancell;
	private Button button_ok;
	private Button button_OK;
	private LinearLayout line1;
	private LinearLayout line2;
	private String begintime;
	private String endtime;
	private String nextYear;
	private String nextYear2;
	private TextView tv_time_end;
	/**
	 * All three are taken once in onCreate, so onResume's default range and the pickers' first
	 * dates use the moment the activity was created, not the current time.
	 */
	private Calendar c;
	private Calendar c1;
	private Calendar c2;
	private CustomProgressDialog dialog;
    private TextView tv_nocontent;
    private TextView tv_neterror;
    private LinearLayout linearlayout_shuai;
    /**
     * "0" shows only check_zaixian rows, "1" only check_shangpin rows, "01" both; it is never sent
     * with the request, only used to pick the parser and how rows are drawn.
     */
    private String tag="01";
    private int nYear;
	private int nMonth;
	private int nDay;
	private CheckBox check_shangpin;
	private CheckBox check_zaixian;
	/**
	 * Follows check_zaixian; button_ok reads it together with checkbox2 to choose tag.
	 */
	private boolean checkbox1=true;
	private boolean checkbox2=true;
	/**
	 * 1-based page of the last request; a footer pull raises it before sending and
	 * onConnectionError lowers it again, but never below 1.
	 */
	private int page=1;
	/**
	 * Set from each parsed response. onFooterRefresh parses it; it starts at "0", so a pull-up
	 * before the first reply, or after it failed, loads nothing.
	 */
	private String totalpage = "0";
	private String allsubmoney;
	/**
	 * List position saved before a footer load and restored by the handler once the new rows are
	 * added; it stays 0 until the first footer load.
	 */
	private int selection;
	private LogUtil log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shouru);
		log=LogUtil.getInstance();
		// The dialog must exist before onResume, which runs after onCreate and calls
		// dialog.show().
		showmeidialog();
		initView();
		// Created before the adapter, whose getCount reads it, and before onResume clears it.
		orderlist=new ArrayList<OrderListNow>();
		c = Calendar.getInstance();
		c1 = Calendar.getInstance();
		c2 = Calendar.getInstance();
		check_zaixian=(CheckBox) findViewById(R.id.check_zaixian);
		check_shangpin=(CheckBox) findViewById(R.id.check_shangpin);
		// Both listeners only record the state; nothing reloads until button_ok turns the pair
		// into a tag.
		check_zaixian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox1=true;
				}else{
					checkbox1=false;
				}
			}
		});
		check_shangpin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox2=true;
				}else{
					checkbox2=false;
				}
			}
		});
		//筛选
		button_cancell=(Button)findViewById(R.id.button_cancell);
		button_ok=(Button)findViewById(R.id.button_ok);
		button_cancell.setOnClickListener(this);
		button_ok.setOnClickListener(this);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		// srls_List was looked up in initView, which runs before this line.
		adapter=new srlsAdapter();
		srls_List.setAdapter(adapter);
		srls_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {}
		});
	}


	public void showmeidialog(){
		
		dialog=new CustomProgressDialog(this);
	}
	private void initView() {
		refresh = (PullToRefreshView)findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		rel_year1=(RelativeLayout) findViewById(R.id.rel_year1);
		// The date panel starts hidden; a tap on rel toggles it.
		rel_year1.setVisibility(View.GONE);
		tv_year1_img=(ImageView) findViewById(R.id.tv_year1_img);
		tv_year1_img.setOnClickListener(this);
		tv_year2_img=(ImageView) findViewById(R.id.tv_year2_img);
		tv_year2_img.setOnClickListener(this);
		tv_time_begin=(TextView) findViewById(R.id.tv_time_begin);
		tv_time_end=(TextView) findViewById(R.id.tv_time_end);
		button_OK=(Button) findViewById(R.id.button_OK);
		button_OK.setOnClickListener(this);
		tv_year=(TextView) findViewById(R.id.tv_year);
		tv_yue=(TextView) findViewById(R.id.tv_yue);
		tv_year2=(TextView) findViewById(R.id.tv_year2);
		tv_yue2=(TextView) findViewById(R.id.tv_yue2);
		img_yue=(ImageView) findViewById(R.id.tv_img);
		rel=(RelativeLayout) findViewById(R.id.rel);
		rel.setOnClickListener(this);
		rel_shaixuan=(LinearLayout) findViewById(R.id.rel_shaixuan);    //筛选界面  
		linearlayout_shuai=(LinearLayout) findViewById(R.id.linearlayout_shuai_layout);
		linearlayout_shuai.setOnClickListener(this);
		tv_shuais=(TextView) findViewById(R.id.tv_shuais);
		tv_shai_img=(ImageView) findViewById(R.id.tv_shai_img);
		// The plain filter icon means the filter panel is closed; opening it switches to the
		// highlighted icon and red text.
		tv_shai_img.setImageResource(R.drawable.img_shaixuan_normal);
		line1 = (LinearLayout) findViewById(R.id.line1);
		line2 = (LinearLayout) findViewById(R.id.line2);
		line1.setOnClickListener(this);
		line2.setOnClickListener(this);
		tv_neterror = (TextView)findViewById(R.id.tv_neterror);
		tv_nocontent = (TextView)findViewById(R.id.tv_nocontent);
		srls_List = (ListView)findViewById(R.id.srls_List);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Default range is the first of the month through today, rebuilt on every resume, so a
		// range picked earlier is replaced when the activity comes back to the front.
		nYear = c.get(Calendar.YEAR);// 获取当前日期
		nMonth = c.get(Calendar.MONTH);
		nDay = c.get(Calendar.DAY_OF_MONTH);
		
		tv_year.setText(nYear+"年");
		// With nMonth 2 the header reads 03月 01日, while begintime ends in -03-1 with the day not
		// zero-padded, unlike endtime.
		tv_yue.setText((nMonth+1<10?"0"+(nMonth+1):(nMonth+1))+"月"+" 01日");
		begintime=nYear+"-"+(nMonth+1<10?"0"+(nMonth+1):(nMonth+1))+"-"+(1);	
		
		tv_year2.setText(nYear+"年");
		tv_yue2.setText((nMonth+1 < 10 ? "0" + (nMonth + 1) : (nMonth + 1)) + "月"
				+ (nDay < 10 ? "0" + (nDay) : (nDay)) + "日");
		// Month and day are both padded, so with nMonth 2 and nDay 7 endtime ends in -03-07.
		endtime=nYear + "-"+(nMonth+1 < 10 ? "0" + (nMonth + 1) : (nMonth + 1))+ "-"+(nDay < 10 ? "0" + (nDay): (nDay));
		log.i("firstYear="+begintime);
		log.i("firstYear2="+endtime);
		log.i("tag="+tag);
		dialog.show();
		// Page-1 reload: reset paging and empty the list before the request so old rows never mix
		// with the reply.
		page=1;
		orderlist.clear();
		adapter.notifyDataSetChanged();
		// The reply arrives in onConnectionRecieveData or onConnectionError.
		new Task_getShouru(this, Config.getLoginId(),begintime,endtime, page+"","10");    //这个是起始时间   结束时间   page  pagesize
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both the close area and the back button leave the activity.
		case R.id.lin_close:
		case R.id.top_default_back:finish();     
		break;
		case R.id.button_cancell:
			// Cancel closes the filter panel without changing tag, so ticked boxes that were not
			// confirmed stay ticked but have no effect.
			if(filterOpen){
				refresh.setVisibility(View.VISIBLE);
				srls_List.setVisibility(View.VISIBLE);
				rel_shaixuan.setVisibility(View.GONE);
				filterOpen=false;
				rel.setEnabled(true);
				tv_shuais.setTextColor(getResources().getColor(R.color.text_gray));
				tv_shai_img.setImageResource(R.drawable.img_shaixuan_normal);
			}
			break;
		case R.id.button_ok:
			// Both boxes give "01"; only check_zaixian gives "0"; only check_shangpin gives "1".
			if (checkbox1&&checkbox2) {
				tag="01";
			}else{
				if (checkbox1) {
					tag="0";
				}if (checkbox2) {
					tag="1";
				}if(!checkbox1&&!checkbox2){
					Toast.makeText(this, "选项不能为空", Toast.LENGTH_LONG).show();
					break;
				}
			}
			refresh.setVisibility(View.VISIBLE);
			srls_List.setVisibility(View.VISIBLE);
			rel_shaixuan.setVisibility(View.GONE);
			filterOpen=false;
			rel.setEnabled(true);
			tv_shuais.setTextColor(getResources().getColor(R.color.text_gray));
			tv_shai_img.setImageResource(R.drawable.img_shaixuan_normal);
			// The texts still read their placeholders until a picker has written a date.
			nextYear = tv_time_begin.getText().toString();
			nextYear2 = tv_time_end.getText().toString();
			// If either date is still a placeholder, the current range is reused; otherwise the
			// picked pair becomes the new range, so afterwards nextYear and begintime hold the
			// same value.
			if (nextYear.equals("起始日期")||nextYear2.equals("结束日期")) {
				nextYear=begintime;
				nextYear2=endtime;
			}else{
				begintime=nextYear;
				endtime=nextYear2;
			}
			page=1;
			orderlist.clear();
			adapter.notifyDataSetChanged();
			dialog.show();
			log.i("begintime="+begintime);
			log.i("endtime="+endtime);
			log.i("tag="+tag);
			new Task_getShouru(this, Config.getLoginId(),nextYear,nextYear2, page+"","10");    //这个是起始时间   结束时间   page  pagesize
		break;
		case R.id.rel:
			// Opening the date panel hides the list and disables the filter tab; a second tap
			// restores both.
			if(!dateOpen){    //收起界面
				refresh.setVisibility(View.GONE);
				srls_List.setVisibility(View.GONE);
				rel_year1.setVisibility(View.VISIBLE);
				dateOpen=true;
				linearlayout_shuai.setEnabled(false);
			}else{         //展开界面
				refresh.setVisibility(View.VISIBLE);
				srls_List.setVisibility(View.VISIBLE);
				rel_year1.setVisibility(View.GONE);
				dateOpen=false;
				linearlayout_shuai.setEnabled(true);
			}
			break;
		case R.id.line1: 	
			// Each picker opens at the date stored in c1 (c2 for the end date), not at the last
			// date picked, and writes yyyy-MM-dd into its text view, the form compareTime splits.
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month,int day) {
					mYear = year;
					mMonth = month;
					mDay = day;
					tv_time_begin.setText(mYear + "-"
							+ ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
							+ "-" + (mDay < 10 ? "0" + (mDay) : (mDay)));
					beginPicked=true;
				}
			},c1.get(Calendar.YEAR),c1.get(Calendar.MONTH),c1.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.line2:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month,int day) {
					mYear2 = year;
					mMonth2 = month;
					mDay2 = day;
					Log.i("blueberry", "myear="+mYear);
					Log.i("blueberry", "mMonth"+mMonth);
					Log.i("blueberry", "mDay="+mDay);
					tv_time_end.setText(mYear2 + "-"
							+ ((mMonth2 + 1) < 10 ? "0" + (mMonth2 + 1) : (mMonth2 + 1))
							+ "-" + (mDay2 < 10 ? "0" + (mDay2) : (mDay2)));
					endPicked=true;
				}
			},c2.get(Calendar.YEAR),c2.get(Calendar.MONTH),c2.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.button_OK:
			// Both dates must have been picked at least once, else the empty-date toast is shown.
			if(beginPicked&&endPicked){
				// Equal dates pass; only an end date before the start date is refused.
				boolean flag_time=compareTime(tv_time_begin.getText().toString(), tv_time_end.getText().toString());
				if(flag_time){
					if(dateOpen){     
						refresh.setVisibility(View.VISIBLE);
						srls_List.setVisibility(View.VISIBLE);
						rel_year1.setVisibility(View.GONE);
						dateOpen=false;
						linearlayout_shuai.setEnabled(true);
					}
					// The header shows the picked start and end dates from the picker fields, not
					// the default range.
					tv_year.setText(mYear+"年");
					tv_yue.setText((mMonth+1<10?"0"+(mMonth+1):(mMonth+1))+"月"+(mDay<10?"0"+(mDay):(mDay))+"日");
					tv_year2.setText(mYear2+"年");
					tv_yue2.setText((mMonth2+1<10?"0"+(mMonth2+1):(mMonth2+1))+"月"+(mDay2<10?"0"+(mDay2):(mDay2))+"日");
					// The range is stored before the reload so later header and footer pulls keep
					// using it.
					begintime=tv_time_begin.getText().toString();
					endtime=tv_time_end.getText().toString();
					log.i("begintime="+begintime);
					log.i("endtime="+endtime);
					log.i("tag="+tag);
					dialog.show();
					page=1;
					orderlist.clear();
					adapter.notifyDataSetChanged();
					new Task_getShouru(this, Config.getLoginId(),begintime,endtime, page+"","10");
					// Every branch of this case ends in break, so it never falls through to the
					// filter case.
					break;
				}else{
					Toast.makeText(this, "起始结束日期大小输入错误", Toast.LENGTH_LONG).show();
					break;
				}
			}else{
				Toast.makeText(this, "起始结束日期不能为空", Toast.LENGTH_LONG).show();
				break;
			}
		case R.id.linearlayout_shuai_layout:
			// Only opens the panel; closing it is left to button_cancell and button_ok.
			if(!filterOpen){                        //隐藏
				refresh.setVisibility(View.GONE);
				srls_List.setVisibility(View.GONE);
				rel_shaixuan.setVisibility(View.VISIBLE);
				filterOpen=true;
				rel.setEnabled(false);
				tv_shuais.setTextColor(getResources().getColor(R.color.text_red));
				tv_shai_img.setImageResource(R.drawable.img_shaixuan);
			}
			break;
		default:
			break;
		}
		
	}
	 @Override
		public void onConnectionError(String InterFace, SJKResponse response) {
			super.onConnectionError(InterFace, response);
			log.i("response="+response.getResponse());
			refresh.onFooterRefreshComplete();
			refresh.onHeaderRefreshComplete();
			// A failed pull-up gives its page back, so the next pull-up asks for it again.
			if (page>1) {
				page--;
			}
			// Message 0 makes the handler dismiss the dialog and show the network-error notice;
			// rows already listed stay.
			handler.sendEmptyMessage(0);
		}
		@Override
		public void onConnectionRecieveData(String InterFace,SJKResponse response) {
			super.onConnectionRecieveData(InterFace, response);
			log.i("response="+response.getResponse());
			refresh.onFooterRefreshComplete();
			refresh.onHeaderRefreshComplete();
			 new TaskThread(response).start();
		}
	/**
	 * Parses one page with the parser chosen by the current tag, then posts message 1 with the
	 * rows, which the handler appends to orderlist on the UI thread.
	 */
	class TaskThread extends Thread{
	    	private SJKResponse data;
	    	public TaskThread(SJKResponse recieveData) {
				data=recieveData;
			}
	    	/**
	    	 * tag is read when the thread runs, not when the request was sent; the parser also
	    	 * writes totalpage and allsubmoney from this thread. Any other tag would send an empty
	    	 * list.
	    	 */
	    	public void run(){
	    		List<OrderListNow> list=new ArrayList<OrderListNow>();
	    		if(tag.equals("0")){
	    			list=getDataJsonSub0(data, tag);
	    		}else if(tag.equals("1")){
	    			list=getDataJsonSub1(data, tag);
	    		}else if(tag.equals("01")){
	    			list=getDataJsonSub01(data, tag);
	    		}
	    		handler.obtainMessage(1, list).sendToTarget();
	    	}
	    }
	/**
	 * Bound to the thread that created the activity, the UI thread, so both messages change views
	 * safely after background parsing.
	 */
	Handler handler=new Handler(){
	    	public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					dialog.dismiss();
					tv_nocontent.setVisibility(View.GONE);
					tv_neterror.setVisibility(View.VISIBLE);
					break;
				case 1:
					dialog.dismiss();
					orderlist.addAll((List<OrderListNow>) msg.obj);
					// page never drops below 1, so the saved position is always restored after
					// rows are added.
					if (page>0) {
						srls_List.setSelection(selection);
					}
					log.i("orderlist.size="+orderlist.size());
					// An empty list after appending means the range has no rows at all, so the
					// list is hidden and the no-content notice shown.
					if (orderlist.size()==0) {
						refresh.setVisibility(View.GONE);
						srls_List.setVisibility(View.GONE);
						tv_nocontent.setVisibility(View.VISIBLE);
					}else{
						tv_nocontent.setVisibility(View.GONE);
						tv_neterror.setVisibility(View.GONE);
						refresh.setVisibility(View.VISIBLE);
						srls_List.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
	    	
	    };
	    /**
	     * Reads orderlist and tag directly, so notifyDataSetChanged must follow each change to
	     * either.
	     */
	    class srlsAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				return orderlist.size();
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
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row view is inflated on every call and convertView is ignored, so goods
				// lines added to one row never appear on another.
				View item = LayoutInflater.from(context).inflate(R.layout.itemview_rsls_new,null);
				ImageView itemview_rsimg = (ImageView)item.findViewById(R.id.item_shouru_img);
				TextView srls_time = (TextView)item.findViewById(R.id.item_shouru_time);
				TextView srls_price = (TextView)item.findViewById(R.id.item_txmx_money);
				TextView view=(TextView) item.findViewById(R.id.item_txmx_ZT);
				LinearLayout item_linear=(LinearLayout) item.findViewById(R.id.linearlayout2);
				item_linear.setOrientation(LinearLayout.VERTICAL);
				OrderListNow order = orderlist.get(position);
				srls_time.setText(order.getOrderCreateTime());
				// Tag "0" shows income, tag "1" shows the subsidy; in "01" mode each row's own tag
				// decides, so an order split into two rows shows both amounts.
				if (tag.equals("0")) {
					srls_price.setText("￥"+Util.parseMoney(order.getIncome()));
					itemview_rsimg.setImageDrawable(res.getDrawable(R.drawable.img_type_2));
				}else if(tag.equals("1")){
					itemview_rsimg.setImageDrawable(res.getDrawable(R.drawable.img_type_3));
					srls_price.setText("￥"+Util.parseMoney(order.getSub()));
				}else if(tag.equals("01")){
					if (order.getTag().equals("0")) {
						itemview_rsimg.setImageDrawable(res.getDrawable(R.drawable.img_type_2));
						srls_price.setText("￥"+Util.parseMoney(order.getIncome()));
					}else{
						itemview_rsimg.setImageDrawable(res.getDrawable(R.drawable.img_type_3));
						srls_price.setText("￥"+Util.parseMoney(order.getSub()));
					}
				}
				// Each goods entry adds one small right-aligned line, for example name tea with
				// buyNum 2 gives tea*2.
				for (int i = 0; i < order.getGoods().size(); i++) {
					TextView text=new TextView(Activity_incomescount.this);
					text.setText(order.getGoods().get(i).getGoodsName()+"*"+order.getGoods().get(i).getBuyNum());
					text.setGravity(Gravity.RIGHT);
					text.setTextSize(10);
					item_linear.addView(text);
				}
				return item;
			}
		}
		/**
		 * Builds one tag-"0" row per order in the reply; allIncome is the order's real_amount.
		 */
		public List<OrderListNow> getDataJsonSub0(SJKResponse resultData,String type){
			List<OrderListNow> orderlist = new ArrayList<OrderListNow>();
			try {
				 // Stored for onFooterRefresh, which parses it to decide whether more pages exist.
				 totalpage = resultData.getString("totalPage");
				 allsubmoney = resultData.getString("allsubmoney");
				JSONArray jsonObjs = resultData.getJsonArray("order");
				for(int i=0;i<jsonObjs.size();i++) {
					JSONObject json = jsonObjs.getJSONObject(i);
					OrderListNow order = new OrderListNow();
					order.setIncome(json.getString("real_amount"));
					order.setOrderCreateTime(json.getString("create_time"));
					order.setSub(json.getString("sumdealer_subsidy"));
					order.setTag("0");
					order.setAllIncome(json.getString("real_amount"));
					 JSONArray jsonarray=json.getJSONArray("orderdetails");
					 List<Goods> goodslist=new ArrayList<Goods>();
					 for (int j = 0; j < jsonarray.size(); j++) {
						 JSONObject json2 = jsonarray.getJSONObject(j);
						 Goods goods=new Goods();
						 // buy_num must be an integer string; a NumberFormatException is not a
						 // JSONException, so it is not caught below.
						 goods.setBuyNum(Integer.parseInt(json2.getString("buy_num")));
						 goods.setGoodsName(json2.getString("goodsname"));
						 goodslist.add(goods);
					 }
					 order.setGoods(goodslist);
					orderlist.add(order);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return orderlist;
		}
		/**
		 * Builds tag-"1" rows only for orders that carry a subsidy; an order whose
		 * sumdealer_subsidy is exactly the string "0" is skipped, while "0.00" is kept because the
		 * test compares strings.
		 */
		public List<OrderListNow> getDataJsonSub1(SJKResponse resultData,String type){
			List<OrderListNow> orderlist = new ArrayList<OrderListNow>();
			try {
				 totalpage = resultData.getString("totalPage");
				 allsubmoney = resultData.getString("allsubmoney");
				JSONArray jsonObjs = resultData.getJsonArray("order");
				for(int i=0;i<jsonObjs.size();i++) {
					JSONObject json = jsonObjs.getJSONObject(i);
					if(!json.getString("sumdealer_subsidy").equals("0")){
						OrderListNow order = new OrderListNow();
						order.setIncome(json.getString("real_amount"));
						order.setOrderCreateTime(json.getString("create_time"));
						order.setSub(json.getString("sumdealer_subsidy"));
						order.setTag("1");
						// In this mode allIncome holds the subsidy rather than real_amount.
						order.setAllIncome(json.getString("sumdealer_subsidy"));
						JSONArray jsonarray=json.getJSONArray("orderdetails");
						List<Goods> goodslist=new ArrayList<Goods>();
						for (int j = 0; j < jsonarray.size(); j++) {
							JSONObject json2 = jsonarray.getJSONObject(j);
							Goods goods=new Goods();
							goods.setBuyNum(Integer.parseInt(json2.getString("buy_num")));
							goods.setGoodsName(json2.getString("goodsname"));
							goodslist.add(goods);
						}
						order.setGoods(goodslist);
						orderlist.add(order);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return orderlist;
		}
		/**
		 * Builds one or two rows per order: orders with subsidy "0" give one income row, others
		 * give an income row and a subsidy row. An order with real_amount 25 and subsidy 3 becomes
		 * a tag-"0" row showing 25 and a tag-"1" row showing 3, so a page of 10 orders can yield
		 * up to 20 rows.
		 */
		public List<OrderListNow> getDataJsonSub01(SJKResponse resultData,String type){
			List<OrderListNow> orderlist = new ArrayList<OrderListNow>();
			try {
				 totalpage = resultData.getString("totalPage");
				 allsubmoney = resultData.getString("allsubmoney");
				JSONArray jsonObjs = resultData.getJsonArray("order");
				for(int i=0;i<jsonObjs.size();i++) {
					JSONObject json = jsonObjs.getJSONObject(i);
					if (json.getString("sumdealer_subsidy").equals("0")) {
						OrderListNow order = new OrderListNow();
						order.setIncome(json.getString("real_amount"));
						order.setOrderCreateTime(json.getString("create_time"));
						order.setSub(json.getString("sumdealer_subsidy"));
						order.setTag("0");
						order.setAllIncome(json.getString("real_amount"));
						 JSONArray jsonarray=json.getJSONArray("orderdetails");
						 List<Goods> goodslist=new ArrayList<Goods>();
						 for (int j = 0; j < jsonarray.size(); j++) {
							 JSONObject json2 = jsonarray.getJSONObject(j);
							 Goods goods=new Goods();
							 goods.setBuyNum(Integer.parseInt(json2.getString("buy_num")));
							 goods.setGoodsName(json2.getString("goodsname"));
							 goodslist.add(goods);
							 order.setGoods(goodslist);
						 }
						 orderlist.add(order);
					}else{
						OrderListNow order = new OrderListNow();
						order.setIncome(json.getString("real_amount"));
						order.setOrderCreateTime(json.getString("create_time"));
						order.setSub(json.getString("sumdealer_subsidy"));
						order.setTag("0");
						order.setAllIncome(json.getString("real_amount"));
						JSONArray jsonarray=json.getJSONArray("orderdetails");
						List<Goods> goodslist=new ArrayList<Goods>();
						for (int j = 0; j < jsonarray.size(); j++) {
							JSONObject json2 = jsonarray.getJSONObject(j);
							Goods goods=new Goods();
							goods.setBuyNum(Integer.parseInt(json2.getString("buy_num")));
							goods.setGoodsName(json2.getString("goodsname"));
							goodslist.add(goods);
							order.setGoods(goodslist);
						}
						orderlist.add(order);
						
						OrderListNow order2 = new OrderListNow();
						order2.setIncome(json.getString("real_amount"));
						order2.setOrderCreateTime(json.getString("create_time"));
						order2.setSub(json.getString("sumdealer_subsidy"));
						order2.setTag("1");
						order2.setAllIncome(json.getString("sumdealer_subsidy"));
						JSONArray jsonarray2=json.getJSONArray("orderdetails");
						List<Goods> goodslist2=new ArrayList<Goods>();
						for (int j = 0; j < jsonarray2.size(); j++) {
							JSONObject json2 = jsonarray2.getJSONObject(j);
							Goods goods=new Goods();
							goods.setBuyNum(Integer.parseInt(json2.getString("buy_num")));
							goods.setGoodsName(json2.getString("goodsname"));
							goodslist2.add(goods);
							order2.setGoods(goodslist2);
						}
						orderlist.add(order2);				
					}
				}
				log.i("orderlist="+orderlist.size());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return orderlist;
		}
		/**
		 * Returns true when begin is on or before end, comparing year, then month, then day as
		 * integers. In the same year, start month 3 and end month 2 give false; same year and
		 * month with day 7 on both give true; an earlier start year gives true without looking at
		 * month or day.
		 */
		public boolean compareTime(String begin, String end) {
		    boolean lessThan = false;
		    String[] begintime = begin.split("-");
		    String[] endtime = end.split("-");
		    // A larger start year leaves lessThan false.
		    if (Integer.parseInt(begintime[0]) <= Integer.parseInt(endtime[0])) {
		    	lessThan = true;
		        if (Integer.parseInt(begintime[0]) == Integer.parseInt(endtime[0])) {
		            if (Integer.parseInt(begintime[1]) > Integer.parseInt(endtime[1])) {
		            	lessThan = false;
		            } else if (Integer.parseInt(begintime[1]) == Integer.parseInt(endtime[1])) {
		                if (Integer.parseInt(begintime[2]) > Integer.parseInt(endtime[2])) {
		                    lessThan = false;
		                } else {
		                    lessThan = true;
		                }
		            } 
		        } 
		    }
		 
		    return lessThan;
		}
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			if (page+1<=Integer.parseInt(totalpage)) {
				selection=srls_List.getSelectedItemPosition();
    			dialog.show();
    			// page is raised before the request, so the reply's rows count as this page;
    			// onConnectionError gives it back on failure.
    			new Task_getShouru(this, Config.getLoginId(), begintime, endtime,++page+"", "10");
    		}else {
    			toast("没有更多数据了");
				refresh.onFooterRefreshComplete();
			}
	}
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			page=1;
			orderlist.clear();
			adapter.notifyDataSetChanged();
			dialog.show();
			log.i("begintime="+begintime);
			log.i("endtime="+endtime);
			new Task_getShouru(this, Config.getLoginId(),begintime,endtime, page+"","10");    //这个是起始时间   结束时间   page  pagesize
		}
}
