/*
 * Adds one swipe callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface SwipeView<T> extends BaseView<T>
{
  public abstract void onSwipe(T data);
}
