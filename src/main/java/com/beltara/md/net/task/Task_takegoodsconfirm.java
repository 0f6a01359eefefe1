/*
 * Confirms at /order/confirmnew by passing the whole JSONArray as the single order_id parameter
 * instead of one id string.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONArray;

public class Task_takegoodsconfirm extends NetBases {

	public Task_takegoodsconfirm(NetListenner net, JSONArray jsonarray) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/order/confirmnew");
		sjkrequest.addParam("order_id", jsonarray);
		doRequest(net, sjkrequest);
	}

}
