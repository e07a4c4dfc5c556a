/*
 * Adds one notice-display callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface NoticeView<T> extends BaseView<T>
{
  public abstract void showNotice(T data);
}
