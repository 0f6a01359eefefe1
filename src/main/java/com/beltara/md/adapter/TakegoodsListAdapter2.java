/*
 * Shows the goods of one order. Each row gets name, price and quantity through setRow, and below
 * them a nested LinearLayout receives one inflated sub-row per entry in "giftgoodslist". Each gift
 * sub-row is filled by the same setRow with a "赠：" prefix.
 */
package com.beltara.md.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 待提货订单里的商品（TakegoodsListAdapter 的每一行）：商品名、单价、数量，
 * 下面逐行列出赠品 giftgoodslist。每项是 {goods_name, price, buy_num, giftgoodslist}。
 */
@SuppressLint("InflateParams")
public class TakegoodsListAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> list;

	public TakegoodsListAdapter2(Context context, ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_takegoods2_layout, null);
		}
		HashMap<String, Object> goods = list.get(position);
		// An empty prefix, so the goods itself shows its bare name.
		setRow(convertView, "", goods);
		// 赠品每次重建，复用的行不会留下上一件商品的赠品
		LinearLayout gifts = (LinearLayout) convertView.findViewById(R.id.item_giftgoods_name);
		gifts.removeAllViews();
		// The cast expects a list of maps; a missing key gives null and no gift rows.
		ArrayList<HashMap<String, Object>> giftlist = (ArrayList<HashMap<String, Object>>) goods.get("giftgoodslist");
		if (giftlist != null) {
			for (HashMap<String, Object> gift : giftlist) {
				View row = LayoutInflater.from(context).inflate(R.layout.item_takegoods3_layout, null);
				setRow(row, "赠：", gift);
				gifts.addView(row);
			}
		}
		return convertView;
	}

	/**
	 * Uses string concatenation, so a missing key prints "null". Example: {goods_name:"Tea",
	 * price:"12.5", buy_num:"2"} with an empty prefix shows "Tea", "￥12.5" and "×2".
	 */
	private void setRow(View row, String prefix, HashMap<String, Object> goods) {
		((TextView) row.findViewById(R.id.item_name)).setText(prefix + goods.get("goods_name"));
		((TextView) row.findViewById(R.id.item_amount)).setText("￥" + goods.get("price"));
		((TextView) row.findViewById(R.id.item_num)).setText("×" + goods.get("buy_num"));
	}
}
