/*
 * Posts credentials to /store/login, with userName sent as login_phone and password as login_pwd,
 * then hands the request to doRequest.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_login extends NetBases {

	public Task_login(NetListenner net, String userName, String password) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/store/login");
		sjkrequest.addParam("login_phone", userName);
		sjkrequest.addParam("login_pwd", password);
		doRequest(net, sjkrequest);

	}
}
