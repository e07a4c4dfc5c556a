/*
 * Shows a web page in an in-app WebView, taking the address and the first title from the launching
 * intent's "url" and "title" extras. onCreate calls onPause2 to look up the views and set the
 * click listeners, then onResume2 to load the page and configure the WebView. The chrome client
 * drives the progress bar and swaps in the page's own title. The back button steps through WebView
 * history before it closes the screen.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;

/**
 * 通用WebView
 */
public class CommWebViewActivity<T> extends BaseActivity<T> implements View.OnClickListener {

	private ImageView backView, rightView;
	private TextView titleView;
	private WebView webView;
	private ProgressBar progressBar;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_webview);
		url = getIntent().getStringExtra("url");
	
		// Order matters: onResume2 uses webView and rightView, which stay null until onPause2 has
		// looked them up.
		onPause2();
		onResume2();
	}
	
	@Override
	public void onPause2() {
		backView = (ImageView) findViewById(R.id.iv_back);
		rightView = (ImageView) findViewById(R.id.iv_right);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.wv_strategy_details);
		
		rightView.setOnClickListener(this);
		backView.setOnClickListener(this);
		titleView.setText(this.getIntent().getStringExtra("title"));
	}
	
	@Override
	public void onResume2() {
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new NewWebChromeClient());
		webView.setWebViewClient(new NewWebViewClient());
		
		// The feedback icon appears only when the passed title equals the help string; otherwise
		// rightView keeps the visibility set by its layout.
		if (this.getIntent().getStringExtra("title").equals(getString(R.string.help))) {
			rightView.setImageResource(R.drawable.icon_feedback);
			rightView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back steps through pages visited inside the WebView first, and closes the screen
			// only when no history is left.
			if(webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.iv_right:
			Intent intent = new Intent(CommWebViewActivity.this, HelpActivity.class);
			intent.putExtra("flag", false);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		default:
			break;
		}
	}
	
	//必须创建WebViewClient对象，否则在webView中加载的时候，如果有链接，不会掉到浏览器
	private class NewWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in this same view and returning true keeps each clicked link inside
			// this WebView rather than handing it to an outside browser.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}
	
	//自己创建一个 WebChromeClient 主要用来显示网页加载的进度，进行一些处理
	private class NewWebChromeClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			//网页加载进度
			if(newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
		
		/*
		 * 使用WebChromeClient获取WebView标题
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Replaces the title taken from the intent once the page reports its own.
			titleView.setText(title);
		}
	}

}
