/*
 * Posts "getCity.action" when constructed, with a single field, ProviceCode, taken from the
 * argument of the same name.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Task_City extends NetBases {
    public Task_City(NetListenner listenner, String ProviceCode) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("ProviceCode", ProviceCode);
            // A JSONException from building or posting is only printed, so the constructor still
            // returns normally.
            this.doPost("getCity.action", listenner, "http://api.shop.example/storegetCity.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
