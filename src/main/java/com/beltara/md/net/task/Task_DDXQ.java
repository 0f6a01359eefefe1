/*
 * Posts "getOrderInfo.action" when constructed, with orderId and orderType both sent as the
 * Strings given.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 订单详情接口
 */
public class Task_DDXQ extends NetBases {

    public Task_DDXQ(NetListenner listenner, String orderId, String orderType) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("orderId", orderId);
            paraJson.put("orderType", orderType);
            // Both fields are put before doPost runs, so a JSONException from either put means
            // doPost is never reached; the exception is only printed.
            this.doPost("getOrderInfo.action", listenner, "http://api.shop.example/storegetOrderInfo.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
