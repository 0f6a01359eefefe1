/*
 * Wipes the stored login data by writing empty strings, false and zero through Config; each setter
 * commits to the preferences file on its own. Settings that are not login data, such as no-image
 * mode and update time, are left as they are.
 */
package com.beltara.md.utils;

import android.content.Context;

/**
 * 退出登录时清除保存的登录信息。
 */
public class Conf {

	public Conf(Context context) {
	}

	public void clearAll() {
		Config.setLoginId("");
		Config.setLoginphone("");
		Config.setLoginps("");
		Config.setLoginstep("");
		Config.setLoginauth("");
		Config.setLoginadmin("");
		Config.setLoginstate(false);
		Config.setShopType(0);
		Config.setCustId("");
	}
}
