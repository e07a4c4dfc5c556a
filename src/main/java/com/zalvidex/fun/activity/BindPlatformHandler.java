/*
 * Turns a third-party account profile, delivered as a fastjson JSONObject in a message with what
 * 8, into a signed request that links that account to the current user. It shows a progress
 * message, reloads the current user and copies openid, nickname, head image URL, city, province,
 * country, language and sex into a parameter map. It adds version, app id, expiry, timestamp and
 * token, signs the map and posts it through the activity's presenter. Other message codes are
 * ignored.
 */
package com.zalvidex.fun.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;

import java.util.HashMap;

class BindPlatformHandler extends Handler {

	final BindPlatformdActivity activity;

	BindPlatformHandler(final BindPlatformdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 8:
			activity. showProgress("正在绑定帐号");
			JSONObject result = (JSONObject) msg.obj;
			// Each field is cast straight from the JSON object, and sex is unboxed from Integer,
			// so a missing sex key throws NullPointerException before any request is built.
			final String openid = (String) result.get("openid");
			final String nickname = (String) result.get("nickname");
			final String role = (String) result.get("headimgurl");
			final String city = (String) result.get("city");
			final String country = (String) result.get("country");
			final String language = (String) result.get("language");
			final String province = (String) result.get("province");
			int sex = (Integer) result.get("sex");
			BaseApplication.currentUser = AppUtils.getCurrentUser();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("openid", openid);
			params.put("uid", BaseApplication.currentUser.getUid());
			params.put("platform", "weixin");
			params.put("nickname", nickname);
			params.put("headimgurl", role);
			params.put("city", city);
			params.put("province", province);
			params.put("country", country);
			params.put("language", language);
			params.put("sex", String.valueOf(sex));
			params.put("version", AppUtils.getPackageInfo2(activity).versionName);
			params.put("appId", "Android");
			params.put("expire", String.valueOf(1000));
			params.put("time", DateUtils.getNowCompactTimestamp());
			params.put("token", BaseApplication.currentUser.getToken());
			// The signature is computed last, over every entry already in the map, so a parameter
			// added after this line would not be covered by it.
			params.put("sign", SignUtils.sign(params));
			// The stored response is cleared, and the local user's head image and nickname are
			// updated, before the request is sent and whatever its result.
			BaseApplication.lastWxResponse = null;
			BaseApplication.currentUser.setHeadimgurl(role);
			BaseApplication.currentUser.setNickname(nickname);
			activity.presenter
					.fetch("https://mp.portal.example/App/V2/user/saveMediaAccount", params, String.class);
			break;

		
		default:
			break;
		}
	}
}
