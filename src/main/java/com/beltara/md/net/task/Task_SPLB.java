/*
 * Requests one page of the product list when constructed. Search type, search text, page number
 * and page size are packed into JSON with a fixed totalItem, encoded by enCodeMap and posted to
 * getsPlist.action, with the reply going to the listener.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取商品列表
 * 
 */
public class Task_SPLB extends NetBases {

	/**
	 * 任务构造器
	 *
	 * @param listenner 回调监听器
	 * @param searchType 0：种类 3：所属分类（需传递）
	 * @param txm 搜索内容（需传递）
	 * @param toPage 页码（需传递）
	 * @param pageSize 页容量（需传递）
	 */
	public Task_SPLB(NetListenner listenner, int searchType, String txm,
			int toPage, int pageSize) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("searchType", searchType);
			paraJson.put("toPage", toPage);
			paraJson.put("txm", txm);
			// totalItem is always 10000 whatever the caller passes. searchType, toPage and
			// pageSize travel as numbers, and txm travels as the given string.
			paraJson.put("totalItem", 10000);
			paraJson.put("pageSize", pageSize);
			doPost("getsPlist.action", listenner,
					"http://api.shop-backend.example/storegetsPlist.action",
					enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
