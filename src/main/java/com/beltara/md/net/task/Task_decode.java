/*
 * Sends a cart id to the order QR-code endpoint; Task_getqcode_order calls the same endpoint with
 * a key parameter.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_decode extends NetBases {

    public Task_decode(NetListenner netListenner, String id) {
        SJKRequest request = SJKRequest.buildCommon("/order/qrcode");
        request.addParam("cart_id", id);
        doRequest(netListenner, request);
    }
}
