/*
 * Adds one message-display callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface MessageView<T> extends BaseView<T>
{
  public abstract void showMessage(T data);
}
