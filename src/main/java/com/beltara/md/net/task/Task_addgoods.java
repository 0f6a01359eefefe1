/*
 * Adds one product to a store with its prices and stock through the /goods/add request, which is
 * sent via doRequest as soon as the object is constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_addgoods extends NetBases {
	/**
	 * 添加商品
	 * 
	 * @param listenner
	 * @param price 
	 * @param purchasePrice 
	 * @param realPrice 
	 * @param stock
	 *            库存
	 * @param goods_id
	 *            商品编号
	 * @param store_id
	 *            门店编号
	 */
	public Task_addgoods(NetListenner listenner,String price,String purchasePrice,String realPrice, String stock,String goods_id,String store_id) {
		SJKRequest req = SJKRequest.buildCommon("/goods/add");
		req.addParam("price", price);
		// The three prices map to price, purchase_price and real_price in that order. All values
		// pass through as unparsed strings, so format checks belong to the caller.
		req.addParam("purchase_price", purchasePrice);
		req.addParam("real_price", realPrice);
		req.addParam("stock", stock);
		req.addParam("goods_id", goods_id);
		req.addParam("store_id", store_id);
		this.doRequest(listenner, req);
	}
}
