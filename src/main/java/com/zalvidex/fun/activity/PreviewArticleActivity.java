/*
 * Shows an article page in a WebView and lets the reader go back, save it as a favorite, share it,
 * or open the advert and reader screens. onCreate reads the launch extras, binds the views, sends
 * a signed viewed-count request and a signed share-option request, then loads the page URL. Every
 * request is built the same way: a fresh HashMap with the article id, app version, platform tag,
 * expiry, timestamp and the current user's token, plus a sign entry computed over those. Each
 * requester gets this activity as its view, and the show callbacks parse the JSON text replies by
 * their Code field. The two inner clients record the page title, drive the progress bar and decide
 * whether the toolbar buttons show.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.b.ShareResultListener;
import com.zalvidex.fun.model.ShareUrlModel;
import com.zalvidex.fun.model.UserViewModel;
import com.zalvidex.fun.presenter.FollowRequester;
import com.zalvidex.fun.presenter.GenericRequester;
import com.zalvidex.fun.presenter.ReplyRequest;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;
import com.zalvidex.fun.callback.NoticeView;
import com.zalvidex.fun.callback.RetryView;
import com.zalvidex.fun.callback.ShareView;
import com.zalvidex.fun.widget.FlowLayout;
import com.zalvidex.fun.widget.SharePopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Generic in T only so the requesters can hand replies back through the view callbacks; each
 * callback turns the T back into text with toString and parses it as JSON.
 */
public class PreviewArticleActivity<T> extends BaseActivity<T> implements View.OnClickListener, NoticeView<T>, ShareView<T>, RetryView<T> {

