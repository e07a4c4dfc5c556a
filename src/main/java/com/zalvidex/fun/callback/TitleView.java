/*
 * Adds one title-display callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface TitleView<T> extends BaseView<T>
{
  public abstract void showTitle(T data);
}
