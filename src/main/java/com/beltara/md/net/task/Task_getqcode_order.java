/*
 * Sends a key to the order QR-code endpoint; Task_decode calls the same endpoint with cart_id
 * instead.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getqcode_order extends NetBases {

    public Task_getqcode_order(NetListenner netListenner, String key) {
        SJKRequest request = SJKRequest.buildCommon("/order/qrcode");
        request.addParam("key", key);
        doRequest(netListenner, request);
    }
}
