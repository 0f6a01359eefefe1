/*
 * Fetches the details of one product from one supplier. The constructor puts pid and supId into
 * JSON and immediately posts it to showProductInfo.action, the same action Task_TJSP uses.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 商品详情接口 接口：showProductInfo
 * 
 */
public class Task_SPXQ extends NetBases {

	/**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param pid 商品编号（需传递）
     * @param supId 供应商编号（需传递）
     */
	public Task_SPXQ(NetListenner listenner, String pid,String supId) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("pid", pid);
			// The key here is camel-cased supId, unlike the supid key used by the other product
			// tasks.
			paraJson.put("supId", supId);
			doPost("showProductInfo.action", listenner,
					"http://api.shop-backend.example/storeshowProductInfo.action",
					enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
