// 替身（stand-in）：旧版微信 SDK 的 com.tencent.mm.sdk.modelmsg.WXWebpageObject（分享的网页），任何仓库都不提供。
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
