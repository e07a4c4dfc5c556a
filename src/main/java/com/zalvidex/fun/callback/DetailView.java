/*
 * Adds detail, summary and extra display callbacks, each taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface DetailView<T> extends BaseView<T>
{
  public abstract void showDetail(T data);

  public abstract void showSummary(T data);

  public abstract void showExtra(T data);
}
