/*
 * Adds one progress-display callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface ProgressView<T> extends BaseView<T>
{
  public abstract void showProgress(T data);
}
