/*
 * Removes an operator from a store.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_deleteoperator extends NetBases {
    public Task_deleteoperator(NetListenner netListenner, String storeid, String loginphone, String phone) {
        SJKRequest request = SJKRequest.buildCommon("/store/operator/del");
        request.addParam("store_id", storeid);
        // Two phone numbers go out, loginphone under login_phone and phone under phone, so
        // argument order matters.
        request.addParam("login_phone", loginphone);
        request.addParam("phone", phone);
        doRequest(netListenner, request);
    }
}
