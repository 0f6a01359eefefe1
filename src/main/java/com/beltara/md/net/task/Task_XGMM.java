/*
 * Changes the store password. The constructor maps the old, new and repeated passwords plus the
 * user name, key and code into JSON and posts them to updateMdPassword.action over https.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 修改密码
 * 
 */
public class Task_XGMM extends NetBases {
    /**
     * 任务构造器
     * @param listenner 回调监听器
     * @param OldPassword 之前密码
     * @param userName 用户名（手机帐号）
     * @param NewPassword 新密码
     * @param ReNewPassword 确认密码
     * @param key 验证码
     * @param code 安全码
     */
	public Task_XGMM(NetListenner listenner,String OldPassword ,String userName,String NewPassword,String ReNewPassword,String key,String code) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("userName", userName);
			// The old password goes under password and the new one under passwordNew, so callers
			// must keep the order OldPassword, userName, NewPassword.
			paraJson.put("password", OldPassword);
			paraJson.put("passwordNew", NewPassword);
			paraJson.put("reNewPassword", ReNewPassword);
			paraJson.put("key", key);
			paraJson.put("code", code);
			// This is the only task here that posts to an https URL.
			doPost("updateMdPassword.action", listenner,
					"https://api.shop-backend.example/storeupdateMdPassword.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
