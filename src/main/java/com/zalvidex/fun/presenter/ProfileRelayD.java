/*
 * Passes each Volley response object, unchanged, to resetForm on the ProfileRequester's listener,
 * read when the response is delivered.
 */
package com.zalvidex.fun.presenter;

import com.android.volley.Response;

class ProfileRelayD implements Response.Listener {

    final ProfileRequester requester;

    ProfileRelayD(ProfileRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onResponse(Object obj) {
        requester.listener.resetForm(obj);
    }

}
