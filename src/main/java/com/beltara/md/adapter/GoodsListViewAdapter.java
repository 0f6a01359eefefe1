package com.beltara.md.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 品牌筛选面板（GoodsInfoFragment）：每行一个分类名和它的品牌网格，每项是
 * {id, name, brandlist}。点一个品牌发出广播 "com.beltara.md.update.brandtype"，
 * 附带 "bandid"，由打开面板的页面按这个品牌重新加载。
 */
@SuppressLint("InflateParams")
public class GoodsListViewAdapter extends BaseAdapter {
	public static final String ACTION_NAME = "com.beltara.md.update.brandtype";

	private ArrayList<HashMap<String, Object>> list;
	private Context context;

	public GoodsListViewAdapter(ArrayList<HashMap<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.goodslist_listview_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.listview_item_name);
		GridView grid = (GridView) convertView.findViewById(R.id.listview_item_gridview);
		name.setText((String) list.get(position).get("name"));
		final GoodsGridViewAdapter.BrandGridAdapter brands = new GoodsGridViewAdapter.BrandGridAdapter(context,
				(ArrayList<HashMap<String, String>>) list.get(position).get("brandlist"));
		brands.bind(grid);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				context.sendBroadcast(new Intent(ACTION_NAME).putExtra("bandid", brands.getBrandId(i)));
			}
		});
		return convertView;
	}
}
