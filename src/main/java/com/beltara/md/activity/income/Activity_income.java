/*
 * Shows a store's income screen with four amounts: goods income, goods subsidy, activity reward
 * and the amount already withdrawn. On every resume it shows a loading dialog and builds a
 * Task_incomeinfo from this activity and the login id. Replies are handled in
 * onConnectionRecieveData, which parses them into storecapital and, for the "/income" interface,
 * stores the raw amounts and shows them. Tapping a withdrawal button passes the matching raw
 * amount as "total" to Activity_apply. On error the dialog is dismissed and any cached income
 * reply is logged.
 */
package com.beltara.md.activity.income;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.beltara.md.bean.SRXS;
import cn.beltara.md.bean.StoreCapital;
import cn.fenlezo.shanjiuke.md.R;

import com.android.volley.RequestQueue;
import com.beltara.md.activity.myinfo.TabActivity;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.JsonParser;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_incomeinfo;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;
import com.beltara.md.view.LoadingDialog;

/**
 * 收入模块
 */
public class Activity_income extends BaseActivity {
	private LogUtil log;
	private RequestQueue queue;
	private SRXS srxs = new SRXS();
	private StoreCapital storecapital = new StoreCapital();
	private LoadingDialog dialogs;
	private TextView sr_zxsr, sr_spbt, sr_hdjl, sr_ytx;

	/**
	 * These hold the raw strings from the last "/income" reply so they can be passed on unchanged;
	 * they stay null until a reply arrives, so a tap before that sends a null "total".
	 */
	private String award_income;				//活动奖励待收
	private String goods_income;				//商品购物待收
	private String subsidy_income;			    //商品补贴待收
	private String withdraw_confirm;		    //已提现
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDefaultLayout(R.layout.activity_income,
				res.getString(R.string.top_text_sr));
		isBackVisible(false);
		log = LogUtil.getInstance();
		queue = SJKApp.getmQueue();
		initView();
		// The dialog is built here because onResume, which shows it, runs after onCreate.
		dialogs = new LoadingDialog(this);
	}

	private void initView() {
		findViewById(R.id.sr_tx).setOnClickListener(this);
		findViewById(R.id.sr_yinghangka).setOnClickListener(this);
		findViewById(R.id.sr_tx1).setOnClickListener(this);
		findViewById(R.id.sr_tx2).setOnClickListener(this);
		findViewById(R.id.sr_tx3).setOnClickListener(this);
		findViewById(R.id.lin_srls).setOnClickListener(this);
		findViewById(R.id.sr_sptj).setOnClickListener(this);
		sr_zxsr = (TextView) findViewById(R.id.sr_zxsr);
		sr_spbt = (TextView) findViewById(R.id.sr_spbt);
		sr_hdjl = (TextView) findViewById(R.id.sr_hdjl);
		sr_ytx = (TextView) findViewById(R.id.sr_ytx);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The lookup runs on every resume, not only once, so coming back from another screen
		// reloads the amounts.
		dialogs.show();
		new Task_incomeinfo(this, Config.getLoginId());
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so the default back handling is replaced by
		// TabActivity.toMd().
		TabActivity.toMd();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent online;
		switch (view.getId()) {
		// Tags 1, 2 and 3 pair with goods_income, subsidy_income and award_income respectively, so
		// the tag and the total sent always refer to the same amount.
		case R.id.sr_tx1://商品收入提现
			online = new Intent(Activity_income.this, Activity_apply.class);
			online.putExtra("total", goods_income);
			online.putExtra("tag", 1);
			startActivity(online);
			break;
		case R.id.sr_tx2://商品补贴提现
			online = new Intent(Activity_income.this, Activity_apply.class);
			online.putExtra("total", subsidy_income);
			online.putExtra("tag", 2);
			startActivity(online);
			break;
		case R.id.sr_tx3://活动奖励提现
			online = new Intent(Activity_income.this, Activity_apply.class);
			online.putExtra("total", award_income);
			online.putExtra("tag", 3);
			startActivity(online);
			break;
		case R.id.sr_tx:
			startActivity(new Intent(Activity_income.this,
					Activity_withdrawals_detail.class));
			break;
		case R.id.lin_srls:
			startActivity(new Intent(Activity_income.this,
					Activity_incomescount.class));
			break;
		case R.id.sr_sptj:
			startActivity(new Intent(Activity_income.this,
					Activity_goodscount.class));
			break;
		case R.id.sr_yinghangka:
			startActivity(new Intent(Activity_income.this,
					Activity_bankcard.class));
			break;

		default:
			break;
		}

	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {

		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		dialogs.dismiss();

		if (response.getJSONObjects() != null) {

			storecapital = (StoreCapital) JsonParser.parser(response.getJSONObjects().toJSONString(),
					storecapital);
			log.i("storecapital=" + storecapital.toString());

			// Replies for any other interface are still parsed into storecapital but change
			// nothing on screen.
			if (InterFace.equals("/income")) {
				doResult(response);
				return;
			}

		}

	}

	private void doResult(SJKResponse response) {
		if (response.getJSONObjects() != null) {
			// Each value is read by name from the reply and then shown through Util.parseMoney
			// with a "￥" prefix.
			goods_income = response.getString("goods_income");
			subsidy_income = response.getString("subsidy_income");
			award_income = response.getString("award_income");
			withdraw_confirm = response.getString("withdraw_confirm");

			sr_zxsr.setText("￥" + Util.parseMoney(goods_income));
			sr_spbt.setText("￥" +Util.parseMoney(subsidy_income));
			sr_hdjl.setText("￥" +Util.parseMoney(award_income));
			sr_ytx.setText("￥" + Util.parseMoney(withdraw_confirm));
		}

	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
		dialogs.dismiss();
		// The cache check is delayed by 100 ms on a Handler bound to the calling thread's looper;
		// it only writes to the log and does not fill the views.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The cache entry is looked up twice, and its bytes are decoded with the
				// platform's default charset.
				if (queue.getCache().get("http://api.shop.example/store/income") != null) {
					String cachedResponse = new String(queue.getCache()
							.get("http://api.shop.example/store/income").data);
					log.i("cachedResponse=" + cachedResponse);
				} else {
					log.i("no cache");
				}
			}
		}, 100);

	}

}
