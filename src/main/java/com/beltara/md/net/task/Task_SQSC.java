/*
 * Deletes product applications in a batch by posting the caller's sqZtList object under one key to
 * updBatchSpZt.action on construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 商品申请删除调用该接口 接口:updBatchSpZt
 * 
 */
public class Task_SQSC extends NetBases {

    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param sqZtList 申请信息（需传递）
     */
	public Task_SQSC(NetListenner listenner, Object sqZtList) {
		try {
			JSONObject paraJson = new JSONObject();
			// The object is stored untyped, so how it turns into text is left to enCodeMap, and
			// callers must pass something that method can encode.
			paraJson.put("sqZtList", sqZtList);
			doPost("updBatchSpZt.action", listenner,
					"http://api.shop-backend.example/storeupdBatchSpZt.action",
					enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
