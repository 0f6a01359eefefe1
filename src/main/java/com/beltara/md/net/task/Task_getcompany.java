/*
 * Fetches the express company list for orders, passing the caller's query string through unchanged
 * as the only parameter.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getcompany extends NetBases {

    public Task_getcompany(NetListenner netListenner, String query) {
        SJKRequest request = SJKRequest.buildCommon("/order/express/company");
        request.addParam("query", query);
        doRequest(netListenner, request);
    }
}
