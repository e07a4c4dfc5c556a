/*
 * Forwards each response to showMessageFlag with the String tag and boolean flag captured at
 * request time. For example, fetchWithTag(..., "x", true) delivers showMessageFlag(result, "x",
 * true).
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class UploadTagRelay implements Response.Listener {

    final UploadRequester requester;

    /**
     * Both values are final and fixed per request, so pending requests never share them.
     */
    private final String tag;
    private final boolean flag;

    UploadTagRelay(UploadRequester requester, String tag, boolean flag) {
        this.requester = requester;
        this.tag = tag;
        this.flag = flag;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showMessageFlag(obj, tag, flag);
    }

}
