/*
 * Updates a store's delivery amount, sending store id and the amount string; no numeric parsing or
 * range check happens before the request is issued.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_deliveramount extends NetBases {

    public Task_deliveramount(NetListenner netListenner, String storeid, String deliver_amount) {
        SJKRequest request = SJKRequest.buildCommon("/store/update/deliveramount");
        request.addParam("store_id", storeid);
        request.addParam("deliver_amount", deliver_amount);
        doRequest(netListenner, request);
    }
}
