/*
 * Posts an order search, "getOrderSearch.action", when constructed. The five String filters and
 * the two paging ints are copied into JSON fields with the same names.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 订单查询
 */
public class Task_DDCX extends NetBases {
    public Task_DDCX(NetListenner listenner, String tel, String orderId, String orderStatus, String orderType, String orderTime, int toPage, int pageSize) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("tel", tel);
            paraJson.put("orderId", orderId);
            paraJson.put("orderStatus", orderStatus);
            paraJson.put("orderType", orderType);
            paraJson.put("orderTime", orderTime);
            // toPage and pageSize stay ints in the JSON, while the filter values are sent as the
            // Strings given.
            paraJson.put("toPage", toPage);
            paraJson.put("pageSize", pageSize);
            // totalItem is always the constant 10000; no argument sets it.
            paraJson.put("totalItem", 10000);
            this.doPost("getOrderSearch.action", listenner, "http://api.shop.example/storegetOrderSearch.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
