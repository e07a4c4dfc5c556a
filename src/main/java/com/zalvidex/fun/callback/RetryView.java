/*
 * Adds one retry-display callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface RetryView<T> extends BaseView<T>
{
  public abstract void showRetry(T data);
}
