/*
 * Posts "updBatchStock.action" when constructed, with a shopId and an xspList.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 库存上传接口
 */
public class Task_KCSC extends NetBases {

    public Task_KCSC(NetListenner listenner, String shopId, Object xspList) {

        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("shopId", shopId);
            // xspList is typed Object and stored as it is. How it appears in the request depends
            // on how fastjson and enCodeMap serialize its runtime type.
            paraJson.put("xspList", xspList);
            this.doPost("updBatchStock.action", listenner, "http://api.shop.example/storeupdBatchStock.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
