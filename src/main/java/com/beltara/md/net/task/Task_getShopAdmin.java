/*
 * Fetches the admin operator of a store, sending only the store id; Task_getoperator lists all
 * operators with the same parameter.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getShopAdmin extends NetBases {
    public Task_getShopAdmin(NetListenner netListenner, String store_id) {
        SJKRequest request = SJKRequest.buildCommon("/store/operator/admin");
        request.addParam("store_id", store_id);
        doRequest(netListenner, request);
    }
}
