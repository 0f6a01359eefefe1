/*
 * Adds only constructors, so it routes touches to SlideView rows exactly as ListViewCompat does.
 */
package com.beltara.md.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 门店信息页操作员列表用的 ListViewCompat。
 */
public class ListViewCompatForUser extends ListViewCompat {

	public ListViewCompatForUser(Context context) {
		super(context);
	}

	public ListViewCompatForUser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
