/*
 * Collects a store's shop registration details, checks them, and submits them through
 * Task_regist2. The shop address, shop type and dealer are each chosen in a separate activity
 * started for a result. onActivityResult tells the answers apart by result code: 3 sets city_id, 2
 * sets shopindex and 5 sets dealer_id. The type and dealer pickers only open once city_id is set,
 * because both forward it. onNewIntent fills the province, city and area names that the submit
 * sends. A server reply closes the progress dialog and moves on to Activity_sendcertificate with
 * the same store_id.
 */
package com.beltara.md.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_regist2;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;
import com.beltara.md.view.PasswordInputView;

public class Activity_regist4 extends BaseActivity {
	private TextView tv_regist2_codenum;
	private ImageView btn_regist4_back;
	private TextView tv_regist2_getcode, tv_regist2_phone;
	private CountDownTimer timer;
	private PasswordInputView pv;
	private LogUtil log;
	private TextView tv_regist4_back;
	private EditText et_regist4_shop;
	private EditText et_regist4_factory;
	private EditText et_regist4_call;
	private EditText et_regist4_director;
	private EditText et_regist4_address;
	/**
	 * Set only in onNewIntent and passed as-is to Task_regist2; null until such an intent arrives.
	 */
	private String proviceName,cityName,countryName;
	private TextView tv_regist4_shopaddress;
	/**
	 * Labels from R.array.shoptype, indexed by the position the type picker returns.
	 */
	private String[] shoptype;
	/**
	 * Starts at 0, so without a type pick the submit treats the shop as the first type and
	 * requires a dealer.
	 */
	private int shopindex;
	private String shoptypestr;
	private TextView tv_regist4_shoptype;
	private LinearLayout lin_regist4_shoptypes;
	/**
	 * Null until an address result (code 3) or onNewIntent supplies it; the type and dealer rows
	 * refuse to open while it is null.
	 */
	private String city_id;
	private LinearLayout lin_regist4_customer;
	/**
	 * Filled only by a dealer result (code 5); stays null otherwise.
	 */
	private String dealer_id;
	private String store_id;
	private TextView tv_regist4_customer;
	private LinearLayout lin_regist4_shopaddress;
	private Button btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist4);
		log = LogUtil.getInstance();
		initView();

		shoptype = getResources().getStringArray(R.array.shoptype);
		// getExtras() is dereferenced directly, so this activity must be launched with extras
		// carrying store_id.
		store_id = getIntent().getExtras().getString("store_id");
		log.i("store_id="+store_id);
	}

	private void initView() {
		btn_ok = (Button) findViewById(R.id.btn_regist4_ok);
		btn_ok.setOnClickListener(this);
		btn_regist4_back = (ImageView) findViewById(R.id.btn_regist4_back);
		btn_regist4_back.setOnClickListener(this);
		tv_regist4_back = (TextView) findViewById(R.id.tv_regist4_back);
		tv_regist4_back.setOnClickListener(this);
		et_regist4_shop = (EditText) findViewById(R.id.et_regist4_shop);
		et_regist4_factory = (EditText) findViewById(R.id.et_regist4_factory);
		et_regist4_call = (EditText) findViewById(R.id.et_regist4_call);
		et_regist4_director = (EditText) findViewById(R.id.et_regist4_director);
		et_regist4_address = (EditText) findViewById(R.id.et_regist4_address);
		tv_regist4_shopaddress = (TextView) findViewById(R.id.tv_regist4_shopaddress);
		lin_regist4_shopaddress = (LinearLayout) findViewById(R.id.lin_regist4_shopaddress);
		lin_regist4_shopaddress.setOnClickListener(this);
		tv_regist4_shoptype = (TextView) findViewById(R.id.tv_regist4_shoptype);
		lin_regist4_shoptypes = (LinearLayout) findViewById(R.id.lin_regist4_shoptypes);
		lin_regist4_shoptypes.setOnClickListener(this);
		lin_regist4_customer = (LinearLayout) findViewById(R.id.lin_regist4_customer);
		lin_regist4_customer.setOnClickListener(this);
		tv_regist4_customer = (TextView) findViewById(R.id.tv_regist4_customer);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// All four location fields are overwritten on every new intent, whatever its type; only
		// type "3" also replaces the shown address text.
		String type = intent.getExtras().getString("type");
		proviceName=intent.getExtras().getString("province");
		cityName=intent.getExtras().getString("city");
		countryName=intent.getExtras().getString("area");
		city_id=intent.getExtras().getString("city_id");
		log.i("type="+type);
		if (type != null && type.equals("3")) {
			String address=intent.getExtras().getString("address");
			tv_regist4_shopaddress.setText(address);
		
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_regist4_back:
		case R.id.tv_regist4_back:
			
			// finish() comes first and overridePendingTransition then sets the exit animation for
			// that closing.
			finish();
			overridePendingTransition(R.anim.activity_left, R.anim.activity_right);
			break;
		case R.id.lin_regist4_shopaddress:
			Intent intent = new Intent(Activity_regist4.this, Activity_regist4_shoptaddress.class);
			intent.putExtra("flag", "2");
			// Request codes are not checked on return; onActivityResult branches on the picker's
			// result code instead.
			startActivityForResult(intent, 1);
			break;
		case R.id.lin_regist4_shoptypes:
			// Both pickers forward city_id, so the user is sent to choose an address first.
			if (city_id == null) {
				toast(getResources().getString(R.string.shopaddress_error));
			} else {
				Intent intents = new Intent(Activity_regist4.this, Activity_regist4_shoptype.class);
				intents.putExtra("city_id", city_id);
				startActivityForResult(intents, 0);
			}
			break;
		case R.id.lin_regist4_customer:
			if (city_id == null) {
				toast(getResources().getString(R.string.shopaddress_error));
			} else {
				Intent intents = new Intent(Activity_regist4.this, Activity_regist4_customer.class);
				intents.putExtra("city_id", city_id);
				startActivityForResult(intents, 0);
			}
			break;
		case R.id.btn_regist4_ok:
			String shop= et_regist4_shop.getText().toString().trim();
			String factory = et_regist4_factory.getText().toString().trim();
			String call = et_regist4_call.getText().toString().trim();
			String director= et_regist4_director.getText().toString().trim();
			String address = et_regist4_address.getText().toString().trim();
			String shopaddress = tv_regist4_shopaddress.getText().toString().trim();
			String shoptype = tv_regist4_shoptype.getText().toString().trim();
			String customer = tv_regist4_customer.getText().toString().trim();
			// Fields are checked in form order and only the first empty one is reported; the shop
			// type text is not among the checks.
			if (TextUtils.isEmpty(shop)) {
				toast(getResources().getString(R.string.shop_error));
			}else if(TextUtils.isEmpty(factory)){
				toast(getResources().getString(R.string.factory_error));
			}else if(TextUtils.isEmpty(call)){
				toast(getResources().getString(R.string.call_error));
			}else if(TextUtils.isEmpty(director)){
				toast(getResources().getString(R.string.director_error));
			}else if(TextUtils.isEmpty(address)){
				toast(getResources().getString(R.string.address_error));
			}else if(TextUtils.isEmpty(shopaddress)){
				toast(getResources().getString(R.string.shopaddress_error));
			}else{
				Util.closeKeyboard(Activity_regist4.this);
				log.i("city_id"+city_id);
				log.i("dealer_id"+dealer_id);
				// shop type sent to the server: 3 for the first list entry, 2 for the second
				int type = 3;
				if (shopindex==0) {
					type=3;
					
					// A dealer is required only for the first shop type; break leaves the switch
					// without sending anything.
					if (TextUtils.isEmpty(customer)) {
						toast(getResources().getString(R.string.shopcustomer_error));
						break;
					}
				} else if (shopindex==1) {
					type=2;
				}
				// The dialog stays up until onConnectionRecieveData dismisses it.
				vd.show();
				// dealer_id is null here unless a dealer was picked, as is usual for the second
				// shop type.
				new Task_regist2(Activity_regist4.this, store_id, shop, factory, call, director, address, proviceName, cityName, countryName, type, city_id, dealer_id);
			}
			break;
		}
	}
	
	
	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse res) {
		// Any received reply moves the flow on; the response is only logged, not inspected.
		super.onConnectionRecieveData(InterFace, res);
		log.i("response="+res.getResponse());
		vd.dismiss();
		Intent intent = new Intent(context, Activity_sendcertificate.class);
		intent.putExtra("store_id", store_id);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_left, R.anim.activity_right);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		log.i("resultCode="+resultCode);
		// 2: shop type picked, 3: shop address picked, 5: dealer picked
		if (resultCode == 2) {
			// Example: position 1 gives shoptype[1], sets type 2 at submit time, and hides the
			// dealer row.
			shopindex = data.getExtras().getInt("position");
			shoptypestr = shoptype[shopindex];
			tv_regist4_shoptype.setText(shoptypestr);
			// The dealer row is toggled only once an address is known, since picking a dealer
			// needs city_id.
			if (city_id !=null) {
				if (shopindex==0 ) {
					lin_regist4_customer.setVisibility(View.VISIBLE);
				} else if (shopindex ==1) {
					lin_regist4_customer.setVisibility(View.GONE);
				}
			}
		} else if (resultCode == 3) {
			Bundle bundle = data.getExtras();
			String area = bundle.getString("area");
			// A new address replaces city_id, but any previously picked dealer_id is kept.
			city_id = bundle.getString("city_id");
			tv_regist4_shopaddress.setText(area);
		} else if (resultCode == 5) {
			Bundle bundle = data.getExtras();
			String name = bundle.getString("name");
			dealer_id = bundle.getString("dealer_id");
			tv_regist4_customer.setText(name);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed() already closes this screen; the user is then sent to
		// Activity_firstlogin instead of the previous screen.
		super.onBackPressed();
		Intent intent = new Intent(context, Activity_firstlogin.class);
		startActivity(intent);
		finish();
	}

}
