/*
 * Adds stock for several goods from one dealer. It builds an SJKRequest on the path
 * /goods/add/stock and hands it to doRequest with the listener.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.beltara.md.utils.Config;

import org.json.JSONArray;

public class Task_addNum extends NetBases {  
	 /* 
	 * 添加库存接口
	 */
	public Task_addNum(NetListenner listenner, String shopId, JSONArray goods) {
		SJKRequest req = SJKRequest.buildCommon("/goods/add/stock");
		// The store id comes from Config.getLoginId(), not from a parameter. goods is sent as the
		// JSON text produced by toString, and a null goods throws before any request is made.
		req.addParam("store_id",Config.getLoginId());
		req.addParam("dealer_id",shopId);
		req.addParam("goods",goods.toString());
		this.doRequest(listenner, req);
	}
}
