/*
 * Looks up one order at /order/query/express with order_id as the only parameter, sent from the
 * constructor.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_queryexpress extends NetBases {

	public Task_queryexpress(NetListenner net,String order_id) {
		SJKRequest request=SJKRequest.buildCommon("/order/query/express");
		request.addParam("order_id", order_id);
		doRequest(net, request);
	}

}
