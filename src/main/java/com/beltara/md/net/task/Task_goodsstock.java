package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_goodsstock extends NetBases {

	/**
	 * The request goes out when the object is built; brandid is sent as brand_id, size as rows.
	 */
	public Task_goodsstock(NetListenner net, String storeid, String brandid,
			String type, String sort, int page, String size) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/goods/stock");
		sjkrequest.addParam("store_id", storeid);
		sjkrequest.addParam("brand_id", brandid);
		sjkrequest.addParam("type", type);
		sjkrequest.addParam("sort", sort);
		sjkrequest.addParam("page", page);
		sjkrequest.addParam("rows", size);
		doRequest(net, sjkrequest);
	}

}
