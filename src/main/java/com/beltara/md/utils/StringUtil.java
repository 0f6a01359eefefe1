/*
 * Static checks and formatting for phone numbers and for values that may be null.
 */
package com.beltara.md.utils;

public class StringUtil {

	/** 11 位手机号，以 1 开头。 */
	public static boolean isMobile(String phone) {
		// matches() tests the whole string, so it passes only exactly 11 digits whose second digit
		// is 3 to 9.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 手机号中间四位显示为 *。 */
	public static String getDisplaystr(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// Example: "13912345678" becomes "139****5678"; a longer string keeps everything after
		// index 7.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** null 作空串。 */
	public static String getStr(String s) {
		// The literal text "null" is also turned into an empty string.
		return s == null || "null".equals(s) ? "" : s;
	}
}
