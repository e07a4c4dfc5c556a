/*
 * Passes each Volley response object, unchanged, to clearForm on the ProfileRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class ProfileRelayE implements Response.Listener {

    final ProfileRequester requester;

    ProfileRelayE(ProfileRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.clearForm(obj);
    }

}
