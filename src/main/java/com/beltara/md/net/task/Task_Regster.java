/*
 * Posts "registeUser.action" when constructed, with account, store and image fields. Most
 * arguments go under keys of the same name, and the current coordinates are added from Config at
 * the moment of construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.utils.Config;

/**
 * 租户注册接口
 */
public class Task_Regster extends NetBases {


    /**
     * The eighteen String parameters come in a fixed order in which code comes before key, the
     * reverse of the add-user request, so a swapped argument still compiles.
     */
    public Task_Regster(NetListenner listenner, String userName, String password, String conPassword, String code, String key, String mdName, String companyName, String licenseRegNum, String contactPhone, String province, String city, String mdAddress, String chiefName, String shType, String sfzzImg, String sfzfImg, String yyzzImg, String wsxkImg) {
        try {
            JSONObject paraJson = new JSONObject();
            paraJson.put("userName", userName);
            paraJson.put("password", password);
            paraJson.put("conPassword", conPassword);
            paraJson.put("code", code);//注册码
            paraJson.put("key", key);
            paraJson.put("mdName", mdName);
            paraJson.put("companyName", companyName);
            paraJson.put("licenseRegNum", licenseRegNum);
            // contactPhone is sent twice, under both "mobile" and "contactPhone"; there is no
            // separate mobile parameter.
            paraJson.put("mobile", contactPhone);
            paraJson.put("contactPhone", contactPhone);
            paraJson.put("province", province);
            paraJson.put("city", city);
            // lat and lon are read from Config.getLAT and Config.getLON when this line runs, so
            // whatever Config holds at that moment is sent.
            paraJson.put("lat", Config.getLAT());
            paraJson.put("lon", Config.getLON());
            paraJson.put("mdAddress", mdAddress);
            paraJson.put("chiefName", chiefName);
            paraJson.put("shType", shType);
            paraJson.put("sfzzImg", sfzzImg);
            paraJson.put("sfzfImg", sfzfImg);
            paraJson.put("yyzzImg", yyzzImg);
            paraJson.put("wsxkImg", wsxkImg);
            this.doPost("registeUser.action", listenner, "https://api.shop.example/storeregisteUser.action", enCodeMap(paraJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
