/*
 * Loads one page of product applications filtered by status. The constructor sends the status and
 * page number, together with a fixed page size and picSpec, to getSpSqList.action.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 待接收申请调用该接口 接口:getSpSqList
 * 
 */
public class Task_SQLB extends NetBases {

    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param searchType 状态 1 待处理，3 已通过 ， 4已拒绝
     * @param toPage 页码数 从0开始
     */
	public Task_SQLB(NetListenner listenner, String searchType, String toPage) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("searchType", searchType);
			paraJson.put("toPage", toPage);
			// Page size is pinned at ten and sent as the string "10", while picSpec is the number
			// 4 also sent by other list tasks. With pages counted from 0 as documented, toPage "2"
			// asks for items 21 to 30.
			paraJson.put("pageSize", "10");
	        paraJson.put("picSpec", 4);
			doPost("getSpSqList.action", listenner,
					"http://api.shop-backend.example/storegetSpSqList.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
