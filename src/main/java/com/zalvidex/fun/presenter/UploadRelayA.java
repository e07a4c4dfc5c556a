/*
 * Passes each Volley response object, unchanged, to showSuccess on the UploadRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class UploadRelayA implements Response.Listener {

    final UploadRequester requester;

    UploadRelayA(UploadRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.showSuccess(obj);
    }

}
