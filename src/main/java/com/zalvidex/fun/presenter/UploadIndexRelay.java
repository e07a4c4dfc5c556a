/*
 * Forwards each response to showCode together with the int index captured when the request was
 * made. For example, fetchWithIndex(..., 3) delivers showCode(result, 3).
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class UploadIndexRelay implements Response.Listener {

    final UploadRequester requester;

    /**
     * Holding the index per relay lets several pending requests report separate positions.
     */
    private final int index;

    UploadIndexRelay(UploadRequester requester, int index) {
        this.requester = requester;
        this.index = index;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showCode(obj, index);
    }

}
