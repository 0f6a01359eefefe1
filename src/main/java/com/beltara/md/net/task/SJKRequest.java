/*
 * Builds one API call: a path plus ordered parameters, all stored as strings. The int, double and
 * JSONArray overloads convert to text and then use the String version. A null string or null array
 * therefore drops the key rather than sending "null".
 */
package com.beltara.md.net.task;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;

/**
 * 一个接口请求：路径和参数，值为 null 的参数不发送。
 */
public class SJKRequest {

	private final String path;
	/**
	 * Insertion order is kept; adding the same key again replaces its value but keeps its first
	 * position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	private SJKRequest(String path) {
		this.path = path;
	}

	public static SJKRequest buildCommon(String path) {
		return new SJKRequest(path);
	}

	public SJKRequest addParam(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
		return this;
	}

	public SJKRequest addParam(String key, int value) {
		return addParam(key, String.valueOf(value));
	}

	public SJKRequest addParam(String key, double value) {
		// String.valueOf on a double gives "5.0" for 5, not "5".
		return addParam(key, String.valueOf(value));
	}

	public SJKRequest addParam(String key, JSONArray value) {
		return addParam(key, value == null ? null : value.toJSONString());
	}

	public String getPath() {
		return path;
	}

	public Map<String, String> getParams() {
		// Returns the live map, so changes a caller makes alter this request.
		return params;
	}
}
