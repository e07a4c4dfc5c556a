/*
 * Passes each Volley response object, unchanged, to showQrCode on the GenericRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class GenericRelayC implements Response.Listener {

    final GenericRequester requester;

    GenericRelayC(GenericRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showQrCode(obj);
    }

}
