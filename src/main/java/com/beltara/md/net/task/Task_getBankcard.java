/*
 * Lists the bank cards stored for a store; the store id is the only parameter and the request
 * starts on construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getBankcard extends NetBases {
    public Task_getBankcard(NetListenner netListenner, String storeid) {
        SJKRequest request = SJKRequest.buildCommon("/store/bank/list");
        request.addParam("store_id", storeid);
        doRequest(netListenner, request);
    }

}
