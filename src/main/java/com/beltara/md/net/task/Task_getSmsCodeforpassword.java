/*
 * Requests an SMS code for password recovery, built in one chained expression with the login phone
 * as the only parameter.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getSmsCodeforpassword extends NetBases {

    public Task_getSmsCodeforpassword(NetListenner netListenner, String login_phone) {
        SJKRequest request = SJKRequest.buildCommon("/smsauth/findpwd").addParam("login_phone", login_phone);

        doRequest(netListenner, request);
    }
}
