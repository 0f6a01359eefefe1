/*
 * Fetches dealer information for a single dealer id, which is the only value sent; the request is
 * issued during construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getDealer extends NetBases {

    public Task_getDealer(NetListenner netListenner, String dealerid) {
        SJKRequest request = SJKRequest.buildCommon("/goods/dealerinfo");
        request.addParam("dealer_id", dealerid);
        doRequest(netListenner, request);
    }
}
