/*
 * Posts "delBankCard.action" when constructed, passing bankIds through as a single String field.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 删除银行卡 接口
 */
public class Task_DELYHK extends NetBases {
    public Task_DELYHK(NetListenner listenner, String bankIds) {

        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("bankIds", bankIds);
            // Any JSONException is printed and swallowed, so the object is still created even when
            // the post did not complete.
            this.doPost("delBankCard.action", listenner, "http://api.shop.example/storedelBankCard.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
