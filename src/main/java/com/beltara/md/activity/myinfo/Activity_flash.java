/*
 * Splash screen that decides where the app starts. init reads the "isFirstIn" flag from the
 * "sjk_one" preferences. When the flag is false it schedules the guide screen; otherwise
 * getLoginstate either schedules the first-login screen or starts an automatic login with the
 * saved phone and decrypted password. The login reply or error arrives through the BaseActivity
 * callbacks, which post a delayed message to mHandler. handleMessage maps that message to a go
 * method, which starts the target screen and finishes this one.
 */
package com.beltara.md.activity.myinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_login2;
import com.beltara.md.utils.AES;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;

@SuppressLint("ResourceAsColor")
public class Activity_flash extends BaseActivity {

	private TextView tv_version;

	private LogUtil log;
	/** 是否是第一次启动 **/
	private boolean isFirstIn = false;

	/** 延迟3秒 **/
	private static final long SPLASH_DELAY_MILLIS = 3000L;
	/**
	 * These are only used as msg.what values for mHandler, so they just have to differ from one
	 * another.
	 */
	private static final int GO_FIRSTLOGIN = 1000;
	private static final int GO_GUIDE = 1001;
	private static final int GO_MAIN = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash);
		log = LogUtil.getInstance();
		init();
		tv_version = (TextView) findViewById(R.id.tv_version);
		log.i("version=" + Util.getVersionName(context));
		// The label joins "V ", the version name, a space and whatever string Util.getVersioninfo
		// returns for the store address.
		tv_version.setText("V " + Util.getVersionName(context) + " "
				+ Util.getVersioninfo("http://api.store-service.example/store"));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		// 读取SharedPreferences种需要的数据
		// 使用sharedpreferences将记录是否第一次使用的状态
		SharedPreferences preferences = getSharedPreferences("sjk_one",
				MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("isFirstIn", false);
		log("isFirstIn=" + isFirstIn);
		// 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则检查登录状态
		if (!isFirstIn) {
			// 3秒钟后跳转到引导界面
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		} else {
			getLoginstate();
		}

	}

	/**
	 * The handler is built with the no-argument constructor while the activity is being
	 * constructed, so it uses that thread's looper, and the delayed messages run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_FIRSTLOGIN:
				goFirstLogin();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			case GO_MAIN:
				goMain();
				break;
			}
		}
	};

	private void goFirstLogin() {
		Intent intent = new Intent(Activity_flash.this,
				Activity_firstlogin.class);
		startActivity(intent);
		// The splash finishes itself, so pressing back on the next screen does not come back here;
		// goGuide and goMain do the same.
		finish();
	}

	private void goGuide() {
		Intent intent = new Intent(Activity_flash.this, Activity_guide.class);
		startActivity(intent);
		finish();
	}

	private void goMain() {
		Intent intent = new Intent(Activity_flash.this, TabActivity.class);
		startActivity(intent);
		finish();
	}

	private void getLoginstate() {
		// The first-login screen is scheduled only when both the saved phone and the saved
		// password are empty; in every other case an automatic login is attempted.
		if (TextUtils.isEmpty(Config.getLoginphone())
				&& TextUtils.isEmpty(Config.getLoginps())) {
			mHandler.sendEmptyMessageDelayed(GO_FIRSTLOGIN, SPLASH_DELAY_MILLIS);
		} else {
			// 自动登录
			new Task_login2(this, Config.getLoginphone(),
					AES.decrypt(Config.getLoginps()));
		}
	}

	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse res) {
		super.onConnectionRecieveData(InterFace, res);
		log.i("response=" + res.getResponse());
		// With code "0000", auth "1" stores the shop type and schedules the tab screen, and auth
		// "0" schedules the first-login screen; both use the same three-second delay.
		if (res.getCode().equals("0000")) {
			String auth = res.getString("auth");
			res.getString("step");
			int type = res.getInteger("type");
			if (auth.equals("1")) {
				mHandler.sendEmptyMessageDelayed(GO_MAIN, SPLASH_DELAY_MILLIS);
				Config.setShopType(type);
			} else if (auth.equals("0")) {
				mHandler.sendEmptyMessageDelayed(GO_FIRSTLOGIN,
						SPLASH_DELAY_MILLIS);
			}
		}
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse res) {
		// Any failure of the automatic login falls back to the first-login screen after the usual
		// delay.
		mHandler.sendEmptyMessageDelayed(GO_FIRSTLOGIN, SPLASH_DELAY_MILLIS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is kept from super.onKeyDown, so the default back handling is not
			// started while the splash waits.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
