/*
 * Builds an order screen where a brand column on the left filters a paged goods list on the right,
 * and plus, minus and choose buttons send cart changes whose replies refresh the running totals.
 * Replies reach onConnectionRecieveData or onConnectionError and are routed by interface path.
 * Goods-page replies are merged according to the Action field set just before each request, and
 * cart replies replace key, the amounts and the general and special cart lists that GoodsAdapter
 * reads when drawing rows. The addflag field lets only one plus or minus change be pending at a
 * time, and page with totalpage limits pull-up loading. A broadcast can also push a new key and
 * total, and the order button passes the cart state to Activity_qcode_order once total_amount is
 * neither empty nor "0.0".
 */
package com.beltara.md.activity.shop;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beltara.md.bean.TempSp;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_Allgoods;
import com.beltara.md.net.task.Task_goodsbrand;
import com.beltara.md.net.task.Task_updategoods;
import com.beltara.md.utils.ActivityCollector;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.PullToRefreshView;
import com.beltara.md.utils.Util;
import com.beltara.md.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "InflateParams", "ViewHolder", "ResourceAsColor" })
public class Activity_setOrder extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener ,PullToRefreshView.OnFooterRefreshListener{

	// Request modes kept in Action: the first load and a refresh (header pull or brand tap) both
	// replace the goods list, while load-more appends the next page to it.
	public static final int FRIST_GET = 111;// 首次请求
	public static final int REFRESH_GET = 112;// 刷新请求
	public static final int LOADMORE_GET = 113;// 加载更多请求 
	// Set just before each goods request and read when its reply or error arrives, so if a second
	// request goes out before the first returns, the second's mode decides how both replies are
	// merged.
	public int Action;
	private ListView brand_list, goods_list;// 品牌、商品列表
	private TextView spNum, item_sub,loading;// 已选商品金额、立减金额、加载提示
	private BrandAdapter adapter;// 品牌
	private GoodsAdapter adapter2;// 商品

