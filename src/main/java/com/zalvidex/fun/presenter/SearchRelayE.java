/*
 * Passes each Volley response object, unchanged, to refreshMenu on the SearchRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class SearchRelayE implements Response.Listener {

    final SearchRequester requester;

    SearchRelayE(SearchRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.refreshMenu(obj);
    }

}
