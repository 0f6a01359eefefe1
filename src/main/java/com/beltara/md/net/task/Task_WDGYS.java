/*
 * Lists the caller's suppliers page by page by posting toPage and pageSize to getMySupList.action
 * on construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取我的供应商信息 接口:getMySupList
 * 
 */
public class Task_WDGYS extends NetBases {
    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param toPage 页码数 从0开始
     * @param pageSize 页容量
     */
	public Task_WDGYS(NetListenner listenner,String toPage,String pageSize) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("toPage", toPage);
			// Both paging values are sent as strings. With pages counted from 0, toPage "0" and
			// pageSize "20" request the first twenty entries.
			paraJson.put("pageSize", pageSize);
			doPost("getMySupList.action", listenner,
					"http://api.shop-backend.example/storegetMySupList.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
