/*
 * Passes each Volley response object, unchanged, to showMessage on the LikeRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class LikeRelayA implements Response.Listener {

    final LikeRequester requester;

    LikeRelayA(LikeRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showMessage(obj);
    }

}
