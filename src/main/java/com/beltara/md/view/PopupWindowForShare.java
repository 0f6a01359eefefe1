/*
 * Shows a full-width popup with two WeChat buttons and shares a web page through the WeChat SDK.
 * The constructor stores the text, title and link, inflates the layout, wires both buttons to
 * onClick and creates and registers the WeChat API. onClick dismisses the popup and hands a flag
 * to wechatShare, which builds the web page message and sends it. A touch released above the
 * pop_layout box also closes the popup.
 */
package com.beltara.md.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.fenlezo.shanjiuke.md.R;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PopupWindowForShare extends PopupWindow implements OnClickListener {

	private ImageView img_weixin, img_weixin_circle;
	private View mMenuView;
	private Activity context;
	private IWXAPI wxApi;
	private String content;
	private String title;
	private String url;

	/**
	 * Only builds and sets up the popup; the caller still has to show it.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public PopupWindowForShare(Activity context, String content, String title,
			String url, String id) {
		super(context);
		this.context = context;
		this.content = content;
		this.title = title;
		this.url = url;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		img_weixin = (ImageView) mMenuView.findViewById(R.id.img_weixin);
		img_weixin_circle = (ImageView) mMenuView
				.findViewById(R.id.img_weixin_circle);
		img_weixin.setOnClickListener(this);
		img_weixin_circle.setOnClickListener(this);
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色值
		ColorDrawable dw = new ColorDrawable(0xffc125);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {
			// Compares the touch position with the top of pop_layout. If a finger lifts at y=40
			// and the box top is 120, the popup closes. Returning true consumes every touch on the
			// content view.
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		// wechatShare relies on this API instance for its installed check and for sending.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

	}

	public void onClick(View v) {
		// Dismisses first, so the popup closes even when WeChat is not installed.
		dismiss();

		switch (v.getId()) {
		case R.id.img_weixin:
			wechatShare(0);
			break;

		case R.id.img_weixin_circle:
			wechatShare(1);
			break;
		}
	}

	/**
	 * Flag 0 shares to a chat and any other value shares to the timeline. For the timeline the
	 * title joins title and content with a space, so "Sale" and "Half off" give "Sale Half off".
	 */
	private void wechatShare(int flag) {
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			if (flag == 0) {// 分享给好友
				msg.title = title;
				msg.description = content;
			} else {// 分享朋友圈
				msg.title = title + " " + content;
				msg.description = content;
			}

			// Decodes the logo again on every share and uses it as the thumbnail.
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiulogo);

			msg.setThumbImage(thumb);
			Req req = new Req();
			// Tags the request with the current time in milliseconds.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}
	}

}
