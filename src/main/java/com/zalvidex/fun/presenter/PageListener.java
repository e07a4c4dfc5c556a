/*
 * Volley success listener that passes each parsed response from PageRequest.fetch to showCount on
 * the request's CountView.
 */
package com.zalvidex.fun.presenter;

class PageListener<T> implements com.android.volley.Response.Listener<T> {
    final PageRequest<T> owner;

    PageListener(PageRequest<T> pageRequest) {
        owner = pageRequest;
    }

    @Override
    public void onResponse(T response) {
        owner.listener.showCount(response);
    }

}
