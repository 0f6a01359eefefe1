/*
 * Shows a list of categories, each row with its name and a brand-logo grid that does not scroll.
 * setData supplies the outer list. getView builds a new BrandGridAdapter for every row, sizes the
 * grid through bind, and sends grid taps to onBrandClick, which subclasses override to change what
 * a tap does. The tapped brand's id is read from the inner item's "id" key at the moment of the
 * tap.
 */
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.activity.goods.Activity_searchgoods;
import com.beltara.md.application.SJKApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 平台商品库右侧（Activity_goodsbrand）：每行一个分类名和它的品牌网格，每项是
 * {name, brandlist}。点一个品牌按品牌打开搜索结果页（type "brand"，brand_id）。
 */
@SuppressLint("InflateParams")
public class GoodsGridViewAdapter extends BaseAdapter {
	/**
	 * Protected so that subclasses can use it in onBrandClick.
	 */
	protected Context context;
	private ArrayList<HashMap<String, Object>> list;

	public GoodsGridViewAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<HashMap<String, Object>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Until setData is called the list is null and no rows are shown.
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
		// A new inner adapter on every call, because a recycled row may still hold another
		// category's brands; the cast expects "brandlist" to be a list of string maps.
		final BrandGridAdapter brands = new BrandGridAdapter(context,
				(ArrayList<HashMap<String, String>>) list.get(position).get("brandlist"));
		brands.bind(grid);
		// The listener is replaced on every bind, so a recycled grid reports taps against its
		// current row's brands.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				onBrandClick(brands.getBrandId(i));
			}
		});
		return convertView;
	}

	/** 点了一个品牌 */
	protected void onBrandClick(String brandId) {
		context.startActivity(new Intent(context, Activity_searchgoods.class)
				.putExtra("type", "brand").putExtra("brand_id", brandId));
	}

	/**
	 * 一个分类下的品牌 logo 网格，每项是 {id, logo}，每一行放一个。
	 */
	static class BrandGridAdapter extends BaseAdapter {
		/** 每行品牌数，和 goodslist_listview_item 的 numColumns 一致 */
		private static final int COLUMNS = 3;
		/** 每格高度（dp），和 goodslist_gridview_item 一致 */
		private static final int CELL_DP = 64;

		private Context context;
		private ArrayList<HashMap<String, String>> list;

		BrandGridAdapter(Context context, ArrayList<HashMap<String, String>> list) {
			this.context = context;
			this.list = list;
		}

		/**
		 * 列表行里的网格不会自己滚动，按品牌数撑开高度，所有品牌都能看到。
		 */
		void bind(GridView grid) {
			grid.setAdapter(this);
			// Rounds up: 7 brands in 3 columns gives (7+2)/3 = 3 rows, and 0 brands gives 0 rows,
			// so the grid gets zero height.
			int rows = (getCount() + COLUMNS - 1) / COLUMNS;
			// Converts dp to pixels: 3 rows at density 2.0 give 3*64*2 = 384 px. The grid must
			// already have layout params from its inflated layout.
			grid.getLayoutParams().height = (int) (rows * CELL_DP * context.getResources().getDisplayMetrics().density);
		}

		/** 该位置品牌的 id */
		String getBrandId(int position) {
			// Returns null when the brand map has no "id".
			return list.get(position).get("id");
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
				convertView = LayoutInflater.from(context).inflate(R.layout.goodslist_gridview_item, null);
			}
			ImageView logo = (ImageView) convertView.findViewById(R.id.gridview_item_button);
			SJKApp.setImg(logo, list.get(position).get("logo"));
			return convertView;
		}
	}
}
