/*
 * Base activity that hides the title bar, creates a progress dialog, adds itself to Config.task,
 * and reports resume and pause to MobclickAgent. Responses from NetListenner close that dialog,
 * except for "getIncomeRecord.action", which shows it, and errors close the dialog and toast the
 * response message. setDefaultLayout wraps a content layout in a shared header with a title and a
 * back button, so isBackVisible only acts after it has run. onClick and onChange do nothing here
 * and are left for subclasses.
 */
package com.beltara.md.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beltara.md.net.base.NetListenner;
import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.base.OnTabChange;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.VJSPProcessDialog;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ResourceAsColor")
public class BaseActivity extends Activity implements View.OnClickListener, NetListenner, OnTabChange {
	
	protected Context context;
	/**
	 * Static, so one field is shared by every activity, and the latest onCreate or onRestart
	 * replaces it with a dialog bound to that activity.
	 */
	protected static VJSPProcessDialog vd;
	protected Resources res;
	/**
	 * Static and public, with a default of 5, which lies outside the menu_dd to menu_md constants
	 * 0 through 4.
	 */
	public static int menuId=5;
	private LayoutInflater inflater;
	private Button back;
	private LogUtil log;
	public static final int menu_dd = 0;
	public static final int menu_sp = 1;
	public static final int menu_ch=2;
	public static final int menu_sr=3;
	public static final int menu_md=4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Has to run before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		vd = new VJSPProcessDialog(context);
		res=getResources();
		Config.task.add(this);
		log=LogUtil.getInstance();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		context=this;
		// Recreates the shared dialog so it belongs to this activity again after another activity
		// replaced it.
		vd = new VJSPProcessDialog(context);
	}
	
	/**
	 * 默认，带有标题栏的布局
	 * @param id
	 */
	@SuppressLint("InflateParams")
	protected void setDefaultLayout(int id,String text){
		// The inflater is created lazily and then reused on later calls.
		if(inflater==null){inflater=LayoutInflater.from(context);}
		RelativeLayout bodyview =(RelativeLayout) inflater.inflate(R.layout.layout_default, null);
		// Inflated without a parent, so the layout params of the inflated root are dropped before
		// it is added to default_body.
		View body = inflater.inflate(id, null);
		back = (Button) bodyview.findViewById(R.id.top_default_back);
		TextView title = (TextView) bodyview.findViewById(R.id.default_text);
		RelativeLayout body_layout = (RelativeLayout) bodyview.findViewById(R.id.default_body);
		title.setText(text);
		back.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {}
		});
		// The caller's layout goes inside the default_body container, below the shared header.
		body_layout.addView(body);
		this.setContentView(bodyview);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses whichever dialog vd holds now, which may have been created by another
		// activity.
		vd.dismiss();
	}
	protected void isBackVisible(boolean b){
		if(back!=null){back.setVisibility(b?View.VISIBLE:View.GONE);}
	}

	@Override
	public void onClick(View v) {
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	public void onConnectionRecieveData(String InterFace, SJKResponse response) {
		Log.i("app_sjk", "InterFace="+InterFace);
		// The constant comes first, so a null InterFace gives false and not an exception, and that
		// case dismisses the dialog.
		if(!"getIncomeRecord.action".equals(InterFace)){vd.dismiss();}
		else{vd.show();}
	}

	@Override
	public void onChange() {
		
	}
	
	public void toast(String s){
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}
	public void log(String s){
		log.i(s);
	}

	@Override
	public void onConnectionError(String InterFace, SJKResponse response) {
		vd.dismiss();
		// response must be non-null, since its message is read for the toast.
		toast(response.getMsg());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
