/*
 * Adds one result-display callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface ResultView<T> extends BaseView<T>
{
  public abstract void showResult(T data);
}
