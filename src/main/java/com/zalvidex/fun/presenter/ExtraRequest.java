/*
 * Offers three typed fetches for a ContentView. Each runs ensureNetwork, then queues a
 * TypedRequest whose success goes to a different forwarding callback built with this object and
 * whose failure goes to the inherited errorListener. Only fetchThird changes the retry behaviour.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.ContentView;

import java.util.Map;

public class ExtraRequest<T> extends BaseRequest<T> {
    /**
     * The forwarding callbacks are given this object, and the field keeps the view typed.
     */
    final ContentView<T> listener;

    public ExtraRequest(ContentView contentView, Context context) {
        super(contentView, context);
        listener = contentView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new ForwardToFirstCallback(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchSecond(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new ForwardToSecondCallback(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }

    public void fetchThird(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new ForwardToThirdCallback(this), this.errorListener, false, 30000L);
        // This uses Volley's DefaultRetryPolicy with a 500000 ms first timeout and one retry. With
        // multiplier 1.0 the retry timeout grows by 500000, to 1000000 ms. It is set after
        // construction so it replaces the constructor's policy, and before add so the queue sees
        // it.
        api.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        requestQueue.add(api);
    }
}
