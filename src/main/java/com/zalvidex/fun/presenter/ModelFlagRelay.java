/*
 * Passes each response to showListWithFlag together with the boolean fixed when the request was
 * created, so requests sent with different flags each get their own value back.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class ModelFlagRelay implements Response.Listener {

    final ModelRequester requester;

    /**
     * The flag is captured per request. For example, fetchWithFlag(..., true) delivers its result
     * as showListWithFlag(result, true).
     */
    private final boolean flag;

    ModelFlagRelay(ModelRequester requester, boolean flag) {
        this.requester = requester;
        this.flag = flag;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showListWithFlag(obj, flag);
    }

}
