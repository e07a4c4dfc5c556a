/*
 * Sends one typed request through requestQueue after ensureNetwork and gives the parsed result to
 * showCount of the CountView passed at construction. Failures go to the inherited errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.CountView;

import java.util.Map;

public class PageRequest<T> extends BaseRequest<T> {
    /**
     * PageListener reads this on success.
     */
    final CountView<T> listener;

    public PageRequest(CountView countView, Context context) {
        super(countView, context);
        listener = countView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new PageListener<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }
}
