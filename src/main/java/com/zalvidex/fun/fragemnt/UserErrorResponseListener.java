/*
 * Reports a failed Volley request for UserFragment as a short toast. A network-problem message
 * appears when the error carries a message, otherwise a server-busy one.
 */
package com.zalvidex.fun.fragemnt;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvidex.fun.util.ToastUtils;

class UserErrorResponseListener implements Response.ErrorListener {
    final UserFragment userFragment;

    UserErrorResponseListener(UserFragment paramUserFragment) {
        super();
        userFragment = paramUserFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The message is also logged; a null error or one with a null message skips the log.
        if ((error != null) && (error.getMessage() != null)) {
            Log.e("请求发生错误:", error.getMessage());
            ToastUtils.showShortText(userFragment.getActivity(), "网络有点问题,请稍后再试");
            return;
        }

        ToastUtils.showShortText(userFragment.getActivity(), "服务器忙,请稍后再试");
    }
}
