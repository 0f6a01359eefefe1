/*
 * Sends store_id, brand_id, type, sort and paging to /goods/storesale/goods, and the request goes
 * out once the object is constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

/*
 * 获取已售商品列表
	前端参数：品牌、查询类型、排序类型
 */
public class Task_sold extends NetBases {

	public Task_sold(NetListenner net,String store_id,String brandid,String type,String sort,int page,String size) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/goods/storesale/goods");
		sjkrequest.addParam("store_id", store_id);
		sjkrequest.addParam("brand_id", brandid);
		sjkrequest.addParam("type", type);
		sjkrequest.addParam("sort", sort);
		sjkrequest.addParam("page", page);
		// size is sent under the key rows next to the int page number.
		sjkrequest.addParam("rows", size);
		doRequest(net, sjkrequest);
	}

}
