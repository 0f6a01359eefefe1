/*
 * Binds a bank card. The constructor copies the nine card, holder, phone and verification values
 * into JSON under keys matching the parameter names, then posts them to addBankCard.action.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 添加银行卡 addBankCard
 * 
 */
public class Task_TJYHK extends NetBases {

    /**
     * 任务构造器
     *
     * @param listenner 回调监听器
     * @param bankName 银行名称
     * @param bankUser 银行卡用户
     * @param bankCard 银行卡
     * @param bankInfo 银行信息
     * @param cartType 银行卡类型
     * @param mobile 手机号
     * @param key 安全码
     * @param bankBh 银行编号
     * @param code 验证码
     */
	public Task_TJYHK(NetListenner listenner, String bankName,String bankUser,
			String bankCard,String bankInfo,String cartType,String mobile,String key,String bankBh,String code) {
		try {
			JSONObject paraJson = new JSONObject();
			paraJson.put("bankName", bankName);
			paraJson.put("bankUser", bankUser);
			paraJson.put("bankCard", bankCard);
			paraJson.put("bankInfo", bankInfo);
			// The key is spelled cartType, exactly like the parameter, and renaming it would
			// change what the request carries.
			paraJson.put("cartType", cartType);
			paraJson.put("mobile", mobile);
			// key and code are forwarded untouched, and this class does no checking on either
			// value.
			paraJson.put("key", key);
			paraJson.put("bankBh", bankBh);
			paraJson.put("code", code);
			doPost("addBankCard.action", listenner,
					"http://api.shop-backend.example/storeaddBankCard.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			// A JSONException is printed and swallowed, so the caller gets no exception to react
			// to.
			e.printStackTrace();
		}

	}
}
