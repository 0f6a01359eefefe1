/*
 * Shows the list of category names with one row highlighted. The highlighted index is read from
 * the static Activity_goodsbrand.mPosition on every getView, so after that value changes the
 * highlight moves only when the list redraws, for example after notifyDataSetChanged.
 */
package com.beltara.md.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.activity.goods.Activity_goodsbrand;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 平台商品库左侧的分类名列表（Activity_goodsbrand），选中的一行
 * （Activity_goodsbrand.mPosition）用 list_item_bg 标出。
 */
@SuppressLint("InflateParams")
public class GoodsListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> list;

	public GoodsListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_layout, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv);
		name.setText((String) list.get(position).get("name"));
		// Both branches set a background, so a recycled view never keeps the highlight of the row
		// it showed before.
		if (position == Activity_goodsbrand.mPosition) {
			convertView.setBackgroundResource(R.drawable.list_item_bg);
		} else {
			convertView.setBackgroundColor(Color.parseColor("#f4f4f4"));
		}
		return convertView;
	}
}
