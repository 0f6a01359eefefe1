/*
 * Queries /goods/query/specialgoods for a store and a goods id one page at a time, with page added
 * as an int and size sent under rows.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_specialgoods extends NetBases {

	public Task_specialgoods(NetListenner net,String store_id,String goods_id,int page,String size) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/goods/query/specialgoods");
		sjkrequest.addParam("store_id", store_id);
		sjkrequest.addParam("goods_id", goods_id);
		sjkrequest.addParam("page", page);
		sjkrequest.addParam("rows", size);
		doRequest(net, sjkrequest);
	}

}
