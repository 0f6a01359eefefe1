/*
 * Runs a store's home dashboard: it shows the store's address, score, order counts, coupon and
 * fans numbers, and its open and delivery switches, and it routes taps to the settings and detail
 * screens. Each onResume first draws the Storeinfo cached in a private file, but only if its
 * store_id matches the login id, and then requests /store/info. getData turns the reply into
 * activity fields and a Storeinfo, which is saved to the cache and posted to the handler as what
 * 0. A failed parse or a failed request posts what 1 instead, and the cache is redrawn. The open
 * and delivery switches flip their icons locally before they send their change requests.
 */
package com.beltara.md.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beltara.md.bean.MDinfo;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.beltara.md.activity.myinfo.Activity_firstlogin;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.bean.Storeinfo;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_changedeliver;
import com.beltara.md.net.task.Task_changestate;
import com.beltara.md.net.task.Task_getShopinfo;
import com.beltara.md.net.task.Task_getVersion;
import com.beltara.md.net.task.Task_share;
import com.beltara.md.utils.Conf;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.NetworkUtils;
import com.beltara.md.utils.StringUtil;
import com.beltara.md.utils.TimerUtils;
import com.beltara.md.utils.Util;
import com.beltara.md.view.CustomProgressDialog;
import com.beltara.md.view.LoadingDialog;
import com.beltara.md.view.PopupWindowForShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The anonymous Handler assigned to the handler field keeps an implicit reference to this
 * activity, and this annotation turns off the lint warning about it.
 */
@SuppressLint("HandlerLeak")
public class Activity_shop extends BaseActivity {
	private static final int fw0 = 0;
	private static final int fw1000 = 1000;
	private static final int fw2000 = 2000;
	private static final int fw3000 = 3000;
	private static final int fw500 = 500;
	private static final int je0 = 0;
	private static final int je100 = 100;
	private static final int je200 = 200;
	private static final int je50 = 50;
	private RelativeLayout top_title_message,rel_shop,
			rel_shop_snc;
	/**
	 * Holds currentTimeMillis of the last back press that showed the exit toast. Because it starts
	 * at 0, the first back press is always more than 2000 ms later and only shows the toast.
	 */
	private long firsttime = 0;// 退出程序的时间
	private LogUtil log;
	private LoadingDialog dialogs;
	private TextView top_title_messagenum, tv_shop_address, tv_shop_sincenum,
			tv_shop_kaipiao,tv_coupon1,tv_coupon2,tv_coupon3,
			tv_shop_shipmentnum, tv_shop_delivernum, tv_shop_ringbar, tv_shop_invitecode,
			tv_shop_deliver_amount, tv_shop_name;
	private LinearLayout lin_shop_updateinfo, lin_shop_money,
			lin_shop_kaipiao, lin_shop_peisong, lin_shop_fanwei;
	private ImageView img_shop_state_on, img_shop_state_off, img_shop_photo,
			img_setorder, img_shop_peisong_on, img_shop_peisong_off,img_share;
	private Button mdgl_save;
	private RatingBar ratingbar;
	private boolean isOpen = false, isPs = false;
	/**
	 * type is indexed by receipt in handler case 0 to get the invoice label.
	 */
	private String[] type, type2;
	private int psfw = 500, qsje = 0;
	private CustomProgressDialog dialog;
	private ImageView openState_radio, ps_radio, mdgl_qsje, mdgl_psfw;
	private int jrps, jrzt, jrch;
	private TextView mdgl_mdmc, mdgl_mddz, mdgl_tjm, mdgl_jrps, mdgl_jrzt,
			mdgl_zdds, mdgl_jrch;

