/*
 * Sends one typed request per fetch call and routes the parsed result through FollowRelayE to
 * showRetry on the RetryView. Errors go to the inherited errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.RetryView;

import java.util.Map;

public class FollowRequester<T> extends BaseRequest<T> {

    /**
     * Left package-private so that FollowRelayE can reach it when the response is delivered.
     */
    RetryView<T> listener;

    public FollowRequester(RetryView listener, Context context) {
        super(listener, context);
        this.listener = listener;
    }

    public void fetch(String baseUrl, Map<String, String> paramMap, Class<T> tClass) {
        // This comes before building the request, so if ensureNetwork throws, nothing is queued.
        ensureNetwork();
        TypedRequest<T> request = new TypedRequest<T>(
                baseUrl,
                tClass,
                paramMap,
                new FollowRelayE(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

}
