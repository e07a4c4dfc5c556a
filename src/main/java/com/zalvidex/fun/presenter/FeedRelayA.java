/*
 * Passes each Volley response object, unchanged, to showToast on the FeedRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class FeedRelayA implements Response.Listener {

    final FeedRequester requester;

    FeedRelayA(FeedRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showToast(obj);
    }

}
