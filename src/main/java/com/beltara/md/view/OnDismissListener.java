/*
 * Callback that receives the object being dismissed.
 */
package com.beltara.md.view;

public interface OnDismissListener {
	
	public void onDismiss(Object object);

}
