/*
 * Queries the store's bound bank card by posting an empty JSON object to showBankCard.action on
 * construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONObject;

/**
 * 查询银行卡信息
 * 
 */
public class Task_YHKCX extends NetBases {

	/**
	 * 任务构造器
	 *
	 * @param listenner 回调监听器
	 */
	public Task_YHKCX(NetListenner listenner) {
		JSONObject paraJson = new JSONObject();
		// There are no parameters and no exception handler here.
		doPost("showBankCard.action", listenner, "http://api.shop-backend.example/storeshowBankCard.action", enCodeMap(paraJson));
	}
}
