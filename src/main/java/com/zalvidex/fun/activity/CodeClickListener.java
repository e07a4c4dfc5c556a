/*
 * Forwards a click on a code row to the advert settings activity's handler as message 1, with the
 * code id in obj and the row position in arg1, but only while the adapter is in edit mode; outside
 * edit mode clicks do nothing.
 */
package com.zalvidex.fun.activity;

import android.os.Message;
import android.view.View;

import com.zalvidex.fun.model.CodeModel;

class CodeClickListener implements View.OnClickListener {

	final AdvertSettingActivity.CodeAdapter owner;
	private final CodeModel model;
	private final int position;

	CodeClickListener(final AdvertSettingActivity.CodeAdapter owner, final CodeModel item,
			final int position) {
		this.owner = owner;
		model = item;
		this.position = position;
	}

	@Override
	public void onClick(final View view) {
		if (owner.editMode) {
			Message message = owner.activity.handler.obtainMessage();
			message.obj = model.getId();
			message.arg1 = position;
			message.what = 1;
			owner.activity.handler.sendMessage(message);
		}
	}
}
