/*
 * Passes each Volley response object, unchanged, to openMenu on the SearchRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class SearchRelayB implements Response.Listener {

    final SearchRequester requester;

    SearchRelayB(SearchRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.openMenu(obj);
    }

}
