/*
 * Sets a goods item's subamount and recommend value for a store at /goods/set/subamount.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_setsubamount extends NetBases {

	public Task_setsubamount(NetListenner net, String goods_id, String num,
			String store_id, int recommond) {

		SJKRequest sjkrequest = SJKRequest.buildCommon("/goods/set/subamount");
		// goods_id is sent as store_goods_id, num as subamount, and the int recommond under the
		// key recommend.
		sjkrequest.addParam("store_goods_id", goods_id);
		sjkrequest.addParam("subamount", num);
		sjkrequest.addParam("store_id", store_id);
		sjkrequest.addParam("recommend", recommond);
		doRequest(net, sjkrequest);
	}

}
