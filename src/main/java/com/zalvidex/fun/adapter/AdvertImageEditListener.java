/*
 * On every click, in or out of select mode, posts a what=3 message to the adapter's handler with
 * the advert id in obj and its position in arg1. The adapter's handler must be non-null when a
 * click arrives.
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

import com.zalvidex.fun.model.AdvertModel;

class AdvertImageEditListener implements View.OnClickListener {
	private final int position;
	private final AdvertModel model;
	final AdvertImageAdapter adapter;

	AdvertImageEditListener(AdvertImageAdapter adapter, AdvertModel model, int position) {
		this.position = position;
		this.model = model;
		this.adapter=adapter;
	}

	@Override
	public void onClick(View view) {
		Message message = adapter.handler.obtainMessage();
		message.obj = model.getId();
		message.arg1 = position;
		message.what = 3;
		adapter.handler.sendMessage(message);
	}
}
