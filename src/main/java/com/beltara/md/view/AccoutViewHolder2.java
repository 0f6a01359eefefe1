/*
 * Caches one goods row's name, price and quantity views for reuse.
 */
package com.beltara.md.view;

import android.widget.TextView;

class AccoutViewHolder2 {
	
	TextView item_amount;
	TextView item_name;
	TextView item_num;
}
