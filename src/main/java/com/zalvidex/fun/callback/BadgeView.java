/*
 * Adds one badge-display callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface BadgeView<T> extends BaseView<T>
{
  public abstract void showBadge(T data);
}
