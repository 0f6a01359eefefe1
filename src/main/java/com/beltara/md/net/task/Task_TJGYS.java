/*
 * Adds a supplier by its shop id. The constructor posts shopId to addSupplier.action immediately
 * and reports through the listener.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 添加供应商 : addSupplier
 * 
 */
public class Task_TJGYS extends NetBases {

	/**
	 * 任务构造器
	 * 
	 * @param shopId
	 *            供应商店铺编号（需传递）
	 */
	public Task_TJGYS(NetListenner listenner, String shopId) {
		try {
			JSONObject paraJson = new JSONObject();
			// Only this one field is sent, and the id is passed on unchecked.
			paraJson.put("shopId", shopId);
			doPost("addSupplier.action", listenner,
					"http://api.shop-backend.example/storeaddSupplier.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
