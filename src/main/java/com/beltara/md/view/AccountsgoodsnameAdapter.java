/*
 * Shows a list of goods rows, each a map, in a list view. A caller hands the list to setGoodsdata,
 * getCount reports its size and getView fills one row per position with name, price and quantity.
 * Each row keeps its text views in a holder stored in the view's tag, so recycled rows skip the
 * lookups.
 */
package com.beltara.md.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class AccountsgoodsnameAdapter extends BaseAdapter {
	private Context context;
	ArrayList<HashMap<String, Object>> goodslist;

	public AccountsgoodsnameAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the given list itself rather than a copy; a null list makes getCount return zero and
	 * getView leave rows unfilled.
	 */
	public void setGoodsdata(ArrayList<HashMap<String, Object>> goodslist) {
		this.goodslist = goodslist;
	}
	
	@Override
	public int getCount() {
		if (goodslist == null) {
			return 0;
		}
		LogUtil.getInstance().i("size=" + goodslist.size());
		return goodslist.size();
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
		AccoutViewHolder2 holder;
		// Inflates a new row only when no recycled view is passed in, and caches its three text
		// views in a holder set as the tag.
		if (convertView == null) {
			holder = new AccoutViewHolder2();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_account_layout, null, false);
			holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			holder.item_amount = (TextView) convertView
					.findViewById(R.id.item_amount);
			holder.item_num = (TextView) convertView
					.findViewById(R.id.item_num);
			convertView.setTag(holder);
		} else {
			holder = (AccoutViewHolder2) convertView.getTag();
		}
		// Each map needs non-null goods_name, price and buy_num values, or toString throws. For
		// example, a price of 12.5 and a buy_num of 3 show as ￥12.5 and ×3.
		if (goodslist != null) {
			holder.item_name.setText(goodslist.get(position).get("goods_name").toString());
			holder.item_amount.setText("￥"+ goodslist.get(position).get("price").toString());
			holder.item_num.setText("×" +goodslist.get(position).get("buy_num").toString() );
		}
		return convertView;
	}

}
