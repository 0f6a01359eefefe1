/*
 * Reuses GoodsGridViewAdapter's category-and-brand-grid rows, but turns a brand tap into a
 * broadcast that carries the brand id under "bandid" instead of opening a search page.
 */
package com.beltara.md.adapter;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 品牌筛选面板（GoodsInfoFragment）：每行一个分类名和它的品牌网格，每项是
 * {id, name, brandlist}。点一个品牌发出广播 "com.beltara.md.update.brandtype"，
 * 附带 "bandid"，由打开面板的页面按这个品牌重新加载。
 */
public class GoodsListViewAdapter extends GoodsGridViewAdapter {
	public static final String ACTION_NAME = "com.beltara.md.update.brandtype";

	public GoodsListViewAdapter(ArrayList<HashMap<String, Object>> list, Context context) {
		// super(context) leaves the list null, and setData fills it right after.
		super(context);
		setData(list);
	}

	@Override
	protected void onBrandClick(String brandId) {
		// Receivers must register for ACTION_NAME and read the extra under the key "bandid",
		// spelled exactly as here.
		context.sendBroadcast(new Intent(ACTION_NAME).putExtra("bandid", brandId));
	}
}
