/*
 * Posts "getMinusSpList.action" when constructed for one page, which is given as the String
 * toPage.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 亏损商品列表接口
 */
public class Task_LJQ extends NetBases {
    public Task_LJQ(NetListenner listenner, String toPage) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("toPage", toPage);
            // picSpec is always 4 and pageSize is always 20; the caller can set neither, so every
            // request asks for 20 items per page.
            paraJson.put("picSpec", 4);
            paraJson.put("pageSize", 20);
            this.doPost("getMinusSpList.action", listenner, "http://api.shop.example/storegetMinusSpList.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
