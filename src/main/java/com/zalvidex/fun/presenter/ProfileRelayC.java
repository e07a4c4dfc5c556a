/*
 * Passes each Volley response object, unchanged, to submitForm on the ProfileRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class ProfileRelayC implements Response.Listener {

    final ProfileRequester requester;

    ProfileRelayC(ProfileRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.submitForm(obj);
    }

}
