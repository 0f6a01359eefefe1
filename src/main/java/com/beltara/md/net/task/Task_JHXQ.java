/*
 * Posts "showJhdetail.action" when constructed, with the pid argument as its only field.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 集货详情
 */
public class Task_JHXQ extends NetBases {

    public Task_JHXQ(NetListenner listenner, String pid) {
        JSONObject paraJson = new JSONObject();
        try {
            paraJson.put("pid", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This post sits outside the try, so it still runs if putting pid threw, and sends
        // whatever the object holds at that point.
        this.doPost("showJhdetail.action", listenner, "http://api.shop.example/storeshowJhdetail.action", enCodeMap(paraJson));
    }

}
