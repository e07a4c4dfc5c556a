/*
 * Sends one typed request through requestQueue after ensureNetwork and gives the parsed result to
 * showSetting of the SettingView passed at construction. Failures go to the inherited
 * errorListener.
 */
package com.zalvidex.fun.presenter;

import android.content.Context;

import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.base.TypedRequest;
import com.zalvidex.fun.callback.SettingView;

import java.util.Map;

public class ListDataRequest<T> extends BaseRequest<T> {
    /**
     * ListListener reads this field on success.
     */
    final SettingView<T> listener;

    public ListDataRequest(SettingView settingView, Context context) {
        super(settingView, context);
        listener = settingView;
    }

    public void fetch(String url, Map<String, String> params, Class<T> requestType) {
        this.ensureNetwork();
        TypedRequest<T> api = new TypedRequest<>(url, requestType, params, new ListListener<>(this), this.errorListener, false, 30000L);
        requestQueue.add(api);
    }
}
