/*
 * Adds suppliers to a store through the /goods/dealer/add request, sending the store id, the login
 * phone and a parsed list of dealer ids.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSON;

public class Task_adddealer extends NetBases {
	/**
	 * 添加供应商
	 * 
	 * @param listenner
	 *            
	 * @param store_id
	 *            门店编号
	 * @param login_phone
	 *            登录手机号
	 * @param dealer_id
	 *            供应商编号列表（JSON 数组字符串）
	 */
	public Task_adddealer(NetListenner listenner, String store_id,String login_phone,String dealer_id) {
		SJKRequest req = SJKRequest.buildCommon("/goods/dealer/add");
		req.addParam("store_id", store_id);
		req.addParam("login_phone", login_phone);
		// dealer_id arrives as JSON array text and is parsed with fastjson first, so ["12","34"]
		// becomes a two-element array. Malformed text throws before doRequest runs.
		req.addParam("dealer_id", JSON.parseArray(dealer_id));
		this.doRequest(listenner, req);
	}
}
