/*
 * Entry screen for users who are not logged in: one button opens the password login and the other
 * opens the first registration step. The back key only quits if it is pressed twice within two
 * seconds; firsttime keeps the time of the press that showed the prompt.
 */
package com.beltara.md.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;

public class Activity_firstlogin extends BaseActivity {

	private LogUtil log;
	/**
	 * Time in milliseconds of the last back press that only showed the prompt; because it starts
	 * at zero, the first press always just shows the prompt.
	 */
	private long firsttime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firstlogin);
		log = LogUtil.getInstance();
		init();
	}

	private void init() {
		findViewById(R.id.btn_firstlogin_login).setOnClickListener(this);
		findViewById(R.id.btn_firstlogin_regist).setOnClickListener(this);
		findViewById(R.id.img_firstlogin_log).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_firstlogin_login:
			startActivity(new Intent(context, Activity_login.class));
			break;
		case R.id.btn_firstlogin_regist:
			startActivity(new Intent(context, Activity_regist1.class));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 两次按返回键间隔超过2秒时只提示，否则退出程序
			long secondTime = System.currentTimeMillis();
			// Example: a press at 12500 ms after one at 10000 ms differs by 2500 and only shows
			// the prompt again, while a press at 11000 ms differs by 1000 and ends the process.
			if (secondTime - firsttime > 2000) {
				toast(getResources().getString(R.string.exit));
				firsttime = secondTime;
				return true;
			} else {
				finish();
				this.overridePendingTransition(R.anim.unzoom_out,
						R.anim.unzoom_out);
				System.exit(0);
				for (int i = 0; i < Config.task.size(); i++) {
					Config.task.get(i).finish();
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
