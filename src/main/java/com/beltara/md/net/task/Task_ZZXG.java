/*
 * Updates the store's document photos. The constructor posts four image strings to
 * uploadDocument.action: ID front, ID back, business licence and hygiene permit.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 证照修改
 * 
 */
public class Task_ZZXG extends NetBases {
    /**
     * 任务构造器
     * @param listenner 回调监听器
     * @param sfzzImg 证件正面照片
     * @param sfzfImg 证件反面照片
     * @param yyzzImg 营业执照照片
     * @param wsxkImg 卫生许可照片
     */
	public Task_ZZXG(NetListenner listenner,String sfzzImg ,String sfzfImg,String yyzzImg,String wsxkImg) {
		try {
			JSONObject paraJson = new JSONObject();
			// Each image is sent as the caller's string under its own key. No image encoding
			// happens here, so callers must pass the form the action expects.
			paraJson.put("sfzzImg", sfzzImg);
			paraJson.put("sfzfImg", sfzfImg);
			paraJson.put("yyzzImg", yyzzImg);
			paraJson.put("wsxkImg", wsxkImg);
			doPost("uploadDocument.action", listenner,
					"http://api.shop-backend.example/storeuploadDocument.action", enCodeMap(paraJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
