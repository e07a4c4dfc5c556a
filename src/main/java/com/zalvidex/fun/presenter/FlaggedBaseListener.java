package com.zalvidex.fun.presenter;

/**
 * The flag is fixed at construction and passed with every response to showErrorWithFlag.
 */
class FlaggedBaseListener<T> implements com.android.volley.Response.Listener<T> {
    private final boolean flag;
    final ModelRequester<T> owner;

    FlaggedBaseListener(ModelRequester<T> modelRequester, boolean flag) {
        owner = modelRequester;
        this.flag = flag;
    }

    @Override
    public void onResponse(T parsedData) {
        owner.listener.showErrorWithFlag(parsedData, this.flag);
    }

}
