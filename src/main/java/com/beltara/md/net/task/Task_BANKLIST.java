/*
 * Posts "bankList.action" with an empty parameter object as soon as it is constructed; the
 * listener is passed straight to doPost.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONObject;

/**
 * 银行卡列表接口
 */
public class Task_BANKLIST extends NetBases {
    public Task_BANKLIST(NetListenner listenner) {
        JSONObject paraJson = new JSONObject();

        this.doPost("bankList.action", listenner, "http://api.shop.example/storebankList.action", enCodeMap(paraJson));
    }

}
