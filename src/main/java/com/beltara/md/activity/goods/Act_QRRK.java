/*
 * Shows a confirmation screen for adding stock to shop shopId. It reads the static gysItem and
 * temp fields, so the caller must fill them before launching. onCreate groups the chosen goods
 * under their distinct getPpName values, shows count and quantity totals, and requests dealer
 * details. The confirm button sends every goods id with its quantity through Task_addNum. Replies
 * come back through onConnectionRecieveData, keyed by interface path. SUCCESS becomes true only
 * when the add-stock reply arrives, so the caller can read it after this screen closes.
 */
package com.beltara.md.activity.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.beltara.md.bean.GYSLB;
import cn.beltara.md.bean.GYSXQ;
import cn.beltara.md.bean.TempSp;
import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_addNum;
import com.beltara.md.net.task.Task_getDealer;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_QRRK extends BaseActivity {
	public static String shopId;
	/**
	 * Shared list of chosen goods; it is read both when the screen is built and when the confirm
	 * payload is assembled, so changing it in between changes what gets sent.
	 */
	public static List<TempSp> temp = new ArrayList<TempSp>();
	/**
	 * Reset to false on create and on back, and set true only by the add-stock reply.
	 */
	public static boolean SUCCESS;

	private List<String> ppName = new ArrayList<String>();
	private LoadingDialog dialog;
	private TextView sptatolNum, spNum;
	private LogUtil log;
	private TextView ppd_spName;
	private TextView zcxq_dh;
	private TextView mdgl_dtpftx;
	private boolean line;
	public static GYSLB.GYSITEM gysItem = new GYSLB.GYSITEM();
	private GYSXQ gysxq = new GYSXQ();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_qrrk);
		log = LogUtil.getInstance();

		dialog = new LoadingDialog(context);
		sptatolNum = (TextView) findViewById(R.id.sptatolNum);
		spNum = (TextView) findViewById(R.id.spNum);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		findViewById(R.id.myButton).setOnClickListener(this);
		ppd_spName = (TextView) findViewById(R.id.ppd_spName);
		zcxq_dh = (TextView) findViewById(R.id.zcxq_dh);
		mdgl_dtpftx = (TextView) findViewById(R.id.mdgl_dtpftx);

		LinearLayout spList = (LinearLayout) findViewById(R.id.spList);
		ImageView ppd_jxs_tg1 = (ImageView) findViewById(R.id.ppd_jxs_tg1);
		ImageView ppd_jxs_tg2 = (ImageView) findViewById(R.id.ppd_jxs_tg2);
		ImageView ppd_jxs_tg3 = (ImageView) findViewById(R.id.ppd_jxs_tg3);
		RatingBar ratingbar = (RatingBar) findViewById(R.id.ratingbar);

		// A badge is shown only when its flag is exactly "1"; null or any other value hides it.
		ppd_jxs_tg1.setVisibility("1".equals(gysItem.getKing()) ? View.VISIBLE
				: View.GONE);
		ppd_jxs_tg2.setVisibility("1"
				.equals(gysItem.getSecurity()) ? View.VISIBLE : View.GONE);
		ppd_jxs_tg3.setVisibility("1".equals(gysItem.getTicket()) ? View.VISIBLE
				: View.GONE);
		ppd_spName.setText(gysItem.getShopName());
		// A null or non-numeric score makes Float.valueOf throw, and the rating falls back to 0.
		try {
			ratingbar.setRating(Float.valueOf(gysItem.getScore()));
		} catch (Exception e) {
			ratingbar.setRating(0);
		}

		// Collects the distinct getPpName values in first-seen order by a linear scan per item,
		// e.g. names A, B, A give [A, B]; a null name throws here.
		for (int i = 0; i < temp.size(); i++) {
			boolean isDeferent = true;
			for (int j = 0; j < ppName.size(); j++) {
				if (temp.get(i).getPpName().equals(ppName.get(j))) {
					isDeferent = false;
				}
			}
			if (isDeferent)
				ppName.add(temp.get(i).getPpName());
		}

		// For each distinct name a header is added, then every temp entry with that name beneath
		// it, so entries interleaved in temp still appear grouped.
		for (int i = 0; i < ppName.size(); i++) {
			LinearLayout ppLayout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.item_qrrk, null);
			((TextView) ppLayout.findViewById(R.id.ppName)).setText(ppName
					.get(i));
			spList.addView(ppLayout);
			// the first item of each group has no separator line
			line = true;
			for (int k = 0; k < temp.size(); k++) {
				if (temp.get(k).getPpName().equals(ppName.get(i))) {
					View spLayout = LayoutInflater.from(context).inflate(
							R.layout.item_qrrk_item, null);
					((TextView) spLayout.findViewById(R.id.spName))
							.setText(temp.get(k).getSpName());
					((TextView) spLayout.findViewById(R.id.num)).setText("x"
							+ temp.get(k).getSpNum());
					spLayout.findViewById(R.id.line).setVisibility(
							line ? View.GONE : View.VISIBLE);
					spList.addView(spLayout);
					line = false;
				}
			}
		}
		// spNum shows how many entries there are while sptatolNum shows the summed quantity, e.g.
		// entries with quantities 3 and 2 display 2 and 5.
		int num = 0;
		for (int i = 0; i < temp.size(); i++) {
			num += temp.get(i).getSpNum();
		}
		SUCCESS = false;
		spNum.setText(temp.size() + "");
		sptatolNum.setText(num + "");
		
		log.i("shopid=" + shopId);
		// The loading dialog is dismissed only when the dealerinfo reply arrives.
		dialog.show();
		new Task_getDealer(this, shopId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_default_back:
			SUCCESS = false;
			finish();
			break;
		case R.id.myButton:
			JSONArray ja = new JSONArray();
			// Each entry becomes {"goods_id": id, "nums": quantity}, with the quantity sent as a
			// string.
			for (int i = 0; i < temp.size(); i++) {
				JSONObject jo = new JSONObject();
				try {
					jo.put("goods_id", temp.get(i).getSpId());
					jo.put("nums", temp.get(i).getSpNum() + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ja.put(jo);
			}
			log.i("ja.tosting=" + ja.toString());
			dialog.show();
			new Task_addNum(this, shopId, ja);
			break;
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		super.onConnectionRecieveData(InterFace, response);
		// Replies are told apart only by path string; any other path is left to the superclass.
		if (InterFace.equals("/goods/dealerinfo")) {
			dialog.dismiss();
			String name = response.getString("name");
			String address = response.getString("company_address");
			String phone = response.getString("company_tel");
			// The dealer name replaces the shop name shown earlier from gysItem.
			ppd_spName.setText(name);
			mdgl_dtpftx.setText(address);
			zcxq_dh.setText(phone);
		} else if (InterFace.equals("/goods/add/stock")) {
			toast("添加成功");
			dialog.dismiss();
			// SUCCESS is set before finish so the caller sees true once this screen closes.
			SUCCESS = true;
			finish();
		}
	}
}
