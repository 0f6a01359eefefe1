/*
 * Shows a withdrawal total, loads the store's default bank card, and submits a withdrawal request
 * against that card. onResume shows vd and starts Task_getDefaultBank. Its "/store/bank/default"
 * reply is parsed into bank and signalled to the handler, which switches between the card line and
 * the select-card prompt. The add-card screen is opened for result code 1, but onActivityResult
 * does nothing extra; the card is re-read because onResume runs again on return. Confirming sends
 * Task_applyfor, and its "/income/withdrawals/apply" reply closes the screen.
 */
package com.beltara.md.activity.income;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beltara.md.bean.StoreBank;
import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.JsonParser;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_applyfor;
import com.beltara.md.net.task.Task_getDefaultBank;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;

public class Activity_apply extends BaseActivity {
	public static final String TAG = "tag";
	private TextView tv_selectbank, tx_zje, tx_yhmc, tv_bankWh, tv_money_now;
	ImageView bankImg;
	private String url, bankBh;
	private String bankName;
	private EditText tx_je;
	private LogUtil log;
	/**
	 * Read from the intent extra keyed by TAG, defaulting to 0, and sent as a string in the apply
	 * request.
	 */
	private int tag = 0;
	/**
	 * Starts as an empty bean, so bank is non-null before the first reply arrives and after a
	 * parse failure.
	 */
	private StoreBank bank = new StoreBank();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		log = LogUtil.getInstance();
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		findViewById(R.id.tx_yhk).setOnClickListener(this);
		findViewById(R.id.tx_qr).setOnClickListener(this);
		bankImg = (ImageView) findViewById(R.id.sr_img01);
		tx_zje = (TextView) findViewById(R.id.tx_zje);
		tx_yhmc = (TextView) findViewById(R.id.tv_bankname);
		tv_bankWh = (TextView) findViewById(R.id.tv_bankWh);
		tv_money_now = (TextView) findViewById(R.id.tv_money_now);
		tv_selectbank = (TextView) findViewById(R.id.tv_selectbank);
		// The same "total" extra is formatted for both the total and the current amount.
		tx_zje.setText("￥" + Util.parseMoney(getIntent().getStringExtra("total")));
		tv_money_now.setText("￥" +Util.parseMoney(getIntent().getStringExtra("total")));
		tag = getIntent().getIntExtra(TAG, 0);
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.lin_close:
		case R.id.top_default_back:
			finish();
			break;
		// 添加银行卡
		case R.id.tx_yhk:
			startActivityForResult(new Intent(context,
					Activity_bankcard.class), 1);
			overridePendingTransition(R.anim.activity_left, R.anim.activity_right);
			break;
		// 确认提现
		case R.id.tx_qr:
			log.i("total=" + getIntent().getStringExtra("total"));
			String total = getIntent().getStringExtra("total");
			vd.show();
			// tag + "" turns, for example, 2 into "2". total is the raw intent string, not the
			// formatted text.
			new Task_applyfor(this, Config.getLoginId(),
					Config.getLoginphone(), tag + "", total, bank.getId());
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			log.i("msg.what=" + msg.what);
			if (msg.what == 5) {
				// 不做处理
			} else if (msg.what == 6) {
				tv_selectbank.setVisibility(View.GONE);
			} else if(msg.what == 0){
				// Even on a successful parse, a blank card number switches to the select-card
				// prompt instead of the card line.
				tv_selectbank.setVisibility(View.GONE);
				tx_yhmc.setText(bank.getOpen_branch());
				String bank_card = bank.getBank_card();
				if(TextUtils.isEmpty(bank_card)){//没有绑定银行卡
					tv_bankWh.setVisibility(View.GONE);
					tv_selectbank.setVisibility(View.VISIBLE);
				}else{
					tv_bankWh.setText(getString(R.string.text_yinhangka) + bank_card);
					tv_bankWh.setVisibility(View.VISIBLE);
					tv_selectbank.setVisibility(View.GONE);
				}
			}else if(msg.what == 1){//没有绑定银行卡
				tv_selectbank.setVisibility(View.VISIBLE);
				tv_bankWh.setVisibility(View.GONE);
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		vd.show();
		new Task_getDefaultBank(this, Config.getLoginId());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		if("/store/bank/default".equals(InterFace)){
			Message msg = new Message();
			try {
				// The reply's JSON object is parsed into bank. Any exception resets bank to an
				// empty bean, so a stale card is not kept, and posts 1 instead of 0.
				bank = (StoreBank) JsonParser.parser(response.getJSONObjects().toJSONString(), bank);
				log.i("bank=" + bank.toString());
				msg.what = 0;
			} catch (Exception e) {
				e.printStackTrace();
				bank = new StoreBank();
				msg.what = 1;
			}
			// The views change inside handleMessage, on the thread whose looper the handler was
			// created with.
			handler.sendMessage(msg);
		} else if (InterFace.equals("/income/withdrawals/apply")) {// 提现申请
			// The apply reply closes the screen without checking its content.
			finish();
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		super.onConnectionError(InterFace, response);
		log.i("response=" + response.getResponse());
	}
}
