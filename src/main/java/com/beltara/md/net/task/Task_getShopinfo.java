/*
 * Fetches store information; the constructor's id argument is sent as store_id and is the only
 * parameter.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getShopinfo extends NetBases {

    public Task_getShopinfo(NetListenner netListenner, String id) {
        SJKRequest request = SJKRequest.buildCommon("/store/info");
        request.addParam("store_id", id);
        doRequest(netListenner, request);

    }
}
