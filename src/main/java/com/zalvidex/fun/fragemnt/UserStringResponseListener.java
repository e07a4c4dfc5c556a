/*
 * Hands each successful Volley response string to UserFragment's handler as a message with what 0,
 * where UserResponseHandler parses it.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Message;

import com.android.volley.Response;

class UserStringResponseListener implements Response.Listener<String> {
    final UserFragment userFragment;

    UserStringResponseListener(UserFragment paramUserFragment) {
        super();
        userFragment = paramUserFragment;
    }

    public void onResponse(String paramString) {
        Message localMessage = new Message();
        localMessage.what = 0;
        localMessage.obj = paramString;
        userFragment.handler.sendMessage(localMessage);
    }
}
