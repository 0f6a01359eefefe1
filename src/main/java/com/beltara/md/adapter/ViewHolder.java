/*
 * Holds an image view and three text views of a goods row for reuse.
 */
package com.beltara.md.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{

	ImageView img_pic;
	TextView item_goods_name, item_goods_price,item_goods_state;

}
