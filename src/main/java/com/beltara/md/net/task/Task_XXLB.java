/*
 * Requests one page of messages by posting toPage, totalItem and pageSize, all as the caller's
 * strings, to getMsgList.action on construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取信息列表 接口:getMsgList
 * 
 */
public class Task_XXLB extends NetBases {

    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param toPage 页码数 从0 开始
     * @param totalItem 总页数
     * @param pageSize 页容量
     */
	public Task_XXLB(NetListenner listenner,String toPage,String totalItem,String pageSize) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("toPage", toPage);
			// Unlike Task_SPLB and Task_XZGYS, totalItem is supplied by the caller rather than
			// fixed at 10000, and it is sent as a string.
			paraJson.put("totalItem", totalItem);
			paraJson.put("pageSize", pageSize);
			doPost("getMsgList.action", listenner,
					"http://api.shop-backend.example/storegetMsgList.action",
					enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
