package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_updatedeliver extends NetBases {

	/**
	 * order_id comes first in the arguments, but store_id is added first; add_id is sent as
	 * addr_id.
	 */
	public Task_updatedeliver(NetListenner listener, String order_id,
			String store_id, String add_id, String express_company_id) {

		SJKRequest sjkrequest = SJKRequest.buildCommon("/order/set/express");
		sjkrequest.addParam("store_id", store_id);
		sjkrequest.addParam("order_id", order_id);
		sjkrequest.addParam("addr_id", add_id);
		sjkrequest.addParam("express_company_id", express_company_id);
		doRequest(listener, sjkrequest);

	}

}
