/*
 * Requests income details for a time range and status. The constructor posts the begin time, end
 * time and status to getJxsSrtxsq.action, the same action Task_SQTX uses.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取收入明细列表 接口:getJxsSrtxsq
 * 
 */
public class Task_SRMX extends NetBases {

    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param begintime 开始时间 (参数为空，时间为："";)
     * @param endtime 结束时间（参数为空，时间为："";）
     * @param tag 状态（0：全部 1：收入，2：已提现，3：提现中）
     */
	public Task_SRMX(NetListenner listenner,StringBuilder begintime,StringBuilder endtime,String tag) {
		try {
			JSONObject paraJson = new JSONObject();
			// The tag argument is sent under the key type, giving the payload the same type field
			// as Task_SQTX.
			paraJson.put("type", tag);
			// The StringBuilder arguments are put in as builders, not converted to strings here.
			// Per the constructor's doc, an open range is expressed with empty values.
			paraJson.put("begintime", begintime);
			paraJson.put("endtime", endtime);
			doPost("getJxsSrtxsq.action", listenner,
					"http://api.shop-backend.example/storegetJxsSrtxsq.action",enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
