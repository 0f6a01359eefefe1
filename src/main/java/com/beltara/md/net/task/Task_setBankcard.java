/*
 * Posts a JSON object holding bankId through enCodeMap and doPost to a fixed URL, instead of
 * building an SJKRequest.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONObject;

public class Task_setBankcard extends NetBases {

	public Task_setBankcard(NetListenner listener, String bankId) {

		// Any exception thrown while building or posting is only printed, so no Exception escapes
		// the constructor.
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("bankId", bankId);
			doPost("setDefaultBank.action", listener,
					"http://api.shop.example/storesetDefaultBank.action", enCodeMap(paraJson));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
