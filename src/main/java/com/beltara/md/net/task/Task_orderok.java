/*
 * Confirms an order at /order/confirm by sending order_id, store_id and an SMS code, with the
 * outcome reported to the supplied listener.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_orderok extends NetBases {

	public Task_orderok(NetListenner listenner,String orderid,String storeid,String sms_code) {
		SJKRequest request = SJKRequest.buildCommon("/order/confirm");
		request.addParam("order_id", orderid);
		request.addParam("store_id", storeid);
		request.addParam("sms_code", sms_code);
		doRequest(listenner, request);
	}

}
