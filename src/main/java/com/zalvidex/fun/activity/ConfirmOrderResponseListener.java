/*
 * Hands a Volley string response to the order activity's handler as message 0, with the response
 * text in obj, so that it is processed on the handler's thread instead of inside the network
 * callback.
 */
package com.zalvidex.fun.activity;

import android.os.Message;

import com.android.volley.Response;

class ConfirmOrderResponseListener implements Response.Listener<String> {

	final ConfirmOrderActivity activity;

	ConfirmOrderResponseListener(final ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final String response) {
		final Message message = activity.handler.obtainMessage();
		message.what = 0;
		message.obj = response;
		activity.handler.sendMessage(message);

	}
}
