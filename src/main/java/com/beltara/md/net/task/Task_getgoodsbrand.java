/*
 * Fetches the goods brands offered by one dealer; Task_getAllgoods pairs a dealer id with a brand
 * id to list the goods.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getgoodsbrand extends NetBases {

    /**
     * dealer_id is the only parameter; no store_id is sent.
     */
    public Task_getgoodsbrand(NetListenner netListenner, String dealer_id) {
        SJKRequest request = SJKRequest.buildCommon("/goods/dealer/goodsbrand");
        request.addParam("dealer_id", dealer_id);
        doRequest(netListenner, request);
    }
}
