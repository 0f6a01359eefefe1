/*
 * Lists orders for a store and cust_id from /order/determined, paged by page and by size sent as
 * rows, right at construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_takegoods extends NetBases {

	public Task_takegoods(NetListenner net,String store_id,String cust_id,int page,String size) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/order/determined");
		sjkrequest.addParam("store_id", store_id);
		sjkrequest.addParam("cust_id", cust_id);
		sjkrequest.addParam("page", page);
		sjkrequest.addParam("rows", size);
		doRequest(net, sjkrequest);
	}

}
