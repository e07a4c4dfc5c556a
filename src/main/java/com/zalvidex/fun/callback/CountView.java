/*
 * Adds one count-display callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface CountView<T> extends BaseView<T>
{
  public abstract void showCount(T data);
}
