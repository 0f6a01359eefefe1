/*
 * Loads one page of the store's stock list sorted by time and by current stock. It posts both sort
 * flags, the paging values and a fixed picSpec to getMyStockList.action on construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取我的库存列表 接口:getMyStockList
 * 
 */
public class Task_WDKC extends NetBases {

    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param timeSort 排序方式 0:升序，1:降序
     * @param storeSore 当前库存排序 0:升序，1:降序
     * @param toPage 页码数 从0开始
     * @param pageSize 页容量
     */
	public Task_WDKC(NetListenner listenner,String timeSort, String storeSore,String toPage,String pageSize) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("timeSort", timeSort);
			// The key is storeSore, spelled as the parameter is. The doc gives 0 for ascending and
			// 1 for descending for both sort flags.
			paraJson.put("storeSore", storeSore);
			paraJson.put("toPage", toPage);
			paraJson.put("pageSize", pageSize);
	        // picSpec is the same constant 4 that the other list tasks here send.
	        paraJson.put("picSpec", 4);
			doPost("getMyStockList.action", listenner,
					"http://api.shop-backend.example/storegetMyStockList.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
