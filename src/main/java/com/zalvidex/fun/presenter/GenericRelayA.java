/*
 * Passes each Volley response object, unchanged, to showShare on the GenericRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class GenericRelayA implements Response.Listener {

    final GenericRequester requester;

    GenericRelayA(GenericRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showShare(obj);
    }

}
