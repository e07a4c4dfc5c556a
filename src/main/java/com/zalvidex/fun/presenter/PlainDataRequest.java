/*
 * Sends one typed request through requestQueue after ensureNetwork and gives the parsed result to
 * showBadge of the BadgeView passed at construction. Failures go to the inherited errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.BadgeView;

import java.util.Map;

public class PlainDataRequest<T> extends BaseRequest<T> {
    /**
     * PlainListener reads this field on success.
     */
    final BadgeView<T> listener;

    public PlainDataRequest(BadgeView badgeView, Context context) {
        super(badgeView, context);
        listener = badgeView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new PlainListener<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }
}
