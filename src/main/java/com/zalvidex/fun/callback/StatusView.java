/*
 * Adds one status-display callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface StatusView<T> extends BaseView<T>
{
  public abstract void showStatus(T data);
}
