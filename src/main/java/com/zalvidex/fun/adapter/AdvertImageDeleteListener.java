/*
 * Posts a what=0 message to the adapter's handler with the clicked advert's id in obj and its
 * position in arg1, but only while the adapter is in select mode; outside select mode a click does
 * nothing.
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

import com.zalvidex.fun.model.AdvertModel;

class AdvertImageDeleteListener implements View.OnClickListener {
	private final int position;
	private final AdvertModel model;
	final AdvertImageAdapter adapter;

	AdvertImageDeleteListener(AdvertImageAdapter adapter, AdvertModel model, int position) {
		this.position = position;
		this.model = model;
		this.adapter=adapter;
	}

	@Override
	public void onClick(View view) {
		if(adapter.selectMode) {
			Message message = adapter.handler.obtainMessage();
			message.obj = model.getId();
			message.arg1 = position;
			message.what = 0;
			adapter.handler.sendMessage(message);
		}
	}
}
