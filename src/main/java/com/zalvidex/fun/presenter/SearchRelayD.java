/*
 * Passes each Volley response object, unchanged, to hideMenu on the SearchRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class SearchRelayD implements Response.Listener {

    final SearchRequester requester;

    SearchRelayD(SearchRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.hideMenu(obj);
    }

}
