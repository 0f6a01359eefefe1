/*
 * Asks for a store's default bank card, sending only the store id; Task_getBankcard uses the same
 * parameter for the full list.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getDefaultBank extends NetBases {

    public Task_getDefaultBank(NetListenner netListenner, String store_id) {
        SJKRequest request = SJKRequest.buildCommon("/store/bank/default");
        request.addParam("store_id", store_id);
        doRequest(netListenner, request);
    }
}
