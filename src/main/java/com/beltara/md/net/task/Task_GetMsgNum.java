/*
 * Posts "getMsgCount.action" with an empty parameter object as soon as it is constructed, so the
 * listener is its only input.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONObject;

/**
 * 获取小红点接口
 */
public class Task_GetMsgNum extends NetBases {

    public Task_GetMsgNum(NetListenner listenner) {

        JSONObject paraJson = new JSONObject();
        this.doPost("getMsgCount.action", listenner, "http://api.shop.example/storegetMsgCount.action", enCodeMap(paraJson));
    }

}
