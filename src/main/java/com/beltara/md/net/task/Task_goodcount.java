/*
 * Builds a paged goods-count request for /income/goods/count, scoped to one store, a start and end
 * time and a brand, and passes it with the listener to doRequest as soon as the object is
 * constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_goodcount extends NetBases {

	public Task_goodcount(NetListenner net,String store_id,String begintime,String endtime,String brandid,int page,String size) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/income/goods/count");
		sjkrequest.addParam("store_id", store_id);
		sjkrequest.addParam("start_time", begintime);
		sjkrequest.addParam("end_time", endtime);
		sjkrequest.addParam("brand_id", brandid);
		// page is added as an int, while size stays a string and is sent under the key rows.
		sjkrequest.addParam("page", page);
		sjkrequest.addParam("rows", size);
		doRequest(net, sjkrequest);
	}

}
