/*
 * Calls /store/bindbanks without any caller input beyond the listener, sending only a fixed query
 * value.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_selectbank extends NetBases {

	public Task_selectbank(NetListenner net) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/store/bindbanks");
		sjkrequest.addParam("query", "ss");
		doRequest(net, sjkrequest);
	}

}
