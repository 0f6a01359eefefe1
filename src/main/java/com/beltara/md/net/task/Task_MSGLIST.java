/*
 * Posts "getMsgList.action" when constructed, with the paging values toPage, totalItem and
 * pageSize.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 消息列表接口
 */
public class Task_MSGLIST extends NetBases {
    public Task_MSGLIST(NetListenner listenner, int toPage, int totalItem, int pageSize) {
        try {
            JSONObject paraJson = new JSONObject();
            // All three values are ints supplied by the caller; unlike the order search, totalItem
            // is not a constant here.
            paraJson.put("toPage", toPage);
            paraJson.put("totalItem", totalItem);
            paraJson.put("pageSize", pageSize);
            this.doPost("getMsgList.action", listenner, "http://api.shop.example/storegetMsgList.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
