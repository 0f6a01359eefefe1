// 替身（stand-in）：友盟分享 SDK 的 com.umeng.socialize.UMShareListener（分享结果回调），任何仓库都不提供。
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
	void onResult(SHARE_MEDIA platform);

	void onError(SHARE_MEDIA platform, Throwable t);

	void onCancel(SHARE_MEDIA platform);
}
