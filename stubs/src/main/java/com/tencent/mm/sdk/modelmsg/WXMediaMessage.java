// 替身（stand-in）：旧版微信 SDK 的 com.tencent.mm.sdk.modelmsg.WXMediaMessage（分享的消息），任何仓库都不提供。
// setThumbImage 和原 SDK 一样把缩略图压成字节存进 thumbData。
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	/**
	 * Webpage only here; the WeChat SDK accepts any media object.
	 */
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject object) {
		this.mediaObject = object;
	}

	public void setThumbImage(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}