	MDinfo mDinfo = new MDinfo();
	private IWXAPI api;
	/**
	 * Filled as strings by getData and read only when handler case 0 redraws the full reply.
	 */
	private String shipmentnum, delivernum, sincenum, fans,usecoupon,sendcoupon;
	/**
	 * Stays "0.0" until a /store/info reply arrives, and is passed on when the minimum-amount
	 * screen opens.
	 */
	private String deliver_amount = "0.0";
	private int message;
	/**
	 * state is the store status, where 1 is open and 2 blocks the toggle. deliver is 0 for off and
	 * any other value for on. receipt indexes type, and auth 0 marks the login state.
	 */
	private int state, deliver_range, receipt, deliver, level, auth;
	private  String url;
	/**
	 * Holds the last rendered store, from the cache or from a reply. It is null until then, and
	 * the QR and message taps check for that.
	 */
	private Storeinfo store;
	private int zdds;
	private PopupWindowForShare menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		log = LogUtil.getInstance();
		// log must already be assigned because checkVersion logs through it. Any reply is handled
		// in onConnectionRecieveData, which opens the update screen.
		checkVersion();
		type = getResources().getStringArray(R.array.type);
		type2 = getResources().getStringArray(R.array.type2);
		initView();
		// Shown in onResume before the /store/info request, and dismissed by whichever callback
		// answers first.
		dialogs = new LoadingDialog(this);
		//  初始化微信分享相关
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
	}

	/**
	 * 是否升级
	 */
	private void checkVersion() {
		log.i(" current version=" + Util.getVersionName(context));
		// A version request goes out when no update time is stored, or when the stored time is not
		// today. When it is today, nothing is sent.
		if (TextUtils.isEmpty(Config.getUpdateTime()))
			new Task_getVersion(Activity_shop.this, "Android", Util.getVersionName(context), "");
		else {
			if (!TimerUtils.isToday(Config.getUpdateTime()))
				new Task_getVersion(Activity_shop.this, "Android", Util.getVersionName(context), "");
		}
	}

	/**
	 * Only binds views and click listeners. Data is drawn later by showData or the handler.
	 * rel_shop, lin_shop_arrow and img_shop_arrow all lead to the same info-update screen in
	 * onClick.
	 */
	private void initView() {
		findViewById(R.id.lin_shop_arrow).setOnClickListener(this);
		findViewById(R.id.img_shop_arrow).setOnClickListener(this);
		findViewById(R.id.lin_shop_updateinfo).setOnClickListener(this);
		findViewById(R.id.top_title_message).setOnClickListener(this);
		findViewById(R.id.top_title_config).setOnClickListener(this);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		tv_shop_ringbar = (TextView) findViewById(R.id.tv_shop_ringbar);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		tv_shop_invitecode = (TextView) findViewById(R.id.tv_shop_invitecode);
		img_shop_state_off = (ImageView) findViewById(R.id.img_shop_state_off);
		img_shop_state_off.setOnClickListener(this);
		img_shop_state_on = (ImageView) findViewById(R.id.img_shop_state_on);
		img_shop_state_on.setOnClickListener(this);
		top_title_messagenum = (TextView) findViewById(R.id.top_title_messagenum);
		lin_shop_money = (LinearLayout) findViewById(R.id.lin_shop_money);
		lin_shop_money.setOnClickListener(this);
		lin_shop_kaipiao = (LinearLayout) findViewById(R.id.lin_shop_kaipiao);
		lin_shop_kaipiao.setOnClickListener(this);
		// Shows the invoice type label that handler case 0 takes from type[receipt].
		tv_shop_kaipiao = (TextView) findViewById(R.id.tv_shop_receipt);
		// Off and on icons sit in the same place. The code shows exactly one of them, based on
		// deliver.
		img_shop_peisong_off = (ImageView) findViewById(R.id.img_shop_deliver_off);
		img_shop_peisong_off.setOnClickListener(this);
		img_shop_peisong_on = (ImageView) findViewById(R.id.img_shop_deliver_on);
		img_shop_peisong_on.setOnClickListener(this);
		lin_shop_fanwei = (LinearLayout) findViewById(R.id.lin_shop_fanwei);
		lin_shop_fanwei.setOnClickListener(this);
		tv_shop_deliver_amount = (TextView) findViewById(R.id.tv_shop_deliver_amount);
		tv_shop_shipmentnum = (TextView) findViewById(R.id.tv_shop_shipmentnums);
		tv_shop_delivernum = (TextView) findViewById(R.id.tv_shop_delivernum);
		tv_shop_sincenum = (TextView) findViewById(R.id.tv_shop_sincenum);
		findViewById(R.id.rel_shop).setOnClickListener(this);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		img_shop_photo = (ImageView) findViewById(R.id.img_shop_photo);
		findViewById(R.id.img_setorder).setOnClickListener(this);
		findViewById(R.id.img_qcode).setOnClickListener(this);
		img_share = (ImageView) findViewById(R.id.img_share);
		img_share.setOnClickListener(this);
		tv_coupon1 = (TextView) findViewById(R.id.tv_coupon1);
		tv_coupon2 = (TextView) findViewById(R.id.tv_coupon2);
		tv_coupon3 = (TextView) findViewById(R.id.tv_coupon3);
	}

	/**
	 * what 0 carries a freshly parsed Storeinfo and draws everything, including the fields that
	 * getData left in the activity. what 1 falls back to the cached file and draws it only through
	 * showData.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					store = (Storeinfo) msg.obj;
					tv_shop_address
							.setText(store != null ? store.getAddress() : "");
					tv_shop_ringbar.setText(String.valueOf(store.getScore()));
					ratingbar.setRating((float) store.getScore());
					// message is the "messages" count from the last reply. The badge is hidden
					// when it is 0 or negative.
					if (message > 0) {
						top_title_messagenum.setText(String.valueOf(message));
						top_title_messagenum.setVisibility(View.VISIBLE);
					} else
						top_title_messagenum.setVisibility(View.GONE);
					tv_shop_shipmentnum.setText(sincenum != null ? shipmentnum : "0");
					tv_shop_delivernum.setText(delivernum != null ? delivernum : "0");
					tv_shop_sincenum.setText(shipmentnum != null ? sincenum : "0");
					// Same icon rule as the tap handler: 0 shows the off icon, and any other value
					// shows the on icon.
					if (deliver == 0) {
						img_shop_peisong_off.setVisibility(View.VISIBLE);
						img_shop_peisong_on.setVisibility(View.GONE);
					} else {
						img_shop_peisong_off.setVisibility(View.GONE);
						img_shop_peisong_on.setVisibility(View.VISIBLE);
					}
					// Only status 1 shows the open icon. Status 0 and the blocked status 2 both
					// show closed.
					if (store.getStatus() == 1) {
						img_shop_state_on.setVisibility(View.VISIBLE);
						img_shop_state_off.setVisibility(View.GONE);
					} else {
						img_shop_state_off.setVisibility(View.VISIBLE);
						img_shop_state_on.setVisibility(View.GONE);
					}
					// receipt must be a valid index into R.array.type, or this throws
					// ArrayIndexOutOfBoundsException.
					tv_shop_kaipiao.setText(type[receipt]);
					tv_shop_deliver_amount.setText(deliver_amount);
					// auth also reached Config as a string in getData. Here a value of 0
					// additionally sets the login state to true.
					if (auth == 0) {
						Config.setLoginstate(true);
					}
					// Loads the store image with the default drawable as placeholder. The listener
					// only passes the result to its parent.
					ImageLoader.getInstance().displayImage(store.getImg(), img_shop_photo, SJKApp.getInstance().getOptions(R.drawable.img_default), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
													  Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
					tv_shop_name.setText(store.getName());
					// The three coupon views map in reverse order: tv_coupon3 gets fans,
					// tv_coupon2 gets used coupons, and tv_coupon1 gets sent coupons.
					tv_coupon3.setText(fans);
					tv_coupon2.setText(usecoupon);
					tv_coupon1.setText(sendcoupon);
					break;
				case 1:
					// Posted when parsing /store/info throws, or when the request fails for any
					// reason other than a missing store ID.
					Storeinfo stores = (Storeinfo) readObject("Activity_shop_store");
					// The store_id check stops a cache left by another account from being drawn
					// for the current login.
					if(stores!=null && stores.getStore_id().equals(Config.getLoginId())) {
						showData(stores);
					}
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Draws the cache at once so the screen is not empty while the request runs. Because this
		// runs on every resume, coming back from a sub-screen also refreshes the data.
		Storeinfo stores = (Storeinfo) readObject("Activity_shop_store");
		if(stores!=null && stores.getStore_id().equals(Config.getLoginId())) {
			showData(stores);
		}
		// Without a login id, no request is sent and the loading dialog is not shown.
		if(Config.getLoginId()!=null) {
			dialogs.show();
			new Task_getShopinfo(this, Config.getLoginId());
		}
	}

	/**
	 * Renders only the fields kept in Storeinfo, and keeps it as store for the message and QR
	 * taps. Delivery and open-state icons, the invoice type and the coupon and fans counts are
	 * left as they are.
	 */
	private void showData(Storeinfo store){
		this.store = store;
		tv_shop_address
				.setText(store != null ? store.getAddress() : "");
		tv_shop_ringbar.setText(String.valueOf(store.getScore()));
		ratingbar.setRating((float) store.getScore());
		if (store.getMessage() > 0) {
			top_title_messagenum.setText(String.valueOf(store.getMessage()));
			top_title_messagenum.setVisibility(View.VISIBLE);
		} else
			top_title_messagenum.setVisibility(View.GONE);
		// The counts are ints in Storeinfo, so a missing count shows as "0" rather than an empty
		// string.
		tv_shop_shipmentnum.setText(String.valueOf(store.getShipmentnum()));
		tv_shop_delivernum.setText(String.valueOf(store.getDelivernum()));
		tv_shop_sincenum.setText(String.valueOf(store.getSincenum()));
		ImageLoader.getInstance().displayImage(store.getImg(), img_shop_photo, SJKApp.getInstance().getOptions(R.drawable.img_default), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		});
		tv_shop_name.setText(store.getName());
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
			case R.id.img_qcode:
				// isFastDoubleClick filters rapid repeat taps. The QR screen receives the store
				// image and name.
				if (!Util.isFastDoubleClick() && store != null)
					startActivity(new Intent(context, Activity_shopqcode.class).putExtra("img", store.getImg()).putExtra("shop_name", store.getName()));
				break;
			case R.id.top_title_config:// 设置
				startActivity(new Intent(this, Activity_Setting.class));
				break;
			case R.id.top_title_message:// 消息
				if (!NetworkUtils.isNetworkAvailable(context)) {
					toast(getString(R.string.newwork_error));
					return;
				}
				// Messages open only when the last loaded store reports more than 0 of them.
				// Otherwise a toast explains that there are none.
				if (store != null && store.getMessage() > 0) {
					Intent intentnews = new Intent(this, Activity_news.class);
					startActivity(intentnews);
				} else {

					toast(getString(R.string.news_info));
				}
				break;
			case R.id.rel_shop:
			case R.id.lin_shop_arrow:
			case R.id.img_shop_arrow:
				if (!NetworkUtils.isNetworkAvailable(context)) {
					toast(getString(R.string.newwork_error));
					return;
				}
				startActivity(new Intent(this,
						Activity_updateinfo.class));
				overridePendingTransition(R.anim.activity_right_in,
						R.anim.activity_left_out);
				break;
			case R.id.img_share://	分享
				new Task_share(this,Config.getLoginId());
				// The share button stays disabled until the /app/share reply or its failure
				// re-enables it, so repeated taps cannot queue several share requests.
				img_share.setEnabled(false);
				break;
			case R.id.img_setorder:
				if (!NetworkUtils.isNetworkAvailable(context)) {
					toast(getString(R.string.newwork_error));
					return;
				}
				startActivity(new Intent(context, Activity_setOrder.class));
				break;
			// Both state icons share this handler. It needs a network connection and
			// Config.getLoginauth to be true.
			case R.id.img_shop_state_off:
			case R.id.img_shop_state_on:
				if (!NetworkUtils.isNetworkAvailable(context)) {
					toast(getString(R.string.newwork_error));
					return;
				}
				if(!Config.getLoginauth()){
					toast(getString(R.string.info_error));
					return;
				}
				log.i("state=" + state);
				// Status 2 cannot be toggled from here. The closed icon is forced, and no request
				// is sent.
				if (state == 2) {
					toast(getString(R.string.shopstate_error));
					img_shop_state_off.setVisibility(View.VISIBLE);
					img_shop_state_on.setVisibility(View.GONE);
					return;
				}
				// The state and icons flip before the request. For example, state 1 becomes 0 and
				// the task gets 1, while state 0 becomes 1 and the task gets 0.
				if (state == 1) {
					img_shop_state_off.setVisibility(View.VISIBLE);
					img_shop_state_on.setVisibility(View.GONE);
					state = 0;

				} else {
					img_shop_state_on.setVisibility(View.VISIBLE);
					img_shop_state_off.setVisibility(View.GONE);
					state = 1;
				}
				new Task_changestate(this, Config.getLoginId(),
						state == 1 ? 0 : 1);
				break;
			case R.id.img_shop_deliver_off:
			case R.id.img_shop_deliver_on://配送服务
				if (!NetworkUtils.isNetworkAvailable(context)) {
					toast(getString(R.string.newwork_error));
					return;
				}
				if (!Config.getLoginauth()) {
					toast(getString(R.string.info_error));
					return;
				}
				// The icons and the deliver field flip locally. The request carries only the login
				// id, not the new value.
				if (deliver == 0) {
					img_shop_peisong_off.setVisibility(View.GONE);
					img_shop_peisong_on.setVisibility(View.VISIBLE);
					deliver = 1;
				} else {
					img_shop_peisong_off.setVisibility(View.VISIBLE);
					img_shop_peisong_on.setVisibility(View.GONE);
					deliver = 0;
				}
				new Task_changedeliver(this, Config.getLoginId());
				break;
			case R.id.lin_shop_fanwei://配送范围
				if (!NetworkUtils.isNetworkAvailable(context)) {
					toast(getString(R.string.newwork_error));
					return;
				}
				if (!Config.getLoginauth()) {
					toast(getString(R.string.info_error));
					return;
				}
				startActivity(new Intent(context, Activity_shopsetting.class));
				break;
			case R.id.lin_shop_kaipiao://开票设置
				if (!NetworkUtils.isNetworkAvailable(context)) {
					toast(getString(R.string.newwork_error));
					return;
				}
				if (!Config.getLoginauth()) {
					toast(getString(R.string.info_error));
					return;
				}
				// The current receipt index goes to the invoice chooser as "type", under request
				// code 2.
				Intent intentbill = new Intent(this, Activity_choosebill.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", receipt);
				intentbill.putExtras(bundle);
				startActivityForResult(intentbill, 2);
				break;

			case R.id.lin_shop_money://起送金额
				if (!NetworkUtils.isNetworkAvailable(context)) {
					toast(getString(R.string.newwork_error));
					return;
				}
				if (!Config.getLoginauth()) {
					toast(getString(R.string.info_error));
					return;
				}
				Intent intents = new Intent(this, Activity_chooseMoney.class);
				// deliver_amount is normalised with StringUtil.getStr, and an empty result is
				// replaced by "0". The screen runs under request code 4.
				intents.putExtra("moneynum", TextUtils
						.isEmpty(StringUtil
								.getStr(deliver_amount)) ? "0" : StringUtil.getStr(deliver_amount));
				startActivityForResult(intents, 4);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		log.i("requestCode=" + requestCode);
		// Every request code is passed on, but onScanResult acts only on code 1. Codes 2 and 4 are
		// only logged here.
		onScanResult(context, requestCode, resultCode, data);
	}

	/** 扫一扫的结果（请求码 1），订单页的扫一扫也交给这里 */
	public static void onScanResult(Context context, int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				// Only RESULT_OK is handled, and data is read without a null check, so the scanner
				// must return extras in that case.
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					LogUtil.getInstance().i("result——scan=" + bundle.getString("result"));
					String result = bundle.getString("result");
					JSONObject js;
					try {
						String cust_id = "";
						// A JSON result such as {"data":{"cust_id":"x"}} stores cust_id "x" and
						// opens the take-goods screen. If parsing returns null or there is no data
						// object, cust_id stays empty and that screen still opens. A result that
						// is not JSON throws, and it opens the web view with the raw text.
						js = JSONObject.parseObject(result);
						if(js!=null){
							js.getString("sub");
							js = js.getJSONObject("data");
							if(js!=null){
								cust_id = js.getString("cust_id");

							}
						}
						Config.setCustId(cust_id);
						context.startActivity(new Intent(context, Activity_takegoods.class));
					}catch (Exception e){
							context.startActivity(new Intent(context, Activity_webview.class).putExtra("result", result));
					}
				}
				break;
		}
	}

	/**
	 * Each call creates and shows a new CustomProgressDialog. The dialog field keeps only the
	 * latest one.
	 */
	public void showmeidialog() {
		dialog = new CustomProgressDialog(this);
		dialog.show();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press more than 2000 ms after the last recorded one only shows a toast and
		// consumes the key. For example, with firsttime at 10000, a press at 11500 (a gap of 1500)
		// exits, but a press at 12500 (a gap of 2500) shows the toast again.
		boolean flag = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				log.i("ssssssssssssssssss");
				long secondTime = System.currentTimeMillis();
				if (secondTime - firsttime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出

					toast(getResources().getString(R.string.exit));
					firsttime = secondTime;// 更新firstTime
					return true;
				}
				// finish and the exit animation come before System.exit(0), which ends the
				// process.
				finish();
				overridePendingTransition(R.anim.unzoom_out,
						R.anim.unzoom_out);
				System.exit(0);
				for (int i = 0; i < Config.task.size(); i++) {
					Config.task.get(i).finish();
				}
				// 继续进入 default 分支
			default:
				flag = super.onKeyUp(keyCode, event);
				break;
		}
		return flag;
	}

	/**
	 * 保存对象
	 *
	 * @param ser
	 * @param file
	 * @return
	 */
	public boolean saveObject(Storeinfo ser, String file) {
		// Writes the object with Java serialization into the app-private files area, replacing any
		// earlier file of that name. Storeinfo must be Serializable, or the write throws and is
		// caught. The method returns true only when both writeObject and flush succeeded.
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		boolean isSuccess = false;
		try {
			fos = openFileOutput(file, MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			LogUtil.getInstance().i("save " + file + " success");
			try {
				oos.close();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	/**
	 * 读取对象
	 *
	 * @param file
	 * @return
	 */
	public Object readObject(String file) {
		// Returns null straight away when the file is absent, and also on any read or
		// deserialization error.
		if (!isExistDataCache(file))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object object = null;

		try {
			fis = openFileInput(file);
			ois = new ObjectInputStream(fis);
			object = ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			// 反序列化失败 - 删除缓存文件
			if (e instanceof InvalidClassException) {
				File data = getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	/**
	 * getFileStreamPath resolves the name inside the same private files directory that
	 * openFileOutput and openFileInput use.
	 */
	private boolean isExistDataCache(String cachefile) {
		boolean exist = false;
		File data = getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}

	/**
	 * Reads the "couponandfans", "ordermessages" and "store" maps and the "messages" count. It
	 * fills the activity fields used by handler case 0 and builds the Storeinfo that gets cached.
	 * A missing key, a wrong type or a count that is not numeric throws, and the caller turns that
	 * into the cache fallback. By then, the fields assigned before the failure already hold the
	 * new values.
	 */
	private Storeinfo getData(SJKResponse response) {
		fans = response.getMap("couponandfans").get("fans").toString();
		sendcoupon = response.getMap("couponandfans").get("sendcoupon").toString();
		usecoupon = response.getMap("couponandfans").get("usecoupon").toString();


		Storeinfo store = new Storeinfo();
		state = (Integer) response.getMap("store").get("status");
		auth = (Integer) response.getMap("store").get("auth");
		// The auth value is stored in Config as a string before the rest of the parse, so it is
		// kept even if a later field fails.
		Config.setLoginauth(String.valueOf(auth));
		message = response.getInteger("messages");
		shipmentnum = (String) response.getMap("ordermessages").get("shipmentnum");
		delivernum = (String) response.getMap("ordermessages").get("delivernum");
		sincenum = (String) response.getMap("ordermessages").get("sincenum");
		deliver_range = (Integer) response.getMap("store").get("deliver_range");
		deliver_amount = response.getMap("store").get("deliver_amount").toString();
		deliver = (Integer) response.getMap("store").get("deliver");
		receipt = (Integer) response.getMap("store").get("receipt");
		level = (Integer) response.getMap("store").get("level");
		String province = (String) response.getMap("store").get("province");
		String city = (String) response.getMap("store").get("city");
		String area = (String) response.getMap("store").get("area");
		String address = (String) response.getMap("store").get("address");
		String img = (String) response.getMap("store").get("img");
		String invite_code = (String) response.getMap("store").get("invite_code");
		String name = (String) response.getMap("store").get("name");
		log.i("score="+response.getMap("store").get("score").toString());
		// The score is parsed from its string form, so either an integer or a decimal reply works.
		// For example, 4 becomes "4", which becomes 4.0.
		double score = Double.parseDouble(response.getMap("store").get("score").toString());
		store.setAddress(address);
		store.setArea(area);
		store.setAuth(auth);
		store.setCity(city);
		store.setProvince(province);
		store.setDeliver(deliver);
		store.setDeliver_amount(deliver_amount);
		store.setDeliver_range(deliver_range);
		store.setLevel(level);
		store.setReceipt(receipt);
		store.setStatus(state);
		store.setImg(img);
		store.setInvite_code(invite_code);
		store.setName(name);
		store.setMessage(message);
		store.setScore(score);
		// The store id comes from the login id, not the reply, which is why the store_id check in
		// onResume and handler case 1 matches the same account.
		store.setStore_id(Config.getLoginId());
		store.setShipmentnum(Integer.parseInt(shipmentnum));
		store.setDelivernum(Integer.parseInt(delivernum));
		store.setSincenum(Integer.parseInt(sincenum));
		return store;
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		dialogs.dismiss();
		if (InterFace.equals("/store/info")) {
			try {
				// The reply is rendered only when a "store" map is present. The cache file is
				// written before the redraw is posted to the handler.
				if (response.getMap("store") != null) {
					Storeinfo store = getData(response);
					saveObject(store, "Activity_shop_store");
					log.i("store=" + store.toString());
					Message msg = new Message();
					if (store != null) {
						msg.what = 0;
						msg.obj = store;
					}
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(1);
			}
		} else if (InterFace.equals("/store/deliver/change")) {
			toast(getString(R.string.update_deliver));
		} else if (InterFace.equals("/store/status/change")) {
			toast(getString(R.string.shopstate_success));
		}else if(InterFace.equals("/app/version/check")){
			// Each version-check reply opens the update screen with its fields. is_update is
			// passed on as an int.
			url = response.getString("down_addr");
			String version = response.getString("version_no");
			String size = response.getString("file_size");
			String time = response.getString("public_time");
			String content = response.getString("update_content");
			int is_update = response.getInteger("is_update");
			Intent intent = new Intent(context, Activity_updateversion.class);
			intent.putExtra("version", version);
			intent.putExtra("size", size);
			intent.putExtra("time", time);
			intent.putExtra("content", content);
			intent.putExtra("is_update", is_update);
			intent.putExtra("url", url);
			startActivity(intent);
		}else if(InterFace.equals("/app/share")){
			img_share.setEnabled(true);
			String content = response.getString("connt");
			String title = response.getString("title");
			String url = response.getString("url");
			String id = response.getString("id");
			// The popup is shown at the bottom centre, anchored to the rel_share view. The content
			// is read from the "connt" key.
			menuWindow = new PopupWindowForShare(Activity_shop.this, content, title, url, id);
			menuWindow.showAtLocation((View) findViewById(R.id.rel_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		log.i("InterFace="+InterFace);
		log.i("response=" + response.getResponse());
		dialogs.dismiss();
		if (InterFace.equals("/store/info")) {
			// Only error code 1001 with this exact message clears the stored configuration, opens
			// first login, and finishes every activity in Config.task. Any other /store/info
			// failure redraws the cache.
			if(response.getCode().equals("1001") && response.getMsg().equals("门店ID不能为空")){
				toast("门店ID不能为空");
				new Conf(context).clearAll();
				startActivity(new Intent(context, Activity_firstlogin.class));
				for (int i = 0; i < Config.task.size(); i++) {
					Config.task.get(i).finish();
				}
			}else {
				handler.sendEmptyMessage(1);
			}
		}else if(InterFace.equals("/app/version/check")){

		}else if(InterFace.equals("/app/share")){
			// Re-enables the share button after a failed share request, just as a successful reply
			// does.
			img_share.setEnabled(true);
		}
	}
}
