/*
 * Passes each Volley response object, unchanged, to showRetry on the FollowRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class FollowRelayE implements Response.Listener {

    final FollowRequester requester;

    FollowRelayE(FollowRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showRetry(obj);
    }

}
