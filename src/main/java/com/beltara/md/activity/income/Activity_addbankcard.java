/*
 * Collects a cardholder name, card number, bank, card type and phone number for a new bank card,
 * and submits them through Task_addbank. The bank is chosen in Activity_bankList, opened with
 * request code 1. onActivityResult stores the returned id in bankBh and shows the bank name. The
 * next button checks the fields in order, shows the progress dialog vd, and sends the request. The
 * screen closes only when the reply code is "0000".
 */
package com.beltara.md.activity.income;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_addbank;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;

/**
 * 功能说明：添加银行卡
 */

public class Activity_addbankcard extends BaseActivity {
	EditText tjyhk_xm, tjyhk_kh;
	TextView tjyhk_khh, tjyhk_klx;
	ImageView bankImg;
	EditText tjyhk_sjh;
	/**
	 * onClick reads the inputs into local variables with these same names, so these fields are not
	 * filled by it.
	 */
	String xm, kh, khh, klx, sjh, bankBh;
	String CardType;
	String[] cardTypes;
	private LogUtil log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankcard);
		// Index 0 is the default card type shown. chooseCardType stores the chosen index plus one in
		// CardType, so the first label gives "1" and the second gives "2".
		cardTypes = new String[] { getString(R.string.text_cardtype0),
				getString(R.string.text_cardtype1) };
		log = LogUtil.getInstance();
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		findViewById(R.id.tjhyk_next).setOnClickListener(this);
		findViewById(R.id.tjyhk_khh).setOnClickListener(this);
		findViewById(R.id.tjyhk_klx).setOnClickListener(this);
		tjyhk_xm = (EditText) findViewById(R.id.tjyhk_xm);
		tjyhk_kh = (EditText) findViewById(R.id.tjyhk_kh);
		tjyhk_khh = (TextView) findViewById(R.id.tjyhk_khh);
		tjyhk_klx = (TextView) findViewById(R.id.tjyhk_klx);
		// The first card type is shown from the start, so the type check only fails if that label
		// text is empty.
		tjyhk_klx.setText(cardTypes[0]);
		tjyhk_sjh = (EditText) findViewById(R.id.tjyhk_sjh);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.top_default_back:
			finish();
			break;
		case R.id.tjyhk_khh:
			startActivityForResult(new Intent(context,
					Activity_bankList.class), 1);
			overridePendingTransition(R.anim.activity_left, R.anim.activity_right);
			break;
		case R.id.tjhyk_next:
			String xm = tjyhk_xm.getText().toString().trim();
			String kh = tjyhk_kh.getText().toString().trim();
			String khh = tjyhk_khh.getText().toString().trim();
			String klx = tjyhk_klx.getText().toString().trim();
			String sjh = tjyhk_sjh.getText().toString().trim();

			// Fields are checked in the order name, card number, bank, card type, phone, and only
			// the first empty one is reported.
			if (xm.equals("")) {
				toast(getString(R.string.text_nameinfo));
			} else if (kh.equals("")) {
				toast(getString(R.string.text_cardnuminfo));
			} else if (khh.equals("")) {
				toast(getString(R.string.text_cardLabelinfo));
			} else if (klx.equals("")) {
				toast(getString(R.string.text_cardtypeinfo));
			} else if (sjh.equals("")) {
				toast(getString(R.string.text_phonenuminfo));
			} else {
				vd.show();
				// Arguments go as login id, chosen bank id, name, displayed bank label, phone and
				// card number. The card type text is checked but not passed.
				new Task_addbank(this, Config.getLoginId(), bankBh, xm, khh,
						sjh, kh);
			}
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		log.i("response=" + response.getResponse());
		// Any reply code other than "0000" leaves the form open with its input intact.
		if (response.getCode().equals("0000"))
			finish();
	}

	/**
	 * 选择卡类型
	 */
	private void chooseCardType() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.text_cardtype));
		builder.setItems(cardTypes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is zero-based, so the stored code is one higher than the chosen index.
				CardType = (which + 1) + "";
				tjyhk_klx.setText(cardTypes[which]);
			}
		});
		builder.show();
	}

	private String bandkname;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Only an OK result for request 1 updates the bank. A cancelled pick keeps the
			// previous bankBh and label.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				bankBh = bundle.getString("bankId");
				bandkname = bundle.getString("bankName");
				tjyhk_khh.setText(bandkname);
			}
			break;

		default:
			break;
		}
	}
}
