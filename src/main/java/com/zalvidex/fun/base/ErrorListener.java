/*
 * Sends a Volley failure to the owning BaseRequest's callback. It first dismisses loading, then
 * logs the error message and shows a network toast when the error carries a message, or shows a
 * busy-server toast otherwise. Any exception thrown by the callbacks is caught and printed.
 */
package com.zalvidex.fun.base;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {
    final BaseRequest request;

    ErrorListener(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        request.callback.dismissLoading();
        try {
            if (error != null && error.getMessage() != null) {
                Log.e("请求发生错误:", error.getMessage());
                request.callback.showToast("网络有点问题,请稍后再试");
            } else {
                request.callback.showToast("服务器忙,请稍后再试");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
