/*
 * Posts "updateMsgZt.action" when constructed, for the message given by msgId, its only field.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 消息系列接口
 */
public class Task_MSG extends NetBases {

    public Task_MSG(NetListenner listenner, String msgId) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("msgId", msgId);
            // Any JSONException from put or doPost is printed and not rethrown.
            this.doPost("updateMsgZt.action", listenner, "http://api.shop.example/storeupdateMsgZt.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
