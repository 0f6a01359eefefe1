/*
 * Registers a new operator for a store by sending the store id, login phone, password and SMS code
 * to the add-operator endpoint as soon as it is constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_addoperator extends NetBases {
    public Task_addoperator(NetListenner netListenner, String storeid, String phone, String password, String smscode) {
        SJKRequest request = SJKRequest.buildCommon("/store/addoperator");
        request.addParam("store_id", storeid);
        request.addParam("login_phone", phone);
        request.addParam("login_pwd", password);
        request.addParam("sms_code", smscode);
        doRequest(netListenner, request);
    }
}
