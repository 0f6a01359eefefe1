/*
 * Sends a one-parameter request to /goods/query/salsebrand, keyed by store_id, from the
 * constructor, with results going to the given listener.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_goodsbrand extends NetBases {

	public Task_goodsbrand(NetListenner net,String store_id) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/goods/query/salsebrand");
		sjkrequest.addParam("store_id", store_id);
		doRequest(net, sjkrequest);
	}

}
