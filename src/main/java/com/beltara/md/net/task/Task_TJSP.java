/*
 * Posts product id, supplier id and store id to showProductInfo.action on construction. This is
 * the same action that Task_SPXQ calls with only pid and supId.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 添加商品 接口:showProductInfo
 * 
 */
public class Task_TJSP extends NetBases {

	/**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param pid 商品编号（需传递）
     * @param supid 供应商编号（需传递）
     * @param mdId 门店编号（需传递）
     */
	public Task_TJSP(NetListenner listenner,String pid, String supid,String mdId) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("pid", pid);
			paraJson.put("supid", supid);
			// mdId is the only field this adds over Task_SPXQ, and the supplier key here is
			// lower-case supid, so the two payloads also differ in key names.
			paraJson.put("mdId", mdId);
			doPost("showProductInfo.action", listenner,
					"http://api.shop-backend.example/storeshowProductInfo.action",
					enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
