/*
 * Sends a range type, an amount and the store id to /store/update/deliverys.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_updatedeliverys extends NetBases {

	public Task_updatedeliverys(NetListenner net,String store_id,String type,double num) {
		SJKRequest sjkRequest = SJKRequest.buildCommon("/store/update/deliverys");
		sjkRequest.addParam("rangetype", type);
		// The double num is sent as money, and type goes out as rangetype, added before it.
		sjkRequest.addParam("money", num);
		sjkRequest.addParam("store_id", store_id);
		doRequest(net, sjkRequest);
	}

}
