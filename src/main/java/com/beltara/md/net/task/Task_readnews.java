/*
 * Sends msg_id alone to /store/msg/read when the object is constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_readnews extends NetBases {

	public Task_readnews(NetListenner net,String msg_id) {
		SJKRequest request = SJKRequest.buildCommon("/store/msg/read");
		request.addParam("msg_id", msg_id);
		doRequest(net, request);
	}
}
