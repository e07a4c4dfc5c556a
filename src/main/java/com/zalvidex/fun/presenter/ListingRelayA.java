/*
 * Passes each Volley response object, unchanged, to showTitle on the ListingRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class ListingRelayA implements Response.Listener {

    final ListingRequester requester;

    ListingRelayA(ListingRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showTitle(obj);
    }

}
