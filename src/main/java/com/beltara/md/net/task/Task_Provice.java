/*
 * Posts "getProvice.action" with an empty parameter object as soon as it is constructed; it takes
 * no input beyond the listener.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONObject;

public class Task_Provice extends NetBases {
    public Task_Provice(NetListenner listenner) {

        JSONObject paraJson = new JSONObject();
        this.doPost("getProvice.action", listenner, "http://api.shop.example/storegetProvice.action", enCodeMap(paraJson));
    }

}
