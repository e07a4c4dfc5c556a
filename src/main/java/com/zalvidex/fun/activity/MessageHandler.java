package com.zalvidex.fun.activity;

import android.os.Handler;
import android.os.Message;

import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.ToastUtils;

/**
 * Drives the contribute screen. what 1 moves the submit progress to arg1 percent, what 2 launches
 * the app whose package is in obj, and what 3 says that the app named in obj is not installed.
 */
class MessageHandler extends Handler {

	final ContributeArticleActivity<?> activity;

	MessageHandler(final ContributeArticleActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			activity.progressBar.setProgress(msg.arg1);
			activity.progressText.setText(msg.arg1 + "%");
			break;
		case 2:
			activity.dismissProgress();
			// The user comes back with a copied link, so onResume reads the clipboard again.
			activity.needsClipboardCheck = true;
			AppUtils.launchApp(activity, (String) msg.obj);
			break;
		case 3:
			activity.dismissProgress();
			ToastUtils.showShortText(activity, "您还没有安装" + msg.obj);
			break;
		default:
			break;
		}
	}
}
