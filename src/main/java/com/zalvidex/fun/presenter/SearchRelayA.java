/*
 * Passes each Volley response object, unchanged, to showMenu on the SearchRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class SearchRelayA implements Response.Listener {

    final SearchRequester requester;

    SearchRelayA(SearchRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showMenu(obj);
    }

}
