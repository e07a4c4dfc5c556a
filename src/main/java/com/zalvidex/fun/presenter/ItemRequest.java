/*
 * Sends one typed request through requestQueue after ensureNetwork and gives the parsed result to
 * showResult of the ResultView passed at construction. Failures go to the inherited errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.ResultView;

import java.util.Map;

public class ItemRequest<T> extends BaseRequest<T> {
    /**
     * ItemListener reads this on success.
     */
    final ResultView<T> listener;

    public ItemRequest(ResultView resultView, Context context) {
        super(resultView, context);
        listener = resultView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new ItemListener<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }
}
