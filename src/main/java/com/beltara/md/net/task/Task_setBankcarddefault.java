/*
 * Sends store_id and bank_id to /store/bank/setdefault from the constructor, with the result
 * reported to the listener.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_setBankcarddefault extends NetBases {

	public Task_setBankcarddefault(NetListenner net,String store_id,String bank_id) {
		SJKRequest request = SJKRequest.buildCommon("/store/bank/setdefault");
		request.addParam("store_id", store_id);
		request.addParam("bank_id", bank_id);
		doRequest(net, request);
	}

}
