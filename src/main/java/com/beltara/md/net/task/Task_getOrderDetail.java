/*
 * Fetches the details of one order by its id, which is sent as order_id and is the only parameter.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getOrderDetail extends NetBases {
    public Task_getOrderDetail(NetListenner netListenner, String orderid) {
        SJKRequest request = SJKRequest.buildCommon("/order/info");
        request.addParam("order_id", orderid);
        doRequest(netListenner, request);
    }
}
