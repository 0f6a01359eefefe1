/*
 * Sends the store id, the logged-in phone as login_phone and a second phone to /store/lockoperator
 * when constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_lockoperator extends NetBases {

	public Task_lockoperator(NetListenner net, String store_id,
			String loginphone, String phone, String state) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/store/lockoperator");
		sjkrequest.addParam("store_id", store_id);
		sjkrequest.addParam("login_phone", loginphone);
		sjkrequest.addParam("phone", phone);
		// The state argument is sent under the key status.
		sjkrequest.addParam("status", state);
		doRequest(net, sjkrequest);
	}

}
