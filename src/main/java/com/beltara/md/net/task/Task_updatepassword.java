/*
 * Resets a login password at /store/loginpwd/reset, sending phone as login_phone, password as
 * login_pwd, and the SMS code.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_updatepassword extends NetBases {

	public Task_updatepassword(NetListenner net, String phone, String password, String sms_code) {

		SJKRequest sjkrequest = SJKRequest.buildCommon("/store/loginpwd/reset");
		sjkrequest.addParam("login_phone", phone);
		sjkrequest.addParam("login_pwd", password);
		sjkrequest.addParam("sms_code", sms_code);
		doRequest(net, sjkrequest);

	}

}
