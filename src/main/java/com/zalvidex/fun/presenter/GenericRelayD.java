/*
 * Passes each Volley response object, unchanged, to showLink on the GenericRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class GenericRelayD implements Response.Listener {

    final GenericRequester requester;

    GenericRelayD(GenericRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showLink(obj);
    }

}
