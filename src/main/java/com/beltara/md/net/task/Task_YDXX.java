/*
 * Marks one message as read by posting its msgId to updateMsgZt.action when constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 阅读消息接口
 * 
 */
public class Task_YDXX extends NetBases {

    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param msgId 消息编号
     */
	public Task_YDXX(NetListenner listenner, String msgId) {
		// The JSON object is created outside the try block, so only the put and the post are
		// covered by the handler, which prints the JSONException and swallows it.
		JSONObject paraJson = new JSONObject();
		try {
			paraJson.put("msgId", msgId);
			doPost("updateMsgZt.action", listenner, "http://api.shop-backend.example/storeupdateMsgZt.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
