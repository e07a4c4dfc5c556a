/*
 * On message 99, whose obj is a list position, records the favourite at that position in
 * removeItems and sends a signed request through the activity's requester to delete it from the
 * user's favourites. The item itself stays in items here, and other message codes fall through the
 * switch untouched.
 */
package com.zalvidex.fun.activity;

import android.os.Handler;
import android.os.Message;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;

import java.util.HashMap;

class UserCollectionDeleteHandler extends Handler {

	final UserCollectionActivity<String> activity;

	UserCollectionDeleteHandler(final UserCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 99:
			final int position = (Integer) msg.obj;
			// The item is recorded before the request is built, so removeItems already holds it
			// while the delete is in flight.
			activity.removeItems.add(activity.items.get(position));
			BaseApplication.currentUser = AppUtils.getCurrentUser();
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("article_id", activity.items.get(position).getId());
			params.put("version", AppUtils.getPackageInfo2(activity).versionName);
			params.put("appId", "Android");
			params.put("expire", String.valueOf(1000));
			params.put("time", DateUtils.getNowCompactTimestamp());
			params.put("token", BaseApplication.currentUser.getToken());
			// The sign covers article id, version, app id, expiry, time and token, since it is
			// computed after all of them are set.
			params.put("sign", SignUtils.sign(params));
			activity.requester.update("https://mp.portal.example/App/V2/article/delFavorites", params,
					String.class);
			break;

		}
	}

}
