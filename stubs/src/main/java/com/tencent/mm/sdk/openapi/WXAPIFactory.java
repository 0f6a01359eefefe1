// 替身（stand-in）：旧版微信 SDK 的 com.tencent.mm.sdk.openapi.WXAPIFactory，任何仓库都不提供。
// 这里没有微信客户端：这个替身就当作已装好的微信，registerApp 记下 appId，
// sendReq 把请求记在 WXAPIFactory.lastReq 供测试读取，并回答已发出。
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	/** 最近一次注册的 appId */
	public static String registeredAppId;
	/** 最近一次发给微信的请求 */
	public static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * checkSignature is ignored; the WeChat SDK uses it to verify the installed WeChat app.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				return true;
			}
		};
	}
}
