/*
 * Posts "uploadqx.action" when constructed, with the admintype and userId arguments.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 权限信息请求接口
 */
public class Task_Qxxx extends NetBases {
    public Task_Qxxx(NetListenner listenner, String admintype, String userId) {

        JSONObject paraJson = new JSONObject();
        try {
            paraJson.put("admintype", admintype);
            // The key is "UserId" with a capital U, although the parameter is userId; keep this
            // spelling, since the key is sent exactly as written.
            paraJson.put("UserId", userId);
            this.doPost("uploadqx.action", listenner, "http://api.shop.example/storeuploadqx.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
