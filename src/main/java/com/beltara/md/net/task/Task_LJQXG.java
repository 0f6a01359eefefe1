/*
 * Posts "setMinusSp.action" when constructed, with the given fastjson JSONArray as its only field,
 * xspList.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 亏损商品修改
 */
public class Task_LJQXG extends NetBases {
    public Task_LJQXG(NetListenner listenner, JSONArray xspList) {
        try {
            JSONObject paraJson = new JSONObject();
            // A JSONException from put or doPost is printed and not rethrown, so the constructor
            // returns normally either way.
            paraJson.put("xspList", xspList);
            this.doPost("setMinusSp.action", listenner, "http://api.shop.example/storesetMinusSp.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
