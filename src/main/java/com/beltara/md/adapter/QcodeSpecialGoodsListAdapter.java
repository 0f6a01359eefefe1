/*
 * Renders marketing-strategy entries, each row holding a nested list of goods and then either a
 * gift panel or an amount panel, chosen by the entry's mk_strategy string. On every bind, getView
 * builds a new AccountsgoodsnameAdapter from the entry's "goodses" list and sets it on the row's
 * ScrollListView. Inflated rows are reused through the private ViewHolder kept in the view's tag.
 * setGoodsdata must be called before binding, because getCount and getView read the list without a
 * null check.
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

import com.beltara.md.view.AccountsgoodsnameAdapter;
import com.beltara.md.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class QcodeSpecialGoodsListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	private Context context;
	public QcodeSpecialGoodsListAdapter(Context context){
		this.context=context;

	}
	public void setGoodsdata(ArrayList<HashMap<String, Object>> d) {
		list=d;
	}



	@Override
	public int getCount() {
		// Throws if setGoodsdata has not been called yet.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_qcode_goods_special_layout, null,false);
			holder.list_specialgoods=(ScrollListView) convertView.findViewById(R.id.list_specialgoods);
			holder.list_strategy=(ScrollListView) convertView.findViewById(R.id.listview_strategy);
			holder.lin_account=(LinearLayout) convertView.findViewById(R.id.lin_account);
			holder.lin_strategy_gift=(LinearLayout) convertView.findViewById(R.id.lin_strategy_gift);
			holder.item_name=(TextView) convertView.findViewById(R.id.item_name);
			holder.item_state=(TextView) convertView.findViewById(R.id.item_state);
			holder.item_state_zz=(TextView) convertView.findViewById(R.id.item_state_zz);
			holder.item_giftname=(TextView) convertView.findViewById(R.id.item_giftname);
			holder.item_giftamount=(TextView) convertView.findViewById(R.id.item_giftamount);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// A fresh nested adapter is made for each bind, so a recycled row never shows the goods of
		// its previous entry.
		AccountsgoodsnameAdapter adapter=new AccountsgoodsnameAdapter(context);
		// The cast assumes "goodses" holds an ArrayList of maps; any other type throws
		// ClassCastException when the value is assigned.
		adapter.setGoodsdata((ArrayList<HashMap<String, Object>>) list.get(position).get("goodses"));
		holder.list_specialgoods.setAdapter(adapter);

		// Every entry must have mk_strategy, because toString on a missing key throws.
		String mk_strategy=list.get(position).get("mk_strategy").toString();

		// Strategy "3" is a gift: the amount panel is hidden, and the gift panel shows "赠" with
		// the gift's goods_name and its num after ×.
		if(mk_strategy.equals("3")){
			holder.lin_account.setVisibility(View.GONE);
			holder.lin_strategy_gift.setVisibility(View.VISIBLE);
			holder.item_state_zz.setText("赠");
			holder.item_giftname.setText(list.get(position).get("goods_name").toString());
			holder.item_giftamount.setText("×"+list.get(position).get("num").toString());
			//策略商品，送
		}else if(mk_strategy.equals("1")){//策略立减金额

			// Strategy "1" shows the amount panel with "减" and the entry's strategy text, and
			// hides the gift panel.
			holder.lin_account.setVisibility(View.VISIBLE);
			holder.lin_strategy_gift.setVisibility(View.GONE);
			holder.item_state.setText("减");
			holder.item_name.setText(list.get(position).get("strategy").toString());
		}else if(mk_strategy.equals("2")){//折扣率
			// Strategy "2" is bound in exactly the same way as "1", with "减" and the strategy
			// text.
			holder.lin_account.setVisibility(View.VISIBLE);
			holder.lin_strategy_gift.setVisibility(View.GONE);
			holder.item_state.setText("减");
			holder.item_name.setText(list.get(position).get("strategy").toString());
		}
		return convertView;
	}
	// Holds the child views found once when a row is inflated, so later binds skip findViewById.
	private class ViewHolder{
		ScrollListView list_specialgoods,list_strategy;
		LinearLayout lin_account,lin_strategy_gift;
		TextView item_name,item_state,item_state_zz,item_giftname,item_giftamount;
	}
}
