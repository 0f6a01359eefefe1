/*
 * Shows the version, size, time and notes from intent extras, with the later button hidden when
 * is_update is 1. Update now opens a non-cancelable progress dialog and downloads url on a new
 * thread into sjk_update.apk, posting each step back with runOnUiThread. On success it opens the
 * package installer and finishes; on failure it dismisses the dialog and shows a toast. Later
 * saves the current time through Config.setUpdateTime and finishes.
 */
package com.beltara.md.activity.shop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;

/**
 * 版本更新：显示新版本信息，“立即更新”下载安装包并安装，“以后再说”记下时间关闭（当天不再检查）。
 * is_update 为 1 时必须更新，不给“以后再说”。
 */
public class Activity_updateversion extends BaseActivity {

	private String url;
	private ProgressBar progress;
	private AlertDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String version = intent.getStringExtra("version");
		setContentView(R.layout.dialog_updateversion);
		url = intent.getStringExtra("url");
		((TextView) findViewById(R.id.dialog_title)).setText("发现新版本");
		((TextView) findViewById(R.id.dialog_version)).setText("版本：" + version + "（" + intent.getStringExtra("size") + "）");
		((TextView) findViewById(R.id.dialog_time)).setText("发布时间：" + intent.getStringExtra("time"));
		((TextView) findViewById(R.id.dialog_content)).setText(intent.getStringExtra("content"));
		findViewById(R.id.update_now).setOnClickListener(this);
		View update_late = findViewById(R.id.update_late);
		update_late.setOnClickListener(this);
		// Any value other than 1, including a missing extra, which reads as 0, shows the later
		// button.
		update_late.setVisibility(intent.getIntExtra("is_update", 0) == 1 ? View.GONE : View.VISIBLE);
	}

	private void saveTime() {
		// Stored as text in yyyy-MM-dd HH:mm:ss form with a 24-hour clock.
		Config.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.update_now:
			View view = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
			progress = (ProgressBar) view.findViewById(R.id.progress);
			// setCancelable(false) means only the download's success or failure path closes this
			// dialog.
			progressDialog = new AlertDialog.Builder(context).setTitle("正在下载").setView(view).setCancelable(false).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					download();
				}
			}).start();
			break;
		case R.id.update_late:
			saveTime();
			finish();
			break;
		}
	}

	// 在后台线程中运行
	private void download() {
		File dir = getExternalFilesDir(null);
		// Falls back to the internal files directory when external storage is unavailable; the
		// fixed name means each download overwrites the last.
		final File apk = new File(dir != null ? dir : getFilesDir(), "sjk_update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// -1 when the server sends no length; progress then stays at 0.
			final int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int n, count = 0;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				count += n;
				// Copied into a final local because the posted runnable needs a fixed value while
				// count keeps growing.
				final int done = count;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// done * 100L uses long math so large files do not overflow int, e.g.
						// 5,000,000 of 20,000,000 bytes gives 25, while 30,000,000 × 100 would
						// exceed the int range.
						progress.setProgress(length > 0 ? (int) (done * 100L / length) : 0);
					}
				});
			}
			out.close();
			in.close();
			conn.disconnect();
			// Runs only after the whole stream is copied and both streams are closed, so the
			// installer sees a complete file.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					install(apk);
				}
			});
		} catch (Exception e) {
			LogUtil.getInstance().i("download error=" + e);
			// Any exception, from connecting to writing, ends here; the toast is posted back to
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					toast("下载失败，请稍后再试");
				}
			});
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type makes the system hand the file to the installer.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK runs the installer in its own task, since this screen finishes right after.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
}
