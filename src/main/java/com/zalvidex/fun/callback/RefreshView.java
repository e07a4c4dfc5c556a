/*
 * Adds one refresh callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface RefreshView<T> extends BaseView<T>
{
  public abstract void onRefresh(T data);
}
