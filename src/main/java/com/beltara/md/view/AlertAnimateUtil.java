/*
 * Picks a slide or fade animation resource for a gravity.
 */
package com.beltara.md.view;

import android.view.Gravity;

import cn.fenlezo.shanjiuke.md.R;

public class AlertAnimateUtil {

	private static final int INVALID=-1;
	
	
	/**
	 * Only exact BOTTOM or CENTER match; any other value, including combined gravity flags,
	 * returns -1.
	 */
	static int getAnimationResource(int gravity,boolean isInAnimation){
		int id = INVALID;
		switch (gravity) {
		case Gravity.BOTTOM:
			id=isInAnimation? R.anim.slide_in_bottom:R.anim.slide_out_bottom;
			break;
		case Gravity.CENTER:
			id=isInAnimation?R.anim.fade_in_center:R.anim.fade_out_center;
			break;
		}
		return id;
	}
	

}
