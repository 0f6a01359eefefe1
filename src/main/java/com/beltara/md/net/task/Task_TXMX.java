/*
 * Requests withdrawal records filtered by date range and type. The constructor posts startDate,
 * endDate and type to getSjkYtxInfo.action, and the listener receives the reply.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 提现明细 接口:getSjkYtxInfo
 * 
 */
public class Task_TXMX extends NetBases {
    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param startDate 开始时间(参数为空则为"";)
     * @param endDate 结束时间（参数为空则为"";）
     * @param type 类型(0:全部,1:提现中,2:提现成功,3:提现失败)
     */
	public Task_TXMX(NetListenner listenner, String startDate, String endDate, String type) {
		try {
			JSONObject paraJson = new JSONObject();
			// Per the doc, empty strings stand for an open range, so "" and "" with type "0" ask
			// for all records of every type.
			paraJson.put("startDate", startDate);
			paraJson.put("endDate", endDate);
			paraJson.put("type", type);
			doPost("getSjkYtxInfo.action", listenner,
					"http://api.shop-backend.example/storegetSjkYtxInfo.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
