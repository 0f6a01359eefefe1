/*
 * Files a withdrawal request against store income, sending store id, login phone, type, amount and
 * bank id.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_applyfor extends NetBases {

    public Task_applyfor(NetListenner netListenner, String store_id, String login_phone, String type, String amount, String bank_id) {
        SJKRequest request = SJKRequest.buildCommon("/income/withdrawals/apply");
        request.addParam("store_id", store_id);
        request.addParam("login_phone", login_phone);
        request.addParam("type", type);
        // amount is a string, so its format and range are left to the caller and the server.
        request.addParam("amount", amount);
        request.addParam("bank_id", bank_id);
        doRequest(netListenner, request);
    }
}
