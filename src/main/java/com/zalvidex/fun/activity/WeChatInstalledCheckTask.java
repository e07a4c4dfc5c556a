package com.zalvidex.fun.activity;

import com.zalvidex.fun.util.AppUtils;

/**
 * Checks off the main thread whether WeChat is installed, then has mainHandler launch it or say
 * that it is missing.
 */
class WeChatInstalledCheckTask implements Runnable {

	final ContributeArticleActivity<?> activity;

	WeChatInstalledCheckTask(final ContributeArticleActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (AppUtils.isAppInstalled(activity, "com.tencent.mm")) {
			activity.mainHandler.obtainMessage(2, "com.tencent.mm").sendToTarget();
		} else {
			activity.mainHandler.obtainMessage(3, "微信").sendToTarget();
		}
	}
}
