/*
 * Searches /goods/search by keywords and brand_id within one store, paged by the int page and by
 * size sent as rows.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_sitesearch extends NetBases {

	public Task_sitesearch(NetListenner net,String storeid,String keywords,String brand_id,int page,String size) {
		SJKRequest request = SJKRequest.buildCommon("/goods/search");
		request.addParam("store_id", storeid);
		request.addParam("keywords", keywords);
		request.addParam("brand_id", brand_id);
		request.addParam("page", page);
		request.addParam("rows", size);
		doRequest(net, request);
	}

}
