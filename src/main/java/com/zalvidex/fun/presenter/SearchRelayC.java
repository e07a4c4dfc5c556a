/*
 * Passes each Volley response object, unchanged, to selectMenu on the SearchRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class SearchRelayC implements Response.Listener {

    final SearchRequester requester;

    SearchRelayC(SearchRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.selectMenu(obj);
    }

}
