/*
 * Asks /income about one store, with store_id as its only parameter, as soon as the object is
 * constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_incomeinfo extends NetBases {

	public Task_incomeinfo(NetListenner net,String store_id) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/income");
		sjkrequest.addParam("store_id", store_id);
		doRequest(net, sjkrequest);
	}

}
