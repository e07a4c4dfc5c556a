/*
 * Sends typed requests for one AvatarView, and the fetch variant decides where the parsed result
 * lands: fetch reaches showAvatar, fetchSecond reaches setAvatar and fetchThird reaches
 * clearAvatar. Every variant calls ensureNetwork before building its TypedRequest, shares the
 * inherited errorListener for failures and adds the request to requestQueue.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.AvatarView;

import java.util.Map;

public class MultiDataRequest<T> extends BaseRequest<T> {
    /**
     * This is the same object given to super. The three MultiListener classes read it when a
     * response arrives.
     */
    final AvatarView<T> listener;

    public MultiDataRequest(AvatarView avatarView, Context context) {
        super(avatarView, context);
        listener = avatarView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new MultiListenerA<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchSecond(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new MultiListenerB<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchThird(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new MultiListenerC<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }
}
