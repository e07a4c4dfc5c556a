/*
 * Adds action and cancel callbacks, each given a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface ActionView<T> extends BaseView<T>
{
  public abstract void onAction(T data);

  public abstract void onCancel(T data);
}
