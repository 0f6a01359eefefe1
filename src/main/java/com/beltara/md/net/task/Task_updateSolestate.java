/*
 * Changes a goods item's status at /goods/store/sale for one store, sending three string
 * parameters from the constructor.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_updateSolestate extends NetBases {

	public Task_updateSolestate(NetListenner net, String id, String good_id,
			String state) {

		SJKRequest sjkrequest = SJKRequest.buildCommon("/goods/store/sale");
		// id goes out as store_id, and good_id goes out as dealer_goods_id.
		sjkrequest.addParam("store_id", id);
		sjkrequest.addParam("dealer_goods_id", good_id);
		sjkrequest.addParam("status", state);// 商品状态
		doRequest(net, sjkrequest);
	}

}
