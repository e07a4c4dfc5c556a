/*
 * Adds one empty-state callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface EmptyView<T> extends BaseView<T>
{
  public abstract void showEmpty(T data);
}
