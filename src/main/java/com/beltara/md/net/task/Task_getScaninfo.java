/*
 * Fetches the order result for a scanned key, sending that key as the only parameter to the order
 * result endpoint.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getScaninfo extends NetBases {
    public Task_getScaninfo(NetListenner netListenner, String key) {
        SJKRequest request = SJKRequest.buildCommon("/order/result");
        request.addParam("key", key);
        doRequest(netListenner, request);
    }
}
