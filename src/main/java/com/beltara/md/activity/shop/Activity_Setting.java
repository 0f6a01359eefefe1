/*
 * Settings screen that sends all its row clicks to one handler inherited from BaseActivity and
 * shows the app version, the cached-data size and the state of the no-picture switch. Clearing the
 * cache deletes the app cache and the Config.filePath folder, then reads the size again for
 * display. Logging out wipes stored settings through Conf, opens the first-login screen and
 * finishes every activity kept in Config.task.
 */
package com.beltara.md.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.beltara.md.bean.MDinfo;
import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.activity.myinfo.Activity_firstlogin;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.utils.Conf;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.Util;

import java.io.File;

/**
 * 设置页面
 */
public class Activity_Setting extends BaseActivity {
	private TextView tv_setting_num;
	private TextView tv_setting_version;
	private ImageView img_setting_ps_off;
	private ImageView img_setting_ps_on;
	TextView version;// 版本号
	TextView setting_userName;// 用户名
	TextView tp_open;
	TextView spxq_hc;

	private MDinfo mDinfo = new MDinfo();

	@InjectView(R.id.top_default_back)
	ImageView top_default_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Binds top_default_back; it has to come after setContentView and before initView, which
		// sets that view's listener.
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		top_default_back.setOnClickListener(this);
		findViewById(R.id.lin_close).setOnClickListener(this);
		findViewById(R.id.lin_setting_clear).setOnClickListener(this);// 清除缓存
		findViewById(R.id.lin_setting_loading).setOnClickListener(this);// 无图
		findViewById(R.id.lin_setting_reback).setOnClickListener(this);// 意见反馈
		findViewById(R.id.lin_setting_updatepassword).setOnClickListener(this);// 修改密码短信验证
		findViewById(R.id.btn_setting_ok).setOnClickListener(this);// 注销
		tv_setting_version = (TextView) findViewById(R.id.tv_setting_version);
		tv_setting_version.setText("V " + Util.getVersionName(context));
		img_setting_ps_off = (ImageView) findViewById(R.id.img_setting_ps_off);
		img_setting_ps_on = (ImageView) findViewById(R.id.img_setting_ps_on);
		img_setting_ps_off.setOnClickListener(this);
		img_setting_ps_on.setOnClickListener(this);
		// The icon follows the stored flag: img_close while Config.getISLOADING() is true,
		// img_open otherwise; the same expression redraws it after each toggle.
		img_setting_ps_off.setImageResource(Config.getISLOADING() ? R.drawable.img_close : R.drawable.img_open);

		tv_setting_num = (TextView) findViewById(R.id.tv_setting_num);
		// If the size lookup throws, the label falls back to "0KB" instead of keeping the layout's
		// text.
		try {
			tv_setting_num.setText(Util.getTotalCacheSize(context));
		} catch (Exception e) {
			e.printStackTrace();
			tv_setting_num.setText("0KB");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 通用头部返回
		case R.id.lin_close:
		case R.id.top_default_back:
			finish();
			break;
		case R.id.lin_setting_clear:
			// 清除缓存
			Util.clearAllCache(context);
			File f = new File(Config.filePath);
			// Deletes the Config.filePath folder recursively, on top of the app cache cleared just
			// above; the size is then read again so the label shows what remains.
			Util.RecursionDeleteFile(f);
			try {
				tv_setting_num.setText(Util.getTotalCacheSize(context));
			} catch (Exception e) {
				e.printStackTrace();
				tv_setting_num.setText("0KB");
			}
			break;
		case R.id.lin_setting_loading:
		case R.id.img_setting_ps_off:
			// 无图模式
			Config.setISLOADING(!Config.getISLOADING());
			img_setting_ps_off.setImageResource(Config.getISLOADING() ? R.drawable.img_close : R.drawable.img_open);
			break;
		case R.id.lin_setting_reback:
			// 意见反馈
			startActivity(new Intent(this, Activity_feedback.class));
			break;
		case R.id.lin_setting_updatepassword:
			//修改密码
			startActivity(new Intent(context, Activity_smscode.class).putExtra("phone", Config.getLoginphone()));
			break;
		case R.id.btn_setting_ok:
			//注销
			new Conf(context).clearAll();
			startActivity(new Intent(context, Activity_firstlogin.class));
			for (int i = 0; i < Config.task.size(); i++) {
				Config.task.get(i).finish();
			}
			break;
		default:
			break;
		}
	}

}
