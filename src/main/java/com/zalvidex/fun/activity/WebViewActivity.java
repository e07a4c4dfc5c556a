/*
 * Shows an article page in a WebView and shares it through the share SDK. When the boolean extra
 * "flag" is set, onCreate first sends a signed setShareOpt request built from ad selection values
 * saved in preferences. hideLoading handles that reply: it takes title, intro, url, cover and
 * share links, binds the views in onPause2, loads the page in onResume2 and clears the saved
 * selection. Without the flag, the same data comes from intent extras and the page loads at once.
 * onClick handles both the title bar icons and the tv_share_* options, storing share type and
 * platform for onEvent's saveShare report.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.b.ShareResultListener;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.ModelRequester;
import com.zalvidex.fun.presenter.ReplyRequest;
import com.zalvidex.fun.callback.NoticeView;
import com.zalvidex.fun.callback.PagedListView;
import com.zalvidex.fun.model.ShareUrlModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;
import com.zalvidex.fun.widget.SharePopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 功能：查看详情,使用webview
 */
public class WebViewActivity<T> extends BaseActivity<T> implements
		View.OnClickListener, PagedListView<T>, NoticeView<T> {

	private LinearLayout loadingLayout;
	private RelativeLayout errorLayout;
	private ImageView backButton;
	private TextView titleView;
	private ImageView shareButton;
	private ProgressBar progressBar;
	private WebView webView;
	private FrameLayout videoContainer;
	private FrameLayout contentLayout;
	private RelativeLayout titleBar;
	private SharePopup sharePopup;

	private String title;
	private String intro;
	private String url;
	private String shareImg;
	/**
	 * Holds one target link per platform, and each share option reads its own getter. It must
	 * therefore be filled, from the extra or the setShareOpt reply, before a share option is
	 * tapped.
	 */
	private ShareUrlModel shareUrlModel;
	private ReplyRequest<T> saveShareRequester;
	private ModelRequester<T> shareOptRequester; // 记录点击推广链接时邀请者邀请码
	/**
	 * Set only while a full-screen video is shown. Both onBackPressed and onHideCustomView notify
	 * it once and then null it, so it is never notified twice.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Built when iv_right opens the share popup, so the share cases below use whatever image the
	 * last popup opening produced.
	 */
	private UMImage shareImage;
	private ShareResultListener shareListener; // 监听分享结果 统计
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_details);
		sharePopup = new SharePopup(this, this);
		shareListener=new ShareResultListener(this);
		saveShareRequester = new ReplyRequest<T>(this, this);
		// On the flagged path, no views are bound and no page is loaded here; both wait until the
		// setShareOpt reply reaches hideLoading.
		if (getIntent().getBooleanExtra("flag", false)) {
			shareOptRequester = new ModelRequester<T>(this, this);
			BaseApplication.currentUser = AppUtils.getCurrentUser();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", PreferencesUtil.getSelectAdPhone()); // 手机号
			params.put("qrcode", PreferencesUtil.getSelectAdCode()); // 邀请码

			// A non-empty saved ad id marks a custom ad. ad_url is added only when that ad's edit
			// value is 1 and its saved link is non-empty; for example, edit 1 with an empty link
			// sends no ad_url. ad_id itself is sent in every case, even when empty.
			if (PreferencesUtil.getSelectAdId().length() > 0) { // 判断是否为自定义广告
				// 用户可编辑且有自定义链接时提交 ad_url
				if (PreferencesUtil.getSelectAdIsEdit() == 1 && PreferencesUtil.getSelectAdIsUrl().length() > 0) {
					params.put("ad_url", PreferencesUtil.getSelectAdIsUrl());
				}
			}
			params.put("ad_id", PreferencesUtil.getSelectAdId());
			params.put("article_id", getIntent().getStringExtra("id")); // 文章id
			PreferencesUtil.setTaskId("0"); // the share of this article is reported by onEvent
			PreferencesUtil.setNewsId(getIntent().getStringExtra("id"));
			params.put("version", AppUtils.getPackageInfo2(this).versionName);
			params.put("appId", "Android");
			params.put("expire", String.valueOf(1000));
			params.put("time", DateUtils.getNowCompactTimestamp());
			params.put("token", BaseApplication.currentUser.getToken());
			// sign receives the map after every other entry is in place, including the token.
			params.put("sign", SignUtils.sign(params));
			shareOptRequester.update("http://api.example/App/V2/Share/setShareOpt", params,
					(Class<T>) String.class);
		} else {
			initIntentData();
			// The views have to be bound first, because onResume2 uses webView straight away.
			onPause2();
			onResume2();
		}
	}

	@Override
	public void onPause2() {
		// Looks up every view and wires the title bar icons to onClick. title must already be set,
		// because it is copied into titleView here. On the flagged path this runs from hideLoading
		// instead of onCreate.
		titleBar = (RelativeLayout) findViewById(R.id.view_title_bar);
		loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		shareButton = (ImageView) findViewById(R.id.iv_right);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.wv_strategy_details);
		videoContainer = (FrameLayout) findViewById(R.id.video);
		contentLayout = (FrameLayout) findViewById(R.id.fl_layout);
		errorLayout = (RelativeLayout) findViewById(R.id.rl_netword_error);

		titleView.setText(title);
		shareButton.setImageResource(R.drawable.icon_share_article);
		shareButton.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		ViewUtils.applyPressEffect(backButton);
		ViewUtils.applyPressEffect(shareButton);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

	}

	@Override
	public void onResume2() {
		webView.setFocusable(false);
		String showUrl = url;
		webView.loadUrl(showUrl);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// With LOAD_NO_CACHE, each load skips the WebView cache. The two clients set below keep
		// link navigation inside this view and drive the progress bar, the title and full-screen
		// video.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new NewWebChromeClient());
		webView.setWebViewClient(new NewWebViewClient());
		webView.setDownloadListener(new WebViewDownloadListener(WebViewActivity.this));
	}

	@Override
	public void onEvent(int event, Object... args) {
		// Only event 8 is handled. It reports a share using the news id, task id, share type and
		// platform saved earlier by the task listener, by onCreate and by the share options, then
		// closes the page.
		if (event == 8) {
			BaseApplication.currentUser = AppUtils.getCurrentUser();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("news_id", PreferencesUtil.getNewsId());
			params.put("shareType", PreferencesUtil.getShareType());
			params.put("task_id", PreferencesUtil.getTaskId());
			params.put("uid", BaseApplication.currentUser.getUid());
			params.put("fromPlatform", PreferencesUtil.getSharePlatform());
			params.put("version", AppUtils.getPackageInfo2(this).versionName);
			params.put("appId", "Android");
			params.put("expire", String.valueOf(1000));
			params.put("time", DateUtils.getNowCompactTimestamp());
			params.put("token", BaseApplication.currentUser.getToken());
			params.put("sign", SignUtils.sign(params));
			saveShareRequester.fetch("http://api.example/App/V2/share/saveShare", params,
					(Class<T>) String.class);
			Log.e("ttt", "分享统计");
			// The page closes right after the report is handed to saveShareRequester, without
			// waiting for its reply.
			finish();
		}
	}

	private void initIntentData() {
		title = getIntent().getStringExtra("title");
		intro = getIntent().getStringExtra("Data");
		url = getIntent().getStringExtra("url");
		// share_url arrives as a Serializable ShareUrlModel rather than as a string.
		shareUrlModel = (ShareUrlModel) getIntent().getSerializableExtra(
				"share_url");
		shareImg = getIntent().getStringExtra("share_img");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The back icon steps back through the WebView history first and closes the activity
			// only when there is no history left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.iv_right:
			sharePopup.showAtLocation(findViewById(R.id.tv_right),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// A non-empty share_img URL becomes the share image; otherwise the bundled icon_logo
			// drawable is decoded and used instead.
			if (shareImg.length() > 0) {
				shareImage = new UMImage(this, shareImg);
			} else {
				Bitmap bitmap = ImageUtil.decodeResource(this,
						R.drawable.icon_logo);
				shareImage = new UMImage(this, bitmap);
			}
			break;

	/**
	 * 微信好友
	 */
		case R.id.tv_share_weixin:
			// The type and platform are saved before sharing so onEvent can report them. Only the
			// WEIXIN_CIRCLE case below stores type "2"; every other option stores "1".
			PreferencesUtil.setShareType("1");
			PreferencesUtil.setSharePlatform("wxfriend");
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
					.withMedia(shareImage).withText(intro).withTitle(title).withTargetUrl(shareUrlModel.getWxfriend())
					.share();
			sharePopup.dismiss();
			break;

	/**
	 * 朋友圈
	 */
		case R.id.tv_share_wechat:
			PreferencesUtil.setShareType("2");
			PreferencesUtil.setSharePlatform("weixin");
			sharePopup.dismiss();
			// This option sends the title as the share text, where the other link shares send
			// intro.
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
					.withMedia(shareImage).withText(title).withTargetUrl(shareUrlModel.getWeixin()).withTitle(title)
					.share();
			break;

	/**
	 * QQ好友
	 */
		case R.id.tv_share_qq:
			PreferencesUtil.setShareType("1");
			PreferencesUtil.setSharePlatform("qq");
			sharePopup.dismiss();
			new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withMedia(shareImage)
					.withText(intro).withTargetUrl(shareUrlModel.getQq()).withTitle(title)
					.share();
			break;

	/**
	 * QQ空间
	 */
		case R.id.tv_share_zone:
			PreferencesUtil.setShareType("1");
			PreferencesUtil.setSharePlatform("qqzone");
			sharePopup.dismiss();
			new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withMedia(shareImage)
					.withText(intro).withTargetUrl(shareUrlModel.getQqzone()).withTitle(title)
					.share();

			break;

	/**
	 * 新浪微博
	 */
		case R.id.tv_share_weibo:
			PreferencesUtil.setShareType("1");
			PreferencesUtil.setSharePlatform("weibo");
			sharePopup.dismiss();
			// The SINA share sets no target URL or title; instead, the weibo link is appended to
			// the title as plain text.
			new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
					.withMedia(shareImage)
					.withText(title + shareUrlModel.getWeibo()).share();
			break;
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		// Landscape orientation is taken as the sign that a video is full screen. In that case,
		// back undoes the same steps as onHideCustomView instead of navigating.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			exitFullScreen();
			contentLayout.setVisibility(View.VISIBLE);
			videoContainer.removeAllViews();
			videoContainer.setVisibility(View.GONE);
			titleBar.setVisibility(View.VISIBLE);
		} else if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to UMShareAPI so the share SDK receives activity results from the
		// share flows it started.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// webView stays null until onPause2 has run, which on the flagged path happens only once a
		// successful setShareOpt reply has arrived.
		if (webView != null) {
			webView.destroy();
		}
	}

	private class NewWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.indexOf("http://") != -1 || url.indexOf("https://") != -1) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Only a failed host lookup shows the network error layout; other errors leave the
			// page as it is.
			if (errorCode == ERROR_HOST_LOOKUP) {
				errorLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The share icon is visible only when there is no back history, so pages reached by
			// following a link cannot be shared from here.
			if (view.canGoBack()) {
				shareButton.setVisibility(View.GONE);
			} else {
				shareButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

	}

	private class NewWebChromeClient extends WebChromeClient {

		// 播放网络视频时全屏会被调用的方法
		// 如果视频页面点击播放按钮会被调用
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// The callback is kept so back or onHideCustomView can end the video. The content and
			// title bar are hidden, and the video view fills videoContainer in landscape full
			// screen.
			customViewCallback = callback;
			contentLayout.setVisibility(View.GONE);
			videoContainer.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);
			videoContainer.addView(view);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			enterFullScreen();
		}

		@Override
		public void onHideCustomView() {
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			exitFullScreen();
			contentLayout.setVisibility(View.VISIBLE);
			videoContainer.removeAllViews();
			videoContainer.setVisibility(View.GONE);
			titleBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The page's own title replaces the one that came from the intent or the reply.
			titleView.setText(title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value shows the bar at that value, so 40 shows
			// 40.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private void enterFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	private void exitFullScreen() {
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		// FLAG_FULLSCREEN is removed through the window attributes, and then FLAG_LAYOUT_NO_LIMITS
		// is cleared as well.
		attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attr);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	@Override
	public void showList(T data) {

	}

	@Override
	public void showListWithFlag(T data, boolean isDownRefresh) {

	}

	@Override
	public void showLoading(T data) {

	}

	@Override
	/** 处理设置分享参数接口的返回结果 */
	public void hideLoading(T data) {
		// Expects a JSON string with an integer Code field. When Code is 0, Data is itself a JSON
		// string whose shareUrls, cover, intro, title and url replace the current fields.
		JSONObject json = JSONObject.parseObject(data.toString());
		int code = json.getInteger("Code").intValue();
		if (code == 0) {
			JSONObject json2 = JSONObject.parseObject(json.getString("Data"));
			shareUrlModel = JSONObject.parseObject(
					json2.getString("shareUrls"), ShareUrlModel.class);
			shareImg = json2.getString("cover");
			intro = json2.getString("intro");
			title = json2.getString("title");
			url = json2.getString("url");
			// Only now, with the fresh title and url, are the views bound and the page loaded.
			onPause2();
			onResume2();
			// The saved ad selection is reset, with the edit value set to 0, so a later flagged
			// start does not send it again.
			PreferencesUtil.setSelectAdPhone("");
			PreferencesUtil.setSelectAdCode("");
			PreferencesUtil.setSelectAdId("");
			PreferencesUtil.setSelectAdIsEdit(0);
			PreferencesUtil.setSelectAdIsUrl("");
		} else if (code == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void showMessage(T data) {

	}

	@Override
	public void showErrorWithFlag(T data, boolean isRefresh) {

	}

	@Override
	public void showError(T data) {

	}

	@Override
	public void showEmpty(T data) {

	}

	@Override
	public void showNotice(T data) {
		JSONObject json = JSONObject.parseObject(data.toString());
		int code = json.getInteger("Code").intValue();
	}
}
