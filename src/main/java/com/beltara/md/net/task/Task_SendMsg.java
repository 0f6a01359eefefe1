/*
 * Sends a mobile verification code at most once each time the static isVisible flag is armed.
 * Constructing the task while the flag is false builds the payload but posts nothing.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 发送手机号验证码
 * 
 */
public class Task_SendMsg extends NetBases {
	/**
	 * This flag is shared by every instance. A static boolean starts false, so no code is sent
	 * until other code sets it to true.
	 */
	public static boolean isVisible;
	/**
	 * 任务构造器
	 * 
	 * @param mobile
	 *            手机号（需传递）
	 */
	public Task_SendMsg(NetListenner listenner, String mobile) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("mobile", mobile);
			// 只在允许时发送一次，发送后需由外部重新置为 true
			if(isVisible){
				// The flag is cleared before posting, so another construction straight after does
				// nothing until the flag is set again.
				isVisible=false;
				doPost("sendMobileCode.action", listenner,
						"http://api.shop-backend.example/storesendMobileCode.action",
						enCodeMap(paraJson));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
