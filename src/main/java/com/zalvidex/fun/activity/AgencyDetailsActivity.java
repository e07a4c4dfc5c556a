/*
 * Shows a web page, given by the "url" extra, in a WebView with a title bar, a progress bar and a
 * share popup. onCreate runs initData, then onPause2, then onResume2, and that order matters:
 * onResume2 loads the url read by initData into the WebView that onPause2 finds. The share image
 * and all share texts come from the AgencyUrlModel stored under "agency_data", which every share
 * branch of onClick loads again. shareMedia is only built when the share icon opens the popup, and
 * the platform branches send that image along.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.model.AgencyUrlModel;
import com.zalvidex.fun.b.ShareResultListener;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.ViewUtils;
import com.zalvidex.fun.widget.SharePopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class AgencyDetailsActivity<T> extends BaseActivity<T> implements View.OnClickListener {
	private String url;
	private ProgressBar progressBar;
	private WebView webView;
	private ImageView backButton;
	private TextView titleView;
	private ImageView shareIconView;
	private TextView takeView;
	private LinearLayout shareTopLayout;
	private UMImage shareMedia;
	private SharePopup sharePopup;
	private ShareResultListener shareListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agency_details);
		// initData must run first so url and the popup exist, and onPause2 before onResume2 so
		// webView is no longer null when it is loaded.
		this.initData();
		this.onPause2();
		this.onResume2();
	}

	private void initData() {
		// The activity is passed in twice, as context and as click listener, so the platform
		// buttons (tv_share_weixin and the others) reach onClick even though this class never
		// wires them.
		sharePopup = new SharePopup(this, this);
		shareListener = new ShareResultListener(this);
		this.url = getIntent().getStringExtra("url");
	}

	@Override
	public void onPause2() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.wv_strategy_details);
		takeView = (TextView) findViewById(R.id.tv_take);
		shareIconView = (ImageView) findViewById(R.id.iv_right);
		shareTopLayout = (LinearLayout) findViewById(R.id.ll_share_top);

		shareIconView.setVisibility(View.VISIBLE);
		shareIconView.setImageResource(R.drawable.icon_share_article);
		backButton.setOnClickListener(this);
		takeView.setOnClickListener(this);
		shareIconView.setOnClickListener(this);
		shareTopLayout.setOnClickListener(this);
		titleView.setText(getIntent().getStringExtra("title"));
		ViewUtils.applyPressEffect(takeView);
		ViewUtils.applyPressEffect(shareIconView);
	}

	@Override
	public void onResume2() {
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// LOAD_NO_CACHE makes every page load go to the network instead of using cached copies.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new NewWebChromeClient());
		webView.setWebViewClient(new NewWebViewClient());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// tv_take and ll_share_top form a toggle: one shows the top share bar and hides the share
		// icon, the other reverses both.
		case R.id.tv_take:
			shareTopLayout.setVisibility(View.VISIBLE);
			shareIconView.setVisibility(View.GONE);
			break;
		case R.id.ll_share_top:
			shareTopLayout.setVisibility(View.GONE);
			shareIconView.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_back:
			// Back first walks the WebView's own history and only closes the activity when there
			// is no earlier page.
			if (webView.canGoBack()) {
				webView.goBack();
				return;
			}
			finish();
			break;
		case R.id.iv_right:
			sharePopup.showAtLocation(findViewById(R.id.iv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// The platform branches below use shareMedia. It stays null until this branch has run
			// once, so the image is ready only after the icon has been tapped.
			shareMedia = new UMImage(this, ((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare_cover());
			break;
		case R.id.tv_share_weixin:
			// This branch dismisses the popup after sharing; the other platforms dismiss it before
			// building their ShareAction.
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(shareMedia)
					.withText(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare_content())
					.withTargetUrl(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare())
					.withTitle(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare_title()).share();
			sharePopup.dismiss();
			break;
		case R.id.tv_share_wechat:
			sharePopup.dismiss();
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
					.withMedia(shareMedia)
					.withText(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare_content())
					.withTargetUrl(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare())
					.withTitle(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare_title()).share();
			break;
		case R.id.tv_share_qq:
			sharePopup.dismiss();
			new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withMedia(shareMedia)
					.withText(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare_content())
					.withTargetUrl(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare())
					.withTitle(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare_title()).share();
			break;
		case R.id.tv_share_zone:
			sharePopup.dismiss();
			new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withMedia(shareMedia)
					.withText(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare_content())
					.withTargetUrl(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare())
					.withTitle(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare_title()).share();
			break;
		case R.id.tv_share_weibo:
			sharePopup.dismiss();
			// Weibo gets no target url or title: the share link is appended to the content text
			// instead.
			new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withMedia(shareMedia).withText(((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare_content()+((AgencyUrlModel) AppUtils.loadObject("agency_data")).getShare()).share();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		finish();
	}

	private class NewWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only http(s) links are loaded inside this WebView; everything else is swallowed
			if (url.indexOf("http://") != -1 || url.indexOf("https://") != -1) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}

	private class NewWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Once the page reports its own title, it replaces the title taken from the intent.
			titleView.setText(title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden. Any lower value shows it again, so a later navigation
			// brings it back.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the share library so share flows that return through an activity
		// result can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
