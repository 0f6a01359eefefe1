/*
 * Requests the SMS code needed when adding an operator; only the login phone is sent, and the
 * request starts during construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_addoperator_smscode extends NetBases {
    public Task_addoperator_smscode(NetListenner netListenner, String phone) {
        SJKRequest request = SJKRequest.buildCommon("/smsauth/addoperator");
        request.addParam("login_phone", phone);

        doRequest(netListenner, request);
    }
}
