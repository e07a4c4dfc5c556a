/*
 * Volley success listener that passes each parsed response from ListDataRequest.fetch to
 * showSetting on the request's SettingView.
 */
package com.zalvidex.fun.presenter;

class ListListener<T> implements com.android.volley.Response.Listener<T> {
    final ListDataRequest<T> owner;

    ListListener(ListDataRequest<T> listDataRequest) {
        owner = listDataRequest;
    }

    @Override
    public void onResponse(T o) {
        owner.listener.showSetting(o);
    }
}
