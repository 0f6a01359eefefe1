/*
 * Requests a registration SMS code for a login phone; addParam is chained onto buildCommon, so it
 * returns an SJKRequest.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getSmsCode extends NetBases {

    public Task_getSmsCode(NetListenner netListenner, String login_phone) {
        SJKRequest request = SJKRequest.buildCommon("/smsauth/register").addParam("login_phone", login_phone);

        doRequest(netListenner, request);
    }

}
