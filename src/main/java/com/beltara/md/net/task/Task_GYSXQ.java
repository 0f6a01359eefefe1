/*
 * Posts "getSupInfo.action" when constructed, sending shopId as its only field.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 供应商详情接口
 */
public class Task_GYSXQ extends NetBases {

    public Task_GYSXQ(NetListenner listenner, String shopId) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("shopId", shopId);
            // doPost runs inside the try, so a JSONException from it or from put is printed and
            // the constructor still returns.
            this.doPost("getSupInfo.action", listenner, "http://api.shop.example/storegetSupInfo.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
