// 替身（stand-in）：友盟分享 SDK 的 com.umeng.socialize.bean.SHARE_MEDIA，任何仓库都不提供。
// 只有应用用到的分享平台。
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
