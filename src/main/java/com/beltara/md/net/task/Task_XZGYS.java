/*
 * Searches supplier goods. The constructor posts the search type, the paging values and a fixed
 * totalItem to getSupList.action, and the listener gets the reply.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 搜索供应商商品调用该接口 接口:getSupList
 * 
 */
public class Task_XZGYS extends NetBases {

    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param searchType ①0：种类 ②1：店内拥有 ③2：附近供应商 ④3：所属分类 
     * @param toPage 页码数 从0开始
     * @param pageSize 页容量
     */
	public Task_XZGYS(NetListenner listenner, String searchType,
			String toPage, String pageSize) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("searchType", searchType);
			paraJson.put("toPage", toPage);
			paraJson.put("pageSize", pageSize);
			// totalItem is always the number 10000, while the other fields are strings. Using the
			// doc's codes, searchType "2" with toPage "0" and pageSize "10" asks for the first ten
			// nearby suppliers.
			paraJson.put("totalItem", 10000);
			doPost("getSupList.action", listenner,
					"http://api.shop-backend.example/storegetSupList.action",
					enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
