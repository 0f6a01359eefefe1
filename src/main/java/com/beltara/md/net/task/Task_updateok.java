package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

/**
 * Saves edited store information to /store/info/update in one request: name, phone, contact, site
 * code, province, city, area, address and a type string.
 */
public class Task_updateok extends NetBases {

	public Task_updateok(NetListenner net, String store_id, String name,
			String phone, String contact, String site_code, String province,
			String city, String area, String address, String shoptype) {

		SJKRequest sjkrequest = SJKRequest.buildCommon("/store/info/update");
		sjkrequest.addParam("store_id", store_id);
		sjkrequest.addParam("name", name);
		sjkrequest.addParam("phone", phone);
		sjkrequest.addParam("contact", contact);
		sjkrequest.addParam("site_code", site_code);
		sjkrequest.addParam("province", province);
		sjkrequest.addParam("city", city);
		sjkrequest.addParam("area", area);
		sjkrequest.addParam("address", address);
		// shoptype is sent as a string under the key type, unlike Task_regist2, which converts an
		// int type into a string.
		sjkrequest.addParam("type", shoptype); // 客户属性
		doRequest(net, sjkrequest);

	}

}
