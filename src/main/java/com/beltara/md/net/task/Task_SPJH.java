/*
 * Sends the add-stock request for one product from one supplier as soon as the object is
 * constructed. The four string arguments go into a JSON object, which the inherited enCodeMap
 * encodes and doPost sends, and the reply goes to the listener.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 添加商品进货 接口:addStoreByPid
 * 
 */
public class Task_SPJH extends NetBases {

	/**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param pid 商品编号（需传递）
     * @param supid 供应商编号（需传递）
     * @param jhj 进货价格（需传递）
     * @param jhsl 进货数量（需传递）
     */
	public Task_SPJH(NetListenner listenner, String pid, String supid,
			String jhj, String jhsl) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("pid", pid);
			paraJson.put("supid",supid);
			paraJson.put("jhj", jhj);
			paraJson.put("jhsl", jhsl);
			doPost("addStoreByPid.action", listenner,
					"http://api.shop-backend.example/storeaddStoreByPid.action",
					enCodeMap(paraJson));
		} catch (JSONException e) {
			// A JSONException is printed and swallowed, so the caller never sees it and the
			// constructor returns normally.
			e.printStackTrace();
		}

	}
}
