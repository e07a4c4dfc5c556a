/*
 * Callbacks that a request reports to its screen: no network, load start and finish, toasts, and
 * dismissing the loading indicator.
 */
package com.zalvidex.fun.base;

public abstract interface BaseView<T> {
    public abstract void onNoNetwork();
    public abstract void onLoadStart();
    public abstract void onLoadFinish();
    public abstract void showToast(String msg);
    public abstract void dismissLoading();

}
