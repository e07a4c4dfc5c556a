/*
 * Sends one typed request per fetch call and routes the parsed result through LikeRelayA to
 * showMessage on the MessageView. Errors go to the inherited errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.MessageView;

import java.util.Map;

public class LikeRequester<T> extends BaseRequest<T> {

    /**
     * Left package-private so that LikeRelayA can reach it when the response is delivered.
     */
    MessageView<T> listener;

    public LikeRequester(MessageView listener, Context context) {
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
                new LikeRelayA(this),
                errorListener, false, 30000L);
        requestQueue.add(request);
    }

}
