/*
 * Logs in through /store/quicklogin with a phone and an SMS code in place of a password, sent as
 * login_phone and sms_code.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_quicklogin extends NetBases {

	public Task_quicklogin(NetListenner net,String phone,String smscode) {
		SJKRequest request = SJKRequest.buildCommon("/store/quicklogin");
		request.addParam("login_phone", phone);
		request.addParam("sms_code", smscode);
		doRequest(net, request);
	}

}
