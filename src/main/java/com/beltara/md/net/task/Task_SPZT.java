/*
 * Changes the status of one product application by posting the application id and the new status
 * to updateSpZt.action on construction, with the result delivered through the listener.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 商品申请修改状态接口
 * 
 */
public class Task_SPZT extends NetBases {

    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param sqId 申请编号（需传递）
     * @param zt 状态（需传递）
     */
	public Task_SPZT(NetListenner listenner, String sqId,String zt) {
		try {
			JSONObject paraJson = new JSONObject();
			// Both values are sent as the caller's strings, and the status value is not checked
			// here.
			paraJson.put("zt", zt);
			paraJson.put("sqId", sqId);
			doPost("updateSpZt.action", listenner,
					"http://api.shop-backend.example/storeupdateSpZt.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
