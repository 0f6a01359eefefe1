/*
 * Requests /goods/site/category for the store given by storeid, which is sent as store_id.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_sitegoods extends NetBases {

	public Task_sitegoods(NetListenner net,String storeid) {
		SJKRequest request = SJKRequest.buildCommon("/goods/site/category");
		request.addParam("store_id", storeid);
		doRequest(net, request);
	}

}
