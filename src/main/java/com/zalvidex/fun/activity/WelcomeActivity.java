/*
 * Launch screen that picks the next screen and shows a start-up advert in the meantime. onResume2
 * sends the user straight to the guide pages while guidance is pending, or to MainActivity when
 * BaseApplication.shareFlag is set. Otherwise it posts message 98 or 99 to WelcomeHandler after
 * two seconds. In every non-guide case it also requests start-up ads, and showTitle displays one
 * of them picked at random. Tapping skip or the advert clears needJump and calls jumpToNext, which
 * routes by login and bind state; the advert tap also opens the advert's link.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.ListingRequester;
import com.zalvidex.fun.callback.TitleView;
import com.zalvidex.fun.model.AdvertModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.SignUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import com.alibaba.fastjson.JSONObject;

/**
 * 功能：启动页面
 */
public class WelcomeActivity<T> extends BaseActivity<T> implements View.OnClickListener, TitleView<T> {

	private TextView versionView;
	RelativeLayout advertLayout; // 广告整体布局

	private ImageView advertImage;
	private AdvertModel advert; // 广告实体

	TextView skipView; // 跳过

	int countdownSeconds = 3; // 自动跳转页面倒计时秒数

	private ListingRequester<T> startAdRequester; // 获取启动页广告
	Handler jumpHandler = new WelcomeHandler(this);
	boolean canJump = true;
	boolean needJump = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initRequester();
		onPause2();
		onResume2();
	}

	private void initRequester() {
		startAdRequester = new ListingRequester<T>(this, this);
	}

	@Override
	public void onPause2() {
		versionView = (TextView) findViewById(R.id.tv_version);
		advertLayout = (RelativeLayout) findViewById(R.id.rl_advert);
		advertImage = (ImageView) findViewById(R.id.iv_advert);

		skipView = (TextView) findViewById(R.id.tv_pass);
		skipView.setOnClickListener(this);

		advertLayout.setOnClickListener(this);
	}

	@Override
	public void onResume2() {
		// The guide check comes first, so shareFlag and the stored user are ignored while guidance
		// is pending. This is the only branch that skips the ad request.
		if (PreferencesUtil.isGuidance()) {
			startActivity(new Intent(this, GuideViewPagerActivity.class));
			finish();
		} else {
			if (BaseApplication.shareFlag) {
				BaseApplication.currentUser = (UserModel) AppUtils.loadObject("user");
				startActivity(new Intent(this, MainActivity.class));
				finish();
			} else if (AppUtils.loadObject("user") != null) {
				// A stored, bound user gets message 98. An unbound stored user and the case with
				// no stored user both get 99, after 2000 ms.
				if (((UserModel) AppUtils.loadObject("user")).isBind()) {
					jumpHandler.sendEmptyMessageDelayed(98, 2000);
				} else {
					jumpHandler.sendEmptyMessageDelayed(99, 2000);
				}
			} else {
				jumpHandler.sendEmptyMessageDelayed(99, 2000);
			}
			versionView.setText("V " + AppUtils.getPackageInfo2(this).versionName);

			// 获取安卓启动页广告
			HashMap<String, String> params = new HashMap<String, String>();
			// 公共参数
			params.put("version", AppUtils.getPackageInfo2(this).versionName);
			params.put("appId", "Android");
			params.put("expire", String.valueOf(1000));
			params.put("time", DateUtils.getNowCompactTimestamp());
			params.put("ad_type", String.valueOf(2)); // 启动页
			params.put("ad_group_id", String.valueOf(13)); // 广告分组
			params.put("sign", SignUtils.sign(params));
			startAdRequester.fetch("http://api.example/App/V2/Ad/getStartAd", params, (Class<T>) String.class);
		}

	}

	@Override
	public void showTitle(T data) {
		// Expects Code 0 with Data.data as a JSON array of adverts. An empty array leaves advert
		// unset and the advert image unchanged.
		JSONObject json = JSONObject.parseObject(data.toString());
		int code = json.getInteger("Code").intValue();
		if (code == 0) {
			JSONObject dataJson = json.getJSONObject("Data");
			List<AdvertModel> adverts = JSONObject.parseArray(dataJson.getString("data"), AdvertModel.class);
			if (adverts.size() > 0) {
				// 随机取出的广告对象
				advert = adverts.get((new Random()).nextInt(adverts.size()));
				ImageLoader.getInstance().displayImage(advert.getAd_img(), advertImage,
						ImageUtil.getDefaultOptions(), new WelcomeImageLoadListener(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pass: // 跳过
			// needJump is cleared before jumping by hand, so the flag records that the user has
			// already moved on.
			needJump = false;
			jumpToNext();
			break;
		case R.id.rl_advert:
			needJump = false;
			jumpToNext();
			// 下面是跳转到广告页
			Intent intent = new Intent(this, CommWebViewActivity.class);
			intent.putExtra("url", advert.getAd_url());
			intent.putExtra("title", advert.getAd_title());
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);

			finish();
			break;
		}
	}

	/**
	 * 跳转到下一个界面, 已登录且已绑定直接跳转主页面
	 */
	final void jumpToNext() {
		// Only the bound-user path finishes this activity here. The login and guide paths start
		// their screen but leave this one open unless the caller finishes it, as the advert tap
		// does.
		if (AppUtils.loadObject("user") != null) {
			if (((UserModel) AppUtils.loadObject("user")).isBind()) {
				BaseApplication.currentUser = (UserModel) AppUtils.loadObject("user");
				// 登录状态跳转到首页
				startActivity(new Intent(this, MainActivity.class));
				finish();
			} else {
				// 未绑定,跳转到登录界面
				startActivity(new Intent(this, EnterpriseLoginActivity.class));
			}
		} else {
			if (PreferencesUtil.isGuidance()) {
				// 没有登录且需要引导时跳转引导页
				startActivity(new Intent(this, GuideViewPagerActivity.class));
			} else {
				// 没有登陆跳转登陆界面
				startActivity(new Intent(this, EnterpriseLoginActivity.class));
			}
		}
	}
}
