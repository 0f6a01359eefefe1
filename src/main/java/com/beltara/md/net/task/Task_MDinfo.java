/*
 * Posts "getMdInfo.action" with an empty parameter object as soon as it is constructed, passing
 * the listener to doPost.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONObject;

/**
 * 门店信息
 */
public class Task_MDinfo extends NetBases {
    public Task_MDinfo(NetListenner listenner) {

        JSONObject paraJson = new JSONObject();
        this.doPost("getMdInfo.action", listenner, "http://api.shop.example/storegetMdInfo.action", enCodeMap(paraJson));
    }

}
