package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

/**
 * Adds one toast callback, taking a T, to BaseView.
 */
public abstract interface ToastView<T> extends BaseView<T>
{
  public abstract void showToast(T data);
}
