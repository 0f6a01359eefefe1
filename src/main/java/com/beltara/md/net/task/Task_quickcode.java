/*
 * Requests /store/logincode for the given phone, sent as login_phone, during construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_quickcode extends NetBases {

	public Task_quickcode(NetListenner net, String phone) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/store/logincode");
		sjkrequest.addParam("login_phone", phone);
		doRequest(net, sjkrequest);
	}
}
