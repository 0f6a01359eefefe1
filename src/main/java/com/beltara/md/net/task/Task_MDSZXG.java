/*
 * Posts "updateMdConf.action" when constructed, with four setting fields: operatingFlag,
 * distriService, distriRange and upAmount.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 门店设置修改接口
 */
public class Task_MDSZXG extends NetBases {
    public Task_MDSZXG(NetListenner listenner, String operatingFlag, String distriService, String distriRange, String upAmount) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("operatingFlag", operatingFlag);
            paraJson.put("distriService", distriService);
            paraJson.put("distriRange", distriRange);
            // All four values, including distriRange and upAmount, are sent as the Strings given;
            // nothing here parses or checks them as numbers.
            paraJson.put("upAmount", upAmount);
            this.doPost("updateMdConf.action", listenner, "http://api.shop.example/storeupdateMdConf.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            // The exception is only printed, so a failed build or post is invisible to the caller
            // of the constructor.
            e.printStackTrace();
        }

    }


}
