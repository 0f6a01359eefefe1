/*
 * Posts "submitSuggest.action" when constructed, with two String fields, mdName and content,
 * copied as given.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 交易反馈接口
 */
public class Task_JYFK extends NetBases {

    public Task_JYFK(NetListenner listenner, String mdName, String content) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("mdName", mdName);
            paraJson.put("content", content);
            // A JSONException from put or doPost is printed and swallowed, so the constructor
            // gives the caller no sign of it.
            this.doPost("submitSuggest.action", listenner, "http://api.shop.example/storesubmitSuggest.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
