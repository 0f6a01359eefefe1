// 替身（stand-in）：友盟分享 SDK 的 com.umeng.socialize.ShareAction，任何仓库都不提供。
// 这里没有分享服务和分享面板：open() 当作用户选了面板上的第一个平台，把这次分享
// （平台、文字、标题、链接、图片）记在 ShareAction.last 供测试读取，再回调 onResult。
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	/** 最近一次分享的内容 */
	public static ShareAction last;

	public final Activity activity;
	public SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	public SHARE_MEDIA platform;
	public String text;
	public String title;
	public String targetUrl;
	public UMImage media;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		this.targetUrl = url;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		this.media = image;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.callback = listener;
		return this;
	}

	public void open() {
		platform = displayList.length > 0 ? displayList[0] : null;
		last = this;
		// onError and onCancel are never called here; the Umeng SDK calls them when sharing fails
		// or is cancelled.
		if (callback != null) {
			callback.onResult(platform);
		}
	}
}
