/*
 * On message 1, snapshots the style-two card preview and uploads the result as the card's thumb,
 * this time through the activity's httpRequest field. The snapshot comes from
 * BitmapUtils.captureScreen with 50 dp in pixels and the screen width. It is then sampled with
 * bounds of 100 by 100, compressed with an argument of 50 and Base64-encoded. The version, app id,
 * card id, expiry, time and token entries precede the signature, and unknown codes do nothing.
 */
package com.zalvidex.fun.activity;

import android.os.Handler;
import android.os.Message;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.BitmapUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ScreenUtil;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;

import java.util.HashMap;

class CardStyleTwoThumbHandler extends Handler {

	final CardOfStyleTwoPreviewActivity activity;

	CardStyleTwoThumbHandler(final CardOfStyleTwoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			// The current user is reread from storage so that the token sent with this upload is
			// fresh.
			BaseApplication.currentUser = AppUtils.getCurrentUser();
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("version",
					AppUtils.getPackageInfo2(activity. self).versionName);
			params.put("appId", "Android");
			params.put("id", activity.userInfo.getId());
			// The calls nest from capture to 100 by 100 sampling to compression with 50 to Base64
			// encoding, and the map stores only the final string.
			params.put("thumb",
					BitmapUtils.bitmapToBase64(ImageUtil.compressBitmapToSize(
							ImageUtil.compressBitmapBySample(BitmapUtils.captureScreen(activity.self,
									AppUtils.dpToPx(50.0F, activity.self.getResources()),
									ScreenUtil.getScreenWidth(activity. self)),
									100, 100)), 50));
			params.put("expire", String.valueOf(1000));
			params.put("time", DateUtils.getNowCompactTimestamp());
			params.put("token", BaseApplication.currentUser.getToken());
			// Computed after the map is complete, the sign spans every entry including the thumb.
			params.put("sign", SignUtils.sign(params));
			activity. httpRequest.requestList(
					"https://mp.portal.example/App/V2/NameCard/saveThumb", params, String.class);
			break;

		
		default:
			break;
		}
	}

}
