/*
 * Volley success listener that passes each parsed response from ItemRequest.fetch to showResult on
 * the request's ResultView.
 */
package com.zalvidex.fun.presenter;

class ItemListener<T> implements com.android.volley.Response.Listener<T> {
    final ItemRequest<T> owner;

    ItemListener(ItemRequest<T> itemRequest) {
        owner = itemRequest;
    }

    @Override
    public void onResponse(T response) {
        owner.listener.showResult(response);
    }

}
