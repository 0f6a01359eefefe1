/*
 * Callback given the tapped item and its position.
 */
package com.beltara.md.view;

public interface OnItemClickListener {
	
	public void onItemClick(Object item,int position);

}
