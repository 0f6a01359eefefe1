/*
 * Holds the three text views of a goods row so that QcodeGoodsListAdapter can reuse them.
 */
package com.beltara.md.adapter;

import android.widget.TextView;

class QcodeViewHolder{
	TextView item_name,item_amount,item_num;
}
