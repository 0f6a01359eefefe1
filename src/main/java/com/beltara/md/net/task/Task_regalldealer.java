/*
 * Requests one page of results from /goods/regalldealer, with page as an int and rows as a string.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_regalldealer extends NetBases {

	public Task_regalldealer(NetListenner net, String city_id, int page,
			String rows) {

		SJKRequest sjkrequest = SJKRequest.buildCommon("/goods/regalldealer");
		// The city_id argument is sent under the key site_code.
		sjkrequest.addParam("site_code", city_id);
		sjkrequest.addParam("page", page);
		sjkrequest.addParam("rows", rows);
		doRequest(net, sjkrequest);
	}

}