	// Brand rows as name and brand_id maps; row 0 is always the hot-sale entry with an empty
	// brand_id that getJsondata puts first.
	private ArrayList<HashMap<String, String>> list_brand;
	// Rows currently shown on the right, replaced or extended on each goods reply.
	private ArrayList<HashMap<String, Object>> list_goods;
	// Cart contents from the latest cart reply: general rows carry sg_id and buy_num, which
	// GoodsAdapter matches against goods rows, and special groups keep their goods and marketing
	// fields for the order screen.
	private ArrayList<HashMap<String, Object>> list_goods_general;
	private ArrayList<HashMap<String, Object>> list_goods_special;
	static List<TempSp> temp2 = new ArrayList<TempSp>();
	private PullToRefreshView refresh;
	// Selected items built by saveTemp and handed to Activity_qcode_order when an order-create
	// reply arrives.
	private List<TempSp> temp = new ArrayList<TempSp>();
	private List<TempSp> speciallist = new ArrayList<TempSp>();
	// One count per brand row, in the same order as list_brand; BrandAdapter shows a badge for any
	// non-zero entry.
	private List<Integer> list_count = new ArrayList<Integer>();
	private LoadingDialog dialog;
	private Button btn_add;
	private LogUtil log;
	private ViewGroup anim_mask_layout;// 动画层
	private ImageView buyImg;
	private PopupWindow popupWindow;
	private int buyNum = 0;
	private int selection = 0;
	// Maps a brand_id to its row in list_brand, which is one past its index in the server array
	// because the hot-sale row comes first.
	private Map<String,Integer> map=new HashMap<String,Integer>();
	// Row to scroll to after a goods reply: the first newly added row on load-more, and 0
	// otherwise.
	private int index;
	private int page = 1;
	// Set after each goods reply to page plus one when a full page of 10 came back, else to page,
	// so pull-up stops after a short page.
	private int totalpage;
	// key and the amounts come from cart replies or the broadcast; brand_id is null until a brand
	// row is tapped, so the first goods request passes null, and tapping the hot-sale row sets it
	// to an empty string.
	private String key="",total_amount="",sub_amount,brand_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setorder);
		log = LogUtil.getInstance();
		// context is inherited from BaseActivity; the dialog stays up until a brand, goods or
		// order reply, or any error, dismisses it.
		dialog = new LoadingDialog(context);
		IntentFilter filter = new IntentFilter();
		OrderBroadcaset broadcast = new OrderBroadcaset();
		// Cart updates made on other screens arrive under this action and are handled by
		// OrderBroadcaset.
		filter.addAction("com.beltara.md.setorder");
		registerReceiver(broadcast, filter);
		ActivityCollector.addActivity(this);
		// Views and adapters must exist before loadNetdata, because the replies it triggers call
		// notifyDataSetChanged on them.
		initView();
		loadNetdata();
	}

	private void initView() {
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		
		// 分类品牌 ListView
		brand_list = (ListView) findViewById(R.id.brand_list);
		list_brand = new ArrayList<HashMap<String, String>>();
		adapter = new BrandAdapter();
		brand_list.setAdapter(adapter);
		brand_list.setOnItemClickListener(this);
		//商品滚动
		goods_list = (ListView) findViewById(R.id.goods_list);
		list_goods = new ArrayList<HashMap<String, Object>>();
		list_goods_general = new ArrayList<HashMap<String, Object>>();
		list_goods_special = new ArrayList<HashMap<String, Object>>();
		adapter2 = new GoodsAdapter();
		goods_list.setAdapter(adapter2);
		loading=(TextView) findViewById(R.id.loading);
		goods_list.setOnItemClickListener(this);
		
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnFooterRefreshListener(this);
		refresh.setOnHeaderRefreshListener(this);
		
		spNum = (TextView) findViewById(R.id.spNum);
		item_sub=(TextView) findViewById(R.id.item_sub);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
	}

	// 品牌列表 和 商品列表 请求
	private void loadNetdata() {
		// 请求网络
		dialog.show();
		// Brand list and first goods page are requested together under one dialog, and whichever
		// reply arrives first dismisses it.
		new Task_goodsbrand(this, Config.getLoginId());
	    // page and Action are set before the goods request so its reply replaces the list instead
	    // of appending to it.
	    page=1;
		Action = FRIST_GET;
		new Task_Allgoods(this, Config.getLoginId(),brand_id, page, "10");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.top_default_back:// 返回
			finish();

			break;
		case R.id.btn_add:// 跳转到下单页面
			// total_amount stays empty until a cart reply or broadcast sets it, and "0.0" counts
			// as an empty cart, so either case shows a toast instead of leaving the screen.
			if(TextUtils.isEmpty(total_amount)||total_amount.equals("0.0")){
			   toast("请添加商品");	
			} else{
			Intent intent = new Intent(context, Activity_qcode_order.class);
            intent.putExtra("key", key);
            // The cart lists are ArrayLists of HashMaps, so they travel as Serializable extras.
            intent.putExtra("list_goods_general",list_goods_general);
            intent.putExtra("list_goods_special",list_goods_special);
            intent.putExtra("total_amount",total_amount);
            intent.putExtra("sub_amount",sub_amount);
			startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	// Sends one cart change: special_id is empty for plain goods, buy_num is the signed quantity
	// change such as "1" or "-1", and key is the value from the latest cart reply or broadcast,
	// empty before the first one.
	private void setNetwork(String special_id, String sg_id, String key,String buy_num) {
		new Task_updategoods(this,Config.getLoginId(),special_id,sg_id,key,buy_num);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 12 is the one btn_select uses to open Activity_specialgoods; the special
		// item chosen there is added to the cart with a quantity of one.
		if(resultCode==RESULT_OK&&requestCode==12){
			 String special_id=data.getExtras().getString("special_id");
			 String sg_id=data.getExtras().getString("sg_id");
			 setNetwork(special_id, sg_id, key,"1");
			
		}
	}
 
	// Adds nowNum to the badge count of every brand row whose brand_id matches, then redraws the
	// brand column; a brand_id matching no row changes nothing.
	private void updateAddNum(int position, int nowNum,String brand_id) {
             for(int i=0;i<list_brand.size();i++){
            	 if(brand_id.equals(list_brand.get(i).get("brand_id"))){
            		 Integer integer = list_count.get(i);
                     if (null != integer) {
                     	list_count.set(i, integer + Integer.valueOf(nowNum));
                     } else {
                     	list_count.set(i, nowNum);
                     }
                       adapter.notifyDataSetChanged();
            	 }
             }
	}
	private void updatePlusNum(int position, int nowNum,String brand_id) {
		 for(int i=0;i<list_brand.size();i++){
        	 if(brand_id.equals(list_brand.get(i).get("brand_id"))){
        		 Integer integer = list_count.get(i);
                 if (null != integer) {
                 	list_count.set(i, integer - Integer.valueOf(1));
                 } else {
                 	list_count.set(i, nowNum);
                 }
                   adapter.notifyDataSetChanged();
        	 }
         }
	}
	// Inflates the row-operation layout only to reuse its styled price TextView, sets the price
	// with a yuan sign in front and turns that single view into a bitmap.
	public Bitmap getAddDrawBitMap(String price) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);  
		View view = layoutInflater.inflate(R.layout.food_list_item_operation, null);  
		TextView goods_price = (TextView) view.findViewById(R.id.goods_price);
		goods_price.setText("￥" + price);
		Bitmap bitmap = Util.convertViewToBitmap(goods_price);
		return bitmap;
	}
    // 抛物线动画
	private void setAnim(final View v, int[] start_location) {
		// Moves v from start_location toward the amount label: X moves at a steady rate while Y
		// accelerates, so running both together bends the path into a curve. The view sits on a
		// fresh overlay layer, becomes visible when the animation starts and is hidden when it
		// ends, and each finished run adds one to buyNum.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		spNum.getLocationInWindow(end_location);// 动画终点为金额显示位置

		// 计算位移
		int endX = 0 - start_location[0] + 40;
		// endX always ends 40 px from the window's left edge; e.g. a start at (600, 900) with
		// spNum at y 1700 gives endX -560 and endY 800.
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		// 动画
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());// 线性变化
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// false lets each child keep its own interpolator instead of sharing one, which is what
		// produces the curve.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);// 添加动画,X轴动画设置为线性
		set.addAnimation(translateAnimationX);
		set.setDuration(1000);// 动画的执行时间

		view.startAnimation(set);
		// 动画监听事件

		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				
				buyNum++;
			}
		});
	}

	// Places the view inside the overlay by turning its window coordinates into left and top
	// margins, then returns the same view.
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		int x = location[0];
		int y = location[1];

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;// 设置横坐标
		lp.topMargin = y;// 设置纵坐标
		view.setLayoutParams(lp);
		return view;
	}

	// Adds a full-window, transparent LinearLayout on top of the decor view so an animated view
	// can cross the whole screen above the activity layout.
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);// 动画层背景透明
		rootView.addView(animLayout);

		return animLayout;
	}
	// Entries whose spId equals the row's goods_id are removed first, a new entry is added when
	// Num is positive, and both totals are then summed again over every entry. E.g. entries at
	// 12.5 x 2 and 3.0 x 1 give a total of 28.0. The brand name is taken from the brand row
	// selected at that moment.
	private void saveTemp(int position, int Num) {
		for (int i = 0; i < temp.size(); i++) {
			if (list_goods.get(position).get("goods_id").equals(temp.get(i).getSpId())) {
				temp.remove(i);
			}
		}
		if(Num>0){
			TempSp ts = new TempSp();
			ts.setPpName(list_brand.get(adapter.getSelection()).get("name"));
			ts.setSpId(list_goods.get(position).get("goods_id").toString());
			ts.setGoods_id(list_goods.get(position).get("sg_id").toString());
			ts.setSpName(list_goods.get(position).get("goods_name").toString());
			ts.setSpNum(Num);
			ts.setPrice(Double.parseDouble(list_goods.get(position).get("price").toString()));
			ts.setSub(Double.parseDouble(list_goods.get(position).get("sub_amount").toString()));
			temp.add(ts);
		}
		double total = 0,totalsub=0;
		for (int i = 0; i < temp.size(); i++) {
			total += temp.get(i).getPrice() * temp.get(i).getSpNum();
			totalsub+=temp.get(i).getSub()*temp.get(i).getSpNum();
		}
		spNum.setText("￥"+total);
		item_sub.setText("￥"+totalsub);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both lists report taps here, but only brand taps act; taps on goods rows do nothing.
		if(parent.getId()==R.id.brand_list){
			adapter.setSelection(position);
			adapter.notifyDataSetChanged();
			// Row 0 is the hot-sale entry, whose brand_id is empty; both branches restart at page
			// 1 with REFRESH_GET so the reply replaces the list.
			if(position==0){
				page = 1;
				Action = REFRESH_GET;
				brand_id="";
				new Task_Allgoods(this, Config.getLoginId(),brand_id, page, "10");
			}else{
				page = 1;
				Action = REFRESH_GET;
				brand_id=list_brand.get(position).get("brand_id");
				new Task_Allgoods(this, Config.getLoginId(),list_brand.get(position).get("brand_id"), page, "10");
			}
			// The goods list is hidden behind the loading text until a goods reply shows it again.
			loading.setVisibility(View.VISIBLE);
			goods_list.setVisibility(View.GONE);
			
		}
		
	}
    //加载更多
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Action = LOADMORE_GET;
		// A page is requested only if the last reply was full; e.g. page 2 with totalpage 3
		// fetches page 3, while page 2 with totalpage 2 just closes the footer spinner. page is
		// raised before the call.
		if(totalpage>=(page+1)){
			new Task_Allgoods(this, Config.getLoginId(),brand_id, ++page, "10");
		}else{
			refresh.onFooterRefreshComplete();
		}
	}
    //刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads page 1 of the brand selected now, and the reply replaces the list.
		page = 1;
		Action = REFRESH_GET;
		new Task_Allgoods(this, Config.getLoginId(),brand_id, page, "10");
	}


	// 品牌
	class BrandAdapter extends BaseAdapter {

		/**
		 * The selection index lives in the activity's selection field, so it stays the same across
		 * redraws and saveTemp can read it.
		 */
		public int getSelection() {
			return selection;
		}

		public void setSelection(int select) {
			selection = select;
		}

		@Override
		public int getCount() {
			return list_brand.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row is built
			// only from current data.
			View view = LayoutInflater.from(context).inflate(R.layout.item_brand_layout, null);
			RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.rel);
			TextView mdgl_mdmc = (TextView) view.findViewById(R.id.mdgl_mdmc);
			mdgl_mdmc.setText(list_brand.get(position).get("name"));
			TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
			View line = view.findViewById(R.id.line);
			// The marker line and white background mark the selected brand, and other rows get the
			// grey background.
			line.setVisibility(position == selection ? View.VISIBLE : View.GONE);
			ImageView item_img_logo=(ImageView) view.findViewById(R.id.item_img_logo);
			// Only the hot-sale row at position 0 shows the logo image.
			if(position==0){
				item_img_logo.setVisibility(View.VISIBLE);
			}else{
				item_img_logo.setVisibility(View.GONE);
			}
			rel.setBackgroundResource(position == selection ? R.color.text_white : R.color.editGrey);
            // list_count needs an entry for every brand row, and getJsondata adds a 0 for each row
            // it builds. A zero count makes the badge invisible but keeps its space.
            if(list_count.get(position)==0){
            	tv_count.setVisibility(View.INVISIBLE);				
			}else{
            	tv_count.setVisibility(View.VISIBLE);	
            	tv_count.getPaint().setAntiAlias(true);
            	tv_count.setText(""+String.valueOf(list_count.get(position)));
            }
           
			return view;
		}
	}

	// 商品
	class GoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_goods.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_setorder_layout, null);
			TextView item_name =(TextView) view.findViewById(R.id.item_name);
			TextView item_price =(TextView) view.findViewById(R.id.item_price);
			TextView item_sub=(TextView) view.findViewById(R.id.item_sub);
			ImageView item_jia=(ImageView) view.findViewById(R.id.item_add);
			ImageView item_jian=(ImageView) view.findViewById(R.id.item_jian);
			ImageView item_img=(ImageView) view.findViewById(R.id.item_img);
			EditText item_num=(EditText) view.findViewById(R.id.item_num);
			Button btn_select=(Button) view.findViewById(R.id.btn_select);
			TextView item_s3=(TextView) view.findViewById(R.id.item_s3);
			TextView item_s2=(TextView) view.findViewById(R.id.item_s2);
			TextView item_s1=(TextView) view.findViewById(R.id.item_s1);
			// A missing cover_img is passed to the loader as an empty string instead of null.
			ImageLoader.getInstance().displayImage((list_goods.get(position).get("cover_img") != null ? list_goods.get(position).get("cover_img").toString() : ""),
			item_img, SJKApp.getInstance().getOptions(R.drawable.img_default), new SimpleImageLoadingListener() {
			            @Override
			            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			                super.onLoadingComplete(imageUri, view, loadedImage);
			            }
			        });
			item_name.setText(list_goods.get(position).get("goods_name").toString());
			String type=list_goods.get(position).get("type").toString();
			// Type "1" goods are chosen on a separate screen, so price and quantity controls are
			// hidden and only the choose button shows; the strategy codes "1", "2" and "3" each
			// reveal their matching tag, and other codes are ignored.
			if(type.equals("1")){
				ArrayList<String> list=(ArrayList<String>) list_goods.get(position).get("strategy");
				item_price.setVisibility(View.INVISIBLE);
				item_sub.setVisibility(View.INVISIBLE);
				item_jian.setVisibility(View.GONE);
				item_jia.setVisibility(View.GONE);
				item_num.setVisibility(View.GONE);
				btn_select.setVisibility(View.VISIBLE);
				if(list.size()>0){
					for(int i=0;i<list.size();i++){
						if(list.get(i).equals("1")){
							item_s1.setVisibility(View.VISIBLE);
						}
						if(list.get(i).equals("2")){
							item_s2.setVisibility(View.VISIBLE);
						}
						if(list.get(i).equals("3")){
							item_s3.setVisibility(View.VISIBLE);
						}
					}
				}
			}else if(type.equals("0")){
				// Type "0" goods are bought here: the plus button always shows, while the count
				// and minus button appear only if a cart general row has the same sg_id, and that
				// row's buy_num is shown.
				item_s1.setVisibility(View.GONE);
				item_s2.setVisibility(View.GONE);
				item_s3.setVisibility(View.GONE);
				btn_select.setVisibility(View.GONE);
				item_jia.setVisibility(View.VISIBLE);
		      for(int i=0;i<list_goods_general.size();i++){
		    	  if(list_goods.get(position).get("sg_id").equals(list_goods_general.get(i).get("sg_id"))){
		    		   item_num.setText(list_goods_general.get(i).get("buy_num").toString());
		    		   item_num.setVisibility(View.VISIBLE);
		    		   item_jian.setVisibility(View.VISIBLE);
		    	  }    
		      }
		          item_price.setVisibility(View.VISIBLE);
				  item_sub.setVisibility(View.VISIBLE);
				  item_price.setText(new StringBuilder("￥").append(list_goods.get(position).get("price")).toString());
				  // A sub_amount of exactly "0" hides the discount text; any other value is shown
				  // as an instant reduction in yuan.
				  if(list_goods.get(position).get("sub_amount").equals("0")){
					  item_sub.setVisibility(View.GONE); 
				  }else{
					  item_sub.setText(new StringBuilder("立减").append(list_goods.get(position).get("sub_amount")).append("元").toString());  
				  }
			}
			
			//减数量
			item_jian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// addflag allows one cart change at a time: it is cleared here and set true
					// again only in the /cart/add reply or error branch, so taps in between show a
					// wait toast. E.g. two quick taps on plus send one "1" change and show one
					// toast.
					if(addflag){
						setNetwork("", list_goods.get(position).get("sg_id").toString(), key, "-1");
						 addflag=false;
					}else{
				  	  toast("亲，正获取数据中,请稍后添加");	
					}
				}
			});
			//加数量
			item_jia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(addflag){
					setNetwork("", list_goods.get(position).get("sg_id").toString(), key, "1");
					 addflag=false;
					}else{
				  	  toast("亲，正获取数据中,请稍后添加");	
					}
				}
			});
			// Opens the special goods screen with request code 12, whose result onActivityResult
			// handles.
			btn_select.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Activity_specialgoods.class); 
					intent.putExtra("goods_id",list_goods.get(position).get("goods_id").toString());	
					intent.putExtra("key", key);	
					intent.putExtra("total_amount", total_amount);	
					startActivityForResult(intent, 12);
				}
			});
			return view;
		}
	}

	// Builds the brand rows with the hot-sale row first, and along the way appends a 0 count per
	// row to list_count and records each brand's row in map. E.g. a reply with brands A and B
	// gives rows hot-sale, A, B, counts 0, 0, 0 and map entries A to 1 and B to 2.
	private ArrayList<HashMap<String, String>> getJsondata(SJKResponse response) {
		ArrayList<HashMap<String, String>> list_brand = new ArrayList<HashMap<String, String>>();	
		HashMap<String, String> hashmap;
		JSONArray jsonarray=response.getJsonArray();
		hashmap = new HashMap<String, String>();
		hashmap.put("name", "热销");
		hashmap.put("brand_id", "");
		list_brand.add(0, hashmap);
		list_count.add(0);
		for (int i = 0; i < jsonarray.size(); i++) {
			hashmap = new HashMap<String, String>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("name", object.getString("name"));
			hashmap.put("brand_id", object.getString("brand_id"));
			list_brand.add(hashmap);
			list_count.add(0);
			map.put(object.getString("brand_id"),i+1);
		}
		return list_brand;
	}
	
	// Copies each goods object into a map of string fields; only type "1" goods get a strategy
	// list, filled as strings from the nested array, which GoodsAdapter casts back when drawing.
	private ArrayList<HashMap<String, Object>> getJsondata2(SJKResponse response) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();	
		HashMap<String, Object> hashmap;
		JSONArray jsonarray=response.getJsonArray();
		for (int i = 0; i < jsonarray.size(); i++) {
			hashmap = new HashMap<String, Object>();
			JSONObject object = jsonarray.getJSONObject(i);
			hashmap.put("goods_name", object.getString("goods_name"));
			hashmap.put("price", object.getString("price"));
			hashmap.put("sub_amount", object.getString("sub_amount"));
			hashmap.put("goods_id", object.getString("goods_id"));
			hashmap.put("sg_id", object.getString("sg_id"));
			hashmap.put("cover_img", object.getString("cover_img"));
			hashmap.put("min_buy", object.getString("min_buy"));
			hashmap.put("max_buy", object.getString("max_buy"));
			hashmap.put("brand_id", object.getString("brand_id"));
			if(object.getString("type").equals("1")){
				JSONArray jsonarrays=object.getJSONArray("strategy");
				ArrayList<String> mArrayList2 = new ArrayList<String>();
                for(int j=0;j<jsonarrays.size();j++){
                	String json2=jsonarrays.getString(j);
                	mArrayList2.add(json2.toString());
                }
                hashmap.put("type", object.getString("type"));
				hashmap.put("strategy", mArrayList2);
			}else{
				hashmap.put("type", object.getString("type"));
			}
			list.add(hashmap);
		}
		return list;
	}
	// Reads the specials groups: each keeps its goods as a nested list of string maps and its
	// marketing fields as raw JSON values. When mk_strategy is "3", the first gift_goods entry's
	// name, price and num are copied to the group's top level.
	private ArrayList<HashMap<String, Object>> getJsonparseData2(SJKResponse response) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		JSONArray jsonarray=response.getJsonArray("specials");
		for (int i = 0; i < jsonarray.size(); i++) {
			HashMap<String, Object> hashmaps=new HashMap<String, Object>();
			JSONObject object=jsonarray.getJSONObject(i);
			JSONArray jsonarray2=object.getJSONArray("goodses");
			ArrayList<HashMap<String, Object>> list_goods = new ArrayList<HashMap<String, Object>>();
			for (int j = 0; j < jsonarray2.size(); j++) {
				JSONObject json2=jsonarray2.getJSONObject(j);	
			    HashMap<String, Object> hashmap=new HashMap<String, Object>();
			    hashmap.put("goods_status", json2.getString("goods_status"));
			    hashmap.put("price", json2.getString("price"));
			    hashmap.put("sub_amount", json2.getString("sub_amount"));
			    hashmap.put("special_subamount", json2.getString("special_subamount"));
			    hashmap.put("sg_id", json2.getString("sg_id"));
			    hashmap.put("buy_num", json2.getString("buy_num"));
			    hashmap.put("min_buy", json2.getString("min_buy"));
			    hashmap.put("max_buy", json2.getString("max_buy"));
			    hashmap.put("goods_name", json2.getString("goods_name"));
			    hashmap.put("total_stock", json2.getString("total_stock"));
			    hashmap.put("goods_id", json2.getString("goods_id"));
				list_goods.add(hashmap);
			}
			hashmaps.put("goodses", list_goods);
			hashmaps.put("mk_strategy", object.get("mk_strategy"));
			hashmaps.put("subject", object.get("subject"));
			hashmaps.put("strategy", object.get("strategy"));
			hashmaps.put("status", object.get("status"));
			if(object.get("mk_strategy").toString().equals("3")){
				JSONArray jsonarray3=object.getJSONObject("marketing").getJSONArray("gift_goods");
				hashmaps.put("goods_name", jsonarray3.getJSONObject(0).get("goods_name"));
				hashmaps.put("goods_price", jsonarray3.getJSONObject(0).get("goods_price"));
				hashmaps.put("num", jsonarray3.getJSONObject(0).get("num"));
			}
			list.add(hashmaps);
          
		}
		return list;
	}
	// Reads the generals array into string maps; GoodsAdapter matches them to goods rows by sg_id
	// and shows their buy_num.
	private ArrayList<HashMap<String, Object>> getJsonparseData(SJKResponse response) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		JSONArray jsonarray=response.getJsonArray("generals");
		for (int i = 0; i < jsonarray.size(); i++) {
    	    HashMap<String, Object> hashmap=new HashMap<String, Object>();
			JSONObject object=jsonarray.getJSONObject(i);
			hashmap.put("goods_status", object.getString("goods_status"));
			hashmap.put("price", object.getString("price"));
			hashmap.put("sub_amount", object.getString("sub_amount"));
			hashmap.put("special_subamount", object.getString("special_subamount"));
			hashmap.put("sg_id", object.getString("sg_id"));
			hashmap.put("buy_num", object.getString("buy_num"));
			hashmap.put("min_buy", object.getString("min_buy"));
			hashmap.put("max_buy", object.getString("max_buy"));
			hashmap.put("goods_name", object.getString("goods_name"));
			hashmap.put("total_stock", object.getString("total_stock"));
			list.add(hashmap);
		}
		return list;
	}
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("Interface=" + InterFace);
		log.i("response=" + response.getResponse());
		// Replies are told apart only by interface path, and a path not listed here is logged and
		// otherwise ignored.
		if (InterFace.equals("/goods/query/salsebrand")) {//品牌
			dialog.dismiss();
			list_brand = getJsondata(response);
			adapter.notifyDataSetChanged();
		}else if(InterFace.equals("/goods/query/salsegoods")){
			dialog.dismiss();
		    ArrayList<HashMap<String, Object>> list_new = getJsondata2(response);
		    log.i("list_new="+list_new.size());
		    totalpage = list_new.size() < 10 ? page : page + 1;// 满一页（10 条）时还有下一页
			// Action picks the merge: load-more appends to the current list, while the other two
			// modes swap in the new list object that the adapter reads.
			if (Action == LOADMORE_GET) {
				list_goods.addAll(list_new);
			} else if (Action == FRIST_GET) {
				list_goods = list_new;
			} else if (Action == REFRESH_GET) {
			 	list_goods.clear();
				list_goods = list_new;
			}
			// E.g. with 10 rows shown, a load-more reply of 10 rows grows the list to 20 and sets
			// index to 10, so the view scrolls to the first new row; a first or refresh reply
			// gives index 0.
			if (page > 0) {
				index = list_goods.size() - list_new.size();
			}
			// Both indicators are stopped because the request may have come from either pull
			// direction or from a brand tap.
			refresh.onFooterRefreshComplete();
			refresh.onHeaderRefreshComplete();
			loading.setVisibility(View.GONE);
			goods_list.setVisibility(View.VISIBLE);
			goods_list.setSelection(index);
			adapter2.notifyDataSetChanged();
			
		}else if(InterFace.equals("/order/create/order")){//确认订单
			dialog.dismiss();
		    // The selected items are handed over through a static field on Activity_qcode_order
		    // before that screen starts, along with the key from this reply.
		    Activity_qcode_order.temp = temp;
		    String key=response.getString("key");
			Intent intent = new Intent(context, Activity_qcode_order.class);
            intent.putExtra("key", key);
			startActivity(intent);
		}else if(InterFace.equals("/cart/add")){//加入购物车
	         try {
	        	 // addflag is reset first, so if parsing below fails the user can still tap plus
	        	 // or minus again.
	        	 addflag=true;
	        	 key=response.getString("key");
	        	 total_amount=response.getString("total_amount");
	        	 sub_amount=response.getString("sub_amount");
	        	 spNum.setText("￥"+total_amount);
	     		 item_sub.setText("￥"+sub_amount); 
	        	 // Replacing these lists and then redrawing the goods list is what updates the
	        	 // per-row quantities and minus buttons.
	        	 list_goods_general =getJsonparseData(response);
	        	 list_goods_special =getJsonparseData2(response);
	        	 adapter2.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// True while no cart change is pending; the plus and minus listeners clear it before sending.
	private boolean addflag=true;
	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		dialog.dismiss();
		// A failed cart change turns plus and minus back on.
		if(InterFace.equals("/cart/add")){
			 addflag=true;
		}else if(InterFace.equals("/goods/query/salsegoods")){
			// A failed pull-up gives its page back, so the next pull-up asks for it again.
			if (Action == LOADMORE_GET) {
				page--;
			}
			// Both indicators are stopped because either pull direction may have sent the failed
			// request.
			refresh.onFooterRefreshComplete();
			refresh.onHeaderRefreshComplete();
		}
	}
	//更新购物车
	class OrderBroadcaset extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Overwrites key and total_amount with values sent from another screen, so the next
			// cart change and the order button use them; only the amount label is refreshed here,
			// not the discount label or the cart lists.
			key=intent.getExtras().getString("key");
			total_amount=intent.getExtras().getString("total_amount");
			log.i("key=" + key);
			spNum.setText("￥"+total_amount);
		}
		
	}
	
}
