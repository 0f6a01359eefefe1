/*
 * Loads the goods of one brand in one shop. The constructor posts shopId and ppId, with a fixed
 * picSpec and fixed paging, to getMyPpSpList.action.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取我的品牌商品列表 接口:getMyPpSpList
 * 
 */
public class Task_WDPPSP extends NetBases {
    /**
     * 任务构造器
     * @param listenner 回调监听器
     * @param shopId 门店Id
     * @param ppId 品牌Id
     */
	public Task_WDPPSP(NetListenner listenner,String shopId,String ppId) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("shopId", shopId);
			paraJson.put("ppId", ppId);
	        paraJson.put("picSpec", 4);
	        // Page 0 with a page size of 10000 asks for everything in one response, so only the
	        // first 10000 entries are ever requested and callers have no paging to control.
	        paraJson.put("toPage", 0);
	        paraJson.put("pageSize", 10000);
			doPost("getMyPpSpList.action", listenner,
					"http://api.shop-backend.example/storegetMyPpSpList.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
