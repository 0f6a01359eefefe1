/*
 * Static helpers that parse a JSON text with fastjson, either into a whole bean or into a single
 * field. The three field readers catch JSONException, print it, and fall back to a default value:
 * false, 0 or null.
 */
package com.beltara.md.net.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class JsonParser {
    /**
     * The bean argument is used only for its runtime class, and a new object of that class is
     * returned. A null bean throws NullPointerException.
     */
    public static Object parser(String Json, Object bean) {
        return JSON.parseObject(Json, bean.getClass());
    }

    public static Boolean parserBoolean(String Json) {
        Boolean b = false;
        try {
            JSONObject Jo = JSONObject.parseObject(Json);
            // Only the string "1" under "flag" gives true; "0", "true" or a missing key all give
            // false.
            b = "1".equals(Jo.getString("flag"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

    public static int parserInt(String Json, String key) {
        int b = 0;
        try {
            JSONObject Jo = JSONObject.parseObject(Json);
            b = Jo.getIntValue(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

    public static String parserString(String Json, String key) {
        String b = null;
        try {
            JSONObject Jo = JSONObject.parseObject(Json);
            b = Jo.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }
}
