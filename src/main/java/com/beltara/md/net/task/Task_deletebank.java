/*
 * Deletes one bank card from a store by sending the store id and bank id, starting the request
 * from the constructor.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_deletebank extends NetBases {

    public Task_deletebank(NetListenner netListenner, String storeid, String bank_id) {
        SJKRequest request = SJKRequest.buildCommon("/store/bank/del");
        request.addParam("store_id", storeid);
        request.addParam("bank_id", bank_id);
        doRequest(netListenner, request);
    }
}
