/*
 * Turns a list of string-keyed maps into simple goods rows showing the name, the price after a ￥
 * sign and the quantity after a × sign. Rows are reused through a QcodeViewHolder kept in the
 * view's tag. setData must be called before the list is shown, because getCount reads the list
 * without a null check.
 */
package com.beltara.md.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class QcodeGoodsListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	private Context context;
	public QcodeGoodsListAdapter(Context context){
		this.context=context;

	}
	public void setData(ArrayList<HashMap<String, Object>> d) {
		list=d;
	}


	@Override
	public int getCount() {
		// Throws if setData was never called, since list is still null here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers reach row data only through the list passed
		// to setData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		QcodeViewHolder holder=null;
		// A view is inflated and its child views are looked up only when there is no recycled view
		// to reuse.
		if(convertView==null){
			holder=new QcodeViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_account_layout, null,false);
			holder.item_name=(TextView) convertView.findViewById(R.id.item_name);
			holder.item_amount=(TextView) convertView.findViewById(R.id.item_amount);
			holder.item_num=(TextView) convertView.findViewById(R.id.item_num);
			convertView.setTag(holder);
		}else{
			holder=(QcodeViewHolder) convertView.getTag();
		}
		if(list!=null){
			// Each map must hold goods_name, price and buy_num, because calling toString on a
			// missing key throws.
			holder.item_name.setText(list.get(position).get("goods_name").toString());
			holder.item_amount.setText("￥"+list.get(position).get("price").toString());
			holder.item_num.setText("×"+list.get(position).get("buy_num").toString());
		}
		return convertView;
	}

}
