/*
 * Passes each Volley response object, unchanged, to showTab on the DetailRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class DetailRelayA implements Response.Listener {

    final DetailRequester requester;

    DetailRelayA(DetailRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showTab(obj);
    }

}
