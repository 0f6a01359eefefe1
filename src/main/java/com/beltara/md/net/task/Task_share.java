/*
 * Calls /app/share with the store id as its only parameter, reporting to the listener.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_share extends NetBases {

	public Task_share(NetListenner net,String storeid) {
		SJKRequest request = SJKRequest.buildCommon("/app/share");
		request.addParam("store_id", storeid);
		doRequest(net, request);
	}

}
