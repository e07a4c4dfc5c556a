/*
 * Passes each Volley response object, unchanged, to selectTab on the DetailRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class DetailRelayB implements Response.Listener {

    final DetailRequester requester;

    DetailRelayB(DetailRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.selectTab(obj);
    }

}
