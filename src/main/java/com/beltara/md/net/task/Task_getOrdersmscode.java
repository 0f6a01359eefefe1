/*
 * Requests an SMS code for confirming an order, sending the order id rather than a phone number as
 * the only parameter.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getOrdersmscode extends NetBases {
    public Task_getOrdersmscode(NetListenner netListenner, String id) {
        SJKRequest request = SJKRequest.buildCommon("/smsauth/confirmorder");
        request.addParam("order_id", id);
        doRequest(netListenner, request);
    }
}
