package com.zalvidex.fun.activity;

import android.os.Message;

import com.android.volley.Response;

/**
 * Forwards the raw response to the activity handler as what 1, the order state check.
 */
class ConfirmOrderResponseListener2 implements Response.Listener<String> {

	final ConfirmOrderActivity activity;

	ConfirmOrderResponseListener2(final ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final String response) {
		final Message message = activity.handler.obtainMessage();
		message.what = 1;
		message.obj = response;
		activity.handler.sendMessage(message);
	}
}
