/*
 * Holds a static list of activities: addActivity appends to the public list, and callers iterate
 * or clear it themselves.
 */
package com.beltara.md.utils;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

public class ActivityCollector {

	public static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}
}
