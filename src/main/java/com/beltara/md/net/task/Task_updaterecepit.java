/*
 * Posts to /store/receipt/update, sending id as store_id and the int type under the key receipt.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_updaterecepit extends NetBases {

	public Task_updaterecepit(NetListenner net,String id,int type) {
		SJKRequest request = SJKRequest.buildCommon("/store/receipt/update");
		request.addParam("store_id", id);
		request.addParam("receipt", type);
		doRequest(net, request);
	}

}
