/*
 * Reads and writes string values in one private SharedPreferences file named by
 * NC.SHAREDPREFERENCES_NAME, so every caller shares one key space.
 */
package com.beltara.md.utils;

import android.content.Context;

import cn.beltara.md.net.base.NC;

public class SharedPreferencesUtils {

	/**
	 * A missing key gives an empty string, not null.
	 */
	public static String getString(Context context, String key) {
		return context.getSharedPreferences(NC.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// commit() writes synchronously and blocks the calling thread until the value is stored.
		context.getSharedPreferences(NC.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
