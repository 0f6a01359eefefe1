// 替身（stand-in）：旧版微信 SDK 的 com.tencent.mm.sdk.openapi.IWXAPI，任何仓库都不提供。
// 实现在 WXAPIFactory 里。
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
