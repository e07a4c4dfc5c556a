/*
 * Passes each Volley response object, unchanged, to showProgress on the CommentRequester's
 * listener, read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class CommentRelayA implements Response.Listener {

    final CommentRequester requester;

    CommentRelayA(CommentRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showProgress(obj);
    }

}
