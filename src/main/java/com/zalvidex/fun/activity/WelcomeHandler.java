/*
 * Drives how the welcome screen leaves. Message 1 is a once-per-second countdown tick that updates
 * the skip label and, on reaching zero, jumps to the next screen and finishes. Messages 97, 98 and
 * 99 open the bind-platform, main or enterprise-login screen, the first two after reloading the
 * saved user, but only while canJump is true.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;

class WelcomeHandler extends Handler {

	final WelcomeActivity activity;

	WelcomeHandler(final WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (activity.needJump) {
				// Example: with countdownSeconds at 3, the next two ticks show 2 and 1 and
				// reschedule, and the third tick reaches 0, jumps and finishes.
				activity. countdownSeconds--;
				if (activity. countdownSeconds > 0) {
					activity.skipView.setText(activity. countdownSeconds
							+ "s跳过");
					activity.jumpHandler.sendEmptyMessageDelayed(1,
							1000);
				} else {
					activity.skipView.setText("跳转中");
					activity.jumpToNext();
					activity.finish();
				}
			}
			break;
		case 97:
			// canJump gates all three routing codes, so once the advert countdown has cleared it,
			// these messages are ignored.
			if (activity.canJump) {
				BaseApplication.currentUser = (UserModel) AppUtils
						.loadObject("user");
				final Intent bindIntent = new Intent(activity,
						BindPlatformdActivity.class);
				activity.startActivity(bindIntent);
				activity.finish();
			}
			break;
		case 98:
			if (activity.canJump) {
				BaseApplication.currentUser = (UserModel) AppUtils
						.loadObject("user");
				final Intent completeIntent = new Intent(activity,
						MainActivity.class);
				activity.startActivity(completeIntent);
				activity.finish();
			}
			break;

		case 99:
			if (activity.canJump) {
				final Intent intent = new Intent(activity,
						EnterpriseLoginActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		default:
			break;
		}
	}

}
