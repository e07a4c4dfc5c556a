/*
 * Handles the owner's update codes on the looper of the thread that built the AppUpdater, choosing
 * between the update dialog, a callback message and toasts. The response listener and the download
 * thread post codes here from other threads.
 */
package com.zalvidex.fun.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalvidex.fun.R;

class UpdateHandler extends Handler {
	final AppUpdater owner;

	UpdateHandler(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case AppUpdater.MSG_HAS_UPDATE:
			// With showDialog set, msg.obj carries the version name for the dialog title;
			// otherwise an empty message with code 99 goes to callbackHandler when one was given.
			if (owner.showDialog) {
				String ver_message = (String) msg.obj;
				owner.showUpdateDialog(ver_message);
			} else {
				if (owner.callbackHandler != null) {
					owner.callbackHandler.sendEmptyMessage(99);
				}
			}
			break;
		case AppUpdater.MSG_NO_UPDATE:
			// Toasts appear only for manual checks, so automatic checks stay quiet when nothing is
			// found or something fails.
			if (owner.manualCheck) {
				Toast.makeText(owner.context,
						owner.context.getString(R.string.update_no),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case AppUpdater.MSG_FAIL:
			if (owner.manualCheck) {
				Toast.makeText(owner.context,
						owner.context.getString(R.string.update_fail),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case AppUpdater.MSG_VERSION_FAIL:
			if (owner.manualCheck) {
				Toast.makeText(owner.context,
						owner.context.getString(R.string.update_version_fail),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
