/*
 * Loads the scanned address from the result extra in a WebView with JavaScript on, showing a
 * progress bar until a load reaches 100. Back walks the WebView's history first and leaves the
 * screen only when there is nothing to go back to; the top back button always closes the screen.
 */
package com.beltara.md.activity.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;

/**
 * 打开扫到的网址（"result"）。
 */
public class Activity_webview extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		findViewById(R.id.top_default_back).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面中的链接仍在这里打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Hidden at 100 and shown again on any later load below 100, so following links
				// inside the page also shows progress.
				progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("result"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.top_default_back) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// History comes first, so a page reached through a link goes back to the page before it
		// instead of closing the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
