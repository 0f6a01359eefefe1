/*
 * Sends an add-user request as soon as the object is constructed. The five String arguments become
 * JSON fields with the same names, and enCodeMap turns them into the form that doPost sends under
 * the action name "addUser.action".
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 新增用户接口
 */
public class Task_AddUser extends NetBases {
    /**
     * The arguments are all Strings in the order userName, password, conPassword, key, code, so
     * two swapped arguments still compile.
     */
    public Task_AddUser(NetListenner listenner, String userName, String password, String conPassword, String key, String code) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("userName", userName);
            paraJson.put("password", password);
            paraJson.put("conPassword", conPassword);
            paraJson.put("key", key);
            paraJson.put("code", code);
            this.doPost("addUser.action", listenner, "https://api.shop.example/storeaddUser.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
