package com.zalvidex.fun.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.umeng.socialize.media.UMImage;
import com.zalvidex.fun.R;
import com.zalvidex.fun.model.TaskModel;
import com.zalvidex.fun.util.PreferencesUtil;

/**
 * Handles what 9 from a task row's share icon: obj is the row's TaskModel, which becomes the task
 * the share popup's buttons share.
 */
class EntTaskDetailHandler extends Handler {

	final EntTaskDetailActivity<?> activity;

	EntTaskDetailHandler(final EntTaskDetailActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 9:
			activity.task = (TaskModel) msg.obj;
			// Read back by onEvent for the share report, as the row click stores them.
			PreferencesUtil.setTaskId(activity.taskId);
			PreferencesUtil.setNewsId(activity.task.getId());
			activity.sharePopup.showAtLocation(activity.findViewById(R.id.iv_back),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			activity.media = new UMImage(activity, activity.task.getCover());
			break;
		default:
			break;
		}
	}
}
