/*
 * Fetches the province list; it takes no input and always sends the fixed query value province.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getProvince extends NetBases {
    public Task_getProvince(NetListenner netListenner) {
        SJKRequest request = SJKRequest.buildCommon("/store/province/list");
        request.addParam("query", "province");
        doRequest(netListenner, request);
    }
}
