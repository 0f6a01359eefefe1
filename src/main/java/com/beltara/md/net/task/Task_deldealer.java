/*
 * Removes one or more dealers from a store, sending store id, login phone and the dealer ids.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSON;

public class Task_deldealer extends NetBases {

    public Task_deldealer(NetListenner netListenner, String storeid, String phone, String jsonarray) {
        SJKRequest request = SJKRequest.buildCommon("/goods/dealer/del");

        request.addParam("store_id", storeid);

        request.addParam("login_phone", phone);
        // The ids arrive as JSON array text and are parsed before sending; malformed text throws
        // here.
        request.addParam("store_dealer_id", JSON.parseArray(jsonarray));
        doRequest(netListenner, request);
    }
}
