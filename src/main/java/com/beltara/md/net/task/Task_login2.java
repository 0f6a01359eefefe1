/*
 * Builds the same /store/login request with login_phone and login_pwd, but hands it to doRequest2
 * instead of doRequest.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_login2 extends NetBases {

	public Task_login2(NetListenner net, String userName, String password) {
		SJKRequest request = SJKRequest.buildCommon("/store/login");
		request.addParam("login_phone", userName);
		request.addParam("login_pwd", password);
		doRequest2(net, request);
	}
}
