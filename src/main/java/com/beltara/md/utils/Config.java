/*
 * Provides static accessors over one private SharedPreferences file. Each call fetches the
 * preferences from the application instance, so SJKApp.onCreate must have run first. Strings
 * default to "" when never stored, and auth and admin are stored as strings but read back as true
 * only when exactly "1".
 */
package com.beltara.md.utils;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import cn.beltara.md.net.base.NC;

import com.beltara.md.application.SJKApp;

/**
 * 登录状态与本地设置，保存在 NC.SHAREDPREFERENCES_NAME 中。
 */
public class Config {

	/** 打开着的界面，退出登录时逐个关闭。 */
	public static List<Activity> task = new ArrayList<Activity>();

	/** 应用在存储卡上存放图片等文件的目录。 */
	public static String filePath = Environment.getExternalStorageDirectory() + "/sjk/";

	private static SharedPreferences sp() {
		return SJKApp.getInstance().getSharedPreferences(NC.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private static String get(String key) {
		return sp().getString(key, "");
	}

	private static void put(String key, String value) {
		// commit writes before returning, so a stored value is on disk at once; the write runs on
		// the calling thread.
		sp().edit().putString(key, value).commit();
	}

	public static String getLoginId() {
		return get("login_id");
	}

	public static void setLoginId(String id) {
		put("login_id", id);
	}

	public static String getLoginphone() {
		return get("login_phone");
	}

	public static void setLoginphone(String phone) {
		put("login_phone", phone);
	}

	/** 登录密码，以 AES 加密后保存。 */
	public static String getLoginps() {
		return get("login_ps");
	}

	public static void setLoginps(String ps) {
		put("login_ps", ps);
	}

	public static String getLoginstep() {
		return get("login_step");
	}

	public static void setLoginstep(String step) {
		put("login_step", step);
	}

	public static boolean getLoginauth() {
		// Any value other than "1", including the "" written by clearAll, reads as false.
		return "1".equals(get("login_auth"));
	}

	public static void setLoginauth(String auth) {
		put("login_auth", auth);
	}

	public static boolean getLoginadmin() {
		return "1".equals(get("login_admin"));
	}

	public static void setLoginadmin(String admin) {
		put("login_admin", admin);
	}

	public static void setLoginstate(boolean state) {
		sp().edit().putBoolean("login_state", state).commit();
	}

	public static int getShopType() {
		// Defaults to 0 when never set, the same value clearAll writes.
		return sp().getInt("shop_type", 0);
	}

	public static void setShopType(int type) {
		sp().edit().putInt("shop_type", type).commit();
	}

	public static String getCustId() {
		return get("cust_id");
	}

	public static void setCustId(String id) {
		put("cust_id", id);
	}

	public static String getUpdateTime() {
		return get("update_time");
	}

	public static void setUpdateTime(String time) {
		put("update_time", time);
	}

	/** 无图模式 */
	public static boolean getISLOADING() {
		return sp().getBoolean("no_image", false);
	}

	public static void setISLOADING(boolean noImage) {
		sp().edit().putBoolean("no_image", noImage).commit();
	}

	public static String getLAT() {
		// Returns "" when no coordinate has been stored under "lat" or "lon".
		return get("lat");
	}

	public static String getLON() {
		return get("lon");
	}
}
