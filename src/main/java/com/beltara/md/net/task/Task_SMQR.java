/*
 * Posts "scanSubmit.action" when constructed, with an orderId and a dynCode, both sent as the
 * Strings given.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 扫描确认接口
 */
public class Task_SMQR extends NetBases {

    public Task_SMQR(NetListenner listenner, String orderId, String dynCode) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("orderId", orderId);
            paraJson.put("dynCode", dynCode);
            // Both values go through unchanged, since nothing here checks them for null or empty
            // before posting, and a JSONException is only printed.
            this.doPost("scanSubmit.action", listenner, "http://api.shop.example/storescanSubmit.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
