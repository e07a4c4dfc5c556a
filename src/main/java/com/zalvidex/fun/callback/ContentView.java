/*
 * Adds content, header and footer display callbacks, each taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface ContentView<T> extends BaseView<T>
{
  public abstract void showContent(T data);

  public abstract void showHeader(T data);

  public abstract void showFooter(T data);
}
