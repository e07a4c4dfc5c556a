/*
 * Passes each Volley response object, unchanged, to clearTab on the DetailRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class DetailRelayC implements Response.Listener {

    final DetailRequester requester;

    DetailRelayC(DetailRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.clearTab(obj);
    }

}
