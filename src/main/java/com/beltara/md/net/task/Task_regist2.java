/*
 * Sends a store's full profile to /store/info/complete in one request, covering name, company,
 * contact details, location names, type, site code and dealer id.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_regist2 extends NetBases {

	public Task_regist2(NetListenner net, String id, String shop,
			String factory, String call, String director, String address,
			String proviceName, String cityName, String countryName, int type, String city_id, String dealer_id) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/store/info/complete");
		sjkrequest.addParam("store_id", id);
		sjkrequest.addParam("name", shop);
		sjkrequest.addParam("company_name", factory);
		// Argument names differ from the keys: director is sent as contact and call as phone, and
		// contact is added before phone even though call comes first in the arguments.
		sjkrequest.addParam("contact", director);
		sjkrequest.addParam("phone", call);
		sjkrequest.addParam("province", proviceName);
		sjkrequest.addParam("city", cityName);
		sjkrequest.addParam("area", countryName);
		sjkrequest.addParam("address", address);
		// type is turned into its decimal string first, so 2 is sent as "2".
		sjkrequest.addParam("type", type+"");
		sjkrequest.addParam("site_code", city_id);
		sjkrequest.addParam("dealer_id", dealer_id); // 经销商ID
		doRequest(net, sjkrequest);
	}

}
