/*
 * Lists all operators of a store, sending only the store id; new operators are added through
 * Task_addoperator.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getoperator extends NetBases {
    public Task_getoperator(NetListenner netListenner, String store_id) {
        SJKRequest request = SJKRequest.buildCommon("/store/operator/list");
        request.addParam("store_id", store_id);
        doRequest(netListenner, request);
    }
}
