/*
 * Posts "delSupById.action" when constructed, sending shopId as its only field.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 删除供应商 接口
 */
public class Task_SCGYS extends NetBases {
    public Task_SCGYS(NetListenner listenner, String shopId) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("shopId", shopId);
            // A JSONException from put or doPost is printed and swallowed, so the constructor does
            // not tell the caller whether the post went out.
            this.doPost("delSupById.action", listenner, "http://api.shop.example/storedelSupById.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
