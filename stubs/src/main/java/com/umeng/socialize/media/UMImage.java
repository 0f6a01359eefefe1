// 替身（stand-in）：友盟分享 SDK 的 com.umeng.socialize.media.UMImage（要分享的图片），任何仓库都不提供。
// 记下图片的资源 id。
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final int resId;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}
}
