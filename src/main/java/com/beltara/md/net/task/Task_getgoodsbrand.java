package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getgoodsbrand extends NetBases {

    /**
     * shopId is sent under the key dealer_id, not store_id.
     */
    public Task_getgoodsbrand(NetListenner netListenner, String shopId) {
        SJKRequest request = SJKRequest.buildCommon("/goods/dealer/goodsbrand");
        request.addParam("dealer_id", shopId);
        doRequest(netListenner, request);
    }
}
