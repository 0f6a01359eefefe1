/*
 * Registers at /store/register with the login phone, the password sent as login_pwd, and the SMS
 * code, all sent from the constructor.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_regist extends NetBases {

	public Task_regist(NetListenner net, String login_phone,
			String password, String sms_code) {

		SJKRequest sjkrequest = SJKRequest.buildCommon("/store/register");
		sjkrequest.addParam("login_phone", login_phone);
		sjkrequest.addParam("login_pwd", password);
		sjkrequest.addParam("sms_code", sms_code);
		doRequest(net, sjkrequest);
	}

}
