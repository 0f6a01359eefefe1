/*
 * Fetches the brands of one shop by posting shopId and a fixed picSpec to getMyPpList.action when
 * constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取我的品牌信息 接口:getMyPpList
 * 
 */
public class Task_WDPP extends NetBases {
    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param shopId 门店编号（需传递）
     */
	public Task_WDPP(NetListenner listenner,String shopId) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("shopId", shopId);
	        // picSpec is sent as the number 4, the same constant used by Task_WDPPSP and
	        // Task_WDKC.
	        paraJson.put("picSpec", 4);
			doPost("getMyPpList.action", listenner,
					"http://api.shop-backend.example/storegetMyPpList.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
