/*
 * Wraps the server's JSON text and parses it once with fastjson in the constructor. code and msg
 * come from the top level. The typed getters read from "data" and return null when data is missing
 * or is not the expected kind of JSON, instead of throwing.
 */
package com.beltara.md.net.task;

import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 服务器应答 {"code":"0000","msg":"…","data":…}，字段从 data 中读取。
 */
public class SJKResponse {

	private final String response;
	private final JSONObject json;

	public SJKResponse(String response) {
		this.response = response;
		this.json = JSON.parseObject(response);
	}

	/**
	 * Builds a local failure response with code "-1" and no data, so callers can handle it through
	 * the same getters; every data getter then returns null.
	 */
	public static SJKResponse error(String msg) {
		JSONObject json = new JSONObject();
		json.put("code", "-1");
		json.put("msg", msg);
		return new SJKResponse(json.toJSONString());
	}

	public String getCode() {
		return json.getString("code");
	}

	public String getMsg() {
		return json.getString("msg");
	}

	public Object getData() {
		return json.get("data");
	}

	public String getResponse() {
		return response;
	}

	public JSONObject getJSONObjects() {
		Object data = getData();
		// When data is an array, this method and every getter that takes a key return null.
		return data instanceof JSONObject ? (JSONObject) data : null;
	}

	public String getString(String key) {
		JSONObject data = getJSONObjects();
		return data == null ? null : data.getString(key);
	}

	public Integer getInteger(String key) {
		JSONObject data = getJSONObjects();
		// Gives null for a missing key as well as for missing data, so unboxing the result to int
		// needs a null check.
		return data == null ? null : data.getInteger(key);
	}

	public JSONArray getJsonArray() {
		Object data = getData();
		return data instanceof JSONArray ? (JSONArray) data : null;
	}

	public JSONArray getJsonArray(String key) {
		JSONObject data = getJSONObjects();
		return data == null ? null : data.getJSONArray(key);
	}

	public Map<String, Object> getMap(String key) {
		JSONObject data = getJSONObjects();
		return data == null ? null : data.getJSONObject(key);
	}
}
