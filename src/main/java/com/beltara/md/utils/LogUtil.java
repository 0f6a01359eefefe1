/*
 * Writes info-level messages through one shared instance under the tag "app_sjk".
 */
package com.beltara.md.utils;

import android.util.Log;

public class LogUtil {

	private static final LogUtil instance = new LogUtil();

	public static LogUtil getInstance() {
		return instance;
	}

	public void i(String msg) {
		Log.i("app_sjk", msg);
	}
}
