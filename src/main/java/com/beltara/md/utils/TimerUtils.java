/*
 * Parses server time strings, then reformats them or describes them relative to now. Every public
 * method goes through parse, which picks the full or date-only pattern by string length. Most also
 * go through format, which turns null or unparsable input into an empty string.
 */
package com.beltara.md.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器的时间为 "yyyy-MM-dd HH:mm:ss"，日期为 "yyyy-MM-dd"。
 */
public class TimerUtils {

	private static Date parse(String time) {
		try {
			// Strings longer than 10 characters use the full pattern. A new formatter is built on
			// each call, so no SimpleDateFormat is shared between threads.
			return new SimpleDateFormat(time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.CHINA)
					.parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(String time, String pattern) {
		// Null is checked here because parse calls length() on its argument.
		Date date = time == null ? null : parse(time);
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static boolean isToday(String time) {
		// A null or unparsable time gives "", which never equals today's date, so the result is
		// false.
		return format(time, "yyyy-MM-dd").equals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
	}

	/** 开始日期不晚于结束日期时为 true。 */
	public static boolean compareTime(String begin, String end) {
		// Both arguments must be non-null because parse dereferences them; if either cannot be
		// parsed, the result is false.
		Date b = parse(begin), e = parse(end);
		return b != null && e != null && !b.after(e);
	}

	/** 刚刚、几分钟前、几小时前、昨天，更早的显示日期。 */
	public static String friendly_time(String time) {
		Date date = time == null ? null : parse(time);
		if (date == null) {
			return "";
		}
		// A future time gives negative minutes and falls into "刚刚"; a time 90 minutes ago on the
		// same day gives 90 / 60 = 1 hour below.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60 && isToday(time)) {
			// Reached only from 60 minutes up to a day, and only on the same calendar day; 23
			// hours ago but before midnight goes to the next branch.
			return minutes / 60 + "小时前";
		} else if (minutes < 48 * 60) {
			return "昨天";
		}
		return format(time, "yyyy-MM-dd");
	}

	public static String getCurrentTimer2s(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	public static String getCurrentTimer3(String time) {
		return format(time, "yyyy-MM-dd");
	}

	public static String getCurrentTimer4(String time) {
		return format(time, "yyyy.MM.dd");
	}
}
