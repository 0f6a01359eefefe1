package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_goodsstock extends NetBases {

	/**
	 * The request goes out when the object is built; bandid is sent as brand_id, size as rows.
	 */
	public Task_goodsstock(NetListenner net, String storeid, String bandid,
			String type, String sort, int page, String size) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/goods/stock");
		sjkrequest.addParam("store_id", storeid);
		sjkrequest.addParam("brand_id", bandid);
		sjkrequest.addParam("type", type);
		sjkrequest.addParam("sort", sort);
		sjkrequest.addParam("page", page);
		sjkrequest.addParam("rows", size);
		doRequest(net, sjkrequest);
	}

}
