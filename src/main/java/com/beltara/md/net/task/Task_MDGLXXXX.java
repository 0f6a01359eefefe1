/*
 * Posts "updateMd.action" when constructed, with thirteen store-detail Strings. Each argument goes
 * under a key of the same name, except that CompanyName, LicenseRegNum and ChiefName are sent with
 * a lower-case first letter.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 门店管理信息修改接口
 */
public class Task_MDGLXXXX extends NetBases {
    /**
     * All parameters are Strings in a fixed order, so a misplaced argument still compiles; callers
     * must match this signature exactly.
     */
    public Task_MDGLXXXX(NetListenner listenner, String mdName, String CompanyName, String LicenseRegNum, String mobile, String mdAddress, String ChiefName, String mdType, String mdImg, String contactPhone, String sfzzImg, String sfzfImg, String yyzzImg, String wsxkImg) {

        JSONObject paraJson = new JSONObject();
        try {
            paraJson.put("mdName", mdName);
            paraJson.put("companyName", CompanyName);
            paraJson.put("licenseRegNum", LicenseRegNum);
            paraJson.put("mobile", mobile);
            paraJson.put("mdAddress", mdAddress);
            paraJson.put("chiefName", ChiefName);
            paraJson.put("mdType", mdType);
            paraJson.put("mdImg", mdImg);
            paraJson.put("contactPhone", contactPhone);
            paraJson.put("sfzzImg", sfzzImg);
            paraJson.put("sfzfImg", sfzfImg);
            paraJson.put("yyzzImg", yyzzImg);
            paraJson.put("wsxkImg", wsxkImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // doPost is outside the try, so the request is still sent if one of the puts threw,
        // carrying only the fields put before the failure.
        this.doPost("updateMd.action", listenner, "http://api.shop.example/storeupdateMd.action", enCodeMap(paraJson));
    }

}
