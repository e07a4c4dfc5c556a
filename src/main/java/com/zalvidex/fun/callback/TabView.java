/*
 * Adds show, select and clear tab callbacks, each taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface TabView<T> extends BaseView<T>
{
  public abstract void showTab(T data);

  public abstract void selectTab(T data);

  public abstract void clearTab(T data);
}
