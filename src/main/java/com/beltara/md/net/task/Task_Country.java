/*
 * Posts "getCountry.action" when constructed, sending the CityCode argument under the key
 * "CityCode".
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 二级区域列表接口
 */
public class Task_Country extends NetBases {
    public Task_Country(NetListenner listenner, String CityCode) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("CityCode", CityCode);
            // If put or doPost throws a JSONException, it is printed and not rethrown, so the
            // caller gets no exception.
            this.doPost("getCountry.action", listenner, "http://api.shop.example/storegetCountry.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
