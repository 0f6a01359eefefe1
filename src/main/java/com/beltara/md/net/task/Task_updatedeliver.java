/*
 * Sets delivery details on an order at /order/set/express by sending the store id, order id,
 * address id and express company id, all as strings, and hands the request to doRequest from the
 * constructor.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_updatedeliver extends NetBases {

	/**
	 * order_id comes first in the arguments, but store_id is added first.
	 */
	public Task_updatedeliver(NetListenner listener, String order_id,
			String store_id, String addr_id, String express_company_id) {

		SJKRequest sjkrequest = SJKRequest.buildCommon("/order/set/express");
		sjkrequest.addParam("store_id", store_id);
		sjkrequest.addParam("order_id", order_id);
		sjkrequest.addParam("addr_id", addr_id);
		sjkrequest.addParam("express_company_id", express_company_id);
		doRequest(listener, sjkrequest);

	}

}
