/*
 * Updates an order at /order/realamount/update with the money value kept as a string, and sends
 * phone as login_phone alongside the order and store ids.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_orderupdatnum extends NetBases {

	public Task_orderupdatnum(NetListenner listenner,String orderid,String storeid,String phone,String money) {
		SJKRequest request = SJKRequest.buildCommon("/order/realamount/update");
		request.addParam("order_id", orderid);
		request.addParam("store_id", storeid);
		request.addParam("login_phone", phone);
		request.addParam("money", money);
		doRequest(listenner, request);
	}

}
