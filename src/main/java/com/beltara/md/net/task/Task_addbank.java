/*
 * Binds a bank card for a store. It builds an SJKRequest on the path /store/bank/add with six
 * values and sends it through doRequest when constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_addbank extends NetBases {
	/**
	 * 添加银行卡
	 * 
	 * @param listenner
	 * @param storeid
	 *            门店编号
	 * @param bankcode
	 *            银行编号
	 * @param trueName
	 *            持卡人姓名
	 * @param bankname
	 *            开户行
	 * @param phone
	 *            银行预留手机号
	 * @param bankcard
	 *            银行卡号
	 */
	public Task_addbank(NetListenner listenner, String storeid, String bankcode,
			String trueName, String bankname, String phone,String bankcard) {
		SJKRequest req = SJKRequest.buildCommon("/store/bank/add");
		req.addParam("store_id", storeid);		
		req.addParam("bank_code", bankcode);
		// Parameter names differ from the request keys: trueName goes as name, bankname as
		// open_branch and phone as bank_phone. Keep this mapping when renaming.
		req.addParam("name", trueName);
		req.addParam("open_branch", bankname);
		req.addParam("bank_phone", phone);
		req.addParam("bank_card", bankcard);
		// Nothing in this constructor catches exceptions, so anything raised while building or
		// handing off the request reaches the caller.
		this.doRequest(listenner, req);
	}
}
