/*
 * Handles messages posted for an AdvertSettingActivity on the UI thread, reading and writing that
 * activity's fields directly. Codes 98 and 99 do the same thing: they take an AdvertModel from
 * msg.obj, make it the current ad, store its id and show its image. Code 3 shows the loading
 * dialog. Codes 0 and 1 each take a server id in obj and a list position in arg1, show progress
 * and build a signed parameter map. Code 0 hands that map to the activity's advertPresenter
 * through refresh, and code 1 through search. The position is kept in adIndex or codeIndex on the
 * activity.
 */
package com.zalvidex.fun.activity;

import android.os.Handler;
import android.os.Message;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.model.AdvertModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;

import java.util.HashMap;

class AdvertSettingHandler extends Handler {

	final AdvertSettingActivity activity;

	AdvertSettingHandler(AdvertSettingActivity activity) {
		this.activity = activity;
	};
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 98:
			activity.currentAd = (AdvertModel) msg.obj;
			activity.adId = activity.currentAd.getId();
			ImageUtil.displayItmoImage(activity.currentAd.getAd_img(), activity.advertImage);
			break;
		case 99:
			activity.currentAd = (AdvertModel) msg.obj;
			activity.adId = activity.currentAd.getId();
			ImageUtil.displayItmoImage(activity.currentAd.getAd_img(), activity.advertImage);
			break;
		case 3:
			activity.loadingDialog.show();
			break;
		case 0:
			// The row position is stored on the activity before the request is sent, so the
			// activity still knows which ad row the delete refers to.
			activity.adIndex = msg.arg1;
			String id = (String) msg.obj;
			activity.showProgress("删除");
			BaseApplication.currentUser = AppUtils.getCurrentUser();
			HashMap<String, String> params = new HashMap<String, String>();
			// 公共参数
			params.put("version", AppUtils.getPackageInfo2(activity).versionName);
			params.put("appId", "Android");
			params.put("expire", String.valueOf(1000));
			params.put("time", DateUtils.getNowCompactTimestamp());
			params.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
			params.put("id", id);
			// sign is called only after every other entry is in the map, so any entry added after
			// this line would not be part of what sign saw.
			params.put("sign", SignUtils.sign(params));
			activity.advertPresenter.refresh("http://api.example/App/V2/Ad/delAd", params, String.class);
			break;
		case 1:
			activity.codeIndex = msg.arg1;
			String o = (String) msg.obj;
			activity.showProgress("删除");
			BaseApplication.currentUser = AppUtils.getCurrentUser();
			HashMap<String, String> pictureParams = new HashMap<String, String>();
			// 公共参数
			pictureParams.put("version", AppUtils.getPackageInfo2(activity).versionName);
			pictureParams.put("appId", "Android");
			pictureParams.put("expire", String.valueOf(1000));
			pictureParams.put("time", DateUtils.getNowCompactTimestamp());
			pictureParams.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
			// This uses the same common parameters as case 0, but the id refers to a picture
			// rather than an ad.
			pictureParams.put("id", o);
			pictureParams.put("sign", SignUtils.sign(pictureParams));
			// The request goes through search rather than refresh, to a separate endpoint, and the
			// position is stored in codeIndex instead of adIndex.
			activity.advertPresenter.search("http://api.example/App/V2/User/pictureDel", pictureParams, String.class);
			break;
		}
	};
}
