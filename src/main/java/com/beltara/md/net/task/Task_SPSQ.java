/*
 * Posts a product application to applySpsq.action as soon as it is constructed. It carries the
 * application id, supplier id, product id and supplier name as JSON fields encoded by enCodeMap,
 * and the listener receives the outcome.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 商品申请调用该接口 接口:applySpsq
 * 
 */
public class Task_SPSQ extends NetBases {

    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param sqId 商品申请编号
     * @param supid 供应商编号
     * @param pid 商品编号
     * @param supName 供应商名称
     */
	public Task_SPSQ(NetListenner listenner, String sqId, String supid,
			String pid, String supName) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("sqId", sqId);
			paraJson.put("supid", supid);
			paraJson.put("pid", pid);
			paraJson.put("supName", supName);
			doPost("applySpsq.action", listenner,
					"http://api.shop-backend.example/storeapplySpsq.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			// Any JSONException from building or posting is only printed, and the constructor
			// returns normally.
			e.printStackTrace();
		}

	}

}
