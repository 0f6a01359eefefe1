/*
 * Submits a withdrawal of merchant income. The constructor posts type, bank card id and amount to
 * getJxsSrtxsq.action, which Task_SRMX also posts to with different fields.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 商家收入申请提现 接口:getJxsSrtxsq
 * 
 */
public class Task_SQTX extends NetBases {
	
	/**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param type 类型 0:提现中  ，1 ：提现通过 2：提现拒绝
     * @param bankId 银行卡编号
     * @param txAmount 提现金额
     */
	public Task_SQTX(NetListenner listenner,String type,String bankId,String txAmount) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("type", type);
			paraJson.put("bankId", bankId);
			// The amount is passed on as an unparsed string, so its format is up to the caller.
			paraJson.put("txAmount", txAmount);
			doPost("getJxsSrtxsq.action", listenner,
					"http://api.shop-backend.example/storegetJxsSrtxsq.action",
					enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
