package com.zalvidex.fun.activity;

import com.zalvidex.fun.util.AppUtils;

/**
 * Checks off the main thread whether Toutiao is installed, then has mainHandler launch it or say
 * that it is missing.
 */
class NewsAppInstalledCheckTask implements Runnable {

	final ContributeArticleActivity<?> activity;

	NewsAppInstalledCheckTask(final ContributeArticleActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (AppUtils.isAppInstalled(activity, "com.ss.android.article.news")) {
			activity.mainHandler.obtainMessage(2, "com.ss.android.article.news").sendToTarget();
		} else {
			activity.mainHandler.obtainMessage(3, "今日头条").sendToTarget();
		}
	}
}