	private FollowRequester<T> shareOptRequest;
	private ReplyRequest<T> shareSaveRequest;
	private WebView webView;
	private ProgressBar progressBar;
	private SharePopup sharePopup;
	private ShareResultListener shareCallback;
	private String url;
	private ShareUrlModel shareUrl;
	private LinearLayout bottomLayout;
	private TextView desText;
	/**
	 * shareText starts from the Data extra and is swapped for the page title when it is empty at
	 * share time.
	 */
	private String articleId, shareText, shareImg;
	private int articleType;
	private UMImage shareMedia;
	/**
	 * Seeded from the is_collect extra and changed only when a favorite reply comes back with Code
	 * 0, so a failed request leaves the icon and flag unchanged.
	 */
	private boolean collected;
	private ImageView shareButton, collectButton, advertButton, backButton;
	private FlowLayout tagLayout;
	/**
	 * Cleared and refilled on each viewer reply rather than replaced, so the list object stays the
	 * same for the whole activity.
	 */
	private List<UserViewModel> viewers;
	private GenericRequester<T> articleRequest;
	private RelativeLayout errorLayout;
	/**
	 * Total reader count from the reply; it can be larger than the six avatars showViewers draws.
	 */
	private int viewerCount;
	/**
	 * Stays true until the advert-setting button is tapped; once false, onEvent only finishes and
	 * posts no save-share request.
	 */
	private boolean advertEnabled = true;
	/**
	 * Read from the come extra; when true, the exit paths set MainActivity.pendingTab to 1 before
	 * finishing.
	 */
	private boolean comeFlag = true;
	/**
	 * Last title reported by the chrome client; null until the page reports one, and used as the
	 * share title.
	 */
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_article);
		// Order matters: initData fills articleId, url and collected, onPause2 binds the views,
		// and onResume2 needs both.
		initData();
		onPause2();
		onResume2();
	}

	private void initData() {
		sharePopup = new SharePopup(this, this);
		shareCallback = new ShareResultListener(this);
		shareSaveRequest = new ReplyRequest<T>(this, this);
		shareOptRequest = new FollowRequester<T>(this, this);
		viewers = new ArrayList<UserViewModel>();
		articleRequest = new GenericRequester<T>(this, this);
		shareText = this.getIntent().getStringExtra("Data");
		url = this.getIntent().getStringExtra("url");
		shareUrl = (ShareUrlModel) this.getIntent().getSerializableExtra("share_url");
		shareImg = this.getIntent().getStringExtra("share_img");
		articleId = this.getIntent().getStringExtra("id");
		articleType = this.getIntent().getIntExtra("type", 0);
		collected = this.getIntent().getBooleanExtra("is_collect", false);
		// Missing string extras arrive as null, and missing boolean extras fall back to false.
		comeFlag = this.getIntent().getBooleanExtra("come", false);
	}

	/**
	 * Binds the layout's views and routes taps on back, share, favorite, advert and the bottom bar
	 * to onClick; it runs from onCreate after initData.
	 */
	@Override
	public void onPause2() {
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		shareButton = (ImageView) this.findViewById(R.id.iv_share);
		collectButton = (ImageView) this.findViewById(R.id.iv_collect);
		advertButton = (ImageView) this.findViewById(R.id.iv_setting_advert);
		progressBar = (ProgressBar) this.findViewById(R.id.progress);
		tagLayout = (FlowLayout) this.findViewById(R.id.fl_tag);
		bottomLayout = (LinearLayout) this.findViewById(R.id.ll_bottom);
		desText = (TextView) this.findViewById(R.id.tv_des);
		webView = (WebView) this.findViewById(R.id.wv_strategy_details);
		errorLayout = (RelativeLayout) this.findViewById(R.id.rl_netword_error);
		ViewUtils.applyPressEffect(backButton);
		ViewUtils.applyPressEffect(shareButton);
		ViewUtils.applyPressEffect(collectButton);
		ViewUtils.applyPressEffect(advertButton);

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		advertButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
	}

	/**
	 * Sends the two start-up requests, sets the favorite icon from the launch state, then loads
	 * the page and sets up the WebView.
	 */
	@Override
	public void onResume2() {
		requestViewedCount();

		if (collected) {
			collectButton.setImageResource(R.drawable.icon_is_collection);
		} else {
			collectButton.setImageResource(R.drawable.icon_not_colletion);
		}

		HashMap<String, String> preRequestParams;

		// Reloads the shared current user so the token in this request is the latest one.
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		preRequestParams = new HashMap<String, String>();
		preRequestParams.put("ad_id", "0");
		preRequestParams.put("article_id", articleId);
		preRequestParams.put("version", AppUtils.getPackageInfo2(this).versionName);
		preRequestParams.put("appId", "Android");
		preRequestParams.put("expire", String.valueOf(1000));
		preRequestParams.put("time", DateUtils.getNowCompactTimestamp());
		preRequestParams.put("token", BaseApplication.currentUser.getToken());
		// The sign is computed over the entries present at this point, so any parameter put after
		// this line would not be covered by it.
		preRequestParams.put("sign", SignUtils.sign(preRequestParams));
		shareOptRequest.fetch("http://mp.appserver.example/App/V2/Share/setShareOpt", preRequestParams, (Class<T>) String.class);

		webView.setFocusable(false);

		String pageUrl = url;
		webView.loadUrl(pageUrl);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// JavaScript is on and the cache is bypassed, so each opening fetches the page fresh.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setWebChromeClient(new NewWebChromeClient());
		webView.setWebViewClient(new NewWebViewClient());
	}

	/**
	 * Finishes on any event; only for code 8, while advert editing was never opened, does it first
	 * post the saved share details.
	 */
	@Override
	public void onEvent(int eventCode, Object... argArray) {
		if (eventCode == 8 && advertEnabled) {
			if (comeFlag) {
				MainActivity.pendingTab = 1;
			}
			HashMap<String, String> preRequestParams;
			BaseApplication.currentUser = AppUtils.getCurrentUser();
			preRequestParams = new HashMap<String, String>();
			// News id, share type, task id and platform come from preferences; the share cases in
			// onClick write the type and platform just before sharing.
			preRequestParams.put("news_id", PreferencesUtil.getNewsId());
			preRequestParams.put("shareType", PreferencesUtil.getShareType());
			preRequestParams.put("task_id", PreferencesUtil.getTaskId());
			preRequestParams.put("uid", BaseApplication.currentUser.getUid());
			preRequestParams.put("fromPlatform", PreferencesUtil.getSharePlatform());
			preRequestParams.put("version", AppUtils.getPackageInfo2(this).versionName);
			preRequestParams.put("appId", "Android");
			preRequestParams.put("expire", String.valueOf(1000));
			preRequestParams.put("time", DateUtils.getNowCompactTimestamp());
			preRequestParams.put("token", BaseApplication.currentUser.getToken());
			preRequestParams.put("sign", SignUtils.sign(preRequestParams));
			shareSaveRequest.fetch("http://mp.appserver.example/App/V2/share/saveShare", preRequestParams, (Class<T>) String.class);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Parses the reply as JSON and logs the raw text under the tag ttt.
	 */
	@Override
	public void showNotice(T o) {
		JSONObject jsonParser = JSONObject.parseObject(o.toString());
		Log.e("ttt", o.toString());
		jsonParser.getInteger("Code").intValue();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			// Back steps through the page's web history first and leaves the screen only from the
			// first page.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				if (comeFlag) {
					MainActivity.pendingTab = 1;
				}
				finish();
			}
			break;
		case R.id.iv_setting_advert:
			// Cleared here so that a later share event does not post a save-share request.
			advertEnabled = false;
			intent = new Intent(this, NewAddAdvertActivity.class);
			intent.putExtra("id", articleId);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.ll_bottom:
			intent = new Intent(this, UserOfRecommendActivity.class);
			intent.putExtra("id", articleId);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.iv_collect:
			// Sends the opposite of the current state; collected itself changes only in the reply
			// callbacks.
			if (collected) {
				updateFavorite(false);
			} else {
				updateFavorite(true);
			}
			break;
		case R.id.iv_share:
			// Shows the share popup and prepares the media: the share_img URL when it is
			// non-empty, otherwise the bundled logo bitmap.
			sharePopup.showAtLocation(this.findViewById(R.id.iv_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			if (shareImg.length() > 0) {
				shareMedia = new UMImage(this, shareImg);
			} else {
				Bitmap bitmap = ImageUtil.decodeResource(this, R.drawable.icon_logo);
				shareMedia = new UMImage(this, bitmap);
			}
			if (shareText.length() <= 0) {
				shareText = title;
			}

			break;
		// Each platform case stores a share type and platform name in preferences for onEvent,
		// then shares with the target link from shareUrl for that platform; WeChat friends and QQ
		// use type 1, moments uses type 2.
		case R.id.tv_share_weixin:
			PreferencesUtil.setShareType("1");
			PreferencesUtil.setSharePlatform("wxfriend");
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareCallback).withMedia(shareMedia).withText(shareText).withTitle(title).withTargetUrl(shareUrl.getWxfriend()).share();
			sharePopup.dismiss();
			break;
		case R.id.tv_share_wechat:
			PreferencesUtil.setShareType("2");
			PreferencesUtil.setSharePlatform("weixin");
			sharePopup.dismiss();
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareCallback).withMedia(shareMedia).withText(shareText).withTargetUrl(shareUrl.getWeixin()).withTitle(title).share();
			break;
		case R.id.tv_share_qq:
			PreferencesUtil.setShareType("1");
			PreferencesUtil.setSharePlatform("qq");
			sharePopup.dismiss();
			new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareCallback).withMedia(shareMedia).withText(shareText).withTargetUrl(shareUrl.getQq()).withTitle(title).share();
			break;
		case R.id.tv_share_zone:
			PreferencesUtil.setShareType("1");
			PreferencesUtil.setSharePlatform("qqzone");
			sharePopup.dismiss();
			new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareCallback).withMedia(shareMedia).withText(shareText).withTargetUrl(shareUrl.getQqzone()).withTitle(title).share();
			break;
		case R.id.tv_share_weibo:
			PreferencesUtil.setShareType("1");
			PreferencesUtil.setSharePlatform("weibo");
			sharePopup.dismiss();
			// Weibo gets no separate title or target link; the link is appended to the title and
			// sent as the text.
			new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareCallback).withMedia(shareMedia).withText(title + shareUrl.getWeibo()).share();
			break;
		}
	}

	/**
	 * Asks for the reader count and reader list of this article with the standard signed
	 * parameters.
	 */
	private void requestViewedCount() {
		HashMap<String, String> preRequestParams;
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		preRequestParams = new HashMap<String, String>();
		preRequestParams.put("article_id", articleId);
		preRequestParams.put("version", AppUtils.getPackageInfo2(this).versionName);
		preRequestParams.put("appId", "Android");
		preRequestParams.put("expire", String.valueOf(1000));
		preRequestParams.put("time", DateUtils.getNowCompactTimestamp());
		preRequestParams.put("token", BaseApplication.currentUser.getToken());
		preRequestParams.put("sign", SignUtils.sign(preRequestParams));
		articleRequest.fetch("http://mp.appserver.example/App/V2/article/getArticleViewed ", preRequestParams, (Class<T>) String.class);
	}

	/**
	 * Sends the same signed parameters either way: true goes through submit to the add endpoint,
	 * false through update to the delete endpoint.
	 */
	private void updateFavorite(boolean flag) {
		HashMap<String, String> preRequestParams;
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		preRequestParams = new HashMap<String, String>();
		preRequestParams.put("article_id", articleId);
		preRequestParams.put("version", AppUtils.getPackageInfo2(this).versionName);
		preRequestParams.put("appId", "Android");
		preRequestParams.put("expire", String.valueOf(1000));
		preRequestParams.put("time", DateUtils.getNowCompactTimestamp());
		preRequestParams.put("token", BaseApplication.currentUser.getToken());
		preRequestParams.put("sign", SignUtils.sign(preRequestParams));
		if (flag) {
			articleRequest.submit("http://mp.appserver.example/App/V2/article/addFavorites", preRequestParams, (Class<T>) String.class);
		} else {
			articleRequest.update("http://mp.appserver.example/App/V2/article/delFavorites", preRequestParams, (Class<T>) String.class);
		}
	}

	/**
	 * Request code 8 with RESULT_OK closes this screen and passes RESULT_OK up; every other result
	 * goes to UMShareAPI so the share SDK gets its callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 8 && resultCode == RESULT_OK) {
			if (comeFlag) {
				MainActivity.pendingTab = 1;
			}
			this.setResult(RESULT_OK);
			finish();
		} else {
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Going back in history shows the share button again; onPageFinished then sets the toolbar
	 * buttons for the page that loads.
	 */
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			shareButton.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the WebView after the activity so its resources are released.
		webView.destroy();
	}

	/**
	 * On Code 0 it reads Data.count and Data.viewers, refills viewers, and shows the bottom bar
	 * only when at least one viewer came back; Code 9 opens the relogin dialog, and other codes
	 * change nothing.
	 */
	@Override
	public void showShare(T o) {
		JSONObject jsonParser = JSONObject.parseObject(o.toString());
		int code = jsonParser.getInteger("Code").intValue();
		if (code == 0) {
			List<UserViewModel> vList = new ArrayList<UserViewModel>();
			viewerCount = jsonParser.getJSONObject("Data").getInteger("count");
			vList = JSONObject.parseArray(jsonParser.getJSONObject("Data").getString("viewers"), UserViewModel.class);
			viewers.clear();
			viewers.addAll(vList);
			if (viewers.size() > 0) {
				showViewers();
				bottomLayout.setVisibility(View.VISIBLE);
			}
		} else if (code == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	/**
	 * Code 0 shows the reply message and marks the article as a favorite; Code 9 asks the user to
	 * log in again.
	 */
	@Override
	public void showQrCode(T o) {
		JSONObject jsonParser = JSONObject.parseObject(o.toString());
		int code = jsonParser.getInteger("Code").intValue();
		if (code == 0) {
			ToastUtils.showShortText(this, jsonParser.getString("Msg"));
			collectButton.setImageResource(R.drawable.icon_is_collection);
			collected = true;
		} else if (code == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	/**
	 * Mirror of showQrCode: Code 0 shows the message and marks the article as no longer a
	 * favorite.
	 */
	@Override
	public void showLink(T o) {
		JSONObject jsonParser = JSONObject.parseObject(o.toString());
		int code = jsonParser.getInteger("Code").intValue();
		if (code == 0) {
			ToastUtils.showShortText(this, jsonParser.getString("Msg"));
			collectButton.setImageResource(R.drawable.icon_not_colletion);
			collected = false;
		} else if (code == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	/**
	 * Data arrives as a JSON string, so it is parsed a second time before shareUrls is read into
	 * the link set the share cases use.
	 */
	@Override
	public void showRetry(T o) {
		JSONObject jsonParser = JSONObject.parseObject(o.toString());
		int code = jsonParser.getInteger("Code").intValue();
		if (code == 0) {
			jsonParser = JSONObject.parseObject(jsonParser.getString("Data"));
			shareUrl = JSONObject.parseObject(jsonParser.getString("shareUrls"), ShareUrlModel.class);
		} else if (code == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	/**
	 * Draws at most six avatars; with 10 viewers the loop stops at 6 and the label starts with an
	 * ellipsis before the count 10.
	 */
	private void showViewers() {
		tagLayout.removeAllViews();
		for (int i = 0; i < (viewers.size() <= 6 ? viewers.size() : 6); i++) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.item_list_user_tab, null);
			ImageView faceButton = (ImageView) contentView.findViewById(R.id.iv_user_face);
			ImageView flagButton = (ImageView) contentView.findViewById(R.id.iv_flag);
			ImageUtil.displayImageSimple(viewers.get(i).getHeadimgurl(), faceButton);
			// Each avatar's flag icon gets its own PreviewArticleClickListener bound to this
			// activity.
			flagButton.setOnClickListener(new PreviewArticleClickListener(this));
			tagLayout.addView(contentView);
		}
		if (viewerCount <= 6) {
			desText.setText(viewerCount + "人阅读过");
		} else {
			desText.setText("..." + viewerCount + "人阅读过");
		}
	}

	/**
	 * Keeps the title field in step with the page and shows the progress bar until loading reaches
	 * 100.
	 */
	private class NewWebChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			PreviewArticleActivity.this.title = title;
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			if (progress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(progress);
			}

			super.onProgressChanged(view, progress);
		}
	}

	/**
	 * Returning true after loading the link keeps every navigation inside this WebView.
	 */
	private class NewWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Only host lookup failures show the error layout; other errors leave it as it is.
			if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
				// 加载错误

				errorLayout.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Pages reached by following links hide the collect, advert and share buttons; the first
		 * page, with no history behind it, shows them.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (view.canGoBack()) {
				collectButton.setVisibility(View.GONE);
				advertButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.GONE);
			} else {
				collectButton.setVisibility(View.VISIBLE);
				advertButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}

}
