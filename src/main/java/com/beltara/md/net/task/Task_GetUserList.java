/*
 * Posts "getUserList.action" with no parameters as soon as it is constructed; only the listener is
 * passed through to doPost.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONObject;

/**
 * 查询用户列表接口
 */
public class Task_GetUserList extends NetBases {

    public Task_GetUserList(NetListenner listenner) {

        JSONObject paraJson = new JSONObject();

        this.doPost("getUserList.action", listenner, "http://api.shop.example/storegetUserList.action", enCodeMap(paraJson));
    }

}
