/*
 * Requests one goods item from /goods/info, adding goods_id before store_id, and hands the request
 * and listener to doRequest during construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_goodsdetail extends NetBases {

	public Task_goodsdetail(NetListenner net,String goods_id,String store_id) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/goods/info");
		sjkrequest.addParam("goods_id", goods_id);
		sjkrequest.addParam("store_id", store_id);
		doRequest(net, sjkrequest);
	}

}
