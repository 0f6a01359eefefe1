/*
 * Calls the delivery-change endpoint for a store, sending only its store id; the request is issued
 * inside the constructor.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_changedeliver extends NetBases {
    public Task_changedeliver(NetListenner netListenner, String storeId) {
        SJKRequest request=SJKRequest.buildCommon("/store/deliver/change");
        request.addParam("store_id",storeId);
        doRequest(netListenner,request);
    }
}
