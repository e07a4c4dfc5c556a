/*
 * Binds the signed-in user's WeChat account. Tapping the WeChat row sends a SendAuth request. Each
 * onResume then reads BaseApplication.lastWxResponse, and a successful code that has not been seen
 * yet starts BindPlatformRunnable on a new thread. requestAccessToken swaps authCode for a token
 * and openid, fetches the profile and posts it to the handler as what 8. The save reply reaches
 * showShare through the presenter. authCode is written on the main thread in onResume and read by
 * requestAccessToken on the worker thread.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.ShareView;
import com.zalvidex.fun.presenter.GenericRequester;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.ToastUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 功能：绑定微信帐号. WeChat answers the authorisation through WXEntryActivity; the code it gives
 * is swapped for the WeChat profile, which user/saveMediaAccount binds to the current user.
 * Started with "flag" true from the settings screen to bind again.
 */
public class BindPlatformdActivity<T> extends BaseActivity<T> implements View.OnClickListener, ShareView<T> {

	/**
	 * The same id registers the app with the WeChat SDK and is the appid of the token exchange, so
	 * both calls name one WeChat app.
	 */
	private static final String appId = "YOUR_WECHAT_APP_ID";
	/**
	 * Read only in the access_token URL that requestAccessToken builds.
	 */
	private static final String appSecret = "YOUR_WECHAT_APP_SECRET";

	/**
	 * Built in onCreate with this activity as its ShareView, so the server's replies arrive in
	 * showShare.
	 */
	GenericRequester<String> presenter;
	Handler handler = new BindPlatformHandler(this);
	private IWXAPI api;
	/**
	 * Code most recently acted on. lastWxResponse stays set across resumes, so onResume compares
	 * against it to avoid fetching twice. It starts null, and code.equals(null) is false, so the
	 * first response goes through.
	 */
	private String authCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_platform);
		presenter = new GenericRequester<String>(this, this);
		api = WXAPIFactory.createWXAPI(this, appId, false);
		// Registers the app id with the SDK before any sendReq.
		api.registerApp(appId);
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_center_title)).setText("绑定微信");
		findViewById(R.id.ll_bind_weixin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_bind_weixin:
			SendAuth.Req req = new SendAuth.Req();
			// snsapi_userinfo is the scope under which requestAccessToken can then call
			// sns/userinfo.
			req.scope = "snsapi_userinfo";
			req.state = "bind";
			api.sendReq(req);
			break;
		}
	}

	/**
	 * Back from WeChat: an authorisation with a code fetches the profile on a worker thread.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		BaseResp resp = BaseApplication.lastWxResponse;
		// Acts only on an authorisation response with ERR_OK whose code differs from the one
		// already handled. A cancel, a failure, another response type or a repeated resume does
		// nothing.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
				&& !((SendAuth.Resp) resp).code.equals(authCode)) {
			authCode = ((SendAuth.Resp) resp).code;
			// The progress shown here is dismissed either in the catch of requestAccessToken or in
			// showShare.
			showProgress("正在获取微信信息");
			new Thread(new BindPlatformRunnable(this)).start();
		}
	}

	/**
	 * Runs off the main thread: code → access token and openid → profile, handed to the handler as
	 * what 8.
	 */
	void requestAccessToken() {
		try {
			// get returns the whole response body. The token JSON supplies access_token and openid
			// for the profile URL, and any network or parse exception falls to the catch below.
			JSONObject token = JSONObject.parseObject(get("https://api.weixin.qq.com/sns/oauth2/access_token?appid="
					+ appId + "&secret=" + appSecret + "&code=" + authCode + "&grant_type=authorization_code"));
			JSONObject profile = JSONObject.parseObject(get("https://api.weixin.qq.com/sns/userinfo?access_token="
					+ token.getString("access_token") + "&openid=" + token.getString("openid")));
			handler.obtainMessage(8, profile).sendToTarget();
		} catch (Exception e) {
			// The catch runs on the worker thread, so the dialog and toast go through
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
					ToastUtils.showShortRes(BindPlatformdActivity.this, R.string.errcode_unknown);
				}
			});
		}
	}

	/**
	 * The "\\A" delimiter makes Scanner return the entire stream as one token. An empty body
	 * throws NoSuchElementException, which the caller's catch handles.
	 */
	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = conn.getInputStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			// Closed in finally, so the stream is released even when reading throws.
			in.close();
		}
	}

	/**
	 * user/saveMediaAccount: once bound the user is stored as bound and the main page opens.
	 */
	@Override
	public void showShare(T data) {
		dismissProgress();
		JSONObject json = JSONObject.parseObject(data.toString());
		// Code 0 means bound, 9 opens the relogin dialog, and any other code shows the server's
		// Msg.
		int code = json.getInteger("Code").intValue();
		if (code == 0) {
			BaseApplication.currentUser.setBind(true);
			// Stored under "user", the key other screens pass to AppUtils.loadObject.
			AppUtils.saveObject(BaseApplication.currentUser, "user");
			// A first bind (flag absent, so false) goes on to MainActivity. A rebind from settings
			// only returns RESULT_OK to the caller.
			if (!getIntent().getBooleanExtra("flag", false)) {
				startActivity(new Intent(this, MainActivity.class));
			}
			setResult(RESULT_OK);
			finish();
		} else if (code == 9) {
			ToastUtils.showReloginDialog(this);
		} else {
			ToastUtils.showShortText(this, json.getString("Msg"));
		}
	}

	@Override
	public void showQrCode(T data) {
	}

	@Override
	public void showLink(T data) {
	}
}
