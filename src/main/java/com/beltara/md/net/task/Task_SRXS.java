/*
 * Fetches the income and sales overview by posting an empty JSON object to showSrdetail.action as
 * soon as the object is constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONObject;

/**
 * 获取收入与销售总览
 * 
 */
public class Task_SRXS extends NetBases {

	/**
	 * 任务构造器
	 *
	 * @param listenner 回调监听器
	 */
	public Task_SRXS(NetListenner listenner) {

		// No parameters are needed, and unlike most tasks here there is no JSONException handler.
		JSONObject paraJson = new JSONObject();
		doPost("showSrdetail.action", listenner,
				"http://api.shop-backend.example/storeshowSrdetail.action",
				enCodeMap(paraJson));
	}
}
