/*
 * Adds an entry at /cart/add for a store, sending special_id, sg_id, key and buy_num as the
 * strings given, all from the constructor.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_updategoods extends NetBases {

	public Task_updategoods(NetListenner net, String store_id,
			String special_id, String sg_id, String key, String buy_num) {

		SJKRequest sjkrequest = SJKRequest.buildCommon("/cart/add");
		sjkrequest.addParam("store_id", store_id);
		sjkrequest.addParam("special_id", special_id);
		sjkrequest.addParam("sg_id", sg_id);
		sjkrequest.addParam("key", key);
		sjkrequest.addParam("buy_num", buy_num);
		doRequest(net, sjkrequest);
	}

}
