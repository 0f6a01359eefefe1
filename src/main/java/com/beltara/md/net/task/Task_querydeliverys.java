/*
 * Reads from /store/query/deliverys with store_id as the only parameter, right when the object is
 * constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_querydeliverys extends NetBases {

	public Task_querydeliverys(NetListenner net,String store_id) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/store/query/deliverys");
		sjkrequest.addParam("store_id", store_id);
		doRequest(net, sjkrequest);
	}
}
