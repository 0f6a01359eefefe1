/*
 * Queries /goods/dealer for the store given by store_id, and the request goes out from the
 * constructor.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_myudealer extends NetBases {

	public Task_myudealer(NetListenner net, String store_id) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/goods/dealer");
		sjkrequest.addParam("store_id", store_id);
		doRequest(net, sjkrequest);
	}

}
