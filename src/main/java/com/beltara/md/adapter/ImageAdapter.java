/*
 * Shows one ImageView per map, taking the address from the map's "cover_img" and loading through
 * SJKApp.setImg, which follows the no-image setting.
 */
package com.beltara.md.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.SJKApp;

import java.util.List;
import java.util.Map;

/**
 * 订单列表一行里的商品小图（订单的 goodsimgls，每项的图片地址在 "cover_img"）。
 */
@SuppressLint("InflateParams")
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;

	public ImageAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no images.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_image, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.item_img);
		// A missing "cover_img" passes null, which the loader options built in SJKApp cover with
		// the default drawable for empty addresses.
		SJKApp.setImg(img, list.get(position).get("cover_img"));
		return convertView;
	}
}
