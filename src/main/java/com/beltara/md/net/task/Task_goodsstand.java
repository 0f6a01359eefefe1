/*
 * Builds a request to /goods/stand holding the store id, the filters and paging, and sends it from
 * the constructor alone, with no further call needed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

/*
 * 查询平台商品：品牌、查询类型、排序类型
 */
public class Task_goodsstand extends NetBases {

	public Task_goodsstand(NetListenner net, String store_id, String brandid,
			String type, String sort, int page, String size) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/goods/stand");
		sjkrequest.addParam("store_id", store_id);
		sjkrequest.addParam("brand_id", brandid);
		sjkrequest.addParam("type", type);
		sjkrequest.addParam("sort", sort);
		// page goes in as an int, and the string size is sent under the key rows.
		sjkrequest.addParam("page", page);
		sjkrequest.addParam("rows", size);
		doRequest(net, sjkrequest);
	}

}
