/*
 * Posts to /order/create/order with store_id and a caller-built JSON string, which is handed as
 * given under the key data.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_sendOrder extends NetBases {

	public Task_sendOrder(NetListenner net, String store_id, String json) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/order/create/order");
		sjkrequest.addParam("store_id", store_id);
		sjkrequest.addParam("data", json);
		doRequest(net, sjkrequest);
	}

}
