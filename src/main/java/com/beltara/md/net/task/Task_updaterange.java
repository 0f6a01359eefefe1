/*
 * Posts to /store/update/deliverranges from the constructor, sending id as store_id and range as
 * deliver_range.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_updaterange extends NetBases {

	public Task_updaterange(NetListenner net,String id,String range) {
		SJKRequest request = SJKRequest.buildCommon("/store/update/deliverranges");
		request.addParam("store_id", id);
		request.addParam("deliver_range", range);
		doRequest(net, request);
	}

}
