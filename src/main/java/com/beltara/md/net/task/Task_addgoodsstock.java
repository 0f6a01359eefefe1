/*
 * Orders a restock of one product from one supplier for a store through the /goods/againadd/stock
 * request, which is sent via doRequest on construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_addgoodsstock extends NetBases {
	/**
	 * 添加供应商补货
	 * 
	 * @param listenner
	 *            
	 * @param store_id
	 *            门店编号
	 * @param deal_id
	 *            供应商编号
	 * @param goodsid
	 *            商品编号
	 * @param num
	 *            补货数量
	 */
	public Task_addgoodsstock(NetListenner listenner, String store_id,String deal_id,String goodsid,String num) {
		SJKRequest req = SJKRequest.buildCommon("/goods/againadd/stock");
		req.addParam("store_id", store_id);
		// The deal_id parameter is sent as dealer_id and num is sent as nums, so the request keys
		// do not match the parameter names.
		req.addParam("dealer_id", deal_id);
		req.addParam("goods_id", goodsid);
		req.addParam("nums", num);
		this.doRequest(listenner, req);
	}
}
