// 替身（stand-in）：旧版微信 SDK 的 com.tencent.mm.sdk.modelmsg.SendMessageToWX（发消息到微信的请求），任何仓库都不提供。
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

	/**
	 * Unlike the SDK's Req, this has no BaseReq parent and no checkArgs.
	 */
	public static class Req {
		/** 发给好友 */
		public static final int WXSceneSession = 0;
		/** 发到朋友圈 */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
