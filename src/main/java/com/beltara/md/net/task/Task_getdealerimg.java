/*
 * Fetches images for one dealer; the dealer id is the only parameter and the request is issued
 * from the constructor.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getdealerimg extends NetBases {

    public Task_getdealerimg(NetListenner netListenner, String dealer_id) {
        SJKRequest request = SJKRequest.buildCommon("/goods/dealerimg");
        request.addParam("dealer_id", dealer_id);
        doRequest(netListenner, request);
    }
}
