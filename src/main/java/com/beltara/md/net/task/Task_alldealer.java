/*
 * Fetches every dealer linked to a store; the store id is the only parameter and the request
 * starts on construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_alldealer extends NetBases {
    public Task_alldealer(NetListenner netListenner, String store_id) {
        SJKRequest request = SJKRequest.buildCommon("/goods/alldealer");
        request.addParam("store_id", store_id);
        doRequest(netListenner, request);
    }
}
