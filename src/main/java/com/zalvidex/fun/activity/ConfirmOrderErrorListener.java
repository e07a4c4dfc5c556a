package com.zalvidex.fun.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvidex.fun.util.ToastUtils;

/**
 * Failure of the add order request or the order query: dismisses the progress and toasts.
 */
class ConfirmOrderErrorListener implements Response.ErrorListener {

	final ConfirmOrderActivity activity;

	ConfirmOrderErrorListener(final ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.dismissProgress();
		if ((error != null) && (error.getMessage() != null)) {
			Log.e("请求发生错误:", error.getMessage());
			ToastUtils.showShortText(activity, "网络有点问题,请稍后再试");
			return;
		}
		ToastUtils.showShortText(activity, "服务器忙,请稍后再试");
	}
}
