/*
 * Fetches paged results from /income/withdrawals/detailed for one store over a start and end time.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_withdrawals_detailed extends NetBases {

	public Task_withdrawals_detailed(NetListenner net, String store_id,
			String first, String end, String tag, int page,String rows) {

		SJKRequest sjkrequest = SJKRequest.buildCommon("/income/withdrawals/detailed");
		sjkrequest.addParam("store_id", store_id);
		// tag is sent as type, first as start_time and end as end_time, and type is added before
		// the dates.
		sjkrequest.addParam("type", tag);
		sjkrequest.addParam("start_time", first);
		sjkrequest.addParam("end_time", end);
		sjkrequest.addParam("page", page);
		sjkrequest.addParam("rows", rows);
		doRequest(net, sjkrequest);
	}

}
